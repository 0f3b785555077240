/*
 * Holds a list of TambolaNumberModel entries together with start and last values, a completion
 * count and seven boolean flags, all with public getters and setters. The boolean getters keep the
 * is prefix of the field names while the setters drop it, so isClaimed is written by setClaimed.
 * No method links one field to another, so callers keep them consistent.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class LineMainModel {
     /**
      * These read 0 by default and are independent of numberArray, so replacing the list does not
      * update completeCount and callers keep the two in step.
      */
     int completeCount,last,start;
    /**
     * Seven flags, all false by default, each set on its own; for example isComplete stays false
     * after setCompleteCount unless setComplete(true) is also called.
     */
    boolean isAfter45,isBefore45,isClaimed,isComplete,isCornerComplete,isEvenComplete,isOddComplete;
    String lineTag;
    /**
     * Starts empty; setNumberArray replaces the reference without copying, so later changes to the
     * passed list show in this model.
     */
    List<TambolaNumberModel> numberArray =new ArrayList<>();

    public int getCompleteCount() {
        return completeCount;
    }

    public int getLast() {
        return last;
    }

    public String getLineTag() {
        return lineTag;
    }

    public List<TambolaNumberModel> getNumberArray() {
        return numberArray;
    }

    public int getStart() {
        return start;
    }

    public boolean isAfter45() {
        return isAfter45;
    }

    public boolean isBefore45() {
        return isBefore45;
    }

    public boolean isClaimed() {
        return isClaimed;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public boolean isCornerComplete() {
        return isCornerComplete;
    }

    public boolean isEvenComplete() {
        return isEvenComplete;
    }

    public boolean isOddComplete() {
        return isOddComplete;
    }

    /**
     * The setter name drops the is prefix: setAfter45 writes isAfter45.
     */
    public void setAfter45(boolean after45) {
        isAfter45 = after45;
    }

    public void setBefore45(boolean before45) {
        isBefore45 = before45;
    }

    public void setClaimed(boolean claimed) {
        isClaimed = claimed;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public void setCornerComplete(boolean cornerComplete) {
        isCornerComplete = cornerComplete;
    }

    public void setEvenComplete(boolean evenComplete) {
        isEvenComplete = evenComplete;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public void setLineTag(String lineTag) {
        this.lineTag = lineTag;
    }

    public void setNumberArray(List<TambolaNumberModel> numberArray) {
        this.numberArray = numberArray;
    }

    public void setOddComplete(boolean oddComplete) {
        isOddComplete = oddComplete;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
