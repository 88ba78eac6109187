/*
 * Defines three constants, DIVERTED, PRECLEAR and REINSTATED, with no fields or methods.
 */
package com.aa.reaccom.common.enums;

public enum FlightLegAttribute {
    DIVERTED, PRECLEAR, REINSTATED
}
