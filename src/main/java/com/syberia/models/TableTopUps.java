package com.syberia.models;

/**
 * A recharge plan (price, talktime, validity and description). The recharge screens also use it
 * as a plain id and name pair for the chosen operator and circle.
 */
public class TableTopUps {
    int id;
    String name;
    int price;
    String talktime;
    String validity;
    String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public String getTalktime() {
        return talktime;
    }

    public String getValidity() {
        return validity;
    }

    public String getDescription() {
        return description;
    }
}
