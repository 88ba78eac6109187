/*
 * Serializable bean that pairs an ssrCode with the nameNumber and segmentNumber it belongs to; it
 * holds no logic, only plain getters and setters.
 */
package com.aa.reaccom.common.model;

import java.io.Serializable;

public class SSRType implements Serializable {

	private static final long serialVersionUID = -7839181249751937366L;

	private String ssrCode;
	
	private String nameNumber;
	
	/**
	 * Boxed Integer, so an unset segment number reads as null rather than 0.
	 */
	private Integer segmentNumber;

	public String getSsrCode() {
		return ssrCode;
	}

	public void setSsrCode(String ssrCode) {
		this.ssrCode = ssrCode;
	}

	public String getNameNumber() {
		return nameNumber;
	}

	public void setNameNumber(String nameNumber) {
		this.nameNumber = nameNumber;
	}

	public Integer getSegmentNumber() {
		return segmentNumber;
	}

	public void setSegmentNumber(Integer segmentNumber) {
		this.segmentNumber = segmentNumber;
	}
	
}
