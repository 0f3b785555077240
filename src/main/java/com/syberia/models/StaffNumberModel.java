package com.syberia.models;

/**
 * A staff member of an outlet that a check-in code can be asked from: name, designation and phone
 * number.
 */
public class StaffNumberModel {
    String name;
    String designation;
    String phoneNo;

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getPhoneNo() {
        return phoneNo;
    }
}
