package com.syberia.utils.autoslider;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The looping promotion slider of the home, game and list screens. It is an AutoLoopSlider that
 * also knows which kind of banner it shows (the same bannerType that picks the page layout in
 * CommonFunctions.setPromotionalSlider): the small (3) and invite (4) banners take the height of
 * their pages, while the others stay at least as tall as the minimum height the screens set.
 */
public class AutoLoopLayout extends AutoLoopSlider {

    private static final int BANNER_SMALL = 3;
    private static final int BANNER_INVITE = 4;

    private int bannerType;

    public AutoLoopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
        requestLayout();
    }

    @Override
    protected int chooseHeight(int tallestPage) {
        if ((bannerType == BANNER_SMALL || bannerType == BANNER_INVITE) && tallestPage > 0) {
            return tallestPage;
        }
        return super.chooseHeight(tallestPage);
    }
}
