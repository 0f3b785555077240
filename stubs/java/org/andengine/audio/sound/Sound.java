// Stand-in for AndEngine's Sound (org.andengine.audio.sound), which no registry serves.
package org.andengine.audio.sound;

import android.content.Context;

/**
 * A short sound from a raw resource, loaded into the sound manager's pool. The pool loads in the
 * background: a play() before the load has finished is silent, as with any SoundPool.
 */
public class Sound {

    private final SoundManager mSoundManager;
    private final int mSoundID;

    public Sound(SoundManager pSoundManager, Context pContext, int pRawResourceId) {
        this.mSoundManager = pSoundManager;
        this.mSoundID = pSoundManager.getSoundPool().load(pContext, pRawResourceId, 1);
    }

    public void play() {
        mSoundManager.getSoundPool().play(mSoundID, 1f, 1f, 1, 0, 1f);
    }
}
