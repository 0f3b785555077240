package com.syberia.models;

/**
 * A filter of the perks list, by id and name; checked marks the one in use.
 */
public class TablePerkFilter {
    int id;
    String name;
    boolean checked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
