/*
 * Runs a practice round of a flappy-bird style game on AndEngine, with pipe layouts taken from
 * JSON passed in the launching intent. onCreateEngineOptions turns each practice entry into pipe
 * height, spacing and speed, and builds a camera whose per-frame onUpdate drives a state machine:
 * READY until the first tap, PLAYING while the bird flies, DYING until it reaches the floor, then
 * DEAD for 1.6 seconds before restartGame returns to READY. The camera, the parallax background
 * and the touch listener all read and write GAME_STATE, mCurrentWorldPosition and the static
 * SCROLL_SPEED. Optional banner and interstitial ads depend on flags in SessionManager, and a
 * finished round's score is posted through FlappyApis when a connection is available.
 */
package com.syberia.flappy_rush;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.syberia.apis.FlappyApis;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.TambolaModels.ApiTambolaData;
import com.syberia.models.TambolaModels.PillerModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Engine callbacks run in order: onCreateEngineOptions, then onCreateResources, then
 * onCreateScene. The scene code depends on mResourceManager and mSceneManager already being built
 * by the earlier callbacks.
 */
public class PracticeFlappyActivity extends SimpleBaseGameActivity {

    private static final String TAG = "FlappyGameActivity";


    Calendar calendar;

    private Activity activity;

// ===========================================================
// Constants
// ===========================================================

    protected static final int STATE_START = 0;
    protected static final int STATE_READY = 1;
    protected static final int STATE_PLAYING = 2;
    protected static final int STATE_DYING = 3;
    protected static final int STATE_DEAD = 4;

    /**
     * World height is fixed at 850 units. The width is replaced in onCreateEngineOptions so that
     * the camera matches the device's aspect ratio.
     */
    public static final float CAMERA_HEIGHT = 850;
    public static float CAMERA_WIDTH = 500;

    /**
     * The bird's y position is compared against this value; reaching it or going past it counts as
     * hitting the floor.
     */
    public static final float FLOOR_BOUND = 700;

    /**
     * Static, so its value is shared by every instance of this activity. It is overwritten with
     * the first pipe's speed at setup and on restart, and with the next pipe's speed each time a
     * pipe is cleared.
     */
    private static float SCROLL_SPEED = 4.5f; // per frame, not per second

    /**
     * Bounds used to scale the percentages in each practice entry. Distances are in world units
     * and speeds in pixels per second; speeds are divided by 60 later to get a per-frame step.
     */
    private int MIN_PIPE_DISTANCE = 300;
    private int MAX_PIPE_DISTANCE = 1000;
    private int MIN_PIPE_SPEED_PxPerSecond = 300;
    private int MAX_PIPE_SPEED_PxPerSecond = 1500;
    private int FIRST_PIPE_X_OFFSET = 0;
    /**
     * Vertical opening between the top and bottom pipe. It is subtracted from CAMERA_HEIGHT before
     * the height percentage is applied.
     */
    private int GAP_SIZE = 200;
    /**
     * X position of the first spawned pipe in a round, taken from the first entry's distance.
     */
    private int firstPipeDistance = 0;
    /**
     * Spacing computed from the first entry and the last two entries, minus 200.
     */
    private int firstPipeDistanceWhenRepeated = 0;

// ===========================================================
// Fields
// ===========================================================

    private int GAME_STATE = STATE_READY;

    private Camera mCamera;

    private Scene mScene;

    private ParallaxBackground mBackground;
    private PracticeResourceManager mResourceManager;
    private PracticeSceneManager mSceneManager;

    /**
     * Pipe pairs currently in the scene, oldest first. play() appends new pairs and removeOldPipes
     * trims from the front.
     */
    private ArrayList<PipePair> pipes = new ArrayList<PipePair>();

    private float mBirdXOffset;

    private int mScore = 0;
    private Boolean isConnected = true;
    /**
     * Running world scroll offset. It drops by SCROLL_SPEED every frame in READY and PLAYING, and
     * the parallax background follows its changes.
     */
    protected float mCurrentWorldPosition;
    ApiTambolaData.GetTambolaData flappyData = null;
    SessionManager sessionManager;
    private TimerHandler mTimer;
    private String flappyEventId;
    /**
     * Makes the event-state check in ready() run once. Nothing in this class sets it back to true.
     */
    boolean timerFlag = true;
    boolean isSoundOn = true;
    /**
     * Index into pipeList for the next pipe to spawn. It wraps to 0 at the end of the list and is
     * set to 0 on every DYING frame, so each round starts from the first entry.
     */
    private int pipeNum=0;

