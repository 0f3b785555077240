package com.syberia.models;

/**
 * A service type of a landline operator: the name shown in the spinner and the value sent with the
 * bill request.
 */
public class TableOperatorLandLineServiceType {
    String name;
    String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
