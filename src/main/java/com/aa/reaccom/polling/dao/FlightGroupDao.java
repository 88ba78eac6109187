/*
 * Looks up FlightGroup entries in the space behind the injected cache. Queued groups can be found
 * either by submit order within one type or by priority across all types, and the running group of
 * a type can be found too. The polling triggers combine the queued and running lookups to decide
 * whether a queued group may be handed on.
 */
package com.aa.reaccom.polling.dao;

import com.aa.reaccom.common.cache.GigaSpaceCache;
import com.aa.reaccom.common.model.FlightGroup;
import com.j_spaces.core.client.SQLQuery;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FlightGroupDao {

    @Autowired
    private GigaSpaceCache<String, FlightGroup> flightGroupCache;

    /**
     * Reads without removing the entry, matching IN_QUEUE groups of the given type ordered by
     * timeSubmitted.
     */
    public FlightGroup findClusterLeverFlightGroupJobInQueueBySubmitOrder(FlightGroup.Type fligthGroupType) {
        SQLQuery<FlightGroup> sqlQuery = new SQLQuery<FlightGroup>(FlightGroup.class,
                "status = ? and type = ?  order by timeSubmitted", new Object[] { FlightGroup.Status.IN_QUEUE, fligthGroupType });
        return flightGroupCache.getSpace().read(sqlQuery);
    }

    public FlightGroup findClusterLeverFlightGroupJobInQueueByPriority() {
        SQLQuery<FlightGroup> sqlQuery = new SQLQuery<FlightGroup>(FlightGroup.class,
                "status = ? order by priority, timeSubmitted", new Object[] { FlightGroup.Status.IN_QUEUE });
        return flightGroupCache.getSpace().read(sqlQuery);
    }
    
    public FlightGroup findRunningJob(FlightGroup.Type fligthGroupType) {
        // The parameters bind to the placeholders in order: status first, then type.
        return flightGroupCache.queryOneWithParams("status = ? and type = ?", FlightGroup.Status.RUNNING, fligthGroupType);
    }

}
