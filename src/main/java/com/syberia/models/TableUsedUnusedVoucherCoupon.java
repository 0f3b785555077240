/*
 * Holds one voucher or coupon entry for a used or unused listing. It carries identity (id,
 * bookingId, code, pin), state flags (isUsed, isExpired, isUsedForPayment, updateStatus), display
 * text, and headerId and showHeading for placement under a heading. Unlike most models in this
 * package, every field has both a getter and a setter, so callers can build or rewrite an entry
 * one field at a time. The state flags are ints, not booleans, so code reading them compares
 * numbers.
 */
package com.syberia.models;

/**
 *
 * will contain the info of used and unused Vouchers/Coupons
 */

public class TableUsedUnusedVoucherCoupon {
    /**
     * headerId and showHeading are independent fields; nothing in this class keeps them
     * consistent, so a caller that changes one decides the other itself.
     */
    int headerId;
    boolean showHeading;
    int id;
    int bookingId;
    int showDetails;
    int showViewCodeBtn;
    int shareCode;
    int updateStatus;
    String typeText;
    int isUsed;
    String validTill;
    String screen;
    String title;
    /**
     * Price is an int here, while TableVoucher keeps price as a String, so moving a value between
     * the two needs a conversion.
     */
    int price;
    int isExpired;
    int isUsedForPayment;
    String type;
    /**
     * Code and pin are plain strings with public setters; nothing here checks or formats them.
     */
    String code;
    String pin;
    String dateText;


    public int getBookingId() {
        return bookingId;
    }

    public String getCode() {
        return code;
    }

    public String getDateText() {
        return dateText;
    }

    public int getHeaderId() {
        return headerId;
    }

    public int getId() {
        return id;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public int getIsUsedForPayment() {
        return isUsedForPayment;
    }

    public String getPin() {
        return pin;
    }

    public int getPrice() {
        return price;
    }

    public String getScreen() {
        return screen;
    }

    public int getShareCode() {
        return shareCode;
    }

    public int getShowDetails() {
        return showDetails;
    }

    public int getShowViewCodeBtn() {
        return showViewCodeBtn;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTypeText() {
        return typeText;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public String getValidTill() {
        return validTill;
    }

    /**
     * Uses the is-prefixed getter form because showHeading is the only boolean field; the other
     * flags are ints read through get-prefixed getters.
     */
    public boolean isShowHeading() {
        return showHeading;
    }

    public void setBookingId(int bookingId) {
        this.bookingId = bookingId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

    public void setIsUsedForPayment(int isUsedForPayment) {
        this.isUsedForPayment = isUsedForPayment;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setShareCode(int shareCode) {
        this.shareCode = shareCode;
    }

    public void setShowDetails(int showDetails) {
        this.showDetails = showDetails;
    }

    public void setShowHeading(boolean showHeading) {
        this.showHeading = showHeading;
    }

    public void setShowViewCodeBtn(int showViewCodeBtn) {
        this.showViewCodeBtn = showViewCodeBtn;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }
}
