/*
 * Holds one point as latitude and longitude in double precision.
 */
package com.syberia.models;

public class OlaLatLngModel {
    double lat;
    double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
