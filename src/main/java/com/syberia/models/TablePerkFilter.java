package com.syberia.models;

/**
 * A filter of the perks list, by name; checked marks the one in use.
 */
public class TablePerkFilter {
    String name;
    boolean checked;

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }
}
