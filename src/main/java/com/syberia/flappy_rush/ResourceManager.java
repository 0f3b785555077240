package com.syberia.flappy_rush;

import com.syberia.crownit.R;

import org.andengine.audio.music.Music;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The resources of the live game: those of the practice game and the background music, which
 * loops from the moment the resources are made. The engine pauses it while the game is paused.
 */
public class ResourceManager extends PracticeResourceManager {

    public Music mMusic;

    public ResourceManager(BaseGameActivity pActivity) {
        super(pActivity);
    }

    /**
     * Needs the engine made with sound and music in its options.
     */
    @Override
    public void createResources() {
        super.createResources();
        mMusic = new Music(mActivity.getEngine().getMusicManager(), mActivity, R.raw.flappy_music);
        mMusic.setLooping(true);
        mMusic.play();
    }
}
