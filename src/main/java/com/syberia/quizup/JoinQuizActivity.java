/*
 * Builds a quiz home screen from one JSON reply and lets the user join a timed quiz, buy extra
 * plays, and view rules, prizes, friends and scores. onResume shows a progress dialog and asks
 * NextQuestionQuizHelper for home data. QuizHomeData parses the reply into GetTambolaData and
 * fills each screen section in turn, and QuizStartData opens QuizGameActivity once a start request
 * succeeds. The join button follows an event state from 0 to 3, and a CountDownTimer moves that
 * state forward in place and redraws the button and box. A crown redemption posts through
 * RedemptionApis, takes the spent crowns off the balances in StaticData, and reloads the home data
 * with a flag that presses the join button automatically.
 */
package com.syberia.quizup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.syberia.fragments.CheckinInterstitialEFlyerDialogFragment;
import com.syberia.fragments.ShareGamesWinnerTemplateDialog;
import com.syberia.helpers.AppIndexingHelper;
import com.syberia.helpers.CheckinEflyerDataHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.NextQuestionQuizHelper;
import com.syberia.helpers.ProfileHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.PurchaseGameHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SurveyApiHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPromotionModel.HomePromotions;
import com.syberia.models.ApiRedemptionModel.DoRedemption;
import com.syberia.models.RapidRushModels.ApiRapidRushModels.StartQuizModel;
import com.syberia.models.TableLoginData;
import com.syberia.models.TambolaModels.ApiTambolaData.GetTambolaData;
import com.syberia.models.TambolaModels.ApiTambolaFriends;
import com.syberia.models.TambolaModels.TambolaCombination;
import com.syberia.models.TambolaModels.TambolaData.TableNewCardModel;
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

import java.util.HashMap;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both NextQuestionQuizHelper callbacks: QuizHomeData receives the home reply and
 * QuizStartData receives the start reply. Anonymous listeners reach private state through the
 * static accessors near the end of the class, each of which takes the activity instance
 * explicitly.
 */
public class JoinQuizActivity extends BaseActivity implements NextQuestionQuizHelper.QuizData, NextQuestionQuizHelper.QuizStart {
    /**
     * Used as the log tag for interstitial load and failure messages.
     */
    private final String TAG = JoinQuizActivity.class.getSimpleName();
    Context context;
    /**
     * Raw JSON of the latest home reply. It is passed to QuizGameActivity with the start reply,
     * and it stays an empty string until the first QuizHomeData call stores a result.
     */
    String joinData = "";
    /**
     * Created in onCreate and also published through StaticData.callbackManager, which
     * onActivityResult forwards to.
     */
    private CallbackManager callbackManager;
    private SessionManager sessionManager;
    /**
     * Dialog for a crown redemption only, kept apart from mProgress. Either the redemption
     * callback or the offline branch of initiateRedeemption dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the milliseconds left on the pre-live countdown. It is overwritten on every tick.
     */
    long preMilliesUpdates = 0; // in milliseconds for preupdate
    long liveMilliesUpdate = 0;
    /**
     * Ensures the countdown switches the state to "join open" at most once per timer. Case 1 sets
     * it to true before the shared countdown code runs, and a fresh timer for state 0 resets it to
     * false.
     */
    private boolean flagUpdatedButton;
    /**
     * Progress dialog shared by the home-data load and the quiz-start request. Each reply handler
     * dismisses it and sets it to null, so only one of them is on screen at a time.
     */
    private ProgressDialog mProgress;
    private InterstitialAd mInterstitialAd;
    /**
     * Set before the first interstitial load, so this activity instance asks for at most one
     * interstitial.
     */
    private boolean interstitialRequested;
    /**
     * The single pre-live timer. updateTambolaButton cancels any earlier one before making a new
     * one, and onDestroy cancels it as well.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Cancelled when the button is drawn for the live state (2), if one is present.
     */
    CountDownTimer liveCountDownTimer = null;
    /**
     * setUpSurveyButton binds these survey views and setUpDataInSurveyButton fills them.
     */
    ImageView iv_survey;
    LinearLayout ll_fill_survey;
    CrownitTextView tv_survey_desc, tv_survey_head;
    /**
     * Stored as a field so the join listeners can read the current label and log "Resume" rather
     * than "Join" when the text contains that word.
     */
    private CrownitTextView tv_tambolaButtonJoin;
    /**
     * Crowns spent in the latest redemption. The redemption callback reads it to reduce the local
     * balances.
     */
    int crownAmount = 0;


