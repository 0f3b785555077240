/*
 * Holds one labelled fare amount: a display text paired with a numeric value.
 */
package com.syberia.models;

public class OLAFareBreakup {
    String display_text;
    double value;

    public String getDisplay_text() {
        return display_text;
    }

    public double getValue() {
        return value;
    }
}
