// Stand-in for AndEngine's ScreenOrientation (org.andengine.engine.options), which no registry
// serves.
package org.andengine.engine.options;

import android.content.pm.ActivityInfo;

/**
 * The orientation a game activity keeps, with the activity setting that holds it.
 */
public enum ScreenOrientation {

    PORTRAIT_FIXED(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    private final int mActivityInfoOrientation;

    ScreenOrientation(int pActivityInfoOrientation) {
        this.mActivityInfoOrientation = pActivityInfoOrientation;
    }

    public int getActivityInfoOrientation() {
        return mActivityInfoOrientation;
    }
}
