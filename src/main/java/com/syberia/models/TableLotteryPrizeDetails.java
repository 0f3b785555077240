/*
 * One prize entry with its winners: id, claim flag, name, count text, images and text. The winners
 * list starts empty, and every other field is read-only.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableLotteryPrizeDetails{


    List<TableLotteryWinner> winners = new ArrayList<>();

    public int getId() {
        return id;
    }

    public int getIsClaimed() {
        return isClaimed;
    }

    public String getName() {
        return name;
    }

    public String getPrizeCount() {
        return prizeCount;
    }

    public List<TableLotteryWinner> getWinners() {
        return winners;
    }

    /**
     * isClaimed is an int flag; prizeCount is a string, so it must be parsed before it can be used
     * as a number.
     */
    int id,isClaimed;
    String name,prizeCount,image,bannerImage,text;

    public String getBannerImage() {
        return bannerImage;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }
}
