package com.syberia.flappy_rush;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Builds the practice game's scene and keeps its parts: the bird on its perch, the score, the top
 * score, the "get ready" and game over texts, and a title and a text about the live game. The
 * activity attaches and detaches the ready, perch and game over parts as a run starts and ends;
 * this class only writes the texts, each centred across the camera.
 */
public class PracticeSceneManager {

    protected final BaseGameActivity mActivity;
    protected final PracticeResourceManager mResourceManager;
    private final ParallaxBackground mBackground;
    protected final float mCameraWidth;
    protected Scene mScene;

    public Bird mBird;
    public Sprite mBranchSprite;
    public Text mGetReadyText;
    public Text mYouSuckText;
    public Text mScoreText;
    public Text mTopScoreText;
    public Text mTimerTitle;
    public Text mTimerText;

    public PracticeSceneManager(BaseGameActivity pActivity, PracticeResourceManager pResourceManager, ParallaxBackground pBackground) {
        mActivity = pActivity;
        mResourceManager = pResourceManager;
        mBackground = pBackground;
        Camera camera = pActivity.getEngine().getCamera();
        mCameraWidth = camera.getWidth();
    }

    /**
     * The game over text is made but not attached: the activity attaches it when the bird is hit.
     */
    public Scene createScene() {
        mScene = new Scene();
        mScene.setBackground(mBackground);
        VertexBufferObjectManager vertexBufferObjectManager = mActivity.getVertexBufferObjectManager();

        mBird = new Bird(mResourceManager.mBirdTextureRegion, vertexBufferObjectManager, mResourceManager.mFlapSound);
        // The perch lies under the bird's resting place, reaching a little behind it.
        mBranchSprite = new Sprite(Bird.BIRD_X - 30, Bird.START_Y + mBird.getSprite().getHeight(),
                mResourceManager.mBranchTextureRegion, vertexBufferObjectManager);

        mScoreText = createCentredText(80, mResourceManager.mFont, "0");
        mTopScoreText = createCentredText(20, mResourceManager.mSmallFont, "");
        mGetReadyText = createCentredText(230, mResourceManager.mFont, "Get Ready");
        mYouSuckText = createCentredText(230, mResourceManager.mFont, "Game Over");
        mTimerTitle = createCentredText(740, mResourceManager.mSmallFont, "The live game is on");
        mTimerText = createCentredText(780, mResourceManager.mSmallFont, "");

        mScene.attachChild(mBranchSprite);
        mScene.attachChild(mBird.getSprite());
        mScene.attachChild(mScoreText);
        mScene.attachChild(mTopScoreText);
        mScene.attachChild(mGetReadyText);
        mScene.attachChild(mTimerTitle);
        mScene.attachChild(mTimerText);
        return mScene;
    }

    public void displayCurrentScore(int pScore) {
        setCentredText(mScoreText, String.valueOf(pScore));
    }

    public void updateTopScore(int pTopScore) {
        updateTopScore(String.valueOf(pTopScore));
    }

    public void updateTopScore(String pTopScore) {
        setCentredText(mTopScoreText, "Top Score: " + pTopScore);
    }

    public void updateTimerTitle(String pTitle) {
        setCentredText(mTimerTitle, pTitle);
    }

    protected Text createCentredText(float pY, Font pFont, String pText) {
        Text text = new Text(0, pY, pFont, pText, mActivity.getVertexBufferObjectManager());
        text.setX((mCameraWidth - text.getWidth()) / 2);
        return text;
    }

    protected void setCentredText(Text pText, String pValue) {
        pText.setText(pValue);
        pText.setX((mCameraWidth - pText.getWidth()) / 2);
    }
}
