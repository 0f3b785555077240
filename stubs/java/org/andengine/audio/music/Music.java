// Stand-in for AndEngine's Music (org.andengine.audio.music), which no registry serves.
package org.andengine.audio.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * A music track from a raw resource, played by a MediaPlayer that is opened on the first play().
 * A track that cannot be opened stays silent and never reports playing.
 */
public class Music {

    private static final String TAG = "Music";

    private final Context mContext;
    private final int mRawResourceId;
    private boolean mLooping;
    private MediaPlayer mMediaPlayer;

    public Music(MusicManager pMusicManager, Context pContext, int pRawResourceId) {
        this.mContext = pContext.getApplicationContext();
        this.mRawResourceId = pRawResourceId;
        pMusicManager.add(this);
    }

    public void setLooping(boolean pLooping) {
        this.mLooping = pLooping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(pLooping);
        }
    }

    public void play() {
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(mContext, mRawResourceId);
            if (mMediaPlayer == null) {
                Log.w(TAG, "Cannot open music resource " + mRawResourceId);
                return;
            }
            mMediaPlayer.setLooping(mLooping);
        }
        mMediaPlayer.start();
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
