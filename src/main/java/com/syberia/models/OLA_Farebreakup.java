/*
 * Describes one fare rule set for a ride category. It holds a base fare, per-distance, per-minute
 * ride and waiting rates, a minimum distance and a list of surcharges. Minimum fare, minimum time,
 * night charges, night duration, convenience charge and type are kept as text. Fields are only
 * read through getters, and nothing here sets them.
 */
package com.syberia.models;

import java.util.List;

public class OLA_Farebreakup {
    /**
     * Has no initializer, so this list is null until something assigns it.
     */
    List<OLA_Surcharge>surcharge;
    private String type;
    float waiting_cost_per_minute;
    float base_fare;
    private String night_time_charges;
    float cost_per_distance;
    private String minimum_time;
    float minimum_distance;
    float ride_cost_per_minute;
    private String convenience_charge;
    private String night_time_duration;
    private String minimum_fare;
    /**
     * Unlike the numeric rates above, fare is kept as text.
     */
    String fare;

    public float getBase_fare() {
        return base_fare;
    }

    public String getConvenience_charge() {
        return convenience_charge;
    }

    public float getCost_per_distance() {
        return cost_per_distance;
    }

    public String getFare() {
        return fare;
    }

    public float getMinimum_distance() {
        return minimum_distance;
    }

    public String getMinimum_fare() {
        return minimum_fare;
    }

    public String getMinimum_time() {
        return minimum_time;
    }

    public String getNight_time_charges() {
        return night_time_charges;
    }

    public String getNight_time_duration() {
        return night_time_duration;
    }

    public float getRide_cost_per_minute() {
        return ride_cost_per_minute;
    }

    public List<OLA_Surcharge> getSurcharge() {
        return surcharge;
    }

    public String getType() {
        return type;
    }

    public float getWaiting_cost_per_minute() {
        return waiting_cost_per_minute;
    }
}
