/*
 * One number cell: an integer value, an image string, a line tag string, and crossed and winning
 * flags, all changeable through setters.
 */
package com.syberia.models;

public class TambolaNumberModel {

    String brandImage;
    String lineTag;
    int value;
    /**
     * The boolean fields carry an is-prefix that their setters drop, as in setCrossed and
     * setWinning. Both flags default to false, and value defaults to 0.
     */
    boolean isCrossed;
    boolean isWinning;

    public String getBrandImage() {
        return brandImage;
    }

    public String getLineTag() {
        return lineTag;
    }

    public int getValue() {
        return value;
    }

    public boolean isCrossed() {
        return isCrossed;
    }

    public boolean isWinning() {
        return isWinning;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }

    public void setCrossed(boolean crossed) {
        isCrossed = crossed;
    }

    public void setLineTag(String lineTag) {
        this.lineTag = lineTag;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setWinning(boolean winning) {
        isWinning = winning;
    }
}
