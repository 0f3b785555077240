/*
 * Holds journey data. The outer class extends BaseModel and keeps one TableJourneyDetails, which
 * bundles two TableRushDetails values, a list of TableJourneyList entries, a TableNoData block and
 * a pending scratch count. All nested classes are non-static, so each needs an enclosing
 * ApiJourneyModel instance. Only journeyList starts initialized. journeyDetails and the other
 * object fields stay null until assigned, so callers must null-check getJourneyDetails and the
 * nested object getters.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class ApiJourneyModel extends BaseModel {

    public class TableJourneyDetails {

        /**
         * One type serves two fields: gemDetails and rushDetails are both TableRushDetails, read
         * through separate getters.
         */
        TableRushDetails gemDetails,rushDetails;
        List<TableJourneyList> journeyList = new ArrayList<>();
        TableNoData noData;
        int pending_scratch_count;

        public TableRushDetails getGemDetails() {
            return gemDetails;
        }

        public List<TableJourneyList> getJourneyList() {
            return journeyList;
        }

        public TableNoData getNoData() {
            return noData;
        }

        public int getPending_scratch_count() {
            return pending_scratch_count;
        }

        public TableRushDetails getRushDetails() {
            return rushDetails;
        }

    }

    /**
     * No initializer, so getJourneyDetails returns null until the field is set from within the
     * package or by reflection.
     */
    TableJourneyDetails journeyDetails;

    public TableJourneyDetails getJourneyDetails() {
        return journeyDetails;
    }

    public class TableJourneyList {
        int crownCount;
        TablePromotions deepLink;
        String image;
        String prizeImage;
        int status;
        String statusText;
        String subtitle;
        int ticketCount,value;
        String title;
        String type;
        /**
         * The getter for this field is also named isButton(), and an unassigned value reads false.
         */
        boolean isButton;

        public int getCrownCount() {
            return crownCount;
        }

        public TablePromotions getDeepLink() {
            return deepLink;
        }

        public String getImage() {
            return image;
        }

        public String getPrizeImage() {
            return prizeImage;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getTicketCount() {
            return ticketCount;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public boolean isButton() {
            return isButton;
        }

    }

    public class TableNoData {
        String buttonText,desc;
        TablePromotions deepLink;
        String title;

        public String getButtonText() {
            return buttonText;
        }

        public TablePromotions getDeepLink() {
            return deepLink;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

    }

    public class TableRushDetails {
        String buttonText,description,image,title;
        /**
         * Nothing ties completedCount to totalCount, so a pair such as 5 of 3 passes through
         * unchanged. Both read 0 when unset.
         */
        int completedCount,totalCount;
        TablePromotions deepLink;

        public String getButtonText() {
            return buttonText;
        }

        public int getCompletedCount() {
            return completedCount;
        }

        public TablePromotions getDeepLink() {
            return deepLink;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public int getTotalCount() {
            return totalCount;
        }

    }
}
