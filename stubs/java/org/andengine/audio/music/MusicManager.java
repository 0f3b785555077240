// Stand-in for AndEngine's MusicManager (org.andengine.audio.music), which no registry serves.
package org.andengine.audio.music;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the game's music tracks, so that the engine can pause the ones playing while the game is
 * paused, go on with them afterwards and release them all when the game ends.
 */
public class MusicManager {

    private final List<Music> mMusics = new ArrayList<>();
    private final List<Music> mPausedMusics = new ArrayList<>();

    void add(Music pMusic) {
        mMusics.add(pMusic);
    }

    public void onPause() {
        for (Music music : mMusics) {
            if (music.isPlaying()) {
                music.pause();
                mPausedMusics.add(music);
            }
        }
    }

    public void onResume() {
        for (Music music : mPausedMusics) {
            music.play();
        }
        mPausedMusics.clear();
    }

    public void release() {
        for (Music music : mMusics) {
            music.release();
        }
        mMusics.clear();
        mPausedMusics.clear();
    }
}
