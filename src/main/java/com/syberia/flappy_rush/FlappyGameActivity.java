/*
 * Runs a timed, server-tracked tap-to-fly game on AndEngine, where the player steers a bird
 * through pipe pairs laid out from a server-supplied pillar list. The launching intent's JSON is
 * applied by setUpGame, which sets the scores, the lives and one of three event phases, each with
 * its own countdown. A camera subclass drives a per-frame state machine (READY, PLAYING, DYING,
 * DEAD) that scrolls the world, spawns and moves pipes, and detects collisions and cleared pipes.
 * A socket.io connection receives top-score and winner pushes and is sent start, score, death and
 * end events, each signed with a digest of its payload. When lives run out, a full-screen dialog
 * offers another life for crowns or through a second purchase path, beside a promotional or
 * game-over card.
 */
package com.syberia.flappy_rush;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.syberia.apis.ListingApis;
import com.syberia.apis.RedemptionApis;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.CrownitTextViewGotic;
import com.syberia.db.DatabaseModel;
import com.syberia.fragments.InterstitialEFlyerAddDialogFragment;
import com.syberia.helpers.ButtonIdDigestHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.FlappyDataHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.PurchaseGameHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.ApiRedemptionModel;
import com.syberia.models.TablePromotions;
import com.syberia.models.TambolaModels.ApiTambolaData;
import com.syberia.models.TambolaModels.GameOverCard;
import com.syberia.models.TambolaModels.PillerModel;
import com.syberia.models.TambolaModels.TambolaData;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.RequestQueSingleton;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticApiTags;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game state such as GAME_STATE, lives, pipes and scores is written from engine update callbacks
 * and from UI-thread runnables, so methods here often post to the UI thread before touching
 * dialogs or the socket.
 */
public class FlappyGameActivity extends SimpleBaseGameActivity {


    /**
     * Y value at or beyond which the bird counts as on the floor; play() compares Bird.move()
     * against it to end a run, and die() compares against it to settle the death.
     */
    public static final float FLOOR_BOUND = 700;
    /**
     * Not final because onCreateEngineOptions replaces it with a width computed from the screen
     * for the fixed 850-unit height, so the camera matches the screen's aspect ratio.
     */
    public static float CAMERA_WIDTH = 500;
    public static final float CAMERA_HEIGHT = 850;
    private static final String TAG = "FlappyGameActivity";
    /**
     * States read by the camera's onUpdate and the touch listener. READY waits for a tap, PLAYING
     * scrolls and scores, DYING lets the bird fall, and DEAD waits for the restart timer;
     * STATE_START has no handling anywhere.
     */
    protected static final int STATE_START = 0;
    protected static final int STATE_READY = 1;
    protected static final int STATE_PLAYING = 2;
    protected static final int STATE_DYING = 3;
    protected static final int STATE_DEAD = 4;
    /**
     * Measured in world units per frame. It is overwritten from pillar speeds (pixels per second
     * divided by 60) at setup, on restart and each time a pipe is cleared.
     */
    private static float SCROLL_SPEED = 4.5f; // starting scroll speed
    /**
     * Decremented by SCROLL_SPEED every frame in READY and PLAYING; the parallax background
     * follows its changes only while playing.
     */
    protected float mCurrentWorldPosition;
    /**
     * X offset handed to PipePair.isCleared to decide when the bird has passed a pipe.
     */
    private float mBirdXOffset;

    private ResourceManager mResourceManager;
    private Scene mScene;
    private SceneManager mSceneManager;
    private Camera mCamera;
    private ParallaxBackground mBackground;
    /**
     * A pillar's distance percent scales MAX_PIPE_DISTANCE and is floored at MIN_PIPE_DISTANCE:
     * 20% gives 200, raised to 300, while 45% gives 450.
     */
    private int MIN_PIPE_DISTANCE = 300; // in pixels
    private int MAX_PIPE_DISTANCE = 1000; // in pixels

    /**
     * A pillar's speed percent scales the maximum, with anything at or below the minimum raised to
     * it: 10% gives 150, stored as 300/60 = 5 per frame, while 60% gives 900, stored as 15.
     */
    private int MIN_PIPE_SPEED_PxPerSecond = 300; // in pixels
    private int MAX_PIPE_SPEED_PxPerSecond = 1500; // in pixels

    /**
     * Added to the first pillar's distance to place the first pipe of each round.
     */
    private int FIRST_PIPE_X_OFFSET = 0; // distance from bird

    /**
     * Besides the opening, it limits the top pipe's height range: heightTop = (850 - 200) *
     * percent / 100, so 50% gives 325.
     */
    private int GAP_SIZE = 200; // the gap size between 2 pipes in pixels
    /**
     * X at which spawnNextPipe places the first pipe of a round (the first pillar's distance plus
     * FIRST_PIPE_X_OFFSET). firstPipeDistanceWhenRepeated sums the first and last two pillar
     * distances minus 200.
     */
    private int firstPipeDistance = 0;
    private int firstPipeDistanceWhenRepeated = 0;
    public Gson gson = new Gson();



    /**
     * Starts in READY, so the camera's first frame runs ready(), which applies the intent's game
     * data.
     */
    private int GAME_STATE = STATE_READY;

    /**
     * Live pipe pairs in spawn order. The last element decides when the next pipe spawns, and the
     * oldest are destroyed once more than ten exist.
     */
    private ArrayList<PipePair> pipes = new ArrayList<>();

    /**
     * Count of pipes cleared in the current round; restartGame resets it, and sendUpdateScoreData
     * uses it minus one as a pillar index.
     */
    private int mScore;
    /**
     * Flipped by the connect and disconnect handlers on the UI thread; the game logic itself
     * checks mSocket.connected().
     */
    private Boolean isConnected = true;
    private Socket mSocket;
    /**
     * The namespace socket created in onCreateEngineOptions; mSocket is assigned this same
     * instance before listeners are registered.
     */
    private Socket mSocket_flappy_bird;


    private Activity activity;
    /**
     * Parsed from the intent's "result" extra. The winner push and the event timer set its event
     * state and feed it back into setUpGame.
     */
    ApiTambolaData.GetTambolaData flappyData = null;
    /**
     * Lets ready() apply the intent data only on the first READY frame.
     */
    boolean timerFlag = true;
    /**
     * Countdown to the event going live; setUpGame replaces it in the pre-live phase and onDestroy
     * cancels it.
     */
    private CountDownTimer preLiveTimer;
    private ProgressDialog progress;
    /**
     * One-shot engine timer that restarts the round 1.6 s after a death; it unregisters itself
     * when it fires.
     */
    private TimerHandler mTimer;
    /**
     * Non-null while a buy-lives dialog exists; showBuyLivesPopUp refuses to open a second one,
     * and the dialog's buttons reset it to null.
     */
    Dialog alertlives;

    /**
     * String form of the event id, sent with every socket event.
     */
    private String flappyEventId;

    /**
     * Index into pipeList for the next spawn. It wraps to 0 at the list's end and is reset to 0 on
     * every DYING frame, so each round starts from the first pillar.
     */
    private int pipeNum = 0;
    /**
     * Kept as strings for the analytics events sent from the dialogs and from startPlaying.
     */
    String TopScore;
    String YourBestScore;

    ValueAnimator animator;

    private InterstitialAd mInterstitialAd;
    /**
     * Set when an interstitial finishes loading and cleared just before it is shown, so each load
     * is shown at most once.
     */
    boolean flagInterstitalLoaded = false;

    private RelativeLayout rl_promo_banner_pHolder;
    private LinearLayout ll_promo_reff;
    private AutoLoopLayout mAutoLoopLayout;
    LinearLayout ll_home_placeHolder;
    View gameOverMainView;
    View homePromotionMainView;
    View max_view;
    SessionManager sessionManager;
    private CardView cv_promo_banner_1, cv_promo_banner_2, cv_promo_banner_3;
    private LinearLayout ll_survey_main, ll_reff_smart_msg;
    LinearLayout ll_main_explore_container;
    private Bitmap bitEflySave, bitEflySave1;
    CardView game_over_banner_2;
    CrownitTextView game_over_subtitle, game_over_title, game_over_button;
    ImageView game_over_image;
    GameOverCard gameOverCard;
    /**
     * Picasso targets are held in fields because Picasso keeps only weak references to targets,
     * and an unreferenced target could be collected before the image arrives.
     */
    private Target loadtarget1, loadtarget;
    /**
     * Built once in onCreateEngineOptions from the pillar triples; pipes cycle through it in
     * order.
     */
    List<PillerModel> pipeList;
    int heightForSlider;
    int width;

    private ApiPromotionModel.HomePromotions homePromotions;
    List<TablePromotions> eFlyers;

    /**
     * Wait dialog shared by the crown purchase and by FlappyData, which dismisses it when fresh
     * game data arrives.
     */
    ProgressDialog progressDialog;

