package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter group of a listing category (Cuisine, Type, Budget ...) with its options. displayType
 * tells how the options are laid out ("grid" or a list), optionDisplayLimit how many show before
 * "view all", and selected is 1 when any option of the group is chosen.
 */
public class FiltersModel {
    int id;
    String name;
    String type;
    String displayType;
    int optionDisplayLimit;
    int selected;
    List<OptionModel> options = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDisplayType() {
        return displayType;
    }

    public int getOptionDisplayLimit() {
        return optionDisplayLimit;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public List<OptionModel> getOptions() {
        return options;
    }
}
