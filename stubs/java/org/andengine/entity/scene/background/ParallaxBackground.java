// Stand-in for AndEngine's ParallaxBackground (org.andengine.entity.scene.background), which no
// registry serves. There is no renderer: the background keeps only its colour.
package org.andengine.entity.scene.background;

import android.graphics.Color;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * A scene background of one colour (red, green and blue from 0 to 1). The scene calls onUpdate
 * once a frame; games subclass it to move the parallax value.
 */
public class ParallaxBackground implements IUpdateHandler {

    private final int mColor;

    public ParallaxBackground(float pRed, float pGreen, float pBlue) {
        this.mColor = Color.rgb(Math.round(pRed * 255), Math.round(pGreen * 255), Math.round(pBlue * 255));
    }

    public int getColor() {
        return mColor;
    }

    /**
     * No layers are drawn, so the offset moves nothing.
     */
    public void setParallaxValue(float pParallaxValue) {
    }

    /**
     * The plain background does not move by itself.
     */
    @Override
    public void onUpdate(float pSecondsElapsed) {
    }
}
