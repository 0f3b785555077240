package com.syberia.flappy_rush;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes the flappy game's camera to the screen.
 */
public class ScreenSizeHelper {

    /**
     * The camera width, in game units, that gives a camera of pCameraHeight the screen's portrait
     * aspect ratio. For example a 1080 x 1920 screen and a height of 850 give 478.125.
     */
    public static float calculateScreenWidth(Context pContext, float pCameraHeight) {
        DisplayMetrics displayMetrics = pContext.getResources().getDisplayMetrics();
        // The games are fixed to portrait, so the shorter side is the width whatever the current
        // orientation.
        int shortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int longSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        return pCameraHeight * shortSide / longSide;
    }
}
