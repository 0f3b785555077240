package com.syberia.utils.autoslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner slider that loops: after the last item comes the first again, in either direction.
 * With more than one item it moves to the next page by itself every few seconds while it is on
 * screen and not touched, and draws a row of dots at the bottom marking the current item. Pages
 * come from an ILoopAdapter and the items from updateData. Unless the layout fixes its height,
 * the slider is as tall as its tallest page and at least its minimum height.
 */
public class AutoLoopSlider extends FrameLayout {

    private static final long AUTO_SCROLL_INTERVAL_MS = 4000;
    /** How many times the items repeat in the pager; starting in the middle makes both ends far away. */
    private static final int LOOP_COUNT = 1000;

    private final ViewPager pager;
    private final List<Object> items = new ArrayList<>();
    private ILoopAdapter<Object> loopAdapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean touching;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotGap;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1 && !touching && isShown()) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
            scheduleAutoScroll();
        }
    };

    public AutoLoopSlider(Context context) {
        this(context, null);
    }

    public AutoLoopSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        dotGap = 8 * density;
    }

    /** Sets how pages are made and filled; call it before updateData. */
    @SuppressWarnings("unchecked")
    public <T> void setILoopAdapter(ILoopAdapter<T> adapter) {
        this.loopAdapter = (ILoopAdapter<Object>) adapter;
        if (!items.isEmpty()) {
            showItems();
        }
    }

    /** Shows data from its first item and restarts the automatic sliding. */
    public void updateData(List<?> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        showItems();
    }

    private void showItems() {
        pager.setAdapter(new LoopPagerAdapter());
        if (items.size() > 1) {
            pager.setCurrentItem(items.size() * (LOOP_COUNT / 2), false);
        }
        requestLayout();
        invalidate();
        scheduleAutoScroll();
    }

    private void scheduleAutoScroll() {
        handler.removeCallbacks(autoScroll);
        if (items.size() > 1 && getWindowToken() != null) {
            handler.postDelayed(autoScroll, AUTO_SCROLL_INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The slider holds still under a finger and waits a full interval after it lifts.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                handler.removeCallbacks(autoScroll);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                scheduleAutoScroll();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The pager adds its pages while it is measured, so their height is known only after a
        // first pass.
        super.onMeasure(widthMeasureSpec, exactHeight(heightMeasureSpec, tallestPage(widthMeasureSpec)));
        int measuredSpec = exactHeight(heightMeasureSpec, tallestPage(widthMeasureSpec));
        if (MeasureSpec.getSize(measuredSpec) != getMeasuredHeight()) {
            super.onMeasure(widthMeasureSpec, measuredSpec);
        }
    }

    /**
     * The height the slider takes for pages whose tallest is tallestPage: here at least the
     * minimum height.
     */
    protected int chooseHeight(int tallestPage) {
        return Math.max(tallestPage, getSuggestedMinimumHeight());
    }

    private int exactHeight(int heightMeasureSpec, int tallestPage) {
        int height = chooseHeight(tallestPage);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        return MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    }

    private int tallestPage(int widthMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
                - pager.getPaddingLeft() - pager.getPaddingRight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
        int tallest = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page with a fixed height in its layout is that tall; others take what they need.
            ViewGroup.LayoutParams params = page.getLayoutParams();
            int childHeightSpec = params != null && params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            page.measure(childWidthSpec, childHeightSpec);
            tallest = Math.max(tallest, page.getMeasuredHeight());
        }
        return tallest == 0 ? 0 : tallest + getPaddingTop() + getPaddingBottom();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = items.size();
        if (count < 2) {
            return;
        }
        int current = pager.getCurrentItem() % count;
        float rowWidth = count * 2 * dotRadius + (count - 1) * dotGap;
        float x = (getWidth() - rowWidth) / 2f + dotRadius;
        float y = getHeight() - getPaddingBottom() - dotGap - dotRadius;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == current ? Color.WHITE : Color.argb(128, 255, 255, 255));
            canvas.drawCircle(x, y, dotRadius, dotPaint);
            x += 2 * dotRadius + dotGap;
        }
    }

    /** Repeats the items LOOP_COUNT times; page n shows item n % item count. */
    private class LoopPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (loopAdapter == null) {
                return 0;
            }
            return items.size() > 1 ? items.size() * LOOP_COUNT : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % items.size();
            View page = loopAdapter.createView(container, LayoutInflater.from(getContext()), getContext());
            loopAdapter.bindItem(page, index, items.get(index));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
