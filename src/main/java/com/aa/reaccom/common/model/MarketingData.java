package com.aa.reaccom.common.model;

import java.io.Serializable;

/**
 * Marketing data of a flight leg. FlightLeg keys its marketing data map by getType().
 */
public class MarketingData implements Serializable {

	private static final long serialVersionUID = -2417395120638845105L;

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
