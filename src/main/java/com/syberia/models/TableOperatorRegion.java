package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A recharge operator or telecom circle: id and name, type ("prepaid" or "postpaid") for mobile
 * operators, and for landline operators the service types they offer.
 */
public class TableOperatorRegion {
    int id;
    String name;
    String type;
    List<TableOperatorLandLineServiceType> serviceType = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<TableOperatorLandLineServiceType> getServiceType() {
        return serviceType;
    }
}
