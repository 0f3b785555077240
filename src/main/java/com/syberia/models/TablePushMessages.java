package com.syberia.models;

/**
 * A push message kept on the device for a guest user and shown by an alarm: its id, text, sub text
 * and picture, and timeInterval, the hours until the next one is shown.
 */
public class TablePushMessages {
    String pushId;
    String text;
    String subText;
    String imageUrl;
    int timeInterval;

    public String getPushId() {
        return pushId;
    }

    public String getText() {
        return text;
    }

    public String getSubText() {
        return subText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getTimeInterval() {
        return timeInterval;
    }
}