    /**
     * Socket.io calls listeners off the UI thread, so each handler posts to the UI thread before
     * touching fields; this one marks the connection as up again.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {

        @Override
        public void call(Object... args) {

            FlappyGameActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(!isConnected) {

                        isConnected = true;

                    }
                }
            });



        }

    };

    /**
     * Marks the connection as down; nothing else reacts to it here.
     */
    private Emitter.Listener onDisconnect  = new Emitter.Listener() {

        @Override
        public void call(Object... args) {

            FlappyGameActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    isConnected = false;
                }
            });



        }

    };

    /**
     * Registered for both connect_error and connect_timeout. The posted runnable is empty, so
     * these events change nothing on screen.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {

        @Override
        public void call(Object... args) {


            FlappyGameActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });



        }

    };

    /**
     * Countdown for the running phase, restarted by updateTimer and cancelled in onDestroy.
     */
    private CountDownTimer timer;

    /**
     * Handles status pushes: codes 1 and 2 both open the generic error dialog. Code 0, unknown
     * codes, or a payload that fails to parse (which leaves responseCode at 0) do nothing.
     */
    private Emitter.Listener onFlappyBirdStatusResponse  = new Emitter.Listener() {


        @Override
        public void call(final Object... args) {

            FlappyGameActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Expects the first argument to be a JSONObject; this cast sits outside the
                    // try below.
                    JSONObject data = (JSONObject) args[0];

                    int responseCode = 0;
                    String errorMessage = "";
                    try {
                        responseCode = data.getInt("responseCode");
                        errorMessage = data.getString("responseMessage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    switch (responseCode) {
                        case 0:
                            break;
                        case 1:
                            CommonFunctions.showSomethingWentWrongDialog(FlappyGameActivity.this, "", true);
                            break;
                        case 2:

                            CommonFunctions.showSomethingWentWrongDialog(FlappyGameActivity.this, "", true);
                            break;
                    }


                }
            });
        }


    };

    /**
     * Expects the first argument to be a String holding the top score. It updates the on-screen
     * label and the copy used in analytics; a cast failure is caught and ignored.
     */
    private Emitter.Listener onTopScoreResponse = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {

            FlappyGameActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        String top_score = (String) args[0];

                        mSceneManager.updateTopScore("" + top_score);
                        TopScore = "" + top_score;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    };


    /**
     * Registered and removed with the others, but its runnable does nothing.
     */
    private Emitter.Listener onNowPlayingResponse  = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {

            FlappyGameActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

    };


    /**
     * Handles the winner push, which is ignored if the socket is no longer connected. For code 1
     * it reads all five winner fields, shows the time's-up dialog once per activity, marks the
     * event completed (state 3) and reapplies the data. A missing field throws into the catch,
     * skipping both the dialog and the state change.
     */
    private Emitter.Listener onTopWinnerResponse =new Emitter.Listener(){



        @Override
        public void call(final Object... args) {
            if (!mSocket.connected())
                return;
            FlappyGameActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        JSONObject data = (JSONObject) args[0];
                        int responseCode = data.getInt("responseCode");
                        switch (responseCode) {
                            case 0:
                                break;
                            case 1:

                                String topWinnerScore = data.getString("score");
                                String winnerFbId = data.getString("fbId");
                                String winnerFbName = data.getString("fbName");
                                String winnerTime = data.getString("time");
                                String winnerLife = data.getString("life");

                                // The flag is cleared before showing, so repeated winner pushes
                                // reuse the state change but never stack dialogs.
                                if (flagWinnerPopUp) {
                                    flagWinnerPopUp = false;
                                    showTimesUpPopUp(winnerFbName, winnerFbId, topWinnerScore, winnerTime, winnerLife);
                                }
                                // Mutating the shared data means any later setUpGame call on
                                // flappyData also sees the event as completed.
                                flappyData.getFlappyData().setEventState(3);
                                setUpGame(flappyData);
                                break;
                            case 2:

                                break;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });
        }

    };
    /**
     * Lets showTimesUpPopUp run only for the first winner push handled.
     */
    boolean flagWinnerPopUp = true;


    /**
     * Lives the server reports for this user; updateUserLives clamps it at 0, and dead() takes one
     * off per death while connected.
     */
    int currentUserLives;

    /**
     * True blocks all touches on the scene; set after updateUserLives reports no lives, and reset
     * to false inside every updateUserLives call.
     */
    boolean livesOver;


    /**
     * Builds the game-over card inside the buy-lives dialog. Each text or image from
     * StaticData.gameOverCard replaces the layout default only when non-empty, and the button gets
     * a click handler only when a deeplink exists. It appends to ll_main_explore_container, which
     * showBuyLivesPopUp binds before calling this.
     */
    private void buildGameOverUi() {
        gameOverMainView = LayoutInflater.from(this).inflate(R.layout.card_game_over_banner, null);
        game_over_banner_2 = gameOverMainView.findViewById(R.id.game_over_banner_2);
        game_over_subtitle = (CrownitTextView) gameOverMainView.findViewById(R.id.game_over_subtitle);
        game_over_title = (CrownitTextView) gameOverMainView.findViewById(R.id.game_over_title);
        game_over_button = (CrownitTextView) gameOverMainView.findViewById(R.id.game_over_button);
        game_over_image = (ImageView) gameOverMainView.findViewById(R.id.game_over_image);
        game_over_title.setTextColor(getResources().getColor(R.color.flappy_blue));
        game_over_subtitle.setTextColor(getResources().getColor(R.color.flappy_blue));
        game_over_button.setBackground(getResources().getDrawable(R.drawable.round_flappy_button));
        // Read from shared static data at call time; when it is null, the banner part of the card
        // is hidden and only the default layout shows.
        gameOverCard = StaticData.gameOverCard;
        if (gameOverCard != null) {
            game_over_banner_2.setVisibility(View.VISIBLE);
            if (!(gameOverCard.getImage() == null || gameOverCard.getImage().equals(""))) {
                Picasso.with(this).load(gameOverCard.getImage()).into(game_over_image);
            }
            if (!(gameOverCard.getTitle() == null || gameOverCard.getTitle().equals(""))) {
                game_over_title.setText(gameOverCard.getTitle());
            }
            if (!(gameOverCard.getSubtitle() == null || gameOverCard.getSubtitle().equals(""))) {
                game_over_subtitle.setText(gameOverCard.getSubtitle());
            }
            if (!(gameOverCard.getButtonText() == null || gameOverCard.getButtonText().equals(""))) {
                game_over_button.setText(gameOverCard.getButtonText());
            }
            if (!(gameOverCard.getDeeplink() == null || gameOverCard.getDeeplink().equals(""))) {
                game_over_button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        LocalyticsHelper.postGameOverCardClick(FlappyGameActivity.this, "Birdie Rush", gameOverCard.getTitle());
                        PromoClickHelper promoClickHelper = new PromoClickHelper(FlappyGameActivity.this, gameOverCard.getDeeplink(), "", false);
                        // After handing the deeplink to PromoClickHelper, the game activity
                        // closes.
                        FlappyGameActivity.this.finish();
                    }
                });
            }
        } else {
            game_over_banner_2.setVisibility(View.GONE);
        }
        ll_main_explore_container.addView(gameOverMainView);
    }


    /**
     * Animates an integer count from startValue to endValue over one second, with isCounterReady
     * false until it ends. Any previous animator has its listeners removed before being cancelled,
     * because cancel() also fires onAnimationEnd, which would otherwise set isCounterReady to true
     * for the old run.
     */
    private void counterEffect(int endValue, int startValue) {
        try {
            if (this.animator != null) {
                this.animator.removeAllListeners();
                this.animator.cancel();
                this.animator = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ValueAnimator valueAnimator = new ValueAnimator();
        this.animator = valueAnimator;
        valueAnimator.setObjectValues(new Object[]{Integer.valueOf(startValue), Integer.valueOf(endValue)});
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            }
        });
        this.animator.setEvaluator(new TypeEvaluator<Integer>() {
            public Integer evaluate(float fraction, Integer fromValue, Integer toValue) {
                // Linear interpolation rounded to an int: from 0 to 10 at fraction 0.35, 3.5
                // rounds to 4.
                return Math.round(fromValue.intValue() + (toValue.intValue() - fromValue.intValue()) * fraction);
            }
        });
        this.animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
                FlappyGameActivity.this.isCounterReady = false;
            }

            public void onAnimationEnd(Animator animator) {
                FlappyGameActivity.this.isCounterReady = true;
            }
        });
        this.animator.setDuration(1000);
        this.animator.start();
    }


    /**
     * Price of the pending crown purchase, stored by initiateRedeemption and subtracted from the
     * balances when the server reports completion.
     */
    int crownAmount = 0;
    /**
     * Result of a crown purchase. Code 0 or isDone 0 shows the server message and closes the
     * progress dialog; no answer closes it too.
     */
    NetworkInterface callBackRedemptionHistory = new NetworkInterface() {
        public void callback(String result) {
            // Results arriving once the activity is finishing are dropped, leaving the balances
            // and the wait dialog untouched.
            if (activity.isFinishing()) {
                return;
            }
            // The literal text "null" is handled like no response at all.
            if (result != null && !result.equals("null")) {
                try {
                    ApiRedemptionModel.DoRedemption redemptionInformation = new Gson().fromJson(result, ApiRedemptionModel.DoRedemption.class);
                    switch (redemptionInformation.getResponseCode()) {
                        case 0:
                            try {
                                if (FlappyGameActivity.this.progressDialog != null && FlappyGameActivity.this.progressDialog.isShowing()) {
                                    FlappyGameActivity.this.progressDialog.dismiss();
                                    FlappyGameActivity.this.progressDialog = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(activity, redemptionInformation.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            return;

                        case 1:
                            if (redemptionInformation.getIsDone() == 0) {
                                Toast.makeText(activity, redemptionInformation.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                try {
                                    if (FlappyGameActivity.this.progressDialog != null && FlappyGameActivity.this.progressDialog.isShowing()) {
                                        FlappyGameActivity.this.progressDialog.dismiss();
                                        FlappyGameActivity.this.progressDialog = null;
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            // Cached balances drop by the price: totalCrown "120" with a price of
                            // 50 becomes "70", and eligibleToRedeem falls by 50.0. totalCrown must
                            // hold an integer string, or parseInt throws into the catch below.
                            StaticData.totalCrown = Integer.toString(Integer.parseInt(StaticData.totalCrown) - FlappyGameActivity.this.crownAmount);
                            StaticData.eligibleToRedeem -= (double) FlappyGameActivity.this.crownAmount;
                            // Requests fresh game data. The wait dialog stays open on this path;
                            // FlappyData, the public entry for fresh game data, dismisses it.
                            new FlappyDataHelper(activity).getFlappyData();
                            return;
                        default:
                            return;

                    }
                } catch (Exception ae) {
                    ae.printStackTrace();
                    CrashlyticsHelper.logExcption(ae);
                }
            } else if (FlappyGameActivity.this.progressDialog != null) {
                // No answer: the wait, which can't be cancelled, is closed too.
                FlappyGameActivity.this.progressDialog.dismiss();
                FlappyGameActivity.this.progressDialog = null;
            }
        }
    };
    /**
     * isCounterReady is false while counterEffect's animation runs and true once it ends.
     */
    int playingLiveCount = 0;
    boolean isCounterReady = false;
    String counterPostFix = "Live";


    /**
     * Receives home promotions. No answer or a code other than 1 hides the promotion view;
     * otherwise the raw response is cached under HOME_PRMT with the HOME_PROMOTION_TIME tag,
     * rendered as a slider, and its flyers are stored in the session. Any parse or view error
     * hides the view and is logged through the crash-logging helper.
     */
    NetworkInterface callBackHomePromotions = new NetworkInterface() {
        public void callback(String result) {
            if (result == null || result.equals("null")) {
                try {
                    FlappyGameActivity.this.homePromotionMainView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    FlappyGameActivity.this.homePromotions = new Gson().fromJson(result, ApiPromotionModel.HomePromotions.class);
                    if (FlappyGameActivity.this.homePromotions.getResponseCode() != 1) {
                        FlappyGameActivity.this.homePromotionMainView.setVisibility(View.GONE);
                        return;
                    }
                    new CommonFunctions().deleteAndInsertEntryInCache(FlappyGameActivity.this, "HOME_PRMT", "N/A", "Home Promotions", result, StaticApiTags.HOME_PROMOTION_TIME);
                    FlappyGameActivity.this.setUpHomePromotionalBanner(result);
                    FlappyGameActivity.this.eFlyers = FlappyGameActivity.this.homePromotions.geteFlyers();
                    if (FlappyGameActivity.this.eFlyers == null || FlappyGameActivity.this.eFlyers.size() <= 0) {
                        FlappyGameActivity.this.sessionManager.setEFlyData(null);
                        FlappyGameActivity.this.sessionManager.setEFlytipBit(null);
                        return;
                    }
                    // Both session entries are cleared before the new response is stored, so a tip
                    // image from an earlier response is dropped until loadBitmapTip stores a new
                    // one.
                    FlappyGameActivity.this.sessionManager.setEFlyData(null);
                    FlappyGameActivity.this.sessionManager.setEFlytipBit(null);
                    FlappyGameActivity.this.sessionManager.setEFlyData(result);
                    for (int x = 0; x < FlappyGameActivity.this.eFlyers.size(); x++) {
                        if (FlappyGameActivity.this.eFlyers.get(x).getSource() != null && FlappyGameActivity.this.eFlyers.get(x).getSource().equalsIgnoreCase("full_screen_home")) {
                            // Full-screen flyers are handled only once the stored next-show time
                            // has passed; loadBitmaphome pushes that time forward, so later
                            // responses within the window skip it.
                            if (FlappyGameActivity.this.sessionManager.getEFlyHomeTime() <= Calendar.getInstance().getTimeInMillis()) {
                                FlappyGameActivity.this.loadBitmaphome(FlappyGameActivity.this.eFlyers.get(x).getBanner(), x);
                            }
                        }
                        // Only the id and name of a tips flyer are kept in the session, with its
                        // image loaded separately; if several tips flyers exist, the last one
                        // processed wins.
                        if (FlappyGameActivity.this.eFlyers.get(x).getSource() != null && FlappyGameActivity.this.eFlyers.get(x).getSource().equalsIgnoreCase("tips")) {
                            FlappyGameActivity.this.sessionManager.setLoadTipEfyerBannerIdName("" + FlappyGameActivity.this.eFlyers.get(x).getId(), FlappyGameActivity.this.eFlyers.get(x).getName());
                            FlappyGameActivity.this.loadBitmapTip(FlappyGameActivity.this.eFlyers.get(x).getBanner());
                        }
                    }
                } catch (Exception ae) {
                    ae.printStackTrace();
                    FlappyGameActivity.this.homePromotionMainView.setVisibility(View.GONE);
                    CrashlyticsHelper.logExcption(ae);
                }
            }
        }
    };

    /**
     * Settles a death once the falling bird reaches the floor. It bumps a stored counter; then, if
     * the socket is up, it spends one life, opens the buy dialog when none remain, reports the
     * death and schedules a restart 1.6 s later. If the socket is down, it shows a wait dialog and
     * repeats the same steps after 15 seconds. The restart happens even if still disconnected, but
     * a life is spent and the death reported only when the connection is back.
     */
    private void dead(final ApiTambolaData.GetTambolaData gameData) {
        // Setting DEAD here stops the camera from calling die(), so this method runs once per
        // death.
        GAME_STATE = STATE_DEAD;
        sessionManager.setFlappyLifeCounter(sessionManager.getFlappyBirdCounter()+1);
        if (mSocket.connected()) {
            currentUserLives = currentUserLives - 1;
            // updateUserLives returns false at 0 lives: with 1 life left, the decrement gives 0
            // and the buy dialog opens. livesOver must be set after the call, because
            // updateUserLives resets it to false.
            if (updateUserLives(EVENT_STATUS, currentUserLives) == false) {
                livesOver = true;
                showBuyLivesPopUp(gameData.getFlappyData().getRedeem());
            }
            // The socket emit is posted to the UI thread, like the other sends.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendBirdDiedData();
                }
            });
            // Engine timer callbacks run on the update thread, so the restart touches scene
            // entities without crossing threads; the handler unregisters itself once it has fired.
            mTimer = new TimerHandler(1.6f, false,
                    new ITimerCallback() {
                        public void onTimePassed(final TimerHandler pTimerHandler) {
                            try {
                                mScene.detachChild(mSceneManager.mYouSuckText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            restartGame();

                            mScene.unregisterUpdateHandler(mTimer);
                        }
                    });
            mScene.registerUpdateHandler(mTimer);


        } else {
            // The wait dialog and Handler are created inside runOnUiThread, because the Handler
            // binds to the Looper of the thread that creates it, and the engine thread calling
            // dead() is not the UI thread.
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress = new ProgressDialog(FlappyGameActivity.this);
                        String message = "Please wait establishing connection";
                        progress.setMessage(message);
                        progress.show();
                        Handler mHandler = new Handler();
                        // Create a runnable
                        Runnable mRunnable = new Runnable() {
                            @Override
                            public void run() {

                                if (progress != null && progress.isShowing()) {
                                    progress.dismiss();
                                    progress = null;
                                }

                                GAME_STATE = STATE_DEAD;



                                if (mSocket.connected()) {
                                    currentUserLives = currentUserLives - 1;
                                    if (updateUserLives(EVENT_STATUS, currentUserLives) == false) {
                                        livesOver = true;
                                        showBuyLivesPopUp(gameData.getFlappyData().getRedeem());
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendBirdDiedData();
                                        }
                                    });


                                }

                                mTimer = new TimerHandler(1.6f, false,
                                        new ITimerCallback() {
                                            public void onTimePassed(final TimerHandler pTimerHandler) {
                                                try {
                                                    mScene.detachChild(mSceneManager.mYouSuckText);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                restartGame();

                                                mScene.unregisterUpdateHandler(mTimer);
                                            }
                                        });

                                mScene.registerUpdateHandler(mTimer);

                            }
                        };

                        // Post the runnable with a delay of 15 seconds
                        mHandler.postDelayed(mRunnable, 1000 * 15);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Starts a death: it switches to DYING so the camera calls die() on each following frame,
     * plays the sound, shows the death text, and freezes the bird's animation. It can run twice in
     * one frame, when the floor check and a pipe collision both trigger; the try absorbs
     * AndEngine's refusal to attach an entity that already has a parent.
     */
    private void gameOver() {
        GAME_STATE = STATE_DYING;
        mResourceManager.mDieSound.play();
        try {
            mScene.attachChild(mSceneManager.mYouSuckText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSceneManager.mBird.getSprite().stopAnimation();

        // The stored best score only ever rises: a stored 7 and a round score of 9 stores 9, while
        // 5 leaves 7.
        if(sessionManager.getFlappyGameScore() < mScore)
            sessionManager.setFlappyGameScore(mScore);
    }

    /**
     * When online, it uses the cached promotions if present, else fetches them, and the callback
     * renders and caches the result. Offline, it falls back to a cache lookup made with false
     * instead of true for the last argument, and hides the view if that lookup throws.
     */
    @SuppressWarnings("unchecked")
    private void getHomePromotions() {
        ConnectionDetector connect = ConnectionDetector.getInstance(this);
        if (connect.isConnectingToInternet()) {
            DatabaseModel.ApiResponseModel cachedData = new CommonFunctions().getcachedApiData(this, "HOME_PRMT", "N/A", true);
            if (cachedData == null) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "home");
                ListingApis apis = new ListingApis(params, new GetHeadersHelper(this).getApiHeaders());
                apis.execute(16, callBackHomePromotions);
                return;
            }
            setUpHomePromotionalBanner(cachedData.getValue());
            return;
        }
        try {
            DatabaseModel.ApiResponseModel cacheData = new CommonFunctions().getcachedApiData(this, "HOME_PRMT", "N/A", false);
            if (cacheData != null) {
                setUpHomePromotionalBanner(cacheData.getValue());
            }
        } catch (Exception e) {
            try {
                this.homePromotionMainView.setVisibility(View.GONE);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }


    /**
     * Stores the price for the success path and shows a non-cancellable wait dialog on the UI
     * thread. It then sends a redemption request with a fixed option id and a JSON array
     * describing one unit at the given price. Without internet, no request is made and the dialog
     * is dismissed.
     */
    private void initiateRedeemption(int cAmount) {
        crownAmount = cAmount;
        runOnUiThread(new Runnable() {
            public void run() {
                String title = "";
                String message = "Please wait";
                FlappyGameActivity.this.progressDialog = ProgressDialog.show(activity, title, message, true);
                FlappyGameActivity.this.progressDialog.setCancelable(false);
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("redeemOptionId", "1497");
        params.put("redeemData", "" + createRedeemDataJson(cAmount));
        ConnectionDetector connect = ConnectionDetector.getInstance(this.activity);
        if (connect.isConnectingToInternet()) {
            new RedemptionApis(params, new GetHeadersHelper(this).getApiHeaders()).execute(3, callBackRedemptionHistory);
        } else if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Builds a one-element array with the amount as a string: 50 gives
     * [{"redeemCount":1,"amount":"50"}].
     */
    private String createRedeemDataJson(int amount) {
        JSONArray redeemData = new JSONArray();
        JSONObject firstObject = new JSONObject();
        try {
            firstObject.put("redeemCount", 1);
            firstObject.put("amount", "" + amount);
            redeemData.put(firstObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return redeemData.toString();
    }

    /**
     * Destroys pipes from the front until three remain; play() calls this only above ten, so
     * eleven pipes drop to three in one pass.
     */
    private void removeOldPipes() {

        while (pipes.size() > 3) {
            PipePair pp = pipes.get(0);
            pp.destroy();
            pipes.remove(0);
        }

    }

    /**
     * Resets a round after death. The state goes back to READY with the first pillar's speed, the
     * bird and score are reset, every pipe is destroyed, and the get-ready text and branch are
     * reattached for the next tap. die() has already reset pipeNum, so spawning starts again at
     * the first pillar.
     */
    private void restartGame() {
        GAME_STATE = STATE_READY;
        SCROLL_SPEED = pipeList.get(0).getSpeed();
        mSceneManager.mBird.restart();
        mScore = 0;
        // Because GAME_STATE is already READY, updateScore shows the stored best score rather than
        // the zeroed round score.
        updateScore();
        for (int i = 0; i < pipes.size(); i++) {
            PipePair pp = pipes.get(i);
            pp.destroy();
        }


        pipes.clear();

        // The try absorbs the attach failing if these entities are still attached.
        try {
            mScene.attachChild(mSceneManager.mGetReadyText);
            mScene.attachChild(mSceneManager.mBranchSprite);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Counts a cleared pipe: it increments the score, plays the sound, reports the new score on
     * the UI thread, and redraws the current score.
     */
    private void score() {

        mScore = mScore + 1;
        mResourceManager.mScoreSound.play();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendUpdateScoreData();
            }
        });

        updateScore();
    }

    /**
     * Reports a death with the round score and the stored best life, score and time. The session
     * digest is computed over the JSON of all other fields and then added, so it covers every
     * field except itself. Nothing is sent while disconnected.
     */
    private void sendBirdDiedData() {
        if (!mSocket.connected())
            return;

        JSONObject post_data = new JSONObject();

        try {
            post_data.put("dieTime", "" + System.currentTimeMillis());
            post_data.put("flappy_event_id", flappyEventId);
            post_data.put("lastScore", mScore);
            post_data.put("my_max_life", "" + sessionManager.getFlappyMaxLife());
            post_data.put("my_max_score", "" + sessionManager.getFlappyGameScore());
            post_data.put("my_max_time", sessionManager.getFlappyMaxTime());

            String jsonString = post_data.toString();

            ButtonIdDigestHelper buttonIdDigestHelper = new ButtonIdDigestHelper();
            String session = buttonIdDigestHelper.getSession(jsonString);
            post_data.put("session", session);

            mSocket.emit("bird_died", post_data);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports the event's end with the last round score, signed the same way; called when the
     * running countdown finishes.
     */
    private void sendGameEndData() {
        if (!mSocket.connected())
            return;
        JSONObject post_data = new JSONObject();

        try {
            post_data.put("endTime", "" + System.currentTimeMillis());
            post_data.put("flappy_event_id", flappyEventId);
            post_data.put("lastScore", mScore);

            String jsonString = post_data.toString();

            ButtonIdDigestHelper buttonIdDigestHelper = new ButtonIdDigestHelper();
            String session = buttonIdDigestHelper.getSession(jsonString);
            post_data.put("session", session);

            mSocket.emit("game_end", post_data);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports a round start with the event id and start time, signed the same way; called from
     * startPlaying only after a connected check.
     */
    private void sendStartGameData() {
        if (!mSocket.connected())
            return;
        JSONObject post_data = new JSONObject();

        try {
            post_data.put("flappy_event_id", flappyEventId);
            post_data.put("startTime", "" + System.currentTimeMillis());

            String jsonString = post_data.toString();

            ButtonIdDigestHelper buttonIdDigestHelper = new ButtonIdDigestHelper();
            String session = buttonIdDigestHelper.getSession(jsonString);
            post_data.put("session", session);


            mSocket.emit("start_game", post_data);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Reports a cleared pipe with the pillar that produced it: score 1 maps to pillar 0. Pipes
     * cycle through the list but this index does not wrap, so with 3 pillars a score of 4 fails
     * the lookup and pm stays null. Each pillar field below then fails inside its own try, and
     * only the event id and score are sent.
     */
    private void sendUpdateScoreData() {
        if (!mSocket.connected())
            return;
        JSONObject post_data = new JSONObject();
        PillerModel pm = null;

        try {
            pm = pipeList.get(mScore - 1);

        } catch (Exception e) {

        }


        try {
            post_data.put("distance", "" + pm.getDistance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            post_data.put("distancePercent", "" + pm.getDistancePercent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            post_data.put("flappy_event_id", flappyEventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            post_data.put("heightPercent", "" + pm.getHeightPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            post_data.put("heightTop", "" + pm.getHeightTop());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            post_data.put("score", mScore);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            post_data.put("speed", "" + pm.getSpeed());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            post_data.put("speedPercent", "" + pm.getSpeedPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The digest covers exactly the fields that made it into post_data above.
        try {
            String jsonString = post_data.toString();
            ButtonIdDigestHelper buttonIdDigestHelper = new ButtonIdDigestHelper();
            String session = buttonIdDigestHelper.getSession(jsonString);
            post_data.put("session", session);
            mSocket.emit("update_score", post_data);
        } catch (Exception jsonException) {
            jsonException.printStackTrace();
        }


    }

    /**
     * Applies server game data to the scene. A new event id resets the stored best score and life
     * counter; top and best scores, event state and lives are then shown. Event state 2 runs the
     * live countdown, 3 hides the ready and pre-live texts, and any other value starts a countdown
     * to going live that re-enters this method with state 2.
     */
    private void setUpGame(final ApiTambolaData.GetTambolaData gameData) {
        // Event ids are compared so that scores and lives never carry over from a different event.
        if (sessionManager.getFlappyEventId() != gameData.getFlappyData().getEventId()) {
            sessionManager.setFlappyGameScore(0);
            sessionManager.setFlappyLifeCounter(1);
            sessionManager.setFlappyEventId(gameData.getFlappyData().getEventId());
        }
        mSceneManager.updateTopScore("" + gameData.getFlappyData().getGameStatus().getTopScore());
        TopScore = "" + gameData.getFlappyData().getGameStatus().getTopScore();
        mSceneManager.displayBestScore(sessionManager.getFlappyGameScore());
        YourBestScore = "" + sessionManager.getFlappyGameScore();
        // EVENT_STATUS gates touches (only 2 accepts them) and the buy-lives dialog (only shown
        // for 2).
        EVENT_STATUS = gameData.getFlappyData().getEventState();
        // With 0 or fewer lives left, touches are blocked and the buy dialog is requested; the
        // dialog itself opens only for a running event.
        if (updateUserLives(gameData.getFlappyData().getEventState(), gameData.getFlappyData().getGameStatus().getLifeLeft()) == false) {
            livesOver = true;
            showBuyLivesPopUp(gameData.getFlappyData().getRedeem());
        }

        switch (gameData.getFlappyData().getEventState()) {

            // Live event: the tap prompt shows, and the event timer counts down the remaining time
            // from the server.
            case 2:

                //event is running
                // find time remaining for the flappy bird event.
                mSceneManager.mGetReadyText.setVisible(true);
                mSceneManager.mPreLiveText.setVisible(false);
                mSceneManager.mPreLiveTextTimer.setVisible(false);
                updateTimer(gameData.getFlappyData().getGameStatus().getTimeLeft());
                break;
            case 3:

                //event is completed
                mSceneManager.mGetReadyText.setVisible(false);
                mSceneManager.mPreLiveText.setVisible(false);
                mSceneManager.mPreLiveTextTimer.setVisible(false);

                break;
            // Pre-live: the stored best score is cleared and the remaining time is drawn once. A
            // CountDownTimer to getLiveIn is then started on the UI thread, because CountDownTimer
            // posts its ticks through a Handler that needs a Looper thread.
            default:
                //event is not running

                mSceneManager.mGetReadyText.setVisible(false);
                mSceneManager.mPreLiveText.setVisible(true);
                sessionManager.setFlappyGameScore(0);
                updateTimerText(gameData.getFlappyData().getGameStatus().getTimeLeft());

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            if (preLiveTimer != null) {
                                preLiveTimer.cancel();
                                preLiveTimer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        preLiveTimer = new CountDownTimer(gameData.getFlappyData().getLiveIn(), 1000) {

                            public void onTick(long millisUntilFinished) {

                                // Splits the remaining milliseconds into parts: 3725000 gives 5 s,
                                // 2 min and (3725000 - 120000 - 5000) / 3600000 = 1 h, shown as
                                // "01 : 02 : 05". Unlike updateTimerText, the hours are always
                                // shown.
                                int sec = (int) (millisUntilFinished / 1000 % 60);
                                int min = (int) (millisUntilFinished / (60 * 1000) % 60);
                                int hrs = (int) ((millisUntilFinished - min * 60 * 1000 - sec * 1000) / (60 * 60 * 1000));

                                String sec_text = "" + sec;
                                String min_text = "" + min;
                                String hrs_text = "" + hrs;

                                if (sec < 10) {
                                    sec_text = "0" + sec;
                                }
                                if (min < 10) {
                                    min_text = "0" + min;
                                }
                                if (hrs < 10) {
                                    hrs_text = "0" + hrs;
                                }
                                String timeToDisplay = hrs_text + " : " + min_text + " : " + sec_text;

                                mSceneManager.updatePreLiveTimer(timeToDisplay);

                            }

                            // Going live reuses the same data object, so the running timer then
                            // starts from its getTimeLeft value.
                            public void onFinish() {
                                gameData.getFlappyData().setEventState(2);

                                setUpGame(gameData);

                            }
                        }.start();

                    }
                });

                break;
        }

    }

    /**
     * Starts a round on the first tap, but only with a connected socket; otherwise it just shows a
     * brief "Not Connected" toast and stays READY. It switches to PLAYING, removes the ready
     * overlays, reports the start, shows the round score and gives the bird its first flap.
     */
    private void startPlaying() {

        if (!mSocket.connected()) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    showToastMessage("Not Connected");

                }
            });
            return;
        }

        GAME_STATE = STATE_PLAYING;
        LocalyticsHelper.postBRTaptoGo(this, "MMO", TopScore,YourBestScore);

        try {
            mScene.detachChild(mSceneManager.mGetReadyText);
            mScene.detachChild(mSceneManager.mBranchSprite);
        }catch(Exception e){
            e.printStackTrace();
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendStartGameData();
            }
        });
        updateScore();

        mSceneManager.mBird.flap(true, true);
    }

    /**
     * In READY it shows and records the stored best score; in any other state it shows the current
     * round score.
     */
    private void updateScore() {
        if (GAME_STATE == STATE_READY) {
            mSceneManager.displayBestScore(sessionManager.getFlappyGameScore());
            YourBestScore = "" + sessionManager.getFlappyGameScore();
        }
        else
            mSceneManager.displayCurrentScore(mScore);
    }

   /**
    * Formats the event countdown, with hours omitted when zero. 3725000 ms gives "01 : 02 : 05",
    * 125000 ms gives "02 : 05", and 36000000 ms gives "10 : 00 : 00".
    */
   private void updateTimerText(long timeFloat) {
        String time = "";

        int sec = (int) (timeFloat / 1000 % 60);
        int min = (int) (timeFloat / (60 * 1000) % 60);
        int hrs = (int) ((timeFloat - min * 60 * 1000 - sec * 1000) / (60 * 60 * 1000));

        String sec_text = "" + sec;
        String min_text = "" + min;
        String hrs_text = "" + hrs;

        if (sec < 10) {

            sec_text = "0" + sec;

        }
        if (min < 10) {
            min_text = "0" + min;
        }
        if (hrs < 10) {
            if (hrs == 0)
                hrs_text = "";
            else
                hrs_text = "0" + hrs + " : ";
        }else
            hrs_text = hrs + " : ";

        String timeToDisplay = hrs_text + min_text + " : " + sec_text;

        mSceneManager.updateTimerText(timeToDisplay);

    }

    /**
     * Event phase as last applied: 2 means running, 3 completed, anything else not yet live.
     */
    int EVENT_STATUS;

    /**
     * Records the event state and the lives, clamping negatives to 0, clears livesOver and redraws
     * the lives. It returns false when no lives remain, leaving the caller to set livesOver and
     * offer the purchase.
     */
    private boolean updateUserLives(int EVENTSTATUS, int userLives) {

        boolean livesAreThere = true;
        EVENT_STATUS = EVENTSTATUS;
        this.currentUserLives = userLives;
        if (currentUserLives <= 0) {
            this.currentUserLives = 0;
            livesAreThere = false;
        }
        livesOver = false;
        mSceneManager.updateLives(currentUserLives);
        return livesAreThere;
    }

    /**
     * Public entry for fresh game data; it first closes the wait dialog. A null result returns
     * early. If the JSON fails to parse, data stays null and the switch throws into the silent
     * catch. Code 0 shows the server's message, and code 1 reapplies the game through setUpGame.
     */
    public void FlappyData(String result) {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            return;
        }
        ApiTambolaData.GetTambolaData data = null;
        try {
            data = new Gson().fromJson(result, ApiTambolaData.GetTambolaData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            switch (data.getResponseCode()) {
                case 0:
                    CommonFunctions.showSomethingWentWrongDialog(this.activity, "" + data.getErrorMessage(), true);
                    return;

                case 1:
                    setUpGame(data);

                default:
                    return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Downloads the tip flyer's image and stores it in the session as a Base64 PNG string; the
     * quality argument has no effect for PNG. The target is created once and reused, and failed
     * loads are ignored, leaving the session entry as cleared by the caller.
     */
    public void loadBitmapTip(String url) {
        if (this.loadtarget1 == null) {
            this.loadtarget1 = new Target() {
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        String encoded = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
                        FlappyGameActivity.this.sessionManager.setEFlytipBit(encoded);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onBitmapFailed(Drawable errorDrawable) {
                }

                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
        }
        Picasso.with(this).load(url).into(this.loadtarget1);
    }

    /**
     * Records the next allowed time for the home flyer as now plus its frequency in hours: a
     * frequency of 6 sets it 21,600,000 ms ahead. It also publishes the URL through StaticData and
     * builds the flyer fragment with from = 1. Nothing runs once the activity is finishing.
     */
    public void loadBitmaphome(String url, int position) {
        try {
            if (!isFinishing()) {
                this.sessionManager.setEFlyHomeTime(Calendar.getInstance().getTimeInMillis() + this.eFlyers.get(position).getBannerFrequency() * 3600000L);
                this.gson = new Gson();
                StaticData.eFlyHome = url;
                Fragment fragment = new InterstitialEFlyerAddDialogFragment();
                Bundle args = new Bundle();
                args.putInt("from", 1);
                fragment.setArguments(args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Back is ignored while the bird is falling after a crash, so a death is always settled before
     * leaving.
     */
    @Override
    public void onBackPressed() {
        if(GAME_STATE == STATE_DYING)
            // Do nothing
            return;
        super.onBackPressed();
    }

    /**
     * Sets up everything that does not need the scene. It creates the socket (websocket transport
     * only, query from the header helper), parses the intent data and optionally loads an
     * interstitial. It then converts the pillar triples into pixel values, registers the socket
     * listeners and connects, and builds the camera whose onUpdate drives the game.
     */
    @Override
    public EngineOptions onCreateEngineOptions() {

        //connect to socket
        try {
            IO.Options opts = new IO.Options();
            opts.transports = new String[]{"websocket"};
            opts.query = new GetHeadersHelper(this).getQueryString();
            Manager manager = new Manager(new URI(RequestQueSingleton.backendUrl("https://ws.gameserver.example")),opts);
            mSocket_flappy_bird =  manager.socket("/flappy_bird");

        } catch (URISyntaxException e) {
            // A malformed backend URI aborts activity creation instead of continuing without a
            // socket.
            throw new RuntimeException(e);
        }

        sessionManager = SessionManager.getInstance(FlappyGameActivity.this);

        try {

            // If the extra is missing or invalid, flappyData stays null, so the pillar block below
            // is skipped and pipeList stays null.
            Intent intent = getIntent();
            String result = intent.getStringExtra("result");

            flappyData = gson.fromJson(result, ApiTambolaData.GetTambolaData.class);
            flappyEventId = "" + flappyData.getFlappyData().getEventId();

        }catch (Exception e){
            e.printStackTrace();
        }


        //Interstitial Ad

        try {

            // The interstitial loads only when the session flag is 1; die() shows it once it has
            // loaded.
            if (sessionManager.getAdFlappyGameInterstitialON() == 1) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(
                        FlappyGameActivity.this,
                        "ca-app-pub-0000000000000000/0000000000",
                        adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                mInterstitialAd = interstitialAd;
                                flagInterstitalLoaded = true;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                loadAdError.toString();
                                mInterstitialAd = null;
                            }
                        });

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Pillar conversion runs only when the data contains at least one pillar.
            if(flappyData != null && flappyData.getFlappyData() != null && flappyData.getFlappyData().getPillar() != null && flappyData.getFlappyData().getPillar().size() != 0) {

                pipeList = new ArrayList<>();

                for (int i = 0; i < flappyData.getFlappyData().getPillar().size(); i++) {

                    try {
                        // Each pillar is a triple of height, distance and speed percentages. A
                        // short or malformed entry throws and is skipped by the inner catch, so
                        // the list can end up shorter than the server's.
                        List<Integer> pillarData = flappyData.getFlappyData().getPillar().get(i);

                        PillerModel pillerModel = new PillerModel();
                        pillerModel.setHeightPercent(pillarData.get(0));
                        pillerModel.setDistancePercent(pillarData.get(1));
                        pillerModel.setSpeedPercent(pillarData.get(2));

                        // The top pipe's height spans the camera height minus the gap: 50% gives
                        // (850 - 200) * 50 / 100 = 325.
                        pillerModel.setHeightTop((int) (((CAMERA_HEIGHT - GAP_SIZE) * pillarData.get(0)) / 100f));

                        // Integer arithmetic: 1000 * 45 / 100 = 450, kept; 1000 * 25 / 100 = 250,
                        // raised to 300.
                        int tempD = (MAX_PIPE_DISTANCE * pillarData.get(1)) / 100;
                        if (tempD <= MIN_PIPE_DISTANCE)
                            pillerModel.setDistance(MIN_PIPE_DISTANCE);
                        else
                            pillerModel.setDistance(tempD);

                        // The product is divided as ints before widening to float: 1500 * 33 / 100
                        // = 495, which becomes 495 / 60 = 8.25 per frame.
                        float temp = (MAX_PIPE_SPEED_PxPerSecond * pillarData.get(2)) / 100;

                        if (temp <= MIN_PIPE_SPEED_PxPerSecond) {
                            // 300 / 60 divides evenly, so the integer division still gives exactly
                            // 5 per frame.
                            temp = MIN_PIPE_SPEED_PxPerSecond / 60;
                            pillerModel.setSpeed(temp); //60 to make 60 frames per second
                        } else {
                            pillerModel.setSpeed(temp / 60f);
                        }

                        pipeList.add(pillerModel);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                firstPipeDistance = pipeList.get(0).getDistance() + FIRST_PIPE_X_OFFSET;

                // Reads the last two pillars; with one pillar, that one is read for both.
                firstPipeDistanceWhenRepeated = pipeList.get(0).getDistance() +
                        pipeList.get(Math.max(pipeList.size() - 2, 0)).getDistance() +
                        pipeList.get(pipeList.size() - 1).getDistance()
                        - 200;

                // The world starts moving at the first pillar's speed, which is also what
                // restartGame restores.
                SCROLL_SPEED = pipeList.get(0).getSpeed();
            }
        }
        catch (Exception e){
            e.printStackTrace();
            // Any failure here, such as an empty list after every pillar failed to parse, closes
            // the activity.
            finish();
        }


        // Listeners are registered before connect() so the first pushes after connecting are not
        // missed; onDestroy removes the same set.
        mSocket = mSocket_flappy_bird;
        mSocket.on("connect", onConnect);
        mSocket.on("disconnect", onDisconnect);
        mSocket.on("connect_error",onConnectError);
        mSocket.on("connect_timeout",onConnectError);
        mSocket.on("flappy_bird_status", onFlappyBirdStatusResponse);
        mSocket.on("top_score", onTopScoreResponse);
        mSocket.on("now_playing", onNowPlayingResponse);
        mSocket.on("top_winner", onTopWinnerResponse);
        mSocket.connect();
        // Later callbacks use this field to post to the UI thread and as the context for dialogs
        // and toasts.
        activity = this;

        // Width is computed for the fixed 850 height before the camera and resolution policy are
        // built from it.
        CAMERA_WIDTH = ScreenSizeHelper.calculateScreenWidth(this, CAMERA_HEIGHT);

        // Camera subclass whose onUpdate runs once per engine frame and dispatches on GAME_STATE
        // before the normal camera update.
        mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT) {
            private int mPipeSpawnCounter;


            // On the first READY frame, it reparses the intent data and applies it on the UI
            // thread. AndEngine calls onCreateScene after this method, so the scene manager used
            // by setUpGame does not exist until frames are running. The world position keeps
            // scrolling while waiting for a tap.
            private void ready() {


                if (timerFlag) {
                    timerFlag = false;

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {


                                Intent intent = getIntent();
                                String result = intent.getStringExtra("result");

                                flappyData = gson.fromJson(result, ApiTambolaData.GetTambolaData.class);

                                flappyEventId = "" + flappyData.getFlappyData().getEventId();
                                setUpGame(flappyData);

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                    });
                }
                mCurrentWorldPosition -= SCROLL_SPEED;

                mResourceManager.mMusic.isPlaying();
            }


            // Runs each DYING frame: it resets pipeNum for the next round and moves the falling
            // bird. Once the bird reaches the floor, dead() switches to DEAD, which ends these
            // calls. A loaded interstitial is shown on the UI thread, with the flag cleared first
            // so later frames do not queue it again.
            private void die(final ApiTambolaData.GetTambolaData gameData) {
                pipeNum = 0;

                if (mSceneManager.mBird.move() >= FLOOR_BOUND) {

                    dead(gameData);
                }

                try {


                   if(flagInterstitalLoaded) {
                        flagInterstitalLoaded = false;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                flagInterstitalLoaded = false;
                                mInterstitialAd.show(FlappyGameActivity.this);
                                LocalyticsHelper.postThirdPartyAdEvent("Interstitial", "FlappyGame", activity);
                            }
                        });


                    }
                }  catch (Exception ie) {
                    ie.printStackTrace();
                }

            }

            // One PLAYING frame: scroll the world, move the bird, and end the round on reaching
            // the floor. A pipe is spawned when none exist or the newest allows it; each pipe is
            // checked for collision and clearing, then moved. Pipes beyond ten are trimmed.
            private void play() {

                mCurrentWorldPosition -= SCROLL_SPEED;


                // If height of bird is > floor_bound of screen
                if (mSceneManager.mBird.move() >= FLOOR_BOUND) {
                    gameOver();
                }


                if (pipes.size() == 0) {
                    spawnNextPipe();

                } else if (pipes.get(pipes.size() - 1).isSpawnPossible()) {
                    spawnNextPipe();
                }
                // A collision switches to DYING but the loop still finishes this frame, so the
                // remaining pipes move and may still score.
                for (int i = 0; i < pipes.size(); i++) {
                    final PipePair pp = pipes.get(i);

                    //collision detection.
                    if (pp.collidesWith(mSceneManager.mBird.getSprite())) {


                        gameOver();
                    }
                    if (pp.isCleared(mBirdXOffset)) {

                        //To make sure speed doesnt change once score have been increased, scroll speed(speed model) should always be ahead.
                        SCROLL_SPEED = pipes.get(i+1).getSCROLL_SPEED();
                        pp.move(SCROLL_SPEED);

                        score();


                    }
                    else {
                        pp.move(SCROLL_SPEED);
                    }

                }
                if (pipes.size() > 10) {
                    removeOldPipes();

                }


            }

            // Frames in START, DEAD or unknown states only run the base camera update, which is
            // how the 1.6 s restart wait and the pre-live phase stay frozen.
            @Override
            public void onUpdate(float pSecondsElapsed) {

                switch (GAME_STATE) {
                    case STATE_READY:
                        ready();
                        break;
                    case STATE_PLAYING:
                        play();
                        break;
                    case STATE_DYING:
                        die(flappyData);
                        break;
                    case STATE_START:
                    case STATE_DEAD:
                        default:
                            break;
                }
                super.onUpdate(pSecondsElapsed);
            }
        };
        // Fullscreen, portrait-locked engine whose ratio policy keeps the camera's aspect ratio on
        // any screen; both sound and music are enabled for the resource manager's audio.
        EngineOptions options = new EngineOptions(	true,
                ScreenOrientation.PORTRAIT_FIXED,
                new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
                mCamera);
        options.getAudioOptions().setNeedsSound(true);
        options.getAudioOptions().setNeedsMusic(true);
        return options;
    }

    /**
     * Must create the resources before onCreateScene, which passes mResourceManager to the scene
     * manager.
     */
    @Override
    public void onCreateResources() {
        mResourceManager = new ResourceManager(this);
        mResourceManager.createResources();
    }

    /**
     * Builds the scene with a parallax background that follows world scrolling only while playing.
     * It adds a touch listener that starts or flaps only during a running event with lives left,
     * and shows the best score for the READY state.
     */
    @Override
    public Scene onCreateScene() {
        mBackground = new ParallaxBackground(  82f / 255f, 190f / 255f, 206f / 255f) {
            float prevX = 0;
            float parallaxValueOffset=0;

            @Override
            public void onUpdate(float pSecondsElapsed) {
                // The parallax offset accumulates the change in world position since the last
                // playing frame, so the background only scrolls while PLAYING.
                if(GAME_STATE == STATE_PLAYING && mCurrentWorldPosition != prevX) {
                    parallaxValueOffset += (mCurrentWorldPosition - prevX);
                    setParallaxValue(parallaxValueOffset);
                    prevX = mCurrentWorldPosition;
                }
                // Do nothing if game is not started.

                super.onUpdate(pSecondsElapsed);
            }
        };

        mSceneManager = new SceneManager(this, mResourceManager, mBackground);
        mScene = mSceneManager.createScene();
        mScene.setOnSceneTouchListener(new IOnSceneTouchListener() {
            @Override
            public boolean onSceneTouchEvent(final Scene scene, final TouchEvent sceneTouchEvent) {

                // Taps are ignored before the event is live, after it completes, and while no
                // lives remain.
                if(EVENT_STATUS != 2)
                    return false;

                if(livesOver)
                    return  false;

                if (sceneTouchEvent.isActionDown()) {

                    switch (GAME_STATE) {
                        case STATE_READY:
                           startPlaying();
                            break;
                        case STATE_PLAYING:
                            // Set bird to flap
                            mSceneManager.mBird.flap(true, true);
                            break;
                        // Dont handle event if bird is dying/dead
                        case STATE_DYING:
                        case STATE_DEAD:
                        case STATE_START:
                        default:
                            break;
                    }
                }
                // Returns false for every touch, whether or not it was acted on.
                return false;
            }
        });

        updateScore();
        return  mScene;

    }


// MISCELLANEOUS

    @Override
    public void onDestroy() {
        // Stops both countdowns so their callbacks cannot touch the scene after destruction, then
        // disconnects the socket and removes every listener registered in onCreateEngineOptions.
        super.onDestroy();
        try {
            if (preLiveTimer != null) {
                preLiveTimer.cancel();
                preLiveTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mSocket.disconnect();
        mSocket.off("connect", onConnect);
        mSocket.off("disconnect", onDisconnect);
        mSocket.off("connect_error",onConnectError);
        mSocket.off("connect_timeout",onConnectError);
        mSocket.off("flappy_bird_status",onFlappyBirdStatusResponse);
        mSocket.off("top_score", onTopScoreResponse);
        mSocket.off("now_playing", onNowPlayingResponse);
        mSocket.off("top_winner", onTopWinnerResponse);
    }

    @Override
    public final void onPause() {
        super.onPause();

    }


    /**
     * Shows the promotion slider from a promotions response: code 0 or an empty list hides the
     * view, and code 1 with items fills the auto-looping slider. It uses views inflated by
     * showBuyLivesPopUp, so it only has visible effect once that dialog has built them.
     */
    public void setUpHomePromotionalBanner(String result) {
        try {
            this.ll_promo_reff.setVisibility(View.VISIBLE);
            this.rl_promo_banner_pHolder.setVisibility(View.GONE);
            this.homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
            switch (this.homePromotions.getResponseCode()) {
                case 0:

                    this.homePromotionMainView.setVisibility(View.GONE);
                    return;

                case 1:
                    if (this.homePromotions.getPromotions().size() > 0) {
                        homePromotionMainView.setVisibility(View.VISIBLE);
                        mAutoLoopLayout.setVisibility(View.VISIBLE);
                        this.ll_promo_reff.setVisibility(View.VISIBLE);
                        CommonFunctions.setPromotionalSlider(this, this.mAutoLoopLayout, this.homePromotions.getPromotions(), "Explore", 3, true);
                        return;
                    }
                    this.homePromotionMainView.setVisibility(View.GONE);
                    return;

                default:
                    return;
            }
        } catch (Exception e) {
            this.homePromotionMainView.setVisibility(View.GONE);
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Opens the full-screen buy-lives dialog on the UI thread, but only during a running event and
     * never while one already exists. It fills texts from the server's redeem screen and shows the
     * crown balance. It then adds either the game-over card or the home promotions, and wires the
     * crown purchase, the second purchase path and Quit. Accounts of type 2 see only a login
     * button.
     */
    public void showBuyLivesPopUp(final TambolaData.Redeem redeem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (alertlives != null || EVENT_STATUS != 2)
                        return;

                    alertlives = new Dialog(activity, R.style.MoveFullScreenDialog);
                    alertlives.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertlives.setContentView(R.layout.dialog_flappy_buylife);
                    alertlives.setCancelable(false);
                    alertlives.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    alertlives.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    alertlives.show();



                    // Promotion views are inflated fresh for each dialog; the promotion callbacks
                    // later write into these fields.
                    homePromotionMainView = LayoutInflater.from(FlappyGameActivity.this).inflate(R.layout.card_survey_banner, null);

                    mAutoLoopLayout = (AutoLoopLayout) homePromotionMainView.findViewById(R.id.custom_slider);
                    ll_promo_reff = (LinearLayout) homePromotionMainView.findViewById(R.id.ll_promo_reff);
                    rl_promo_banner_pHolder = (RelativeLayout) homePromotionMainView.findViewById(R.id.rl_promo_banner_pHolder);
                    ImageView fbButton = (ImageView) alertlives.findViewById(R.id.iv_fb_authButton);
                    TextView tvLoginTxt = (TextView) alertlives.findViewById(R.id.tv_login_txt);
                    TextView tvBuyTxt = (CrownitTextView) alertlives.findViewById(R.id.tv_buy_txt);

                    TextView tvExhaustTxt = (CrownitTextView) alertlives.findViewById(R.id.tv_exhaust_txt);
                    TextView tvLiveCrownTxt = (CrownitTextView) alertlives.findViewById(R.id.tv_live_crown_txt);
                    CrownitTextView tvTotalCrown = (CrownitTextView) alertlives.findViewById(R.id.tv_total_crown);
                    TextView tvCrownAmt = (CrownitTextView) alertlives.findViewById(R.id.tv_crown_amt);
                    TextView tvBuyNowTxt = (CrownitTextView) alertlives.findViewById(R.id.tv_buy_now_txt);
                    CrownitTextView tvBack = (CrownitTextView) alertlives.findViewById(R.id.tv_back);


                    // Bound before buildGameOverUi or buildPromotionUI, which both add their views
                    // into this container.
                    ll_main_explore_container = (LinearLayout) alertlives.findViewById(R.id.ll_main_explore_container_pacman);

                    max_view = alertlives.findViewById(R.id.max_view);

                    LinearLayout llBuyQuizParent = (LinearLayout) alertlives.findViewById(R.id.ll_buy_quiz_paytm);
                    TextView tvBuyQuizText = (CrownitTextView) alertlives.findViewById(R.id.tv_paytm_amt);
                    TextView tvPayTMReedemTxt = (CrownitTextView) alertlives.findViewById(R.id.tv_paytm_redeem_txt);
                    TextView tvCrownBalance = (CrownitTextView) alertlives.findViewById(R.id.tv_crown_balance);

                    tvBuyTxt.setText("" + redeem.getScreen().getHeader());
                    tvExhaustTxt.setText("" + redeem.getScreen().getSubText1());
                    tvLiveCrownTxt.setText("" + redeem.getScreen().getSubText2());
                    tvTotalCrown.setText("Your Total Crowns : " + StaticData.eligibleToRedeem);
                    tvCrownAmt.setText("" + redeem.getCrownAmount());
                    tvBuyQuizText.setText(getString(R.string.rupee_symbol) + " " + redeem.getPaytmAmount());
                    tvBuyNowTxt.setText("" + redeem.getScreen().getButtonTxt());
                    tvPayTMReedemTxt.setText("" + redeem.getScreen().getPaytmButtonTxt());
                    // The balance is floored for the short label: 49.7 shows "49 crowns left",
                    // while the total line above shows the raw double.
                    tvCrownBalance.setText(Math.round(Math.floor(StaticData.eligibleToRedeem)) + " crowns left");

                    // The second purchase row appears, with its impression events, only when the
                    // server sets its show flag to 1.
                    if (redeem.getPaytmShow() == 1) {
                        llBuyQuizParent.setVisibility(View.VISIBLE);
                        LocalyticsHelper.postPaytmImpression(FlappyGameActivity.this, "Birdie Rush", "Completed", "Game Life");
                        LocalyticsHelper.postPaytmImpressionScreen(FlappyGameActivity.this, "Birdie Rush", "Completed", "Game Life");
                        LocalyticsHelper.postPaytmImpressionType(FlappyGameActivity.this, "Birdie Rush", "Completed", "Game Life");
                    } else {
                        llBuyQuizParent.setVisibility(View.GONE);
                    }

                    LocalyticsHelper.postBRBuymorelives(activity, TopScore, YourBestScore);

                    // With a game-over card marked to show, a 150 dp spacer precedes the card;
                    // otherwise a 300 dp spacer precedes promotions, which are also requested.
                    // Conversion adds 0.5 before truncating: 10 dp at density 3.0 gives 30 px, and
                    // 150 dp gives 450 px.
                    if (StaticData.gameOverCard != null && StaticData.gameOverCard.getShow() == 1) {
                        final float scale = getResources().getDisplayMetrics().density;
                        // convert the DP into pixel
                        int pixels = (int) (10 * scale + 0.5f);

                        final float scale_card = getResources().getDisplayMetrics().density;
                        // convert the DP into pixel
                        int pixels_card = (int) (150 * scale_card + 0.5f);

                        ViewGroup.MarginLayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pixels);
                        parms.setMargins(0, pixels_card, 0, 0);
                        max_view.setLayoutParams(parms);
                        buildGameOverUi();
                    } else {
                        final float scale = getResources().getDisplayMetrics().density;
                        // convert the DP into pixel
                        int pixels = (int) (10 * scale + 0.5f);

                        final float scale_card = getResources().getDisplayMetrics().density;
                        // convert the DP into pixel
                        int pixels_card = (int) (300 * scale_card + 0.5f);

                        ViewGroup.MarginLayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pixels);
                        parms.setMargins(0, pixels_card, 0, 0);
                        max_view.setLayoutParams(parms);
                        CommonFunctions.buildPromotionUI(ll_main_explore_container, FlappyGameActivity.this, homePromotionMainView, mAutoLoopLayout, ll_promo_reff, rl_promo_banner_pHolder);
                        getHomePromotions();
                    }

                    LinearLayout buyNowParent = (LinearLayout) alertlives.findViewById(R.id.ll_buy_now_btn);
                    // Greyed when the rounded balance is below the price: 49.6 rounds to 50, so a
                    // price of 50 stays enabled, while 49.4 greys it.
                    if (Math.round(StaticData.eligibleToRedeem) < redeem.getCrownAmount()) {
                        buyNowParent.setBackgroundResource(R.drawable.round_grey_capsule);
                        tvCrownAmt.setTextColor(Color.parseColor("#626262"));
                        tvBuyNowTxt.setTextColor(Color.parseColor("#626262"));
                    }

                    // Starts the second purchase path with fixed product ids and the server's
                    // payment amount, after recording the redeem id and this game's name in the
                    // session for the purchase flow.
                    llBuyQuizParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            sessionManager.set_Redeem_ID("1497");
                            sessionManager.set_Purchase_Game_Name("FlappyGameActivity");

                            LocalyticsHelper.postBuymorelivesPaytm(FlappyGameActivity.this, "Birdie Rush", "Completed", "Game Life");
                            LocalyticsHelper.postBuymorelivesPaytmScreen(FlappyGameActivity.this, "Birdie Rush", "Completed", "Game Life");
                            LocalyticsHelper.postBuymorelivesPaytmType(FlappyGameActivity.this, "Birdie Rush", "Completed", "Game Life");
                            StaticData.outletName = "Buy Birdie Rush Game Life";
                            PurchaseGameHelper mPurchaseGameHelper = new PurchaseGameHelper(FlappyGameActivity.this, 114699, 3, "[{\"count\":1,\"id\":6655}]", "" + redeem.getPaytmAmount());
                        }
                    });

                    buyNowParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Purchase with crowns goes ahead only when the rounded balance
                                // covers the price, as the button's grey shows.
                                if (Math.round(StaticData.eligibleToRedeem) >= redeem.getCrownAmount()) {
                                    LocalyticsHelper.postBRBuymorelivesExit(activity, "Buy Now", TopScore, YourBestScore);
                                    alertlives.dismiss();
                                    initiateRedeemption(redeem.getCrownAmount());
                                    alertlives = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LocalyticsHelper.postBRBuymorelivesExit(activity, "Buy Now", TopScore, YourBestScore);
                                alertlives.dismiss();
                                initiateRedeemption(redeem.getCrownAmount());
                                alertlives = null;
                            }
                        }
                    });

                    tvBack.setText("Quit");
                    // Quit leaves the game for home: it dismisses the dialog, flags home for
                    // refresh, opens home and finishes this activity.
                    tvBack.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                alertlives.dismiss();
                                LocalyticsHelper.postBRBuymorelivesExit(activity, "Quit", TopScore, YourBestScore);

                                alertlives = null;
                                StaticData.isHomeRefresh = true;
                                new SendIntentHelper().sendIntentTo(activity, "HOME", new Bundle());
                                finish();

                            }catch (Exception e){
                                alertlives.dismiss();
                                e.printStackTrace();
                            }

                        }
                    });

                    // For account type 2, both purchase options and the crown total are hidden,
                    // and a login button opens the registration dialog activity instead.
                    if (sessionManager.getUserAccountType() == 2) {

                        fbButton.setVisibility(View.VISIBLE);
                        tvLoginTxt.setVisibility(View.VISIBLE);
                        buyNowParent.setVisibility(View.GONE);
                        llBuyQuizParent.setVisibility(View.GONE);
                        tvTotalCrown.setVisibility(View.GONE);

                        fbButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CrownitStaticData.screenParam = "Login card";
                                Intent intent = new Intent(activity, NewRegistartionDialogActivity.class);
                                intent.putExtra("From", 9);
                                intent.putExtra("data", "0");
                                startActivity(intent);
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows the time's-up dialog with the winner's name, lives, time and score, and loads the
     * winner's profile picture at 200 by 200 through the profile picture helper. The leaderboard
     * button opens the past-winners screen and finishes this activity.
     */
    public void showTimesUpPopUp(final String winner_name, final String fb_id, final String score, final String time, final String life) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Dialog alert = new Dialog(activity, R.style.MoveFullScreenDialog);
                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alert.setContentView(R.layout.dialog_flappy_time_up);

                alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                alert.show();

                ImageView imageViewPlayer = (ImageView) alert.findViewById(R.id.iv_winner_image);
                TextView tvWinnerName = (CrownitTextViewGotic) alert.findViewById(R.id.tv_winner_name);
                TextView tvTopScore = (CrownitTextViewGotic) alert.findViewById(R.id.tv_top_score);
                CrownitTextViewGotic btn_LeaderBoard = (CrownitTextViewGotic) alert.findViewById(R.id.tv_leaderboard_btn);
                TextView tvLive = (CrownitTextViewGotic) alert.findViewById(R.id.tv_lives);
                TextView tvTime = (CrownitTextViewGotic) alert.findViewById(R.id.tv_time);


                tvWinnerName.setText("" + winner_name);

                tvLive.setText("" + life);
                tvTime.setText("" + time);

                tvTopScore.setText("Score : " + score);
                LocalyticsHelper.postBRWinnerPopUp(activity);

                FacebookProfilePicHelper f = new FacebookProfilePicHelper(activity, fb_id, 200, 200, imageViewPlayer, 4);

                btn_LeaderBoard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LocalyticsHelper.postBRLeaderboard(activity, "BRGame");
                        Intent intent = new Intent(FlappyGameActivity.this, FlappyPastWinnersActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

            }
        });

    }

    /**
     * The toast is cancelled after one second, shorter than LENGTH_SHORT's own duration.
     */
    public void showToastMessage(String message) {

        final Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 1000);
    }

    /**
     * Adds the next pipe pair, cycling through pipeList. With distances [400, 300, 500], the first
     * pipe starts at 400. Each later pipe starts at the newest pipe's current X plus the new
     * pillar's distance (300, then 500, then 400 again after wrapping), and carries its pillar's
     * height and speed.
     */
    public void spawnNextPipe() {
        if (pipeNum == pipeList.size())
            pipeNum = 0;


        int startXPosNextPipe = 0;

        if (pipes.size() == 0) {
            startXPosNextPipe = firstPipeDistance;
        }
        else
            startXPosNextPipe = (int) pipes.get(pipes.size() - 1).getPipe_X_position() + pipeList.get(pipeNum).getDistance();


        PipePair pair = new PipePair(pipeList.get(pipeNum).getHeightTop(), this.getVertexBufferObjectManager(), mScene, GAP_SIZE, startXPosNextPipe, pipeList.get(pipeNum).getSpeed(), CAMERA_WIDTH);
        pipes.add(pair);

        pipeNum = pipeNum + 1;
    }

    /**
     * Restarts the running-phase countdown and redraws the timer label each second. When it
     * finishes, it marks the event completed, reapplies the data (which hides the tap prompt) and
     * reports the game end. Any earlier countdown is cancelled first, so repeated calls never
     * leave two timers ticking.
     */
    public void updateTimer(final long miliSeconds) {

        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        timer = new CountDownTimer(miliSeconds, 1000) {

            public void onTick(long millisUntilFinished) {
                updateTimerText(millisUntilFinished);
            }

            public void onFinish() {
                flappyData.getFlappyData().setEventState(3);
                setUpGame(flappyData);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendGameEndData();
                    }
                });
            }
        }.start();
    }

    public void updateLivePlaying(final long miliSeconds) {

    }



}
