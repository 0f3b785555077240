/*
 * Wrapper around a list of TableSearchTerm. The list starts empty, and setSearches replaces it
 * with the given list, even a null one.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableSerchList {
    List<TableSearchTerm> searches = new ArrayList<>();

    public List<TableSearchTerm> getSearches() {
        return searches;
    }

    public void setSearches(List<TableSearchTerm> searches) {
        this.searches = searches;
    }
}
