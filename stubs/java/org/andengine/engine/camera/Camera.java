// Stand-in for AndEngine's Camera (org.andengine.engine.camera), which no registry serves. There
// is no renderer: the camera only holds the part of the scene that the screen shows.
package org.andengine.engine.camera;

/**
 * The rectangle of the scene, in game units, that fills the screen. The engine calls onUpdate once
 * a frame; games subclass the camera to do their per-frame work there.
 */
public class Camera {

    private final float mXMin;
    private final float mYMin;
    private final float mWidth;
    private final float mHeight;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        this.mXMin = pX;
        this.mYMin = pY;
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    /**
     * Called by the engine once a frame. A plain camera neither follows an entity nor carries a
     * HUD here, so it has nothing of its own to move.
     */
    public void onUpdate(float pSecondsElapsed) {
    }
}
