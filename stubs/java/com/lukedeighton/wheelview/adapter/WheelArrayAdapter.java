// Stand-in for WheelView (com.lukedeighton:wheelview), which no registry here serves. Only the
// members the app calls are present.
package com.lukedeighton.wheelview.adapter;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Supplies the items of a {@link com.lukedeighton.wheelview.WheelView} from a list: one item per
 * element, each drawn with the drawable that {@link #getDrawable(int)} makes for its position.
 */
public abstract class WheelArrayAdapter<T> {

    private final List<T> items;

    public WheelArrayAdapter(List<T> items) {
        this.items = items;
    }

    /** The drawable shown for the item at {@code position}. */
    public abstract Drawable getDrawable(int position);

    public int getCount() {
        return items.size();
    }
}
