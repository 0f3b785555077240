/*
 * Holds quit-prompt text: a message, yes, no and home labels, and an image field spelled imagel
 * that getImagel mirrors. JoinTambolaGame and StartQuizModel's event data both use it.
 */
package com.syberia.models.TambolaModels;

public class TableTambolaQuit {
    String home;
    String imagel;
    String no;
    String text;
    String yes;

    public String getHome() {
        return home;
    }

    public String getImagel() {
        return imagel;
    }

    public String getNo() {
        return no;
    }

    public String getText() {
        return text;
    }

    public String getYes() {
        return yes;
    }
}
