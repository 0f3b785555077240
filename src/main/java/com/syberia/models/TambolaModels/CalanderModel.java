package com.syberia.models.TambolaModels;

/**
 * One day of the weekly game calendar on the game home screens: its label text, its status
 * (played, won, missed ... as the server numbers them) and isToday 1 for the current day.
 */
public class CalanderModel {
    String text;
    int status;
    int isToday;

    public String getText() {
        return text;
    }

    public int getStatus() {
        return status;
    }

    public int getIsToday() {
        return isToday;
    }
}
