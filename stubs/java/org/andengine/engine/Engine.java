// Stand-in for AndEngine's Engine (org.andengine.engine), which no registry serves. There is no
// renderer and no update thread: the update loop is a Handler tick on the main thread, about 60
// times a second, so the games' per-frame work and their UI calls share one thread.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Runs a game: while started it updates the camera and then the scene once a frame with the
 * seconds since the previous frame, and it hands the surface's touches to the scene in scene
 * units. It also owns the sound and music managers that the options ask for.
 */
public class Engine {

    private static final long FRAME_MILLIS = 1000 / 60;

    private final EngineOptions mEngineOptions;
    private final Camera mCamera;
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final SoundManager mSoundManager;
    private final MusicManager mMusicManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Scene mScene;
    private boolean mRunning;
    private long mLastTickMillis;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            float secondsElapsed = (now - mLastTickMillis) / 1000f;
            mLastTickMillis = now;
            onUpdate(secondsElapsed);
            if (mRunning) {
                mHandler.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public Engine(EngineOptions pEngineOptions) {
        this.mEngineOptions = pEngineOptions;
        this.mCamera = pEngineOptions.getCamera();
        this.mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
        this.mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
    }

    public EngineOptions getEngineOptions() {
        return mEngineOptions;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene pScene) {
        this.mScene = pScene;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public SoundManager getSoundManager() {
        if (mSoundManager == null) {
            throw new IllegalStateException("To enable the SoundManager, set needsSound in the EngineOptions");
        }
        return mSoundManager;
    }

    public MusicManager getMusicManager() {
        if (mMusicManager == null) {
            throw new IllegalStateException("To enable the MusicManager, set needsMusic in the EngineOptions");
        }
        return mMusicManager;
    }

    /**
     * Starts the frame loop and the audio that stop() paused. Starting a running engine does
     * nothing.
     */
    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        if (mSoundManager != null) {
            mSoundManager.onResume();
        }
        if (mMusicManager != null) {
            mMusicManager.onResume();
        }
        mLastTickMillis = SystemClock.uptimeMillis();
        mHandler.postDelayed(mTick, FRAME_MILLIS);
    }

    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        mHandler.removeCallbacks(mTick);
        if (mSoundManager != null) {
            mSoundManager.onPause();
        }
        if (mMusicManager != null) {
            mMusicManager.onPause();
        }
    }

    /**
     * Stops the loop and frees the audio for good.
     */
    public void destroy() {
        stop();
        if (mSoundManager != null) {
            mSoundManager.release();
        }
        if (mMusicManager != null) {
            mMusicManager.release();
        }
    }

    public void setSurfaceSize(int pSurfaceWidth, int pSurfaceHeight) {
        this.mSurfaceWidth = pSurfaceWidth;
        this.mSurfaceHeight = pSurfaceHeight;
    }

    protected void onUpdate(float pSecondsElapsed) {
        mCamera.onUpdate(pSecondsElapsed);
        if (mScene != null) {
            mScene.onUpdate(pSecondsElapsed);
        }
    }

    /**
     * The surface takes every touch while a scene is shown, whatever the scene's listener answers,
     * so that the moves and the lift of a touch follow its down.
     */
    public boolean onTouchEvent(MotionEvent pMotionEvent) {
        if (mScene == null) {
            return false;
        }
        float x = mCamera.getXMin() + (mSurfaceWidth > 0 ? pMotionEvent.getX() * mCamera.getWidth() / mSurfaceWidth : pMotionEvent.getX());
        float y = mCamera.getYMin() + (mSurfaceHeight > 0 ? pMotionEvent.getY() * mCamera.getHeight() / mSurfaceHeight : pMotionEvent.getY());
        mScene.onSceneTouchEvent(new TouchEvent(pMotionEvent.getActionMasked(), x, y));
        return true;
    }
}
