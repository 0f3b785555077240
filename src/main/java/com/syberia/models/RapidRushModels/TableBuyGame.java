/*
 * Mutable holder for a purchase offer: a title, button text, a crowns amount, a paytm amount with
 * its own button text, and two int fields, show and paytmShow. Each field has a getter and a
 * setter.
 */
package com.syberia.models.RapidRushModels;

public class TableBuyGame {
    String btnText;
    int crowns;
    int paytm;
    String paytmBtnText;
    int paytmShow;
    int show;
    String title;

    public String getBtnText() {
        return btnText;
    }

    public int getCrowns() {
        return crowns;
    }

    public int getPaytm() {
        return paytm;
    }

    public String getPaytmBtnText() {
        return paytmBtnText;
    }

    public int getPaytmShow() {
        return paytmShow;
    }

    public int getShow() {
        return show;
    }

    /**
     * The getter and setter are spelled getTittle and setTittle while the field is title, so
     * callers must use that spelling.
     */
    public String getTittle() {
        return title;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setCrowns(int crowns) {
        this.crowns = crowns;
    }

    public void setPaytm(int paytm) {
        this.paytm = paytm;
    }

    public void setPaytmBtnText(String paytmBtnText) {
        this.paytmBtnText = paytmBtnText;
    }

    public void setPaytmShow(int paytmShow) {
        this.paytmShow = paytmShow;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setTittle(String title) {
        this.title = title;
    }
}
