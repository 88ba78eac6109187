/*
 * Serializable bean holding the limits placed on a rebooking solution: which carriers to rebook
 * on, which itinerary kinds are eligible, which countries and stations to avoid, how co-terminals
 * are handled, and a protect date given as an offset or as a specific date. Every field is a
 * reference type that stays null until set, and only allowCoTerminals has a null-safe getter.
 */
package com.aa.reaccom.common.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Model to hold Rebooking solution constraints.
 */
public class SolutionConstraint implements Serializable {

	private static final long serialVersionUID = 5050866607939022286L;
	
	/**
	 * Lists are stored and returned as the same references, so changes a caller makes to a passed
	 * or returned list show up here.
	 */
	private List<String> rebookCarrierCodes;
	private ItineraryType eligiblePNRItineraryType;
	private List<String> avoidCountries;
	private List<String> avoidStations;
	private Boolean allowCoTerminals;
	private List<String> excludeCoTerminals;
	/**
	 * Boxed, so null can be told apart from an offset of 0.
	 */
	private Integer protectDateOffset;
	private Date protectToSpecificDate;
	
	public enum ItineraryType {
		ALL,
		LOCAL_ONLY,
		CONNECTING_ONLY,
		DOWNLINE_ONLY;
	}
	
	public List<String> getRebookCarrierCodes() {
		return rebookCarrierCodes;
	}

	public void setRebookCarrierCodes(List<String> rebookCarrierCodes) {
		this.rebookCarrierCodes = rebookCarrierCodes;
	}

	public ItineraryType getEligiblePNRItineraryType() {
		return eligiblePNRItineraryType;
	}

	public void setEligiblePNRItineraryType(ItineraryType eligiblePNRItineraryType) {
		this.eligiblePNRItineraryType = eligiblePNRItineraryType;
	}

	public List<String> getAvoidCountries() {
		return avoidCountries;
	}

	public void setAvoidCountries(List<String> avoidCountries) {
		this.avoidCountries = avoidCountries;
	}

	public List<String> getAvoidStations() {
		return avoidStations;
	}

	public void setAvoidStations(List<String> avoidStations) {
		this.avoidStations = avoidStations;
	}

	public boolean isAllowCoTerminals() {
		// unset is treated as not allowed
		return Boolean.TRUE.equals(allowCoTerminals);
	}

	/**
	 * Takes a primitive, so once called the field can't go back to null, and isAllowCoTerminals
	 * then returns exactly the value passed.
	 */
	public void setAllowCoTerminals(boolean allowCoTerminals) {
		this.allowCoTerminals = allowCoTerminals;
	}

	public List<String> getExcludeCoTerminals() {
		return excludeCoTerminals;
	}

	public void setExcludeCoTerminals(List<String> excludeCoTerminals) {
		this.excludeCoTerminals = excludeCoTerminals;
	}

	public Integer getProtectDateOffset() {
		return protectDateOffset;
	}

	public void setProtectDateOffset(Integer protectDateOffset) {
		this.protectDateOffset = protectDateOffset;
	}

	public Date getProtectToSpecificDate() {
		return protectToSpecificDate;
	}

	public void setProtectToSpecificDate(Date protectToSpecificDate) {
		this.protectToSpecificDate = protectToSpecificDate;
	}

}
