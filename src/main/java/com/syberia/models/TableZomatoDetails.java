/*
 * Carries two integer button values and two banner objects, a full one and a mini one, all read
 * through getters only.
 */
package com.syberia.models;

public class TableZomatoDetails {

    int showActionButton1;
    int showActionButton2;
    /**
     * Both banners start as new objects, so getzBanner and getzMiniBanner return non-null values
     * unless the fields are replaced.
     */
    TableZomatoBanner zBanner = new TableZomatoBanner();
    TableZomatoBanner zMiniBanner = new TableZomatoBanner();

    public int getShowActionButton1() {
        return showActionButton1;
    }

    public int getShowActionButton2() {
        return showActionButton2;
    }

    public TableZomatoBanner getzBanner() {
        return zBanner;
    }

    public TableZomatoBanner getzMiniBanner() {
        return zMiniBanner;
    }
}
