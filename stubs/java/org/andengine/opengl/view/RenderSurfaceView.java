// Stand-in for AndEngine's RenderSurfaceView (org.andengine.opengl.view), which no registry serves.
// There is no renderer: this is a plain View in the scene's background colour that sizes itself by
// the engine's resolution policy and hands its touches to the engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

/**
 * The game's surface on the screen.
 */
public class RenderSurfaceView extends View {

    private Engine mEngine;
    private IRendererListener mRendererListener;

    public RenderSurfaceView(Context pContext) {
        super(pContext);
    }

    public void setRenderer(Engine pEngine, IRendererListener pRendererListener) {
        this.mEngine = pEngine;
        this.mRendererListener = pRendererListener;
    }

    /**
     * Lets the resolution policy, which lives outside this view, set the measured size.
     */
    public void setMeasuredDimensionProxy(int pMeasuredWidth, int pMeasuredHeight) {
        setMeasuredDimension(pMeasuredWidth, pMeasuredHeight);
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        if (mEngine == null) {
            super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
            return;
        }
        mEngine.getEngineOptions().getResolutionPolicy().onMeasure(this, pWidthMeasureSpec, pHeightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int pWidth, int pHeight, int pOldWidth, int pOldHeight) {
        super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
        if (mRendererListener != null) {
            mRendererListener.onSurfaceChanged(this, pWidth, pHeight);
        }
    }

    @Override
    protected void onDraw(Canvas pCanvas) {
        super.onDraw(pCanvas);
        if (mEngine != null && mEngine.getScene() != null && mEngine.getScene().getBackground() != null) {
            pCanvas.drawColor(mEngine.getScene().getBackground().getColor());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent pMotionEvent) {
        return mEngine != null && mEngine.onTouchEvent(pMotionEvent);
    }
}
