package com.syberia.models;

/**
 * A service type of a landline operator (for example a plan kind the bill is paid for), by name.
 */
public class TableOperatorLandLineServiceType {
    String name;

    public String getName() {
        return name;
    }
}
