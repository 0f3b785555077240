package com.syberia.models;

/**
 * A choice of a feedback question: its id and label, and clicked 1 while the user has it picked.
 */
public class TableFeedBackOptions {
    int id;
    String label;
    int clicked;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getClicked() {
        return clicked;
    }

    public void setClicked(int clicked) {
        this.clicked = clicked;
    }
}
