/*
 * Groups feedback options under an integer id; the options list starts empty, not null.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableFeedbackType {
    int id;
    List<TableFeedBackOptions> options = new ArrayList<>();

    public int getId() {
        return id;
    }

    public List<TableFeedBackOptions> getOptions() {
        return options;
    }
}
