/*
 * Snaps a fling to a single item: the child whose centre lies nearest the view's centre along the
 * scroll axis is found, and the list smooth-scrolls one adapter position forward or back by the
 * sign of the velocity. When no layout manager, adapter, child or adapter position is available,
 * the normal fling runs instead.
 */
package com.syberia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView in which a fling moves exactly one item: it scrolls to the neighbour of the item
 * nearest the centre, in the direction of the fling, however fast the fling was.
 */
public class SnappyRecyclerView extends RecyclerView {

    public SnappyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        LayoutManager layoutManager = getLayoutManager();
        Adapter adapter = getAdapter();
        View centre = findCentreChild();
        if (layoutManager == null || adapter == null || centre == null) {
            return super.fling(velocityX, velocityY);
        }
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        // False reports the fling as unhandled, so no scroll starts.
        if (velocity == 0) {
            return false;
        }
        int position = getChildAdapterPosition(centre);
        if (position == NO_POSITION) {
            return super.fling(velocityX, velocityY);
        }
        int target = velocity > 0 ? position + 1 : position - 1;
        // Clamps to the list, e.g. centre item 9 of 10 with a positive fling gives 10, which
        // becomes 9, so the list stays put.
        target = Math.max(0, Math.min(target, adapter.getItemCount() - 1));
        smoothScrollToPosition(target);
        return true;
    }

    private View findCentreChild() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        boolean horizontal = layoutManager.canScrollHorizontally();
        int centre = horizontal ? getWidth() / 2 : getHeight() / 2;
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childCentre = horizontal ? (child.getLeft() + child.getRight()) / 2 : (child.getTop() + child.getBottom()) / 2;
            int distance = Math.abs(childCentre - centre);
            // Strict comparison keeps the earlier child when two are equally near.
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        return nearest;
    }
}
