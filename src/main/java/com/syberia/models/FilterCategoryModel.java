/*
 * Pairs a list of CategoryModel filters with a SortModel in a BaseModel response. Both start
 * non-null, but each setter stores the given reference as is, so passing null makes the matching
 * getter return null afterward.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class FilterCategoryModel extends BaseModel {
    List<CategoryModel> categoryFilters=new ArrayList<>();
    SortModel sort=new SortModel();

    public List<CategoryModel> getCategoryFilters() {
        return categoryFilters;
    }

    public SortModel getSort() {
        return sort;
    }

    public void setCategoryFilters(List<CategoryModel> categoryFilters) {
        this.categoryFilters = categoryFilters;
    }

    public void setSort(SortModel sort) {
        this.sort = sort;
    }
}
