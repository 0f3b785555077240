package com.syberia.utils.autoslider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of an auto-looping slider (AutoLoopSlider, AutoLoopLayout): createView makes
 * a page and bindItem fills it with the item at position of the list given to updateData.
 */
public interface ILoopAdapter<T> {

    View createView(ViewGroup parent, LayoutInflater inflater, Context context);

    void bindItem(View view, int position, T item);
}
