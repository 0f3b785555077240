// Stand-in for AndEngine's AnimatedSprite (org.andengine.entity.sprite), which no registry serves.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A sprite over a row of tiles that, while animated, shows the next tile every frame duration and
 * starts over after the last one.
 */
public class AnimatedSprite extends Sprite {

    private final int mTileCount;
    private int mCurrentTileIndex;
    private boolean mAnimationRunning;
    private float mFrameDurationSeconds;
    private float mSecondsInFrame;

    public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
                          VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        this.mTileCount = pTiledTextureRegion.getTileCount();
    }

    public void animate(long pFrameDurationMillis) {
        mFrameDurationSeconds = pFrameDurationMillis / 1000f;
        mSecondsInFrame = 0;
        mCurrentTileIndex = 0;
        mAnimationRunning = true;
    }

    /**
     * Keeps the tile being shown.
     */
    public void stopAnimation() {
        mAnimationRunning = false;
    }

    public boolean isAnimationRunning() {
        return mAnimationRunning;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (mAnimationRunning && mFrameDurationSeconds > 0) {
            mSecondsInFrame += pSecondsElapsed;
            while (mSecondsInFrame >= mFrameDurationSeconds) {
                mSecondsInFrame -= mFrameDurationSeconds;
                mCurrentTileIndex = (mCurrentTileIndex + 1) % mTileCount;
            }
        }
        super.onManagedUpdate(pSecondsElapsed);
    }
}
