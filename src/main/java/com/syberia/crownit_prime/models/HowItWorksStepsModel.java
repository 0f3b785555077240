/*
 * One step of a HowItWorksModel: an image string and its text, both null until assigned.
 */
package com.syberia.crownit_prime.models;

public class HowItWorksStepsModel {
    String image;
    String text;

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }
}
