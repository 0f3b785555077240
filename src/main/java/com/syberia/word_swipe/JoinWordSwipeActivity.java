/*
 * Drives the home screen of a timed word game. It fetches the event payload on every resume and
 * renders the toolbar, join button, status box, prizes, rules, score card and friends strip from
 * it, then launches the game when the user joins. Data arrives through the WordSwipeDataHelper
 * callbacks joinWordSwipeGame and startWordSwipeGame, and through FlappyPlayingFriends and
 * eflyerData. A CountDownTimer moves the event from upcoming to live to running, redrawing the
 * button and box as it goes. Joining shows a loader for at least two seconds while start data is
 * fetched in parallel, and whichever finishes second opens the game.
 */
package com.syberia.word_swipe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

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
import com.syberia.helpers.ProfileHelper;
import com.syberia.helpers.PurchaseGameHelper;
import com.syberia.helpers.SendIntentHelper;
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

import java.util.HashMap;
import java.util.Map;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class JoinWordSwipeActivity extends BaseActivity implements WordSwipeDataHelper.JoinWordSwipeGame, WordSwipeDataHelper.StartWordSwipeGame {

    /**
     * Simple class name, exposed to other code only through the static getTag accessor.
     */
    private final String TAG = JoinWordSwipeActivity.class.getSimpleName();
    private SessionManager sessionManager;
    private InterstitialAd mInterstitialAd;
    /**
     * Set when the first interstitial load is requested, so later payloads or resumes of the same
     * instance never request a second ad, even after a failed load.
     */
    private boolean interstitialRequested;
    private CallbackManager callbackManager;
    private CrownitTextView tv_tambolaButtonJoin;
    /**
     * Guards the one-time switch from upcoming to live in the countdown's onTick. It is set true
     * whenever the live branch of updateTambolaButton runs, and reset to false only when a first
     * render finds the event upcoming.
     */
    private boolean flagUpdatedButton;
    ProgressDialog progressDialog;
    Context context;
    private ProgressDialog mProgress;
    private RelativeLayout rl_loader, rl_toolbar;
    private CoordinatorLayout coordinator_layout;
    /**
     * isProgressOver and isStartDataReceived form a two-party handshake between the two-second
     * loader delay in showProgress and the start-data callback; both are reset each time the
     * loader is shown.
     */
    boolean isProgressOver = false;
    boolean isStartDataReceived = false;
    /**
     * Raw JSON of the latest join payload, passed unchanged to the tutorial and game screens; it
     * stays empty until joinWordSwipeGame receives a non-null response.
     */
    String joinData = "";
    /**
     * preMilliesUpdates holds the remaining milliseconds reported by the latest countdown tick.
     */
    long preMilliesUpdates = 0, liveMilliesUpdate = 0;
    /**
     * countDownTimer is cancelled and recreated on each first render of the button, and cancelled
     * again in onDestroy, so ticks never outlive the screen.
     */
    CountDownTimer countDownTimer = null, liveCountDownTimer = null;
    /**
     * Crowns spent by the redemption in flight, stored by initiateRedeemption so the response
     * callback deducts the same amount locally.
     */
    int crownAmount = 0;

    /**
     * Handles the redemption API response. A response code of 0, or an isDone of 0, only shows the
     * server's message. A completed redemption subtracts crownAmount from both the crown balance
     * and the redeemable total, then flags StaticData.startGameDirectly and reloads through
     * onResume. The reloaded running-state button then performs the join click once.
     */
    NetworkInterface callBackRedemptionHistory = new NetworkInterface() {
        @Override
        public void callback(String data) {

            // Returns early once the activity is finishing, so no dialog or toast work runs
            // against a closing screen.
            if (((Activity) context).isFinishing()) {
                return;
            }


            try {
                /*Hide progress Dialog*/
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null body or the literal text "null" skips parsing; for those, dismissing the
            // dialog above is the only effect.
            if (data != null && !data.equals("null")) {
                try {
                    ApiRedemptionModel.DoRedemption Redemption = gson.fromJson(data, ApiRedemptionModel.DoRedemption.class);
                    switch (Redemption.getResponseCode()) {
                        case 0:
                            Toast.makeText(context, Redemption.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            if (Redemption.getIsDone() == 0) {

                                Toast.makeText(context, Redemption.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // The balance is kept as a string, so it is parsed, reduced and
                                // written back: "500" with crownAmount 100 becomes "400". A
                                // non-numeric balance throws here, and the catch below then skips
                                // the remaining updates, including the reload.
                                StaticData.totalCrown = Integer.toString(Integer.parseInt(StaticData.totalCrown) - crownAmount);
                                StaticData.eligibleToRedeem = StaticData.eligibleToRedeem - crownAmount;
                                StaticData.startGameDirectly = true;
                                // Calling onResume directly reruns the payload fetch with a fresh
                                // wait dialog; it does not go through the Android lifecycle.
                                onResume();
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures and missing fields are printed and sent to the crash
                    // reporter; beyond the dismissed dialog, the user sees nothing.
                    CrashlyticsHelper.logExcption(e);

                }
            }
        }
    };

    /**
     * Plays the blink animation resource on the status icon; the running and completed states use
     * it.
     */
    private void blinkAnimate(View viewToAnimate) {

        Animation startAnimation = AnimationUtils.loadAnimation(JoinWordSwipeActivity.this, R.anim.blink);
        viewToAnimate.startAnimation(startAnimation);
    }

    /**
     * Returns the rounded button drawable tinted with the given color. mutate() gives this
     * instance its own state, so the SRC_IN filter, which paints the shape's opaque pixels in the
     * color, does not tint other users of the same resource.
     */
    public static Drawable changeDrawableColor(Context context, int color) {

        Drawable mDrawable = ContextCompat.getDrawable(context, R.drawable.round_quizight_button).mutate();
        mDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return mDrawable;

    }

    /**
     * Builds the one-item JSON array sent as redeemData. The count is always 1, and the amount is
     * written as a string through concatenation rather than as a number.
     */
    private String createRedeemDataJson(int crownAmount) {
        //[{"redeemCount":1,"amount":"500"}]

        JSONArray crownItemPrice = new JSONArray();
        JSONObject obCrown = new JSONObject();

        try {
            obCrown.put("redeemCount", 1);
            obCrown.put("amount", crownAmount + "");
            crownItemPrice.put(obCrown);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return crownItemPrice.toString();
    }

    /**
     * The static accessors and wrappers below read or write private state of a given instance. The
     * anonymous listeners in this class reach session, dialog and button state through them.
     */
    public static String getTag(JoinWordSwipeActivity joinWordSwipeActivity) {
        return joinWordSwipeActivity.TAG;
    }

    /**
     * Stores the amount for the callback, then packs the option id and the redeemData JSON into
     * the request params and posts them with the shared API headers. Without a connection, nothing
     * is sent and no message is shown. The wait dialog cannot be cancelled, so the user waits
     * until callBackRedemptionHistory dismisses it.
     */
    private void initiateRedeemption(int crownAmount, String redeemOptionId) {

        this.crownAmount = crownAmount;

        Map<String, String> params = new HashMap<>();
        params.put("redeemOptionId", redeemOptionId);
        params.put("redeemData", "" + createRedeemDataJson(crownAmount));


        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Please wait", true);
            progressDialog.setCancelable(false);
            new RedemptionApis(params, BaseActivity.apiHeaderCall()).execute(3, callBackRedemptionHistory);
        }

    }

    public static InterstitialAd getInterstitialAd(JoinWordSwipeActivity joinWordSwipeActivity) {
        return joinWordSwipeActivity.mInterstitialAd;
    }

    public static ProgressDialog getWaitDialog(JoinWordSwipeActivity joinWordSwipeActivity) {
        return joinWordSwipeActivity.mProgress;
    }

    public static SessionManager getSessionManager(JoinWordSwipeActivity joinWordSwipeActivity) {
        return joinWordSwipeActivity.sessionManager;
    }

    public static void setFlagUpdatedButton(JoinWordSwipeActivity joinWordSwipeActivity, boolean flagUpdatedButton) {
        joinWordSwipeActivity.flagUpdatedButton = flagUpdatedButton;
    }

    public static void setInterstitialAd(JoinWordSwipeActivity joinWordSwipeActivity, InterstitialAd interstitialAd) {
        joinWordSwipeActivity.mInterstitialAd = interstitialAd;
    }

    public static void setWaitDialog(JoinWordSwipeActivity joinWordSwipeActivity, ProgressDialog waitDialog) {
        joinWordSwipeActivity.mProgress = waitDialog;
    }


    /**
     * Fills the toolbar from the payload: status bar color, title font, event name, back button,
     * know-more link and past-winners link.
     */
    private void setScreenMainData(final ApiTambolaData.GetTambolaData flappyData) {
        getWindow().setStatusBarColor(Color.parseColor("#8FBC38"));

        final ImageView ivBackButton = (ImageView) findViewById(R.id.back_button_iv);
        ImageView ivKnowmoreButton = (ImageView) findViewById(R.id.know_more_iv);
        ImageView ivPastWinner = (ImageView) findViewById(R.id.pastwinner_iv);
        // The font is loaded from assets on every call. The event name overrides the current title
        // only when it is non-null and non-empty.
        TextView toolbar_text = (CrownitTextViewGotic) findViewById(R.id.tv_toolbar_text);
        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Black.ttf");
        toolbar_text.setTypeface(type, Typeface.BOLD);

        if (!(flappyData.getWordSwipeData().getEventName() == null || flappyData.getWordSwipeData().getEventName().isEmpty())) {

            toolbar_text.setText("" + flappyData.getWordSwipeData().getEventName());
        }

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        try {
            // The know-more icon appears only for a non-empty URL. Any exception while reading the
            // URL also hides it, so a missing word-swipe block cannot leave a dead icon visible.
            if (!(flappyData.getWordSwipeData().getKnowMoreUrl() == null || flappyData.getWordSwipeData().getKnowMoreUrl().isEmpty())) {
                ivKnowmoreButton.setVisibility(View.VISIBLE);
                ivKnowmoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebActionActivity.class);
                        intent.putExtra("action_content", flappyData.getWordSwipeData().getKnowMoreUrl());
                        context.startActivity(intent);

                    }
                });

            } else {
                ivKnowmoreButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ivKnowmoreButton.setVisibility(View.GONE);
            e.printStackTrace();
        }
        ivPastWinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Account types 1, 2 and 3 open the leaderboard with quizID "0". Any other type,
                // such as the guest type 0, is sent to the registration dialog instead.
                if (getSessionManager(JoinWordSwipeActivity.this).getUserAccountType() == 1 ||
                        getSessionManager(JoinWordSwipeActivity.this).getUserAccountType() == 3 ||
                        getSessionManager(JoinWordSwipeActivity.this).getUserAccountType() == 2)
                {
                    LocalyticsHelper.postWSLeaderboard(context, "WS Home");
                    Intent intent = new Intent(context, WordSwipePastWinnersActivity.class);
                    intent.putExtra("previousScreen", "WS Home");
                    intent.putExtra("quizID", "0");
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                    intent.putExtra("From", 11);
                    intent.putExtra("data", "0");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Shows up to six friend pictures and a See All link from the friends response. The loop reads
     * at most seven entries: indexes 0 to 5 fill the six image slots, and a seventh entry hides
     * the sixth picture and shows the link. With ten friends, the user therefore sees five
     * pictures plus See All. An empty list leaves the card in its current state.
     */
    private void setUpFriendsCard(final ApiTambolaFriends mdata) {

        CrownitTextView frinds_tv = (CrownitTextView) findViewById(R.id.jt_tv_friends_heading);
        CrownitTextView more_frnds_tv = (CrownitTextView) findViewById(R.id.jt_tv_more_friends_count);
        CardView cv_friends = (CardView) findViewById(R.id.cv_friends);
        ImageView fr_iv1 = (ImageView) findViewById(R.id.jt_iv_frnd1);
        ImageView fr_iv2 = (ImageView) findViewById(R.id.jt_iv_frnd2);
        ImageView fr_iv3 = (ImageView) findViewById(R.id.jt_iv_frnd3);
        ImageView fr_iv4 = (ImageView) findViewById(R.id.jt_iv_frnd4);
        ImageView fr_iv5 = (ImageView) findViewById(R.id.jt_iv_frnd5);
        ImageView fr_iv6 = (ImageView) findViewById(R.id.jt_iv_frnd6);

        for (int i = 0; i < mdata.getDetails().size() && i < 7; i++) {

            // Copied into a final local so each click listener opens the profile of the friend it
            // was created for, not of the loop's last index.
            final int friendIndex = i;

            switch (i) {
                case 0:
                    cv_friends.setVisibility(View.VISIBLE);
                    frinds_tv.setVisibility(View.VISIBLE);
                    // The count is added to the heading only when it is above one; with a count of
                    // 1, the heading's existing text is kept.
                    if (mdata.getFriendsCount() > 1) {
                        frinds_tv.setText("Friends playing this week" + " (" + mdata.getFriendsCount() + ")");
                    }

                    fr_iv1.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, fr_iv1, 1);
                    fr_iv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ProfileHelper(context, mdata.getDetails().get(friendIndex).getFbId());
                        }
                    });

                    break;
                case 1:
                    fr_iv2.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, fr_iv2, 1);
                    fr_iv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ProfileHelper(context, mdata.getDetails().get(friendIndex).getFbId());
                        }
                    });

                    break;
                case 2:
                    fr_iv3.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, fr_iv3, 1);
                    fr_iv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ProfileHelper(context, mdata.getDetails().get(friendIndex).getFbId());
                        }
                    });

                    break;
                case 3:
                    fr_iv4.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, fr_iv4, 1);
                    fr_iv4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ProfileHelper(context, mdata.getDetails().get(friendIndex).getFbId());
                        }
                    });

                    break;
                case 4:
                    fr_iv5.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, fr_iv5, 1);
                    fr_iv5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ProfileHelper(context, mdata.getDetails().get(friendIndex).getFbId());
                        }
                    });

                    break;
                case 5:
                    fr_iv6.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, fr_iv6, 1);
                    fr_iv6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ProfileHelper(context, mdata.getDetails().get(friendIndex).getFbId());
                        }
                    });

                    break;

                case 6:
                    fr_iv6.setVisibility(View.GONE);
                    more_frnds_tv.setVisibility(View.VISIBLE);
                    more_frnds_tv.setText("See All");
                    more_frnds_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(context, FlappyFriendsActivity.class);
                            intent.putExtra("toolbarColor", "#505b9d");
                            intent.putExtra("gameType", 3);
                            startActivity(intent);
                        }
                    });

                    break;

            }
        }

    }

    /**
     * Loads one interstitial per activity instance, only when the session's home-interstitial
     * switch is 1. The ad is shown as soon as it loads and is reported to the analytics helper. A
     * failed load clears mInterstitialAd and is not retried, because interstitialRequested stays
     * true.
     */
    private void showGoogleAdsInterstitial() {
        if (sessionManager.getAdInterstitialWordHomeON() == 1 && !interstitialRequested) {
            interstitialRequested = true;

            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                    new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            mInterstitialAd.show(JoinWordSwipeActivity.this);
                            LocalyticsHelper.postThirdPartyAdEvent("Interstitial", "Word_Swipe_Home_Android_I", context);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mInterstitialAd = null;
                        }
                    });
        }
    }


    /**
     * With show true, hides the toolbar and content behind the loader and posts a two-second
     * delay. The game opens only after both this delay and the start-data callback have completed,
     * in whichever order. With show false, only the views are swapped back and the handshake flags
     * are left as they are.
     */
    private void showProgress(boolean show) {
        if (show) {
            isProgressOver = false;
            isStartDataReceived = false;
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                public void run() {
                    isProgressOver = true;
                    // If start data arrived during the delay, startWordSwipeGame is entered again
                    // with the stored payload; now that isProgressOver is true, it launches the
                    // game. Otherwise the callback launches the game itself when it arrives.
                    if(isStartDataReceived) {
                        startWordSwipeGame(startGameData);
                    }
                }
            }, 2000);
            rl_loader.setVisibility(View.VISIBLE);
            rl_toolbar.setVisibility(View.GONE);
            coordinator_layout.setVisibility(View.GONE);
        } else {
            rl_loader.setVisibility(View.GONE);
            rl_toolbar.setVisibility(View.VISIBLE);
            coordinator_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses one of four status-box layouts. Guests (type 0) get a register button and type 2
     * gets the login card. Other accounts get the state-driven boxes, unless the calendar is
     * enabled, in which case they get the seven-day calendar. Each branch sets the shared views'
     * visibility itself, because the countdown calls this method again when the event turns live.
     */
    private void updateTambolaBox(final ApiTambolaData.GetTambolaData QuizData) {
        TextView login_desc = (TextView) findViewById(R.id.tv_login_desc);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_progress_bar);
        LinearLayout ll_validity_meter = (LinearLayout) findViewById(R.id.ll_validity_meter);
        CrownitTextView tv_bestScore2 = (CrownitTextView) findViewById(R.id.tv_best_score2);
        TextView tv_daysLeft = (CrownitTextView) findViewById(R.id.tv_days_left);
        RelativeLayout rl_tambola_box = (RelativeLayout) findViewById(R.id.rl_tambola_box);
        CrownitTextView tvBuyTicketTxt = (CrownitTextView) findViewById(R.id.tv_buy_ticket_txt);
        TextView tvCrownAmt = (CrownitTextView) findViewById(R.id.tv_crown_amt1);
        TextView tvCrownRedeemTxt = (CrownitTextView) findViewById(R.id.tv_crown_redeem_txt123);
        TextView tvPaytmAmt = (CrownitTextView) findViewById(R.id.tv_paytm_amt_1);
        TextView tvPaytmRedeemTxt = (CrownitTextView) findViewById(R.id.tv_paytm_redeem_txt123);
        LinearLayout ll_buy_tambola = (LinearLayout) findViewById(R.id.ll_buy_tambola12);
        LinearLayout ll_buy_tambola_paytm = (LinearLayout) findViewById(R.id.ll_buy_tambola_paytm12);
        LinearLayout llBoxCalender = (LinearLayout) findViewById(R.id.ll_box_calender);
        ImageView ivUserDp = (ImageView) findViewById(R.id.iv_user_dp);
        CrownitTextView tvBoxMessage = (CrownitTextView) findViewById(R.id.tv_tambola_box_text);
        CrownitTextView tvBestScore = (CrownitTextView) findViewById(R.id.tv_best_score);
        CrownitTextView tvCalenderTitle = (CrownitTextView) findViewById(R.id.tv_calender_title);
        ImageView ivCalenderSat = (ImageView) findViewById(R.id.iv_calender_sat_img);
        ImageView ivCalenderSun = (ImageView) findViewById(R.id.iv_calender_sun_img);
        ImageView ivCalenderMon = (ImageView) findViewById(R.id.iv_calender_mon_img);
        ImageView ivCalenderWue = (ImageView) findViewById(R.id.iv_calender_tue_img);
        ImageView ivCalenderWed = (ImageView) findViewById(R.id.iv_calender_wed_img);
        ImageView ivCalenderThu = (ImageView) findViewById(R.id.iv_calender_thu_img);
        ImageView ivCalenderFri = (ImageView) findViewById(R.id.iv_calender_fri_img);
        CrownitTextView tvCalenderSat = (CrownitTextView) findViewById(R.id.tv_calender_sat_text);
        CrownitTextView tvCalenderSun = (CrownitTextView) findViewById(R.id.tv_calender_sun_text);

        CrownitTextView tvCalenderMon = (CrownitTextView) findViewById(R.id.tv_calender_mon_text);
        CrownitTextView tvCalenderTue = (CrownitTextView) findViewById(R.id.tv_calender_tue_text);
        CrownitTextView tvCalenderWed = (CrownitTextView) findViewById(R.id.tv_calender_wed_text);
        CrownitTextView tvCalenderThu = (CrownitTextView) findViewById(R.id.tv_calender_thu_text);
        CrownitTextView tvCalenderFri = (CrownitTextView) findViewById(R.id.tv_calender_fri_text);
        CrownitTextView tvBillUpload = (CrownitTextView) findViewById(R.id.tv_btn_uploadBill);
        CrownitTextView tvBtnRegisterNow = (CrownitTextView) findViewById(R.id.tv_btn_registerNow);
        ImageView ivfbAuthentication = (ImageView) findViewById(R.id.iv_fb_authButton);
        CrownitTextView tvCalenderMessage = (CrownitTextView) findViewById(R.id.tv_tambola_calender_msg);
        if (sessionManager.getUserAccountType() == 0) {
            tvCalenderTitle.setVisibility(View.GONE);
            tvCalenderMessage.setVisibility(View.GONE);
            llBoxCalender.setVisibility(View.GONE);
            ivUserDp.setVisibility(View.GONE);
            tvBillUpload.setVisibility(View.GONE);
            tvBtnRegisterNow.setVisibility(View.VISIBLE);
            ivfbAuthentication.setVisibility(View.GONE);
            login_desc.setVisibility(View.GONE);
            tvBestScore.setVisibility(View.GONE);

            try {
                // The title comes from the guest dialog JSON held in the session. Missing or
                // malformed JSON is printed, and the box keeps its previous text.
                TableLoginData data = new Gson().fromJson(sessionManager.getGuestDialogText(), TableLoginData.class);
                tvBoxMessage.setText("" + data.getWordRushJoin().getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvBtnRegisterNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CrownitStaticData.screenName = "WS Home";
                    CrownitStaticData.screenParam = "None";
                    Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                    intent.putExtra("From", 11);
                    intent.putExtra("data", "0");
                    startActivity(intent);
                }
            });
        } else if (sessionManager.getUserAccountType() == 2) {
            // Account type 2 gets the login card: the same title as guests, a description from the
            // Tambola join text, and a login button in place of the register button; the crown
            // purchase row is hidden.
            tvCalenderTitle.setVisibility(View.GONE);
            tvCalenderMessage.setVisibility(View.GONE);
            llBoxCalender.setVisibility(View.GONE);
            ivUserDp.setVisibility(View.GONE);
            tvBillUpload.setVisibility(View.GONE);
            tvBtnRegisterNow.setVisibility(View.GONE);
            ivfbAuthentication.setVisibility(View.VISIBLE);
            ll_buy_tambola.setVisibility(View.GONE);
            login_desc.setVisibility(View.VISIBLE);
            tvBestScore.setVisibility(View.GONE);

            try {
                TableLoginData data = new Gson().fromJson(sessionManager.getGuestDialogText(), TableLoginData.class);
                tvBoxMessage.setText("" + data.getWordRushJoin().getTitle());
                login_desc.setText("" + data.getTambolaJoin().getDescription());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ivfbAuthentication.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrownitStaticData.screenParam = "Login card";
                    Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                    intent.putExtra("From", 11);
                    intent.putExtra("data", "0");
                    startActivity(intent);
                }
            });
        } else if (QuizData.getWordSwipeData().getCalenderBox() == null || QuizData.getWordSwipeData().getCalenderBox().getShowCalender() != 1) {

            tvCalenderTitle.setVisibility(View.GONE);
            tvCalenderMessage.setVisibility(View.GONE);
            llBoxCalender.setVisibility(View.GONE);
            ivUserDp.setVisibility(View.VISIBLE);
            tvBillUpload.setVisibility(View.VISIBLE);
            tvBtnRegisterNow.setVisibility(View.GONE);
            ivfbAuthentication.setVisibility(View.GONE);
            login_desc.setVisibility(View.GONE);
            tvBestScore.setVisibility(View.GONE);
            try {
                new FacebookProfilePicHelper(context, QuizData.getWordSwipeData().getFbId(), 200, 200, ivUserDp, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The first box is read inside a try, so a missing state entry or box leaves the
                // box's visibility unchanged instead of aborting the method.
                if (QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getFirstBox().getShow() == 1) {
                    rl_tambola_box.setVisibility(View.VISIBLE);
                    tvBoxMessage.setText("" + QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getFirstBox().getText());
                } else {
                    rl_tambola_box.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The second box is read outside any try, so a missing entry throws out of
            // updateTambolaBox. When called from joinWordSwipeGame, that exception skips the
            // remaining render steps there.
            if (QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getSecondBox().getShow() == 1) {

                if (QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getSecondBox().getBillUploadBtn() == 1) {
                    tvBillUpload.setText("" + QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getSecondBox().getText());
                    tvBillUpload.setVisibility(View.VISIBLE);
                } else {
                    tvBillUpload.setVisibility(View.GONE);
                }
                // The second purchase row follows the fourth box's crownRedeemBtn, yet it sits
                // under the second box's show flag. Turning the second box off therefore hides
                // both purchase rows and the bill-upload button together.
                if (QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getForthBox().getCrownRedeemBtn() == 1) {
                    ll_buy_tambola_paytm.setVisibility(View.VISIBLE);
                    LocalyticsHelper.postPaytmImpression(this, "Word Swipe", "Home", "Game Join");
                    LocalyticsHelper.postPaytmImpressionScreen(this, "Word Swipe", "Home", "Game Join");
                    LocalyticsHelper.postPaytmImpressionType(this, "Word Swipe", "Home", "Game Join");
                    tvPaytmRedeemTxt.setText("" + QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getForthBox().getText());
                    try {
                        tvPaytmAmt.setText(getString(R.string.rupee_symbol) + " " + QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getForthBox().getCrownAmount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ll_buy_tambola_paytm.setVisibility(View.GONE);
                }
                if (QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getSecondBox().getCrownRedeemBtn() == 1) {
                    ll_buy_tambola.setVisibility(View.VISIBLE);
                    // The crown row takes its label from the second-box text, the same text the
                    // bill-upload button shows when both of their flags are 1.
                    tvCrownRedeemTxt.setText("" + QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getSecondBox().getText());
                } else {
                    ll_buy_tambola.setVisibility(View.GONE);
                }

            } else {
                ll_buy_tambola_paytm.setVisibility(View.GONE);
                ll_buy_tambola.setVisibility(View.GONE);
                tvBillUpload.setVisibility(View.GONE);
            }
            if (QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getThirdBox().getShow() == 1) {
                tvBuyTicketTxt.setVisibility(View.VISIBLE);
                // Third-box text is HTML, rendered into styled text by HtmlSpanner before being
                // set.
                tvBuyTicketTxt.setText(new HtmlSpanner().fromHtml(QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getThirdBox().getText()));
            } else {
                tvBuyTicketTxt.setVisibility(View.GONE);
            }
            tvBillUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocalyticsHelper.postWSUploadBill(context);
                    Intent emailIntent = new Intent(context, HomeActivity.class);
                    // NEW_TASK combined with CLEAR_TASK removes every activity in the current
                    // task, this one included, and makes HomeActivity the new root.
                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(emailIntent);

                }
            });
            try {
                tvCrownAmt.setText("" + QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getSecondBox().getCrownAmount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ll_buy_tambola.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redeems the second box's crownAmount under option id "1660". On success,
                    // callBackRedemptionHistory reloads the screen and the running-state render
                    // starts the game directly.
                    startRedemption(JoinWordSwipeActivity.this, QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getSecondBox().getCrownAmount(), "1660");
                    LocalyticsHelper.postWSPlayAgain(context, "Winner Popup");
                }
            });
            ll_buy_tambola_paytm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Alternate payment route: stores the redeem id and this screen's name in the
                    // session, logs three analytics events, and hands PurchaseGameHelper fixed
                    // item JSON with the fourth box's amount.
                    getSessionManager(JoinWordSwipeActivity.this).set_Redeem_ID("1660");
                    getSessionManager(JoinWordSwipeActivity.this).set_Purchase_Game_Name("JoinWordSwipeActivity");
                    LocalyticsHelper.postBuymorelivesPaytm(JoinWordSwipeActivity.this, "Word Swipe", "Home", "Game Join");
                    LocalyticsHelper.postBuymorelivesPaytmScreen(JoinWordSwipeActivity.this, "Word Swipe", "Home", "Game Join");
                    LocalyticsHelper.postBuymorelivesPaytmType(JoinWordSwipeActivity.this,"Word Swipe", "Home", "Game Join");
                    StaticData.outletName = "Buy Word Swipe Game Join";
                    new PurchaseGameHelper(JoinWordSwipeActivity.this, 114699, 3,"[{\"count\":1,\"id\":6651}]", "" + QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getForthBox().getCrownAmount());
                }
            });

            // An enabled eligibility card overrides the first box. The box, picture and message
            // are forced visible, the message becomes the card's head title, and a meter is drawn
            // from availableDays. For example, 3 days with a subtitle "days left" gives the label
            // "3 days left".
            if (QuizData.getWordSwipeData().getEligibilityCard() != null && QuizData.getWordSwipeData().getEligibilityCard().getShow() == 1) {
                CommonFunctions.eligibilityCardProgressBar(context, ll_validity_meter, QuizData.getWordSwipeData().getEligibilityCard().getAvailableDays());
                tv_daysLeft.setText(QuizData.getWordSwipeData().getEligibilityCard().getAvailableDays() + " " + QuizData.getWordSwipeData().getEligibilityCard().getHeadSubTitle());
                tv_bestScore2.setText("" + QuizData.getWordSwipeData().getEligibilityCard().getBestScoreText());
                tv_bestScore2.setVisibility(View.VISIBLE);
                tvBestScore.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                rl_tambola_box.setVisibility(View.VISIBLE);
                ivUserDp.setVisibility(View.VISIBLE);
                tvBoxMessage.setVisibility(View.VISIBLE);
                tvBoxMessage.setText(QuizData.getWordSwipeData().getEligibilityCard().getHeadTitle());
                try {
                    new FacebookProfilePicHelper(context, QuizData.getWordSwipeData().getFbId(), 200, 200, ivUserDp, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                linearLayout.setVisibility(View.GONE);
                tv_bestScore2.setVisibility(View.GONE);
            }
        } else {
            // Calendar branch: hides the purchase rows and ticket text and fills the week strip
            // from dateArray. Slots run from Saturday to Friday, so entry 0 lands on Saturday.
            // Entries past the seventh are ignored, and slots without an entry keep their current
            // look.
            ll_buy_tambola_paytm.setVisibility(View.GONE);
            ll_buy_tambola.setVisibility(View.GONE);
            tvBuyTicketTxt.setVisibility(View.GONE);
            tvCalenderTitle.setVisibility(View.VISIBLE);
            tvCalenderMessage.setVisibility(View.VISIBLE);
            llBoxCalender.setVisibility(View.VISIBLE);
            ivUserDp.setVisibility(View.VISIBLE);
            tvBillUpload.setVisibility(View.GONE);
            tvBtnRegisterNow.setVisibility(View.GONE);
            ivfbAuthentication.setVisibility(View.GONE);
            login_desc.setVisibility(View.GONE);
            tvBestScore.setVisibility(View.VISIBLE);
            // The mini text under the box is shown only when non-empty; otherwise it is hidden
            // even though this branch made it visible just above.
            if (QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getBoxMiniText() != null && !QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getBoxMiniText().isEmpty()) {
                tvBestScore.setText("" + QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getBoxMiniText());
            } else {
                tvBestScore.setVisibility(View.GONE);
            }
            try {
                tvBoxMessage.setText("" + QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getBoxText());
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvCalenderMessage.setText("" + QuizData.getWordSwipeData().getCalenderBox().getMiniText());
            try {
                new FacebookProfilePicHelper(context, QuizData.getWordSwipeData().getFbId(), 200, 200, ivUserDp, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < QuizData.getWordSwipeData().getCalenderBox().getDateArray().size(); i++) {
                switch (i) {
                    case 0:
                        setCalendarItemByStatus(ivCalenderSat, tvCalenderSat, QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getStatus(), QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getIsToday(), QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getText());
                        break;
                    case 1:
                        setCalendarItemByStatus(ivCalenderSun, tvCalenderSun, QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getStatus(), QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getIsToday(), QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getText());
                        break;
                    case 2:
                        setCalendarItemByStatus(ivCalenderMon, tvCalenderMon, QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getStatus(), QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getIsToday(), QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getText());
                        break;
                    case 3:
                        setCalendarItemByStatus(ivCalenderWue, tvCalenderTue, QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getStatus(), QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getIsToday(), QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getText());
                        break;
                    case 4:
                        setCalendarItemByStatus(ivCalenderWed, tvCalenderWed, QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getStatus(), QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getIsToday(), QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getText());
                        break;
                    case 5:
                        setCalendarItemByStatus(ivCalenderThu, tvCalenderThu, QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getStatus(), QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getIsToday(), QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getText());
                        break;
                    case 6:
                        setCalendarItemByStatus(ivCalenderFri, tvCalenderFri, QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getStatus(), QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getIsToday(), QuizData.getWordSwipeData().getCalenderBox().getDateArray().get(i).getText());
                        break;
                }
            }

        }
    }

    /**
     * Spins the icon after a three-second start offset. onAnimationEnd restarts the same Animation
     * object, whose offset applies again, so the icon turns once per cycle after each three-second
     * pause until another animation replaces it.
     */
    private void timerAnimation(View icon) {
        //Timer Animation
        Animation myRotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        myRotation.setStartOffset(3000);
        myRotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                icon.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        icon.startAnimation(myRotation);
    }
    /**
     * Renders the join button for eventState: 0 is upcoming, 1 live, 2 running and 3 completed.
     * With isfirst true, it also restarts the countdown to liveIn. Redraws made from inside the
     * countdown pass false, so the timer is never recreated within its own callback.
     */
    private void updateTambolaButton(final ApiTambolaData.GetTambolaData QuizData, boolean isfirst) {
        LinearLayout buttonParent = (LinearLayout) findViewById(R.id.tambola_home_button_parent);
        LinearLayout buttonJoin = (LinearLayout) findViewById(R.id.ll_joinTambola);
        ImageView ivTambolaStatus = (ImageView) findViewById(R.id.iv_tambola_status);
        TextView tvTambolaButtonText1 = (CrownitTextView) findViewById(R.id.tv_tambola_button_text1);
        final CrownitTextView tv_tambolaButtonText2 = (CrownitTextView) findViewById(R.id.tv_tambola_button_text2);
        tv_tambolaButtonJoin = (CrownitTextView) findViewById(R.id.tv_joinTambola);
        // An activeIn of 0 is replaced by 1,200,000 ms, so the button goes live 20 minutes before
        // liveIn runs out. The payload object is changed in place, and later redraws see the new
        // value.
        if (QuizData.getWordSwipeData().getActiveIn() == 0) {
            QuizData.getWordSwipeData().setActiveIn(1200000L);
        }

        String text_below = "Join Now", text_above = "Starts in:";

        switch (QuizData.getWordSwipeData().getEventState()) {
            case 1://live
                flagUpdatedButton = true;

                buttonJoin.setBackgroundColor(Color.parseColor("#505b9d"));

                // The checks in this listener run at click time against the payload object that
                // the countdown mutates. A userAllowed of 0, or an eventState of 0, makes the
                // click do nothing beyond the analytics event.
                buttonJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /*Localytics*/
                        try {
                            // The analytics label depends on the button text. Text containing
                            // "resume" in any letter case is logged as Resume; everything else,
                            // including a failure to read the text, is logged as Join.
                            if (getTvTambolaButtonJoin(JoinWordSwipeActivity.this).getText().toString().toLowerCase().contains("resume")) {
                                LocalyticsHelper.postWSJoinNow(context, "Resume");
                            } else {
                                LocalyticsHelper.postWSJoinNow(context, "Join");
                            }
                        } catch (Exception e) {
                            LocalyticsHelper.postWSJoinNow(context, "Join");
                            e.printStackTrace();

                        }
                        if (QuizData.getWordSwipeData().getUserAllowed() == 0) {

                        } else if (QuizData.getWordSwipeData().getEventState() == 0) {

                        } else {

                            // First-time players go to the tutorial with the event id and the raw
                            // join payload. Returning players get the loader and a start-data
                            // request, whose reply arrives in startWordSwipeGame.
                            if (!getSessionManager(JoinWordSwipeActivity.this).getWordGameTutorialShown()) {
                                Intent intent = new Intent(context, WordGameTutorialActivity.class);
                                intent.putExtra("gameId", QuizData.getWordSwipeData().getEventId());
                                intent.putExtra("joinData", joinData);

                                startActivity(intent);
                            } else {
                                showProgressFor(JoinWordSwipeActivity.this, true);
                                new WordSwipeDataHelper(context).getStartGameData(QuizData.getWordSwipeData().getEventId());
                            }

                        }

                    }
                });
                // the live state continues with the upcoming-state display and countdown
            case 0://Upcoming

                ivTambolaStatus.setImageResource(R.drawable.hourglass_blue);
                timerAnimation(ivTambolaStatus);

                // Server texts replace the defaults "Starts in:" and "Join Now" only when the
                // state list holds exactly four entries, one per eventState, and the text is not
                // blank.
                if (QuizData.getWordSwipeData().getState() != null && QuizData.getWordSwipeData().getState().size() == 4) {
                    if (QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getText() != null && !QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getText().trim().isEmpty()) {
                        text_above = QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getText();
                    }
                    if (QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getBtnText() != null && !QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getBtnText().trim().isEmpty()) {
                        text_below = QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getBtnText();
                    }
                }

                //disable only upcoming state
                if (QuizData.getWordSwipeData().getEventState() == 0) {
                    buttonJoin.setBackgroundColor(Color.parseColor("#9b9b9b"));
                }

                if (QuizData.getWordSwipeData().getUserAllowed() == 0) {
                    buttonJoin.setBackgroundColor(Color.parseColor("#9b9b9b"));

                }

                tv_tambolaButtonJoin.setText(text_below + "   ");
                tvTambolaButtonText1.setText(text_above);

                // Only first renders reset the flag and restart the countdown. On a live first
                // render, the flag stays true from the live branch, so onTick never triggers the
                // live switch again.
                if (isfirst) {
                    if (QuizData.getWordSwipeData().getEventState() == 0) {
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

                    // Counts down liveIn in one-second ticks. For 3,723,000 ms left: seconds =
                    // 3723 % 60 = 3, minutes = 62 % 60 = 2, and hours = (3,723,000 - 120,000 -
                    // 3,000) / 3,600,000 = 1, shown as "01 : 02 : 03". Hours are not wrapped, so
                    // 30 hours left shows "30".
                    countDownTimer = new CountDownTimer(QuizData.getWordSwipeData().getLiveIn(), 1000) {
                        public void onTick(long millisUntilFinished) {
                            preMilliesUpdates = millisUntilFinished;
                            int seconds = (int) (millisUntilFinished / 1000) % 60;
                            int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                            int hours = (int) ((millisUntilFinished - (1000 * 60 * minutes) - (1000 * seconds)) / (1000 * 60 * 60));
                            String shours = "" + hours;
                            String sminutes = "" + minutes;
                            String sseconds = "" + seconds;
                            if (seconds < 10)
                                sseconds = "0" + seconds;
                            if (minutes < 10)
                                sminutes = "0" + minutes;
                            if (hours < 10)
                                shours = "0" + hours;
                            tv_tambolaButtonText2.setVisibility(View.VISIBLE);
                            tv_tambolaButtonText2.setText(shours + " : " + sminutes + " : " + sseconds);
                            // Once the remaining time drops to activeIn, the event is marked live
                            // and the button and box are redrawn a single time; flagUpdatedButton
                            // stops later ticks from repeating this. For example, liveIn 1,500,000
                            // with activeIn 1,200,000 turns live after about 300 seconds.
                            if (millisUntilFinished <= QuizData.getWordSwipeData().getActiveIn() && !flagUpdatedButton) {
                                flagUpdatedButton = true;
                                QuizData.getWordSwipeData().setEventState(1);
                                updateTambolaButtonFor(JoinWordSwipeActivity.this, QuizData, false);
                                updateTambolaBoxFor(JoinWordSwipeActivity.this, QuizData);

                            }

                        }

                        // When liveIn runs out, the state becomes 2 (running) and only the button
                        // is redrawn; the box keeps its live layout until the next payload.
                        public void onFinish() {
                            tv_tambolaButtonText2.setVisibility(View.INVISIBLE);
                            QuizData.getWordSwipeData().setEventState(2);
                            updateTambolaButtonFor(JoinWordSwipeActivity.this, QuizData, false);
                        }
                    }.start();
                }
                break;
            case 2: // while running
                // Running state: the join listener acts only when userAllowed is not 0, and it
                // dismisses any leftover wait dialog before joining.
                try {
                    if (liveCountDownTimer != null) {
                        liveCountDownTimer.cancel();
                        liveCountDownTimer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ivTambolaStatus.setImageResource(R.drawable.dot_word);
                blinkAnimate(ivTambolaStatus);

                // Here the state list is not size-checked, so when getState() is non-null, an
                // entry at the current eventState index must exist. Blank texts fall back to "Play
                // in progress" and "Join Now".
                if (QuizData.getWordSwipeData().getState() != null && QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getText() != null && !QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getText().trim().isEmpty()) {
                    text_above = QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getText();
                } else {
                    text_above = "Play in progress";
                }
                if (QuizData.getWordSwipeData().getState() != null && QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getBtnText() != null && !QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getBtnText().trim().isEmpty()) {
                    text_below = QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getBtnText();
                }

                if (QuizData.getWordSwipeData().getUserAllowed() == 0) {
                    buttonJoin.setBackgroundColor(Color.parseColor("#9b9b9b"));
                } else {
                    buttonJoin.setBackgroundColor(Color.parseColor("#505b9d"));
                }
                tv_tambolaButtonJoin.setText(text_below + "   ");
                tvTambolaButtonText1.setText(text_above);


                buttonJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (QuizData.getWordSwipeData().getUserAllowed() != 0) {
                            if (mProgress != null && mProgress.isShowing()) {
                                mProgress.dismiss();
                                mProgress = null;
                            }
                            /*Localytics*/
                            try {
                                if (getTvTambolaButtonJoin(JoinWordSwipeActivity.this).getText().toString().toLowerCase().contains("resume")) {
                                    LocalyticsHelper.postWSJoinNow(context, "Resume");
                                } else {
                                    LocalyticsHelper.postWSJoinNow(context, "Join");
                                }
                            } catch (Exception e) {
                                LocalyticsHelper.postWSJoinNow(context, "Join");
                                e.printStackTrace();

                            }

                            if (!getSessionManager(JoinWordSwipeActivity.this).getWordGameTutorialShown()) {
                                Intent intent = new Intent(context, WordGameTutorialActivity.class);
                                intent.putExtra("gameId", QuizData.getWordSwipeData().getEventId());
                                intent.putExtra("joinData", joinData);

                                startActivity(intent);
                            } else {
                                showProgressFor(JoinWordSwipeActivity.this, true);
                                new WordSwipeDataHelper(context).getStartGameData(QuizData.getWordSwipeData().getEventId());
                            }
                        }

                    }
                });

                // Set by a completed crown redemption. The reload lands here and clicks the join
                // button once, clearing the flag first so later redraws do not repeat the click.
                // If the reloaded event is in another state, the flag stays set until a
                // running-state render.
                if(StaticData.startGameDirectly) {
                    StaticData.startGameDirectly = false;
                    buttonJoin.performClick();
                }
                break;
            case 3: //while completed
                // Completed state: red status text and a grey button with its listener removed, so
                // taps do nothing. The state list is read here without a null check.
                ivTambolaStatus.setImageResource(R.drawable.circle_red);
                blinkAnimate(ivTambolaStatus);

                if (QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getText() != null && !QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getText().trim().isEmpty()) {
                    text_above = QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getText();
                } else {
                    text_above = "Game Concluded";
                }

                if (QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getBtnText() != null && !QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getBtnText().trim().isEmpty()) {
                    text_below = QuizData.getWordSwipeData().getState().get(QuizData.getWordSwipeData().getEventState()).getBtnText();
                }

                tv_tambolaButtonJoin.setText(text_below + "   ");
                tvTambolaButtonText1.setText(text_above);
                tvTambolaButtonText1.setTextColor(Color.parseColor("#E50000"));
                buttonJoin.setBackgroundColor(Color.parseColor("#9b9b9b"));
                buttonJoin.setOnClickListener(null);
                break;
        }

        // Runs after the switch, so for guest and type 3 accounts it overrides whatever color and
        // listener any state branch installed.
        if (sessionManager.getUserAccountType() == 0 || sessionManager.getUserAccountType() == 3) {
            buttonJoin.setBackgroundColor(Color.parseColor("#9b9b9b"));
            buttonJoin.setOnClickListener(null);
        }

    }


    /**
     * Rebuilds the prize list from scratch, one inflated row per prize; removeAllViews runs first
     * so a reload does not append duplicate rows. An empty list hides the card and its header,
     * though the header text is still set.
     */
    private void updateTambolaPrizes(final ApiTambolaData.GetTambolaData input) {
        CardView cv_prizes = (CardView) findViewById(R.id.cv_prizes);
        LinearLayout layout_prizes = (LinearLayout) findViewById(R.id.ll_prizes);
        CrownitTextView tvRulesHeader = (CrownitTextView) findViewById(R.id.tv_rules_header);
        LayoutInflater prizeInflater = null;
        prizeInflater = LayoutInflater.from(context);
        if (input.getWordSwipeData().getPrize().getPrizes().size() == 0) {
            cv_prizes.setVisibility(View.GONE);
            tvRulesHeader.setVisibility(View.GONE);
        } else {
            cv_prizes.setVisibility(View.VISIBLE);
            tvRulesHeader.setVisibility(View.VISIBLE);
        }
        tvRulesHeader.setText("" + input.getWordSwipeData().getPrize().getHeader());
        layout_prizes.removeAllViews();
        for (int i = 0; i < input.getWordSwipeData().getPrize().getPrizes().size(); i++) {
            TambolaCombination combination = input.getWordSwipeData().getPrize().getPrizes().get(i);
            // Inflated with a null parent, so the row root's layout attributes are dropped and
            // addView gives the row the container's default layout params.
            View tableRow = prizeInflater.inflate(R.layout.item_tambola_prizes, null);
            ImageView ivCombImg = (ImageView) tableRow.findViewById(R.id.iv_comb_img);
            ImageView ivPrize = (ImageView) tableRow.findViewById(R.id.iv_prize);
            TextView gitfname = (CrownitTextView) tableRow.findViewById(R.id.tv_prize_name);
            TextView conprize_type = (CrownitTextView) tableRow.findViewById(R.id.tv_con_name);
            TextView conprize_dis = (CrownitTextView) tableRow.findViewById(R.id.tv_con_description);
            TextView tv_num_of_prize = (CrownitTextView) tableRow.findViewById(R.id.tv_num_of_prizes);
            ivCombImg.setVisibility(View.GONE);
            conprize_type.setText(combination.getHeading() + "");
            // The multiplier appears only when there is more than one prize: a count of 3 gives "
            // x 3", while a count of 1 leaves the view's existing text.
            if (combination.getPrizeCount() > 1)
                tv_num_of_prize.setText(" x " + combination.getPrizeCount());
            conprize_dis.setText("" + combination.getDescription());
            if (combination.getGiftName() != null && !combination.getGiftName().equalsIgnoreCase("")) {
                gitfname.setText("" + combination.getGiftName());//gift name
            }
            try {
                if (combination.getRuleImage() != null && !combination.getRuleImage().isEmpty()) {
                    ivCombImg.setVisibility(View.GONE);
                    Picasso.with(context)
                            .load(combination.getRuleImage())
                            .placeholder(R.drawable.default_rule)
                            .into(ivCombImg);
                } else {
                    ivCombImg.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // Picasso fetches asynchronously and shows the placeholder until the image
                // arrives; the try only catches exceptions thrown while setting up the request.
                Picasso.with(context)
                        .load(combination.getGiftImage())
                        .placeholder(R.drawable.default_prize)
                        .into(ivPrize);

            } catch (Exception e) {
                e.printStackTrace();
            }
            layout_prizes.addView(tableRow);
        }
    }

    /**
     * Wrappers that let the anonymous timer and listeners call the private render and progress
     * methods of a specific instance.
     */
    public static void updateTambolaButtonFor(JoinWordSwipeActivity joinFlappyActivity, ApiTambolaData.GetTambolaData input, boolean isFirst) {
        joinFlappyActivity.updateTambolaButton(input, isFirst);
    }

    /**
     * Returns null until updateTambolaButton has run at least once on this instance.
     */
    public static CrownitTextView getTvTambolaButtonJoin(JoinWordSwipeActivity joinWordSwipeActivity) {
        return joinWordSwipeActivity.tv_tambolaButtonJoin;
    }

    /**
     * Receives the friends JSON. Response code 1 fills the friends card, and any other code leaves
     * the card unchanged. A null response does nothing, and parse failures are only printed.
     */
    public void FlappyPlayingFriends(String res) {
        if (res != null) {
            try {
                ApiTambolaFriends quizHomeFriends = gson.fromJson(res, ApiTambolaFriends.class);
                switch (quizHomeFriends.getResponseCode()) {
                    case 0:
                        break;
                    case 1:
                        setUpFriendsCard(quizHomeFriends);
                        break;

                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    public static boolean isFlagUpdatedButton(JoinWordSwipeActivity joinWordSwipeActivity) {
        return joinWordSwipeActivity.flagUpdatedButton;
    }

    public static void startRedemption(JoinWordSwipeActivity joinWordSwipeActivity, int crownAmount, String id) {

        joinWordSwipeActivity.initiateRedeemption(crownAmount, id);
    }

    public static void showProgressFor(JoinWordSwipeActivity joinWordSwipeActivity, boolean show) {
        joinWordSwipeActivity.showProgress(show);
    }

    public static void updateTambolaBoxFor(JoinWordSwipeActivity joinWordSwipeActivity, ApiTambolaData.GetTambolaData input) {
        joinWordSwipeActivity.updateTambolaBox(input);
    }

    /**
     * Chooses between an e-flyer popup and an interstitial ad. A non-null response with code 1 and
     * at least one promotion opens the e-flyer dialog with the raw JSON and fixed outlet labels. A
     * null response, or any exception, falls back to showGoogleAdsInterstitial. Any other non-null
     * response shows nothing.
     */
    public void eflyerData(String res) {
        //EFlyer Intersitial popup

        try {
            String logs = "" + res;
            if (res != null) {
                ApiPromotionModel.HomePromotions homePromotions = new Gson().fromJson(res, ApiPromotionModel.HomePromotions.class);
                if (homePromotions.getResponseCode() == 1 && homePromotions.getPromotions().size() > 0) {
                    CheckinInterstitialEFlyerDialogFragment popup = new CheckinInterstitialEFlyerDialogFragment();
                    Bundle bun = new Bundle();
                    bun.putString("OutletID", "fs_word_seeker_home");
                    bun.putString("outletName", "None");
                    bun.putString("categoryId", "None");
                    bun.putString("screen", "word seeker home");
                    bun.putString("result", res);
                    popup.setArguments(bun);
                    popup.show(getSupportFragmentManager(), "CheckinInterstitialEFlyerDialogFragment");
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
     * Main payload callback. It dismisses the wait dialog shown in onResume, and shows the error
     * dialog for a null response or code 0. For code 1, it renders each section in order.
     * updateTambolaButton runs first and assigns tv_tambolaButtonJoin, which the button listeners
     * read. An exception in any render step skips the later steps, including the friends request
     * and the ads.
     */
    @Override
    public void joinWordSwipeGame(String res) {
        if(mProgress!=null&&mProgress.isShowing()){
            mProgress.dismiss();
            mProgress = null;
        }

        if (res == null) {
            CommonFunctions.showSomethingWentWrongDialog(context, null,true);

        } else {
            try {
                // Stored before parsing, so the tutorial and game screens receive the raw text
                // even if parsing below fails.
                joinData = res;
                ApiTambolaData.GetTambolaData input = new Gson().fromJson(res, ApiTambolaData.GetTambolaData.class);
                switch (input.getResponseCode()) {
                    case 0: // 0 - error
                        CommonFunctions.showSomethingWentWrongDialog(context, input.getErrorMessage(),true);
                        break;

                    case 1:
                        // The share settings in StaticData are replaced with those of each
                        // successful payload.
                        StaticData.gameCommonShare = input.getShare();

                        setScreenMainData(input);
                        updateTambolaButton(input, true);
                        updateTambolaBox(input);
                        updateTambolaPrizes(input);
                        updateRules(input);
                        setUpScoreCard(input);
                        new WordSwipeDataHelper(context).getPlayingFriendsInWord(1);
                        // The banner starts hidden and is shown only in onAdLoaded, so a failed
                        // load leaves no empty space. StaticData.gameOverCard is updated only
                        // inside this banner branch.
                        if (sessionManager.getAdMobON() == 1) {
                            try {
                                StaticData.gameOverCard = input.getGameOverCard();
                                final AdView adView_join_flappy = (AdView) findViewById(R.id.adView_join_word);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                adView_join_flappy.loadAd(adRequest);
                                adView_join_flappy.setVisibility(View.GONE);
                                adView_join_flappy.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        adView_join_flappy.setVisibility(View.VISIBLE);
                                        LocalyticsHelper.postThirdPartyAdEvent("Banner", "Word_Swipe_Home_Android_B", context);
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

                        try {
                            // show the interstitial only when the e-flyer is not due for display
                            if (!new CheckinEflyerDataHelper(context).checkDisplayTimeOfEflyer("fs_word_seeker_home", "", false)) {
                                showGoogleAdsInterstitial();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the callback manager that onCreate stored in StaticData, so the
        // Facebook SDK can complete flows started from this screen.
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When this screen is the only one in its task, back opens home with isHomeRefresh set
        // instead of leaving the app; otherwise it just finishes, returning to the previous
        // screen.
        if (isTaskRoot()) {
            StaticData.isHomeRefresh = true;
            new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up views and SDKs only. The payload is requested in onResume, which follows
        // onCreate, so loading happens both on first launch and on every return to the screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_word_swipe);
        context = this;
        StaticData.gameName = "WS";
        sessionManager = SessionManager.getInstance(this);
        LocalyticsHelper.postWSHome(context);
        // The Facebook SDK is initialised before its callback manager is created, and the manager
        // is also stored in StaticData for onActivityResult.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        StaticData.callbackManager = callbackManager;
        rl_loader = (RelativeLayout) findViewById(R.id.rl_loader);
        rl_toolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        coordinator_layout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

        // App indexing registers this screen's title, description and link; a failure here is
        // printed and does not stop creation.
        try {
            String title = "Word Swipe on Prizely";
            String description = "Win exciting prizes only on Prizely App";
            String url = "http://prizely.example/word-swipe";
            new AppIndexingHelper(this, title, description, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels both countdowns so no tick redraws views of a destroyed screen. The separate try
        // blocks keep a failure in one from skipping the other.
        super.onDestroy();
        try {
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
    }

    @Override
    public void onResume() {
        // Each resume dismisses any visible wait dialog, shows a new one and refetches the
        // payload; joinWordSwipeGame dismisses the dialog when the response arrives. Redemption
        // success also calls this method directly to refresh the screen.
        super.onResume();
        if(mProgress!=null&&mProgress.isShowing()){
            mProgress.dismiss();
        }
        mProgress = new ProgressDialog(context);
        mProgress.setMessage("Please wait...");
        mProgress.show();
        new WordSwipeDataHelper(context).getWordSwipeData();
    }

    /**
     * Formats one calendar day. The label is pink-red when isToday is 1 and grey otherwise.
     * Statuses 0 to 3 each pick their own icon, and any other status, negatives included, uses the
     * fifth icon.
     */
    public void setCalendarItemByStatus(ImageView item, CrownitTextView day, int status, int isToday, String text) {
        day.setText("" + text);
        if (isToday == 1) {
            day.setTextColor(Color.parseColor("#ed1c50"));
        } else {
            day.setTextColor(Color.parseColor("#555555"));
        }
        switch (status) {
            case 0:
                item.setImageResource(R.drawable.calender1);
                break;
            case 1:
                item.setImageResource(R.drawable.calender2);
                break;
            case 2:
                item.setImageResource(R.drawable.calender3_pink);
                break;
            case 3:
                item.setImageResource(R.drawable.calender4);
                break;
            default:
                item.setImageResource(R.drawable.calender5);
        }
    }

    /**
     * Fills the score card from newCardModel: the game-ended block, the top scorer, the user's own
     * score and the play-again purchase rows, each governed by its own show flag. Click listeners
     * are attached before the flags are checked, so they exist even on hidden rows. A
     * top_score_view other than 1 hides the whole card, while a null top_score leaves only the
     * card container visible.
     */
    public void setUpScoreCard(final ApiTambolaData.GetTambolaData flappyData) {

        ImageView iv_top_scorer_img = (ImageView) findViewById(R.id.iv_top_scorer);
        ImageView iv_trophy = (ImageView) findViewById(R.id.iv_trophy);
        ImageView iv_your_img = (ImageView) findViewById(R.id.iv_your_img);
        TextView tv_out_of = (CrownitTextView) findViewById(R.id.tv_out_of);
        TextView tv_top_scorer_name = (CrownitTextView) findViewById(R.id.tv_top_scorer_name);
        CrownitTextView tv_top_previous_score = (CrownitTextView) findViewById(R.id.tv_top_previous_score);
        TextView tv_score = (CrownitTextView) findViewById(R.id.tv_top_score);
        TextView tv_your_name = (CrownitTextView) findViewById(R.id.tv_user_name);
        TextView tv_your_rank = (CrownitTextView) findViewById(R.id.tv_your_rank);
        CrownitTextView tv_your_previous_score = (CrownitTextView) findViewById(R.id.tv_your_previous_score);
        CrownitTextView tv_play_again_text = (CrownitTextView) findViewById(R.id.tv_play_again_txt);
        TextView tv_crown_amt = (CrownitTextView) findViewById(R.id.tv_crown_amt);
        TextView tv_crown_redeem_text = (CrownitTextView) findViewById(R.id.tv_crown_redeem_txt);
        TextView tv_paytm_amt = (CrownitTextView) findViewById(R.id.tv_paytm_amt);
        TextView tv_paytm_redeem_text = (CrownitTextView) findViewById(R.id.tv_paytm_redeem_txt);
        CrownitTextView tv_top_rank = (CrownitTextView) findViewById(R.id.tv_top_rank);
        TextView tv_your_score = (CrownitTextView) findViewById(R.id.tv_yourscore);
        TextView tv_gameend_heading = (CrownitTextView) findViewById(R.id.tv_gameend_heading);
        TextView tv_gameend_description = (CrownitTextView) findViewById(R.id.tv_gameend_description);
        CardView cv_quiz_button = (CardView) findViewById(R.id.cv_quiz_button);
        LinearLayout ll_gameend = (LinearLayout) findViewById(R.id.ll_gameend);
        LinearLayout rl_top_score = (LinearLayout) findViewById(R.id.ll_top_score);
        LinearLayout rl_your_score = (LinearLayout) findViewById(R.id.ll_your_score);
        LinearLayout ll_buy_quiz = (LinearLayout) findViewById(R.id.ll_buy_quiz);
        LinearLayout ll_buy_quiz_paytm = (LinearLayout) findViewById(R.id.ll_buy_quiz_paytm);
        LinearLayout ll_buy_quiz_parent = (LinearLayout) findViewById(R.id.ll_buy_quiz_parent);
        LinearLayout ll_score_share = (LinearLayout) findViewById(R.id.ll_score_share);
        ImageView ivRedeemCrownUser = (ImageView) findViewById(R.id.iv_redeem_crowns_user);
        TextView tvTotalCrowns = (CrownitTextView) findViewById(R.id.tv_crown_balance);
        TextView tvTitleTextRedeem = (CrownitTextView) findViewById(R.id.tv_redeem_crowns_user);


        final TambolaData.TableNewCardModel cardModel = flappyData.getWordSwipeData().getNewCardModel();

        ll_score_share.setBackgroundResource(R.drawable.round_word_button);

        // The share button appears only when the session's share details exist and allow sharing.
        // The dialog takes rank and score from the user score card and is shown through the
        // platform fragment manager.
        if (sessionManager.getwordSeekerShareDetails() != null && sessionManager.getwordSeekerShareDetails().isShare()) {
            ll_score_share.setVisibility(View.VISIBLE);
        } else {
            ll_score_share.setVisibility(View.GONE);
        }

        ll_score_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ShareGamesWinnerTemplateDialog mFragment = new ShareGamesWinnerTemplateDialog();
                    Bundle args = new Bundle();
                    args.putInt("idTextToShow", 4);
                    args.putInt("gameType", 4);
                    args.putString("userFbId", getSessionManager(JoinWordSwipeActivity.this).getFbId());
                    args.putString("rank", "" + cardModel.getTop_score().getUser_score_card().getUserRank());
                    args.putString("score", "" + cardModel.getTop_score().getUser_score_card().getScore());
                    args.putString("screen", "Game home");
                    mFragment.setArguments(args);
                    mFragment.show(((Activity) context).getFragmentManager(), "ShareWinnerTemplateDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ll_buy_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redeems the play-again crownAmount under option id "1659"; after a completed
                // redemption, the reload starts the game directly through startGameDirectly.
                startRedemption(JoinWordSwipeActivity.this, cardModel.getTop_score().getPlay_agin_card().getCrownAmount(), "1659");
            }
        });
        ll_buy_quiz_paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alternate payment route, shaped like the join purchase in updateTambolaBox but
                // with "Game Life" labels, item id 6658 and the play-again card's alternate
                // amount.
                getSessionManager(JoinWordSwipeActivity.this).set_Redeem_ID("1659");
                getSessionManager(JoinWordSwipeActivity.this).set_Purchase_Game_Name("JoinWordSwipeActivity");
                LocalyticsHelper.postBuymorelivesPaytm(JoinWordSwipeActivity.this, "Word Swipe", "Home",
                        "Game Life");
                LocalyticsHelper.postBuymorelivesPaytmScreen(JoinWordSwipeActivity.this, "Word Swipe", "Home",
                        "Game Life");
                LocalyticsHelper.postBuymorelivesPaytmType(JoinWordSwipeActivity.this,"Word Swipe", "Home",
                        "Game Life");
                StaticData.outletName = "Buy Word Swipe Game Life";
                new PurchaseGameHelper(JoinWordSwipeActivity.this, 114699, 3,"[{\"count\":1,\"id\":6658}]", "" + cardModel.getTop_score().getPlay_agin_card().getPaytmAmount());
            }
        });
        if (cardModel.getGame_ended_view() == 1) {
            ll_gameend.setVisibility(View.VISIBLE);
            tv_gameend_heading.setText("" + cardModel.getGame_ended().getFirstHeading());
            tv_gameend_description.setText("" + cardModel.getGame_ended().getBoxText());
        } else {
            ll_gameend.setVisibility(View.GONE);
        }
        if (cardModel.getTop_score_view() == 1) {


            cv_quiz_button.setVisibility(View.VISIBLE);
            if (!(cardModel.getTop_score() == null)) {

                if (cardModel.getTop_score().getTop_score_card().getShow() == 1) {
                    tv_top_scorer_name.setText("" + cardModel.getTop_score().getTop_score_card().getText());
                    tv_score.setText("" + cardModel.getTop_score().getTop_score_card().getScore());
                    tv_top_rank.setText("" + cardModel.getTop_score().getTop_score_card().getRank());
                    tv_top_previous_score.setText("" + cardModel.getTop_score().getTop_score_card().getText());
                    // The mini-text line starts hidden and is shown only in the trophy layout
                    // below.
                    tv_top_previous_score.setVisibility(View.GONE);
                    new FacebookProfilePicHelper(context, cardModel.getTop_score().getTop_score_card().getFbId(), 200, 200, iv_top_scorer_img, 1);
                    iv_top_scorer_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ProfileHelper(context, cardModel.getTop_score().getTop_score_card().getFbId());
                        }
                    });

                    rl_top_score.setVisibility(View.VISIBLE);
                    // When neither the user card nor the play-again card is shown, the top block
                    // switches to a trophy layout. The name line joins text and score, so "Top
                    // score" and 120 give "Top score 120". The score line shows the scorer's
                    // Facebook name in light grey, and the mini text appears underneath.
                    if (cardModel.getTop_score().getUser_score_card().getShow() == 0 && cardModel.getTop_score().getPlay_agin_card().getShow() == 0) {
                        tv_top_rank.setVisibility(View.GONE);
                        iv_trophy.setVisibility(View.VISIBLE);
                        tv_top_scorer_name.setText(cardModel.getTop_score().getTop_score_card().getText() + " " + cardModel.getTop_score().getTop_score_card().getScore());
                        tv_score.setText("" + cardModel.getTop_score().getTop_score_card().getFbName());
                        tv_score.setTextColor(Color.parseColor("#C2C2C2"));
                        tv_top_previous_score.setText("" + cardModel.getTop_score().getTop_score_card().getMiniText());
                        tv_top_previous_score.setVisibility(View.VISIBLE);
                    } else {
                        tv_top_rank.setVisibility(View.VISIBLE);
                        tv_top_previous_score.setVisibility(View.GONE);
                        iv_trophy.setVisibility(View.GONE);
                    }
                } else {
                    rl_top_score.setVisibility(View.GONE);
                }
                if (cardModel.getTop_score().getUser_score_card().getShow() == 1) {
                    tv_your_name.setText("" + cardModel.getTop_score().getUser_score_card().getText());
                    // A null score keeps the previous score text, while the rank is always set.
                    // The "out of" line uses the total player count, so 250 players give "out of
                    // 250".
                    if (cardModel.getTop_score().getUser_score_card().getScore() != null) {
                        tv_your_score.setText("" + cardModel.getTop_score().getUser_score_card().getScore());

                    }
                    tv_your_rank.setText("" + cardModel.getTop_score().getUser_score_card().getRank());
                    if (cardModel.getTop_score().getUser_score_card().getMiniText() != null && !cardModel.getTop_score().getUser_score_card().getMiniText().equalsIgnoreCase("")) {
                        tv_your_previous_score.setText("" + cardModel.getTop_score().getUser_score_card().getMiniText());
                        tv_your_previous_score.setVisibility(View.VISIBLE);
                    } else {
                        tv_your_previous_score.setVisibility(View.GONE);
                    }
                    tv_out_of.setText("out of " + cardModel.getTotalPlayerCount());
                    new FacebookProfilePicHelper(context, cardModel.getTop_score().getUser_score_card().getFbId(), 200, 200, iv_your_img, 1);
                    rl_your_score.setVisibility(View.VISIBLE);
                    iv_your_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ProfileHelper(context, cardModel.getTop_score().getUser_score_card().getFbId());
                        }
                    });

                } else {
                    rl_your_score.setVisibility(View.GONE);
                }
                if (cardModel.getTop_score().getPlay_agin_card().getShow() == 1) {
                    tv_play_again_text.setText("" + cardModel.getTop_score().getPlay_agin_card().getMiniText());
                    tv_crown_amt.setText("" + cardModel.getTop_score().getPlay_agin_card().getCrownAmount());
                    tv_crown_redeem_text.setText("" + cardModel.getTop_score().getPlay_agin_card().getBtnText());
                    tv_play_again_text.setVisibility(View.VISIBLE);
                    ll_buy_quiz.setVisibility(View.VISIBLE);
                    ll_buy_quiz_parent.setVisibility(View.VISIBLE);
                    tv_paytm_amt.setText(getString(R.string.rupee_symbol) + " " + cardModel.getTop_score().getPlay_agin_card().getPaytmAmount());
                    tv_paytm_redeem_text.setText("" + cardModel.getTop_score().getPlay_agin_card().getBtnTextPaytm());
                    // The balance label floors the redeemable crowns and rounds the result, giving
                    // a whole number for display.
                    tvTotalCrowns.setText(Math.round(Math.floor(StaticData.eligibleToRedeem)) + " " + "crowns left");
                    tvTitleTextRedeem.setText("" + cardModel.getTop_score().getPlay_agin_card().getRedeemText());

                    // The alternate payment row and its three impression events appear only when
                    // the card's second-payment flag is 1.
                    if (cardModel.getTop_score().getPlay_agin_card().getShowPaytm() == 1) {
                        ll_buy_quiz_paytm.setVisibility(View.VISIBLE);
                        LocalyticsHelper.postPaytmImpression(this, "Word Swipe", "Home", "Game Life");
                        LocalyticsHelper.postPaytmImpressionScreen(this, "Word Swipe", "Home", "Game Life");
                        LocalyticsHelper.postPaytmImpressionType(this, "Word Swipe", "Home", "Game Life");
                    } else {
                        ll_buy_quiz_paytm.setVisibility(View.GONE);
                    }
                    // The redeem block reuses the picture of the user's own score card.
                    new FacebookProfilePicHelper(context, cardModel.getTop_score().getUser_score_card().getFbId(), 200, 200, ivRedeemCrownUser, 1);
                } else {
                    tv_play_again_text.setVisibility(View.GONE);
                    ll_buy_quiz.setVisibility(View.GONE);
                    ll_buy_quiz_parent.setVisibility(View.GONE);
                }

            }
        } else {
            cv_quiz_button.setVisibility(View.GONE);
        }
    }

    /**
     * Always shows the rules card: the header text plus the rules HTML rendered by HtmlSpanner. A
     * null rule object throws here, which ends the render chain in joinWordSwipeGame before
     * setUpScoreCard.
     */
    private void updateRules(ApiTambolaData.GetTambolaData flappyData) {
        TextView tv_rules = (CrownitTextView) findViewById(R.id.tv_rules);
        CardView rules_card = (CardView) findViewById(R.id.cv_rules);
        CrownitTextView tv_rulesHeader = (CrownitTextView) findViewById(R.id.tv_rulestxt_header);
        rules_card.setVisibility(View.VISIBLE);
        tv_rulesHeader.setVisibility(View.VISIBLE);
        tv_rulesHeader.setText("" + flappyData.getWordSwipeData().getRule().getHeader());
        tv_rules.setText(new HtmlSpanner().fromHtml(flappyData.getWordSwipeData().getRule().getRules()));
    }

    @Override
    public void startWordSwipeGame(final String res) {
        startGameData=res;
        isStartDataReceived = true;
        if(isProgressOver) {
            showProgress(false);
            Intent intent = new Intent(context, WordGameActivity.class);
            intent.putExtra("joinData", joinData);
            intent.putExtra("startData", res);
            startActivity(intent);
        }
    }
    /**
     * Holds the latest start payload from its arrival until the loader delay ends; it stays null
     * until the first start-data response.
     */
    String startGameData=null;

}
