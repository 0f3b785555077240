/*
 * Holds price figures for a ride as doubles: fare, discount value and percentage, toll charges and
 * service tax. Nothing here combines them into a total.
 */
package com.syberia.models;

public class OlaPrizedetails {
     double fare;
     double discount_value;
     double toll_charges;
     double discount_percentage;
     double service_tax;

    public double getDiscount_percentage() {
        return discount_percentage;
    }

    public double getDiscount_value() {
        return discount_value;
    }

    public double getFare() {
        return fare;
    }

    public double getService_tax() {
        return service_tax;
    }

    public double getToll_charges() {
        return toll_charges;
    }
}
