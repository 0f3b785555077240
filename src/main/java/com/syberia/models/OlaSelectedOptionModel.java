/*
 * Holds a ride option's display data: category id, name and image, pickup address, coordinates,
 * fare, eta and pickup mode. It also keeps fare-rule figures as text, namely base fare, cost per
 * distance, minimum distance and ride cost per minute. Everything is read through getters only.
 */
package com.syberia.models;

public class OlaSelectedOptionModel {
    String category;
    String category_name;
    String category_image;
    String address_string;
    String fare;
    String eta;
    String pickup_mode;
    /**
     * Latitude; its longitude partner, lon, is declared at the end of the class.
     */
    double lat;

    public String getAddress_string() {
        return address_string;
    }

    public String getBasefare() {
        return basefare;
    }

    public String getCategory() {
        return category;
    }

    public String getCategory_image() {
        return category_image;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCostperdistance() {
        return costperdistance;
    }

    public String getEta() {
        return eta;
    }

    public String getFare() {
        return fare;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getMin_distance() {
        return min_distance;
    }

    public String getPickup_mode() {
        return pickup_mode;
    }

    public String getRideCostperMinute() {
        return rideCostperMinute;
    }

    String basefare;
    String costperdistance;
    String min_distance;
    String rideCostperMinute;

    double lon;
}
