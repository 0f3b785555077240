/*
 * Holds a cab trip summary: distance, payable amount, mode and fare, all as strings rather than
 * numbers.
 */
package com.syberia.models;

public class OlaCabDetailsModel {
    String distance;
    String payable;
    String mode;
    String fare;

    public String getDistance() {
        return distance;
    }

    public String getFare() {
        return fare;
    }

    public String getMode() {
        return mode;
    }

    public String getPayable() {
        return payable;
    }
}
