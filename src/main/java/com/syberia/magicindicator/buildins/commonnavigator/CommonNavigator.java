/*
 * Builds its views from the adapter whenever setAdapter or setAdjustMode (with an adapter) runs,
 * then takes its page events from MagicIndicator. Each layout measures where the titles lie, hands
 * those rectangles to the indicator and scrolls the strip to the selected title. Page events move
 * the indicator, switch the titles between selected, leaving, entering and deselected, and keep
 * the strip scrolled. selectedIndex and scrollState carry over rebuilds and layouts. Scrolling
 * needs a layout first, because title positions are only known after one.
 */
package com.syberia.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.syberia.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.syberia.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.syberia.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of tab titles with an indicator beneath them, both from a CommonNavigatorAdapter, that
 * follows a pager through a MagicIndicator. In adjust mode the titles share the width equally;
 * otherwise each is as wide as its text and the strip scrolls to keep the selected title in
 * the middle.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    /**
     * Each title's rectangle in the title container's coordinates, refilled on every layout and
     * emptied by each rebuild; while empty, scrollToTitle does nothing.
     */
    private final List<Rect> titleBounds = new ArrayList<>();
    /**
     * Set even before any views exist, so a page selected before setAdapter is shown as selected
     * once build runs.
     */
    private int selectedIndex;
    /**
     * While this is not idle, onPageScrolled places the titles and indicator, so onPageSelected
     * and onLayout leave them alone.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Without an adapter the mode is only stored and takes effect at the next setAdapter.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        if (adapter != null) {
            build();
        }
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    /** Makes the titles and the indicator anew from the adapter. */
    private void build() {
        removeAllViews();
        titleBounds.clear();
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        // An indicator that is not a View still gets position data and page events but is never
        // shown.
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            // Added first, so the titles are drawn over it.
            content.addView((View) indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            if (title instanceof View) {
                // Width 0 with weight 1 gives each title an equal share: four titles in 360 px get
                // 90 px each.
                LinearLayout.LayoutParams params = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, params);
            }
        }
        content.addView(titleContainer, new FrameLayout.LayoutParams(
                adjustMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // With no scroll view, scrollToTitle returns at once, since all titles already fit.
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            // A strip narrower than the navigator still fills it.
            scrollView.setFillViewport(true);
            scrollView.addView(content, new HorizontalScrollView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Gives the new titles their selected and deselected states before the first page event
        // arrives.
        updateTitles(selectedIndex, 0f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        // Rebuilt on every layout because titles sized to their text move when text or width
        // changes.
        titleBounds.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            titleBounds.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        if (indicator != null) {
            // The indicator gets its own list, so clearing titleBounds on the next layout leaves
            // its data intact.
            indicator.onPositionDataProvide(new ArrayList<>(titleBounds));
            // Only when idle is the indicator placed squarely on the selected title; mid-scroll
            // the next onPageScrolled places it.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                indicator.onPageSelected(selectedIndex);
                indicator.onPageScrolled(selectedIndex, 0f, 0);
            }
        }
        scrollToTitle(selectedIndex, 0f);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleContainer == null) {
            return;
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        updateTitles(position, positionOffset);
        scrollToTitle(position, positionOffset);
    }

    public void onPageSelected(int position) {
        selectedIndex = position;
        if (titleContainer == null) {
            return;
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        // With no scroll to follow, the titles are set at once.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            updateTitles(position, 0f);
            scrollToTitle(position, 0f);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    /**
     * The indicator is offset of the way from the title at position to the next: that title is
     * leaving, the next is entering, and the others are not selected.
     */
    private void updateTitles(int position, float offset) {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            // For position 1 and offset 0.3 with four titles, title 1 leaves at 0.3, title 2
            // enters at 0.3, and titles 0 and 3 are deselected; at offset 0 title 1 is simply
            // selected.
            if (i == position && offset == 0f) {
                title.onSelected(i, count);
            } else if (i == position) {
                title.onLeave(i, count, offset, true);
            } else if (i == position + 1 && offset > 0f) {
                title.onEnter(i, count, offset, true);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    /** Keeps the indicator's place in the middle of a scrolling strip. */
    private void scrollToTitle(int position, float offset) {
        // An out-of-range position, or no layout yet, leaves the scroll where it is.
        if (scrollView == null || position < 0 || position >= titleBounds.size()) {
            return;
        }
        Rect from = titleBounds.get(position);
        // For the last title the next one is itself, so the centre does not move with the offset.
        Rect to = titleBounds.get(Math.min(position + 1, titleBounds.size() - 1));
        // From a centre of 100 to 220 at offset 0.25 gives 130; in a 360 px navigator that scrolls
        // to -50, which HorizontalScrollView clamps to 0.
        float centre = from.centerX() + (to.centerX() - from.centerX()) * offset;
        scrollView.scrollTo((int) (centre - getWidth() / 2f), 0);
    }
}
