package com.syberia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that can wrap its height around its pages. By default it is as tall as its tallest
 * page; after reMeasureCurrentPage it is as tall as the page at that position, so the pager
 * grows or shrinks as pages of different heights are selected. A fixed (exact) height from the
 * layout is kept as it is.
 */
public class HeightViewPager extends ViewPager {

    /** The page that decides the height, or null to use the tallest page. */
    private View currentPage;

    public HeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // ViewPager adds its pages while it is measured, so their height is known only after a
        // first pass.
        super.onMeasure(widthMeasureSpec, pageHeightSpec(widthMeasureSpec, heightMeasureSpec));
        int measuredSpec = pageHeightSpec(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getSize(measuredSpec) != getMeasuredHeight()) {
            super.onMeasure(widthMeasureSpec, measuredSpec);
        }
    }

    /**
     * An exact height spec for the deciding page (or the tallest), or heightMeasureSpec itself
     * while there are no pages.
     */
    private int pageHeightSpec(int widthMeasureSpec, int heightMeasureSpec) {
        int pageWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(pageWidth, 0), MeasureSpec.EXACTLY);
        // A page that was removed since it was chosen no longer counts.
        View page = currentPage != null && currentPage.getParent() == this ? currentPage : null;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDecor(child) || (page != null && child != page)) {
                continue;
            }
            // A page with a fixed height in its layout is that tall; others take what they need.
            int childHeightSpec = child.getLayoutParams().height > 0
                    ? MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (height == 0) {
            return heightMeasureSpec;
        }
        height += getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        return MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    }

    /**
     * Makes the page at position decide the pager's height and measures again. Call it when a
     * page is selected.
     */
    public void reMeasureCurrentPage(int position) {
        currentPage = findPageAt(position);
        requestLayout();
    }

    /**
     * ViewPager does not tell which child shows which position, but it lays page n out at
     * n * (page width + page margin) from the left padding; the child nearest that place is taken.
     */
    private View findPageAt(int position) {
        int clientWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (clientWidth <= 0) {
            return null;
        }
        int expectedLeft = getPaddingLeft() + position * (clientWidth + getPageMargin());
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDecor(child)) {
                continue;
            }
            int distance = Math.abs(child.getLeft() - expectedLeft);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        return nearestDistance <= clientWidth / 2 ? nearest : null;
    }

    private static boolean isDecor(View child) {
        return child.getLayoutParams() instanceof ViewPager.LayoutParams
                && ((ViewPager.LayoutParams) child.getLayoutParams()).isDecor;
    }
}
