package com.syberia.models;

/**
 * A voucher or coupon the user bought. availed and expired are 1 once it was used or ran out.
 */
public class TablePurchase {
    String id;
    int availed;
    int expired;

    public String getId() {
        return id;
    }

    public int getAvailed() {
        return availed;
    }

    public int getExpired() {
        return expired;
    }
}
