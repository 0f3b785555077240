package com.syberia.magicindicator.buildins;

import android.content.Context;

/**
 * Unit conversions for the tab indicator.
 */
public final class UIUtil {

    private UIUtil() {
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
