package com.syberia.models;

/**
 * The recent purchases line of an outlet page: the name of a buyer, its picture, how many others
 * bought, and the voucher type bought.
 */
public class TableRecentPurchasesinOD {
    String voucherTypeId;
    String name;
    String image;
    int count;

    public String getVoucherTypeId() {
        return voucherTypeId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getCount() {
        return count;
    }
}
