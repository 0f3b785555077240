/*
 * Describes one ride category: its id, display name and image, currency, distance with its unit,
 * eta with its time unit, and the fare rule sets that apply to it. All fields are private and
 * read-only here, with no setters or constructor that fill them.
 */
package com.syberia.models;

import java.util.List;

public class OLA_List_Category_Model {
    private String currency;
    private String display_name;
    private float distance;
    private String distance_unit;
    private List<OLA_Farebreakup> fare_breakup;
    private String id;
    private String image;
    private String time_unit;
    private int eta;

    public String getCurrency() {
        return currency;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public float getDistance() {
        return distance;
    }

    public String getDistance_unit() {
        return distance_unit;
    }

    public int getEta() {
        return eta;
    }

    public List<OLA_Farebreakup> getFare_breakup() {
        return fare_breakup;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTime_unit() {
        return time_unit;
    }
}
