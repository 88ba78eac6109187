/*
 * Holds one flight leg both as a JPA row in FLT_LEG and as a GigaSpaces space entry that is
 * identified and routed by flightKey. Several values are kept twice: a transient list or map that
 * the code works with, and a persisted string or list that the table stores. The paired setters
 * for cabins, through-flight keys, marketing data and the attribute string each rebuild the other
 * side. The @PostLoad hook rebuilds the transient side after a row is read. The reinstated,
 * diverted and preclear calls append to both the attribute list and its comma-delimited column,
 * and equality rests only on flightKey.
 */
package com.aa.reaccom.common.model;

import com.aa.reaccom.common.enums.FlightLegAttribute;
import com.aa.reaccom.common.util.StringUtil;
import com.gigaspaces.annotation.pojo.SpaceClass;
import com.gigaspaces.annotation.pojo.SpaceId;
import com.gigaspaces.annotation.pojo.SpaceIndex;
import com.gigaspaces.annotation.pojo.SpaceRouting;
import com.gigaspaces.metadata.index.SpaceIndexType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PostLoad;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Each instance is both a space entry, through the space annotations on its getters, and a JPA
 * entity, through the annotations on its fields; the two mappings share the same fields.
 */
@SpaceClass
@Entity
@Table(name = "FLT_LEG")
public class FlightLeg implements Serializable {
    private static final long serialVersionUID = 3797525499604474746L;

    /**
     * Primary key of the row, and through getFlightKey also the space id and routing value, so one
     * key picks both the stored row and the space partition.
     */
    @Id
    @Column(name = "FLT_KEY")
    private String flightKey;

    @Column(name = "AIRLINE_CODE", nullable = false)
    private String airlineCode;

    @Column(name = "FLT_NUM", nullable = false)
    private Integer flightNumber;

    @Column(name = "DEP_STA", nullable = false)
    private String depSta;

    @Column(name = "ARV_STA", nullable = false)
    private String arvSta;

    @Column(name = "DEP_STA_CC", nullable = false)
    private String depStaCC;

    @Column(name = "ARV_STA_CC", nullable = false)
    private String arvStaCC;

    @Column(name = "DEP_STA_GMTADJ", nullable = false)
    private Integer depStaGmtAdj;

    @Column(name = "ARV_STA_GMTADJ", nullable = false)
    private Integer arvStaGmtAdj;

