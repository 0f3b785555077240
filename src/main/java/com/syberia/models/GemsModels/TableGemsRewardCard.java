/*
 * Models a rewards card as a title and a list of TableGemsReward entries. Each reward bundles
 * display text, a gemCount, int status and btnStatus codes, a TableClaimPopup with its popup
 * texts, and a TablePromotions value under the name deepLink.
 */
package com.syberia.models.GemsModels;

import com.syberia.models.TablePromotions;

import java.util.ArrayList;
import java.util.List;

public class TableGemsRewardCard {
    /**
     * Initialized empty, so callers can iterate without a null check unless the field is
     * overwritten with null.
     */
    List<TableGemsReward> rewards = new ArrayList<>();
    String title;

    public List<TableGemsReward> getRewards() {
        return rewards;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing TableGemsRewardCard.
     */
    public class TableGemsReward {
        int btnStatus;
        String btnText;
        TableClaimPopup claimPopup;
        /**
         * Typed as TablePromotions although the field is named deepLink.
         */
        TablePromotions deepLink;
        String description;
        int gemCount;
        String id;
        String image;
        int status;
        String title;

        public int getBtnStatus() {
            return btnStatus;
        }

        public String getBtnText() {
            return btnText;
        }

        public TableClaimPopup getClaimPopup() {
            return claimPopup;
        }

        public TablePromotions getDeepLink() {
            return deepLink;
        }

        public String getDescription() {
            return description;
        }

        public int getGemCount() {
            return gemCount;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }
    }
}
