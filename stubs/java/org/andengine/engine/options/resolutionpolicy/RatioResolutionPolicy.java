// Stand-in for AndEngine's RatioResolutionPolicy (org.andengine.engine.options.resolutionpolicy),
// which no registry serves.
package org.andengine.engine.options.resolutionpolicy;

import android.view.View;

import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Sizes the game surface to the largest rectangle of the given width to height ratio that fits
 * the space its parent offers, so the game is never stretched.
 */
public class RatioResolutionPolicy {

    private final float mRatio;

    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
        this.mRatio = pWidthRatio / pHeightRatio;
    }

    public void onMeasure(RenderSurfaceView pRenderSurfaceView, int pWidthMeasureSpec, int pHeightMeasureSpec) {
        int specWidth = View.MeasureSpec.getSize(pWidthMeasureSpec);
        int specHeight = View.MeasureSpec.getSize(pHeightMeasureSpec);
        int width;
        int height;
        // An unbounded or too tall space keeps the full width; a too wide one keeps the full height.
        if (specHeight == 0 || (float) specWidth / specHeight < mRatio) {
            width = specWidth;
            height = Math.round(specWidth / mRatio);
        } else {
            height = specHeight;
            width = Math.round(specHeight * mRatio);
        }
        pRenderSurfaceView.setMeasuredDimensionProxy(width, height);
    }
}