    /**
     * Does setup only and loads no quiz data; onResume does the loading. The Facebook SDK is
     * initialised before the CallbackManager is created. The manager is stored in StaticData so
     * that onActivityResult, and any other screen that reads the shared field, forwards results to
     * this same instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_quiz);
        this.context = this;
        this.sessionManager = SessionManager.getInstance(this);
        LocalyticsHelper.postRFHome(context);
        FacebookSdk.sdkInitialize(this.context.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        StaticData.callbackManager = callbackManager;
        StaticData.gameName = "RR";
    }

    /**
     * Cancels the pre-live timer so its ticks cannot redraw views or change state after the
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Reloads the home data on every resume, so the screen shows fresh state after the user
     * returns from the game or from a purchase. A dialog that is still showing is dismissed first,
     * so the new one does not stack on top of it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress = new ProgressDialog(this.context);
        mProgress.setMessage("Please wait...");
        mProgress.show();
        // The reply arrives in QuizHomeData, which dismisses mProgress and renders the screen.
        new NextQuestionQuizHelper(this.context).getQuizHomeData();

    }

    /**
     * Plays the blink animation once on the given view. It marks the live (2) and concluded (3)
     * states.
     */
    private void blinkAnimate(View view) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.blink);
        view.startAnimation(animation);
    }

    /**
     * Fills the toolbar (status bar colour, title font, event name) and wires the back, know-more
     * and past-winners icons.
     */
    private void setScreenMainData(final GetTambolaData QuizData) {

        getWindow().setStatusBarColor(Color.parseColor("#8FBC38"));
        ImageView back_button_iv = (ImageView) findViewById(R.id.back_button_iv);
        ImageView know_more_iv = (ImageView) findViewById(R.id.know_more_iv);
        ImageView pastwinner_iv = (ImageView) findViewById(R.id.pastwinner_iv);
        CrownitTextViewGotic tv_toolbar_text = (CrownitTextViewGotic) findViewById(R.id.tv_toolbar_text);
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Black.ttf");
        tv_toolbar_text.setTypeface(face, Typeface.BOLD);
        // Keeps the layout's default title when the event name is null or empty.
        if (QuizData.getQuizData().getEventName() != null && !QuizData.getQuizData().getEventName().isEmpty())
            tv_toolbar_text.setText(QuizData.getQuizData().getEventName() + "");
        back_button_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // If reading the know-more URL throws anything, the icon is hidden, so a partial model
        // still renders.
        try {
            if (QuizData.getQuizData().getKnowMoreUrl() != null
                    && !QuizData.getQuizData().getKnowMoreUrl().isEmpty()) {
                know_more_iv.setVisibility(View.VISIBLE);
                know_more_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            LocalyticsHelper.postRFKnowMoreEvent(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(context, WebActionActivity.class);
                        // The URL is read again from the same QuizData when the icon is tapped,
                        // not copied at setup.
                        intent.putExtra("action_content", QuizData.getQuizData().getKnowMoreUrl());
                        context.startActivity(intent);
                    }
                });
            } else {
                know_more_iv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            know_more_iv.setVisibility(View.GONE);
            e.printStackTrace();
        }
        pastwinner_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account types 1, 2 and 3 open the past-winners screen for quiz ID "0". Any other
                // type, such as 0, is sent to the registration dialog with From 10.
                if (getSessionManager(JoinQuizActivity.this).getUserAccountType() == 1 ||
                        getSessionManager(JoinQuizActivity.this).getUserAccountType() == 3 ||
                        getSessionManager(JoinQuizActivity.this).getUserAccountType() == 2) {
                    LocalyticsHelper.postRFLeaderboard(context, "RF Home");
                    Intent intent = new Intent(context, QuizUpPastWinnersActivity.class);
                    intent.putExtra("previousScreen", "Quiz Home");
                    intent.putExtra("quizID", "0");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                    intent.putExtra("From", 10);
                    intent.putExtra("data", "0");
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Fills at most six friend avatars, in list order, and each avatar opens that friend's
     * profile. A seventh friend adds "See All" in place of the sixth avatar.
     */
    private void setUpFriendsCard(final ApiTambolaFriends friendsData) {
        CrownitTextView jt_tv_friends_heading = (CrownitTextView) findViewById(R.id.jt_tv_friends_heading);
        CrownitTextView jt_tv_more_friends_count = (CrownitTextView) findViewById(R.id.jt_tv_more_friends_count);
        CardView cv_friends = (CardView) findViewById(R.id.cv_friends);
        ImageView jt_iv_frnd1 = (ImageView) findViewById(R.id.jt_iv_frnd1);
        ImageView jt_iv_frnd2 = (ImageView) findViewById(R.id.jt_iv_frnd2);
        ImageView jt_iv_frnd3 = (ImageView) findViewById(R.id.jt_iv_frnd3);
        ImageView jt_iv_frnd4 = (ImageView) findViewById(R.id.jt_iv_frnd4);
        ImageView jt_iv_frnd5 = (ImageView) findViewById(R.id.jt_iv_frnd5);
        ImageView jt_iv_frnd6 = (ImageView) findViewById(R.id.jt_iv_frnd6);

        // Stops at seven entries whatever the list size. With an empty list nothing is made
        // visible, so the card keeps its layout default.
        for (int i = 0; i < friendsData.getDetails().size() && i < 7; i++) {
            switch (i) {
                case 0:
                    cv_friends.setVisibility(View.VISIBLE);
                    jt_tv_friends_heading.setVisibility(View.VISIBLE);
                    // The heading count is written only when more than one friend plays. With
                    // exactly one friend the layout's heading text stays.
                    if (friendsData.getFriendsCount() > 1) {
                        jt_tv_friends_heading.setText("Friends playing this week (" + friendsData.getFriendsCount() + ")");
                    }
                    jt_iv_frnd1.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, friendsData.getDetails().get(i).getFbId(), 200, 200, jt_iv_frnd1, 1);
                    // A final copy of the index is needed because the anonymous listener captures
                    // it. The same pattern repeats in each case below.
                    final int finalI = i;
                    jt_iv_frnd1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ProfileHelper(context, friendsData.getDetails().get(finalI).getFbId());
                        }
                    });
                    break;
                case 1:
                    jt_iv_frnd2.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, friendsData.getDetails().get(i).getFbId(), 200, 200, jt_iv_frnd2, 1);
                    final int finalI1 = i;
                    jt_iv_frnd2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ProfileHelper(context, friendsData.getDetails().get(finalI1).getFbId());
                        }
                    });
                    break;
                case 2:
                    jt_iv_frnd3.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, friendsData.getDetails().get(i).getFbId(), 200, 200, jt_iv_frnd3, 1);
                    final int finalI3 = i;
                    jt_iv_frnd3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ProfileHelper(context, friendsData.getDetails().get(finalI3).getFbId());
                        }
                    });
                    break;
                case 3:
                    jt_iv_frnd4.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, friendsData.getDetails().get(i).getFbId(), 200, 200, jt_iv_frnd4, 1);
                    final int finalI2 = i;
                    jt_iv_frnd4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ProfileHelper(context, friendsData.getDetails().get(finalI2).getFbId());
                        }
                    });
                    break;
                case 4:
                    jt_iv_frnd5.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, friendsData.getDetails().get(i).getFbId(), 200, 200, jt_iv_frnd5, 1);
                    final int finalI4 = i;
                    jt_iv_frnd5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ProfileHelper(context, friendsData.getDetails().get(finalI4).getFbId());
                        }
                    });
                    break;
                case 5:
                    jt_iv_frnd6.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, friendsData.getDetails().get(i).getFbId(), 200, 200, jt_iv_frnd6, 1);
                    final int finalI5 = i;
                    jt_iv_frnd6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ProfileHelper(context, friendsData.getDetails().get(finalI5).getFbId());
                        }
                    });
                    break;
                // Reached only when there are seven or more friends. The sixth avatar set in case
                // 5 is hidden again and "See All" takes its place, so 10 friends show five avatars
                // plus the link to the full friends list.
                case 6:
                    jt_iv_frnd6.setVisibility(View.GONE);
                    jt_tv_more_friends_count.setVisibility(View.VISIBLE);
                    jt_tv_more_friends_count.setText("See All");
                    jt_tv_more_friends_count.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocalyticsHelper.postRFFriendsPlaying(context);
                            Intent intent = new Intent(context, FlappyFriendsActivity.class);
                            intent.putExtra("gameType", 2);
                            startActivity(intent);
                        }
                    });
                // Case 6 has no break and falls into this default, which only breaks, so the
                // result is the same.
                default:
                    break;
            }
        }
    }

    private void showGoogleAdsInterstitial() {
        // The interstitial is requested only when the session flag is exactly 1, and only once
        // for this screen. It is shown as soon as it loads, with no later trigger.
        if (sessionManager.getAdInterstitialQuizHomeON() == 1 && !interstitialRequested) {
            // Set before the load starts, so a second call made while the ad is still loading does
            // not send another request.
            interstitialRequested = true;
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                    // The ad is shown as soon as it loads, and a third-party ad event is logged
                    // right after.
                    mInterstitialAd.show(JoinQuizActivity.this);
                    LocalyticsHelper.postThirdPartyAdEvent("Interstitial","Rapid_Fire_Home_Android_I",context);
                    Log.i(TAG, "onAdLoaded");

                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // On failure the reference is cleared, but interstitialRequested stays true,
                    // so this screen does not retry.
                    Log.i(TAG, loadAdError.toString());
                    mInterstitialAd = null;
                }
            });

            // App indexing is registered only on the same path that requests the interstitial.
            new AppIndexingHelper(this, "Rapid Rush on Prizeplay", "Win exciting prizes only on Prizeplay App", "http://prizeplay.example/rush-hour");

        }
    }

    /**
     * Spins the status icon in a loop. The rotation starts after a 3000 ms offset, and
     * onAnimationEnd restarts the same Animation object. That object keeps its offset, so each
     * turn is preceded by a 3 second pause.
     */
    private void timerAnimation(View view) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        rotateAnimation.setStartOffset(3000);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(rotateAnimation);
    }

    /**
     * Shows the rules card. The header is plain text, and the rule body is HTML converted to
     * styled text by HtmlSpanner.
     */
    private void updateRules(final GetTambolaData QuizData) {
        CrownitTextView tv_rules = (CrownitTextView) findViewById(R.id.tv_rules);
        CardView cv_rules = (CardView) findViewById(R.id.cv_rules);
        CrownitTextView tv_rulestxt_header = (CrownitTextView) findViewById(R.id.tv_rulestxt_header);
        cv_rules.setVisibility(View.VISIBLE);
        tv_rulestxt_header.setVisibility(View.VISIBLE);
        tv_rulestxt_header.setText(QuizData.getQuizData().getRule().getHeader() + "");
        HtmlSpanner htmlSpanner = new HtmlSpanner();
        tv_rules.setText(htmlSpanner.fromHtml(QuizData.getQuizData().getRule().getRules()));


    }

    /**
     * Draws the central box for one of four account and calendar cases. Most data comes from the
     * state-list entry whose index equals the current event state. The pre-live countdown also
     * calls this method, through refreshTambolaBox, after it changes the state, so the box is
     * redrawn for the new index.
     */
    private void updateTambolaBox(final GetTambolaData QuizData) {

        TextView tv_login_desc = (TextView) findViewById(R.id.tv_login_desc);
        LinearLayout ll_progress_bar = (LinearLayout) findViewById(R.id.ll_progress_bar);
        LinearLayout ll_validity_meter = (LinearLayout) findViewById(R.id.ll_validity_meter);
        CrownitTextView tv_best_score2 = (CrownitTextView) findViewById(R.id.tv_best_score2);
        CrownitTextView tv_days_left = (CrownitTextView) findViewById(R.id.tv_days_left);
        RelativeLayout rl_tambola_box = (RelativeLayout) findViewById(R.id.rl_tambola_box);
        CrownitTextView tv_buy_ticket_txt = (CrownitTextView) findViewById(R.id.tv_buy_ticket_txt);
        CrownitTextView tv_crown_amt12 = (CrownitTextView) findViewById(R.id.tv_crown_amt12);
        CrownitTextView tv_crown_balance_2 = (CrownitTextView) findViewById(R.id.tv_crown_balance_2);
        CrownitTextView tv_paytm_amt_12 = (CrownitTextView) findViewById(R.id.tv_paytm_amt_12);
        CrownitTextView tv_crown_redeem_txt1 = (CrownitTextView) findViewById(R.id.tv_crown_redeem_txt1);
        CrownitTextView tv_paytm_redeem_txt = (CrownitTextView) findViewById(R.id.tv_paytm_redeem_txt);
        LinearLayout ll_buy_tambola = (LinearLayout) findViewById(R.id.ll_buy_tambola1);
        LinearLayout ll_buy_tambola_paytm = (LinearLayout) findViewById(R.id.ll_buy_tambola_paytm);
        LinearLayout ll_box_calender = (LinearLayout) findViewById(R.id.ll_box_calender);
        ImageView iv_user_dp = (ImageView) findViewById(R.id.iv_user_dp);
        final CrownitTextView tv_tambola_box_text = (CrownitTextView) findViewById(R.id.tv_tambola_box_text);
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


        // The four branches are checked in order and the first match wins. Account type 0 gets the
        // register button. Account type 2 gets the login button and description. A missing calendar
        // box, or one with showCalender other than 1, gets the purchase and upload boxes. All other
        // cases draw the weekly calendar.
        if (sessionManager.getUserAccountType() == 0) {
            tv_calender_title.setVisibility(View.GONE);
            tv_tambola_calender_msg.setVisibility(View.GONE);
            ll_box_calender.setVisibility(View.GONE);
            iv_user_dp.setVisibility(View.GONE);
            tv_btn_uploadBill.setVisibility(View.GONE);
            tv_btn_registerNow.setVisibility(View.VISIBLE);
            iv_fb_authButton.setVisibility(View.GONE);
            tv_login_desc.setVisibility(View.GONE);
            tv_best_score.setVisibility(View.GONE);
            try {

                // The title comes from guest-dialog JSON stored in the session. If that JSON is
                // missing or cannot be parsed, the exception is logged and the box keeps its
                // previous text.
                tv_tambola_box_text.setText(new Gson().fromJson(sessionManager.getGuestDialogText(), TableLoginData.class).getQuizJoin().getTitle() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            tv_btn_registerNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrownitStaticData.screenName = "RF Home";
                    CrownitStaticData.screenParam = "None";
                    Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                    intent.putExtra("From", 10);
                    intent.putExtra("data", "0");
                    JoinQuizActivity.this.startActivity(intent);
                }
            });
        } else if (sessionManager.getUserAccountType() == 2) {
            tv_calender_title.setVisibility(View.GONE);
            tv_tambola_calender_msg.setVisibility(View.GONE);
            ll_box_calender.setVisibility(View.GONE);
            iv_user_dp.setVisibility(View.GONE);
            tv_btn_uploadBill.setVisibility(View.GONE);
            tv_btn_registerNow.setVisibility(View.GONE);
            ll_buy_tambola.setVisibility(View.GONE);
            iv_fb_authButton.setVisibility(View.VISIBLE);
            tv_best_score.setVisibility(View.GONE);
            tv_login_desc.setVisibility(View.VISIBLE);

            try {

                // The same session JSON is parsed twice, once for the title and once for the
                // description. If the first parse fails, the description line is skipped.
                tv_tambola_box_text.setText(new Gson().fromJson(sessionManager.getGuestDialogText(), TableLoginData.class).getQuizJoin().getTitle() + "");
                tv_login_desc.setText(new Gson().fromJson(sessionManager.getGuestDialogText(), TableLoginData.class).getQuizJoin().getDescription() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            iv_fb_authButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrownitStaticData.screenParam = "Login card";
                    Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                    intent.putExtra("From", 10);
                    intent.putExtra("data", "0");
                    JoinQuizActivity.this.startActivity(intent);
                }


            });

        } else if (QuizData.getQuizData().getCalenderBox() == null || QuizData.getQuizData().getCalenderBox().getShowCalender() != 1) {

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
                new FacebookProfilePicHelper(context, QuizData.getQuizData().getFbId(), 200, 200, iv_user_dp, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // The state entry is picked by event state, so event state 2 reads the third
                // element of the list. An exception here leaves the box's visibility unchanged.
                if (QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getFirstBox().getShow() == 1) {
                    rl_tambola_box.setVisibility(View.VISIBLE);
                    tv_tambola_box_text.setText(QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getFirstBox().getText() + "");
                } else {
                    rl_tambola_box.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The second box's show flag gates all three purchase and upload controls. When it is
            // not 1, the upload button and both buy rows are hidden together.
            if (QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getSecondBox().getShow() == 1) {
                if (QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getSecondBox().getBillUploadBtn() == 1) {
                    tv_btn_uploadBill.setText(QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getSecondBox().getText() + "");
                    tv_btn_uploadBill.setVisibility(View.VISIBLE);
                } else {
                    tv_btn_uploadBill.setVisibility(View.GONE);
                }
                // The Paytm row depends on the fourth box's crownRedeemBtn, but only inside the
                // second-box gate. Each time it is shown, it logs three Paytm impression events.
                if (QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getForthBox().getCrownRedeemBtn() == 1) {
                    ll_buy_tambola_paytm.setVisibility(View.VISIBLE);
                    LocalyticsHelper.postPaytmImpression(JoinQuizActivity.this, "Rapid Fire", "Home", "Game Join");
                    LocalyticsHelper.postPaytmImpressionScreen(JoinQuizActivity.this, "Rapid Fire", "Home", "Game Join");
                    LocalyticsHelper.postPaytmImpressionType(JoinQuizActivity.this, "Rapid Fire", "Home", "Game Join");
                    tv_paytm_redeem_txt.setText(QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getForthBox().getText() + "");
                    try {
                        tv_paytm_amt_12.setText(getString(R.string.rupee_symbol) + " " + QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getForthBox().getText());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ll_buy_tambola_paytm.setVisibility(View.GONE);
                }
                // The crown buy row uses the second box's own crownRedeemBtn flag, separate from
                // the upload flag checked above.
                if (QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getSecondBox().getCrownRedeemBtn() == 1) {
                    ll_buy_tambola.setVisibility(View.VISIBLE);
                    tv_crown_redeem_txt1.setText(QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getSecondBox().getText() + "");
                    // The balance is floored and then rounded to a whole number, so an
                    // eligibleToRedeem of 120.7 shows as "120 crowns left".
                    tv_crown_balance_2.setText(Math.round(Math.floor(StaticData.eligibleToRedeem)) + " crowns left");

                } else {
                    ll_buy_tambola.setVisibility(View.GONE);
                }
            } else {
                ll_buy_tambola_paytm.setVisibility(View.GONE);
                ll_buy_tambola.setVisibility(View.GONE);
                tv_btn_uploadBill.setVisibility(View.GONE);
            }
            // The third box is handled outside the second-box gate, so its HTML text can show even
            // when the buy rows are hidden.
            if (QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getThirdBox().getShow() == 1) {
                tv_buy_ticket_txt.setVisibility(View.VISIBLE);

                tv_buy_ticket_txt.setText(new HtmlSpanner().fromHtml(QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getThirdBox().getText()));
            } else {
                tv_buy_ticket_txt.setVisibility(View.GONE);
            }


            tv_btn_uploadBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalyticsHelper.postRFUploadBill(context);
                    // With FLAG_ACTIVITY_CLEAR_TASK, the existing task, including this screen, is
                    // removed before HomeActivity starts, so pressing back there does not return
                    // here.
                    Intent intent = new Intent(context, HomeActivity.class);
                    // CLEAR_TASK is set here together with NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    JoinQuizActivity.this.startActivity(intent);
                }
            });

            try {
                // Shows the crown price of the second box. Any exception leaves the label as it
                // was.
                tv_crown_amt12.setText(QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getSecondBox().getCrownAmount() + "");

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // This runs after the fourth-box text was written into the same label above, so
                // when both succeed the label ends with the fourth box's crown amount after the
                // rupee symbol.
                tv_paytm_amt_12.setText(getString(R.string.rupee_symbol) + " " + QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getForthBox().getCrownAmount());
            } catch (Exception e) {
                e.printStackTrace();
            }

            ll_buy_tambola.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The price is read from the model when the row is tapped. Redeem option
                    // "1617" is used for this join purchase, while the score card's play-again
                    // rows use "1616".
                    startRedeemption(JoinQuizActivity.this, QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getSecondBox().getCrownAmount(), "1617");
                }
            });
            ll_buy_tambola_paytm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The redeem ID and the game name are saved in the session before
                    // PurchaseGameHelper starts, together with the StaticData outlet name.
                    getSessionManager(JoinQuizActivity.this).set_Redeem_ID("1617");
                    getSessionManager(JoinQuizActivity.this).set_Purchase_Game_Name("JoinQuizActivity");
                    LocalyticsHelper.postBuymorelivesPaytm(JoinQuizActivity.this, "Rapid Fire", "Home", "Game Join");
                    LocalyticsHelper.postBuymorelivesPaytmScreen(JoinQuizActivity.this, "Rapid Fire", "Home", "Game Join");
                    LocalyticsHelper.postBuymorelivesPaytmType(JoinQuizActivity.this, "Rapid Fire", "Home", "Game Join");
                    StaticData.outletName = "Buy Rapid Fire Game Join";
                    new PurchaseGameHelper(JoinQuizActivity.this, 114699, 3, "[{\"count\":1,\"id\":6653}]",
                            QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getForthBox().getCrownAmount() + "");
                }
            });

            // An eligibility card with show 1 takes over the box. It replaces the header text with
            // its own title, forces the box and avatar visible, and draws the validity meter.
            if (QuizData.getQuizData().getEligibilityCard() != null && QuizData.getQuizData().getEligibilityCard().getShow() == 1) {
                // The meter is drawn into ll_validity_meter from the number of available days. The
                // same number opens the "days left" label.
                CommonFunctions.eligibilityCardProgressBar(context, ll_validity_meter, QuizData.getQuizData().getEligibilityCard().getAvailableDays());
                tv_days_left.setText(QuizData.getQuizData().getEligibilityCard().getAvailableDays() + " "
                        + QuizData.getQuizData().getEligibilityCard().getHeadSubTitle());
                tv_best_score2.setText(QuizData.getQuizData().getEligibilityCard().getBestScoreText() + "");
                tv_best_score2.setVisibility(View.VISIBLE);
                ll_progress_bar.setVisibility(View.VISIBLE);
                tv_best_score.setVisibility(View.GONE);
                iv_user_dp.setVisibility(View.VISIBLE);
                tv_tambola_box_text.setVisibility(View.VISIBLE);
                rl_tambola_box.setVisibility(View.VISIBLE);
                tv_tambola_box_text.setText(QuizData.getQuizData().getEligibilityCard().getHeadTitle());
                try {
                    new FacebookProfilePicHelper(context, QuizData.getQuizData().getFbId(), 200, 200, iv_user_dp, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ll_progress_bar.setVisibility(View.GONE);
                tv_best_score2.setVisibility(View.GONE);
            }
        } else {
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

            // The small score line shows only when the state's mini text is present and not blank.
            if (QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getBoxMiniText() != null &&
                    !QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getBoxMiniText().isEmpty()) {
                tv_best_score.setText(QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getBoxMiniText() + "");
            } else {
                tv_best_score.setVisibility(View.GONE);
            }
            try {
                tv_tambola_box_text.setText(QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getBoxText() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // In this branch the calendar box is known to be non-null, because the previous
            // else-if handled the null case.
            tv_tambola_calender_msg.setText(QuizData.getQuizData().getCalenderBox().getMiniText() + "");
            try {
                new FacebookProfilePicHelper(context, QuizData.getQuizData().getFbId(), 200, 200, iv_user_dp, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Index 0 is Saturday and index 6 is Friday. Entries past the seventh are ignored, and
            // with fewer entries the remaining days keep whatever they showed before.
            for (int i = 0; i < QuizData.getQuizData().getCalenderBox().getDateArray().size(); i++) {
                switch (i) {
                    case 0:
                        setCalendarItemByStatus(iv_calender_sat_img, tv_calender_sat_text, QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getStatus(),
                                QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getIsToday(), QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getText());
                        break;
                    case 1:
                        setCalendarItemByStatus(iv_calender_sun_img, tv_calender_sun_text, QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getStatus(),
                                QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getIsToday(), QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getText());
                        break;
                    case 2:
                        setCalendarItemByStatus(iv_calender_mon_img, tv_calender_mon_text, QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getStatus(),
                                QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getIsToday(), QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getText());
                        break;
                    case 3:
                        setCalendarItemByStatus(iv_calender_tue_img, tv_calender_tue_text, QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getStatus(),
                                QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getIsToday(), QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getText());
                        break;
                    case 4:
                        setCalendarItemByStatus(iv_calender_wed_img, tv_calender_wed_text, QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getStatus(),
                                QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getIsToday(), QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getText());
                        break;
                    case 5:
                        setCalendarItemByStatus(iv_calender_thu_img, tv_calender_thu_text, QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getStatus(),
                                QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getIsToday(), QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getText());
                        break;
                    case 6:
                        setCalendarItemByStatus(iv_calender_fri_img, tv_calender_fri_text, QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getStatus(),
                                QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getIsToday(), QuizData.getQuizData().getCalenderBox().getDateArray().get(i).getText());
                        break;
                }
            }
        }
    }

    /**
     * Draws the join button for event state 0 (upcoming), 1 (joining open), 2 (live) or 3
     * (concluded). updateButton true creates a fresh pre-live countdown. Redraws triggered by the
     * timer pass false, so the running timer is not replaced while it calls this method.
     */
    private void updateTambolaButton(final GetTambolaData QuizData, boolean updateButton) {
        LinearLayout tambola_home_button_parent = (LinearLayout) findViewById(R.id.tambola_home_button_parent);
        LinearLayout ll_joinTambola = (LinearLayout) findViewById(R.id.ll_joinTambola);
        ImageView iv_tambola_status = (ImageView) findViewById(R.id.iv_tambola_status);
        CrownitTextView tv_tambola_button_text1 = (CrownitTextView) findViewById(R.id.tv_tambola_button_text1);
        final CrownitTextView tv_tambolaButtonText2 = (CrownitTextView) findViewById(R.id.tv_tambola_button_text2);
        tv_tambolaButtonJoin = (CrownitTextView) findViewById(R.id.tv_joinTambola);
        String text2LastElement = "Join Now";
        String text1LastElement = "Starts in:";
        // An activeIn of 0 is replaced by 1,200,000 ms (20 × 60 × 1000). The model itself is
        // changed, so later redraws and ticks use the new value.
        if (QuizData.getQuizData().getActiveIn() == 0) {
            QuizData.getQuizData().setActiveIn(20 * 60 * 1000);
        }
        int eventState = QuizData.getQuizData().getEventState();
        switch (eventState) {
            // Joining is already open here. The flag is set first so that the countdown, which
            // this case still runs through fall-through, does not trigger the switch to state 1
            // again.
            case 1:
                flagUpdatedButton = true;
                ll_joinTambola.setBackgroundColor(Color.parseColor("#21ab89"));
                ll_joinTambola.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The analytics label follows the current button text. If reading it
                            // throws, "Join" is logged.
                            if (getTvTambolaButtonJoin(JoinQuizActivity.this).getText().toString().toLowerCase().contains("resume")) {
                                LocalyticsHelper.postRFMMO(context, "Resume");
                            } else {
                                LocalyticsHelper.postRFMMO(context, "Join");
                            }
                        } catch (Exception e) {
                            LocalyticsHelper.postRFMMO(context, "Join");
                            e.printStackTrace();
                        }
                        // Nothing starts when the user is not allowed or the state has been set to
                        // 0. A dialog that is still showing is replaced before the start request.
                        if (QuizData.getQuizData().getUserAllowed() != 0 && QuizData.getQuizData().getEventState() != 0) {
                            if (getMProgress(JoinQuizActivity.this) != null && getMProgress(JoinQuizActivity.this).isShowing()) {
                                getMProgress(JoinQuizActivity.this).dismiss();
                                setMProgress(JoinQuizActivity.this, null);
                            }
                            setMProgress(JoinQuizActivity.this, new ProgressDialog(JoinQuizActivity.this.context));
                            getMProgress(JoinQuizActivity.this).setMessage("Please wait...");
                            getMProgress(JoinQuizActivity.this).show();
                            // The start reply is handled by QuizStartData, this activity's
                            // QuizStart callback, which dismisses mProgress.
                            new NextQuestionQuizHelper(JoinQuizActivity.this.context).startQuizGame(QuizData.getQuizData().getEventId() + "");
                        }
                    }
                });
                // joining is open before going live; the countdown display below applies as well
            case 0:
                // States 0 and 1 both show the hourglass with the looping rotation.
                iv_tambola_status.setImageResource(R.drawable.hourglass_blue);
                timerAnimation(iv_tambola_status);
                // Server texts replace the defaults "Starts in:" and "Join Now" only when the
                // state list has exactly four entries and the text is not blank.
                if (QuizData.getQuizData().getState() != null && QuizData.getQuizData().getState().size() == 4) {
                    if (QuizData.getQuizData().getState().get(eventState).getText() != null
                            && !QuizData.getQuizData().getState().get(eventState).getText().trim().isEmpty()) {
                        text1LastElement = QuizData.getQuizData().getState().get(eventState).getText();
                    }
                    if (QuizData.getQuizData().getState().get(eventState).getBtnText() != null
                            && !QuizData.getQuizData().getState().get(eventState).getBtnText().trim().isEmpty()) {
                        text2LastElement = QuizData.getQuizData().getState().get(eventState).getBtnText();
                    }
                }
                // Upcoming events, and users who are not allowed, get the grey button. State 1
                // keeps the green set above.
                if (eventState == 0) {
                    ll_joinTambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
                }
                if (QuizData.getQuizData().getUserAllowed() == 0) {
                    ll_joinTambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
                }

                tv_tambolaButtonJoin.setText(text2LastElement + "   ");
                tv_tambola_button_text1.setText(text1LastElement);

                // Only the initial render from QuizHomeData passes true. Timer-driven redraws pass
                // false, so the timer is not cancelled from inside its own callback.
                if (updateButton) {
                    // Clearing the flag for state 0 lets this new timer move the state to 1 once.
                    if (eventState == 0) {
                        flagUpdatedButton = false;
                    }
                    try {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Counts down liveIn milliseconds and ticks about once a second, whatever the
                    // current state.
                    countDownTimer = new CountDownTimer(QuizData.getQuizData().getLiveIn(), 1000) {

                        public void onTick(long millisUntilFinished) {
                            preMilliesUpdates = millisUntilFinished;
                            // Example: 3,725,000 ms left gives 3725 s. Seconds are 3725 % 60 = 5
                            // and minutes are 62 % 60 = 2. Hours are (3,725,000 − 120,000 − 5,000)
                            // / 3,600,000 = 1. The label shows "01 : 02 : 05".
                            int seconds = (int) (millisUntilFinished / 1000) % 60;
                            int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                            int hours = (int) ((millisUntilFinished - (1000 * 60 * minutes) - (1000 * seconds)) / (1000 * 60 * 60));
                            String sseconds = seconds + "";
                            String sminutes = minutes + "";
                            String shours = hours + "";
                            if (seconds < 10)
                                sseconds = "0" + seconds;
                            if (minutes < 10)
                                sminutes = "0" + minutes;
                            if (hours < 10)
                                shours = "0" + hours;
                            tv_tambolaButtonText2.setVisibility(View.VISIBLE);
                            tv_tambolaButtonText2.setText(shours + " : " + sminutes + " : " + sseconds);
                            // Switches to state 1 once the time left reaches activeIn. With liveIn
                            // 1,500,000 and activeIn 1,200,000, this happens about 300 s after the
                            // timer starts. The button and box are then redrawn without starting
                            // another timer.
                            if (millisUntilFinished <= QuizData.getQuizData().getActiveIn() && !flagUpdatedButton) {
                                flagUpdatedButton = true;
                                QuizData.getQuizData().setEventState(1);
                                JoinQuizActivity.refreshTambolaButton(JoinQuizActivity.this, QuizData, false);
                                JoinQuizActivity.refreshTambolaBox(JoinQuizActivity.this, QuizData);
                            }
                        }

                        // At zero the event is treated as live (state 2). The button is redrawn,
                        // but the box is not.
                        public void onFinish() {
                            tv_tambolaButtonText2.setVisibility(View.INVISIBLE);
                            QuizData.getQuizData().setEventState(2);
                            JoinQuizActivity.refreshTambolaButton(JoinQuizActivity.this, QuizData, false);
                        }
                    }.start();
                }
                break;
            // Live state. Blinking green dot, with server texts replacing "Play in progress" and
            // "Join Now" when they are present and not blank.
            case 2:
                try {
                    if (liveCountDownTimer != null) {
                        liveCountDownTimer.cancel();
                        liveCountDownTimer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                iv_tambola_status.setImageResource(R.drawable.dot_green);
                blinkAnimate(iv_tambola_status);
                String playInProgress = "Play in progress";
                String btnText = "Join Now";
                // Unlike states 0 and 1, this reads the state entry without checking that the list
                // has four entries.
                if (QuizData.getQuizData().getState() != null && QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getText() != null
                        && !QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getText().trim().isEmpty()) {
                    playInProgress = QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getText();
                }
                if (QuizData.getQuizData().getState() != null && QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getBtnText() != null
                        && !QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getBtnText().trim().isEmpty()) {
                    btnText = QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getBtnText();
                }
                if (QuizData.getQuizData().getUserAllowed() == 0) {
                    ll_joinTambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
                } else {
                    ll_joinTambola.setBackgroundColor(Color.parseColor("#21ab89"));
                }
                tv_tambolaButtonJoin.setText(btnText + "   ");
                tv_tambola_button_text1.setText(playInProgress);
                ll_joinTambola.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (QuizData.getQuizData().getUserAllowed() != 0) {
                            if (getMProgress(JoinQuizActivity.this) != null && getMProgress(JoinQuizActivity.this).isShowing()) {
                                getMProgress(JoinQuizActivity.this).dismiss();
                                setMProgress(JoinQuizActivity.this, null);
                            }
                            try {
                                if (getTvTambolaButtonJoin(JoinQuizActivity.this).getText().toString().toLowerCase().contains("resume")) {

                                    LocalyticsHelper.postRFMMO(context, "Resume");
                                } else {

                                    LocalyticsHelper.postRFMMO(context, "Join");
                                }

                            } catch (Exception e) {
                                LocalyticsHelper.postRFMMO(context, "Join");
                                e.printStackTrace();
                            }
                            setMProgress(JoinQuizActivity.this, new ProgressDialog(JoinQuizActivity.this.context));
                            getMProgress(JoinQuizActivity.this).setMessage("Please wait...");
                            getMProgress(JoinQuizActivity.this).show();
                            new NextQuestionQuizHelper(JoinQuizActivity.this.context).startQuizGame(QuizData.getQuizData().getEventId() + "");
                        }
                    }
                });

                // Set by a successful crown redemption. The flag is cleared before the click, so
                // the quiz starts automatically only once per redemption, through the listener set
                // just above.
                if (StaticData.startGameDirectly) {
                    StaticData.startGameDirectly = false;
                    ll_joinTambola.performClick();
                }
                break;
            // Concluded. Red blinking dot and red status text, with the click listener removed so
            // taps do nothing.
            case 3:
                iv_tambola_status.setImageResource(R.drawable.circle_red);
                blinkAnimate(iv_tambola_status);
                String bEtText = "Game Concluded";
                String bTnText = "Join Now";
                if (QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getText() != null
                        && !QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getText().trim().isEmpty()) {
                    bEtText = QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getText();
                }
                if (QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getBtnText() != null
                        && !QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getBtnText().trim().isEmpty()) {
                    bTnText = QuizData.getQuizData().getState().get(QuizData.getQuizData().getEventState()).getBtnText();
                }
                tv_tambolaButtonJoin.setText(bTnText + "   ");

                tv_tambola_button_text1.setText(bEtText);
                tv_tambola_button_text1.setTextColor(Color.parseColor("#E50000"));
                ll_joinTambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
                ll_joinTambola.setOnClickListener(null);
                break;
        }
        // Applied after every state, so account types 0 and 3 always get a grey button with no
        // action, even while the event is live.
        if (getSessionManager(JoinQuizActivity.this).getUserAccountType() == 0 || getSessionManager(JoinQuizActivity.this).getUserAccountType() == 3) {
            ll_joinTambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
            ll_joinTambola.setOnClickListener(null);
        }
    }

    /**
     * Rebuilds the prize list from the model, one inflated row per prize. The card and header are
     * hidden when the list is empty.
     */
    private void updateTambolaPrizes(final GetTambolaData QuizData) {

        CardView cv_prizes = (CardView) findViewById(R.id.cv_prizes);
        LinearLayout ll_prizes = (LinearLayout) findViewById(R.id.ll_prizes);
        CrownitTextView tv_rules_header = (CrownitTextView) findViewById(R.id.tv_rules_header);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (QuizData.getQuizData().getPrize().getPrizes().isEmpty()) {
            cv_prizes.setVisibility(View.GONE);
            tv_rules_header.setVisibility(View.GONE);
        } else {
            cv_prizes.setVisibility(View.VISIBLE);
            tv_rules_header.setVisibility(View.VISIBLE);
        }
        tv_rules_header.setText(QuizData.getQuizData().getPrize().getHeader() + "");
        // Old rows are removed first, so reloads made on resume or after a redemption do not add
        // duplicate rows.
        ll_prizes.removeAllViews();

        for (int i = 0; i < QuizData.getQuizData().getPrize().getPrizes().size(); i++) {

            TambolaCombination tambolaCombination = QuizData.getQuizData().getPrize().getPrizes().get(i);


            // Inflated without a parent, so the row is sized only once it is added to ll_prizes
            // below.
            View rowView = layoutInflater.inflate(R.layout.item_tambola_prizes, null);

            ImageView iv_comb_img = (ImageView) rowView.findViewById(R.id.iv_comb_img);
            ImageView iv_prize = (ImageView) rowView.findViewById(R.id.iv_prize);
            CrownitTextView tv_prize_name = (CrownitTextView) rowView.findViewById(R.id.tv_prize_name);
            CrownitTextView tv_con_name = (CrownitTextView) rowView.findViewById(R.id.tv_con_name);
            CrownitTextView tv_con_description = (CrownitTextView) rowView.findViewById(R.id.tv_con_description);
            CrownitTextView tv_num_of_prizes = (CrownitTextView) rowView.findViewById(R.id.tv_num_of_prizes);
            iv_comb_img.setVisibility(View.GONE);
            tv_con_name.setText(tambolaCombination.getHeading() + "");
            // The multiplier shows only for counts above 1. A count of 3 appends " x 3", and a
            // count of 1 shows nothing.
            if (tambolaCombination.getPrizeCount() > 1) {
                tv_num_of_prizes.setText(" x " + tambolaCombination.getPrizeCount());
            }

            tv_con_description.setText(tambolaCombination.getDescription() + "");
            // Without a gift name, the row keeps the layout's default prize name.
            if (tambolaCombination.getGiftName() != null && !tambolaCombination.getGiftName().equalsIgnoreCase(""))
                tv_prize_name.setText(tambolaCombination.getGiftName() + "");
            try {
                if (tambolaCombination.getRuleImage() != null && !tambolaCombination.getRuleImage().isEmpty()) {
                    iv_comb_img.setVisibility(View.GONE);
                    Picasso.with(context).load(tambolaCombination.getRuleImage()).placeholder(R.drawable.default_rule).into(iv_comb_img);
                } else {
                    iv_comb_img.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Any Picasso exception is logged and the row keeps its placeholder.
                Picasso.with(context).load(tambolaCombination.getGiftImage()).placeholder(R.drawable.default_prize).into(iv_prize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ll_prizes.addView(rowView);
        }
    }

    /**
     * Parses a friends reply and builds the friends card only for response code 1. A null result
     * or a parse error leaves the card untouched.
     */
    public void FlappyPlayingFriends(String result) {
        if (result != null) {
            try {
                ApiTambolaFriends apiTambolaFriends = gson.fromJson(result, ApiTambolaFriends.class);
                if (apiTambolaFriends.getResponseCode() == 1) {
                    setUpFriendsCard(apiTambolaFriends);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the home reply. It closes the loading dialog, then either shows an error dialog or
     * renders every section and requests the friends list and the ads.
     */
    @Override
    public void QuizHomeData(String result) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }
        // A null reply means the request failed. The shared dialog is shown with its default
        // message.
        if (result == null) {
            CommonFunctions.showSomethingWentWrongDialog(this.context, null, true);
            return;
        }
        try {
            // Stored before parsing, so joinData holds the raw text even when parsing fails.
            joinData = result;
            GetTambolaData QuizData = new Gson().fromJson(result, GetTambolaData.class);
            switch (QuizData.getResponseCode()) {
                case 1:
                    // For response code 1, the sections are drawn in this order. The button runs
                    // before the box so that the box sees any default activeIn the button wrote
                    // into the model.
                    StaticData.gameCommonShare = QuizData.getShare();
                    setScreenMainData(QuizData);
                    // True here starts the pre-live countdown, and any previous timer is cancelled
                    // inside.
                    updateTambolaButton(QuizData, true);
                    updateTambolaBox(QuizData);
                    updateTambolaPrizes(QuizData);
                    updateRules(QuizData);
                    setUpScoreCard(QuizData);
                    setUpSurveyButton();
                    // Asks for friends playing the quiz. The 1 is passed to the helper as it
                    // stands.
                    new NextQuestionQuizHelper(context).getPlayingFriendsInQuiz(1);
                    // The banner loads while hidden and becomes visible only in onAdLoaded. The
                    // game-over card is stored in StaticData only on this AdMob path.
                    if (sessionManager.getAdMobON() == 1) {
                        try {
                            StaticData.gameOverCard = QuizData.getGameOverCard();
                            final AdView adView_join_quiz = (AdView) findViewById(R.id.adView_join_quiz);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView_join_quiz.loadAd(adRequest);
                            adView_join_quiz.setVisibility(View.GONE);
                            adView_join_quiz.setAdListener(new AdListener() {
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    adView_join_quiz.setVisibility(View.VISIBLE);
                                    LocalyticsHelper.postThirdPartyAdEvent("Banner","Rapid Fire Home B", context);
                                }

                                public void onAdOpened() {
                                    super.onAdOpened();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // The interstitial is requested only when the e-flyer display check for
                        // this outlet returns false.
                        if (!new CheckinEflyerDataHelper(context).checkDisplayTimeOfEflyer("fs_rapid_home", "", false)) {
                            showGoogleAdsInterstitial();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Response code 0 shows the server's error message in the shared dialog.
                case 0:
                    CommonFunctions.showSomethingWentWrongDialog(this.context, QuizData.getErrorMessage(), true);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the start reply. On code 1 it opens QuizGameActivity with the start JSON and the
     * saved home JSON. If the reply is null or cannot be parsed, Gson yields null or throws, the
     * catch shows a generic error dialog, and no game starts.
     */
    @Override
    public void QuizStartData(String result) {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }
        try {
            StartQuizModel BaseModel = new Gson().fromJson(result, StartQuizModel.class);
            switch (BaseModel.getResponseCode()) {
                case 1:
                    Intent intent = new Intent(context, QuizGameActivity.class);
                    intent.putExtra("startData", result);
                    intent.putExtra("joinData", joinData);
                    startActivity(intent);
                    break;
                case 0:
                    CommonFunctions.showSomethingWentWrongDialog(this.context, BaseModel.getErrorMessage(), false);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonFunctions.showSomethingWentWrongDialog(this.context, null, false);
        }
    }


    /**
     * Shows an e-flyer dialog for the rapid-home outlet when the promotions reply has code 1 and
     * at least one promotion. A null reply or a parse error falls back to the interstitial.
     */
    public void eflyerData(String result) {
        try {
            if (result != null) {
                HomePromotions homePromotions = new Gson().fromJson(result, HomePromotions.class);

                switch (homePromotions.getResponseCode()) {
                    case 1:
                        // With no promotions, control falls through to the default branch and
                        // nothing is shown, not even the interstitial.
                        if (homePromotions.getPromotions().size() > 0) {
                            CheckinInterstitialEFlyerDialogFragment frag = new CheckinInterstitialEFlyerDialogFragment();
                            Bundle args = new Bundle();
                            args.putString("OutletID", "fs_rapid_home");
                            args.putString("outletName", "None");
                            args.putString("categoryId", "None");
                            args.putString("screen", "rapid home");
                            args.putString("result", result);
                            frag.setArguments(args);
                            frag.show(getSupportFragmentManager(), "CheckinInterstitialEFlyerDialogFragment");
                            break;
                        }
                    default:
                        break;
                }
            } else {
                showGoogleAdsInterstitial();
            }


        } catch (Exception e) {
            showGoogleAdsInterstitial();
            e.printStackTrace();
        }
    }


    /**
     * Forwards results to the shared Facebook callback manager, which onCreate set to this
     * activity's manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When this is the only activity in its task, the user is sent to the home screen with a
     * refresh flag instead of leaving the app. Otherwise the activity just closes.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            StaticData.isHomeRefresh = true;
            new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
            finish();
        } else {
            finish();
        }
    }

    /**
     * Draws one calendar day. Today's text (todayDate 1) gets the highlight colour. Statuses 0 to
     * 3 each have an icon, and any other value, including negatives, uses the fallback icon.
     */
    public void setCalendarItemByStatus(ImageView iv, CrownitTextView tv, int state, int todayDate, String text) {
        tv.setText(text + "");
        if (todayDate == 1) {
            tv.setTextColor(Color.parseColor("#ed1c50"));
        } else {
            tv.setTextColor(Color.parseColor("#555555"));
        }
        switch (state) {
            case 0:

                iv.setImageResource(R.drawable.calender1);

                break;
            case 1:
                iv.setImageResource(R.drawable.calender2);
                break;
            case 2:
                iv.setImageResource(R.drawable.calender3_pink);
                break;
            case 3:
                iv.setImageResource(R.drawable.calender4);
                break;
            default:
                iv.setImageResource(R.drawable.calender5);
                break;
        }

    }

    /**
     * Only binds the survey views. It must run before setUpDataInSurveyButton, which uses these
     * fields.
     */
    public void setUpSurveyButton() {
        iv_survey = (ImageView) findViewById(R.id.iv_survey);
        ll_fill_survey = (LinearLayout) findViewById(R.id.ll_fill_survey);
        tv_survey_head = (CrownitTextView) findViewById(R.id.tv_survey_head);
        tv_survey_desc = (CrownitTextView) findViewById(R.id.tv_survey_desc);


    }


    /**
     * Fills the survey row from the first promotion in a reply. The row is hidden for code 0 or an
     * empty list, and a parse error leaves it as it was.
     */
    public void setUpDataInSurveyButton(String result) {
        try {
            final HomePromotions homePromotions = gson.fromJson(result, HomePromotions.class);
            switch (homePromotions.getResponseCode()) {
                case 1:
                    if (homePromotions.getPromotions().size() > 0) {
                        ll_fill_survey.setVisibility(View.VISIBLE);
                        // A null or empty title or description falls back to the fixed defaults
                        // "Play for Free!" and "Answer a few Questions".
                        if (homePromotions.getPromotions().get(0).getTitle() != null && !homePromotions.getPromotions().get(0).getTitle().equalsIgnoreCase(""))
                            tv_survey_head.setText(homePromotions.getPromotions().get(0).getTitle() + "");
                        else
                            tv_survey_head.setText("Play for Free!");
                        if (homePromotions.getPromotions().get(0).getDescription() != null && !homePromotions.getPromotions().get(0).getDescription().equalsIgnoreCase(""))
                            tv_survey_desc.setText(homePromotions.getPromotions().get(0).getDescription() + "");
                        else
                            tv_survey_desc.setText("Answer a few Questions");

                        ll_fill_survey.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Checked again at tap time. The survey flags are stored in
                                    // StaticData before PromoClickHelper runs, so later screens
                                    // can read them.
                                    if (homePromotions != null && homePromotions.getPromotions().size() != 0) {
                                        LocalyticsHelper.postMiniSurvey(context, "survey_rapid_home");
                                        StaticData.fromMiniSurvey = true;
                                        StaticData.miniSurveyScreen = "survey_rapid_home";
                                        StaticData.miniSurveyID = "1852";
                                        new PromoClickHelper(context, homePromotions.getPromotions().get(0), "", false);


                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        ll_fill_survey.setVisibility(View.GONE);
                    }
                    break;
                case 0:
                    ll_fill_survey.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the score card from the new-card model: the share button, the game-ended banner, the
     * top scorer, the user's score and the play-again buy rows. A shown play-again card also
     * triggers a survey request for this screen.
     */
    public void setUpScoreCard(GetTambolaData QuizData) {
        ImageView iv_top_scorer = (ImageView) findViewById(R.id.iv_top_scorer);
        ImageView iv_trophy = (ImageView) findViewById(R.id.iv_trophy);
        ImageView iv_your_img = (ImageView) findViewById(R.id.iv_your_img);
        CrownitTextView tv_out_of = (CrownitTextView) findViewById(R.id.tv_out_of);
        CrownitTextView tv_top_scorer_name = (CrownitTextView) findViewById(R.id.tv_top_scorer_name);
        CrownitTextView tv_top_previous_score = (CrownitTextView) findViewById(R.id.tv_top_previous_score);
        CrownitTextView tv_top_score = (CrownitTextView) findViewById(R.id.tv_top_score);
        CrownitTextView tv_user_name = (CrownitTextView) findViewById(R.id.tv_user_name);
        CrownitTextView tv_your_rank = (CrownitTextView) findViewById(R.id.tv_your_rank);
        CrownitTextView tv_your_previous_score = (CrownitTextView) findViewById(R.id.tv_your_previous_score);
        CrownitTextView tv_play_again_txt = (CrownitTextView) findViewById(R.id.tv_play_again_txt);
        CrownitTextView tv_crown_amt = (CrownitTextView) findViewById(R.id.tv_crown_amt);
        CrownitTextView tv_paytm_amt = (CrownitTextView) findViewById(R.id.tv_paytm_amt);
        CrownitTextView tv_crown_redeem_txt = (CrownitTextView) findViewById(R.id.tv_crown_redeem_txt);
        CrownitTextView tv_paytm_redeem_txt = (CrownitTextView) findViewById(R.id.tv_paytm_redeem_txt);
        ImageView iv_redeem_crowns_user = (ImageView) findViewById(R.id.iv_redeem_crowns_user);
        CrownitTextView tv_redeem_crowns_user = (CrownitTextView) findViewById(R.id.tv_redeem_crowns_user);
        CrownitTextView tv_crown_balance = (CrownitTextView) findViewById(R.id.tv_crown_balance);
        CrownitTextView tv_top_rank = (CrownitTextView) findViewById(R.id.tv_top_rank);
        CrownitTextView tv_yourscore = (CrownitTextView) findViewById(R.id.tv_yourscore);
        CrownitTextView tv_gameend_heading = (CrownitTextView) findViewById(R.id.tv_gameend_heading);
        CrownitTextView tv_gameend_description = (CrownitTextView) findViewById(R.id.tv_gameend_description);
        CardView cv_quiz_button = (CardView) findViewById(R.id.cv_quiz_button);
        LinearLayout ll_gameend = (LinearLayout) findViewById(R.id.ll_gameend);
        LinearLayout ll_top_score = (LinearLayout) findViewById(R.id.ll_top_score);
        LinearLayout ll_your_score = (LinearLayout) findViewById(R.id.ll_your_score);
        LinearLayout ll_buy_quiz = (LinearLayout) findViewById(R.id.ll_buy_quiz);
        LinearLayout ll_buy_quiz_parent = (LinearLayout) findViewById(R.id.ll_buy_quiz_parent);
        LinearLayout ll_buy_quiz_paytm = (LinearLayout) findViewById(R.id.ll_buy_quiz_paytm);
        // Declared final so the click listeners below read the same model that this render used.
        final TableNewCardModel newCardModel = QuizData.getQuizData().getNewCardModel();
        LinearLayout ll_score_share = (LinearLayout) findViewById(R.id.ll_score_share);
        // The share button shows only when the session's share details exist and allow sharing.
        if (sessionManager.getquizShareDetails() != null && sessionManager.getquizShareDetails().isShare()) {

            ll_score_share.setVisibility(View.VISIBLE);
        } else {
            ll_score_share.setVisibility(View.GONE);
        }
        ll_score_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ShareGamesWinnerTemplateDialog d = new ShareGamesWinnerTemplateDialog();
                    Bundle arguments = new Bundle();
                    arguments.putInt("idTextToShow", 4);
                    arguments.putInt("gameType", 3);
                    // Rank and score are read from the user card at tap time. Any exception while
                    // building the dialog is logged and nothing is shown.
                    arguments.putString("rank", newCardModel.getTop_score().getUser_score_card().getUserRank() + "");
                    arguments.putString("score", newCardModel.getTop_score().getUser_score_card().getScore() + "");
                    arguments.putString("userFbId", getSessionManager(JoinQuizActivity.this).getFbId());
                    arguments.putString("screen", "Game home");
                    d.setArguments(arguments);
                    d.show(((Activity) context).getFragmentManager(), "ShareWinnerTemplateDialog");
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });


        // Paytm purchase of an extra play. The session redeem ID "1616" and the game name are
        // stored before PurchaseGameHelper runs with the play-again Paytm amount.
        ll_buy_quiz_paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSessionManager(JoinQuizActivity.this).set_Redeem_ID("1616");
                getSessionManager(JoinQuizActivity.this).set_Purchase_Game_Name("JoinQuizActivity");
                LocalyticsHelper.postBuymorelivesPaytm(JoinQuizActivity.this, "Rapid Fire", "Home", "Game Life");
                LocalyticsHelper.postBuymorelivesPaytmScreen(JoinQuizActivity.this, "Rapid Fire", "Home", "Game Life");
                LocalyticsHelper.postBuymorelivesPaytmType(JoinQuizActivity.this, "Rapid Fire", "Home", "Game Life");
                StaticData.outletName = "Buy Rapid Fire Game Life";
                new PurchaseGameHelper(JoinQuizActivity.this, 114699, 3, "[{\"count\":1,\"id\":6654}]", newCardModel.getTop_score().getPlay_agin_card().getPaytmAmount() + "");
            }
        });
        // Crown purchase of an extra play, using redeem option "1616" and the play-again crown
        // amount. Success goes through callBackRedemptionHistory.
        ll_buy_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRedeemption(JoinQuizActivity.this, newCardModel.getTop_score().getPlay_agin_card().getCrownAmount(), "1616");
                LocalyticsHelper.postRFPlayAgain(context, "RF Home");
            }
        });
        // The game-ended banner depends only on its own view flag and is drawn separately from the
        // top-score block.
        if (newCardModel.getGame_ended_view() == 1) {
            ll_gameend.setVisibility(View.VISIBLE);
            tv_gameend_heading.setText(newCardModel.getGame_ended().getFirstHeading() + "");
            tv_gameend_description.setText(newCardModel.getGame_ended().getBoxText() + "");

        } else {
            ll_gameend.setVisibility(View.GONE);
        }

        // When top_score_view is not 1, the whole card is hidden and none of the sub-cards below
        // are drawn.
        if (newCardModel.getTop_score_view() == 1) {
            cv_quiz_button.setVisibility(View.VISIBLE);
            if (newCardModel.getTop_score() != null) {
                if (newCardModel.getTop_score().getTop_score_card().getShow() == 1) {

                    tv_top_scorer_name.setText(newCardModel.getTop_score().getTop_score_card().getText() + "");
                    tv_top_score.setText(newCardModel.getTop_score().getTop_score_card().getScore() + "");
                    tv_top_rank.setText(newCardModel.getTop_score().getTop_score_card().getRank() + "");
                    tv_top_previous_score.setText(newCardModel.getTop_score().getTop_score_card().getText() + "");
                    tv_top_previous_score.setVisibility(View.GONE);
                    new FacebookProfilePicHelper(context, newCardModel.getTop_score().getTop_score_card().getFbId(), 200, 200, iv_top_scorer, 1);
                    iv_top_scorer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ProfileHelper(context, newCardModel.getTop_score().getTop_score_card().getFbId());
                        }
                    });
                    ll_top_score.setVisibility(View.VISIBLE);
                    // When both the user card and the play-again card are hidden, the top-scorer
                    // row switches to a trophy layout. The name line then shows the text and score
                    // together, the score line shows the scorer's name, and the rank is hidden.
                    if (newCardModel.getTop_score().getUser_score_card().getShow() == 0 && newCardModel.getTop_score().getPlay_agin_card().getShow() == 0) {
                        tv_top_scorer_name.setTextColor(Color.parseColor("#000000"));
                        tv_top_rank.setVisibility(View.GONE);
                        iv_trophy.setVisibility(View.VISIBLE);
                        tv_top_scorer_name.setText(newCardModel.getTop_score().getTop_score_card().getText() + " " + newCardModel.getTop_score().getTop_score_card().getScore());

                        tv_top_score.setText(newCardModel.getTop_score().getTop_score_card().getFbName() + "");
                        tv_top_score.setTextColor(Color.parseColor("#C2C2C2"));
                        tv_top_previous_score.setText(newCardModel.getTop_score().getTop_score_card().getMiniText() + "");
                        tv_top_previous_score.setVisibility(View.VISIBLE);
                    } else {
                        tv_top_rank.setVisibility(View.VISIBLE);
                        tv_top_previous_score.setVisibility(View.GONE);
                        iv_trophy.setVisibility(View.GONE);

                    }
                } else {
                    ll_top_score.setVisibility(View.GONE);
                }
                // The user's row shows text, score and rank, an optional mini text, and "out of"
                // followed by the total player count.
                if (newCardModel.getTop_score().getUser_score_card().getShow() == 1) {
                    tv_user_name.setText(newCardModel.getTop_score().getUser_score_card().getText() + "");
                    tv_yourscore.setText(newCardModel.getTop_score().getUser_score_card().getScore() + "");
                    tv_your_rank.setText(newCardModel.getTop_score().getUser_score_card().getRank() + "");
                    if (newCardModel.getTop_score().getUser_score_card().getMiniText() != null && !newCardModel.getTop_score().getUser_score_card().getMiniText().equalsIgnoreCase("")) {
                        tv_your_previous_score.setText(newCardModel.getTop_score().getUser_score_card().getMiniText() + "");
                        tv_your_previous_score.setVisibility(View.VISIBLE);
                    } else {
                        tv_your_previous_score.setVisibility(View.GONE);
                    }
                    tv_out_of.setText("out of " + newCardModel.getTotalPlayerCount());
                    new FacebookProfilePicHelper(context, newCardModel.getTop_score().getUser_score_card().getFbId(), 200, 200, iv_your_img, 1);
                    ll_your_score.setVisibility(View.VISIBLE);
                    iv_your_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ProfileHelper(context, newCardModel.getTop_score().getUser_score_card().getFbId());
                        }
                    });
                } else {
                    ll_your_score.setVisibility(View.GONE);
                }
                // The play-again rows show both prices. The crown balance is floored and rounded
                // as in the tambola box. The Paytm row is shown, and its three impressions logged,
                // only when showPaytm is 1.
                if (newCardModel.getTop_score().getPlay_agin_card().getShow() == 1) {
                    tv_play_again_txt.setText(newCardModel.getTop_score().getPlay_agin_card().getMiniText() + "");
                    tv_crown_amt.setText(newCardModel.getTop_score().getPlay_agin_card().getCrownAmount() + "");
                    tv_paytm_amt.setText(getString(R.string.rupee_symbol) + " " + newCardModel.getTop_score().getPlay_agin_card().getPaytmAmount() + "");
                    tv_crown_redeem_txt.setText(newCardModel.getTop_score().getPlay_agin_card().getBtnText() + "");
                    tv_crown_balance.setText(Math.round(Math.floor(StaticData.eligibleToRedeem)) + " crowns left");
                    tv_paytm_redeem_txt.setText(newCardModel.getTop_score().getPlay_agin_card().getBtnTextPaytm() + "");
                    tv_redeem_crowns_user.setText(newCardModel.getTop_score().getPlay_agin_card().getRedeemText() + "");
                    new FacebookProfilePicHelper(context, newCardModel.getTop_score().getUser_score_card().getFbId(), 200, 200, iv_redeem_crowns_user, 1);
                    tv_play_again_txt.setVisibility(View.VISIBLE);
                    ll_buy_quiz_parent.setVisibility(View.VISIBLE);

                    if (newCardModel.getTop_score().getPlay_agin_card().getShowPaytm() == 1) {
                        ll_buy_quiz_paytm.setVisibility(View.VISIBLE);
                        LocalyticsHelper.postPaytmImpression(JoinQuizActivity.this, "Rapid Fire", "Home", "Game Life");
                        LocalyticsHelper.postPaytmImpressionScreen(JoinQuizActivity.this, "Rapid Fire", "Home", "Game Life");
                        LocalyticsHelper.postPaytmImpressionType(JoinQuizActivity.this, "Rapid Fire", "Home", "Game Life");
                    } else {
                        ll_buy_quiz_paytm.setVisibility(View.GONE);
                    }
                    try {
                        // Survey data is requested only when the play-again card is visible. If
                        // the call throws, the error is logged and the rest of the card is
                        // unaffected.
                        new SurveyApiHelper(context, 1, null, null).makeCalltoGetSurvey("survey_rapid_home", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A hidden play-again card also hides the survey row. The try block absorbs an
                    // exception if that field is not bound yet.
                    tv_play_again_txt.setVisibility(View.GONE);
                    ll_buy_quiz_parent.setVisibility(View.GONE);
                    try {
                        ll_fill_survey.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            cv_quiz_button.setVisibility(View.GONE);
        }


    }

    /**
     * These static accessors give anonymous listeners and timers access to private fields through
     * an explicit activity instance.
     */
    public static String getTag(JoinQuizActivity joinQuizActivity) {
        return joinQuizActivity.TAG;
    }

    public static boolean getFlagUpdatedButton(JoinQuizActivity joinQuizActivity) {
        return joinQuizActivity.flagUpdatedButton;
    }

    public static void setFlagUpdatedButton(JoinQuizActivity joinQuizActivity, boolean flagUpdatedButton) {
        joinQuizActivity.flagUpdatedButton = flagUpdatedButton;
    }

    public static ProgressDialog getMProgress(JoinQuizActivity joinQuizActivity) {
        return joinQuizActivity.mProgress;
    }

    public static void setMProgress(JoinQuizActivity joinQuizActivity, ProgressDialog mProgress) {
        joinQuizActivity.mProgress = mProgress;
    }

    public static InterstitialAd getMInterstitialAd(JoinQuizActivity joinQuizActivity) {
        return joinQuizActivity.mInterstitialAd;
    }

    public static void setMInterstitialAd(JoinQuizActivity joinQuizActivity, InterstitialAd setMInterstitialAd) {
        joinQuizActivity.mInterstitialAd = setMInterstitialAd;
    }

    public static SessionManager getSessionManager(JoinQuizActivity joinQuizActivity) {
        return joinQuizActivity.sessionManager;
    }

    /**
     * Starts a crown redemption through initiateRedeemption, using the given amount and redeem
     * option ID.
     */
    public static void startRedeemption(JoinQuizActivity joinQuizActivity, int amount, String redeemOptionId) {
        joinQuizActivity.initiateRedeemption(amount, redeemOptionId);
    }

    /**
     * Redraws the central box. The countdown calls this after moving the state to 1.
     */
    public static void refreshTambolaBox(JoinQuizActivity joinQuizActivity, GetTambolaData QuizData) {
        joinQuizActivity.updateTambolaBox(QuizData);
    }

    /**
     * Redraws the join button. Passing false keeps the current timer running.
     */
    public static void refreshTambolaButton(JoinQuizActivity joinQuizActivity, GetTambolaData QuizData, boolean set) {
        joinQuizActivity.updateTambolaButton(QuizData, set);
    }

    /**
     * Returns the join label field, which is null until updateTambolaButton has run once.
     */
    public static CrownitTextView getTvTambolaButtonJoin(JoinQuizActivity joinQuizActivity) {
        return joinQuizActivity.tv_tambolaButtonJoin;
    }

    /**
     * Builds a one-element array, so an amount of 50 gives [{"redeemCount":1,"amount":"50"}]. The
     * amount is sent as a string. If put throws, the array may be returned empty.
     */
    private String createRedeemDataJson(int amount) {
        JSONArray redeemDataInArray = new JSONArray();
        JSONObject redeemDatainObject = new JSONObject();
        try {
            redeemDatainObject.put("redeemCount", 1);
            redeemDatainObject.put("amount", amount + "");
            redeemDataInArray.put(redeemDatainObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return redeemDataInArray.toString();
    }


    private void initiateRedeemption(int amount, String redeemOptionId) {
        // Stored for the callback, which subtracts it from the local balances once the server
        // confirms the redemption.
        crownAmount = amount;
        // The dialog cannot be cancelled; the redemption callback dismisses it, or the offline
        // branch below does.
        progressDialog = ProgressDialog.show(this.context, "", "Please wait", true);
        progressDialog.setCancelable(false);
        HashMap<String, String> postData = new HashMap<>();
        postData.put("redeemOptionId", redeemOptionId);
        postData.put("redeemData", createRedeemDataJson(amount) + "");
        // With no connection, the dialog is closed straight away and no request is sent. No
        // message is shown to the user.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // The reply is delivered to callBackRedemptionHistory.
            new RedemptionApis(postData, BaseActivity.apiHeaderCall()).execute(3, callBackRedemptionHistory);
        } else {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Handles the redemption reply. On success it updates the local crown balances and reloads the
     * home screen so the join button starts the game by itself.
     */
    NetworkInterface callBackRedemptionHistory = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Replies that arrive while the activity is finishing are ignored, and the dialog is
            // left as it is.
            if (isFinishing()) {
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
            // A null reply and the literal string "null" are both ignored after the dialog closes,
            // with no message.
            if (result != null && !result.equals("null")) {

                try {

                    DoRedemption getRedemptionHistoryData = gson.fromJson(result, DoRedemption.class);

                    switch (getRedemptionHistoryData.getResponseCode()) {
                        // Code 0, and code 1 with isDone 0, both show the server's error message
                        // as a short toast.
                        case 0:
                            Toast.makeText(JoinQuizActivity.this.context, getRedemptionHistoryData.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            if (getRedemptionHistoryData.getIsDone() == 0) {
                                Toast.makeText(JoinQuizActivity.this.context, getRedemptionHistoryData.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // totalCrown is kept as a string, so it is parsed, reduced and
                                // turned back into a string: "500" minus 50 becomes "450". A value
                                // that is not a number throws, and the catch below logs it.
                                StaticData.totalCrown = Integer.parseInt(StaticData.totalCrown) - crownAmount + "";
                                StaticData.eligibleToRedeem = StaticData.eligibleToRedeem - crownAmount;
                                // The reloaded home data calls updateTambolaButton, where state 2
                                // uses this flag to press the join button once.
                                StaticData.startGameDirectly = true;
                                new NextQuestionQuizHelper(context).getQuizHomeData();
                            }
                            break;
                    }//switch end


                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or update failures are also reported through CrashlyticsHelper.
                    CrashlyticsHelper.logExcption(e);
                }

            }//if end bracket
        }
    };


}
