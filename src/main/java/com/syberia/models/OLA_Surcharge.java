package com.syberia.models;

/**
 * A surcharge on a cab fare: type "fixed" adds value to the fare, type "multiplier" multiplies it
 * by value.
 */
public class OLA_Surcharge {
    String type;
    float value;

    public String getType() {
        return type;
    }

    public float getValue() {
        return value;
    }
}
