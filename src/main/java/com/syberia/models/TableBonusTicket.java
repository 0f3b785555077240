package com.syberia.models;

/**
 * The bonus ticket of a weekly rush: its title, the text shown to claim or unlock it, the text
 * shown once claimed, and its status (1 and 2 as the rush screen checks them).
 */
public class TableBonusTicket {
    String title;
    String text;
    String claimedText;
    int status;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getClaimedText() {
        return claimedText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
