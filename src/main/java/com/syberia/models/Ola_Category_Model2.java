/*
 * Same shape as Ola_Category_Model, except that it holds a single ride estimate instead of a list.
 * That estimate starts null.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class Ola_Category_Model2 {
    List<OLA_List_Category_Model> categories = new ArrayList<>();
    OLA_RideEstimate ride_estimate;

    public List<OLA_List_Category_Model> getCategories() {
        return categories;
    }

    public OLA_RideEstimate getRide_estimate() {
        return ride_estimate;
    }
}
