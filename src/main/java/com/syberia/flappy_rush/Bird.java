package com.syberia.flappy_rush;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The player's bird: an animated sprite at a fixed x that falls under gravity once a run starts
 * and is lifted by each flap. Speeds are in game pixels per frame, like the pipes' scroll speed.
 */
public class Bird {

    /**
     * Left edge of the bird in the scene. The bird never moves sideways; the pipes come to it.
     */
    public static final float BIRD_X = 100;
    public static final float START_Y = 330;

    private static final float GRAVITY = 0.7f;
    private static final float FLAP_VELOCITY = -11f;
    private static final float MAX_FALL_VELOCITY = 14f;
    private static final long WING_FRAME_MILLIS = 100;

    private final AnimatedSprite mSprite;
    private final Sound mFlapSound;
    private float mVelocity;

    public Bird(TiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, Sound pFlapSound) {
        mSprite = new AnimatedSprite(BIRD_X, START_Y, pTextureRegion, pVertexBufferObjectManager);
        mFlapSound = pFlapSound;
        mSprite.animate(WING_FRAME_MILLIS);
    }

    public AnimatedSprite getSprite() {
        return mSprite;
    }

    /**
     * Gives the bird its upward speed. pAnimate starts the wings beating again when they were
     * stopped; pWithSound plays the flap sound.
     */
    public void flap(boolean pAnimate, boolean pWithSound) {
        if (pAnimate && !mSprite.isAnimationRunning()) {
            mSprite.animate(WING_FRAME_MILLIS);
        }
        mVelocity = FLAP_VELOCITY;
        if (pWithSound) {
            mFlapSound.play();
        }
    }

    /**
     * One frame of flight: gravity adds to the fall speed up to its limit, and the bird cannot
     * rise above the top of the scene. Returns the y of the bird's lower edge, which the games
     * compare with their floor.
     */
    public float move() {
        mVelocity = Math.min(mVelocity + GRAVITY, MAX_FALL_VELOCITY);
        float y = mSprite.getY() + mVelocity;
        if (y < 0) {
            y = 0;
            mVelocity = 0;
        }
        mSprite.setY(y);
        return y + mSprite.getHeight();
    }

    /**
     * Back to the start of a run: at rest on its perch, wings beating.
     */
    public void restart() {
        mVelocity = 0;
        mSprite.setPosition(BIRD_X, START_Y);
        mSprite.animate(WING_FRAME_MILLIS);
    }
}
