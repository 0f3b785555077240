/*
 * Result of a tambola claim: int fields bogus, claimed and fullHouseClaimed, display and login
 * texts, the claimed pattern name, a missedBy double, and a nested user id and name. Everything is
 * read through getters only.
 */
package com.syberia.models.TambolaModels;

public class TableClaimData {
    int bogus;
    int claimed;
    String description;
    int fullHouseClaimed;
    String loginText;
    /**
     * missedBy is a double, so it can hold fractional values, unlike the int fields.
     */
    double missedBy;
    String patternClaimed;
    String title;
    TableUserDetails userDetails;

    public int getBogus() {
        return bogus;
    }

    public int getClaimed() {
        return claimed;
    }

    public String getDescription() {
        return description;
    }

    public int getFullHouseClaimed() {
        return fullHouseClaimed;
    }

    public String getLoginText() {
        return loginText;
    }

    public double getMissedBy() {
        return missedBy;
    }

    public String getPatternClaimed() {
        return patternClaimed;
    }

    public String getTitle() {
        return title;
    }

    public TableUserDetails getUserDetails() {
        return userDetails;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing TableClaimData.
     */
    public class TableUserDetails {
        String fbId;
        String fbName;

        public String getFbId() {
            return fbId;
        }

        public String getFbName() {
            return fbName;
        }
    }
}
