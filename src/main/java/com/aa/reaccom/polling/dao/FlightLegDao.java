/*
 * Resolves a list of flight legs into the stored FlightLeg entries by pulling out each leg's
 * flight key and fetching all of them from the flight-leg cache in one lookup.
 */
package com.aa.reaccom.polling.dao;

import com.aa.reaccom.common.cache.GigaSpaceCache;
import com.aa.reaccom.common.model.FlightLeg;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FlightLegDao {
	@Autowired
	private GigaSpaceCache gigaspaceFlightLegCache;
	
	public List<FlightLeg> fetchFligthsByIds(List<FlightLeg> flightList){
		List<String> flightKeys = new ArrayList<String>();
		// The keys keep the order of the input list. An empty list yields an empty key list.
		for (FlightLeg leg : flightList) {
			flightKeys.add(leg.getFlightKey());
		}		
		return gigaspaceFlightLegCache.findByIds(flightKeys);
	}
}
