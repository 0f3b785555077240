package com.syberia.models;

/**
 * Describes a two-state toggle: a text, an int value and a share flag for each of the on and off
 * sides, plus a showToggle flag and a defaultValue.
 */
public class TableToggleDetails {
    int showToggle;
    String onText;
    int onValue;
    String offText;
    int offValue;
    int defaultValue;
    boolean onShare;
    boolean offShare;

    public int getDefaultValue() {
        return defaultValue;
    }

    public String getOffText() {
        return offText;
    }

    public int getOffValue() {
        return offValue;
    }

    public String getOnText() {
        return onText;
    }

    public int getOnValue() {
        return onValue;
    }

    public int getShowToggle() {
        return showToggle;
    }

    public boolean isOffShare() {
        return offShare;
    }

    public boolean isOnShare() {
        return onShare;
    }

    /**
     * The only setter here, so defaultValue is the one field that code outside the package can
     * change after creation.
     */
    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }
}
