package com.syberia.flappy_rush;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.text.Text;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Builds the live game's scene: the practice scene, with its timer showing the time left in the
 * event, plus the countdown shown before the event goes live, the lives left, and the player's
 * best score of the event in the score's place while waiting for a run.
 */
public class SceneManager extends PracticeSceneManager {

    public Text mPreLiveText;
    public Text mPreLiveTextTimer;
    public Text mLivesText;

    public SceneManager(BaseGameActivity pActivity, ResourceManager pResourceManager, ParallaxBackground pBackground) {
        super(pActivity, pResourceManager, pBackground);
    }

    /**
     * The pre-live title starts hidden and its countdown empty; the activity shows or hides them by the event's state.
     */
    @Override
    public Scene createScene() {
        Scene scene = super.createScene();
        updateTimerTitle("Ends in");
        mPreLiveText = createCentredText(300, mResourceManager.mSmallFont, "Game goes live in");
        mPreLiveTextTimer = createCentredText(340, mResourceManager.mFont, "");
        mPreLiveText.setVisible(false);
        mLivesText = new Text(20, 810, mResourceManager.mSmallFont, "", ("Lives: " + Integer.MIN_VALUE).length(), mActivity.getVertexBufferObjectManager());
        scene.attachChild(mPreLiveText);
        scene.attachChild(mPreLiveTextTimer);
        scene.attachChild(mLivesText);
        return scene;
    }

    public void displayBestScore(int pBestScore) {
        setCentredText(mScoreText, "Best: " + pBestScore);
    }

    public void updateTimerText(String pTimeLeft) {
        setCentredText(mTimerText, pTimeLeft);
    }

    public void updatePreLiveTimer(String pTimeToLive) {
        setCentredText(mPreLiveTextTimer, pTimeToLive);
    }

    public void updateLives(int pLives) {
        mLivesText.setText("Lives: " + pLives);
    }
}
