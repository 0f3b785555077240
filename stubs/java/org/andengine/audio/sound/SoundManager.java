// Stand-in for AndEngine's SoundManager (org.andengine.audio.sound), which no registry serves.
package org.andengine.audio.sound;

import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Holds the sound pool that the game's short sounds are loaded into and played from. The engine
 * pauses it while the game is paused and releases it when the game ends.
 */
public class SoundManager {

    private static final int MAX_SIMULTANEOUS_STREAMS = 5;

    private final SoundPool mSoundPool;

    public SoundManager() {
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(MAX_SIMULTANEOUS_STREAMS)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
    }

    SoundPool getSoundPool() {
        return mSoundPool;
    }

    public void onPause() {
        mSoundPool.autoPause();
    }

    public void onResume() {
        mSoundPool.autoResume();
    }

    public void release() {
        mSoundPool.release();
    }
}
