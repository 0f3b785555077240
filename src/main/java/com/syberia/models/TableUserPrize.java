package com.syberia.models;

/**
 * Describes one prize a user holds: a gift name, images, a lottery number, a category, a prize
 * count stored as a String and an is_claimed int. All fields are private with no setters, so this
 * class never assigns them itself.
 */
public class TableUserPrize {
    private String gift_name;
    private String image;
    private String lottery_no;
    private int is_claimed;
    private String bannerImage;
    private String prize_count;
    private String categoryName;

    public String getBannerImage() {
        return bannerImage;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getImage() {
        return image;
    }

    public int getIs_claimed() {
        return is_claimed;
    }

    public String getLottery_no() {
        return lottery_no;
    }

    public String getPrize_count() {
        return prize_count;
    }
}
