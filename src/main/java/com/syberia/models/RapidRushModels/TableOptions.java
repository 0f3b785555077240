package com.syberia.models.RapidRushModels;

/**
 * An answer option of a question. selected marks the options ticked in a questionnaire; status is
 * the quiz state of the option: 0 hidden, 1 locked, 2 correct answer, 3 wrong answer.
 */
public class TableOptions {
    String id;
    String text;
    int status;
    boolean selected;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
