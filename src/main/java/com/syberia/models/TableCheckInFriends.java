/*
 * Holds one friend entry: an fbName and fbId, friendship time, lifetime crowns as text, a list tag
 * and two visibility flags.
 */
package com.syberia.models;

public class TableCheckInFriends {


    private String fbName;
    private String fbId;
    private String friendshipTime;
    private String lifetimeCrown;
    private boolean isAllVisible;
    private boolean isNewVisible;

    /**
     * The two visibility flags are the only fields with setters. They can be toggled on an
     * existing entry while the rest stay read-only.
     */
    public boolean isAllVisible() {
        return isAllVisible;
    }

    public void setIsAllVisible(boolean isAllVisible) {
        this.isAllVisible = isAllVisible;
    }

    public boolean isNewVisible() {
        return isNewVisible;
    }

    public void setIsNewVisible(boolean isNewVisible) {
        this.isNewVisible = isNewVisible;
    }

    public String getFbName() {
        return fbName;
    }

    public String getFriendshipTime() {
        return friendshipTime;
    }

    public String getLifetimeCrown() {
        return lifetimeCrown;
    }

    public String getListTag() {
        return listTag;
    }

    private String listTag;

    public String getfbId() {
        return fbId;
    }

}
