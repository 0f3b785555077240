/*
 * Holds category filter data: a SortModel and a list of CategoryModel, both non-null at the start.
 * setSort can swap the sort object, even for null.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class ApiFilterModel {
    public class CategoryFilterModel extends BaseModel {

        SortModel sort = new SortModel();
        List<CategoryModel> categoryFilters = new ArrayList<>();

        public List<CategoryModel> getCategoryFilters() {
            return categoryFilters;
        }

        public SortModel getSort() {
            return sort;
        }

        public void setSort(SortModel sort) {
            this.sort = sort;
        }
    }
}
