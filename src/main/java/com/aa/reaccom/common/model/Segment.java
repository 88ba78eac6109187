/*
 * Serializable bean describing one segment: its number, a validity flag with an invalidReason
 * text, and statusCode, fareClass and cabinCode strings, all read and written through plain
 * accessors.
 */
package com.aa.reaccom.common.model;

import java.io.Serializable;

public class Segment implements Serializable {

	private static final long serialVersionUID = -6060041784155052681L;

	/**
	 * Primitive int, so a segment whose number was never set reads as 0, not null.
	 */
	private int segmentNumber;
	
	/**
	 * Defaults to false, so a new Segment counts as invalid until setValid(true) is called.
	 */
	private boolean valid;
	
	private String invalidReason;
	
	private String statusCode;
	
	private String fareClass;
	
	private String cabinCode;

	public int getSegmentNumber() {
		return segmentNumber;
	}

	public void setSegmentNumber(int segmentNumber) {
		this.segmentNumber = segmentNumber;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getInvalidReason() {
		return invalidReason;
	}

	public void setInvalidReason(String invalidReason) {
		this.invalidReason = invalidReason;
	} 

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getFareClass() {
		return fareClass;
	}

	public void setFareClass(String fareClass) {
		this.fareClass = fareClass;
	}

	public String getCabinCode() {
		return cabinCode;
	}

	public void setCabinCode(String cabinCode) {
		this.cabinCode = cabinCode;
	}
	
}
