/*
 * One friend entry: a String fbId and fbName plus a separate int id, read through getters.
 */
package com.syberia.models.TambolaModels;

public class TableFriendsData {
    String fbId;
    String fbName;
    int id;

    public String getFbId() {
        return fbId;
    }

    public String getFbName() {
        return fbName;
    }

    public int getId() {
        return id;
    }
}
