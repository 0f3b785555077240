/*
 * Pairs an int digit with an image string, both read-only; TambolaData holds a list of these as
 * sponsorsData.
 */
package com.syberia.models.TambolaModels;

public class TambolaSponserModel {
    int digit;
    String image;

    public int getDigit() {
        return digit;
    }

    public String getImage() {
        return image;
    }
}
