/*
 * Spring configuration that exposes two GigaSpaceCache beans, one for FlightGroup and one for
 * FlightLeg. Both share the single autowired GigaSpace, and each is built by setting its item
 * class by fully qualified name and then its space.
 */
package com.aa.reaccom.polling.config;

import com.aa.reaccom.common.cache.GigaSpaceCache;
import com.aa.reaccom.common.model.FlightGroup;
import com.aa.reaccom.common.model.FlightLeg;

import org.openspaces.core.GigaSpace;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class GigaspaceConfig {
	
	@Autowired
	private GigaSpace space;
	
	@Bean
	public GigaSpaceCache<String, FlightGroup> flightGroupCache() {
		
		GigaSpaceCache<String, FlightGroup> flightGroupSpace = new GigaSpaceCache<String, FlightGroup>();
		// The class is named by a string, so renaming or moving FlightGroup requires updating this
		// literal to match.
		flightGroupSpace.setItemClass("com.aa.reaccom.common.model.FlightGroup");
		flightGroupSpace.setSpace(space);
		return flightGroupSpace;
		
	}
	
	@Bean
	public GigaSpaceCache<String, FlightLeg> gigaspaceFlightLegCache() {
		
		GigaSpaceCache<String, FlightLeg> fligthLegspace = new GigaSpaceCache<String, FlightLeg>();
		// Same pattern as flightGroupCache; this literal must also track FlightLeg's package and
		// name.
		fligthLegspace.setItemClass("com.aa.reaccom.common.model.FlightLeg");
		fligthLegspace.setSpace(space);
		return fligthLegspace;
		
	}

}
