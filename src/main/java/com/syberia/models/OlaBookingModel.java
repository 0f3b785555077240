/*
 * Adds ride booking details to what Ola_default_responce carries. These are the booking id and
 * crn, the driver's name, number and position, and the cab number, model and type. It also holds
 * the eta, a share link, price details, promotional messages and a surcharge value.
 */
package com.syberia.models;

public class OlaBookingModel extends Ola_default_responce {

     double driver_lat;
     double driver_lng;
     String booking_id;
     String driver_number;
     String driver_name;
     String cab_number;
     String crn;
     /**
      * Arrival estimate as a whole number; this class records no unit for it.
      */
     int  eta;
     String car_model;
     String cab_type;
     String share_ride_url;
     OlaPrizedetails price_details;
     String promotional_messages;
     /**
      * The surcharge is kept as text, not as a number.
      */
     String surcharge_value;

    public String getBooking_id() {
        return booking_id;
    }

    public String getCab_number() {
        return cab_number;
    }

    public String getCab_type() {
        return cab_type;
    }

    public String getCar_model() {
        return car_model;
    }

    public String getCrn() {
        return crn;
    }

    public double getDriver_lat() {
        return driver_lat;
    }

    public double getDriver_lng() {
        return driver_lng;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getDriver_number() {
        return driver_number;
    }

    public int getEta() {
        return eta;
    }

    public OlaPrizedetails getPrice_details() {
        return price_details;
    }

    public String getPromotional_messages() {
        return promotional_messages;
    }

    public String getShare_ride_url() {
        return share_ride_url;
    }

    public String getSurcharge_value() {
        return surcharge_value;
    }
}
