package com.syberia.models;

/**
 * One term of an outlet search request: a key (for example "outlet_category") and the values
 * searched for it.
 */
public class TableSearchTerm {
    String key;
    String[] values;

    public void setKey(String key) {
        this.key = key;
    }

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }
}
