/*
 * Holds four strings describing a ride cancellation: header, status, message text and request
 * type.
 */
package com.syberia.models;

public class OlaCancelRide {
    private String header;
    private String status;
    private String text;
    private String request_type;

    public String getHeader() {
        return header;
    }

    public String getRequest_type() {
        return request_type;
    }

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }
}
