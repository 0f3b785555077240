/*
 * Describes one state of the event screen: texts, a button label, four TambolaBoxState boxes, a
 * timer and a userAllowed int. No field has a setter, so only package code or reflection fills it.
 * TambolaData holds a list of these.
 */
package com.syberia.models.TambolaModels;

public class TambolaState {
    public String getBoxMiniText() {
        return boxMiniText;
    }
    public String getBoxText() {
        return boxText;
    }
    public String getBtnText() {
        return btnText;
    }

    public TambolaBoxState getFirstBox() {
        return firstBox;
    }

    public TambolaBoxState getForthBox() {
        return forthBox;
    }

    public String getProgressText() {
        return progressText;
    }

    public TambolaBoxState getSecondBox() {
        return secondBox;
    }

    /**
     * Returns progressText, the same field as getProgressText. The boxText field is reached only
     * through getBoxText.
     */
    public String getText() {
        return progressText;
    }

    public TambolaBoxState getThirdBox() {
        return thirdBox;
    }

    /**
     * The timer is a long and defaults to 0 when unset.
     */
    public long getTimer() {
        return timer;
    }

    public int getUserAllowed() {
        return userAllowed;
    }

    String boxMiniText;
    String boxText;
    String btnText;
    TambolaBoxState firstBox;
    TambolaBoxState forthBox;
    String progressText;
    TambolaBoxState secondBox;
    TambolaBoxState thirdBox;
    long timer;
    int userAllowed;
}
