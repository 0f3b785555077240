package com.syberia.models.TambolaModels;

/**
 * The slider shown on the tambola game screen: a title text and a short description.
 */
public class TableSlderData {
    String text;
    String shotDescription;

    public String getText() {
        return text;
    }

    public String getShotDescription() {
        return shotDescription;
    }
}
