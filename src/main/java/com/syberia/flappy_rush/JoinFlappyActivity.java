/*
 * Renders the join screen for a timed game event from one JSON response, and lets the user join,
 * practise, buy another try or redeem crowns. onResume shows a blocking progress dialog and
 * requests the data. FlappyData parses it with Gson and passes the same GetTambolaData object to
 * the setup methods for the header, practice button, join button, top box, prizes, rules and score
 * card, then requests the friends list. The join button's CountDownTimer changes the event state
 * inside that shared object and re-renders the button and top box as the event moves from upcoming
 * to open to live. A confirmed crown redemption lowers the StaticData crown totals and refetches
 * the data so the cards redraw, and onDestroy cancels the three timer fields.
 */
package com.syberia.flappy_rush;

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
import com.syberia.fragments.CheckinInterstitialEFlyerDialogFragment;
import com.syberia.fragments.ShareGamesWinnerTemplateDialog;
import com.syberia.helpers.AppIndexingHelper;
import com.syberia.helpers.CheckinEflyerDataHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.FlappyDataHelper;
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
import com.syberia.models.TablePromotions;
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
import com.squareup.picasso.Target;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Flappy Rush join screen
 * Shows the event state, prizes, rules and score cards; the join button opens FlappyGameActivity
 * */
