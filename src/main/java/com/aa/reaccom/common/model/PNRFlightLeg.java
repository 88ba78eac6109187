/*
 * Pairs one FlightLeg with two flags, valid and impacted, that start false and change only through
 * their setters.
 */
package com.aa.reaccom.common.model;

import java.io.Serializable;

public class PNRFlightLeg implements Serializable {
    private static final long serialVersionUID = 157180276473498751L;

    /**
     * Held by reference, so changes to this leg are seen by every holder of the same object.
     */
    private FlightLeg flightLeg;

    private boolean valid = false;

    private boolean impacted = false;

    public FlightLeg getFlightLeg() {
        return flightLeg;
    }

    public void setFlightLeg(FlightLeg flightLeg) {
        this.flightLeg = flightLeg;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isImpacted() {
        return impacted;
    }

    public void setImpacted(boolean impacted) {
        this.impacted = impacted;
    }
}
