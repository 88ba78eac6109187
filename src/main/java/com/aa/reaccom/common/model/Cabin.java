/*
 * Holds one cabin's code and four seat counts as a serializable bean with getters, setters and a
 * toString that lists all five values.
 */
package com.aa.reaccom.common.model;

import java.io.Serializable;

public class Cabin implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized Cabin data readable across compilations as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = -3464837582543687702L;

    private String cabinCode;
    /**
     * The four counts are independent fields: no setter derives seatsAvailable from the capacities
     * or seatsSold, and every setter accepts any int, including negatives.
     */
    private int actualCapacity;
    private int authorizedCapacity;
    private int seatsSold;
    private int seatsAvailable;

    public String getCabinCode() {
        return cabinCode;
    }

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public int getActualCapacity() {
        return actualCapacity;
    }

    public void setActualCapacity(int actualCapacity) {
        this.actualCapacity = actualCapacity;
    }

    public int getAuthorizedCapacity() {
        return authorizedCapacity;
    }

    public void setAuthorizedCapacity(int authorizedCapacity) {
        this.authorizedCapacity = authorizedCapacity;
    }

    public int getSeatsSold() {
        return seatsSold;
    }

    public void setSeatsSold(int seatsSold) {
        this.seatsSold = seatsSold;
    }

    public int getSeatsAvailable() {
        return seatsAvailable;
    }

    public void setSeatsAvailable(int seatsAvailable) {
        this.seatsAvailable = seatsAvailable;
    }

    @Override
    public String toString() {
        return "Cabin{" +
                "cabinCode='" + cabinCode + '\'' +
                ", actualCapacity=" + actualCapacity +
                ", authorizedCapacity=" + authorizedCapacity +
                ", seatsSold=" + seatsSold +
                ", seatsAvailable=" + seatsAvailable +
                '}';
    }
}
