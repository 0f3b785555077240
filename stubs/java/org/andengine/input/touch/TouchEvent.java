// Stand-in for AndEngine's TouchEvent (org.andengine.input.touch), which no registry serves.
package org.andengine.input.touch;

import android.view.MotionEvent;

/**
 * A touch on the game surface: its MotionEvent action and where it fell, in scene units.
 */
public class TouchEvent {

    private final int mAction;
    private final float mX;
    private final float mY;

    public TouchEvent(int pAction, float pX, float pY) {
        this.mAction = pAction;
        this.mX = pX;
        this.mY = pY;
    }

    public boolean isActionDown() {
        return mAction == MotionEvent.ACTION_DOWN;
    }
}
