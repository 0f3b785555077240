package com.syberia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager whose swiping can be turned off, so that pages change only from code, and whose
 * page-change animation can be slowed down or made instant with a duration factor.
 */
public class HomeViewPager extends ViewPager {

    private boolean pagingEnabled = true;
    private ScrollerCustomDuration scroller;

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    /**
     * With paging off, touches are neither intercepted nor handled, so the user cannot swipe;
     * setCurrentItem still works.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    /**
     * Multiplies the duration of every page change, e.g. 2 makes it twice as slow and 0 makes it
     * instant. It has no effect if the pager's scroller could not be replaced.
     */
    public void setScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.setScrollDurationFactor(factor);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    /**
     * ViewPager keeps its scroller in a private field, so the scaled one is put there by
     * reflection. If that fails the pager keeps its own scroller and normal speed.
     */
    private void installScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new ScrollerCustomDuration(getContext());
            field.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
            e.printStackTrace();
        }
    }

    /**
     * A Scroller that scales the duration of every scroll it starts. It eases out like the
     * ViewPager's own scroller.
     */
    private static class ScrollerCustomDuration extends Scroller {

        private static final Interpolator EASE_OUT = new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            }
        };

        private double scrollFactor = 1;

        ScrollerCustomDuration(Context context) {
            super(context, EASE_OUT);
        }

        void setScrollDurationFactor(double factor) {
            scrollFactor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
        }
    }
}
