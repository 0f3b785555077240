package com.syberia.utils;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A layout manager that shows its items as a gallery in one row (or column): the selected item
 * sits in the centre with its neighbours at the sides, the list scrolls only until the first or
 * last item is centred, and after every scroll the item nearest the centre is snapped to it and
 * reported as selected. An ItemTransformer can restyle each item from its distance to the centre.
 */
public class GalleryLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    /** Changes an item from its offset to the centre, in item sizes (0 centred, -1 one to the left/top). */
    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View child, int position);
    }

    private final int orientation;
    private final OrientationHelper helper;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    /** The position to centre on the next layout, or NO_POSITION to keep the current place. */
    private int pendingPosition = RecyclerView.NO_POSITION;
    /** The last position reported to the listener. */
    private int selectedPosition = RecyclerView.NO_POSITION;

    private final Runnable dispatchSelection = new Runnable() {
        @Override
        public void run() {
            dispatchSelectionIfChanged();
        }
    };

    public GalleryLayoutManager(int orientation) {
        this.orientation = orientation;
        this.helper = OrientationHelper.createOrientationHelper(this, orientation);
    }

    /**
     * Becomes the layout manager of recyclerView, snaps it to the centre and starts at
     * selectedPosition.
     */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        this.pendingPosition = Math.max(selectedPosition, 0);
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dispatchSelectionIfChanged();
                }
            }
        });
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // A new list starts again at its first item and reports it; the first list keeps the start position.
        removeAllViews();
        if (oldAdapter != null || pendingPosition == RecyclerView.NO_POSITION) {
            pendingPosition = 0;
        }
        selectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        int anchorPosition;
        int anchorStart;
        View centreChild = getChildCount() > 0 ? findCentreView() : null;
        if (pendingPosition != RecyclerView.NO_POSITION || centreChild == null) {
            anchorPosition = pendingPosition != RecyclerView.NO_POSITION ? pendingPosition : 0;
            anchorStart = Integer.MIN_VALUE;
        } else {
            anchorPosition = getPosition(centreChild);
            anchorStart = helper.getDecoratedStart(centreChild);
        }
        anchorPosition = Math.max(0, Math.min(anchorPosition, itemCount - 1));
        pendingPosition = RecyclerView.NO_POSITION;

        detachAndScrapAttachedViews(recycler);
        View anchor = addAndMeasure(recycler, anchorPosition, true);
        if (anchorStart == Integer.MIN_VALUE) {
            anchorStart = centre() - helper.getDecoratedMeasurement(anchor) / 2;
        }
        place(anchor, anchorStart);
        fillTowardsEnd(recycler, itemCount);
        fillTowardsStart(recycler);
        transformItems();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (recyclerView != null && (selectedPosition == RecyclerView.NO_POSITION
                || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)) {
            // Posted, as the listener may start a scroll, which must not happen inside a layout.
            recyclerView.removeCallbacks(dispatchSelection);
            recyclerView.post(dispatchSelection);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            // Ends with the target in the centre rather than just inside the edge.
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        int direction = targetPosition < getPosition(getChildAt(0)) ? -1 : 1;
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    /**
     * Moves the items by delta, adding the ones that come in and recycling the ones that leave;
     * the first and last item can come no further than the centre.
     */
    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        int itemCount = state.getItemCount();
        if (delta > 0) {
            fillTowardsEnd(recycler, itemCount, delta);
            View last = getChildAt(getChildCount() - 1);
            if (getPosition(last) == itemCount - 1) {
                delta = Math.min(delta, Math.max(0, childCentre(last) - centre()));
            }
        } else {
            fillTowardsStart(recycler, delta);
            View first = getChildAt(0);
            if (getPosition(first) == 0) {
                delta = Math.max(delta, Math.min(0, childCentre(first) - centre()));
            }
        }
        helper.offsetChildren(-delta);
        recycleOutOfView(recycler);
        transformItems();
        return delta;
    }

    private void fillTowardsEnd(RecyclerView.Recycler recycler, int itemCount) {
        fillTowardsEnd(recycler, itemCount, 0);
    }

    /** Adds items after the last one until the space that scrolling by delta shows is covered. */
    private void fillTowardsEnd(RecyclerView.Recycler recycler, int itemCount, int delta) {
        View last = getChildAt(getChildCount() - 1);
        while (helper.getDecoratedEnd(last) - delta < helper.getEndAfterPadding()
                && getPosition(last) < itemCount - 1) {
            int end = helper.getDecoratedEnd(last);
            last = addAndMeasure(recycler, getPosition(last) + 1, true);
            place(last, end);
        }
    }

    private void fillTowardsStart(RecyclerView.Recycler recycler) {
        fillTowardsStart(recycler, 0);
    }

    /** Adds items before the first one until the space that scrolling by delta (negative) shows is covered. */
    private void fillTowardsStart(RecyclerView.Recycler recycler, int delta) {
        View first = getChildAt(0);
        while (helper.getDecoratedStart(first) - delta > helper.getStartAfterPadding()
                && getPosition(first) > 0) {
            int start = helper.getDecoratedStart(first);
            first = addAndMeasure(recycler, getPosition(first) - 1, false);
            place(first, start - helper.getDecoratedMeasurement(first));
        }
    }

    private void recycleOutOfView(RecyclerView.Recycler recycler) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (helper.getDecoratedEnd(child) < helper.getStartAfterPadding()
                    || helper.getDecoratedStart(child) > helper.getEndAfterPadding()) {
                removeAndRecycleView(child, recycler);
            }
        }
    }

    private View addAndMeasure(RecyclerView.Recycler recycler, int position, boolean atEnd) {
        View child = recycler.getViewForPosition(position);
        if (atEnd) {
            addView(child);
        } else {
            addView(child, 0);
        }
        measureChildWithMargins(child, 0, 0);
        return child;
    }

    /** Lays child out from start along the scroll axis, centred across it. */
    private void place(View child, int start) {
        int size = helper.getDecoratedMeasurement(child);
        int otherSize = helper.getDecoratedMeasurementInOther(child);
        if (orientation == HORIZONTAL) {
            int space = getHeight() - getPaddingTop() - getPaddingBottom();
            int top = getPaddingTop() + (space - otherSize) / 2;
            layoutDecoratedWithMargins(child, start, top, start + size, top + otherSize);
        } else {
            int space = getWidth() - getPaddingLeft() - getPaddingRight();
            int left = getPaddingLeft() + (space - otherSize) / 2;
            layoutDecoratedWithMargins(child, left, start, left + otherSize, start + size);
        }
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = helper.getDecoratedMeasurement(child);
            float fraction = size == 0 ? 0f : (childCentre(child) - centre()) / (float) size;
            itemTransformer.transformItem(this, child, fraction);
        }
    }

    private void dispatchSelectionIfChanged() {
        View centreChild = findCentreView();
        if (centreChild == null || recyclerView == null) {
            return;
        }
        int position = getPosition(centreChild);
        if (position != selectedPosition) {
            selectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(recyclerView, centreChild, position);
            }
        }
    }

    private View findCentreView() {
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(childCentre(child) - centre());
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    private int centre() {
        return helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
    }

    private int childCentre(View child) {
        return helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2;
    }
}