    /**
     * Stays null when the intent JSON has no practice entries; spawnNextPipe then does nothing, so
     * no pipes appear.
     */
    List<PillerModel> pipeList;
    private InterstitialAd mInterstitialAd;

    boolean flagInterstitalLoaded=false;
    /**
     * Epoch milliseconds captured once, when engine options are built. Every round sent by
     * sendBirdDiedData during this activity reports this same start time.
     */
    String gameStart;

    /**
     * Lets the background's first update load the stored best practice score into the scene.
     */
    boolean isStart=false;
    /**
     * Parses the intent data, starts loading an interstitial, builds pipeList and creates the
     * state-driven camera. Each step has its own try block, so a failure in one does not stop the
     * next.
     */
    @Override
    public EngineOptions onCreateEngineOptions() {

        sessionManager = SessionManager.getInstance(this);
        gameStart=""+System.currentTimeMillis();
        try{
            String result = getIntent().getStringExtra("result");
            // If the extra is missing or malformed, the exception is caught and only printed;
            // flappyData may stay null and the pipe setup below is then skipped.
            flappyData = new Gson().fromJson(result,ApiTambolaData.GetTambolaData.class);
            flappyEventId=""+flappyData.getFlappyData().getEventId();
        }catch (Exception e ){
            e.printStackTrace();
        }

        try {
            // The interstitial is requested only when this session flag equals 1. Until onAdLoaded
            // runs, flagInterstitalLoaded stays false and die() will not try to show it.
            if (sessionManager.getAdFlappyPracticeInterstitialON() == 1) {

                InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                PracticeFlappyActivity.this.mInterstitialAd = interstitialAd;
                                // Read from the camera update in die(), which clears the flag
                                // before showing the ad so that it is shown once per load.
                                flagInterstitalLoaded=true;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                loadAdError.toString();
                                mInterstitialAd = null;
                            }
                        });

            }
        }catch (Exception e){e.printStackTrace();}

        try {
            // Every link in the chain is null-checked, and the list must be non-empty, because
            // pipeList.get(0) is used below.
            if(flappyData!=null && flappyData.getFlappyData()!=null && flappyData.getFlappyData().getPracticeArray()!=null && flappyData.getFlappyData().getPracticeArray().size()!=0){
                pipeList = new ArrayList<>();
                for (int i = 0; i < flappyData.getFlappyData().getPracticeArray().size(); i++) {
                    try {
                        List<Integer> pipe = flappyData.getFlappyData().getPracticeArray().get(i);
                        PillerModel pillerModel = new PillerModel();

                        pillerModel.setHeightPercent(pipe.get(0));
                        pillerModel.setDistancePercent(pipe.get(1));
                        // Each entry is [height%, distance%, speed%]. With the 850 height and 200
                        // gap, a height of 40 gives a top pipe of (850 - 200) * 40 / 100 = 260.
                        pillerModel.setSpeedPercent(pipe.get(2));


                        //Height
                        pillerModel.setHeightTop((int) ((CAMERA_HEIGHT - GAP_SIZE) * pipe.get(0) / 100));

                        // Integer maths with a floor: 25 percent gives 1000 * 25 / 100 = 250,
                        // which is at most 300, so 300 is used; 50 percent gives 500.
                        if ((MAX_PIPE_DISTANCE * pipe.get(1) / 100) <= MIN_PIPE_DISTANCE)
                            pillerModel.setDistance(MIN_PIPE_DISTANCE);
                        else
                            pillerModel.setDistance(MAX_PIPE_DISTANCE * pipe.get(1) / 100);

                        //Speed
                        if ((MAX_PIPE_SPEED_PxPerSecond * pipe.get(2) / 100) <= MIN_PIPE_SPEED_PxPerSecond)
                            pillerModel.setSpeed(MIN_PIPE_SPEED_PxPerSecond / 60);
                        else
                            pillerModel.setSpeed(MAX_PIPE_SPEED_PxPerSecond * pipe.get(2) / 100 / 60.0f);


                        // Speed has been floored and turned into pixels per frame. 10 percent
                        // gives 150, which is at most 300, so 300 / 60 = 5 is used; 50 percent
                        // gives 750 / 60.0f = 12.5. An entry that throws is skipped, and the loop
                        // moves on to the next one.
                        pipeList.add(pillerModel);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // FIRST_PIPE_X_OFFSET is 0, so the first pipe spawns at x equal to the first
                // entry's distance.
                firstPipeDistance = pipeList.get(0).getDistance() + FIRST_PIPE_X_OFFSET;
                // Math.max keeps the second-to-last index at 0 for a one-entry list. For example,
                // distances 500, then 400 and 600 as the last two, give 500 + 400 + 600 - 200 =
                // 1300.
                firstPipeDistanceWhenRepeated = pipeList.get(0).getDistance() + pipeList.get(Math.max(pipeList.size() - 2, 0)).getDistance() + pipeList.get(pipeList.size() - 1).getDistance() - 200;
                // The opening scroll speed is the first pipe's per-frame speed, in place of the
                // 4.5 default.
                SCROLL_SPEED = pipeList.get(0).getSpeed();
            }

        }catch (Exception ignored){
            ignored.printStackTrace();
        }
        activity=this;
        // Width is derived from the device screen for the fixed 850 height, so
        // RatioResolutionPolicy below keeps the display's proportions.
        CAMERA_WIDTH= ScreenSizeHelper.calculateScreenWidth(this, CAMERA_HEIGHT);

        this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT) {

            private int mPipeSpawnCounter;




            // Called by the engine once per frame. It dispatches on GAME_STATE before the base
            // camera update; STATE_START and STATE_DEAD do nothing here.
            @Override
            public void onUpdate(float pSecondsElapsed) {

                switch(GAME_STATE) {

                    case STATE_START:

                        break;

                    case STATE_READY:
                        ready();
                        break;


                    case STATE_PLAYING:
                        play();
                        break;

                    case STATE_DYING:
                        die();
                        break;

                    default:
                        break;
                }

                super.onUpdate(pSecondsElapsed);
            }
            // Waiting for the first tap. The world still scrolls, and on the first call the event
            // timer state is set up on the UI thread.
            private void ready() {
                if(timerFlag){
                    timerFlag=false;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String result = getIntent().getStringExtra("result");
                                flappyData = new Gson().fromJson(result,ApiTambolaData.GetTambolaData.class);
                                flappyEventId=""+flappyData.getFlappyData().getEventId();
                                // The intent JSON is parsed again here. State 1 starts a countdown
                                // for liveIn milliseconds, state 3 hides the timer, state 2 leaves
                                // it unchanged, and any other state counts down only when liveIn
                                // is under 3600000 ms (one hour).
                                switch (flappyData.getFlappyData().getEventState()){
                                    case 1 :
                                        mSceneManager.updateTimerTitle("                     ");
                                        updateTimer(flappyData.getFlappyData().getLiveIn());
                                        break;

                                    case 2 :
                                        break;

                                    case 3 :
                                        mSceneManager.mTimerTitle.setVisible(false);
                                        mSceneManager.mTimerText.setVisible(false);
                                        break;

                                    default :
                                        if(flappyData.getFlappyData().getLiveIn()<3600000){
                                            mSceneManager.updateTimerTitle("                   ");
                                            updateTimer(flappyData.getFlappyData().getLiveIn());
                                        }
                                        else {
                                            mSceneManager.mTimerTitle.setVisible(false);
                                            mSceneManager.mTimerText.setVisible(false);
                                        }
                                        break;

                                }

                            }catch (Exception e){e.printStackTrace();}
                        }
                    });
                }
                // This scroll offset is applied in READY as well as in PLAYING; the background
                // only reacts to it while playing.
                mCurrentWorldPosition -= SCROLL_SPEED;


            }

            // One gameplay frame: scroll, move the bird, check the floor, spawn if due, then move
            // every pipe and check it for collision and scoring.
            private void play() {
                mCurrentWorldPosition -= SCROLL_SPEED;
                // move() returns the bird's new vertical position. Reaching FLOOR_BOUND switches
                // to DYING, and die() takes over from the next frame.
                if(mSceneManager.mBird.move() >= FLOOR_BOUND) {
                    gameOver();
                }

                // The first pipe of a round spawns at once. After that, the newest pipe decides
                // when the next one may appear.
                if(pipes.size()==0) {
                    spawnNextPipe();
                }else{
                    if(pipes.get(pipes.size()-1).isSpawnPossible() ) {
                        spawnNextPipe();
                    }
                }
                for(int i=0;i<pipes.size();i++) {
                    PipePair pipe = pipes.get(i);
                    if(pipe.collidesWith(mSceneManager.mBird.getSprite())) {
                        gameOver();
                    }
                    // A pipe counts as cleared relative to the bird's x offset, which awards a
                    // point via score(). The scroll speed then switches to the speed of the pipe
                    // after it, so each pipe's own speed applies as the bird reaches it.
                    if (pipe.isCleared(mBirdXOffset)) {
                        SCROLL_SPEED=pipes.get(i+1).getSCROLL_SPEED();

                        pipe.move(SCROLL_SPEED);
                        score();
                    } else {
                        pipe.move(SCROLL_SPEED);
                    }

                }
                // Once more than 10 pairs exist, the list is trimmed to the newest 3.
                if(pipes.size()>10){
                    removeOldPipes();

                }
            }

            // The bird keeps falling each frame until it reaches the floor, which moves to DEAD.
            // Pipes and world scroll stay frozen.
            private void die() {
                // Resetting here means the next round spawns pipes from the first entry again.
                pipeNum = 0;

                if(mSceneManager.mBird.move() >= FLOOR_BOUND) {
                    dead();
                }


                try {
                    // The ad is shown on the UI thread, since this method runs on the engine's
                    // update thread, and a third-party ad event is logged.
                    if(flagInterstitalLoaded){
                        flagInterstitalLoaded=false;
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                mInterstitialAd.show(PracticeFlappyActivity.this);
                                LocalyticsHelper.postThirdPartyAdEvent("Interstitial", "FlappyPractice", activity);
                            }
                        });

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        };

        // Fixed portrait mode with sound and music enabled, because the die and score sounds come
        // from mResourceManager.
        EngineOptions et= new EngineOptions(
                true, ScreenOrientation.PORTRAIT_FIXED,
                new RatioResolutionPolicy( CAMERA_WIDTH, CAMERA_HEIGHT)
                , this.mCamera);
        et.getAudioOptions().setNeedsSound(true);
        et.getAudioOptions().setNeedsMusic(true);


        return et;
    }



    /**
     * Loads textures and sounds through PracticeResourceManager before onCreateScene uses them.
     */
    @Override
    public void onCreateResources() {
        this.mResourceManager = new PracticeResourceManager(this);
        this.mResourceManager.createResources();
    }


    /**
     * Builds the parallax background and scene, and maps taps to starting the round or flapping
     * depending on GAME_STATE.
     */
    @Override
    public Scene onCreateScene() {

        // Sky colour as RGB scaled from 0–255 to 0–1.
        this.mBackground = new ParallaxBackground(82f/255f, 190f/255.0f, 206f/255.0f) {
            float prevX=0;
            float parallaxValueOffset=0;
            @Override
            public void onUpdate(float pSecondsElapsed) {

                // Runs once, on the first background frame, to show the stored best practice
                // score.
                if(!isStart){
                    isStart=true;
                    mSceneManager.updateTopScore(sessionManager.getFlappyPracticeScore());
                }

                // Parallax moves only while playing. The change in world position since the last
                // frame is added to the offset; for example, moving from -100 to -105 adds -5.
                if(GAME_STATE==STATE_PLAYING){
                    if(mCurrentWorldPosition!=prevX) {
                        parallaxValueOffset += (mCurrentWorldPosition - prevX);
                        setParallaxValue(parallaxValueOffset);
                        prevX = mCurrentWorldPosition;
                    }
                }
                super.onUpdate(pSecondsElapsed);
            }

        };

        this.mSceneManager = new PracticeSceneManager(this, this.mResourceManager, this.mBackground);
        this.mScene = mSceneManager.createScene();

        // Only finger-down events act. READY starts the round with a flap, and PLAYING flaps
        // again.
        this.mScene.setOnSceneTouchListener(new IOnSceneTouchListener() {
            @Override
            public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

                if(pSceneTouchEvent.isActionDown()) {



                    switch(GAME_STATE) {
                        case STATE_READY:
                            startPlaying();
                            break;

                        case STATE_PLAYING:
                            mSceneManager.mBird.flap(true, isSoundOn);
                            break;
                        case STATE_DEAD:
                            break;
                    }
                }
                // Returning false leaves the touch event unconsumed.
                return false;
            }
        });

        // GAME_STATE is still READY here, so updateScore shows nothing yet.
        updateScore();

        return PracticeFlappyActivity.this.mScene;
    }

