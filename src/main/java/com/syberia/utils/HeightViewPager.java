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

    public HeightViewPager(Context context) {
        super(context);
    }

    public HeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int pageWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(pageWidth, 0), MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // A page that was removed since it was chosen no longer counts.
            View page = currentPage != null && currentPage.getParent() == this ? currentPage : null;
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isDecor(child) || (page != null && child != page)) {
                    continue;
                }
                child.measure(childWidthSpec, childHeightSpec);
                height = Math.max(height, child.getMeasuredHeight());
            }
            if (height > 0) {
                height += getPaddingTop() + getPaddingBottom();
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                    height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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
