/*
 * Read-only puzzle entry with getters and no setters: an object's name, image and integer
 * position, plus a puzzle image.
 */
package com.syberia.models;

public class TableLotteryPuzzle {
    String objectImage;
    String objectName;
    int objectPosition;
    String puzzleImage;
    public String getObjectImage() {
        return objectImage;
    }

    public String getObjectName() {
        return objectName;
    }

    public int getObjectPosition() {
        return objectPosition;
    }

    public String getPuzzleImage() {
        return puzzleImage;
    }
}
