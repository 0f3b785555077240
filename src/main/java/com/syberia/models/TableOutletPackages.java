package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A package (offer) in a booking: its id, name, price as text, how many were bought, description
 * and MRP, and the purchases the booking made of it.
 */
public class TableOutletPackages {
    int id;
    String name;
    String price;
    int count;
    String description;
    int MRP;
    List<TablePurchase> purchases = new ArrayList<>();

    public TableOutletPackages() {
    }

    public TableOutletPackages(int id, String name, String price, int count, String description, int MRP) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.count = count;
        this.description = description;
        this.MRP = MRP;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMRP() {
        return MRP;
    }

    public List<TablePurchase> getPurchases() {
        return purchases;
    }
}
