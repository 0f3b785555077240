/*
 * Extends BaseModel with a coupon list that starts empty, plus a title and a button label.
 * getGetCouponBtnText keeps the field's own get prefix.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class ApiOutletCoupons extends BaseModel {

    String title,getCouponBtnText;
    List<TableOutletCoupons> coupons = new ArrayList<>();

    public List<TableOutletCoupons> getCoupons() {
        return coupons;
    }

    public String getGetCouponBtnText() {
        return getCouponBtnText;
    }

    public String getTitle() {
        return title;
    }
}
