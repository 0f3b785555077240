package com.syberia.models;

import android.graphics.Bitmap;

/**
 * A winner shown in the live winners animation of the weekly rush: the winner's name and Facebook
 * id (image), the prize name and picture, the lottery id, iWon 1 when the winner is the user, and
 * the winner's picture once it has been fetched.
 */
public class TableLotteryWinnersLive {
    String name;
    String image;
    String prizeName;
    String prizeImage;
    String lotteryId;
    int iWon;
    Bitmap winnerBitmap;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizeImage() {
        return prizeImage;
    }

    public void setPrizeImage(String prizeImage) {
        this.prizeImage = prizeImage;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setiWon(int iWon) {
        this.iWon = iWon;
    }

    public Bitmap getWinnerBitmap() {
        return winnerBitmap;
    }

    public void setWinnerBitmap(Bitmap winnerBitmap) {
        this.winnerBitmap = winnerBitmap;
    }
}
