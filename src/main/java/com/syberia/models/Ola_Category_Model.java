/*
 * Bundles ride categories with a list of ride estimates; both lists start empty instead of null.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class Ola_Category_Model {



    List<OLA_List_Category_Model> categories = new ArrayList<>();
    List<OLA_RideEstimate>ride_estimate = new ArrayList<>();

    public List<OLA_List_Category_Model> getCategories() {
        return categories;
    }

    public List<OLA_RideEstimate> getRide_estimate() {
        return ride_estimate;
    }
}
