/*
 * Read-only card holding a title, description, subtext, ticket count and a top-winner record. The
 * nested winner type stores two id strings, a name, and a prize name and image, each behind a
 * getter.
 */
package com.syberia.models;

public class Tablecard {
    private String desc;
    private String subtext;
    private int ticketCount;
    private String title;
    /**
     * This field has no initializer, unlike the object fields in several other models here, so
     * getTopWinner returns null unless something sets it.
     */
    private TabletopWinner topWinner;


    public String getDesc() {
        return this.desc;
    }

    public String getSubtext() {
        return this.subtext;
    }

    public int getTicketCount() {
        return this.ticketCount;
    }

    public String getTitle() {
        return this.title;
    }

    public TabletopWinner getTopWinner() {
        return this.topWinner;
    }

    /**
     * This is an inner (non-static) class, so every instance is tied to an enclosing Tablecard and
     * cannot be created without one.
     */
    public class TabletopWinner {
        private String fbId;
        private String name;
        private String prizeImage;
        private String prizeName;
        private String userId;

        public String getFbId() {
            return this.fbId;
        }

        public String getName() {
            return this.name;
        }

        public String getPrizeImage() {
            return this.prizeImage;
        }

        public String getPrizeName() {
            return this.prizeName;
        }

        public String getUserId() {
            return this.userId;
        }

    }

}