public class JoinFlappyActivity extends BaseActivity implements FlappyDataHelper.FlappyData,
        FlappyDataHelper.FlappyPlayingFriends {


    /**
     * Class simple name, returned by the static getTag accessor that both interstitial load
     * callbacks call.
     */
    private final String TAG = JoinFlappyActivity.class.getSimpleName();
    /**
     * Holds the loaded interstitial; written and read through setInterstitialAd and
     * getInterstitialAd, and set back to null when a load fails.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set by the first showGoogleAdsInterstitial call that passes the session switch, so each
     * activity instance requests at most one interstitial even though both eflyerData and
     * FlappyData can ask for one.
     */
    private boolean interstitialRequested;
    /**
     * Static, so one dialog is shared by every instance of this activity; onResume replaces it
     * each time, and the join and practice click handlers dismiss and null it before starting the
     * game screens.
     */
    public static ProgressDialog mProgress;
    /**
     * Created in onCreate and copied into StaticData.callbackManager, through which
     * onActivityResult forwards results.
     */
    private CallbackManager callbackManager;
    Calendar calendar;
    /**
     * Blocking dialog for a crown redemption; created in initiateRedeemption and dismissed either
     * there when offline or in callBackRedemptionHistory.
     */
    ProgressDialog progressDialog;
    /**
     * Raw string of the latest response that FlappyData received, stored before parsing.
     */
    private String strFlappyData = "";
    private AdView adView_join_flappy;
    Context context;
    /**
     * Counts liveIn down for the practice button and writes the remainder back into the shared
     * data each tick; cancelled in onDestroy.
     */
    CountDownTimer practiceTimer = null;
    /**
     * Guards the one-time switch from upcoming to join-open inside the join countdown. FlappyData
     * clears it for each code-1 response, and updateTambolaButton sets it whenever state 1 is
     * rendered, so the tick that crosses the activeIn threshold makes the switch once.
     */
    boolean flagUpdatedButton = false;
    /**
     * Milliseconds left on countDownTimer at its latest tick; copied into liveIn when the user
     * joins during state 1.
     */
    long preMilliesUpdates = 0;
    /**
     * Milliseconds left on liveCountDownTimer at its latest tick; copied into the game status
     * timeLeft when the user joins during state 2.
     */
    long liveMilliesUpdate = 0;
    CountDownTimer countDownTimer = null;
    CountDownTimer liveCountDownTimer = null;
    /**
     * Crowns spent by the redemption in flight; set in initiateRedeemption and subtracted from the
     * StaticData totals when the server confirms it.
     */
    int crownAmount = 0;
    /**
     * 1 when the device reports developer options on, 0 otherwise or when the setting is missing;
     * re-read on every onResume.
     */
    int isDopOn=0;
    /**
     * Session values read throughout: account type, ad switches, guest dialog text and share
     * details.
     */
    private SessionManager sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_flappy);
        context = this;
        StaticData.gameName="BR";
        sessionManager = SessionManager.getInstance(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        StaticData.callbackManager = callbackManager;
        try {
                     new AppIndexingHelper(this, "Birdie Rush on Prizely", "Win exciting prizes only on Prizely App" ,"http://app.example/flappy-rush");

        }catch (Exception e){
            e.printStackTrace();
        }
      
    }

    /**
     * Plays R.anim.blink on the status dot. A new Animation is loaded on each call and replaces
     * any animation already running on the view.
     */
    private void blinkAnimate(View view) {
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.blink);
        view.startAnimation(animation1);
    }

    /**
     * Builds the redeemData form value as a one-element JSON array. For amt 50 the result is
     * [{"redeemCount":1,"amount":"50"}], with the amount stored as a string. JSONObject.put
     * declares a checked exception, hence the catch; if the puts fail, the array stays empty and
     * "[]" is returned.
     */
    private String createRedeemDataJson(int amt) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("redeemCount", 1);
            jsonObject.put("amount", "" + amt);
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArray.toString();
    }

    @Override
    public void onDestroy() {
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
     * Handles a promotions response for the fs_flappy_home slot. A null result falls back to the
     * interstitial ad, and so does any parse or display failure through the catch. With
     * responseCode 1 and at least one promotion, the whole raw result string goes into the bundle
     * of a CheckinInterstitialEFlyerDialogFragment, which is shown over this screen. Any other
     * code, or an empty promotion list, shows nothing at all.
     */
    public void eflyerData(String result) {
        try {

            if (result != null) {
                ApiPromotionModel.HomePromotions object =
                        new Gson().fromJson(result, ApiPromotionModel.HomePromotions.class);
                if(object.getResponseCode() ==1){
                    if (object.getPromotions().size() > 0) {

                        CheckinInterstitialEFlyerDialogFragment checkinInterstitialEFlyerDialogFragment = new
                                CheckinInterstitialEFlyerDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("OutletID", "fs_flappy_home");
                        bundle.putString("outletName", "None");
                        bundle.putString("categoryId", "None");
                        bundle.putString("screen", "flappy home");
                        bundle.putString("result", "" + result);

                        checkinInterstitialEFlyerDialogFragment.setArguments(bundle);
                        checkinInterstitialEFlyerDialogFragment.show(getSupportFragmentManager(), "CheckinInterstitialEFlyerDialogFragment");

                    }
                }

            } else {
                showGoogleAdsInterstitial();
            }
        } catch (Exception e) {
            showGoogleAdsInterstitial();
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress = new ProgressDialog(context);
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setMessage("Loading...");
        mProgress.show();

        try {
            // The Settings.Global.DEVELOPMENT_SETTINGS_ENABLED key is read through
            // Settings.Secure.getInt, with 0 as the default when the setting is absent.
            isDopOn = Settings.Secure.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED , 0);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // This class implements FlappyDataHelper.FlappyData, and its FlappyData method handles the
        // response to this request.
        new FlappyDataHelper(context).getFlappyData();
    }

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

    @Override
    public void FlappyData(String result) {

        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();

        if(result == null)
            return;

        try {

            strFlappyData = result;
            ApiTambolaData.GetTambolaData mdata = null;
            try {
                mdata = new Gson().fromJson(result, ApiTambolaData.GetTambolaData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If Gson threw above, mdata is null here. getResponseCode then throws, and the outer
            // catch dismisses the dialog and reports the exception to CrashlyticsHelper.
            switch (mdata.getResponseCode()) {
                case 0:
                        CommonFunctions.showSomethingWentWrongDialog(context, "" + mdata.getErrorMessage(), true);
                    break;
                case 1:
                    // Cleared for each new code-1 response, so the join countdown can again move
                    // the event to state 1 when it crosses activeIn.
                    flagUpdatedButton = false;
                    // gameCommonShare and gameOverCard are stored in StaticData for other screens
                    // to read.
                    StaticData.gameCommonShare = mdata.getShare();
                    try {
                        StaticData.gameOverCard = mdata.getGameOverCard();
                        LocalyticsHelper.postBRHome(JoinFlappyActivity.this);
                        try {
                            Intent myIntent = getIntent();
                            String previousScreen = myIntent.getStringExtra("previousEvent");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mdata.getFlappyData().getEventState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Every render step below gets this one mdata instance, which the timers later
                    // change (liveIn, eventState, timeLeft). The JSON that the join and practice
                    // clicks pass to the game screens therefore carries the current countdown
                    // values, not the ones first received. If one step throws, the remaining
                    // steps, the friends request and the banner are skipped.
                    setScreenMainData(mdata);
                    updateTambolaPracticeButton(mdata);
                    updateTambolaButton(mdata, true);
                    updateTambolaBox(mdata);
                    updateTambolaPrizes(mdata);
                    updateRules(mdata);
                    setUpScoreCard(mdata);
                    // This binds the survey views that the survey's answer fills, as the quiz home does
                    // (the calendar's branch of updateTambolaBox leaves them unbound).
                    setUpSurveyButton();
                    // This class also implements FlappyDataHelper.FlappyPlayingFriends, and its
                    // callback fills the friends card from this request.
                    new FlappyDataHelper(context).getPlayingFriendsInFlappy(1);

                    // The banner is requested only when the session's AdMob switch is 1. The view
                    // is hidden right after loadAd and shown again from onAdLoaded, so no empty
                    // banner space appears while loading or when no ad arrives. onAdLoaded reaches
                    // the view through the static accessor.
                    if (sessionManager.getAdMobON() == 1) {
                        try {
                            adView_join_flappy = (AdView) findViewById(R.id.adView_join_flappy);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView_join_flappy.loadAd(adRequest);
                            adView_join_flappy.setVisibility(View.GONE);
                            adView_join_flappy.setAdListener(new AdListener() {
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    getAdViewJoinFlappy(JoinFlappyActivity.this).setVisibility(View.VISIBLE);
                                    LocalyticsHelper.postThirdPartyAdEvent("Banner", "BR Home", context);

                                }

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
            try {
                // Runs for every parsed response, not just code 1. When checkDisplayTimeOfEflyer
                // returns false for fs_flappy_home, the interstitial is requested instead, still
                // subject to the interstitialRequested guard.
                if (!(new CheckinEflyerDataHelper(context).checkDisplayTimeOfEflyer("fs_flappy_home", "", false))) {
                    showGoogleAdsInterstitial();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (mProgress != null && mProgress.isShowing())
                mProgress.dismiss();
            // Rendering failures stop the remaining setup steps; they are logged to
            // CrashlyticsHelper and printed rather than crashing the screen.
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }

    }

    @Override
    public void FlappyPlayingFriends(String result) {
        if (result != null) {
            try {
                ApiTambolaFriends friends = gson.fromJson(result, ApiTambolaFriends.class);
                if (friends.getResponseCode() == 1) {
                    setUpFriendsCard(friends);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets the status bar colour, the toolbar title and three toolbar buttons. The event name
     * replaces the toolbar text only when it is non-null and non-empty, so otherwise the layout's
     * text stays. The know-more click reads its URL from mdata at click time and passes it to
     * WebActionActivity as action_content. Past winners opens for account types 1, 2 and 3; any
     * other type, such as the guest type 0, opens NewRegistartionDialogActivity with From 9
     * instead.
     */
    private void setScreenMainData(final ApiTambolaData.GetTambolaData mdata) {
        getWindow().setStatusBarColor(Color.parseColor("#8FBC38"));
        ImageView back_button_iv = (ImageView) findViewById(R.id.back_button_iv);
        ImageView know_more_iv=(ImageView)findViewById(R.id.know_more_iv);
        ImageView pastWinners = (ImageView) findViewById(R.id.pastwinner_iv);
        CrownitTextViewGotic tv_toolbar_text = (CrownitTextViewGotic)findViewById(R.id.tv_toolbar_text);
        // The Gothic typeface is loaded from assets on every call, so each new response reloads
        // it.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),"fonts/GOTHIC.TTF");
        tv_toolbar_text.setTypeface(tf, Typeface.BOLD);

        if(mdata.getFlappyData().getEventName()!=null && !mdata.getFlappyData().getEventName().isEmpty()) {
            String eventName = "" + mdata.getFlappyData().getEventName();
            tv_toolbar_text.setText(eventName);
        }

        back_button_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinFlappyActivity.this.onBackPressed();
            }
        });
        know_more_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LocalyticsHelper.postTambolaKnowMoreEvent(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intentAction = new Intent(context, WebActionActivity.class);
                intentAction.putExtra("action_content", mdata.getFlappyData().getKnowMoreUrl());
                context.startActivity(intentAction);
            }
        });
        pastWinners.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSessionManager(JoinFlappyActivity.this).getUserAccountType() == 1 || getSessionManager(JoinFlappyActivity.this).getUserAccountType() == 3
                        || getSessionManager(JoinFlappyActivity.this).getUserAccountType() == 2) {
                    Intent intent = new Intent(context, FlappyPastWinnersActivity.class);
                    intent.putExtra("previousScreen", "Flappy Home");
                    intent.putExtra("flappyID", "0");
                    startActivity(intent);
                } else {
                    Intent intent=new Intent(context, NewRegistartionDialogActivity.class);
                    intent.putExtra("From", 9);
                    intent.putExtra("data", "0");
                    startActivity(intent);
                }
            }
        });
    }

    /*
    * Rules card
    */

    private void updateRules(final ApiTambolaData.GetTambolaData mdata) {
        // The rules card and header are made visible on every call. The rules arrive as HTML, and
        // HtmlSpanner turns them into styled text. If getRule returns null, the exception goes to
        // FlappyData's outer catch, and setUpScoreCard and the later steps don't run.
        CrownitTextView tv_rules = (CrownitTextView) findViewById(R.id.tv_rules);
        CardView cv_rules = (CardView) findViewById(R.id.cv_rules);
        CrownitTextView tv_rulestxt_header = (CrownitTextView) findViewById(R.id.tv_rulestxt_header);

        cv_rules.setVisibility(View.VISIBLE);
        tv_rulestxt_header.setVisibility(View.VISIBLE);
        tv_rulestxt_header.setText(""+mdata.getFlappyData().getRule().getHeader());
        HtmlSpanner textRule = new HtmlSpanner();
        tv_rules.setText(textRule.fromHtml((mdata.getFlappyData().getRule().getRules())));
    }

    /*
    * Friends playing this week card
    */

    private void setUpFriendsCard(final ApiTambolaFriends mdata) {
        // Fills up to six avatar slots from the start of details, with the loop capped at seven
        // entries. Entries 0 to 5 each get a profile picture and a click that opens that friend's
        // profile through ProfileHelper. A seventh entry hides the sixth avatar and shows See All,
        // which opens FlappyFriendsActivity with gameType 1. So seven or more friends show five
        // avatars plus See All, while exactly six show six avatars. Only entry 0 makes the card
        // visible, so an empty list leaves the card as the layout had it.
        CrownitTextView jt_tv_friends_heading = (CrownitTextView) findViewById(R.id.jt_tv_friends_heading);
        CrownitTextView jt_tv_more_friends_count = (CrownitTextView) findViewById(R.id.jt_tv_more_friends_count);
        CardView cv_friends=(CardView) findViewById(R.id.cv_friends);
        ImageView jt_iv_frnd1 = (ImageView) findViewById(R.id.jt_iv_frnd1);
        ImageView jt_iv_frnd2 = (ImageView) findViewById(R.id.jt_iv_frnd2);
        ImageView jt_iv_frnd3 = (ImageView) findViewById(R.id.jt_iv_frnd3);
        ImageView jt_iv_frnd4 = (ImageView) findViewById(R.id.jt_iv_frnd4);
        ImageView jt_iv_frnd5 = (ImageView) findViewById(R.id.jt_iv_frnd5);
        ImageView jt_iv_frnd6 = (ImageView) findViewById(R.id.jt_iv_frnd6);

        for (int i=0;i<(mdata.getDetails().size()) && i<7;i++){

            switch (i){
                case 0:
                    cv_friends.setVisibility(View.VISIBLE);
                    jt_tv_friends_heading.setVisibility(View.VISIBLE);
                    // The count goes into the heading only when it is above 1; for a single friend
                    // the layout's heading text stays.
                    if(mdata.getFriendsCount()>1){
                        jt_tv_friends_heading.setText("Friends playing this week (" + mdata.getFriendsCount() + ")");
                    }
                    jt_iv_frnd1.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context,mdata.getDetails().get(i).getFbId(),200,200,jt_iv_frnd1,1);
                    // Each listener captures its own final copy of the index, because the loop
                    // variable can't be used inside the anonymous class.
                    final int finalI = i;
                    jt_iv_frnd1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileHelper profileHelper = new ProfileHelper(context, mdata.getDetails().get(finalI).getFbId());
                        }
                    });
                    break;
                case 1:
                    jt_iv_frnd2.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context,mdata.getDetails().get(i).getFbId(),200,200,jt_iv_frnd2,1);
                    final int finalI1 = i;
                    jt_iv_frnd2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileHelper profileHelper = new ProfileHelper(context, mdata.getDetails().get(finalI1).getFbId());
                        }
                    });
                    break;
                case 2:
                    jt_iv_frnd3.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context,mdata.getDetails().get(i).getFbId(),200,200,jt_iv_frnd3,1);
                    final int finalI2 = i;
                    jt_iv_frnd3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileHelper profileHelper = new ProfileHelper(context, mdata.getDetails().get(finalI2).getFbId());
                        }
                    });
                    break;
                case 3:
                    jt_iv_frnd4.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context,mdata.getDetails().get(i).getFbId(),200,200,jt_iv_frnd4,1);
                    final int finalI3 = i;
                    jt_iv_frnd4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileHelper profileHelper = new ProfileHelper(context, mdata.getDetails().get(finalI3).getFbId());
                        }
                    });
                    break;
                case 4:
                    jt_iv_frnd5.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context,mdata.getDetails().get(i).getFbId(),200,200,jt_iv_frnd5,1);
                    final int finalI4 = i;
                    jt_iv_frnd5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileHelper profileHelper = new ProfileHelper(context, mdata.getDetails().get(finalI4).getFbId());
                        }
                    });
                    break;
                case 5:
                    jt_iv_frnd6.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context,mdata.getDetails().get(i).getFbId(),200,200,jt_iv_frnd6,1);
                    final int finalI5 = i;
                    jt_iv_frnd6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileHelper profileHelper = new ProfileHelper(context, mdata.getDetails().get(finalI5).getFbId());
                        }
                    });
                    break;
                case 6:
                    jt_iv_frnd6.setVisibility(View.GONE);
                    jt_tv_more_friends_count.setVisibility(View.VISIBLE);
                    jt_tv_more_friends_count.setText("See All");
                    jt_tv_more_friends_count.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LocalyticsHelper.postBRFriendsPlaying(context);
                            Intent intent=new Intent(context,FlappyFriendsActivity.class);
                            intent.putExtra("gameType", 1);
                            startActivity(intent);
                        }
                    });
                    break;

            }
        }

    }
    /*
    * Top box: guest login, purchase buttons, eligibility card or the weekly calendar
    */
    private void updateTambolaBox(final ApiTambolaData.GetTambolaData mdata) {


        // Chooses one of four layouts for the top box, checked in this order: guest type 0 gets a
        // register button, type 2 a login card, and any other type gets the state boxes (when
        // there is no calendar box or showCalender isn't 1) or else the weekly calendar. Each
        // branch sets the visibility of the shared views it uses, because the join countdown calls
        // this method again when the event opens. The state boxes are read from getState() at
        // index eventState, so the state list needs an entry for the current state.
        TextView tv_login_desc=(TextView)findViewById(R.id.tv_login_desc);
        LinearLayout ll_progress_bar = (LinearLayout) findViewById(R.id.ll_progress_bar);
        LinearLayout ll_validity_meter = (LinearLayout) findViewById(R.id.ll_validity_meter);
        CrownitTextView tv_best_score2 = (CrownitTextView) findViewById(R.id.tv_best_score2);

        TextView tv_days_left = (CrownitTextView) findViewById(R.id.tv_days_left);
        RelativeLayout rl_tambola_box = (RelativeLayout) findViewById(R.id.rl_tambola_box);
        CrownitTextView tv_buy_ticket = (CrownitTextView) findViewById(R.id.tv_buy_ticket_txt);
        TextView tv_crown_amt_buy = (CrownitTextView) findViewById(R.id.tv_crown_amt_buy);
        TextView tv_crown_balance_2 = (CrownitTextView) findViewById(R.id.tv_crown_balance_2);
        TextView tv_crown_redeem_txt2 = (CrownitTextView) findViewById(R.id.tv_crown_redeem_txt21);
        TextView tv_paytm_amt_buy = (CrownitTextView) findViewById(R.id.tv_paytm_amt_buy);
        TextView tv_paytm_redeem_txt = (CrownitTextView) findViewById(R.id.tv_paytm_redeem_txt);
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
        /*guest user: register button with the guest title*/
        if(sessionManager.getUserAccountType()==0){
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
                // The guest title comes from the flappyJoin entry of the session's guest dialog
                // JSON. If that JSON is missing or malformed, the catch leaves the box text
                // unchanged.
                String guestDialogString= sessionManager.getGuestDialogText();
                Gson gson=new Gson();
                TableLoginData tableLoginData= gson.fromJson(guestDialogString,TableLoginData.class);
                String firstBoxBR=tableLoginData.getFlappyJoin().getTitle();
                tv_tambola_box_text.setText(""+firstBoxBR);

            }catch (Exception e){
                e.printStackTrace();
            }
            tv_btn_registerNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // screenName and screenParam are set in CrownitStaticData before the
                    // registration screen opens.
                    CrownitStaticData.screenName="BR Home";
                    CrownitStaticData.screenParam="None";

                    Intent intent= new Intent( context, NewRegistartionDialogActivity.class);
                    intent.putExtra("From", 9);
                    intent.putExtra("data", "0");
                    startActivity(intent);
                }
            });
        }
        else if(sessionManager.getUserAccountType() == 2){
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
                String guestDialogString= sessionManager.getGuestDialogText();
                Gson gson=new Gson();

                TableLoginData tableLoginData= gson.fromJson(guestDialogString,TableLoginData.class);
                String firstBoxBR=tableLoginData.getFlappyJoin().getTitle();
                tv_tambola_box_text.setText(""+firstBoxBR);
                // Account type 2 shows the flappyJoin title but takes the description from the
                // tambolaJoin entry of the same JSON.
                String secondBoxBR=tableLoginData.getTambolaJoin().getDescription();
                tv_login_desc.setText(""+secondBoxBR);
            }catch (Exception e){
                e.printStackTrace();
            }
            // The login image opens the same registration screen as the guest button, with From 9
            // and data 0. It sets screenParam to Login card and leaves screenName unchanged.
            iv_fb_authButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrownitStaticData.screenParam="Login card";
                    Intent intent= new Intent( context, NewRegistartionDialogActivity.class);
                    intent.putExtra("From", 9);
                    intent.putExtra("data", "0");
                    startActivity(intent);
                }
            });
        }
         else if (mdata.getFlappyData().getCalenderBox() == null || mdata.getFlappyData().getCalenderBox().getShowCalender() != 1) {

            // State-box branch: the user's picture and the upload button start out visible, and
            // the flags below then decide each button and box for the current state.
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
                new FacebookProfilePicHelper(context, mdata.getFlappyData().getFbId(), 200, 200, iv_user_dp, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // firstBox show 1 shows the box with its text; any other value hides
                // rl_tambola_box. The eligibility card further down can turn it back on.
                if(mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getFirstBox().getShow() == 1) {
                    rl_tambola_box.setVisibility(View.VISIBLE);
                    tv_tambola_box_text.setText("" + mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getFirstBox().getText());
                } else{
                    rl_tambola_box.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Binds the survey views here as well, so that the hidden-second-box path below
                // can hide ll_fill_survey.
                setUpSurveyButton();
            } catch (Exception e) {
                e.printStackTrace();
            }

            /*
            * Second box: bill upload button, crown purchase and Paytm purchase buttons
            * */

            if(mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getSecondBox().getShow() ==1) {

                // With the second box shown, three separate flags pick the buttons: secondBox
                // billUploadBtn for the upload button, which takes the second box text; forthBox
                // crownRedeemBtn for the ll_buy_tambola_paytm purchase; and secondBox
                // crownRedeemBtn for the crown purchase.
                if(mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getSecondBox().getBillUploadBtn()==1) {
                    tv_btn_uploadBill.setText("" + mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getSecondBox().getText());
                    tv_btn_uploadBill.setVisibility(View.VISIBLE);
                }else {
                    tv_btn_uploadBill.setVisibility(View.GONE);
                }
                if(mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getForthBox().getCrownRedeemBtn() == 1) {
                    ll_buy_tambola_paytm.setVisibility(View.VISIBLE);
                    // The three impression events are posted on every render that shows this
                    // layout, including the re-render when the countdown opens the event.
                    LocalyticsHelper.postPaytmImpression(this, "Birdie Rush", "Home", "Game Join");
                    LocalyticsHelper.postPaytmImpressionScreen(this, "Birdie Rush", "Home", "Game Join");
                    LocalyticsHelper.postPaytmImpressionType(this, "Birdie Rush", "Home", "Game Join");

                    tv_paytm_redeem_txt.setText("" + mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getForthBox().getText());
                    try {
                        // The price text is the rupee_symbol string, a space and the forth box
                        // crownAmount; a crownAmount of 10 shows the symbol followed by " 10".
                        String text = getString(R.string.rupee_symbol) + " " + mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getForthBox().getCrownAmount();
                        tv_paytm_amt_buy.setText(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ll_buy_tambola_paytm.setVisibility(View.GONE);
                }
                if( mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getSecondBox().getCrownRedeemBtn() ==1) {
                    ll_buy_tambola.setVisibility(View.VISIBLE);

                    tv_crown_redeem_txt2.setText("" + mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getSecondBox().getText());
                    // eligibleToRedeem is floored and rounded to a whole number for display, so
                    // 120.7 shows as "120 crowns left".
                    tv_crown_balance_2.setText((Math.round(Math.floor(StaticData.eligibleToRedeem))) + " crowns left");
                    try {
                        tv_crown_amt_buy.setText("" + mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getSecondBox().getCrownAmount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ll_buy_tambola.setVisibility(View.GONE);
                }

            } else {
                // With the second box hidden, both purchase layouts, the upload button and the
                // survey entry are all hidden. ll_fill_survey was bound by the setUpSurveyButton
                // call just above.
                ll_buy_tambola.setVisibility(View.GONE);
                ll_buy_tambola_paytm.setVisibility(View.GONE);
                tv_btn_uploadBill.setVisibility(View.GONE);
                try {
                   ll_fill_survey.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
/*
            *setting third box of flappy game join card
            * */

            if( mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getThirdBox().getShow() ==1) {
                // The third box text is HTML, rendered through HtmlSpanner; with show not 1 the
                // ticket text is hidden.
                tv_buy_ticket.setVisibility(View.VISIBLE);
                HtmlSpanner htmlSpanner = new HtmlSpanner();
                tv_buy_ticket.setText(htmlSpanner.fromHtml((mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getThirdBox().getText())));
            } else {
                tv_buy_ticket.setVisibility(View.GONE);
            }

            // Upload bill starts HomeActivity with NEW_TASK and CLEAR_TASK. This clears the whole
            // task, so Back from there doesn't come back here.
            tv_btn_uploadBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalyticsHelper.postBRUploadBill(context);
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });

            ll_buy_tambola_paytm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before the purchase helper runs, redeem id 1541 and this activity's name are
                    // stored in the session, and StaticData.outletName is set. PurchaseGameHelper
                    // gets fixed numeric ids, a one-item JSON list and the forth box crownAmount,
                    // read at click time.
                    getSessionManager(JoinFlappyActivity.this).set_Redeem_ID("1541");
                    getSessionManager(JoinFlappyActivity.this).set_Purchase_Game_Name("JoinFlappyActivity");
                    LocalyticsHelper.postBuymorelivesPaytm(JoinFlappyActivity.this, "Birdie Rush", "Home", "Game Join");
                    LocalyticsHelper.postBuymorelivesPaytmScreen(JoinFlappyActivity.this, "Birdie Rush", "Home", "Game Join");
                    LocalyticsHelper.postBuymorelivesPaytmType(JoinFlappyActivity.this, "Birdie Rush", "Home", "Game Join");

                    StaticData.outletName = "Buy Birdie Rush Game Join";
                    new PurchaseGameHelper(JoinFlappyActivity.this, 114699, 3, "[{\"count\":1,\"id\":6652}]", "" + mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getForthBox().getCrownAmount());
                }
            });


            ll_buy_tambola.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The crown purchase goes through redeemCrowns with the second box crownAmount
                    // and option id 1541, the same id the other purchase stores in the session.
                    redeemCrowns(JoinFlappyActivity.this, mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getSecondBox().getCrownAmount(), "1541");
                }
            });
            // Runs after the box text was set, so it replaces that text with headTitle and turns
            // the box and picture back on.
            if(mdata.getFlappyData().getEligibilityCard() !=null && mdata.getFlappyData().getEligibilityCard().getShow() ==1 ) {

                // availableDays drives the validity meter and starts the days-left text: 3 days
                // with a headSubTitle of X reads "3 X".
                CommonFunctions.eligibilityCardProgressBar(context, ll_validity_meter, mdata.getFlappyData().getEligibilityCard().getAvailableDays());
                tv_days_left.setText(mdata.getFlappyData().getEligibilityCard().getAvailableDays() + " " + mdata.getFlappyData().getEligibilityCard().getHeadSubTitle());
                tv_best_score2.setText("" + mdata.getFlappyData().getEligibilityCard().getBestScoreText());
                tv_best_score2.setVisibility(View.VISIBLE);
                tv_best_score.setVisibility(View.GONE);
                ll_progress_bar.setVisibility(View.VISIBLE);

                rl_tambola_box.setVisibility(View.VISIBLE);
                iv_user_dp.setVisibility(View.VISIBLE);
                tv_tambola_box_text.setVisibility(View.VISIBLE);
                tv_tambola_box_text.setText(mdata.getFlappyData().getEligibilityCard().getHeadTitle());
                try {
                    new FacebookProfilePicHelper(context, mdata.getFlappyData().getFbId(), 200, 200, iv_user_dp, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // Without an eligibility card, the meter and the second best-score line are
                // hidden, so a card from an earlier render doesn't stay on screen.
                ll_progress_bar.setVisibility(View.GONE);
                tv_best_score2.setVisibility(View.GONE);
            }

        } else {
            // Calendar branch: hides the purchase layouts and the third box, and shows the title,
            // message, day row and picture. tv_best_score shows boxMiniText, or is hidden when
            // that text is null or empty.
            ll_buy_tambola_paytm.setVisibility(View.GONE);
            ll_buy_tambola.setVisibility(View.GONE);
            tv_buy_ticket.setVisibility(View.GONE);

            tv_calender_title.setVisibility(View.VISIBLE);
            tv_tambola_calender_msg.setVisibility(View.VISIBLE);
            ll_box_calender.setVisibility(View.VISIBLE);
            iv_user_dp.setVisibility(View.VISIBLE);
            tv_btn_uploadBill.setVisibility(View.GONE);
            tv_btn_registerNow.setVisibility(View.GONE);
            iv_fb_authButton.setVisibility(View.GONE);
            tv_login_desc.setVisibility(View.GONE);
            tv_best_score.setVisibility(View.VISIBLE);
            if(mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getBoxMiniText() == null || mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getBoxMiniText().isEmpty()){
                tv_best_score.setVisibility(View.GONE);
            } else {
                tv_best_score.setText(""+  mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getBoxMiniText());
            }
            try {
                tv_tambola_box_text.setText("" + mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getBoxText());
            } catch (Exception e) {
                e.printStackTrace();
            }

            tv_tambola_calender_msg.setText("" + mdata.getFlappyData().getCalenderBox().getMiniText());
            try {
                new FacebookProfilePicHelper(context, mdata.getFlappyData().getFbId(), 200, 200, iv_user_dp, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // dateArray positions map to the day views starting on Saturday: index 0 is Saturday,
            // 1 Sunday, up to 6 for Friday. Entries past index 6 are ignored, and a shorter array
            // leaves the remaining days as they were.
            for (int x = 0; x < mdata.getFlappyData().getCalenderBox().getDateArray().size(); x++) {
                switch (x) {
                    case 0:
                        setCalendarItemByStatus(iv_calender_sat_img,
                                tv_calender_sat_text,
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getStatus(),
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getIsToday(),
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getText());
                        break;
                    case 1:
                        setCalendarItemByStatus(iv_calender_sun_img,
                                tv_calender_sun_text,
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getStatus(),
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getIsToday(),
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getText());
                        break;
                    case 2:
                        setCalendarItemByStatus(iv_calender_mon_img,
                                tv_calender_mon_text,
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getStatus(),
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getIsToday(),
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getText());
                        break;
                    case 3:
                        setCalendarItemByStatus(iv_calender_tue_img,
                                tv_calender_tue_text,
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getStatus(),
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getIsToday(),
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getText());
                        break;
                    case 4:
                        setCalendarItemByStatus(iv_calender_wed_img,
                                tv_calender_wed_text,
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getStatus(),
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getIsToday(),
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getText());
                        break;
                    case 5:
                        setCalendarItemByStatus(iv_calender_thu_img,
                                tv_calender_thu_text,
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getStatus(),
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getIsToday(),
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getText());
                        break;
                    case 6:
                        setCalendarItemByStatus(iv_calender_fri_img,
                                tv_calender_fri_text,
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getStatus(),
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getIsToday(),
                                mdata.getFlappyData().getCalenderBox().getDateArray().get(x).getText());
                        break;
                }
            }
        }

    }
    /*
    * Join button state and countdown for the current event state
    */
    private void updateTambolaButton(final ApiTambolaData.GetTambolaData mdata, boolean isTimerStart) {

        // Renders the join button for eventState 0 (upcoming), 1 (open), 2 (live) or 3
        // (concluded). isTimerStart true starts a new countdown in states 0 and 1; the calls from
        // inside the countdown pass false, so the running timer is kept. State 2 always replaces
        // the live timer. Any other state value renders nothing but still applies the account-type
        // override at the end.
        int GRAY = Color.parseColor("#9b9b9b");
        int BLUE = Color.parseColor("#2481c8");

        LinearLayout ll_button_parent = (LinearLayout) findViewById(R.id.tambola_home_button_parent);
        LinearLayout ll_joinTambola = (LinearLayout) findViewById(R.id.ll_joinTambola);
        ImageView iv_tambola_status = (ImageView) findViewById(R.id.iv_tambola_status);
        CrownitTextView tv_tambolaButtonText1 = (CrownitTextView) findViewById(R.id.tv_tambola_button_text1);
        CrownitTextView tv_tambolaButtonText2 = (CrownitTextView) findViewById(R.id.tv_tambola_button_text2);
        CrownitTextView tv_joinTambola = (CrownitTextView) findViewById(R.id.tv_joinTambola);

        // activeIn is how long before going live the join opens. A 0 from the server is replaced
        // with 1,200,000 ms, which is 20 minutes. The value is written into mdata, so later
        // renders and the JSON passed to the game see it.
        if (mdata.getFlappyData().getActiveIn() == 0) {
            mdata.getFlappyData().setActiveIn(1200000);
        }
        switch (mdata.getFlappyData().getEventState()) {

                /*
                * game in progress
                 */
            case 2:
                try {
                    if (this.liveCountDownTimer != null) {
                        this.liveCountDownTimer.cancel();
                        this.liveCountDownTimer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // liveCountDownTimer only tracks the live game's time left into liveMilliesUpdate.
                // Any earlier one is cancelled first, so repeated renders don't leave two timers
                // writing the same field.
                liveCountDownTimer = new CountDownTimer(mdata.getFlappyData().getGameStatus().getTimeLeft(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        liveMilliesUpdate = millisUntilFinished;
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();

                iv_tambola_status.setImageResource(R.drawable.blue_dot);
                blinkAnimate(iv_tambola_status);
                String statusLive = "Play in progress";
                String liveJoinText = "Join Now";
                if (mdata.getFlappyData().getState() != null) {
                    // Custom status and button texts from the current state's entry replace the
                    // defaults only when they are non-blank after trimming.
                    if (mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getText() != null && !mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getText().trim().isEmpty()) {
                        statusLive = mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getText();
                    }
                    if (mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getBtnText() != null && !mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getBtnText().trim().isEmpty()) {
                        liveJoinText = mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getBtnText();
                    }
                }

                // With userAllowed 0 the button is grey, and the click below only posts the
                // analytics event.
                if (mdata.getFlappyData().getUserAllowed() == 0) {
                    ll_joinTambola.setBackgroundColor(GRAY);
                } else {
                    ll_joinTambola.setBackgroundColor(BLUE);
                }

                tv_joinTambola.setText(liveJoinText + "   ");
                tv_tambolaButtonText1.setText(statusLive);
                ll_joinTambola.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalyticsHelper.postTambolaJoinNowEvent(context);
                        if (mdata.getFlappyData().getUserAllowed() != 0) {
                            if (mProgress != null && mProgress.isShowing()) {
                                mProgress.dismiss();
                                mProgress = null;
                            }
                            LocalyticsHelper.postBRMMO(context);
                            // The live time left is copied from the running timer into mdata just
                            // before it is serialised, so the game screen starts from the current
                            // remaining time and not from the value first received.
                            mdata.getFlappyData().getGameStatus().setTimeLeft(liveMilliesUpdate);
                            Intent intent = new Intent(context, FlappyGameActivity.class);
                            intent.putExtra("result", new Gson().toJson(mdata));
                            startActivity(intent);
                        }

                    }
                });
                break;
                /*
                * join open: enable the button, then continue with the countdown below
                 */
            case 1:
                // Join-open state: the flag is set first so the countdown's threshold check can't
                // fire again. The button turns blue and gets a join action. With no break, control
                // then falls through to case 0, which sets the hourglass, the texts and, when
                // isTimerStart is true, the countdown.
                flagUpdatedButton = true;
                ll_joinTambola.setBackgroundColor(Color.parseColor("#2481c8"));
                ll_joinTambola.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalyticsHelper.postTambolaJoinNowEvent(context);
                        // userAllowed and eventState are read when the click happens. Before mdata
                        // is serialised for FlappyGameActivity, liveIn is overwritten with the
                        // countdown's latest remaining time.
                        if (mdata.getFlappyData().getUserAllowed() != 0 && mdata.getFlappyData().getEventState() != 0) {
                            if (mProgress != null && mProgress.isShowing()) {
                                mProgress.dismiss();
                                mProgress = null;
                            }
                            LocalyticsHelper.postBRMMO(context);
                            mdata.getFlappyData().setLiveIn(preMilliesUpdates);
                            Intent intent = new Intent(context, FlappyGameActivity.class);
                            intent.putExtra("result", new Gson().toJson(mdata));
                            startActivity(intent);
                        }

                    }
                });
                /*
                * upcoming: countdown to the live state
                 */
            case 0:
                iv_tambola_status.setImageResource(R.drawable.hourglass_blue);
                timerAnimation(iv_tambola_status);
                String timerText = "Starts in:";
                String joinText = "Join Now";

                // Texts from the state list are used here only when it holds exactly four entries,
                // one for each state 0 to 3; otherwise the Starts in and Join Now defaults stay.
                if (mdata.getFlappyData().getState() != null && mdata.getFlappyData().getState().size() == 4) {
                    if (mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getText() != null && !mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getText().trim().isEmpty()) {
                        timerText = mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getText();
                    }

                    if (mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getBtnText() != null && !mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getBtnText().trim().isEmpty()) {
                        joinText = mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getBtnText();
                    }

                }

                // The button is grey in the upcoming state or when the user isn't allowed. In
                // state 1 with userAllowed not 0, the blue set in case 1 stays.
                if (mdata.getFlappyData().getEventState() == 0) {
                    ll_joinTambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
                }
                if (mdata.getFlappyData().getUserAllowed() == 0) {
                    ll_joinTambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
                }

                tv_joinTambola.setText(joinText + "   ");
                tv_tambolaButtonText1.setText(timerText);
                if (isTimerStart) {
                    try {
                        if (this.countDownTimer != null) {
                            this.countDownTimer.cancel();
                            this.countDownTimer = null;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Counts liveIn down once a second. Each tick stores the remainder and shows
                    // it as HH : MM : SS. When the remainder first drops to activeIn or below, the
                    // tick moves the event to state 1 and re-renders the button and box without
                    // restarting this timer. onFinish moves the event to state 2 and re-renders
                    // again, which starts liveCountDownTimer from the game status timeLeft.
                    countDownTimer = new CountDownTimer(mdata.getFlappyData().getLiveIn(), 1000) {
                        public void onTick(long millisUntilFinished) {

                            preMilliesUpdates = millisUntilFinished;
                            // For 3,725,000 ms: seconds = 3725 % 60 = 5, minutes = 62 % 60 = 2,
                            // hours = (3,725,000 − 120,000 − 5,000) / 3,600,000 = 1, shown as 01 :
                            // 02 : 05 after zero padding. Hours aren't wrapped, so 100 hours shows
                            // as 100.
                            int seconds = (int) (millisUntilFinished / 1000) % 60;
                            int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                            int hours = (int) ((millisUntilFinished - (1000 * 60 * minutes) - (1000 * seconds)) / (1000 * 60 * 60));
                            String timerSec = "" + seconds;
                            String timerMin = "" + minutes;
                            String timerHour = "" + hours;
                            if (seconds < 10)
                                timerSec = "0" + seconds;
                            if (minutes < 10)
                                timerMin = "0" + minutes;
                            if (hours < 10)
                                timerHour = "0" + hours;
                            tv_tambolaButtonText2.setVisibility(View.VISIBLE);

                            tv_tambolaButtonText2.setText(timerHour + " : " + timerMin + " : " + timerSec);
                            // With activeIn 1,200,000 and liveIn 3,600,000, this fires on the
                            // first tick at or below 20 minutes left, about 40 minutes after the
                            // timer starts. If liveIn is already below activeIn in state 0, it
                            // fires on the first tick.
                            if (preMilliesUpdates <= mdata.getFlappyData().getActiveIn() && !flagUpdatedButton) {
                                flagUpdatedButton = true;
                                mdata.getFlappyData().setEventState(1);
                                updateTambolaButton(mdata, false);
                                updateTambolaBox(mdata);
                            }
                        }

                        public void onFinish() {

                            // At zero the timer text is hidden but keeps its space (INVISIBLE),
                            // and the live state takes over the button.
                            tv_tambolaButtonText2.setVisibility(View.INVISIBLE);
                            mdata.getFlappyData().setEventState(2);
                            updateTambolaButton(mdata, false);

                        }
                    }.start();
                }
                break;
            case 3:
                // Concluded: a red blinking dot, red status text, and a grey button with its click
                // listener removed. No timer is started or cancelled in this state.
                iv_tambola_status.setImageResource(R.drawable.circle_red);
                blinkAnimate(iv_tambola_status);
                String statusLocked = "Game Concluded";
                String textLocked = "Join Now";
                if (mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getText() != null && !mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getText().trim().isEmpty()) {
                    statusLocked = mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getText();
                }

                if (mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getBtnText() != null && !mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getBtnText().trim().isEmpty()) {
                    textLocked = mdata.getFlappyData().getState().get(mdata.getFlappyData().getEventState()).getBtnText();
                }

                tv_joinTambola.setText(textLocked + "   ");
                tv_tambolaButtonText1.setText(statusLocked);
                tv_tambolaButtonText1.setTextColor(Color.parseColor("#E50000"));
                ll_joinTambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
                ll_joinTambola.setOnClickListener(null);
                break;
        }
        // This runs after every state, so for guests (type 0) and type 3 accounts it overrides the
        // blue colour and listeners set in cases 1 and 2.
        if (getSessionManager(JoinFlappyActivity.this).getUserAccountType() == 0
                || getSessionManager(JoinFlappyActivity.this).getUserAccountType() == 3) {
            ll_joinTambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
            ll_joinTambola.setOnClickListener(null);
        }

    }

    /**
     * Runs R.anim.rotate with a 3000 ms start offset and restarts the same Animation from
     * onAnimationEnd. Because the offset stays on the Animation, the hourglass keeps rotating with
     * a 3 s pause before each turn, until another animation replaces it on the view.
     */
    private void timerAnimation(final View view) {

        Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        startAnimation.setStartOffset(3000);
        startAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        view.startAnimation(startAnimation);
    }

    /*
    * Practice button; before the live state a timer keeps the time left until live up to date
    *
     */
    private void updateTambolaPracticeButton(final ApiTambolaData.GetTambolaData mdata) {
        // Before the live state (eventState 0 or 1), a timer counts liveIn down and writes each
        // tick back into mdata, so the JSON passed to PracticeFlappyActivity carries the current
        // time until live. The join countdown, which FlappyData starts right after this, reads
        // getLiveIn and so starts from this same decreasing value. In states 2 and 3 no timer
        // runs, and liveIn stays as received.
        if(mdata.getFlappyData().getEventState() < 2) {
            try {
                if (this.practiceTimer != null) {
                    this.practiceTimer.cancel();
                    this.practiceTimer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            practiceTimer = new CountDownTimer(mdata.getFlappyData().getLiveIn(), 1000) {
                public void onTick(long millisUntilFinished) {
                    mdata.getFlappyData().setLiveIn(millisUntilFinished);

                }

                public void onFinish() {

                }
            }.start();
        }
        LinearLayout ll_joinTambola = (LinearLayout) findViewById(R.id.ll_practice_joinFlappy);
        CrownitTextView tv_tambolaButtonText1 = (CrownitTextView) findViewById(R.id.tv_practice_button_text1);
        CrownitTextView tv_joinTambola = (CrownitTextView) findViewById(R.id.tv_practice_joinFlappy);
        // This method puts no condition on the practice click: unlike the join button, it isn't
        // greyed by state, userAllowed or account type.
        ll_joinTambola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                    mProgress = null;
                }
                LocalyticsHelper.postBRPractice("BRHome",context);

                Intent intent = new Intent(context, PracticeFlappyActivity.class);
                intent.putExtra("result", new Gson().toJson(mdata));
                startActivity(intent);

            }
        });
    }

    /*
    * Prizes card
*/
    private void updateTambolaPrizes(final ApiTambolaData.GetTambolaData mdata) {

        // Hides the card and header for an empty prize list and shows them otherwise. Rows are
        // cleared with removeAllViews before being added again, so the refetch after a redemption
        // doesn't duplicate them. Each row is inflated from item_tambola_prizes without a parent
        // and filled from one TambolaCombination.
        CardView prizesCard = (CardView) findViewById(R.id.cv_prizes);
        LinearLayout prizesList = (LinearLayout) findViewById(R.id.ll_prizes);
        CrownitTextView prizesHeader = (CrownitTextView) findViewById(R.id.tv_rules_header);
        LayoutInflater inflater = LayoutInflater.from(context);
        if(mdata.getFlappyData().getPrize().getPrizes().size()==0){
            prizesCard.setVisibility(View.GONE);
            prizesHeader.setVisibility(View.GONE);
        }
        else {
            prizesCard.setVisibility(View.VISIBLE);
            prizesHeader.setVisibility(View.VISIBLE);
        }
        prizesHeader.setText(""+mdata.getFlappyData().getPrize().getHeader());
        prizesList.removeAllViews();
        for (int i = 0; i < mdata.getFlappyData().getPrize().getPrizes().size(); i++) {
            TambolaCombination combinationItem = mdata.getFlappyData().getPrize().getPrizes().get(i);
            View rowView = inflater.inflate(R.layout.item_tambola_prizes, null);
            ImageView iv_comb_img = (ImageView) rowView.findViewById(R.id.iv_comb_img);
            ImageView iv_prize = (ImageView) rowView.findViewById(R.id.iv_prize);
            TextView tv_prize_name = (CrownitTextView) rowView.findViewById(R.id.tv_prize_name);
            TextView tv_con_name = (CrownitTextView) rowView.findViewById(R.id.tv_con_name);
            TextView tv_con_description = (CrownitTextView) rowView.findViewById(R.id.tv_con_description);
            TextView tv_num_of_prizes = (CrownitTextView) rowView.findViewById(R.id.tv_num_of_prizes);


            iv_comb_img.setVisibility(View.GONE);
            tv_con_name.setText("" + combinationItem.getHeading());
            // The count suffix appears only above 1: a prizeCount of 3 reads " x 3", while 1
            // leaves the inflated text.
            if (combinationItem.getPrizeCount() > 1) {
                String prizeCount = " x " + combinationItem.getPrizeCount();
                tv_num_of_prizes.setText(prizeCount);
            }
            tv_con_description.setText("" + combinationItem.getDescription());
            // A null or empty gift name leaves the prize name view as it was inflated.
            if (combinationItem.getGiftName() != null && !combinationItem.getGiftName().equalsIgnoreCase("")) {
                tv_prize_name.setText("" + combinationItem.getGiftName());
            }
            try {
                if (combinationItem.getRuleImage() == null || combinationItem.getRuleImage().isEmpty()) {
                    iv_comb_img.setVisibility(View.GONE);
                } else {
                    iv_comb_img.setVisibility(View.GONE);
                    Picasso.with(context).load(combinationItem.getRuleImage()).placeholder(R.drawable.default_rule).into(iv_comb_img);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Picasso shows default_prize until the gift image loads. The try keeps a failing
                // load call from stopping the rows that follow.
                Picasso.with(context).load(combinationItem.getGiftImage()).placeholder(R.drawable.default_prize).into(iv_prize);
            } catch (Exception e) {
                e.printStackTrace();
            }

            prizesList.addView(rowView);
        }

    }

    /**
     * Fills one calendar day. isToday 1 colours the label #ed1c50, otherwise #555555. status 0 to
     * 3 picks calender1, calender2, calender3_pink and calender4; any other value, including
     * negative ones, gets calender5. It holds no state of its own and works only on the views
     * passed in.
     */
    public void setCalendarItemByStatus(ImageView calImg, CrownitTextView calText, int status, int isToday, String statusText) {


        calText.setText("" + statusText);

        if (isToday == 1) {
            calText.setTextColor(Color.parseColor("#ed1c50"));
        } else {
            calText.setTextColor(Color.parseColor("#555555"));
        }

        switch (status) {
            case 0:
                calImg.setImageResource(R.drawable.calender1);
                break;
            case 1:
                calImg.setImageResource(R.drawable.calender2);
                break;
            case 2:
                calImg.setImageResource(R.drawable.calender3_pink);
                break;
            case 3:
                calImg.setImageResource(R.drawable.calender4);
                break;
            default:
                calImg.setImageResource(R.drawable.calender5);
                break;
        }
    }

    /**
     * Field copy of the survey promotions. setUpDataInSurveyButton declares a local variable with
     * the same name, and its click listener uses that local.
     */
    private ApiPromotionModel.HomePromotions homepromo;
    private List<TablePromotions> eFlyers;
    private TablePromotions tambola_full_screen;
    private Target loadtarget;
    /**
     * Survey views, null until setUpSurveyButton binds them. setUpDataInSurveyButton and the
     * hidden-second-box path in updateTambolaBox use them.
     */
    ImageView iv_survey;
    LinearLayout ll_fill_survey;
    CrownitTextView tv_survey_head;
    CrownitTextView tv_survey_desc;

    /**
     * Shows or hides the survey entry based on a promotions response. Code 0 hides it. Code 1 with
     * at least one promotion shows it with the first promotion's title and description, using Play
     * for Free! and Answer a few Questions when either is null or empty. Code 1 with no promotions
     * hides it, and other codes change nothing. If setUpSurveyButton hasn't run yet, the views are
     * null and the catch swallows the exception.
     */
    public void setUpDataInSurveyButton(String result) {
        try {

            ApiPromotionModel.HomePromotions homepromo = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
            switch (homepromo.getResponseCode()) {
                case 0:
                    ll_fill_survey.setVisibility(View.GONE);
                    break;
                case 1:
                    if (homepromo.getPromotions().size() > 0) {
                        ll_fill_survey.setVisibility(View.VISIBLE);
                        if (homepromo.getPromotions().get(0).getTitle() != null
                                && !homepromo.getPromotions().get(0).getTitle().equalsIgnoreCase("")) {
                            tv_survey_head.setText("" + homepromo.getPromotions().get(0).getTitle());
                        } else {
                            tv_survey_head.setText("Play for Free!");
                        }
                        if (homepromo.getPromotions().get(0).getDescription() != null && !homepromo.getPromotions().get(0).getDescription().equalsIgnoreCase("")) {
                            tv_survey_desc.setText("" + homepromo.getPromotions().get(0).getDescription());
                        } else {
                            tv_survey_desc.setText("Answer a few Questions");
                        }
                        ll_fill_survey.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // A click records the mini-survey screen and id in StaticData
                                    // before PromoClickHelper handles the first promotion.
                                    if ((homepromo != null) && (homepromo.getPromotions().size() != 0)) {
                                        LocalyticsHelper.postMiniSurvey(context, "survey_flappy_home");
                                        StaticData.fromMiniSurvey = true;
                                        StaticData.miniSurveyScreen = "survey_flappy_home";
                                        StaticData.miniSurveyID = "1850";
                                        new PromoClickHelper(context, homepromo.getPromotions().get(0), "", false);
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

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the redemption response started by initiateRedeemption. If the activity is
     * finishing, it returns at once and leaves the dialog as it is. Otherwise the dialog is
     * dismissed, and a result that is null or the text "null" stops there. Code 0, or code 1 with
     * isDone 0, shows the server's error message in a toast.
     */
    NetworkInterface callBackRedemptionHistory = new NetworkInterface() {
        @Override
        public void callback(String result) {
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
            if (result != null && !result.equals("null")) {
                try {
                    ApiRedemptionModel.DoRedemption redemptionResultApi = gson.fromJson(result, ApiRedemptionModel.DoRedemption.class);
                    switch (redemptionResultApi.getResponseCode()) {
                        case 0:
                            Toast.makeText(context, redemptionResultApi.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            if (redemptionResultApi.getIsDone() == 0) {
                                Toast.makeText(context, redemptionResultApi.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // Confirmed redemption: the spent crowns are subtracted from both
                                // StaticData totals, then the data is refetched so the cards
                                // redraw with the new balances. totalCrown "500" with crownAmount
                                // 50 gives "450". A non-numeric totalCrown makes parseInt throw,
                                // and the catch then skips the eligibleToRedeem update and the
                                // refetch.
                                StaticData.totalCrown = "" + (Integer.parseInt(StaticData.totalCrown) - crownAmount);
                                StaticData.eligibleToRedeem = StaticData.eligibleToRedeem - crownAmount;
                                new FlappyDataHelper(context).getFlappyData();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds the four survey view fields and sets the button background. It changes no visibility
     * or text; setUpDataInSurveyButton and updateTambolaBox decide those and need this binding
     * first.
     */
    public void setUpSurveyButton() {
        iv_survey = (ImageView) findViewById(R.id.iv_survey);
        ll_fill_survey = (LinearLayout) findViewById(R.id.ll_fill_survey);
        tv_survey_head = (CrownitTextView) findViewById(R.id.tv_survey_head);
        tv_survey_desc = (CrownitTextView) findViewById(R.id.tv_survey_desc);
        ll_fill_survey.setBackgroundResource(R.drawable.round_bluelight_button);
    }

    /*
    * Score card: game ended box, top scorer, the user's score and the play again purchase options
     */
    public void setUpScoreCard(final ApiTambolaData.GetTambolaData mdata) {

        // Fills the score card from newCardModel: a game-ended box, the top scorer row, the user's
        // row and a play-again row with crown and ll_buy_quiz_paytm purchases. Colours,
        // backgrounds and click listeners are set on every call, whatever the data. Each part has
        // its own show flag of 1; getTop_score_view controls the whole card, and a null top_score
        // leaves the inner rows as they were.
        ImageView iv_top_scorer = (ImageView) findViewById(R.id.iv_top_scorer);
        ImageView iv_trophy = (ImageView) findViewById(R.id.iv_trophy);
        ImageView iv_your_img = (ImageView) findViewById(R.id.iv_your_img);
        TextView tv_out_of = (CrownitTextView) findViewById(R.id.tv_out_of);
        TextView tv_top_scorer_name = (CrownitTextView) findViewById(R.id.tv_top_scorer_name);
        CrownitTextView tv_top_previous_score = (CrownitTextView) findViewById(R.id.tv_top_previous_score);
        TextView tv_top_score = (CrownitTextView) findViewById(R.id.tv_top_score);
        TextView tv_user_name = (CrownitTextView) findViewById(R.id.tv_user_name);
        TextView tv_your_rank = (CrownitTextView) findViewById(R.id.tv_your_rank);
        CrownitTextView tv_your_previous_score = (CrownitTextView) findViewById(R.id.tv_your_previous_score);
        CrownitTextView tv_play_again_txt = (CrownitTextView) findViewById(R.id.tv_play_again_txt);
        TextView tv_crown_count = (CrownitTextView) findViewById(R.id.tv_crown_amt);
        TextView tv_crown_redeem_txt = (CrownitTextView) findViewById(R.id.tv_crown_redeem_txt);
        TextView tv_paytm_amt = (CrownitTextView) findViewById(R.id.tv_paytm_amt);
        TextView tv_paytm_redeem_txt = (CrownitTextView) findViewById(R.id.tv_paytm_redeem_txt);
        CrownitTextView tv_top_rank = (CrownitTextView) findViewById(R.id.tv_top_rank);
        TextView tv_yourscore = (CrownitTextView) findViewById(R.id.tv_yourscore);
        TextView tv_gameend_heading = (CrownitTextView) findViewById(R.id.tv_gameend_heading);
        TextView tv_gameend_description = (CrownitTextView) findViewById(R.id.tv_gameend_description);
        CardView cv_quiz_button = (CardView) findViewById(R.id.cv_quiz_button);
        LinearLayout ll_gameend = (LinearLayout) findViewById(R.id.ll_gameend);
        LinearLayout ll_top_score = (LinearLayout) findViewById(R.id.ll_top_score);
        LinearLayout ll_your_score = (LinearLayout) findViewById(R.id.ll_your_score);
        LinearLayout ll_buy_quiz = (LinearLayout) findViewById(R.id.ll_buy_quiz);
        LinearLayout ll_buy_quiz_paytm = (LinearLayout) findViewById(R.id.ll_buy_quiz_paytm);
        LinearLayout ll_buy_quiz_parent = (LinearLayout) findViewById(R.id.ll_buy_quiz_parent);
        LinearLayout ll_cqs_main = (LinearLayout) findViewById(R.id.ll_cqs_main);
        LinearLayout ll_score_share=(LinearLayout)findViewById(R.id.ll_score_share);
        TextView tv_crown_balance=(CrownitTextView)findViewById(R.id.tv_crown_balance);
        TextView tv_redeem_crowns_user=(CrownitTextView)findViewById(R.id.tv_redeem_crowns_user);
        ImageView iv_redeem_crowns_user=(ImageView)findViewById(R.id.iv_redeem_crowns_user);

        ll_your_score.setBackgroundResource(R.drawable.bg_blue_bottom_round_flappy);

        tv_user_name.setTextColor(Color.parseColor("#2481c8"));
        tv_top_scorer_name.setTextColor(Color.parseColor("#2481c8"));

        tv_paytm_redeem_txt.setTextColor(Color.parseColor("#2481c8"));
        final TambolaData.TableNewCardModel mCardModel = mdata.getFlappyData().getNewCardModel();
        // Whether the share button shows depends on the session's flappy share details, not on
        // this response.
        if(sessionManager.getflappyShareDetails()!=null && sessionManager.getflappyShareDetails().isShare()){
            ll_score_share.setVisibility(View.VISIBLE);
        }
        else {
            ll_score_share.setVisibility(View.GONE);
        }
        tv_top_previous_score.setBackgroundColor(Color.parseColor("#D1EAFC"));
        tv_top_previous_score.setTextColor(Color.parseColor("#2481c8"));
        ll_score_share.setBackgroundResource(R.drawable.round_flappy_button);
        // Passes the user's rank and score to ShareGamesWinnerTemplateDialog with idTextToShow 4
        // and gameType 2. It is shown through the platform fragment manager, not the support
        // manager used for the eflyer dialog.
        ll_score_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ShareGamesWinnerTemplateDialog shareWinnerDialogFragment = new ShareGamesWinnerTemplateDialog();
                    Bundle args = new Bundle();
                    args.putInt("idTextToShow",4);

                    args.putInt("gameType",2);
                    args.putString("rank", "" + mCardModel.getTop_score().getUser_score_card().getUserRank() );
                    args.putString("score", "" + mCardModel.getTop_score().getUser_score_card().getScore());

                    args.putString("userFbId", getSessionManager(JoinFlappyActivity.this).getFbId());
                    args.putString("screen", "Game home");
                    shareWinnerDialogFragment.setArguments(args);
                    shareWinnerDialogFragment.show(((Activity)context).getFragmentManager(), "ShareWinnerTemplateDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ll_cqs_main.setBackgroundResource(R.drawable.round_blue_bg_white);
        ll_buy_quiz.setBackgroundResource(R.drawable.round_bluelight_button);
        ll_buy_quiz_paytm.setBackgroundResource(R.drawable.round_flappy_patym_button);
        tv_paytm_redeem_txt.setTextColor(Color.parseColor("#2480c7"));
        // The ll_buy_quiz_paytm play-again purchase stores redeem id 1497 and uses a different
        // item in its JSON list than the join purchase. The amount is the play-again paytmAmount,
        // read at click time.
        ll_buy_quiz_paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSessionManager(JoinFlappyActivity.this).set_Redeem_ID("1497");
                LocalyticsHelper.postBuymorelivesPaytm(JoinFlappyActivity.this, "Birdie Rush", "Home", "Game Life");
                LocalyticsHelper.postBuymorelivesPaytmScreen(JoinFlappyActivity.this, "Birdie Rush", "Home", "Game Life");
                LocalyticsHelper.postBuymorelivesPaytmType(JoinFlappyActivity.this, "Birdie Rush", "Home", "Game Life");
                getSessionManager(JoinFlappyActivity.this).set_Purchase_Game_Name("JoinFlappyActivity");

                StaticData.outletName = "Buy Birdie Rush Game Life";
                new PurchaseGameHelper(JoinFlappyActivity.this, 114699, 3, "[{\"count\":1,\"id\":6655}]"
                        , "" + mCardModel.getTop_score().getPlay_agin_card().getPaytmAmount());

            }
        });
        // The crown play-again uses the same redemption path as the join crown purchase, with
        // option id 1497 and the play-again crownAmount.
        ll_buy_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemCrowns(JoinFlappyActivity.this, mCardModel.getTop_score().getPlay_agin_card().getCrownAmount(), "1497");
                LocalyticsHelper.postBRPlayAgain(JoinFlappyActivity.this,"BR Home");
            }
        });


        if (mCardModel.getGame_ended_view() == 1) {
            ll_gameend.setVisibility(View.VISIBLE);
            tv_gameend_heading.setText("" + mCardModel.getGame_ended().getFirstHeading());
            tv_gameend_description.setText("" + mCardModel.getGame_ended().getBoxText());

        } else {
            ll_gameend.setVisibility(View.GONE);
        }
        if (mCardModel.getTop_score_view() == 1) {
            cv_quiz_button.setVisibility(View.VISIBLE);
            if(mCardModel.getTop_score() != null) {
                // Top scorer row. When neither the user's row nor the play-again row is shown, it
                // switches to a trophy layout: black name text, grey score, no rank, and the
                // miniText line in tv_top_previous_score.
                if (mCardModel.getTop_score().getTop_score_card().getShow() == 1) {
                    if (mCardModel.getTop_score().getTop_score_card().getText() != null && !mCardModel.getTop_score().getTop_score_card().getText().equalsIgnoreCase(""))
                        tv_top_scorer_name.setText("" + mCardModel.getTop_score().getTop_score_card().getText());
                    else
                        tv_top_scorer_name.setText("");
                    tv_top_score.setText("" + mCardModel.getTop_score().getTop_score_card().getScore());
                    tv_top_rank.setText("" + mCardModel.getTop_score().getTop_score_card().getRank());
                    tv_top_previous_score.setText("" + mCardModel.getTop_score().getTop_score_card().getText());
                    tv_top_previous_score.setVisibility(View.GONE);
                    new FacebookProfilePicHelper(context, mCardModel.getTop_score().getTop_score_card().getFbId(), 200, 200, iv_top_scorer, 1);
                    iv_top_scorer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ProfileHelper profileHelper = new ProfileHelper(context, mCardModel.getTop_score().getTop_score_card().getFbId());
                        }
                    });
                    ll_top_score.setVisibility(View.VISIBLE);
                    if (mCardModel.getTop_score().getUser_score_card().getShow() == 0 && mCardModel.getTop_score().getPlay_agin_card().getShow() == 0) {
                        tv_top_scorer_name.setTextColor(Color.parseColor("#000000"));
                        tv_top_rank.setVisibility(View.GONE);
                        iv_trophy.setVisibility(View.VISIBLE);
                        tv_top_scorer_name.setText(mCardModel.getTop_score().getTop_score_card().getText() + " ");
                        tv_top_score.setTextColor(Color.parseColor("#C2C2C2"));
                        tv_top_previous_score.setText("" + mCardModel.getTop_score().getTop_score_card().getMiniText());
                        tv_top_previous_score.setVisibility(View.VISIBLE);
                    } else {

                        tv_top_rank.setVisibility(View.VISIBLE);
                        tv_top_previous_score.setVisibility(View.GONE);
                        iv_trophy.setVisibility(View.GONE);
                    }
                } else
                    ll_top_score.setVisibility(View.GONE);


                if (mCardModel.getTop_score().getUser_score_card().getShow() == 1) {
                    tv_user_name.setText("" + mCardModel.getTop_score().getUser_score_card().getText());
                    tv_yourscore.setText("" + mCardModel.getTop_score().getUser_score_card().getScore());
                    tv_your_rank.setText("" + mCardModel.getTop_score().getUser_score_card().getRank());


                    if ((mCardModel.getTop_score().getUser_score_card().getMiniText() != null) && !(mCardModel.getTop_score().getUser_score_card().getMiniText().equalsIgnoreCase(""))) {
                        tv_your_previous_score.setText("" + mCardModel.getTop_score().getUser_score_card().getMiniText());
                        tv_your_previous_score.setVisibility(View.VISIBLE);
                    } else {
                        tv_your_previous_score.setVisibility(View.GONE);
                    }
                    // The total player count follows the words "out of", so 250 reads out of 250.
                    tv_out_of.setText("out of " + mCardModel.getTotalPlayerCount());
                    new FacebookProfilePicHelper(context, mCardModel.getTop_score().getUser_score_card().getFbId(), 200, 200, iv_your_img, 1);
                    ll_your_score.setVisibility(View.VISIBLE);
                    iv_your_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ProfileHelper profileHelper = new ProfileHelper(context, mCardModel.getTop_score().getUser_score_card().getFbId());
                        }
                    });
                } else
                    ll_your_score.setVisibility(View.GONE);


                if (mCardModel.getTop_score().getPlay_agin_card().getShow() == 1) {
                    tv_play_again_txt.setText("" + mCardModel.getTop_score().getPlay_agin_card().getMiniText());
                    tv_crown_count.setText("" + mCardModel.getTop_score().getPlay_agin_card().getCrownAmount());
                    tv_crown_redeem_txt.setText("" + mCardModel.getTop_score().getPlay_agin_card().getBtnText());
                    tv_paytm_amt.setText(getString(R.string.rupee_symbol) + " " + mCardModel.getTop_score().getPlay_agin_card().getPaytmAmount());

                    // Same floor-and-round display as the top box, so 120.7 crowns reads "120
                    // crowns left".
                    tv_crown_balance.setText((Math.round(Math.floor(StaticData.eligibleToRedeem))) + " crowns left");
                    tv_redeem_crowns_user.setText("" + mCardModel.getTop_score().getPlay_agin_card().getRedeemText());
                    new FacebookProfilePicHelper(context, mCardModel.getTop_score().getUser_score_card().getFbId(), 200, 200, iv_redeem_crowns_user, 1);
                    tv_paytm_redeem_txt.setText("" + mCardModel.getTop_score().getPlay_agin_card().getBtnTextPaytm());

                    tv_play_again_txt.setVisibility(View.VISIBLE);
                    ll_buy_quiz_parent.setVisibility(View.VISIBLE);
                    // The ll_buy_quiz_paytm option and its three impression events depend on
                    // showPaytm being 1.
                    if(mCardModel.getTop_score().getPlay_agin_card().getShowPaytm()==1) {
                        ll_buy_quiz_paytm.setVisibility(View.VISIBLE);
                        LocalyticsHelper.postPaytmImpression(this, "Birdie Rush", "Home", "Game Life");
                        LocalyticsHelper.postPaytmImpressionScreen(this, "Birdie Rush", "Home", "Game Life");
                        LocalyticsHelper.postPaytmImpressionType(this, "Birdie Rush", "Home", "Game Life");
                    }
                    else
                        ll_buy_quiz_paytm.setVisibility(View.GONE);
                    // Each render that shows the play-again row requests the survey for
                    // survey_flappy_home through SurveyApiHelper with type 4.
                    SurveyApiHelper surveyHelper = new SurveyApiHelper(context, 4, null, null);
                    surveyHelper.makeCalltoGetSurvey("survey_flappy_home", "");
                } else {
                    tv_play_again_txt.setVisibility(View.GONE);
                    ll_buy_quiz_parent.setVisibility(View.GONE);
                }
            }}else
            cv_quiz_button.setVisibility(View.GONE);

    }

    /**
     * Loads one interstitial per activity instance when the session's flappy-home interstitial
     * switch is 1. The ad is shown as soon as it loads and the event is logged; a failed load
     * clears the stored ad. interstitialRequested is set before the request, so a failed load
     * isn't retried while this instance lives.
     */
    private void showGoogleAdsInterstitial() {
        if (sessionManager.getAdFlappyHomeInterstitialON() == 1 && !interstitialRequested) {
            interstitialRequested = true;
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            setInterstitialAd(JoinFlappyActivity.this,interstitialAd);
                            getInterstitialAd(JoinFlappyActivity.this).show(JoinFlappyActivity.this);
                            LocalyticsHelper.postThirdPartyAdEvent("Interstitial", "FlappyHome", context);
                            getTag(JoinFlappyActivity.this);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            getTag(JoinFlappyActivity.this);
                            loadAdError.toString();
                            setInterstitialAd(JoinFlappyActivity.this,null);
                        }
                    });
        }
    }


    /**
     * Starts a crown redemption. It records the amount for the callback, shows a non-cancelable
     * dialog, and posts redeemOptionId with the redeemData array from createRedeemDataJson, using
     * headers from apiHeaderCall, which a supertype provides. RedemptionApis runs with type 3 and
     * reports to callBackRedemptionHistory. When offline, the dialog closes with no message and
     * crownAmount keeps the new value.
     */
    private void initiateRedeemption(int amount, String id) {
        this.crownAmount = amount;
        progressDialog = ProgressDialog.show(context, "", "Please wait", true);
        progressDialog.setCancelable(false);
        Map<String, String> m = new HashMap<>();
        m.put("redeemOptionId", id);
        m.put("redeemData", "" + createRedeemDataJson(amount));
        ConnectionDetector cd = ConnectionDetector.getInstance(context);
        if(cd.isConnectingToInternet()) {
            new RedemptionApis(m, apiHeaderCall()).execute(3, callBackRedemptionHistory);
        } else {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows a title-less dialog with a transparent window asking the user to switch off developer
     * options, the same setting onResume reads into isDopOn. Grant Access opens the system
     * Settings screen and dismisses the dialog, which is also dismissed if starting Settings
     * throws. Not now only dismisses it.
     */
    private void launchSettingsDialogs() {

        try {
            final Dialog alert = new Dialog(context);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.dialog_settings_permission);
            alert.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            alert.show();
            TextView tv_addto_calender = (TextView) alert.findViewById(R.id.tv_addto_calender);
            TextView tv_not_now = (TextView) alert.findViewById(R.id.tv_not_now);
            TextView tv_permission_text = (TextView) alert.findViewById(R.id.tv_permission_text);

            tv_permission_text.setText("Please switch off your 'Developer Options' mode in your phone settings to play the game.");
            tv_addto_calender.setText("Grant Access");
            tv_addto_calender.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);

                        alert.dismiss();
                    } catch (Exception e) {
                        alert.dismiss();
                        e.printStackTrace();
                    }

                }
            });

            tv_not_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   alert.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public static accessors reach private members through an explicit activity instance; the
     * interstitial load callbacks use this setter and the matching getter.
     */
    public static void setInterstitialAd(JoinFlappyActivity activity, InterstitialAd mInterstitialAd)
    {
        activity.mInterstitialAd=mInterstitialAd;
    }
    public static InterstitialAd getInterstitialAd(JoinFlappyActivity activity)
    {
        return activity.mInterstitialAd;
    }
    public static String getTag(JoinFlappyActivity mActivity)
    {
        return mActivity.TAG;
    }

    /**
     * Starts a redemption on the given activity. The call must come from the UI thread, because
     * initiateRedeemption shows a ProgressDialog.
     */
    public static void redeemCrowns(JoinFlappyActivity activity, int amount, String id)
    {
        activity.initiateRedeemption( amount,  id);
    }

    /**
     * Re-renders the top box of the given activity from the data passed in, using the same branch
     * rules as the first render.
     */
    public static void refreshTambolaBox(JoinFlappyActivity activity, ApiTambolaData.GetTambolaData mdata)
    {
        activity.updateTambolaBox(mdata);
    }


    public static SessionManager getSessionManager(JoinFlappyActivity activity)
    {
        return activity.sessionManager;
    }

    public static AdView getAdViewJoinFlappy(JoinFlappyActivity activity)
    {
        return activity.adView_join_flappy;
    }

    /**
     * In states 0 and 1, pass isTimerStart false to redraw the button and keep the running
     * countdown; true cancels it and starts a new one from liveIn. State 2 replaces the live timer
     * either way.
     */
    public static void refreshTambolaButton(JoinFlappyActivity activity, ApiTambolaData.GetTambolaData mData, boolean isTimerStart) {
        activity.updateTambolaButton(mData, isTimerStart);
    }
}
