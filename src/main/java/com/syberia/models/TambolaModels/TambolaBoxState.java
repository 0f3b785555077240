/*
 * Holds box state: int fields show, billUploadBtn and crownRedeemBtn, a crownAmount, and a text
 * string. All are read-only through getters, and unset ints read as 0.
 */
package com.syberia.models.TambolaModels;

public class TambolaBoxState {
    int billUploadBtn;
    int crownAmount;
    int crownRedeemBtn;
    int show;
    String text;

    public int getBillUploadBtn() {
        return billUploadBtn;
    }

    public int getCrownAmount() {
        return crownAmount;
    }

    public int getCrownRedeemBtn() {
        return crownRedeemBtn;
    }

    public int getShow() {
        return show;
    }

    public String getText() {
        return text;
    }
}
