/*
 * Pairs a value with its unit, both kept as strings.
 */
package com.syberia.models;

public class OLAvalueModel {
        String value;
        String unit;

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }
}
