package com.syberia.flappy_rush;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * One pillar of the course: a pipe hanging from the top and one standing up from the bottom, with
 * the gap between them. The pair is put in the scene when it is made, moves left with the scroll,
 * counts as passed once, and takes its pipes out of the scene on destroy. It carries the scroll
 * speed of its own pillar.
 */
public class PipePair {

    public static final float PIPE_WIDTH = 90;

    private final Scene mScene;
    private final Rectangle mTopPipe;
    private final Rectangle mBottomPipe;
    private final float mScrollSpeed;
    private final float mCameraWidth;
    private boolean mCleared;

    /**
     * pHeightTop is the height of the top pipe and pStartX the x of the pair's left edge, both in
     * game pixels; the bottom pipe reaches from the end of the gap to the bottom of the scene.
     */
    public PipePair(int pHeightTop, VertexBufferObjectManager pVertexBufferObjectManager, Scene pScene, int pGapSize,
                    int pStartX, float pScrollSpeed, float pCameraWidth) {
        mScene = pScene;
        mScrollSpeed = pScrollSpeed;
        mCameraWidth = pCameraWidth;
        float bottomPipeY = pHeightTop + pGapSize;
        mTopPipe = new Rectangle(pStartX, 0, PIPE_WIDTH, pHeightTop, pVertexBufferObjectManager);
        mBottomPipe = new Rectangle(pStartX, bottomPipeY, PIPE_WIDTH,
                Math.max(0, FlappyGameActivity.CAMERA_HEIGHT - bottomPipeY), pVertexBufferObjectManager);
        mScene.attachChild(mTopPipe);
        mScene.attachChild(mBottomPipe);
    }

    public float getPipe_X_position() {
        return mTopPipe.getX();
    }

    public float getSCROLL_SPEED() {
        return mScrollSpeed;
    }

    public void move(float pScrollSpeed) {
        float x = mTopPipe.getX() - pScrollSpeed;
        mTopPipe.setX(x);
        mBottomPipe.setX(x);
    }

    /**
     * True once the pair has come in from the right edge of the screen, when the next pair can be
     * placed behind it.
     */
    public boolean isSpawnPossible() {
        return getPipe_X_position() < mCameraWidth;
    }

    public boolean collidesWith(RectangularShape pBird) {
        return mTopPipe.collidesWith(pBird) || mBottomPipe.collidesWith(pBird);
    }

    /**
     * True on the one frame when the pair's right edge has moved past the bird's left edge
     * (Bird.BIRD_X shifted by pBirdXOffset); false before and after, so a pair scores once.
     */
    public boolean isCleared(float pBirdXOffset) {
        if (!mCleared && getPipe_X_position() + PIPE_WIDTH < Bird.BIRD_X + pBirdXOffset) {
            mCleared = true;
            return true;
        }
        return false;
    }

    public void destroy() {
        mScene.detachChild(mTopPipe);
        mScene.detachChild(mBottomPipe);
    }
}
