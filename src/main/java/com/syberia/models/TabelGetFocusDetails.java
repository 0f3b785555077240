/*
 * Holds current and total push counts for the p and np groups, plus a wait time.
 */
package com.syberia.models;

public class TabelGetFocusDetails {

    int pPushCount;
    int pTotalPushCount;
    int npPushCount;
    int npTotalPushCount;
    int timeToWait;

    public int getNpPushCount() {
        return npPushCount;
    }

    public int getNpTotalPushCount() {
        return npTotalPushCount;
    }

    public int getTimeToWait() {
        return timeToWait;
    }

    public int getpPushCount() {
        return pPushCount;
    }

    public int getpTotalPushCount() {
        return pTotalPushCount;
    }

    /**
     * Only the current counts and the wait time have setters. Both totals are read-only here, so a
     * count can change without touching its total.
     */
    public void setNpPushCount(int npPushCount) {
        this.npPushCount = npPushCount;
    }

    public void setTimeToWait(int timeToWait) {
        this.timeToWait = timeToWait;
    }

    public void setpPushCount(int pPushCount) {
        this.pPushCount = pPushCount;
    }
}
