/*
 * Space entry that records the latest timestamp of a named event for a flight, identified by
 * flight key plus event name.
 */
package com.aa.reaccom.common.model;

import com.gigaspaces.annotation.pojo.CompoundSpaceIndex;
import com.gigaspaces.annotation.pojo.CompoundSpaceIndexes;
import com.gigaspaces.annotation.pojo.SpaceClass;
import com.gigaspaces.annotation.pojo.SpaceId;
import com.gigaspaces.annotation.pojo.SpaceRouting;

import java.util.Date;

/**
 * The compound index on flightKey and eventName serves queries that filter on both.
 */
@SpaceClass
@CompoundSpaceIndexes({@CompoundSpaceIndex(paths = {"flightKey", "eventName"})})
public class FlightEventTimeStamp {
    private String flightKey;
    private String eventName;
    private Date latestTimeStamp;

    // Routing on flightKey places all events of one flight in the same partition.
    @SpaceRouting
    public String getFlightKey() {
        return flightKey;
    }

    public void setFlightKey(String flightKey) {
        this.flightKey = flightKey;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
    
    public Date getLatestTimeStamp() {
        return latestTimeStamp;
    }

    public void setLatestTimeStamp(Date latestTimeStamp) {
        this.latestTimeStamp = latestTimeStamp;
    }

    // The id is not stored but concatenated, so flightKey AB12 and eventName OUT give AB12OUT, one
    // entry per flight and event.
    @SpaceId(autoGenerate = false)
    public String getFlightEventId() {
        return getFlightKey() + getEventName();
    }

    // Discards its argument, so the id always follows the two fields.
    public void setFlightEventId(String flightEventId) {}
    
}
