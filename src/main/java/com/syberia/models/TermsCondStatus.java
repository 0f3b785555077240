/*
 * Read-only result extending BaseModel with a promotion deep link and three flags: old user, show
 * terms and status.
 */
package com.syberia.models;

public class TermsCondStatus extends BaseModel {
    TablePromotions deepLink;
    boolean isOldUser;
    boolean showTerms;
    boolean status;

    public TablePromotions getDeepLink() {
        return deepLink;
    }

    public boolean getOldUser() {
        return isOldUser;
    }

    public boolean getShowTerms() {
        return showTerms;
    }

    /**
     * Returns the status field under the name getTCStatus.
     */
    public boolean getTCStatus() {
        return status;
    }
}
