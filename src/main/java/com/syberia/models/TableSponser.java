/*
 * Bundles one brand's name, tagline, image references and colour theme for reading. It also has a
 * single mutable slot for a Bitmap, which callers attach later through setBrandBitmap.
 */
package com.syberia.models;

import android.graphics.Bitmap;

/**
 * Class contains information of a brand
 */
public class TableSponser {
    private int id;
    private String name;
    private String brandImage;
    private String tagLine;
    private String logoImage;
    private String timerImage;
    /**
     * Null until setBrandBitmap is called; it is the only field this class lets callers change.
     */
    private Bitmap brandBitmap;
    private AppTheme appTheme;

    public AppTheme getAppTheme() {
        return appTheme;
    }

    public Bitmap getBrandBitmap() {
        return brandBitmap;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public int getId() {
        return id;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public String getName() {
        return name;
    }

    public String getTagLine() {
        return tagLine;
    }

    public String getTimerImage() {
        return timerImage;
    }

    /**
     * app theme of a brand
     */
    public class AppTheme {
        private String primaryColor;
        private String primaryDarkColor;

        public String getPrimaryColor() {
            return primaryColor;
        }

        public String getPrimaryDarkColor() {
            return primaryDarkColor;
        }
    }

    public void setBrandBitmap(Bitmap brandBitmap) {
        this.brandBitmap = brandBitmap;
    }
}
