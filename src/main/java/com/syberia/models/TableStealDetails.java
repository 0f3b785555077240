package com.syberia.models;

/**
 * Carries an id, info and text strings, a social-network id and name, and a desc. Only desc can be
 * replaced, through setDesc; the rest have no setters.
 */
public class TableStealDetails {
    private int id;
    private String info;
    private String text;
    private String fbId;
    private String fbName;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public String getFbId() {
        return fbId;
    }

    public String getFbName() {
        return fbName;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getText() {
        return text;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
