package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * An outlet category of the listing filter (food, spa ...) with its filter groups. selected is 1
 * for the categories the user picked.
 */
public class CategoryModel {
    int id;
    String name;
    String image;
    int selected;
    List<FiltersModel> filters = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public List<FiltersModel> getFilters() {
        return filters;
    }

    public void setFilters(List<FiltersModel> filters) {
        this.filters = filters;
    }
}
