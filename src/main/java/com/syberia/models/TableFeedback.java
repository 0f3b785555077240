/*
 * Holds a feedback prompt: heading, subheading, share text, a done flag, a rating kept as text and
 * the user's details.
 */
package com.syberia.models;

public class TableFeedback {
    String subHeading;
    String heading;
    String fbShareText;
    int isDone;
    String rating;
    /**
     * Public, unlike the other fields, so it can be read or replaced directly as well as through
     * getUserDetails.
     */
    public TableUsers userDetails;

    public String getFbShareText() {
        return fbShareText;
    }

    public String getHeading() {
        return heading;
    }

    public int getIsDone() {
        return isDone;
    }

    public String getRating() {
        return rating;
    }

    public String getSubHeading() {
        return subHeading;
    }

    public TableUsers getUserDetails() {
        return userDetails;
    }
}
