package com.syberia.models;

/**
 * Describes a voucher or coupon entry: an id, name, image, a subText line and an unusedCount. Only
 * subText and unusedCount have setters, so callers can update those two while id, name and image
 * keep their first values.
 */
public class TableVoucherCoupon {
    int id;
    int unusedCount;
    String name;
    String image;
    String subText;

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public void setUnusedCount(int unusedCount) {
        this.unusedCount = unusedCount;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getSubText() {
        return subText;
    }

    public int getUnusedCount() {
        return unusedCount;
    }
}