    @Column(name = "SCH_DEP_TIME", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date schDepTime;

    @Column(name = "SCH_ARV_TIME", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date schArvTime;

    @Column(name = "LATEST_DEP_TIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date latestDepTime;

    @Column(name = "LATEST_ARV_TIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date latestArvTime;

    @Column(name = "DEP_TERMINAL")
    private String departureTerminal;

    @Column(name = "ARV_TERMINAL")
    private String arrivalTerminal;

    /**
     * These three default to the empty string rather than null for objects built in code; a loaded
     * row overwrites them with whatever the column holds.
     */
    @Column(name = "FLT_LEG_STATUS")
    private String fltLegStatus = "";

    @Column(name = "DEP_STATUS")
    private String depStatus = "";

    @Column(name = "ARV_STATUS")
    private String arvStatus = "";

    @Column(name = "ORIGIN_FLT_DATE", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date originFlightDate;

    /**
     * Local dates and times are kept as plain strings beside the Date fields; nothing in this
     * class parses them or checks them against schDepTime or schArvTime.
     */
    @Column(name = "FLT_DATE_LOCAL", nullable = false)
    private String flightDateLocal;

    @Column(name = "FLT_TIME_LOCAL", nullable = false)
    private String flightTimeLocal;

    @Column(name = "FLT_ARV_DATE_LOCAL", nullable = false)
    private String flightArrivalDateLocal;

    @Column(name = "FLT_ARV_TIME_LOCAL", nullable = false)
    private String flightArrivalTimeLocal;

    @Column(name = "LATEST_FLT_DATE_LOCAL")
    private String latestFlightDateLocal;

    @Column(name = "OPER_AIRLINE_CODE")
    private String operatingAirlineCode;

    @Column(name = "OPER_FLT_NUM")
    private Integer operatingFlightNumber;

    @Column(name = "SCH_EQPT_CODE")
    private String schEquipmentCode;

    @Column(name = "LATEST_EQPT_CODE")
    private String latestEquipmentCode;

    /**
     * Transient list rebuilt from cabinCodes, holding one Cabin per character of that string; it
     * is not stored itself.
     */
    @Transient
    private List<Cabin> cabins;

    /**
     * Persisted form of cabins, one character per cabin; for example "FY" becomes two cabins with
     * codes "F" and "Y".
     */
    @Column(name = "CABIN_CODES")
    private String cabinCodes = "";

    /**
     * Transient list form of the through-flight keys, kept in step with the comma-delimited column
     * below by the two setters.
     */
    @Transient
    private List<String> thruFlightKeys;

    @Column(name = "THRU_FLT_KEYS")
    private String thruFlightKeysDelimitedString = "";

    /**
     * Transient lookup keyed by MarketingData.getType(), rebuilt from marketingDataList by
     * setMarketingDataList and on load.
     */
    @Transient
    private Map<String, MarketingData> marketingDataMap = new HashMap<>();

    /**
     * Persisted side of the marketing data: child rows are joined on FLT_KEY, loaded with the leg
     * and cascaded on every operation, so saving or removing a leg also saves or removes them.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(referencedColumnName = "FLT_KEY", name = "FLT_KEY", nullable = false)
    private List<MarketingData> marketingDataList = new ArrayList<>();

    @Column(name = "UPDATE_STATUS")
    private String updateStatus;

    /**
     * Transient attribute list; the reinstated, diverted and preclear checks read this list rather
     * than the string column.
     */
    @Transient
    private List<FlightLegAttribute> attributes = new ArrayList<>();

    /**
     * Comma-delimited names of the attributes, for example "DIVERTED,PRECLEAR", parsed back into
     * the list by setAttributeDelimitedString.
     */
    @Column(name = "attributes")
    private String attributeDelimitedString = "";

    /**
     * Reads only the transient list, so it depends on that list having been rebuilt on load or set
     * through setAttributeDelimitedString.
     */
    public boolean isReinstated() {
        return attributes.contains(FlightLegAttribute.REINSTATED);
    }

    /**
     * Removes every REINSTATED entry and rebuilds the persisted string from the attributes that
     * remain, so the column no longer lists it.
     */
    public void removeReinstateStatus(){
        // The string is rebuilt only when the attribute is present, so a leg without it keeps its
        // column untouched.
        if (attributes.contains(FlightLegAttribute.REINSTATED)) {
            // removeIf drops every copy, which matters because reinstated() adds a new entry on
            // each call.
            attributes.removeIf(attr -> attr == FlightLegAttribute.REINSTATED);
            List<String> attributeStringList = new ArrayList<>();
            attributes.forEach(attr -> attributeStringList.add(attr.toString()));
            this.attributeDelimitedString = StringUtil.listToCommaDelimited(attributeStringList);
        }
    }

    /**
     * Adds without checking for an earlier entry, so two calls leave two entries and the column
     * reads "REINSTATED,REINSTATED".
     */
    public void reinstated() {
        this.attributes.add(FlightLegAttribute.REINSTATED);
        addAttributeToDelimitedString(FlightLegAttribute.REINSTATED);
    }

    public boolean isDiverted() {
        return attributes.contains(FlightLegAttribute.DIVERTED);
    }

    public void diverted() {
        this.attributes.add(FlightLegAttribute.DIVERTED);
        addAttributeToDelimitedString(FlightLegAttribute.DIVERTED);
    }

    /**
     * Compares the two country codes; arvStaCC must be non-null or this throws a
     * NullPointerException, while a null depStaCC only yields false.
     */
    public boolean isDomestic() {
        return arvStaCC.equals(depStaCC);
    }

    public boolean isPreclear() {
        return attributes.contains(FlightLegAttribute.PRECLEAR);
    }

    public void preclear() {
        this.attributes.add(FlightLegAttribute.PRECLEAR);
        addAttributeToDelimitedString(FlightLegAttribute.PRECLEAR);
    }

    /**
     * Adds a comma only when the string already holds something: starting from "" it gives
     * "DIVERTED", then adding PRECLEAR gives "DIVERTED,PRECLEAR".
     */
    private void addAttributeToDelimitedString(FlightLegAttribute flightLegAttribute) {

        if (!this.attributeDelimitedString.isEmpty()) {
            this.attributeDelimitedString += ",";
        }
        this.attributeDelimitedString += flightLegAttribute.toString();
    }

    /**
     * The space id and routing annotations sit on this getter, so entries with the same key go to
     * the same partition and replace one another.
     */
    @SpaceId
    @SpaceRouting
    public String getFlightKey() {
        return flightKey;
    }

    /**
     * EQUAL indexes speed up exact-match space queries on this property.
     */
    @SpaceIndex(type = SpaceIndexType.EQUAL)
    public String getAirlineCode() {
        return airlineCode;
    }

    /**
     * EQUAL_AND_ORDERED also supports range queries on the flight number, not only exact matches.
     */
    @SpaceIndex(type = SpaceIndexType.EQUAL_AND_ORDERED)
    public Integer getFlightNumber() {
        return flightNumber;
    }

    @SpaceIndex(type = SpaceIndexType.EQUAL)
    public String getDepSta() {
        return depSta;
    }

    @SpaceIndex(type = SpaceIndexType.EQUAL)
    public String getArvSta() {
        return arvSta;
    }

    public String getCabinCodes() {
        return cabinCodes;
    }

    /**
     * Replaces cabins with a new list: "FJY" gives three cabins, "" gives an empty list, and null
     * also gives an empty list while cabinCodes stays null.
     */
    public void setCabinCodes(String cabinCodes) {
        this.cabinCodes = cabinCodes;
        this.cabins = new ArrayList<>();
        if (cabinCodes != null) {
            for (char cabinCode : cabinCodes.toCharArray()) {
                Cabin cabin = new Cabin();
                cabin.setCabinCode(Character.toString(cabinCode));
                cabins.add(cabin);
            }
        }
    }

    public List<Cabin> getCabins() {
        return cabins;
    }

    /**
     * Concatenates the cabin codes in list order; a null list leaves cabinCodes as "" and cabins
     * as null, and the result splits back the same way through setCabinCodes only when each code
     * is one character.
     */
    public void setCabins(List<Cabin> cabins) {
        this.cabins = cabins;
        this.cabinCodes = "";
        if (cabins != null) {
            cabins.forEach(cabin -> cabinCodes += cabin.getCabinCode());
        }
    }

    public String getAttributeDelimitedString() {
        return attributeDelimitedString;
    }

    /**
     * Each token must match a FlightLegAttribute constant exactly, because Enum.valueOf throws
     * IllegalArgumentException for any other name; the list is replaced, not merged.
     */
    public void setAttributeDelimitedString(String flightLegAttributeDelimitedString) {
        this.attributeDelimitedString = flightLegAttributeDelimitedString;
        this.attributes = new ArrayList<>();
        StringUtil.commaDelimitedToList(flightLegAttributeDelimitedString).forEach(attStr ->
                this.attributes.add(FlightLegAttribute.valueOf(attStr)));
    }

    public List<String> getThruFlightKeys() {
        return thruFlightKeys;
    }

    /**
     * Keeps the given list by reference and derives the column from it through StringUtil.
     */
    public void setThruFlightKeys(List<String> thruFlightKeys) {
        this.thruFlightKeys = thruFlightKeys;
        this.thruFlightKeysDelimitedString = StringUtil.listToCommaDelimited(thruFlightKeys);
    }

    /**
     * Returns the same field as getThruFlightKeysDelimitedString; the two getters differ only in
     * spelling.
     */
    public String getThruFlightsKeyDelimitedString() {
        return this.thruFlightKeysDelimitedString;
    }

    /**
     * Sets the column and rebuilds the transient list from it, which is also how the list is
     * rebuilt on load.
     */
    public void setThruFlightKeysDelimitedString(String thruFlightKeysDelimitedString) {
        this.thruFlightKeysDelimitedString = thruFlightKeysDelimitedString;
        this.thruFlightKeys = StringUtil.commaDelimitedToList(thruFlightKeysDelimitedString);
    }

    public Map<String, MarketingData> getMarketingDataMap() {
        return marketingDataMap;
    }

    /**
     * Rebuilds the list from the map's values in the map's iteration order, and the keys are
     * dropped; a null map leaves the earlier list in place.
     */
    public void setMarketingDataMap(Map<String, MarketingData> marketingDataMap) {
        this.marketingDataMap = marketingDataMap;
        if (this.marketingDataMap != null) {
            this.marketingDataList = new ArrayList<>(marketingDataMap.size());
            	this.marketingDataMap.forEach((k,v) -> marketingDataList.add(v));
        }
    }

    public List<MarketingData> getMarketingDataList() {
        return marketingDataList;
    }

    /**
     * Builds a fresh map keyed by each entry's getType(): entries sharing a type keep only the
     * last one in list order, and a null list gives an empty map.
     */
    public void setMarketingDataList(List<MarketingData> marketingDataList) {
        this.marketingDataList = marketingDataList;
        this.marketingDataMap = new HashMap<>();
        if(this.marketingDataList != null) {
            this.marketingDataList.forEach(mktdata -> {
            	this.marketingDataMap.put(mktdata.getType(),  mktdata);
            });
        }
    }

    /**
     * JPA loads the persisted fields directly, since @Id sits on a field, so the setters that
     * build their transient twins are bypassed. This rebuilds the twins once a row is loaded.
     */
    @PostLoad
    private void rebuildTransientTwins() {
        setAttributeDelimitedString(attributeDelimitedString);
        setCabinCodes(cabinCodes);
        setThruFlightKeysDelimitedString(thruFlightKeysDelimitedString);
        // Passes the loaded list back in, so the list stays as loaded and only the map is rebuilt
        // from it.
        setMarketingDataList(marketingDataList);
    }

    /**
     * Two legs are equal when their flightKeys match, regardless of the other fields; this leg's
     * flightKey must be non-null or the comparison throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FlightLeg flightLeg = (FlightLeg) o;
        return flightKey.equals(flightLeg.flightKey);
    }

    @Override
    public int hashCode() {
        // Hashes only flightKey to stay consistent with equals; a null key is accepted here.
        return Objects.hash(flightKey);
    }

	public String getDepStaCC() {
		return depStaCC;
	}

	public String getArvStaCC() {
		return arvStaCC;
	}

	public Integer getDepStaGmtAdj() {
		return depStaGmtAdj;
	}

	public Integer getArvStaGmtAdj() {
		return arvStaGmtAdj;
	}

	public Date getSchDepTime() {
		return schDepTime;
	}

	public Date getSchArvTime() {
		return schArvTime;
	}

	public Date getLatestDepTime() {
		return latestDepTime;
	}

	public Date getLatestArvTime() {
		return latestArvTime;
	}

	public String getDepartureTerminal() {
		return departureTerminal;
	}

	public String getArrivalTerminal() {
		return arrivalTerminal;
	}

	public String getFltLegStatus() {
		return fltLegStatus;
	}

	public String getDepStatus() {
		return depStatus;
	}

	public String getArvStatus() {
		return arvStatus;
	}

	public Date getOriginFlightDate() {
		return originFlightDate;
	}

	public String getFlightDateLocal() {
		return flightDateLocal;
	}

	public String getFlightTimeLocal() {
		return flightTimeLocal;
	}

	public String getFlightArrivalDateLocal() {
		return flightArrivalDateLocal;
	}

	public String getFlightArrivalTimeLocal() {
		return flightArrivalTimeLocal;
	}

	public String getLatestFlightDateLocal() {
		return latestFlightDateLocal;
	}

	public String getOperatingAirlineCode() {
		return operatingAirlineCode;
	}

	public Integer getOperatingFlightNumber() {
		return operatingFlightNumber;
	}

	public String getSchEquipmentCode() {
		return schEquipmentCode;
	}

	public String getLatestEquipmentCode() {
		return latestEquipmentCode;
	}

	public String getThruFlightKeysDelimitedString() {
		return thruFlightKeysDelimitedString;
	}

	public String getUpdateStatus() {
		return updateStatus;
	}

	/**
	 * Returns the live list, so adding to it directly does not update attributeDelimitedString.
	 */
	public List<FlightLegAttribute> getAttributes() {
		return attributes;
	}

	public void setFlightKey(String flightKey) {
		this.flightKey = flightKey;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public void setFlightNumber(Integer flightNumber) {
		this.flightNumber = flightNumber;
	}

	public void setDepSta(String depSta) {
		this.depSta = depSta;
	}

	public void setArvSta(String arvSta) {
		this.arvSta = arvSta;
	}

	public void setDepStaCC(String depStaCC) {
		this.depStaCC = depStaCC;
	}

	public void setArvStaCC(String arvStaCC) {
		this.arvStaCC = arvStaCC;
	}

	public void setDepStaGmtAdj(Integer depStaGmtAdj) {
		this.depStaGmtAdj = depStaGmtAdj;
	}

	public void setArvStaGmtAdj(Integer arvStaGmtAdj) {
		this.arvStaGmtAdj = arvStaGmtAdj;
	}

	public void setSchDepTime(Date schDepTime) {
		this.schDepTime = schDepTime;
	}

	public void setSchArvTime(Date schArvTime) {
		this.schArvTime = schArvTime;
	}

	public void setLatestDepTime(Date latestDepTime) {
		this.latestDepTime = latestDepTime;
	}

	public void setLatestArvTime(Date latestArvTime) {
		this.latestArvTime = latestArvTime;
	}

	public void setDepartureTerminal(String departureTerminal) {
		this.departureTerminal = departureTerminal;
	}

	public void setArrivalTerminal(String arrivalTerminal) {
		this.arrivalTerminal = arrivalTerminal;
	}

	public void setFltLegStatus(String fltLegStatus) {
		this.fltLegStatus = fltLegStatus;
	}

	public void setDepStatus(String depStatus) {
		this.depStatus = depStatus;
	}

	public void setArvStatus(String arvStatus) {
		this.arvStatus = arvStatus;
	}

	public void setOriginFlightDate(Date originFlightDate) {
		this.originFlightDate = originFlightDate;
	}

	public void setFlightDateLocal(String flightDateLocal) {
		this.flightDateLocal = flightDateLocal;
	}

	public void setFlightTimeLocal(String flightTimeLocal) {
		this.flightTimeLocal = flightTimeLocal;
	}

	public void setFlightArrivalDateLocal(String flightArrivalDateLocal) {
		this.flightArrivalDateLocal = flightArrivalDateLocal;
	}

	public void setFlightArrivalTimeLocal(String flightArrivalTimeLocal) {
		this.flightArrivalTimeLocal = flightArrivalTimeLocal;
	}

	public void setLatestFlightDateLocal(String latestFlightDateLocal) {
		this.latestFlightDateLocal = latestFlightDateLocal;
	}

	public void setOperatingAirlineCode(String operatingAirlineCode) {
		this.operatingAirlineCode = operatingAirlineCode;
	}

	public void setOperatingFlightNumber(Integer operatingFlightNumber) {
		this.operatingFlightNumber = operatingFlightNumber;
	}

	public void setSchEquipmentCode(String schEquipmentCode) {
		this.schEquipmentCode = schEquipmentCode;
	}

	public void setLatestEquipmentCode(String latestEquipmentCode) {
		this.latestEquipmentCode = latestEquipmentCode;
	}

	public void setUpdateStatus(String updateStatus) {
		this.updateStatus = updateStatus;
	}

	/**
	 * Replaces the list without touching attributeDelimitedString, so the column keeps its earlier
	 * value until setAttributeDelimitedString or an attribute call rewrites it.
	 */
	public void setAttributes(List<FlightLegAttribute> attributes) {
		this.attributes = attributes;
	}

	@Override
	public String toString() {
		// Built from the getters, so both forms of each twin appear, for example cabins beside
		// cabinCodes.
		return "FlightLeg(flightKey=" + this.getFlightKey() + ", airlineCode=" + this.getAirlineCode() + ", flightNumber=" + this.getFlightNumber() + ", depSta=" + this.getDepSta() + ", arvSta=" + this.getArvSta() + ", depStaCC=" + this.getDepStaCC() + ", arvStaCC=" + this.getArvStaCC() + ", depStaGmtAdj=" + this.getDepStaGmtAdj() + ", arvStaGmtAdj=" + this.getArvStaGmtAdj() + ", schDepTime=" + this.getSchDepTime() + ", schArvTime=" + this.getSchArvTime() + ", latestDepTime=" + this.getLatestDepTime() + ", latestArvTime=" + this.getLatestArvTime() + ", departureTerminal=" + this.getDepartureTerminal() + ", arrivalTerminal=" + this.getArrivalTerminal() + ", fltLegStatus=" + this.getFltLegStatus() + ", depStatus=" + this.getDepStatus() + ", arvStatus=" + this.getArvStatus() + ", originFlightDate=" + this.getOriginFlightDate() + ", flightDateLocal=" + this.getFlightDateLocal() + ", flightTimeLocal=" + this.getFlightTimeLocal() + ", flightArrivalDateLocal=" + this.getFlightArrivalDateLocal() + ", flightArrivalTimeLocal=" + this.getFlightArrivalTimeLocal() + ", latestFlightDateLocal=" + this.getLatestFlightDateLocal() + ", operatingAirlineCode=" + this.getOperatingAirlineCode() + ", operatingFlightNumber=" + this.getOperatingFlightNumber() + ", schEquipmentCode=" + this.getSchEquipmentCode() + ", latestEquipmentCode=" + this.getLatestEquipmentCode() + ", cabins=" + this.getCabins() + ", cabinCodes=" + this.getCabinCodes() + ", thruFlightKeys=" + this.getThruFlightKeys() + ", thruFlightKeysDelimitedString=" + this.getThruFlightKeysDelimitedString() + ", marketingDataMap=" + this.getMarketingDataMap() + ", marketingDataList=" + this.getMarketingDataList() + ", updateStatus=" + this.getUpdateStatus() + ", attributes=" + this.getAttributes() + ", attributeDelimitedString=" + this.getAttributeDelimitedString() + ")";
	}
}
