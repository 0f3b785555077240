/*
 * Describes a how-it-works card: a title, two texts, an int show value and an ordered list of
 * HowItWorksStepsModel steps.
 */
package com.syberia.crownit_prime.models;

import java.util.List;

public class HowItWorksModel {
    String howItWorkText;
    String infoText;
    int show;
    /**
     * Left null, not empty, when unassigned, so code iterating the steps must check for null.
     */
    List<HowItWorksStepsModel> steps;
    String title;

    public String getHowItWorkText() {
        return howItWorkText;
    }


    public String getInfoText() {
        return infoText;
    }

    public int getShow() {
        return show;
    }

    public List<HowItWorksStepsModel> getSteps() {
        return steps;
    }

    public String getTitle() {
        return title;
    }
}
