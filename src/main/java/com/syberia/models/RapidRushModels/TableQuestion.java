package com.syberia.models.RapidRushModels;

import java.util.ArrayList;
import java.util.List;

/**
 * A question of the rapid fire quiz or of a club questionnaire. type tells how it is answered (the
 * quiz shows an image for type 2; the questionnaire takes options for types 2 and 3 and text for
 * type 4), mandatory is 1 for a required question, and answer holds the text the user typed.
 */
public class TableQuestion {
    String id;
    int serialNo;
    String category;
    String text;
    String hint;
    String image;
    int type;
    int mandatory;
    int maxlength;
    String answer;
    List<TableOptions> options = new ArrayList<>();

    public String getId() {
        return id;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public String getCategory() {
        return category;
    }

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public int getMandatory() {
        return mandatory;
    }

    public int getMaxlength() {
        return maxlength;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<TableOptions> getOptions() {
        return options;
    }
}
