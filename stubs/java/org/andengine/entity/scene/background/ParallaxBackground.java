// Stand-in for AndEngine's ParallaxBackground (org.andengine.entity.scene.background), which no
// registry serves. There is no renderer: the background keeps its colour and its scroll offset.
package org.andengine.entity.scene.background;

import android.graphics.Color;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * A scene background of one colour (red, green and blue from 0 to 1) whose layers scroll by the
 * parallax value. The scene calls onUpdate once a frame; games subclass it to move the value.
 */
public class ParallaxBackground implements IUpdateHandler {

    private final int mColor;
    private float mParallaxValue;

    public ParallaxBackground(float pRed, float pGreen, float pBlue) {
        this.mColor = Color.rgb(Math.round(pRed * 255), Math.round(pGreen * 255), Math.round(pBlue * 255));
    }

    public int getColor() {
        return mColor;
    }

    public void setParallaxValue(float pParallaxValue) {
        this.mParallaxValue = pParallaxValue;
    }

    /**
     * The plain background does not move by itself: the offset changes only through
     * setParallaxValue.
     */
    @Override
    public void onUpdate(float pSecondsElapsed) {
    }

    @Override
    public void reset() {
        mParallaxValue = 0;
    }
}
