package com.syberia.crownit_prime.models;

/**
 * A club or club task shown with its progress on the club cards: id, name, description, image,
 * status (non-zero once joined or done), progress in percent with a progress text, and the prize it
 * gives.
 */
public class TaskModel {
    String id;
    String name;
    String description;
    String image;
    int status;
    int progress;
    String progresstext;
    TablePrizeDetails prizeDetails;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getProgresstext() {
        return progresstext;
    }

    public TablePrizeDetails getPrizeDetails() {
        return prizeDetails;
    }
}
