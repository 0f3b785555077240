/*
 * Holds trip billing figures: amount and payable amount as floats, discount and advance as whole
 * numbers, and distance and wait time as value-unit pairs.
 */
package com.syberia.models;

public class OLATripInfo {
    float amount;
    int discount;
    int advance;
    OLAvalueModel distance;
    OLAvalueModel wait_time;
    float payable_amount;

    public int getAdvance() {
        return advance;
    }

    public float getAmount() {
        return amount;
    }

    public int getDiscount() {
        return discount;
    }

    public OLAvalueModel getDistance() {
        return distance;
    }

    public float getPayable_amount() {
        return payable_amount;
    }

    public OLAvalueModel getWait_time() {
        return wait_time;
    }
}
