package com.syberia.models;

/**
 * A voucher or coupon the user bought: its id, name and picture. availed and expired are 1 once it
 * was used or ran out.
 */
public class TablePurchase {
    String id;
    String name;
    String image;
    int availed;
    int expired;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getAvailed() {
        return availed;
    }

    public int getExpired() {
        return expired;
    }
}
