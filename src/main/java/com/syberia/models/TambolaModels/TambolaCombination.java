/*
 * Holds one prize rule: its gift, rule image, display order, prize counters and two claim flags.
 * Every field is package-private and most have setters, but blocked has only a getter, so only
 * code in this package or reflection can set it. TambolaCombinationBox, TambolaTicket and
 * WinnersModel each hold instances of this class, so a setter call on a shared instance is seen by
 * all of them.
 */
package com.syberia.models.TambolaModels;

public class TambolaCombination {
    /**
     * No setter exists for this field, so it stays 0 unless code in this package or reflection
     * assigns it.
     */
    int blocked;
    String description;
    int giftId;
    String giftImage;
    String giftName;
    String heading;
    String id;

    public int getBlocked() {
        return blocked;
    }

    public String getDescription() {
        return description;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getHeading() {
        return heading;
    }

    public String getId() {
        return id;
    }

    public int getPrizeCount() {
        return prizeCount;
    }

    public int getPrizeDecrementCount() {
        return prizeDecrementCount;
    }

    public int getRuleId() {
        return ruleId;
    }

    public String getRuleImage() {
        return ruleImage;
    }

    public int getShowOrder() {
        return showOrder;
    }

    int prizeCount;
    /**
     * Starts at -1 rather than 0. Every other number here defaults to 0, so -1 remains until
     * setPrizeDecrementCount or package code assigns a value.
     */
    int prizeDecrementCount = -1;
    int ruleId;
    String ruleImage;
    int showOrder;

    /**
     * Both claim flags default to false. The getters keep the field names isAllClaimed and
     * isUserClaimed, while the setters drop the prefix: setAllClaimed and setUserClaimed.
     */
    public boolean isAllClaimed() {
        return isAllClaimed;
    }

    boolean isAllClaimed;

    public boolean isUserClaimed() {
        return isUserClaimed;
    }

    boolean isUserClaimed;

    public void setAllClaimed(boolean allClaimed) {
        isAllClaimed = allClaimed;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrizeCount(int prizeCount) {
        this.prizeCount = prizeCount;
    }

    public void setPrizeDecrementCount(int prizeDecrementCount) {
        this.prizeDecrementCount = prizeDecrementCount;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public void setRuleImage(String ruleImage) {
        this.ruleImage = ruleImage;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    public void setUserClaimed(boolean userClaimed) {
        isUserClaimed = userClaimed;
    }
}
