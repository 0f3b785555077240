/*
 * Holds a date string, a month string and an id, all private and assigned only in the constructor,
 * so an instance keeps its values for life.
 */
package com.syberia.models;

public class LotteryDateModel {
    private String date;
    private String month;
    private int id;

    public LotteryDateModel(String date, String month ,int id) {
        this.date = date;
        this.month = month;
        this.id=id;

    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getMonth() {
        return month;
    }

}
