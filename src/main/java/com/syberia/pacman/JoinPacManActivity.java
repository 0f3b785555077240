/*
 * Runs the join screen of a timed game event. onResume shows a blocking "Loading..." dialog and
 * asks PacManDataHelper for event data. The answer arrives in joinPacManGame, which parses it into
 * flappyData and rebuilds every card from it: toolbar, practice and join buttons, status box or
 * calendar, prizes, rules, score card and ads. The join button follows the model's eventState, and
 * a CountDownTimer moves it from 0 to 1 when the remaining time falls to activeIn and to 2 when
 * the count ends, redrawing each time. In state 2 a click calls startPacmanGame, whose answer
 * opens PacManGameActivity through startPacManGame, while friends arrive separately in
 * pacmanPlayingFriends. Crown purchases go through initiateRedeemption and
 * callBackRedemptionHistory, which deduct from the StaticData balances and reload the data, and
 * the static mProgress dialog is shown before helper calls and dismissed by the helper callbacks.
 */
package com.syberia.pacman;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.syberia.apis.RedemptionApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.FlappyFriendsActivity;
import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.WebActionActivity;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.CrownitTextViewGotic;
import com.syberia.flappy_rush.PracticeFlappyActivity;
import com.syberia.fragments.CheckinInterstitialEFlyerDialogFragment;
import com.syberia.fragments.ShareGamesWinnerTemplateDialog;
import com.syberia.helpers.AppIndexingHelper;
import com.syberia.helpers.CheckinEflyerDataHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.ProfileHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.PurchaseGameHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SurveyApiHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.ApiRedemptionModel;
import com.syberia.models.TableLoginData;
import com.syberia.models.TambolaModels.ApiTambolaData;
import com.syberia.models.TambolaModels.ApiTambolaFriends;
import com.syberia.models.TambolaModels.TambolaCombination;
import com.syberia.models.TambolaModels.TambolaData;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the three PacManDataHelper callback interfaces, so the helper, constructed with this
 * activity as its context, delivers event data, start-game results and friend lists to the
 * overriding methods below.
 */
public class JoinPacManActivity extends BaseActivity implements PacManDataHelper.JoinPacManGame, PacManDataHelper.StartPacManGame, PacManDataHelper.PacmanPlayingFriends {

    /**
     * Last raw response string handed to joinPacManGame, stored next to the parsed flappyData.
     */
    private String strFlappyData = "";
    /**
     * Gate for the join and start clicks: 0 lets them proceed, and any other value sends them to
     * launchSettingsDialogs instead.
     */
    int isDopOn = 0;
    /**
     * Survey views stay null until setUpSurveyButton binds them. setUpDataInSurveyButton and the
     * hidden-box branch of updateTambolaBox both write to them.
     */
    LinearLayout ll_fill_survey;
    ImageView iv_survey;
    CrownitTextView tv_survey_head;
    CrownitTextView tv_survey_desc;

    private final String TAG = JoinPacManActivity.class.getSimpleName();
    /**
     * Parsed model of the latest successful data response. joinPacManGame replaces it, the
     * countdown and click listeners mutate its eventState and liveIn, and startPacManGame reads
     * its event name.
     */
    ApiTambolaData.GetTambolaData flappyData = null;
    /**
     * Timer that copies the remaining milliseconds into liveIn every second, so the JSON sent to
     * the practice screen carries the current remaining time.
     */
    CountDownTimer practiceTimer = null;
    /**
     * Latch that makes the countdown switch eventState from 0 to 1 only once. Case 1 of
     * updateTambolaButton sets it, and joinPacManGame clears it for each new response.
     */
    boolean flagUpdatedButton = false;
    /**
     * Remaining milliseconds from the latest countdown tick. The state-1 join click writes this
     * back into liveIn.
     */
    long preMilliesUpdates = 0;
    /**
     * Countdown that drives the join button. It is cancelled and recreated whenever
     * updateTambolaButton runs with timerFlag true, and it is cancelled in onDestroy.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Only cancelled in onDestroy. Nothing in this class starts it.
     */
    CountDownTimer liveCountDownTimer = null;
    /**
     * Crown amount of the redemption in flight. initiateRedeemption sets it, and the success
     * branch of callBackRedemptionHistory subtracts it from the StaticData balances.
     */
    int crownAmount = 0;
    /**
     * Interstitial handed over by the load callback in showGoogleAdsInterstitial. It is cleared to
     * null when loading fails.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set before the first interstitial load and never cleared, so each activity instance requests
     * at most one interstitial, even across the reloads done by onResume.
     */
    private boolean interstitialRequested;
    /**
     * Banner view, looked up in joinPacManGame only when the AdMob flag is on.
     */
    private AdView adView_join_flappy;
    private SessionManager sessionManager;

    /**
     * Blocking "Loading..." dialog shared by onResume, the state-2 click and the redemption
     * success path. The PacManDataHelper callbacks dismiss it. Because it is static it outlives
     * the instance, so onDestroy dismisses it and drops the reference.
     */
    public static ProgressDialog mProgress;

