package com.syberia.models;

/**
 * An invite message template of the invite screen: the app it is meant for (appType), the list it
 * belongs to (type) and the message text, which ends with the invite link.
 */
public class TableAppInvites {
    String appType;
    String type;
    String message;

    public String getAppType() {
        return appType;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
