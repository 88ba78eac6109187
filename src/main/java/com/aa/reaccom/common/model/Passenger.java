package com.aa.reaccom.common.model;

import java.io.Serializable;

/**
 * A passenger of a PNR.
 */
public class Passenger implements Serializable {

	private static final long serialVersionUID = 6022614719856823390L;

}
