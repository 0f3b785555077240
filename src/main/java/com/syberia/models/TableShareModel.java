/*
 * Getter-only share content: header, rush name, titles, description and two URL strings, plus an
 * id and prize details.
 */
package com.syberia.models;

public class TableShareModel {
    String header, rushName, title, subTitle, desc, urlWhatsApp, urlFB;
    int id;
    /**
     * Created with the object, so getPrizeDetails starts non-null even when no prize data was
     * filled.
     */
    TableLotteryPrizeDetails prizeDetails = new TableLotteryPrizeDetails();

    public String getDesc() {
        return desc;
    }

    public String getHeader() {
        return header;
    }

    public int getId() {
        return id;
    }

    public TableLotteryPrizeDetails getPrizeDetails() {
        return prizeDetails;
    }

    public String getRushName() {
        return rushName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlFB() {
        return urlFB;
    }

    public String getUrlWhatsApp() {
        return urlWhatsApp;
    }
}
