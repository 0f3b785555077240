package com.syberia.flappy_rush;

import android.graphics.Color;
import android.graphics.Typeface;

import com.syberia.crownit.R;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundManager;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The resources of the practice game: the bird's three wing frames and its perch, the fonts of
 * the scene's texts, and the flap, score and hit sounds. Sizes are in game pixels of the 850 high
 * camera.
 */
public class PracticeResourceManager {

    protected final BaseGameActivity mActivity;

    public TiledTextureRegion mBirdTextureRegion;
    public TextureRegion mBranchTextureRegion;
    public Font mFont;
    public Font mSmallFont;
    public Sound mFlapSound;
    public Sound mScoreSound;
    public Sound mDieSound;

    public PracticeResourceManager(BaseGameActivity pActivity) {
        mActivity = pActivity;
    }

    /**
     * Needs the engine made with sound in its options.
     */
    public void createResources() {
        mBirdTextureRegion = new TiledTextureRegion(56, 40, 3);
        mBranchTextureRegion = new TextureRegion(110, 22);

        mFont = new Font(Typeface.DEFAULT_BOLD, 64, Color.WHITE);
        mSmallFont = new Font(Typeface.DEFAULT_BOLD, 28, Color.WHITE);

        SoundManager soundManager = mActivity.getEngine().getSoundManager();
        mFlapSound = new Sound(soundManager, mActivity, R.raw.flappy_flap);
        mScoreSound = new Sound(soundManager, mActivity, R.raw.coin);
        mDieSound = new Sound(soundManager, mActivity, R.raw.flappy_hit);
    }
}
