/*
 * Pairs two Earned records, one held as earned and one as missed, each with crowns, image,
 * location, lottery count and name kept as strings.
 */
package com.syberia.models;

public class TableNewOutletDetails {
    private Earned earned;
    private Earned missed;

    public Earned getEarned() { return earned; }

    public Earned getMissed() { return missed; }

    /**
     * A non-static inner class, so each instance is bound to an enclosing TableNewOutletDetails.
     * Nothing here creates one or assigns earned or missed, so both getters return null until
     * those private fields are filled.
     */
    public class Earned {
        private String crowns;
        private String image;
        private String location;
        private String lotteryCount;
        private String name;

        public String getCrowns() { return crowns; }

        public String getImage() { return image; }

        public String getLocation() { return location; }

        public String getLotteryCount() { return lotteryCount; }

        public String getName() { return name; }
    }
}
