/*
 * Mutable booking request: a category, pickup and drop coordinates as doubles, a pickup mode and a
 * seat count. The accessors use camel-case names while the fields keep underscores, so for example
 * setDropLat writes drop_lat.
 */
package com.syberia.models;

public class TableOlaBook {
    private String category;
    /**
     * The coordinates have no range check, so a fresh object has pickup and drop both at 0.0, 0.0
     * and seats at 0.
     */
    private double drop_lat;
    private double drop_lng;
    private double pickup_lat;
    private double pickup_lng;
    private String pickup_mode;
    private int seats;

    public String getCategory() { return category; }

    public double getDropLat() { return drop_lat; }

    public double getDropLng() { return drop_lng; }

    public double getPickupLat() { return pickup_lat; }

    public double getPickupLng() { return pickup_lng; }

    public String getPickupMode() { return pickup_mode; }

    public int getSeats() { return seats; }

    public void setCategory(String category) { this.category = category; }

    public void setDropLat(double drop_lat) { this.drop_lat = drop_lat; }

    public void setDropLng(double drop_lng) { this.drop_lng = drop_lng; }

    public void setPickupLat(double pickup_lat) { this.pickup_lat = pickup_lat; }

    public void setPickupLng(double pickup_lng) { this.pickup_lng = pickup_lng; }

    public void setPickupMode(String pickup_mode) { this.pickup_mode = pickup_mode; }

    public void setSeats(int seats) { this.seats = seats; }
}
