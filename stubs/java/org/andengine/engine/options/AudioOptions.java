// Stand-in for AndEngine's AudioOptions (org.andengine.engine.options), which no registry serves.
package org.andengine.engine.options;

/**
 * Whether the engine should make a sound manager (short effects) and a music manager (longer
 * tracks) for the game.
 */
public class AudioOptions {

    private boolean mNeedsSound;
    private boolean mNeedsMusic;

    public boolean needsSound() {
        return mNeedsSound;
    }

    public AudioOptions setNeedsSound(boolean pNeedsSound) {
        this.mNeedsSound = pNeedsSound;
        return this;
    }

    public boolean needsMusic() {
        return mNeedsMusic;
    }

    public AudioOptions setNeedsMusic(boolean pNeedsMusic) {
        this.mNeedsMusic = pNeedsMusic;
        return this;
    }
}
