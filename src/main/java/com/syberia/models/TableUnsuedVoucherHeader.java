package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of unused vouchers of the user under one title.
 */
public class TableUnsuedVoucherHeader {
    String title;
    List<TableUsedUnusedVoucherCoupon> vouchers = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<TableUsedUnusedVoucherCoupon> getVouchers() {
        return vouchers;
    }
}
