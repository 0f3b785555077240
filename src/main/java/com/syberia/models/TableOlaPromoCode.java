/*
 * Holds a single promo code string, readable through its getter, with no setter.
 */
package com.syberia.models;

public class TableOlaPromoCode {
    private String code;

    public String getCode() { return code; }
}
