/*
 * Pairs a booking id with an integer status code.
 */
package com.syberia.models;

public class TableBookingStatus {
    int id;
    int status;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