    /**
     * Plays the R.anim.blink animation once on the given view. updateTambolaButton uses it for the
     * status icon in states 2 and 3.
     */
    private void blinkAnimate(View view) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.blink);
        view.startAnimation(animation);
    }

    /**
     * Builds the redeemData payload as a one-element JSON array. For amount 50 this gives
     * [{"redeemCount":1,"amount":"50"}], with the amount as a string. If a put throws, the
     * exception is printed and whatever has been built so far, possibly "[]", is returned.
     */
    private String createRedeemDataJson(int amount) {

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("redeemCount", 1);
            jsonObject.put("amount", "" + amount);
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // JSONArray.toString gives compact JSON, which initiateRedeemption then stores as a plain
        // string value in the request map.
        return jsonArray.toString();
    }
    /**
     * Non-cancelable dialog that covers only the redemption request. It is separate from
     * mProgress, so a data reload and a redemption can each have their own dialog.
     */
    ProgressDialog progressDialog;

    /**
     * Starts a crown redemption. It records the amount for the success handler, shows
     * progressDialog and sends redeemOptionId plus the JSON from createRedeemDataJson to
     * RedemptionApis, whose answer goes to callBackRedemptionHistory. With no connection the
     * dialog is closed again and nothing else happens, with no message to the user.
     */
    private void initiateRedeemption(int amount, String redemptionId) {
        crownAmount = amount;
        progressDialog = ProgressDialog.show(context, "", "Please wait", true);
        progressDialog.setCancelable(false);
        Map<String, String> map = new HashMap<>();
        map.put("redeemOptionId", redemptionId);
        // Prefixing with an empty string only turns the value into a String; createRedeemDataJson
        // already returns one.
        map.put("redeemData", "" + createRedeemDataJson(amount));
        // The request is sent only when ConnectionDetector reports connectivity. RedemptionApis
        // gets the header map from BaseActivity.apiHeaderCall and the argument 3 along with the
        // callback.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet())
            new RedemptionApis(map, BaseActivity.apiHeaderCall()).execute(3, callBackRedemptionHistory);
        else {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Back, and the toolbar back arrow, which calls this method, finish the screen.
     */
    @Override
    public void onBackPressed() {
        // When this activity is the root of its task there is nothing beneath it to return to, so
        // it sets StaticData.isHomeRefresh and routes to "HOME" through SendIntentHelper with an
        // empty Bundle before finishing.
        if (isTaskRoot()) {
            StaticData.isHomeRefresh = true;
            new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
            finish();
        } else {
            finish();
        }
    }

    /**
     * Handles the redemption response on the activity context. It closes progressDialog, then
     * branches on responseCode: 0 shows the error toast, and 1 either shows the error toast when
     * isDone is 0 or applies the purchase. Any other code, a null body or the literal text "null"
     * changes nothing beyond closing the dialog.
     */
    NetworkInterface callBackRedemptionHistory = new NetworkInterface() {
        @Override
        public void callback(String s) {
            // Returns before touching dialogs or views when the activity is already finishing,
            // because the response can arrive after the user has left.
            if (((Activity) context).isFinishing()) {
                return;
            }
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ApiRedemptionModel.DoRedemption data = null;
            // A null string and the four-character text "null" are both treated as no response.
            if (s != null && !s.equals("null")) {
                try {
                    data = gson.fromJson(s, ApiRedemptionModel.DoRedemption.class);
                    // Parsing and the switch sit in one try, so a malformed body, or a missing
                    // field that throws, is printed and sent to CrashlyticsHelper.logExcption
                    // instead of crashing the screen.
                    switch (data.getResponseCode()) {
                        case 0:
                            Toast.makeText(context, data.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            // isDone 0 means the server answered but did not complete the
                            // redemption, so only its errorMessage is shown and the balances stay
                            // as they are.
                            if (data.getIsDone() == 0)
                                Toast.makeText(context, data.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            else {
                                // totalCrown is kept as a string, so it is parsed, reduced and
                                // written back. For example "500" minus a crownAmount of 50 gives
                                // "450". A non-numeric value throws here, and the catch below then
                                // skips the reload.
                                StaticData.totalCrown = Integer.toString(Integer.parseInt(StaticData.totalCrown) - crownAmount);
                                // eligibleToRedeem is the balance shown as "crowns left" in
                                // updateTambolaBox and setUpScoreCard. It is reduced by the same
                                // amount so those labels match after the reload.
                                StaticData.eligibleToRedeem = StaticData.eligibleToRedeem - (crownAmount);
                                if (mProgress != null && mProgress.isShowing()) {
                                    mProgress.dismiss();
                                }
                                // Any mProgress still showing is dismissed and replaced, so only
                                // one shared loading dialog is on screen while the data reloads.
                                mProgress = new ProgressDialog(context);
                                mProgress.setCancelable(false);
                                mProgress.setCanceledOnTouchOutside(false);
                                mProgress.setMessage("Loading...");
                                mProgress.show();
                                // Reloading with getPacmanData makes joinPacManGame redraw every
                                // card with the server's new state after the purchase.
                                PacManDataHelper pacManDataHelper = new PacManDataHelper(context);
                                pacManDataHelper.getPacmanData();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                }
            }
        }
    };

    Calendar calendar;
    /**
     * Always this activity, assigned in onCreate. Listeners and callbacks use it as their Context
     * and cast it back to Activity where needed.
     */
    Context context;
    /**
     * Facebook callback manager created in onCreate and also published as
     * StaticData.callbackManager.
     */
    private CallbackManager callbackManager;

    /**
     * These static helpers take an explicit activity instance and forward to its private fields or
     * methods. Several anonymous listeners in this class call them with JoinPacManActivity.this.
     */
    public static String getTag(JoinPacManActivity joinPacManActivity) {
        return joinPacManActivity.TAG;
    }

    public static SessionManager getSessionManager(JoinPacManActivity joinPacManActivity) {
        return joinPacManActivity.sessionManager;
    }

    public static void showSettingsDialogs(JoinPacManActivity joinPacManActivity) {
        joinPacManActivity.launchSettingsDialogs();
    }

    public static void startRedemption(JoinPacManActivity joinPacManActivity, int crownAmount, String redemptionCode) {
        joinPacManActivity.initiateRedeemption(crownAmount, redemptionCode);
    }

    public static AdView getAdViewJoinFlappy(JoinPacManActivity joinPacManActivity) {
        return joinPacManActivity.adView_join_flappy;
    }

    public static InterstitialAd getMInterstitialAd(JoinPacManActivity joinPacManActivity) {
        return joinPacManActivity.mInterstitialAd;
    }

    public static void setInterstitialAd(JoinPacManActivity joinPacManActivity, InterstitialAd interstitialAd) {
        joinPacManActivity.mInterstitialAd = interstitialAd;
    }

    public static void refreshTambolaBox(JoinPacManActivity joinPacManActivity, ApiTambolaData.GetTambolaData flappyData) {
        joinPacManActivity.updateTambolaBox(flappyData);
    }

    public static void refreshTambolaButton(JoinPacManActivity joinPacManActivity, ApiTambolaData.GetTambolaData flappyData, boolean bool) {
        joinPacManActivity.updateTambolaButton(flappyData, bool);
    }


    /**
     * Only sets up the layout, StaticData.gameName, the session and Facebook state here. No event
     * data is loaded in onCreate: onResume, which follows onCreate and every return to the
     * foreground, shows the loading dialog and requests it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_pacman);
        context = this;
        // Marks the current game as "BR" in the shared StaticData for code outside this class.
        StaticData.gameName = "BR";
        sessionManager = SessionManager.getInstance(this);
        // The Facebook SDK is initialized with the application context before a CallbackManager is
        // created from it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // Publishing the manager statically lets onActivityResult forward results through
        // StaticData.callbackManager.
        StaticData.callbackManager = callbackManager;
        try {
            // The helper is created only for its constructor's work, and any exception it throws
            // is printed so the screen still opens.
            AppIndexingHelper appIndexingHelper = new AppIndexingHelper(this, "Snackman on Prizely", "Win exciting prizes only on Prizely App", "http://prizely.example/pacman");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Passes every activity result to the static Facebook callback manager, which onCreate set to
     * this screen's manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Draws the join button for the model's current eventState. State 0 shows a grey countdown, 1
     * a blue countdown that is joinable, 2 a blinking play button that starts the game, and 3 a
     * disabled "Game Concluded" state. timerFlag is true only from joinPacManGame; the recursive
     * calls from the timer pass false so the running countdown is not restarted.
     */
    private void updateTambolaButton(final ApiTambolaData.GetTambolaData flappyData, boolean timerFlag) {

        LinearLayout tambolaHomeButtonParent = (LinearLayout) findViewById(R.id.tambola_home_button_parent);
        LinearLayout llJoinTambola = (LinearLayout) findViewById(R.id.ll_joinTambola);
        ImageView ivTambolaStatus = (ImageView) findViewById(R.id.iv_tambola_status);
        CrownitTextView tvTambolaButtonText1 = (CrownitTextView) findViewById(R.id.tv_tambola_button_text1);
        CrownitTextView tv_tambolaButtonText2 = (CrownitTextView) findViewById(R.id.tv_tambola_button_text2);
        TextView tvJoinTambola = (CrownitTextView) findViewById(R.id.tv_joinTambola);

        // activeIn is the remaining-time threshold at which state 0 turns joinable. A zero value
        // is replaced on the shared model by 20 minutes, 1,200,000 ms. For example, with liveIn at
        // 1,500,000 ms the button switches after 300 one-second ticks.
        if (flappyData.getGameData().getActiveIn() == 0) {
            flappyData.getGameData().setActiveIn(20 * 1000 * 60);
        }
        String headTitle = "Starts in:";
        String btnText = "Join Now";
        // Case 1 deliberately continues into case 0, so a joinable event gets its click listener
        // and also the countdown, texts and hourglass icon.
        switch (flappyData.getGameData().getEventState()) {
            // Setting the latch here stops onTick from firing the 0-to-1 change again when the
            // event is already joinable on arrival.
            case 1: {
                flagUpdatedButton = true;
                llJoinTambola.setBackgroundColor(Color.parseColor("#2153ab"));
                llJoinTambola.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalyticsHelper.postSnackJoinNow(context);
                        // The click does nothing for users the server marks as not allowed or
                        // while the model still says state 0.
                        if (flappyData.getGameData().getUserAllowed() == 0 || flappyData.getGameData().getEventState() == 0)
                            return;
                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.dismiss();
                            mProgress = null;
                        }
                        // With isDopOn at 0 the click only copies the latest remaining time into
                        // liveIn and starts nothing. Otherwise it opens the developer-options
                        // dialog.
                        if (isDopOn == 0) {
                            flappyData.getGameData().setLiveIn(preMilliesUpdates);
                        } else {
                            launchSettingsDialogs();
                        }
                    }
                });
                // falls through: the countdown keeps running while the game is joinable
            }
            // Shared by states 0 and 1: an hourglass icon that keeps rotating through
            // timerAnimation, with texts taken from the server's state list.
            case 0: {
                ivTambolaStatus.setImageResource(R.drawable.pacman_hourglass);
                timerAnimation(ivTambolaStatus);
                // Server texts are used only when the state list has exactly four entries. Index
                // eventState, 0 or 1 here, picks the entry, and blank values keep the "Starts in:"
                // and "Join Now" defaults.
                if (flappyData.getGameData().getState() != null && flappyData.getGameData().getState().size() == 4) {
                    if (flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getText() != null && !flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getText().trim().isEmpty()) {
                        headTitle = flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getText();
                    }
                    if (flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getBtnText() != null && !flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getBtnText().trim().isEmpty()) {
                        btnText = flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getBtnText();
                    }
                }
                // Grey marks a button that cannot be joined yet. In state 1 the blue from case 1
                // stays unless the user is not allowed.
                if (flappyData.getGameData().getEventState() == 0)
                    llJoinTambola.setBackgroundColor(Color.parseColor("#9b9b9b"));

                // userAllowed 0 greys the button in either state, matching the click guard that
                // ignores such users.
                if (flappyData.getGameData().getUserAllowed() == 0) {
                    llJoinTambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
                }

                tvJoinTambola.setText(btnText + "   ");
                tvTambolaButtonText1.setText(headTitle);
                // Any earlier countdown is cancelled first, so two timers never tick together and
                // overwrite the label or both fire state changes.
                if (timerFlag) {
                    try {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Counts down from liveIn in one-second steps. liveIn is read when the timer
                    // is built, so later writes to it by practiceTimer do not change this
                    // countdown.
                    countDownTimer = new CountDownTimer(flappyData.getGameData().getLiveIn(), 1000) {
                        @Override
                        public void onTick(long l) {
                            // Kept so the state-1 click can store the exact remaining time back
                            // into the model.
                            preMilliesUpdates = l;
                            // Splits milliseconds into clock parts. For l = 3,725,000: seconds =
                            // 3725 % 60 = 5, minutes = 62 % 60 = 2, and hours = (3,725,000 −
                            // 120,000 − 5,000) / 3,600,000 = 1, which shows as "01 : 02 : 05".
                            int seconds = (int) (l / 1000) % 60;
                            int minutes = (int) ((l / (1000 * 60)) % 60);
                            // Hours are not wrapped, so a countdown longer than 99 hours shows
                            // three or more digits there.
                            int hours = (int) ((l - (minutes * 60 * 1000) - (seconds * 1000)) / (1000 * 60 * 60));

                            String strseconds = seconds + "";
                            String strMinutes = minutes + "";
                            String strHours = hours + "";

                            // Each part below 10 gets a leading zero to keep two digits.
                            if (seconds < 10) {
                                strseconds = "0" + seconds;
                            }

                            if (minutes < 10) {
                                strMinutes = "0" + minutes;
                            }

                            if (hours < 10) {
                                strHours = "0" + hours;
                            }

                            // Made visible on every tick because onFinish hides it, and a later
                            // countdown must show it again.
                            tv_tambolaButtonText2.setVisibility(View.VISIBLE);
                            tv_tambolaButtonText2.setText(strHours + " : " + strMinutes + " : " + strseconds);

                            // First tick at or below activeIn while state 0 is still drawn. The
                            // latch is set before redrawing, so the recursive call does not repeat
                            // the transition.
                            if (l <= flappyData.getGameData().getActiveIn() && !flagUpdatedButton) {
                                flagUpdatedButton = true;
                                flappyData.getGameData().setEventState(1);
                                // Redraws with timerFlag false so the running timer continues.
                                // updateTambolaBox also runs because its boxes are read from the
                                // state entry at eventState.
                                updateTambolaButton(flappyData, false);
                                updateTambolaBox(flappyData);
                            }
                        }

                        @Override
                        public void onFinish() {
                            tv_tambolaButtonText2.setVisibility(View.INVISIBLE);
                            // This changes the shared flappyData, so later reads of eventState,
                            // for example by the practice button code, see state 2.
                            flappyData.getGameData().setEventState(2);
                            updateTambolaButton(flappyData, false);
                        }
                    };
                    countDownTimer.start();
                }
                break;
            }
            // State 2: blinking dot icon with server texts or the "Play in progress" default. The
            // state list, when present, must hold an entry at index 2, since no size check is made
            // here.
            case 2: {
                ivTambolaStatus.setImageResource(R.drawable.pacman_dot);
                blinkAnimate(ivTambolaStatus);

                // Only the head title has a fallback here; a blank button text keeps "Join Now".
                if (flappyData.getGameData().getState() != null && flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getText() != null && !flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getText().trim().isEmpty()) {
                    headTitle = flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getText();
                } else {
                    headTitle = "Play in progress";
                }

                if (flappyData.getGameData().getState() != null && flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getBtnText() != null && !flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getBtnText().trim().isEmpty()) {
                    btnText = flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getBtnText();
                }

                // Blue only for allowed users. Grey mirrors the click guard below.
                if (flappyData.getGameData().getUserAllowed() == 0) {
                    llJoinTambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
                } else {

                    llJoinTambola.setBackgroundColor(Color.parseColor("#2153ab"));
                }


                tvJoinTambola.setText(btnText + "   ");
                tvTambolaButtonText1.setText(headTitle);
                // Start-game click: for allowed users with isDopOn at 0 it shows mProgress and
                // asks PacManDataHelper to start the event by id. The answer comes back through
                // startPacManGame, which dismisses the dialog.
                llJoinTambola.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalyticsHelper.postSnackJoinNow(context);

                        // The click is still reported through LocalyticsHelper.postSnackJoinNow
                        // above even when it is then ignored for a disallowed user.
                        if (flappyData.getGameData().getUserAllowed() == 0)
                            return;

                        if (mProgress != null && mProgress.isShowing()) {
                            mProgress.dismiss();
                            mProgress = null;
                        }
                        // The same isDopOn gate as state 1: any non-zero value opens the settings
                        // dialog instead of starting the game.
                        if (isDopOn == 0) {
                            if (mProgress != null && mProgress.isShowing()) {
                                mProgress.dismiss();
                            }
                            mProgress = new ProgressDialog(context);
                            mProgress.setCancelable(false);
                            mProgress.setCanceledOnTouchOutside(false);
                            mProgress.setMessage("Loading...");
                            mProgress.show();
                            PacManDataHelper pacManDataHelper = new PacManDataHelper(context);
                            // eventId comes from the current model, so a start request always
                            // targets the event last loaded by joinPacManGame.
                            pacManDataHelper.startPacmanGame(flappyData.getGameData().getEventId());
                        } else {
                            launchSettingsDialogs();
                        }
                    }
                });
                // A one-shot request to start immediately. The flag is cleared before the click,
                // so later redraws of state 2 do not start the game again.
                if (StaticData.startGameDirectly) {
                    StaticData.startGameDirectly = false;
                    llJoinTambola.performClick();
                }
                break;
            }

            // State 3: red blinking circle and grey button with no listener. Unlike the earlier
            // cases, the state list is read here without a null check and must hold an entry at
            // index 3.
            case 3: {

                ivTambolaStatus.setImageResource(R.drawable.circle_red);
                blinkAnimate(ivTambolaStatus);

                // Blank server text falls back to "Game Concluded".
                if (flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getText() != null && !flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getText().trim().isEmpty()) {
                    headTitle = flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getText();
                } else {
                    headTitle = "Game Concluded";
                }

                if (flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getBtnText() != null && !flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getBtnText().trim().isEmpty()) {
                    btnText = flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getBtnText();
                }

                tvJoinTambola.setText(btnText + "   ");
                tvTambolaButtonText1.setText(headTitle);
                // The head text turns red only in this state; the other cases do not reset its
                // color.
                tvTambolaButtonText1.setTextColor(Color.parseColor("#E50000"));
                llJoinTambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
                // Removing the listener makes the concluded button inert, whatever listener an
                // earlier state installed.
                llJoinTambola.setOnClickListener(null);

            }
        }

        // Runs after the switch, so account types 0 and 3 always end with a grey button and no
        // listener, whatever the event state.
        if (sessionManager.getUserAccountType() == 0 || (sessionManager.getUserAccountType() == 3)) {
            llJoinTambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
            llJoinTambola.setOnClickListener(null);
        }

    }

    /**
     * Wires the practice button, which opens PracticeFlappyActivity with the whole model as JSON
     * in the "result" extra. For states below 2 it also restarts practiceTimer so liveIn in that
     * JSON keeps shrinking with real time.
     */
    private void updateTambolaPracticeButton(final ApiTambolaData.GetTambolaData flappyData) {

        // States 2 and 3 have no countdown, so no timer runs and liveIn is left as loaded.
        if (flappyData.getGameData().getEventState() < 2) {
            try {
                if (practiceTimer != null) {
                    practiceTimer.cancel();
                    practiceTimer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Uses the same one-second step as the join countdown. Its only effect is updating
            // liveIn on the shared model.
            practiceTimer = new CountDownTimer(flappyData.getGameData().getLiveIn(), 1000) {
                @Override
                public void onTick(long l) {
                    // Writing the remaining time into the model is what makes the serialized
                    // "result" extra up to date when the practice button is tapped.
                    flappyData.getGameData().setLiveIn(l);

                }

                @Override
                public void onFinish() {

                }
            };
            practiceTimer.start();
        }

        LinearLayout ll_practice_joinFlappy = (LinearLayout) findViewById(R.id.ll_practice_joinFlappy);
        // Any showing mProgress is dismissed before leaving. Serialization happens at click time,
        // so the practice screen gets the model as it is at that moment.
        ll_practice_joinFlappy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                    mProgress = null;
                }
                Intent intent = new Intent(context, PracticeFlappyActivity.class);
                // Gson serializes the model with its current eventState and liveIn, including
                // changes made by the timers.
                intent.putExtra("result", new Gson().toJson(flappyData));
                startActivity(intent);
            }
        });
    }

    /**
     * Receives the friends list requested in joinPacManGame. A null string, a parse error or a
     * responseCode other than 1 leaves the friends card as the layout shows it.
     */
    @Override
    public void pacmanPlayingFriends(String s) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }

        if (s != null) {
            try {
                ApiTambolaFriends apiTambolaFriends = gson.fromJson(s, ApiTambolaFriends.class);
                // Only responseCode 1 builds the card. Other codes are ignored without a message.
                if (apiTambolaFriends.getResponseCode() == 1) {
                    setUpFriendsCard(apiTambolaFriends);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fills up to six avatar slots from the details list and turns a seventh entry into a "See
     * All" link. With 3 friends, slots 1 to 3 appear. With 7 or more, i = 6 hides the sixth
     * avatar, so five avatars and "See All" show. An empty list makes nothing visible.
     */
    private void setUpFriendsCard(final ApiTambolaFriends mdata) {

        CrownitTextView jt_tv_friends_heading = (CrownitTextView) findViewById(R.id.jt_tv_friends_heading);
        CrownitTextView jt_tv_more_friends_count = (CrownitTextView) findViewById(R.id.jt_tv_more_friends_count);
        CardView cv_friends = (CardView) findViewById(R.id.cv_friends);

        ImageView jt_iv_frnd1 = (ImageView) findViewById(R.id.jt_iv_frnd1);
        ImageView jt_iv_frnd2 = (ImageView) findViewById(R.id.jt_iv_frnd2);
        ImageView jt_iv_frnd3 = (ImageView) findViewById(R.id.jt_iv_frnd3);
        ImageView jt_iv_frnd4 = (ImageView) findViewById(R.id.jt_iv_frnd4);
        ImageView jt_iv_frnd5 = (ImageView) findViewById(R.id.jt_iv_frnd5);
        ImageView jt_iv_frnd6 = (ImageView) findViewById(R.id.jt_iv_frnd6);

        // Entries after the seventh are never read, because the break below stops at i = 7.
        for (int i = 0; i < mdata.getDetails().size(); i++) {
            // The switch covers indexes 0 to 6 only, so breaking at 7 also ends the loop for
            // longer lists.
            if (i == 7)
                break;

            switch (i) {

                case 0: {
                    cv_friends.setVisibility(View.VISIBLE);
                    jt_tv_friends_heading.setVisibility(View.VISIBLE);

                    // The count is added to the heading only for more than one friend. For exactly
                    // one, the layout's heading text stays.
                    if (mdata.getFriendsCount() > 1)
                        jt_tv_friends_heading.setText("Friends playing this week (" + mdata.getFriendsCount() + ")");
                    jt_iv_frnd1.setVisibility(View.VISIBLE);
                    // Loads the friend's Facebook picture at 200×200 into the slot.
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, jt_iv_frnd1, 1);
                    // The index is copied into a final local because the anonymous listener can
                    // only capture effectively final variables.
                    final int finalI = i;
                    jt_iv_frnd1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The helper is constructed for its constructor's effect with the
                            // tapped friend's Facebook id; the reference is not kept.
                            ProfileHelper prof = new ProfileHelper(context, mdata.getDetails().get(finalI).getFbId());
                        }
                    });
                    break;
                }
                case 1: {
                    jt_iv_frnd2.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, jt_iv_frnd2, 1);
                    final int finalI = i;
                    jt_iv_frnd2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileHelper prof = new ProfileHelper(context, mdata.getDetails().get(finalI).getFbId());
                        }
                    });
                    break;
                }
                case 2: {
                    jt_iv_frnd3.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, jt_iv_frnd3, 1);
                    final int finalI = i;
                    jt_iv_frnd3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileHelper prof = new ProfileHelper(context, mdata.getDetails().get(finalI).getFbId());
                        }
                    });
                    break;
                }
                case 3: {
                    jt_iv_frnd4.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, jt_iv_frnd4, 1);
                    final int finalI = i;
                    jt_iv_frnd4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileHelper prof = new ProfileHelper(context, mdata.getDetails().get(finalI).getFbId());
                        }
                    });
                    break;
                }
                case 4: {
                    jt_iv_frnd5.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, jt_iv_frnd5, 1);
                    final int finalI = i;
                    jt_iv_frnd5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileHelper prof = new ProfileHelper(context, mdata.getDetails().get(finalI).getFbId());
                        }
                    });
                    break;
                }
                case 5: {
                    jt_iv_frnd6.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, jt_iv_frnd6, 1);
                    final int finalI = i;
                    jt_iv_frnd6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileHelper prof = new ProfileHelper(context, mdata.getDetails().get(finalI).getFbId());
                        }
                    });
                    break;
                }
                // The seventh entry is not shown as an avatar. It only signals that the list is
                // longer than the card.
                case 6: {
                    // The sixth avatar filled at i = 5 is hidden again to make room for "See All".
                    jt_iv_frnd6.setVisibility(View.GONE);
                    jt_tv_more_friends_count.setVisibility(View.VISIBLE);
                    jt_tv_more_friends_count.setText("See All");
                    jt_tv_more_friends_count.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, FlappyFriendsActivity.class);
                            // FlappyFriendsActivity receives gameType 4 and shows the complete
                            // friends list.
                            intent.putExtra("gameType", 4);
                            startActivity(intent);
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Sets the toolbar: status bar color, a Gothic font from assets, the event name and the back,
     * info and past-winners actions.
     */
    private void setScreenMainData(final ApiTambolaData.GetTambolaData flappyData) {
        getWindow().setStatusBarColor(Color.parseColor("#8FBC38"));

        ImageView backButtonIv = (ImageView) findViewById(R.id.back_button_iv);
        ImageView knowMoreIv = (ImageView) findViewById(R.id.know_more_iv);
        ImageView pastWinnerIv = (ImageView) findViewById(R.id.pastwinner_iv);
        TextView tvToolbarText = (CrownitTextViewGotic) findViewById(R.id.tv_toolbar_text);
        // The font is read from assets/fonts/GOTHIC.TTF on every call, and the view is drawn in
        // its bold style.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/GOTHIC.TTF");
        tvToolbarText.setTypeface(typeface, Typeface.BOLD);

        if (flappyData.getGameData().getEventName() != null && !flappyData.getGameData().getEventName().isEmpty()) {
            tvToolbarText.setText("" + flappyData.getGameData().getEventName());
        }

        backButtonIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The info icon is made visible only for a non-empty know-more URL. Its click listener is
        // attached either way and opens WebActionActivity with that URL.
        if (flappyData.getGameData().getKnowMoreUrl() != null && !flappyData.getGameData().getKnowMoreUrl().isEmpty()) {
            knowMoreIv.setVisibility(View.VISIBLE);
        }

        knowMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent inWebAction = new Intent(context, WebActionActivity.class);
                inWebAction.putExtra("action_content", flappyData.getGameData().getKnowMoreUrl());
                context.startActivity(inWebAction);
            }
        });

        pastWinnerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Account types 1, 2 and 3 may open past winners with flappyID "0". Any other
                // type, such as 0, is sent to the registration dialog with From 12 instead.
                if ((getSessionManager(JoinPacManActivity.this).getUserAccountType() == 1) || (getSessionManager(JoinPacManActivity.this).getUserAccountType() == 3) || (getSessionManager(JoinPacManActivity.this).getUserAccountType() == 2)) {
                    Intent intent = new Intent(context, PacManPastWinnersActivity.class);
                    intent.putExtra("previousScreen", "Snack Home");
                    intent.putExtra("flappyID", "0");
                    startActivity(intent);
                } else {
                    // Same registration entry point and extras as the guest "Register" button in
                    // updateTambolaBox.
                    Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                    intent.putExtra("From", 12);
                    intent.putExtra("data", "0");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Shows the rules card with its header and the rules converted from HTML by HtmlSpanner. The
     * model must hold a rule object.
     */
    private void updateRules(final ApiTambolaData.GetTambolaData flappyData) {

        CrownitTextView tvRules = (CrownitTextView) findViewById(R.id.tv_rules);
        CardView cv_rules = (CardView) findViewById(R.id.cv_rules);
        CrownitTextView tv_rulestxt_header = (CrownitTextView) findViewById(R.id.tv_rulestxt_header);

        cv_rules.setVisibility(View.VISIBLE);
        tv_rulestxt_header.setVisibility(View.VISIBLE);

        tv_rulestxt_header.setText("" + flappyData.getGameData().getRule().getHeader());

        // HtmlSpanner turns the server's HTML into a styled Spannable for the TextView.
        tvRules.setText(new HtmlSpanner().fromHtml(flappyData.getGameData().getRule().getRules()));
    }

    /**
     * Rebuilds the prizes card from the prize list: one inflated item_tambola_prizes row per
     * prize, and the card and header hidden when the list is empty.
     */
    private void updateTambolaPrizes(final ApiTambolaData.GetTambolaData flappyData) {

        CardView cv_prizes = (CardView) findViewById(R.id.cv_prizes);
        LinearLayout ll_prizes = (LinearLayout) findViewById(R.id.ll_prizes);
        CrownitTextView tv_rules_header = (CrownitTextView) findViewById(R.id.tv_rules_header);

        LayoutInflater inflater = LayoutInflater.from(context);

        // The header's visibility follows the list, but its text is still set below even when
        // hidden.
        if (flappyData.getGameData().getPrize().getPrizes().size() == 0) {
            cv_prizes.setVisibility(View.GONE);
            tv_rules_header.setVisibility(View.GONE);
        } else {
            cv_prizes.setVisibility(View.VISIBLE);
            tv_rules_header.setVisibility(View.VISIBLE);
        }

        tv_rules_header.setText("" + flappyData.getGameData().getPrize().getHeader());
        // Rows are cleared first because this runs on every reload from onResume and after each
        // redemption. Without this, the list would gain duplicate rows.
        ll_prizes.removeAllViews();
        for (int i = 0; i < flappyData.getGameData().getPrize().getPrizes().size(); i++) {
            TambolaCombination tambolaCombination = flappyData.getGameData().getPrize().getPrizes().get(i);
            View prizeView = inflater.inflate(R.layout.item_tambola_prizes, null);
            ImageView ivCombImg = (ImageView) prizeView.findViewById(R.id.iv_comb_img);
            ImageView ivPrize = (ImageView) prizeView.findViewById(R.id.iv_prize);
            CrownitTextView tvPrizeName = (CrownitTextView) prizeView.findViewById(R.id.tv_prize_name);
            CrownitTextView tvConName = (CrownitTextView) prizeView.findViewById(R.id.tv_con_name);
            CrownitTextView tvConDescription = (CrownitTextView) prizeView.findViewById(R.id.tv_con_description);
            CrownitTextView tv_num_of_prizes = (CrownitTextView) prizeView.findViewById(R.id.tv_num_of_prizes);

            ivCombImg.setVisibility(View.GONE);
            tvConName.setText("" + tambolaCombination.getHeading());

            // A count suffix appears only for more than one prize: a count of 3 shows " x 3", and
            // 1 shows nothing.
            if (tambolaCombination.getPrizeCount() > 1)
                tv_num_of_prizes.setText(" x " + tambolaCombination.getPrizeCount());

            tvConDescription.setText("" + tambolaCombination.getDescription());

            // An empty gift name keeps the layout's placeholder text.
            if (tambolaCombination.getGiftName() != null && !tambolaCombination.getGiftName().equalsIgnoreCase(""))
                tvPrizeName.setText("" + tambolaCombination.getGiftName());

            try {
                if (tambolaCombination.getRuleImage() != null && !tambolaCombination.getRuleImage().isEmpty()) {
                    ivCombImg.setVisibility(View.GONE);
                    Picasso.with(context).load(tambolaCombination.getRuleImage()).placeholder(R.drawable.default_rule).into(ivCombImg);
                } else ivCombImg.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Picasso loads the gift image asynchronously and shows R.drawable.default_prize
                // until it arrives. Exceptions from the call are printed.
                Picasso.with(context).load(tambolaCombination.getGiftImage()).placeholder(R.drawable.default_prize).into(ivPrize);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ll_prizes.addView(prizeView);
        }
    }

    /**
     * Shows the check-in e-flyer dialog when the result has responseCode 1 and at least one
     * promotion. A null result or any exception falls back to the Google interstitial. A non-null
     * result with another code, or with no promotions, shows neither.
     */
    public void eflyerData(String result) {
        try {
            if (result != null) {
                ApiPromotionModel.HomePromotions homePromotions = new Gson().fromJson(result, ApiPromotionModel.HomePromotions.class);
                // The raw result is passed on in the bundle, so the dialog fragment reads the
                // promotions itself.
                if (homePromotions.getResponseCode() == 1 && homePromotions.getPromotions().size() > 0) {
                    CheckinInterstitialEFlyerDialogFragment eFlyerDialogFragment = new CheckinInterstitialEFlyerDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("OutletID", "fs_flappy_home");
                    bundle.putString("outletName", "None");
                    bundle.putString("categoryId", "None");
                    bundle.putString("screen", "flappy home");
                    bundle.putString("result", result);
                    eFlyerDialogFragment.setArguments(bundle);
                    eFlyerDialogFragment.show(getSupportFragmentManager(), "CheckinInterstitialEFlyerDialogFragment");
                }
            } else {
                // showGoogleAdsInterstitial still checks its own session flag and one-request
                // latch, so this fallback may show nothing.
                showGoogleAdsInterstitial();
            }
        } catch (Exception e) {
            // The interstitial fallback runs before the stack trace is printed, for parse errors
            // as well as dialog errors.
            showGoogleAdsInterstitial();
            e.printStackTrace();
        }
    }

    /**
     * Fills the status box under the join button in one of three layouts: a "Register" prompt for
     * account type 0, a login card for type 2, and, for every other type, either the server's
     * state boxes or a weekly calendar. Which views show depends on that choice.
     */
    private void updateTambolaBox(final ApiTambolaData.GetTambolaData flappyData) {
        TextView tv_login_desc = (TextView) findViewById(R.id.tv_login_desc);
        LinearLayout ll_progress_bar = (LinearLayout) findViewById(R.id.ll_progress_bar);
        LinearLayout ll_validity_meter = (LinearLayout) findViewById(R.id.ll_validity_meter);
        CrownitTextView tv_best_score2 = (CrownitTextView) findViewById(R.id.tv_best_score2);
        TextView tv_days_left = (CrownitTextView) findViewById(R.id.tv_days_left);
        RelativeLayout rl_tambola_calender = (RelativeLayout) findViewById(R.id.rl_tambola_box);
        CrownitTextView tv_buy_ticket_txt = (CrownitTextView) findViewById(R.id.tv_buy_ticket_txt);
        TextView tv_crown_amt_buy = (CrownitTextView) findViewById(R.id.tv_crown_amt_buy);
        TextView tv_crown_redeem_txt21 = (CrownitTextView) findViewById(R.id.tv_crown_redeem_txt21);
        TextView tv_crown_redeem_txt_paytm = (CrownitTextView) findViewById(R.id.tv_paytm_redeem_txt);
        TextView tv_crown_balance_2 = (CrownitTextView) findViewById(R.id.tv_crown_balance_2);
        TextView tv_paytm_amt = (CrownitTextView) findViewById(R.id.tv_paytm_amt_buy);
        LinearLayout ll_buy_tambola = (LinearLayout) findViewById(R.id.ll_buy_tambola);
        LinearLayout ll_buy_tambola_paytm = (LinearLayout) findViewById(R.id.ll_buy_tambola_paytm);
        LinearLayout ll_box_calender = (LinearLayout) findViewById(R.id.ll_box_calender);
        ImageView iv_user_dp = (ImageView) findViewById(R.id.iv_user_dp);
        CrownitTextView tv_tambola_box_text = (CrownitTextView) findViewById(R.id.tv_tambola_box_text);
        CrownitTextView tv_best_score = (CrownitTextView) findViewById(R.id.tv_best_score);
        CrownitTextView tv_calender_title = (CrownitTextView) findViewById(R.id.tv_calender_title);
        ImageView iv_calender_sat_img = (ImageView) findViewById(R.id.iv_calender_sat_img);
        ImageView iv_calender_sun_img = (ImageView) findViewById(R.id.iv_calender_sun_img);
        ImageView iv_calender_mon_img = (ImageView) findViewById(R.id.iv_calender_mon_img);
        ImageView iv_calender_tue_img = (ImageView) findViewById(R.id.iv_calender_tue_img);
        ImageView iv_calender_wed_img = (ImageView) findViewById(R.id.iv_calender_wed_img);
        ImageView iv_calender_thu_img = (ImageView) findViewById(R.id.iv_calender_thu_img);
        ImageView iv_calender_fri_img = (ImageView) findViewById(R.id.iv_calender_fri_img);
        CrownitTextView tv_calender_sat_text = (CrownitTextView) findViewById(R.id.tv_calender_sat_text);
        CrownitTextView tv_calender_sun_text = (CrownitTextView) findViewById(R.id.tv_calender_sun_text);
        CrownitTextView tv_calender_mon_text = (CrownitTextView) findViewById(R.id.tv_calender_mon_text);
        CrownitTextView tv_calender_tue_text = (CrownitTextView) findViewById(R.id.tv_calender_tue_text);
        CrownitTextView tv_calender_wed_text = (CrownitTextView) findViewById(R.id.tv_calender_wed_text);
        CrownitTextView tv_calender_thu_text = (CrownitTextView) findViewById(R.id.tv_calender_thu_text);
        CrownitTextView tv_calender_fri_text = (CrownitTextView) findViewById(R.id.tv_calender_fri_text);

        CrownitTextView tv_btn_uploadBill = (CrownitTextView) findViewById(R.id.tv_btn_uploadBill);
        CrownitTextView tv_btn_registerNow = (CrownitTextView) findViewById(R.id.tv_btn_registerNow);
        ImageView iv_fb_authButton = (ImageView) findViewById(R.id.iv_fb_authButton);
        CrownitTextView tv_tambola_calender_msg = (CrownitTextView) findViewById(R.id.tv_tambola_calender_msg);
        // The calendar message color is set on every call, before any branch decides whether the
        // message is visible.
        tv_tambola_calender_msg.setTextColor(Color.parseColor("#f0f5ff"));

        // Guest layout: everything except the box text and the register button is hidden. The text
        // comes from the session's guest dialog JSON.
        if (sessionManager.getUserAccountType() == 0) {
            tv_calender_title.setVisibility(View.GONE);
            tv_tambola_calender_msg.setVisibility(View.GONE);
            ll_box_calender.setVisibility(View.GONE);
            iv_user_dp.setVisibility(View.GONE);
            tv_btn_uploadBill.setVisibility(View.GONE);
            tv_btn_registerNow.setVisibility(View.VISIBLE);
            iv_fb_authButton.setVisibility(View.GONE);
            tv_best_score.setVisibility(View.GONE);
            tv_login_desc.setVisibility(View.GONE);
            try {
                Gson gson = new Gson();
                // getGuestDialogText is parsed as TableLoginData on each call. A parse failure
                // keeps whatever text the box had.
                TableLoginData tableLoginData = gson.fromJson(sessionManager.getGuestDialogText(), TableLoginData.class);

                tv_tambola_box_text.setText("" + tableLoginData.getGameJoin().getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_btn_registerNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records screenName "BR Home" and screenParam "None" in CrownitStaticData
                    // before opening the registration dialog with From 12.
                    CrownitStaticData.screenName = "BR Home";
                    CrownitStaticData.screenParam = "None";
                    Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                    intent.putExtra("From", 12);
                    intent.putExtra("data", "0");
                    startActivity(intent);
                }
            });
        } else if (sessionManager.getUserAccountType() == 2) {

            // Login layout for account type 2: only the box text, its description and the Facebook
            // login button are shown. The crown buy button is hidden as well.
            tv_calender_title.setVisibility(View.GONE);
            tv_tambola_calender_msg.setVisibility(View.GONE);
            ll_box_calender.setVisibility(View.GONE);
            iv_user_dp.setVisibility(View.GONE);
            tv_btn_uploadBill.setVisibility(View.GONE);
            tv_btn_registerNow.setVisibility(View.GONE);
            iv_fb_authButton.setVisibility(View.VISIBLE);
            ll_buy_tambola.setVisibility(View.GONE);
            tv_login_desc.setVisibility(View.VISIBLE);
            tv_best_score.setVisibility(View.GONE);
            try {
                Gson gson = new Gson();
                TableLoginData tableLoginData = gson.fromJson(sessionManager.getGuestDialogText(), TableLoginData.class);

                tv_tambola_box_text.setText("" + tableLoginData.getGameJoin().getTitle());
                tv_login_desc.setText("" + tableLoginData.getGameJoin().getDescription());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sets CrownitStaticData.screenParam to "Login card" before opening the same
            // registration dialog as the guest branch.
            iv_fb_authButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CrownitStaticData.screenParam = "Login card";
                    Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                    intent.putExtra("From", 12);
                    intent.putExtra("data", "0");
                    startActivity(intent);
                }
            });

        } else {
            // The state-box layout is used when there is no calendar box or showCalender is not 1.
            // Otherwise the calendar layout below is used.
            if (flappyData.getGameData().getCalenderBox() == null || flappyData.getGameData().getCalenderBox().getShowCalender() != 1) {
                tv_calender_title.setVisibility(View.GONE);
                tv_tambola_calender_msg.setVisibility(View.GONE);
                ll_box_calender.setVisibility(View.GONE);
                iv_user_dp.setVisibility(View.VISIBLE);
                tv_btn_uploadBill.setVisibility(View.VISIBLE);
                tv_btn_registerNow.setVisibility(View.GONE);
                iv_fb_authButton.setVisibility(View.GONE);
                tv_login_desc.setVisibility(View.GONE);
                tv_best_score.setVisibility(View.GONE);

                try {
                    FacebookProfilePicHelper facebookProfilePicHelper = new FacebookProfilePicHelper(context, flappyData.getGameData().getFbId(), 200, 200, iv_user_dp, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The first box controls the whole box area and its text. A missing state
                    // entry or box throws and is caught, leaving the area's visibility unchanged.
                    if (flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getFirstBox().getShow() == 1) {
                        rl_tambola_calender.setVisibility(View.VISIBLE);
                        tv_tambola_box_text.setText("" + flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getFirstBox().getText());
                    } else
                        rl_tambola_calender.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Binds the survey views now, because the else branch below hides
                    // ll_fill_survey and setUpDataInSurveyButton fills them later.
                    setUpSurveyButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The second box's show flag gates three buttons together: upload bill from the
                // second box, the ll_buy_tambola_paytm purchase from the fourth box, and crown
                // redemption from the second box. When it is off, all three and the survey row are
                // hidden.
                if (flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getSecondBox().getShow() == 1) {
                    if (flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getSecondBox().getBillUploadBtn() == 1) {
                        tv_btn_uploadBill.setText("" + flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getSecondBox().getText());
                        tv_btn_uploadBill.setVisibility(View.VISIBLE);
                    } else
                        tv_btn_uploadBill.setVisibility(View.GONE);

                    // The purchase button is shown only when the fourth box enables it. Its label
                    // and price come from the fourth box, shown with the rupee_symbol string.
                    if (flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getForthBox().getCrownRedeemBtn() == 1) {
                        ll_buy_tambola_paytm.setVisibility(View.VISIBLE);
                        // The three impression events are posted on every draw of this box: each
                        // data load and each countdown state change.
                        LocalyticsHelper.postPaytmImpression(this, "Snackman", "Home", "Game Join");
                        LocalyticsHelper.postPaytmImpressionScreen(this, "Snackman", "Home", "Game Join");
                        LocalyticsHelper.postPaytmImpressionType(this, "Snackman", "Home", "Game Join");
                        tv_crown_redeem_txt_paytm.setText("" + flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getForthBox().getText());
                        try {
                            tv_paytm_amt.setText(getString(R.string.rupee_symbol) + " " + flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getForthBox().getCrownAmount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else ll_buy_tambola_paytm.setVisibility(View.GONE);


                    // Both the crown redemption button and upload bill take their label from the
                    // second box's text.
                    if (flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getSecondBox().getCrownRedeemBtn() == 1) {
                        ll_buy_tambola.setVisibility(View.VISIBLE);
                        tv_crown_redeem_txt21.setText("" + flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getSecondBox().getText());
                        // The balance is floored and then rounded to a whole number: an
                        // eligibleToRedeem of 37.8 shows "37 crowns left".
                        tv_crown_balance_2.setText(Math.round(Math.floor(StaticData.eligibleToRedeem)) + " crowns left");
                        try {
                            tv_crown_amt_buy.setText("" + flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getSecondBox().getCrownAmount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        ll_buy_tambola.setVisibility(View.GONE);

                } else {
                    ll_buy_tambola.setVisibility(View.GONE);
                    ll_buy_tambola_paytm.setVisibility(View.GONE);
                    tv_btn_uploadBill.setVisibility(View.GONE);
                    try {
                        ll_fill_survey.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The third box carries HTML, rendered through HtmlSpanner like the rules card.
                if (flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getThirdBox().getShow() == 1) {
                    tv_buy_ticket_txt.setVisibility(View.VISIBLE);
                    tv_buy_ticket_txt.setText(new HtmlSpanner().fromHtml(flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getThirdBox().getText()));
                } else tv_buy_ticket_txt.setVisibility(View.GONE);

                // Placed after the box decisions, so an eligibility card overrides them. It forces
                // the box area and user picture visible and replaces the box text with its
                // headTitle, even when the first box was hidden.
                if (flappyData.getGameData().getEligibilityCard() != null && flappyData.getGameData().getEligibilityCard().getShow() == 1) {
                    // CommonFunctions draws the validity meter into ll_validity_meter from the
                    // number of available days.
                    CommonFunctions.eligibilityCardProgressBar(context, ll_validity_meter, flappyData.getGameData().getEligibilityCard().getAvailableDays());
                    tv_days_left.setText(flappyData.getGameData().getEligibilityCard().getAvailableDays() + " " + flappyData.getGameData().getEligibilityCard().getHeadSubTitle());
                    tv_best_score2.setText("" + flappyData.getGameData().getEligibilityCard().getBestScoreText());
                    tv_best_score2.setVisibility(View.VISIBLE);
                    tv_best_score.setVisibility(View.GONE);
                    ll_progress_bar.setVisibility(View.VISIBLE);
                    // This shows the box area even when the first box's show flag had hidden it
                    // above.
                    rl_tambola_calender.setVisibility(View.VISIBLE);
                    iv_user_dp.setVisibility(View.VISIBLE);
                    tv_tambola_box_text.setVisibility(View.VISIBLE);
                    tv_tambola_box_text.setText(flappyData.getGameData().getEligibilityCard().getHeadTitle());
                    try {
                        FacebookProfilePicHelper facebookProfilePicHelper = new FacebookProfilePicHelper(context, flappyData.getGameData().getFbId(), 200, 200, iv_user_dp, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ll_progress_bar.setVisibility(View.GONE);
                    tv_best_score2.setVisibility(View.GONE);
                }

                // Upload bill leaves for HomeActivity with NEW_TASK and CLEAR_TASK, so this screen
                // and the rest of its task are cleared.
                tv_btn_uploadBill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, HomeActivity.class);
                        // CLEAR_TASK only works together with NEW_TASK, which is why both flags
                        // are set.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });

                // Starts the ll_buy_tambola_paytm purchase for the join. It stores redeem id
                // "2995" and the purchase game name in the session, posts analytics, sets
                // StaticData.outletName, and builds PurchaseGameHelper with item 6650 and the
                // fourth box's amount.
                ll_buy_tambola_paytm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The same redeem id, "2995", is passed as the redemption option by the
                        // crown button below.
                        sessionManager.set_Redeem_ID("2995");
                        LocalyticsHelper.postBuymorelivesPaytm(JoinPacManActivity.this, "Snackman", "Home", "Game Join");
                        LocalyticsHelper.postBuymorelivesPaytmScreen(JoinPacManActivity.this, "Snackman", "Home", "Game Join");
                        LocalyticsHelper.postBuymorelivesPaytmType(JoinPacManActivity.this, "Snackman", "Home", "Game Join");
                        sessionManager.set_Purchase_Game_Name("JoinPacManActivity");
                        LocalyticsHelper.postBuymorelivesPaytm(JoinPacManActivity.this, "", "", "");
                        StaticData.outletName = "Buy Snackman Game Join";
                        // The helper is constructed for its side effects. This call and the
                        // play-again purchase in setUpScoreCard differ only in item id 6650 versus
                        // 6657 and in the amount.
                        PurchaseGameHelper purchaseGameHelper = new PurchaseGameHelper(JoinPacManActivity.this, 114699, 3, "[{\"count\":1,\"id\":6650}]", "" + flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getForthBox().getCrownAmount());
                    }
                });

                // Redeems crowns for the join through initiateRedeemption, using the second box's
                // crownAmount and option "2995". Success deducts the amount and reloads the
                // screen.
                ll_buy_tambola.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The amount is read at click time from the state entry at the current
                        // eventState, so a state change since drawing changes which box supplies
                        // it.
                        startRedemption(JoinPacManActivity.this, flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getSecondBox().getCrownAmount(), "2995");
                    }
                });
            } else {

                // Calendar layout, used when showCalender is 1. The purchase and ticket views are
                // hidden, and the calendar, user picture and best-score line are shown.
                tv_btn_uploadBill.setVisibility(View.GONE);
                ll_buy_tambola.setVisibility(View.GONE);
                tv_buy_ticket_txt.setVisibility(View.GONE);

                tv_calender_title.setVisibility(View.VISIBLE);
                tv_tambola_calender_msg.setVisibility(View.VISIBLE);
                ll_box_calender.setVisibility(View.VISIBLE);
                iv_user_dp.setVisibility(View.VISIBLE);
                tv_btn_uploadBill.setVisibility(View.GONE);
                tv_btn_registerNow.setVisibility(View.GONE);
                iv_fb_authButton.setVisibility(View.GONE);
                tv_login_desc.setVisibility(View.GONE);
                tv_best_score.setVisibility(View.VISIBLE);

                // A missing or empty mini text hides the best-score line instead of leaving it
                // blank.
                if (flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getBoxMiniText() != null && !flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getBoxMiniText().isEmpty()) {
                    tv_best_score.setText("" + flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getBoxMiniText());
                } else tv_best_score.setVisibility(View.GONE);

                try {
                    tv_tambola_box_text.setText("" + flappyData.getGameData().getState().get(flappyData.getGameData().getEventState()).getBoxText());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // calenderBox cannot be null here, because this branch is reached only when it
                // exists and showCalender is 1.
                tv_tambola_calender_msg.setText("" + flappyData.getGameData().getCalenderBox().getMiniText());

                try {
                    FacebookProfilePicHelper facebookProfilePicHelper = new FacebookProfilePicHelper(context, flappyData.getGameData().getFbId(), 200, 200, iv_user_dp, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Entries are mapped in order to the seven fixed columns, with index 0 as the
                // Saturday column and 6 as Friday. Entries past seven are ignored, and columns
                // with no entry keep their layout defaults.
                for (int i = 0; i < flappyData.getGameData().getCalenderBox().getDateArray().size(); i++)
                    switch (i) {
                        case 0:
                            // Each column gets its date text, today highlight and status icon from
                            // setCalendarItemByStatus.
                            setCalendarItemByStatus(iv_calender_sat_img, tv_calender_sat_text, flappyData.getGameData().getCalenderBox().getDateArray().get(i).getStatus(), flappyData.getGameData().getCalenderBox().getDateArray().get(i).getIsToday(), flappyData.getGameData().getCalenderBox().getDateArray().get(i).getText());
                            break;
                        case 1:
                            setCalendarItemByStatus(iv_calender_sun_img, tv_calender_sun_text, flappyData.getGameData().getCalenderBox().getDateArray().get(i).getStatus(), flappyData.getGameData().getCalenderBox().getDateArray().get(i).getIsToday(), flappyData.getGameData().getCalenderBox().getDateArray().get(i).getText());
                            break;
                        case 2:
                            setCalendarItemByStatus(iv_calender_mon_img, tv_calender_mon_text, flappyData.getGameData().getCalenderBox().getDateArray().get(i).getStatus(), flappyData.getGameData().getCalenderBox().getDateArray().get(i).getIsToday(), flappyData.getGameData().getCalenderBox().getDateArray().get(i).getText());
                            break;
                        case 3:
                            setCalendarItemByStatus(iv_calender_tue_img, tv_calender_tue_text, flappyData.getGameData().getCalenderBox().getDateArray().get(i).getStatus(), flappyData.getGameData().getCalenderBox().getDateArray().get(i).getIsToday(), flappyData.getGameData().getCalenderBox().getDateArray().get(i).getText());
                            break;
                        case 4:
                            setCalendarItemByStatus(iv_calender_wed_img, tv_calender_wed_text, flappyData.getGameData().getCalenderBox().getDateArray().get(i).getStatus(), flappyData.getGameData().getCalenderBox().getDateArray().get(i).getIsToday(), flappyData.getGameData().getCalenderBox().getDateArray().get(i).getText());
                            break;
                        case 5:
                            setCalendarItemByStatus(iv_calender_thu_img, tv_calender_thu_text, flappyData.getGameData().getCalenderBox().getDateArray().get(i).getStatus(), flappyData.getGameData().getCalenderBox().getDateArray().get(i).getIsToday(), flappyData.getGameData().getCalenderBox().getDateArray().get(i).getText());
                            break;
                        case 6:
                            setCalendarItemByStatus(iv_calender_fri_img, tv_calender_fri_text, flappyData.getGameData().getCalenderBox().getDateArray().get(i).getStatus(), flappyData.getGameData().getCalenderBox().getDateArray().get(i).getIsToday(), flappyData.getGameData().getCalenderBox().getDateArray().get(i).getText());
                            break;
                    }
            }
        }
    }

    /**
     * Fills the survey row from a promotions response. setUpSurveyButton must have bound the views
     * first; otherwise the null views throw and the exception is only printed. Code 0 hides the
     * row, and code 1 with promotions shows the first promotion. Other codes leave the row
     * unchanged.
     */
    public void setUpDataInSurveyButton(String result) {
        try {
            // Uses the gson field rather than a new Gson instance.
            final ApiPromotionModel.HomePromotions homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);

            // The switch covers codes 0 and 1 only; any other code leaves the row unchanged.
            switch (homePromotions.getResponseCode()) {
                case 0:
                    ll_fill_survey.setVisibility(View.GONE);
                    break;
                case 1:
                    // Only the first promotion is used. An empty title or description falls back
                    // to "Play for Free!" or "Answer a few Questions".
                    if (homePromotions.getPromotions().size() > 0) {
                        ll_fill_survey.setVisibility(View.VISIBLE);
                        if (homePromotions.getPromotions().get(0).getTitle() != null && !homePromotions.getPromotions().get(0).getTitle().equalsIgnoreCase(""))
                            tv_survey_head.setText("" + homePromotions.getPromotions().get(0).getTitle());
                        else tv_survey_head.setText("Play for Free!");

                        if (homePromotions.getPromotions().get(0).getDescription() != null && !homePromotions.getPromotions().get(0).getDescription().equalsIgnoreCase(""))
                            tv_survey_desc.setText("" + homePromotions.getPromotions().get(0).getDescription());
                        else tv_survey_desc.setText("Answer a few Questions");

                        // The click re-checks the captured response, then sets
                        // StaticData.fromMiniSurvey, miniSurveyScreen and miniSurveyID before
                        // PromoClickHelper handles the first promotion.
                        ll_fill_survey.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if (homePromotions != null && homePromotions.getPromotions().size() != 0) {
                                        // These StaticData values are set before the helper is
                                        // built, so they are in place when its constructor runs.
                                        StaticData.fromMiniSurvey = true;
                                        StaticData.miniSurveyScreen = "survey_flappy_home";
                                        StaticData.miniSurveyID = "1850";
                                        PromoClickHelper promoClickHelper = new PromoClickHelper(context, homePromotions.getPromotions().get(0), "", false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else ll_fill_survey.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the survey row's views into the fields and applies the rounded button background. It
     * is called from the state-box branch of updateTambolaBox and from joinPacManGame.
     */
    public void setUpSurveyButton() {

        iv_survey = (ImageView) findViewById(R.id.iv_survey);
        ll_fill_survey = (LinearLayout) findViewById(R.id.ll_fill_survey);
        tv_survey_head = (CrownitTextView) findViewById(R.id.tv_survey_head);
        tv_survey_desc = (CrownitTextView) findViewById(R.id.tv_survey_desc);
        // The background is set each time the views are bound, so the row keeps this style after
        // every reload.
        ll_fill_survey.setBackgroundResource(R.drawable.round_packman_button_bg);
    }

    /**
     * Shows a title-less dialog asking the user to turn off Developer Options. "Grant Access"
     * opens the system settings and closes the dialog, and "Not now" only closes it. Failures
     * while building the dialog are printed.
     */
    private void launchSettingsDialogs() {
        try {
            final Dialog dialogView = new Dialog(context);
            dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogView.setContentView(R.layout.dialog_settings_permission);
            dialogView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogView.show();

            TextView tv_addto_calender = (TextView) dialogView.findViewById(R.id.tv_addto_calender);
            TextView tv_not_now = (TextView) dialogView.findViewById(R.id.tv_not_now);
            TextView tv_permission_text = (TextView) dialogView.findViewById(R.id.tv_permission_text);

            // The layout's default texts are replaced at runtime, so the same dialog layout can
            // carry this message.
            tv_permission_text.setText("Please switch off your 'Developer Options' mode in your phone settings to play the game.");

            tv_addto_calender.setText("Grant Access");
            tv_addto_calender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // ACTION_SETTINGS opens the top-level settings screen. The dialog closes
                        // whether or not starting it throws.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                        dialogView.dismiss();

                    } catch (Exception e) {
                        dialogView.dismiss();
                        e.printStackTrace();
                    }
                }
            });

            // "Not now" only closes the dialog, with no other effect.
            tv_not_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogView.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates the view with R.anim.rotate after a 3-second start offset and restarts the same
     * animation whenever it ends. The icon therefore rotates, waits 3 seconds and repeats until
     * another animation replaces it.
     */
    private void timerAnimation(View imageView) {
        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        // The offset applies to every restart, which creates the pause between rotations.
        animation.setStartOffset(3000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Restarting from onAnimationEnd is what keeps the rotation going.
            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.startAnimation(animation);
            }
        });
        imageView.startAnimation(animation);
    }

    /**
     * Draws one calendar column: the date text, a pink text color when isToday is 1 and grey
     * otherwise, and one of five icons chosen by status.
     */
    public void setCalendarItemByStatus(ImageView imageView, CrownitTextView tv_calender_txt, int status, int isToday, String date) {
        tv_calender_txt.setText("" + date);

        // Only the value 1 counts as today; any other value gives grey text.
        if (isToday == 1) {
            tv_calender_txt.setTextColor(Color.parseColor("#ed1c50"));
        } else {
            tv_calender_txt.setTextColor(Color.parseColor("#555555"));
        }

        // Statuses 0 to 3 each have their own icon.
        switch (status) {
            case 0:
                imageView.setImageResource(R.drawable.calender1);
                break;
            case 1:
                imageView.setImageResource(R.drawable.calender2);
                break;
            case 2:
                imageView.setImageResource(R.drawable.calender3_pink);
                break;
            case 3:
                imageView.setImageResource(R.drawable.calender4);
                break;
            // Any other status, including negative values, uses the calender5 icon.
            default:
                imageView.setImageResource(R.drawable.calender5);
                break;


        }
    }

    /**
     * Cleans up shared and timed state so nothing touches this activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // mProgress is static, so dropping the reference lets the dialog, which holds this
            // activity as its context, be released.
            if (mProgress != null) {
                if (mProgress.isShowing()) {
                    mProgress.dismiss();
                }
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // Cancelling the timers stops onTick and onFinish from redrawing views and changing
            // flappyData after destruction.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (liveCountDownTimer != null) {
                liveCountDownTimer.cancel();
                liveCountDownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (practiceTimer != null) {
                practiceTimer.cancel();
                practiceTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Main data callback. It closes the loading dialog, ignores a null response, parses the model,
     * and on responseCode 1 rebuilds every card and sets up ads. After the switch, for any parsed
     * code, it decides between the e-flyer and an interstitial. Exceptions inside are sent to
     * CrashlyticsHelper and the dialog is closed.
     */
    @Override
    public void joinPacManGame(String strFlappyData) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }

        // A null response leaves the screen as it was, with the dialog already dismissed.
        if (strFlappyData == null) {
            return;
        }

        try {
            this.strFlappyData = strFlappyData;
            try {

                // If parsing throws, flappyData keeps its previous value and the switch runs on
                // that. On the first load it is still null, and the switch throws into the outer
                // catch.
                flappyData = new Gson().fromJson(strFlappyData, ApiTambolaData.GetTambolaData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Code 0 shows the server's error dialog, and code 1 builds the screen. Other codes
            // skip both but still reach the e-flyer check below.
            switch (flappyData.getResponseCode()) {
                case 0:
                    // The error dialog shows errorMessage, made a string by the "" prefix, and
                    // passes true to CommonFunctions.
                    CommonFunctions.showSomethingWentWrongDialog(context, "" + flappyData.getErrorMessage(), true);
                    break;
                case 1:
                    // Friends are requested before the screen is drawn. The answer comes later
                    // through pacmanPlayingFriends.
                    PacManDataHelper pacManDataHelper = new PacManDataHelper(context);
                    pacManDataHelper.getPlayingFriendsInSnackman(1);
                    // Clearing the latch lets the new countdown perform the 0-to-1 change again
                    // for the new data.
                    flagUpdatedButton = false;
                    // Share and game-over settings are published in StaticData for code outside
                    // this class.
                    StaticData.gameCommonShare = flappyData.getShare();
                    try {
                        LocalyticsHelper.postSnackHome(context);

                        // Stored before the screen is drawn; this class does not read it back.
                        StaticData.gameOverCard = flappyData.getGameOverCard();
                        try {

                            // getCallingActivity is non-null only when this screen was started for
                            // a result. If the caller's package differs from com.syberia.crownit
                            // the activity finishes, but the rest of this method still runs.
                            if (getCallingActivity() != null) {
                                if (!getCallingActivity().getPackageName().equals("com.syberia.crownit")) {
                                    finish();
                                }
                            }

                            String nofiticationEvent = getIntent().getStringExtra("previousEvent");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Draw order: toolbar, practice timer, join button with a fresh countdown,
                    // status box, prizes, rules, score card. The survey views are bound last so a
                    // later survey response can fill them.
                    setScreenMainData(flappyData);
                    updateTambolaPracticeButton(flappyData);
                    updateTambolaButton(flappyData, true);
                    updateTambolaBox(flappyData);
                    updateTambolaPrizes(flappyData);
                    updateRules(flappyData);
                    setUpScoreCard(flappyData);
                    // This binds the survey views that the survey's answer fills, as the quiz home does
                    // (the calendar's branch of updateTambolaBox leaves them unbound).
                    setUpSurveyButton();

                    // The banner is requested only when the session's AdMob flag is 1. It stays
                    // hidden until onAdLoaded makes it visible, so a failed load leaves no empty
                    // space.
                    if (sessionManager.getAdMobON() == 1) {
                        try {
                            adView_join_flappy = (AdView) findViewById(R.id.adView_join_flappy);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView_join_flappy.loadAd(adRequest);
                            // Hiding happens after loadAd starts; the listener set next makes the
                            // view visible once an ad arrives.
                            adView_join_flappy.setVisibility(View.GONE);
                            adView_join_flappy.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();

                                    getAdViewJoinFlappy(JoinPacManActivity.this).setVisibility(View.VISIBLE);
                                    LocalyticsHelper.postThirdPartyAdEvent("Banner", "Snack Home", context);
                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
            }

            // If CheckinEflyerDataHelper reports that the e-flyer for "fs_flappy_home" cannot be
            // shown now, an interstitial is tried instead. Errors here are printed and do not
            // affect the drawn screen.
            try {
                CheckinEflyerDataHelper checkinEflyerDataHelper = new CheckinEflyerDataHelper(context);
                // The boolean decides only whether the interstitial is tried.
                boolean canEflyerShown = checkinEflyerDataHelper.checkDisplayTimeOfEflyer("fs_flappy_home", "", false);

                if (!canEflyerShown)
                    showGoogleAdsInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    /**
     * Loads and immediately shows one interstitial when the session's interstitial flag is 1. The
     * latch is set before the load starts, so calls from eflyerData and joinPacManGame together
     * produce a single request.
     */
    private void showGoogleAdsInterstitial() {
        if (sessionManager.getAdFlappyHomeInterstitialON() == 1 && !interstitialRequested) {
            // The latch is never reset, so later reloads on this instance never request another
            // interstitial.
            interstitialRequested = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(
                    this,
                    "ca-app-pub-0000000000000000/0000000000",
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The loaded ad is stored through the static setter and shown at once,
                            // and a third-party ad event is posted.
                            JoinPacManActivity.setInterstitialAd(JoinPacManActivity.this, interstitialAd);
                            getMInterstitialAd(JoinPacManActivity.this).show(JoinPacManActivity.this);
                            LocalyticsHelper.postThirdPartyAdEvent("Interstitial", "FlappyHome", context);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // A failed load clears the stored ad. The latch stays set, so no retry
                            // follows.
                            JoinPacManActivity.setInterstitialAd(JoinPacManActivity.this, null);
                        }
                    });
        }
    }

    /**
     * Runs on the first start and on every return to this screen, such as after the game, practice
     * or a purchase. Each time it shows a fresh blocking dialog and requests the event data, which
     * arrives in joinPacManGame.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload when the activity is already finishing, for example after
        // joinPacManGame called finish for a foreign caller.
        if (((JoinPacManActivity) context).isFinishing()) {
            return;
        }
        try {
            if (mProgress != null && mProgress.isShowing())
                mProgress.dismiss();
        } catch (Exception e) {

        }
        // Any old dialog was dismissed just above. A new non-cancelable one is created because the
        // helper callbacks dismiss mProgress, not a local dialog.
        mProgress = new ProgressDialog(context);
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setMessage("Loading...");
        mProgress.show();
        // A new helper is built per request, with this activity as the context its callbacks
        // report to.
        PacManDataHelper pacManDataHelper = new PacManDataHelper(context);
        pacManDataHelper.getPacmanData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds the score section from newCardModel: game-ended box, top-scorer card, the user's
     * score card and the play-again purchase card. Each part follows its own show flag, and the
     * whole card follows top_score_view. It also requests the survey when play-again is shown.
     */
    public void setUpScoreCard(final ApiTambolaData.GetTambolaData data) {
        ImageView iv_top_scorer = (ImageView) findViewById(R.id.iv_top_scorer);
        ImageView iv_trophy = (ImageView) findViewById(R.id.iv_trophy);
        ImageView iv_your_img = (ImageView) findViewById(R.id.iv_your_img);
        TextView tv_out_of = (TextView) findViewById(R.id.tv_out_of);
        TextView tv_top_scorer_name = (TextView) findViewById(R.id.tv_top_scorer_name);
        CrownitTextView tv_top_previous_score = (CrownitTextView) findViewById(R.id.tv_top_previous_score);
        TextView tv_top_score = (TextView) findViewById(R.id.tv_top_score);
        TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        TextView tv_your_rank = (TextView) findViewById(R.id.tv_your_rank);
        CrownitTextView tv_your_previous_score = (CrownitTextView) findViewById(R.id.tv_your_previous_score);
        CrownitTextView tv_play_again_txt = (CrownitTextView) findViewById(R.id.tv_play_again_txt);
        TextView tv_crown_amt = (TextView) findViewById(R.id.tv_crown_amt);
        TextView tv_crown_redeem_txt = (TextView) findViewById(R.id.tv_crown_redeem_txt);
        TextView tv_crown_balance = (TextView) findViewById(R.id.tv_crown_balance);
        TextView tv_paytm_amt = (TextView) findViewById(R.id.tv_paytm_amt);
        TextView tv_paytm_redeem_txt = (TextView) findViewById(R.id.tv_paytm_redeem_txt);
        CrownitTextView tv_top_rank = (CrownitTextView) findViewById(R.id.tv_top_rank);

        TextView tv_your_score = (TextView) findViewById(R.id.tv_yourscore);
        TextView tv_gameend_heading = (TextView) findViewById(R.id.tv_gameend_heading);
        TextView tv_gameend_description = (TextView) findViewById(R.id.tv_gameend_description);
        CardView cv_quiz_button = (CardView) findViewById(R.id.cv_quiz_button);
        LinearLayout ll_gameend = (LinearLayout) findViewById(R.id.ll_gameend);
        LinearLayout ll_top_score = (LinearLayout) findViewById(R.id.ll_top_score);
        LinearLayout ll_your_score = (LinearLayout) findViewById(R.id.ll_your_score);
        LinearLayout ll_buy_quiz = (LinearLayout) findViewById(R.id.ll_buy_quiz);
        LinearLayout ll_buy_quiz_parent = (LinearLayout) findViewById(R.id.ll_buy_quiz_parent);
        ImageView iv_redeem_crowns_user = (ImageView) findViewById(R.id.iv_redeem_crowns_user);
        LinearLayout ll_buy_quiz_paytm = (LinearLayout) findViewById(R.id.ll_buy_quiz_paytm);
        TextView tv_redeem_crowns_user = (TextView) findViewById(R.id.tv_redeem_crowns_user);

        LinearLayout ll_cqs_main = (LinearLayout) findViewById(R.id.ll_cqs_main);
        LinearLayout ll_score_share = (LinearLayout) findViewById(R.id.ll_score_share);

        ll_your_score.setBackgroundResource(R.drawable.bg_blue_bottom_round_flappy);

        tv_user_name.setTextColor(Color.parseColor("#2153ab"));
        tv_top_scorer_name.setTextColor(Color.parseColor("#2153ab"));
        // The card model is captured as final because the click listeners below read it at tap
        // time.
        final TambolaData.TableNewCardModel cardModel = data.getGameData().getNewCardModel();

        boolean ip_share = false;
        if ((sessionManager.getPacmanShareDetails() != null) && (sessionManager.getPacmanShareDetails().isShare()))
            ip_share = true;

        ip_share = false;
        if (ip_share)
            ll_score_share.setVisibility(View.VISIBLE);
        else ll_score_share.setVisibility(View.GONE);

        tv_top_previous_score.setBackgroundColor(Color.parseColor("#D1EAFC"));
        tv_top_previous_score.setTextColor(Color.parseColor("#2153ab"));

        ll_score_share.setBackgroundResource(R.drawable.round_packman_button_bg);
        // The share dialog gets the user's rank and score from user_score_card, the session's
        // Facebook id and fixed ids, and is shown through the platform fragment manager.
        ll_score_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ShareGamesWinnerTemplateDialog shareGamesWinnerTemplateDialog = new ShareGamesWinnerTemplateDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("idTextToShow", 4);
                    bundle.putInt("gameType", 2);
                    bundle.putString("rank", cardModel.getTop_score().getUser_score_card().getUserRank() + "");
                    bundle.putString("score", cardModel.getTop_score().getUser_score_card().getScore() + "");
                    bundle.putString("userFbId", getSessionManager(JoinPacManActivity.this).getFbId());
                    bundle.putString("screen", "Game home");
                    shareGamesWinnerTemplateDialog.setArguments(bundle);
                    shareGamesWinnerTemplateDialog.show(((Activity) context).getFragmentManager(), "ShareWinnerTemplateDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ll_cqs_main.setBackgroundResource(R.drawable.pacman_round_border_bg);
        ll_buy_quiz.setBackgroundResource(R.drawable.round_packman_button_bg);


        // Play-again purchase: stores redeem id "2994" and the purchase game name in the session,
        // posts analytics, then builds PurchaseGameHelper with item 6657 and the play-again card's
        // amount.
        ll_buy_quiz_paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.set_Redeem_ID("2994");
                sessionManager.set_Purchase_Game_Name("JoinPacManActivity");
                LocalyticsHelper.postBuymorelivesPaytm(JoinPacManActivity.this, "Snackman", "Home", "Game Life");
                LocalyticsHelper.postBuymorelivesPaytmScreen(JoinPacManActivity.this, "Snackman", "Home", "Game Life");
                LocalyticsHelper.postBuymorelivesPaytmType(JoinPacManActivity.this, "Snackman", "Home", "Game Life");
                StaticData.outletName = "Buy Snackman Game Life";
                // The amount comes from getPaytmAmount on the play-again card, read when the
                // button is tapped.
                PurchaseGameHelper purchaseGameHelper = new PurchaseGameHelper(JoinPacManActivity.this, 114699, 3, "[{\"count\":1,\"id\":6657}]", "" + cardModel.getTop_score().getPlay_agin_card().getPaytmAmount());
            }
        });

        // Play-again with crowns goes through initiateRedeemption with option "2994". Analytics is
        // posted right after the request starts, before its result is known.
        ll_buy_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRedemption(JoinPacManActivity.this, cardModel.getTop_score().getPlay_agin_card().getCrownAmount(), "2994");
                LocalyticsHelper.postSnackPlayAgain(context, "Snack Home");
            }
        });


        // The game-ended box shows only when game_ended_view is 1. Its heading and text come from
        // game_ended.
        if (cardModel.getGame_ended_view() == 1) {
            ll_gameend.setVisibility(View.VISIBLE);
            tv_gameend_heading.setText("" + cardModel.getGame_ended().getFirstHeading());
            tv_gameend_description.setText("" + cardModel.getGame_ended().getBoxText());
        } else ll_gameend.setVisibility(View.GONE);


        // top_score_view hides or shows the whole card. When it is 1, each inner card still needs
        // its own show flag set to 1.
        if (cardModel.getTop_score_view() == 1) {
            cv_quiz_button.setVisibility(View.VISIBLE);
            // With a null top_score the card stays visible but none of its inner cards are
            // changed.
            if (cardModel.getTop_score() != null) {

                // The top scorer's name, score, rank and picture come from top_score_card, and
                // tapping the picture opens that profile through ProfileHelper.
                if (cardModel.getTop_score().getTop_score_card().getShow() == 1) {

                    if (cardModel.getTop_score().getTop_score_card().getText() != null && !cardModel.getTop_score().getTop_score_card().getText().equalsIgnoreCase(""))
                        tv_top_scorer_name.setText("" + cardModel.getTop_score().getTop_score_card().getText());
                    else
                        tv_top_scorer_name.setText("");
                    tv_top_score.setText("" + cardModel.getTop_score().getTop_score_card().getScore());

                    tv_top_rank.setText("" + cardModel.getTop_score().getTop_score_card().getRank());

                    tv_top_previous_score.setText("" + cardModel.getTop_score().getTop_score_card().getText());
                    tv_top_previous_score.setVisibility(View.GONE);
                    FacebookProfilePicHelper facebookProfilePicHelper = new FacebookProfilePicHelper(context, cardModel.getTop_score().getTop_score_card().getFbId(), 200, 200, iv_top_scorer, 1);
                    ll_top_score.setVisibility(View.VISIBLE);
                    iv_top_scorer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileHelper prof = new ProfileHelper(context, cardModel.getTop_score().getTop_score_card().getFbId());
                        }
                    });

                    // When neither the user card nor play-again is shown, the top card stands
                    // alone. The rank is hidden, a trophy shown, the score greyed and its mini
                    // text shown; otherwise the rank is shown and the trophy hidden.
                    if (cardModel.getTop_score().getUser_score_card().getShow() == 0 && cardModel.getTop_score().getPlay_agin_card().getShow() == 0) {

                        tv_top_scorer_name.setTextColor(Color.parseColor("#000000"));
                        tv_top_rank.setVisibility(View.GONE);
                        iv_trophy.setVisibility(View.VISIBLE);

                        tv_top_scorer_name.setText(cardModel.getTop_score().getTop_score_card().getText() + " " + "");

                        tv_top_score.setTextColor(Color.parseColor("#C2C2C2"));

                        tv_top_previous_score.setText("" + cardModel.getTop_score().getTop_score_card().getMiniText());
                        tv_top_previous_score.setVisibility(View.VISIBLE);
                    } else {
                        tv_top_rank.setVisibility(View.VISIBLE);
                        tv_top_previous_score.setVisibility(View.GONE);
                        iv_trophy.setVisibility(View.GONE);
                    }
                } else ll_top_score.setVisibility(View.GONE);


                // The user's card shows name, score and rank, an optional mini text, "out of" the
                // total player count, and a profile picture that opens the user's profile.
                if (cardModel.getTop_score().getUser_score_card().getShow() == 1) {

                    tv_user_name.setText("" + cardModel.getTop_score().getUser_score_card().getText());
                    tv_your_score.setText("" + cardModel.getTop_score().getUser_score_card().getScore());
                    tv_your_rank.setText(cardModel.getTop_score().getUser_score_card().getRank() + "");
                    if (cardModel.getTop_score().getUser_score_card().getMiniText() != null && !cardModel.getTop_score().getUser_score_card().getMiniText().equalsIgnoreCase("")) {
                        tv_your_previous_score.setText("" + cardModel.getTop_score().getUser_score_card().getMiniText());
                        tv_your_previous_score.setVisibility(View.VISIBLE);
                    } else tv_your_previous_score.setVisibility(View.GONE);

                    // The total player count is appended, for example "out of 240".
                    tv_out_of.setText("out of " + cardModel.getTotalPlayerCount());
                    FacebookProfilePicHelper facebookProfilePicHelper1 = new FacebookProfilePicHelper(context, cardModel.getTop_score().getUser_score_card().getFbId(), 200, 200, iv_your_img, 1);
                    ll_your_score.setVisibility(View.VISIBLE);
                    iv_your_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileHelper prof = new ProfileHelper(context, cardModel.getTop_score().getUser_score_card().getFbId());
                        }
                    });
                } else ll_your_score.setVisibility(View.GONE);


                // Play-again card: crown price and button text, the floored balance as "crowns
                // left", the purchase price with the rupee_symbol string, and the user's picture.
                // It also fires the survey request for this screen.
                if (cardModel.getTop_score().getPlay_agin_card().getShow() == 1) {

                    tv_play_again_txt.setText("" + cardModel.getTop_score().getPlay_agin_card().getMiniText());
                    tv_crown_amt.setText("" + cardModel.getTop_score().getPlay_agin_card().getCrownAmount());
                    tv_crown_redeem_txt.setText("" + cardModel.getTop_score().getPlay_agin_card().getBtnText());
                    // The same floor-then-round formatting as the status box, so both balances
                    // read alike.
                    tv_crown_balance.setText(Math.round(Math.floor(StaticData.eligibleToRedeem)) + " crowns left");
                    FacebookProfilePicHelper facebookProfilePicHelper1 = new FacebookProfilePicHelper(context, cardModel.getTop_score().getUser_score_card().getFbId(), 200, 200, iv_redeem_crowns_user, 1);
                    tv_play_again_txt.setVisibility(View.VISIBLE);
                    tv_paytm_amt.setText(getString(R.string.rupee_symbol) + " " + cardModel.getTop_score().getPlay_agin_card().getPaytmAmount());
                    tv_paytm_redeem_txt.setText("" + cardModel.getTop_score().getPlay_agin_card().getBtnTextPaytm());


                    tv_redeem_crowns_user.setText("" + cardModel.getTop_score().getPlay_agin_card().getRedeemText());
                    tv_play_again_txt.setVisibility(View.VISIBLE);
                    ll_buy_quiz_parent.setVisibility(View.VISIBLE);

                    FacebookProfilePicHelper facebookProfilePicHelper2 = new FacebookProfilePicHelper(context, cardModel.getTop_score().getUser_score_card().getFbId(), 200, 200, iv_redeem_crowns_user, 1);

                    // The purchase button appears only when showPaytm is 1, and its impression
                    // events are posted at that time.
                    if (cardModel.getTop_score().getPlay_agin_card().getShowPaytm() == 1) {
                        LocalyticsHelper.postPaytmImpression(this, "Snackman", "Home", "Game Life");
                        LocalyticsHelper.postPaytmImpressionScreen(this, "Snackman", "Home", "Game Life");
                        LocalyticsHelper.postPaytmImpressionType(this, "Snackman", "Home", "Game Life");
                        ll_buy_quiz_paytm.setVisibility(View.VISIBLE);
                    } else ll_buy_quiz_paytm.setVisibility(View.GONE);

                    // The survey is requested only when the play-again card shows. Failures are
                    // printed, and the survey row then keeps whatever it showed.
                    try {
                        SurveyApiHelper surveyApiHelper = new SurveyApiHelper(context, 4, null, null);
                        surveyApiHelper.makeCalltoGetSurvey("survey_flappy_home", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    tv_play_again_txt.setVisibility(View.GONE);
                    ll_buy_quiz_parent.setVisibility(View.GONE);
                }
            }
        } else cv_quiz_button.setVisibility(View.GONE);
    }

    /**
     * Answer to the start request made by the state-2 click. After closing the dialog,
     * responseCode 1 opens PacManGameActivity with the raw response as "gameData" and the event
     * name from flappyData. A null string or any other code does nothing further.
     */
    @Override
    public void startPacManGame(final String strFlappyData) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        Gson gson = new Gson();
        ApiPacmanModel.startPackmanGame startPackmanGame = null;
        // Gson returns null for a null string, so a null response reaches the null check below
        // without an exception.
        startPackmanGame = gson.fromJson(strFlappyData, ApiPacmanModel.startPackmanGame.class);
        // The event name is read from the model kept by the last joinPacManGame, not from the
        // start response.
        if (startPackmanGame != null && startPackmanGame.getResponseCode() == 1) {
            startActivity((new Intent(context, PacManGameActivity.class)).putExtra("gameData", strFlappyData).putExtra("gameName", flappyData.getGameData().getEventName()));
        }
    }

}
