/*
 * Holds an event listing: name, description, image, a live flag, and date, start and end texts. It
 * also has timing texts, repetition days, texts for the outlet and event sections, and the
 * outlet's details.
 */
package com.syberia.models;

public class TableEvents {

    String name;
    String description;
    String image;
    int live;
    String dateText;
    String startDate;
    String endDate;
    String timingText;
    String timings;
    String outletDetailsText;
    String eventDetailsText;
    String repetitionDays;
    /**
     * Starts as a fresh TableOutlets, so getOutletDetails returns an object rather than null
     * unless this field is replaced.
     */
    TableOutlets outletDetails = new TableOutlets();

    public String getDateText() {
        return dateText;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEventDetailsText() {
        return eventDetailsText;
    }

    public String getImage() {
        return image;
    }

    public int getLive() {
        return live;
    }

    public String getName() {
        return name;
    }

    public TableOutlets getOutletDetails() {
        return outletDetails;
    }

    public String getOutletDetailsText() {
        return outletDetailsText;
    }

    public String getRepetitionDays() {
        return repetitionDays;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTimingText() {
        return timingText;
    }

    public String getTimings() {
        return timings;
    }
}
