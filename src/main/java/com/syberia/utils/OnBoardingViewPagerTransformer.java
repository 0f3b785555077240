package com.syberia.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer of the onboarding pager: the current page slides away to the left while the
 * next page waits beneath it, fading in and growing from a slightly smaller size. It is set with
 * reverse drawing order, so the page on the left is drawn on top.
 */
public class OnBoardingViewPagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            // Off screen.
            page.setAlpha(0f);
        } else if (position <= 0) {
            // The page on the left moves normally.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // The page on the right is held in place under the moving one.
            page.setAlpha(1f - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
