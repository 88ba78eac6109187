/*
 * Holds one booking record as a GigaSpaces space entry, together with its original and new segment
 * lists, passengers, SSR entries, a linked FlightLeg and a processing outcome. The space id is
 * built from flightGroupid and locator, and the routing value from flightGroupid plus, when origin
 * is set, origin and destination; both change if those fields change. The setters store values by
 * reference with no checks, and type starts as REGULAR.
 */
package com.aa.reaccom.common.model;

import com.gigaspaces.annotation.pojo.SpaceClass;
import com.gigaspaces.annotation.pojo.SpaceId;
import com.gigaspaces.annotation.pojo.SpaceIndex;
import com.gigaspaces.annotation.pojo.SpaceRouting;
import com.gigaspaces.metadata.index.SpaceIndexType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@SpaceClass
public class PNR implements Serializable {
    private static final long serialVersionUID = 4467822940053056096L;


    /**
     * Outcome of processing this record; no default is set, so the field is null until
     * setProcessingStatus is called.
     */
    public enum ProcessingStatus {
        ACCOMMODATED,
        UNACCOMMODATED,
        INELIGIBLE,
    }

    /**
     * Kind of booking; new records start as REGULAR through the field initializer below.
     */
    public enum Type {
    	REGULAR,
        AIR_MARSHALL,
        DEAD_HEAD_CREW,
        PET
    }
    
    private String flightGroupid;
    private String locator;
    private List<Segment> originalSegments;
    private List<Segment> newSegments;
    private String updatingCarrier;
    private String updatingLocator;
    private String origin;
    private String destination;
    private String bookingSource;
    /**
     * Primitive, so it reads false until set.
     */
    private boolean eticket;
    private FlightLeg iropFlight;
    private List<SSRType> ssrs;
    private ProcessingStatus processingStatus;
    private List<Passenger> passengers;
	private Type type = Type.REGULAR;
	private String processingStatusReason;
	private Date retrievalTimeStamp;
    
	/**
	 * Plain concatenation with no separator, for example "G1" and "ABC" give "G1ABC"; a null part
	 * is written as the text "null".
	 */
	@SpaceId
	public String getSpaceId() {
		return flightGroupid + locator;
	}

	// The space id is derived from flightGroupid and locator, so nothing is stored here.
	public void setSpaceId(String spaceId) {

	}
	
    /**
     * With origin null this routes by flightGroupid alone; otherwise "G1" with "AAA" and "BBB"
     * gives "G1AAABBB", and a null destination is appended as "null".
     */
    @SpaceRouting
    public String getRouting() {
    	if (origin == null)
    		return flightGroupid;
    	else
    		return flightGroupid + origin + destination;
    }
    
    /**
     * Equality index so space queries by flightGroupid do not scan every entry.
     */
    @SpaceIndex(type = SpaceIndexType.EQUAL)
    public String getFlightGroupid() {
        return flightGroupid;
    }

    public void setFlightGroupid(String flightGroupid) {
        this.flightGroupid = flightGroupid;
    }

    public String getLocator() {
        return locator;
    }

    public void setLocator(String locator) {
        this.locator = locator;
    }
    
    public List<Segment> getOriginalSegments() {
		return originalSegments;
	}
    
	public void setOriginalSegments(List<Segment> originalSegments) {
		this.originalSegments = originalSegments;
	}
	
	public List<Segment> getNewSegments() {
		return newSegments;
	}
	
	public void setNewSegments(List<Segment> newSegments) {
		this.newSegments = newSegments;
	}

	public String getUpdatingCarrier() {
        return updatingCarrier;
    }

    public void setUpdatingCarrier(String updatingCarrier) {
        this.updatingCarrier = updatingCarrier;
    }

    public String getUpdatingLocator() {
        return updatingLocator;
    }

    public void setUpdatingLocator(String updatingLocator) {
        this.updatingLocator = updatingLocator;
    }
    
    public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getBookingSource() {
        return bookingSource;
    }

    public void setBookingSource(String bookingSource) {
        this.bookingSource = bookingSource;
    }

    public boolean isEticket() {
        return eticket;
    }

    public void setEticket(boolean eticket) {
        this.eticket = eticket;
    }

	public FlightLeg getIropFlight() {
		return iropFlight;
	}

	public void setIropFlight(FlightLeg iropFlight) {
		this.iropFlight = iropFlight;
	}

	public List<SSRType> getSsrs() {
		return ssrs;
	}

	public void setSsrs(List<SSRType> ssrs) {
		this.ssrs = ssrs;
	}

	public ProcessingStatus getProcessingStatus() {
		return processingStatus;
	}

	public void setProcessingStatus(ProcessingStatus processingStatus) {
		this.processingStatus = processingStatus;
	}

    public List<Passenger> getPassengers() {
		return passengers;
	}

	public void setPassengers(List<Passenger> passengers) {
		this.passengers = passengers;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}
	
	public String getProcessingStatusReason() {
		return processingStatusReason;
	}

	public void setProcessingStatusReason(String processingStatusReason) {
		this.processingStatusReason = processingStatusReason;
	}

	public Date getRetrievalTimeStamp() {
		return retrievalTimeStamp;
	}

	public void setRetrievalTimeStamp(Date retrievalTimeStamp) {
		this.retrievalTimeStamp = retrievalTimeStamp;
	}

}
