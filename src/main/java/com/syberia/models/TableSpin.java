/*
 * Result of a spin, holding free-spin counts, next-spin rules, winnings, rollback details, spin
 * values and expiry, exposed through getters only.
 */
package com.syberia.models;

public class TableSpin {
    /**
     * dealType is private, so unlike the other fields it cannot be set directly from elsewhere in
     * the package.
     */
    private String dealType;
    /**
     * expiryDate is a long while validTill below is a String, so the two expiry-like values need
     * different handling.
     */
    long expiryDate;
    int flag, freeSpinsLeft, lotteryWon;
    String message;
    int nextSpinAllowed, nextSpinCharge, nextspinType, pctWon, rollback;
    String rollbackMessage;
    int rollbackValue;
    /**
     * getSpinValues returns this array itself, so writes by a caller change this object; it is
     * null when not filled.
     */
    int[] spinValues;
    int totalFreeSpins;
    String validTill;

    public String getDealType() {
        return dealType;
    }

    public long getExpiryDate() {
        return expiryDate;
    }

    public int getFlag() {
        return flag;
    }

    public int getFreeSpinsLeft() {
        return freeSpinsLeft;
    }

    public int getLotteryWon() {
        return lotteryWon;
    }

    public String getMessage() {
        return message;
    }

    public int getNextSpinAllowed() {
        return nextSpinAllowed;
    }

    public int getNextSpinCharge() {
        return nextSpinCharge;
    }

    public int getNextspinType() {
        return nextspinType;
    }

    public int getPctWon() {
        return pctWon;
    }

    public int getRollback() {
        return rollback;
    }

    public String getRollbackMessage() {
        return rollbackMessage;
    }

    public int getRollbackValue() {
        return rollbackValue;
    }

    public int[] getSpinValues() {
        return spinValues;
    }

    public int getTotalFreeSpins() {
        return totalFreeSpins;
    }

    public String getValidTill() {
        return validTill;
    }
}
