package com.syberia.models;

/**
 * Holds one voucher's code, pin, price, validity strings and a voucherTypeId. Price and validity
 * are Strings here, so arithmetic or date comparison needs parsing first.
 */
public class TableVoucher {
    String code;
    String pin;
    String price;
    String validIn;
    String validTill;
    int voucherTypeId;

    public String getCode() {
        return code;
    }

    public String getPin() {
        return pin;
    }

    public String getPrice() {
        return price;
    }

    public String getValidIn() {
        return validIn;
    }

    public String getValidTill() {
        return validTill;
    }

    public int getVoucherTypeId() {
        return voucherTypeId;
    }
}
