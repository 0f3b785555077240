package com.syberia.models;

/**
 * An offer the user picked on an outlet: the offer id, how many of it, its unit price and the
 * crown percentage it earns.
 */
public class TableSelectedOffer {
    int id;
    int count;
    int price;
    int pct;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPct() {
        return pct;
    }

    public void setPct(int pct) {
        this.pct = pct;
    }
}
