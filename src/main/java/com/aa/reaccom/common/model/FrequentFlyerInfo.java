/*
 * Serializable holder of four string fields for one frequent-flyer entry, with plain getters and
 * setters and no checks or defaults, so every field is null until set.
 */
package com.aa.reaccom.common.model;

import java.io.Serializable;

public class FrequentFlyerInfo implements Serializable {
	private static final long serialVersionUID = 3169952322575659434L;
	private String flyerAirlines;
	private String flyerNumber;
	private String nameNumber;
	private String freeFormText;

	public String getFlyerAirlines() {
		return flyerAirlines;
	}

	public void setFlyerAirlines(String flyerAirlines) {
		this.flyerAirlines = flyerAirlines;
	}

	public String getFlyerNumber() {
		return flyerNumber;
	}

	public void setFlyerNumber(String flyerNumber) {
		this.flyerNumber = flyerNumber;
	}

	public String getNameNumber() {
		return nameNumber;
	}

	public void setNameNumber(String nameNumber) {
		this.nameNumber = nameNumber;
	}

	public String getFreeFormText() {
		return freeFormText;
	}

	public void setFreeFormText(String freeFormText) {
		this.freeFormText = freeFormText;
	}

}
