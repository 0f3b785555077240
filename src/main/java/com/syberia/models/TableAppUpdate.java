/*
 * Holds app update info: two integer flags, update and latest, and a message text.
 */
package com.syberia.models;

public class TableAppUpdate {
 int update;
 int latest;
 String updatemsg;

    public int getLatest() {
        return latest;
    }

    public int getUpdate() {
        return update;
    }

    public String getUpdatemsg() {
        return updatemsg;
    }
}
