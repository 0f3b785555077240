/*
 * Holds one progress step: its text, an integer status and a continuedStep number.
 */
package com.syberia.models;

public class ProgressSteps {
    String text;
    int status;
    int continuedStep;

    public int getContinuedStep() {
        return continuedStep;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }
}
