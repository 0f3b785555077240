/*
 * Holds a snapshot of a tracked ride. It carries booking id and status, the driver's current
 * coordinates, distance and duration as value-unit pairs, pickup and drop points, fare lines, trip
 * and price details, a promotional message and a money balance. The class exposes getters only and
 * no code here assigns the fields. Each field therefore keeps its Java default (null or 0) until
 * it is filled from outside the class.
 */
package com.syberia.models;

import java.util.List;

public class OLATrackModel {

    String booking_id;
    String booking_status;
    /**
     * Driver position in double precision. Both values are 0.0 if never assigned, and that cannot
     * be told apart from a real coordinate of zero.
     */
    double driver_lat;
    double driver_lng;
    OLAvalueModel duration;
    OLAvalueModel distance;
    String share_ride_url;

    /**
     * Has no initializer, so it is null rather than an empty list when unset.
     */
    List<OLAFareBreakup> fare_breakup;
    OlaLatLngModel pickup_location;
    OlaLatLngModel drop_location;

    OLATripInfo trip_info;
    String request_type;
    String status;
    float ola_money_balance;
    String promotional_message;
    OlaPrizedetails price_details;

    public String getBooking_id() {return booking_id;}

    public String getBooking_status() {return booking_status;}

    public OLAvalueModel getDistance() {
        return distance;
    }

    public double getDriver_lat() {
        return driver_lat;
    }

    public double getDriver_lng() {
        return driver_lng;
    }

    public OlaLatLngModel getDrop_location() {
        return drop_location;
    }

    public OLAvalueModel getDuration() {
        return duration;
    }

    public List<OLAFareBreakup> getFare_breakup() {
        return fare_breakup;
    }

    public float getOla_money_balance() {
        return ola_money_balance;
    }

    public OlaLatLngModel getPickup_location() {
        return pickup_location;
    }

    public OlaPrizedetails getPrice_details() {
        return price_details;
    }

    public String getPromotional_message() {
        return promotional_message;
    }

    public String getRequest_type() {
        return request_type;
    }

    public String getShare_ride_url() {
        return share_ride_url;
    }

    public String getStatus() {
        return status;
    }

    public OLATripInfo getTrip_info() {
        return trip_info;
    }
}