// ===========================================================
// Methods
// ===========================================================

    AdView adView_join_quiz=null;
    /**
     * Builds the content view by hand: a FrameLayout holding the GL surface, with an optional
     * top-centred banner added after it. If anything throws, the engine's default content view is
     * used.
     */
    @Override
    public void onSetContentView() {
        try {

            final FrameLayout frameLayout = new FrameLayout(this);


            final FrameLayout.LayoutParams frameLayoutLayoutParams =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.FILL_PARENT,
                            FrameLayout.LayoutParams.FILL_PARENT);
            // The banner is created only when the AdMob flag equals 1. It stays GONE until
            // onAdLoaded makes it visible and logs the impression.
            if(SessionManager.getInstance(this).getAdMobON()==1){
                adView_join_quiz = new AdView(this);
                adView_join_quiz.setAdSize(AdSize.SMART_BANNER);
                adView_join_quiz.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                AdRequest adRequest = new AdRequest.Builder().build();
                adView_join_quiz.loadAd(adRequest);
                adView_join_quiz.setVisibility(View.GONE);
                adView_join_quiz.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView_join_quiz.setVisibility(View.VISIBLE);
                        LocalyticsHelper.postThirdPartyAdEvent("Banner", "Practice Flappy Game Screen", PracticeFlappyActivity.this);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
            }
            FrameLayout.LayoutParams adParams =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);



            // The render surface is created and bound to mEngine here, taking the place of the
            // engine's default setup.
            this.mRenderSurfaceView = new RenderSurfaceView(this);
            mRenderSurfaceView.setRenderer(mEngine, PracticeFlappyActivity.this);
            final android.widget.FrameLayout.LayoutParams surfaceViewLayoutParams =
                    new FrameLayout.LayoutParams(BaseGameActivity.createSurfaceViewLayoutParams());

            frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);


            // the ad is added after the gl view so it is painted on top of it
            if(SessionManager.getInstance(this).getAdMobON()==1)
                frameLayout.addView(adView_join_quiz, adParams);

            this.setContentView(frameLayout, frameLayoutLayoutParams);

        }catch (Exception e ){
            super.onSetContentView();

            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {

        super.onPause();
    }

    /**
     * Cancels any running event countdown so that its onFinish does not touch the scene after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        if(timer!=null) timer.cancel();
        super.onDestroy();
    }

    /**
     * Shows a full-screen, non-cancelable dialog with a transparent background using the buy-life
     * layout, and looks up its text views and buy button.
     */
    public void showBuyLivesPopUp(){
        Dialog dialog = new Dialog(activity, R.style.MoveFilter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_flappy_buylife);
        dialog.setCancelable((false));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
        CrownitTextView buyText=dialog.findViewById(R.id.tv_buy_txt);
        CrownitTextView exhaustText=dialog.findViewById(R.id.tv_exhaust_txt);
        CrownitTextView liveCrownText=dialog.findViewById(R.id.tv_live_crown_txt);
        CrownitTextView totalCrown=dialog.findViewById(R.id.tv_total_crown);
        CrownitTextView crownAmt=dialog.findViewById(R.id.tv_crown_amt);
        CrownitTextView buyNowText=dialog.findViewById(R.id.tv_buy_now_txt);
        CrownitTextView back=dialog.findViewById(R.id.tv_back);
        LinearLayout buyNowLayout=dialog.findViewById(R.id.ll_buy_now_btn);

    }

    /**
     * Shows a full-screen, non-cancelable time-up dialog, filling in the winner name and top
     * score. The points argument is not displayed, and the leaderboard click does nothing.
     */
    public void showTimesUpPopUp(String name,String points,String topScore){
        Dialog dialog = new Dialog(activity, R.style.MoveFilter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_flappy_time_up);
        dialog.setCancelable((false));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
        ImageView winner_image=dialog.findViewById(R.id.iv_winner_image);
        CrownitTextView winnerName=dialog.findViewById(R.id.tv_winner_name);
        CrownitTextView topScoreName=dialog.findViewById(R.id.tv_top_score);
        CrownitTextView leaderboard=dialog.findViewById(R.id.tv_leaderboard_btn);
        winnerName.setText(name);
        topScoreName.setText(topScore);
        leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Shows a short toast and cancels it after 1000 ms, so it disappears sooner than LENGTH_SHORT
     * alone would make it. The no-argument Handler uses the calling thread's Looper, so this must
     * be called on a thread that has one.
     */
    public void showToastMessage(String message){
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                toast.cancel();

            }
        }, 1000);
    }

    /**
     * Called from the touch listener on the first tap in READY. GAME_STATE is set first so that
     * updateScore, further down, displays the score.
     */
    private void startPlaying() {
        GAME_STATE = STATE_PLAYING;
        try {
            LocalyticsHelper.postBRTaptoGo(this,"Practice","None",""+sessionManager.getFlappyPracticeScore());
        }catch (Exception ee){ee.printStackTrace();}
        try {
            // The ready text and branch sprite are detached here and attached again in
            // restartGame. Failures are only printed.
            this.mScene.detachChild(mSceneManager.mGetReadyText);
            this.mScene.detachChild(mSceneManager.mBranchSprite);
        }catch (Exception e){ e.printStackTrace();}
        updateScore();
        mSceneManager.mBird.flap(true,isSoundOn);
    }

    /**
     * Adds the next pipe pair from pipeList, cycling through the entries in order. Each new pair
     * is placed relative to the newest one and carries its own speed.
     */
    public  void spawnNextPipe() {

        if(pipeList==null) return;
        // Wraps around, so a list of 5 entries spawns entries 0–4 and then starts again at 0.
        if(pipeNum==pipeList.size()){
            pipeNum=0;
        }
        int distance;
        // Placement is relative: if the newest pipe is at x 900 and this entry's distance is 400,
        // the new pipe is placed at 1300.
        if (pipes.size()==0)
            distance=firstPipeDistance;
        else
            distance = (int) pipes.get(pipes.size() - 1).getPipe_X_position() + pipeList.get(pipeNum).getDistance();
        PipePair pipe = new PipePair(pipeList.get(pipeNum).getHeightTop(),getVertexBufferObjectManager(), this.mScene,GAP_SIZE,distance,pipeList.get(pipeNum).getSpeed(),CAMERA_WIDTH);


        this.pipes.add(pipe);
        pipeNum++;
    }

    /**
     * Destroys and removes pairs from the front until three remain; for example, 11 pairs lose the
     * 8 oldest.
     */
    private void removeOldPipes() {
        while (pipes.size()>3) {
            PipePair pipe = this.pipes.get(0);
            pipe.destroy();
            pipes.remove(0);
        }
    }

    /**
     * Enters DYING: plays the die sound if sound is on, shows the game-over text and stops the
     * bird's animation. The bird then falls under die() until it hits the floor.
     */
    private void gameOver() {
        GAME_STATE = STATE_DYING;
        if(isSoundOn)
            this.mResourceManager.mDieSound.play();
        try{

        this.mScene.attachChild(mSceneManager.mYouSuckText);
        }catch (Exception e){e.printStackTrace();}
        mSceneManager.mBird.getSprite().stopAnimation();

        // Stores the round score with ScoreManager; the practice best in SessionManager is updated
        // separately, by updateScore.
        ScoreManager.SetBestScore(this, mScore);

    }

    /**
     * Reached from die() when the falling bird hits the floor. It reports the round, then waits
     * 1.6 seconds before restarting.
     */
    private void dead() {
        GAME_STATE = STATE_DEAD;

        sendBirdDiedData();

        // A non-repeating 1.6-second engine timer. It removes the game-over text, restarts the
        // round and then unregisters itself from the scene.
        this.mTimer = new TimerHandler(1.6f, false, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler timerHandler) {
                try{
                    mScene.detachChild(mSceneManager.mYouSuckText);
                }catch (Exception e){
                    e.printStackTrace();
                }
                restartGame();
                PracticeFlappyActivity.this.mScene.unregisterUpdateHandler(mTimer);
            }
        });
        this.mScene.registerUpdateHandler(this.mTimer);
    }

    /**
     * Reports the round only when a connection is detected; otherwise nothing is sent. The request
     * carries start time, end time and score, with request type 4 and headers from
     * GetHeadersHelper.
     */
    private void sendBirdDiedData(){
        if (ConnectionDetector.getInstance(this).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("gameStart",gameStart);
            params.put("gameEnd",""+System.currentTimeMillis());
            params.put("score",""+mScore);
            new FlappyApis(params,new GetHeadersHelper(this).getApiHeaders()).execute(4,callBackPractice);
        }
    }

    /**
     * The response from the practice score call is ignored.
     */
    NetworkInterface callBackPractice = new NetworkInterface() {
        @Override
        public void callback(String response) {
        }
    };


    /**
     * Returns to READY, restores the first pipe's scroll speed, resets the bird and score,
     * destroys every pipe, and brings back the ready text and branch sprite.
     */
    private void restartGame() {
        GAME_STATE = STATE_READY;
        if(pipeList!=null) SCROLL_SPEED=pipeList.get(0).getSpeed();
        this.mSceneManager.mBird.restart();
        mScore = 0;
        updateScore();
        for(int i=0; i<pipes.size(); i++) {
            pipes.get(i).destroy();
        }
        pipes.clear();
        try {
            this.mScene.attachChild(mSceneManager.mGetReadyText);
            this.mScene.attachChild(mSceneManager.mBranchSprite);
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Adds one point per cleared pipe, plays the score sound if sound is on, and refreshes the
     * display.
     */
    private void score() {
        mScore++;
        if(isSoundOn)
            this.mResourceManager.mScoreSound.play();
        updateScore();
    }
    /**
     * Does nothing in READY. In other states it saves a new practice best when the current score
     * exceeds the stored one, then shows the current score.
     */
    private void updateScore() {
        if(GAME_STATE!=STATE_READY) {
            if (mScore> sessionManager.getFlappyPracticeScore()) {
                sessionManager.setFlappyPracticeScore(mScore);

                mSceneManager.updateTopScore(mScore);
            }
            mSceneManager.displayCurrentScore(mScore);
        }
    }


    /**
     * Event countdown. Only one runs at a time, because updateTimer cancels the previous one
     * first.
     */
    CountDownTimer timer = null;
    public void updateTimer(long millis ) {
        try{
            if(timer!=null)
            {
                timer.cancel();
                timer=null;
            }
        }catch (Exception e){e.printStackTrace();}
        // Ticks every second but onTick does nothing. At the end, the title is replaced with
        // blanks and the timer text is hidden.
        timer= new CountDownTimer(millis,1000){

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                mSceneManager.updateTimerTitle("                    ");
                mSceneManager.mTimerText.setVisible(false);
            }


        }.start();

    }
    /**
     * Splits milliseconds into zero-padded seconds and minutes plus an hours prefix. For 3,725,000
     * ms this gives seconds 5 → "05", minutes 2 → "02", hours (3,725,000 − 125,000) / 3,600,000 =
     * 1.
     */
    private void updateTimerText(long millisUntilFinished ){
        int seconds = (int) (millisUntilFinished / 1000) % 60;
        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
        int hours   = (int) ((millisUntilFinished - ( minutes*60*1000+seconds*1000)) / (1000 * 60 * 60));
        String s=""+seconds;
        String m=""+minutes;
        if(seconds<10) s="0"+seconds;
        if(minutes<10) m="0"+minutes;
        String time="";
        // Hours under 10 get a leading zero and are left out entirely when 0; 10 or more are shown
        // as they are.
        if(hours<10){
            if(hours!=0) time = "0"+hours+" : ";
        }else{
            time =  hours+" : ";
        }
    }


}
