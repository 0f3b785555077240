/*
 * Drives the screen for joining a tambola event. onCreate shows a blocking loading dialog, may
 * load a full-screen ad and requests the event data. tambolaData parses that JSON and then either
 * joins automatically or draws the header, the join button with its countdown, the box or calendar
 * area, prizes, rules, friends and a banner. The parsed data object is shared state: the countdown
 * changes its event state from pre to live and redraws the button, and click listeners read it
 * when tapped. Crown redemption goes through initiateRedeemption and callBackRedemptionHistory,
 * which reloads the data on success. startTambolaGame hands a join result to TambolaGameActivity
 * and closes this screen.
 */
package com.syberia.crownit;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.syberia.apis.RedemptionApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.InterstitialEFlyerAddDialogFragment;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.ProfileHelper;
import com.syberia.helpers.PurchaseGameHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.TambolaDataHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.ApiRedemptionModel;
import com.syberia.models.TableLoginData;
import com.syberia.models.TablePromotions;
import com.syberia.models.TambolaModels.ApiTambolaData;
import com.syberia.models.TambolaModels.ApiTambolaFriends;
import com.syberia.models.TambolaModels.TambolaCombination;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.FacebookProfilePicHelper;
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

/**
 * Implements the three TambolaDataHelper callback interfaces. Their string results are handled by
 * the overrides tambolaData (event data), tambolaPlayingFriends (friends card) and
 * startTambolaGame (moving on to the game). gson, sessionManager and apiHeaderCall are inherited
 * from BaseActivity.
 */
public class JoinTambolaActivity extends BaseActivity implements TambolaDataHelper.TambolaData,
        TambolaDataHelper.TambolaPlayingFriends, TambolaDataHelper.StartTambolaGame {

    private String TAG = JoinTambolaActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate. The helpers, dialogs and the cast to Activity in
     * callBackRedemptionHistory all rely on it being the activity itself, not the application
     * context.
     */
    Context context;
    /**
     * Becomes true once the pre-game (state 1) button setup has run. The countdown's onTick checks
     * it, so the switch from state 0 to state 1 happens at most once per screen; it is already
     * true when the screen opens in state 1.
     */
    boolean flagUpdatedButton = false;
    /**
     * The only countdown for the join button. updateTambolaButton cancels the old timer before
     * creating a new one and onDestroy cancels it, so two timers never write to the same views and
     * no tick touches a destroyed screen.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Static and shared with other instances. startTambolaGame and tambolaData both clear it
     * to null.
     */
    public static ProgressDialog mProgress;
    /**
     * Facebook callback manager created in onCreate. It is also published through
     * StaticData.callbackManager, which is the copy onActivityResult forwards to.
     */
    private CallbackManager callbackManager;
    /**
     * Holds the interstitial once it loads. It is shown immediately in onAdLoaded and reset to
     * null when loading fails.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Time captured once in onCreate. Both Friday push checks read this snapshot, so a screen left
     * open across 15:00 still uses its opening time.
     */
    Calendar calendar;
    private SimpleTarget target;
    private Target loadtarget;
    private AdView adView_join_tambola;
    /**
     * Wait dialog for a crown redemption request. initiateRedeemption creates it. It is dismissed
     * and set to null either straight away when there is no connection or when the redemption
     * response arrives.
     */
    ProgressDialog progressDialog;
    /**
     * Amount of the redemption in flight. The response callback needs it to subtract the spent
     * crowns from the cached totals after a successful redeem.
     */
    int crownAmount = 0;
    /**
     * Filled from the stored e-flyer JSON in tambolaData. loadBitmaphome indexes eFlyers, and
     * tambola_full_screen ends up holding the last entry whose source is tambola_home.
     */
    private ApiPromotionModel.HomePromotions homepromo;
    private List<TablePromotions> eFlyers;
    private TablePromotions tambola_full_screen;

    /**
     * Order matters here: the loading dialog appears first, the Facebook SDK and callback manager
     * are prepared, the Friday push flag is updated, the optional interstitial starts loading, and
     * only then is the event data requested. The dialog cannot be cancelled by the user, so it
     * stays until tambolaData or startTambolaGame closes it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_join_tambola);

        context = JoinTambolaActivity.this;
        StaticData.gameName = "Tambola";
        // mProgress is static, so this replaces whatever dialog a previous instance left there.
        // The two cancel settings mean only the callbacks can close it.
        mProgress = new ProgressDialog(context);
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setMessage("Loading...");
        mProgress.show();

        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        // Published statically so onActivityResult can forward login results to this manager.
        StaticData.callbackManager = callbackManager;
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Clears the Friday flag once it is Friday at 15:00 or later, because HOUR_OF_DAY must be
        // above 14. For example, Friday 14:59 keeps the flag and Friday 15:00 clears it.
        // updateTambolaButton sets the flag back to true under its own day and hour rules.
        if (sessionManager.isLocalTambolaPushFriday()) {
            if (calendar.get(Calendar.HOUR_OF_DAY) > 14 && calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                sessionManager.setLocalTambolaPushFriday(false);
            }
        }

        try {
            // The interstitial is loaded only when the session setting equals 1. Any exception
            // while starting the load is printed, and the screen continues without the ad.
            if (sessionManager.getAdInterstitialTambolaON() == 1) {
                InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                        new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The ad is shown as soon as it arrives, which can be after the
                                // tambola content is already drawn, and the ad event is then
                                // logged for this screen.
                                mInterstitialAd = interstitialAd;
                                mInterstitialAd.show(JoinTambolaActivity.this);
                                LocalyticsHelper.postThirdPartyAdEvent("Interstitial", "Tambola Home", context);
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                String error = loadAdError.toString();
                                // On failure the reference is cleared and no ad appears; the rest
                                // of the screen is unaffected.
                                mInterstitialAd = null;
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Requests the tambola event data. The loading dialog shown above stays up until a
        // callback dismisses it.
        new TambolaDataHelper(context).getTambolaData();
    }

    /**
     * Handles the DO_REDEEM response from initiateRedeemption. It first closes the wait dialog,
     * then parses the reply. On responseCode 1 with isDone non-zero it deducts crownAmount from
     * the cached totals and reloads the event data so the screen is redrawn from the server's new
     * state.
     */
    NetworkInterface callBackRedemptionHistory = new NetworkInterface() {
        @Override
        public void callback(String response) {

            // Does nothing once the activity is finishing, so no toast or dialog work is aimed at
            // a closing screen.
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

            // Both a null response and the literal text "null" are skipped. In that case the
            // dialog is already closed and the user sees no message.
            if (response != null && !response.equals("null")) {
                try {
                    ApiRedemptionModel.DoRedemption getRechargeRedemption = gson.fromJson(response, ApiRedemptionModel.DoRedemption.class);
                    // Response code 0, and code 1 with isDone 0, both only show the server's error
                    // message. Any other code is ignored.
                    switch (getRechargeRedemption.getResponseCode()) {

                        case 0:
                            Toast.makeText(context, getRechargeRedemption.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            break;

                        case 1:
                            if (getRechargeRedemption.getIsDone() == 0) {
                                Toast.makeText(context, getRechargeRedemption.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // totalCrown is cached as a string, so it is parsed, reduced and
                                // turned back into text: totalCrown "500" with crownAmount 50
                                // becomes "450". A non-numeric value throws here, is logged by the
                                // catch below, and the reload is then skipped.
                                StaticData.totalCrown = Integer.toString(Integer.parseInt(StaticData.totalCrown) - crownAmount);
                                StaticData.eligibleToRedeem = StaticData.eligibleToRedeem - crownAmount;
                                // Reloads the event so tambolaData redraws the boxes and button
                                // from the updated server data.
                                new TambolaDataHelper(context).getTambolaData();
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


    /**
     * Starts a crown redemption of amt. It stores the amount for the callback, shows a
     * non-cancelable wait dialog and posts the redeem request. Without a connection the dialog is
     * closed again, nothing is sent and no message is shown.
     */
    private void initiateRedeemption(int amt) {
        crownAmount = amt;
        String title = "";
        String message = "Please wait";

        progressDialog = ProgressDialog.show(context, title, message, true);
        progressDialog.setCancelable(false);


        Map<String, String> mapData = new HashMap<>();

        // Fixed redeem option id; the purchase listener in updateTambolaBox stores the same value
        // in the session.
        mapData.put("redeemOptionId", "1372");
        mapData.put("redeemData", "" + createRedeemDataJson(amt));

        Map<String, String> headerParams = apiHeaderCall();

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // The response, or null, arrives in callBackRedemptionHistory, which also closes the
            // wait dialog.
            new RedemptionApis(mapData, headerParams).execute(RedemptionApis.DO_REDEEM, callBackRedemptionHistory);
        } else {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }


    /**
     * Builds the redeemData value: a JSON array with one object holding redeemCount 1 and the
     * amount as a string. For example, amt 50 gives [{"redeemCount":1,"amount":"50"}]. A JSON
     * error is printed, and the array is returned as far as it was built.
     */
    private String createRedeemDataJson(int amt) {
        JSONArray redemptionDataArray = new JSONArray();
        JSONObject jsonobject = new JSONObject();

        try {
            jsonobject.put("redeemCount", 1);
            jsonobject.put("amount", "" + amt);
            redemptionDataArray.put(jsonobject);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return redemptionDataArray.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Facebook callback manager so its login flow can finish. It
        // reads the static copy that onCreate set.
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {

        // When this is the only activity in its task, going back would leave the app, so the home
        // screen is opened with a refresh flag first. Otherwise finishing simply reveals the
        // previous screen.
        if (isTaskRoot()) {
            StaticData.isHomeRefresh = true;
            new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
            finish();
        } else {
            finish();
        }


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
    }

    /**
     * Closes the shared loading dialog and passes the raw result string to TambolaGameActivity as
     * the "result" extra. It then finishes this screen, so pressing back in the game does not
     * return here.
     */
    @Override
    public void startTambolaGame(String result) {

        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }
        Intent intent = new Intent(context, TambolaGameActivity.class);
        intent.putExtra("result", result);
        startActivity(intent);
        finish();
    }

    /**
     * Parses the event JSON and builds the screen. Code 0 shows the server error. Code 1 stores
     * the game-over card, logs the visit with a state label, then either joins automatically (user
     * state 1) or draws every section, loads friends and the banner, and finally checks the
     * tambola_home e-flyer. Everything runs inside one outer try, so an exception at any step
     * skips all the later steps.
     */
    @Override
    public void tambolaData(String tambolaData) {

        // The loading dialog is closed and cleared before anything else, on both the success and
        // the failure paths.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress = null;

        // A null payload means the request failed. The error dialog is shown and no part of the
        // screen is built.
        if (tambolaData == null) {
            CommonFunctions.showSomethingWentWrongDialog(context, null, true);
            return;
        }

        try {
            ApiTambolaData.GetTambolaData data = null;
            // If parsing throws, the error dialog is shown but data stays null. The
            // getResponseCode call below then throws, and the outer catch handles it.
            try {
                data = new Gson().fromJson(tambolaData, ApiTambolaData.GetTambolaData.class);
            } catch (Exception e) {
                CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                e.printStackTrace();
            }


            // Only code 0 acts in this switch. Code 1 continues in the if below, and any other
            // code leaves the screen unbuilt with no message.
            switch (data.getResponseCode()) {
                case 0:
                    CommonFunctions.showSomethingWentWrongDialog(context, data.getErrorMessage() + "", true);
                    break;

                case 1:
                    break;


                default:

                    break;
            }
            if (data.getResponseCode() == 1) {
                // gameOverCard keeps its previous static value when this response carries none.
                if (data.getGameOverCard() != null)
                    StaticData.gameOverCard = data.getGameOverCard();

                try {
                    String fromTambolaPage = "Other";
                    // finish() only schedules closing, so the rest of this method still runs when
                    // a caller from another package started this screen for a result.
                    if (getCallingActivity() != null && !getCallingActivity().getPackageName().equals("com.syberia.crownit")) {
                        finish();
                    }
                    try {
                        // getStringExtra returns null when no previousEvent extra was given. That
                        // null then replaces the "Other" default before the event is posted.
                        fromTambolaPage = getIntent().getStringExtra("previousEvent");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String tambola_state = "None";
                    // Event states 0 and 1 are both reported as Pre. Any value outside 0 to 3 is
                    // reported as None.
                    switch (data.getTambolaData().getEventState()) {
                        case 0:
                        case 1:
                            tambola_state = "Pre";
                            break;

                        case 2:
                            tambola_state = "Live";
                            break;

                        case 3:
                            tambola_state = "Concluded";
                            break;
                    }
                    LocalyticsHelper.postTambolaEvent(fromTambolaPage, tambola_state, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // User state 1 joins automatically behind a "Joining game..." dialog held in
                // mProgress; startTambolaGame closes it when it runs. Every other user state draws
                // the full screen instead.
                switch (data.getTambolaData().getUserState()) {
                    case 1:
                        mProgress = new ProgressDialog(context);
                        mProgress.setMessage("Joining game...");
                        mProgress.show();
                        // The automatic join passes 0 as the first argument, while the ticket
                        // dialog passes 1 or 2.
                        new TambolaDataHelper(context).joinTambola(0, data.getTambolaData().getEventId() + "");
                        break;

                    default:
                        // Each call fills its own part of the screen. Passing true to
                        // updateTambolaButton is what starts the countdown timer.
                        setScreenMainData(data);
                        updateTambolaButton(data, true);
                        updateTambolaBox(data);
                        updateTambolaPrizes(data);
                        updateRules(data);
                        // Requests friends with argument 1; the result is handled in
                        // tambolaPlayingFriends.
                        new TambolaDataHelper(context).getPlayingFriendsInTambola(1);
                        if (sessionManager.getAdMobON() == 1) {
                            try {
                                // The banner is requested while hidden and becomes visible only
                                // once an ad loads, so a failed request leaves no empty space.
                                adView_join_tambola = (AdView) findViewById(R.id.adView_join_tambola);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                adView_join_tambola.loadAd(adRequest);
                                adView_join_tambola.setVisibility(View.GONE);
                                adView_join_tambola.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        adView_join_tambola.setVisibility(View.VISIBLE);
                                        LocalyticsHelper.postThirdPartyAdEvent("Banner", "Tambola Home", context);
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
                //For E-Flyers
                if (sessionManager.getEFlyData() != null) {
                    String p = sessionManager.getEFlyData();
                    homepromo = new Gson().fromJson(p, ApiPromotionModel.HomePromotions.class);
                    eFlyers = homepromo.geteFlyers();
                    // After a match is shown, loadBitmaphome moves the stored time forward. A
                    // later match in the same loop therefore passes the time check only when its
                    // frequency is zero.
                    for (int e = 0; e < eFlyers.size(); e++) {
                        if (eFlyers.get(e).getSource() != null)
                            if (eFlyers.get(e).getSource().equalsIgnoreCase("tambola_home")) {
                                tambola_full_screen = eFlyers.get(e);

                                long presenttime = Calendar.getInstance().getTimeInMillis();
                                if (sessionManager.getEFlyTambolaTime() <= presenttime) {
                                    loadBitmaphome(eFlyers.get(e).getBanner(), e);
                                }

                            }
                    }
                }

            }

        } catch (Exception e) {
            // Any failure while building the screen ends here, including a null data object or a
            // missing nested object. The dialog is cleared and the exception logged, and whatever
            // parts were drawn before the failure stay on screen.
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
            mProgress = null;
            CrashlyticsHelper.logExcption(e);
            e.printStackTrace();
        }
    }

    @Override
    public void tambolaPlayingFriends(String friendsData) {
        // A null payload, a parse error or a response code other than 1 leaves the friends card as
        // the layout defines it; parse errors are only printed.
        if (friendsData != null) {
            try {
                ApiTambolaFriends friends = gson.fromJson(friendsData, ApiTambolaFriends.class);
                if (friends.getResponseCode() == 1) {
                    setUpFriendsCard(friends);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the e-flyer dialog and schedules the next allowed time. The int parameter, which
     * shadows the field of the same name, indexes eFlyers. The next time is now plus
     * getBannerFrequency hours; a frequency of 6 adds 6 × 3,600,000 = 21,600,000 ms. The banner
     * URL reaches the fragment through StaticData.eflyerTambola, and any exception is printed
     * without showing the dialog.
     */
    public void loadBitmaphome(String bannerurlhome, int tambola_full_screen) {
        try {
            long checktime = Calendar.getInstance().getTimeInMillis() + eFlyers.get(tambola_full_screen).getBannerFrequency() * 60 * 60 * 1000L;
            sessionManager.setEFlyTambolaTime(checktime);
            StaticData.eflyerTambola = bannerurlhome;
            InterstitialEFlyerAddDialogFragment interstitialEFlyerAddDialogFragment = new InterstitialEFlyerAddDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from", 3);
            interstitialEFlyerAddDialogFragment.setArguments(bundle);
            interstitialEFlyerAddDialogFragment.show(getSupportFragmentManager(), "InterstitialEFlyerAddDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Plays the blink animation on the given view. It is used for the live and concluded status
     * icons.
     */
    private void blinkAnimate(View v) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.blink);
        v.startAnimation(anim);
    }

    /**
     * Rotates the status icon after a 3000 ms start offset. Restarting the same Animation object
     * when it ends keeps the icon turning, with that pause before each turn, until another
     * animation replaces it on the view.
     */
    private void timerAnimation(View v) {

        Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        anim1.setStartOffset(3000);


        anim1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // restart so the rotation repeats after each offset
                v.startAnimation(animation);
            }
        });
        v.startAnimation(anim1);


    }

    /**
     * Full-screen dialog offering one or two ticket options from getTicketPopupData. Tapping an
     * option closes the dialog and calls joinTambola with 1 or 2 and the event id. getTicketsArray
     * must have an entry at index 0, and also one at index 1 when getTicketAllowed is 2.
     */
    private void showTicketChoosingDialog(final ApiTambolaData.GetTambolaData data) {
        final Dialog alert = new Dialog(this, R.style.MoveFilter);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_select_ticket);
        // The transparent background and MATCH_PARENT size let the dialog's own layout fill the
        // screen.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        alert.show();

        // ll_ticket1 holds the ll_ticket2 view and ll_ticket2 holds ll_ticket1. The code below
        // goes by the variable names, so ll_ticket1 is the option shown only for two tickets, and
        // its click calls joinTambola with 2.
        LinearLayout ll_ticket1 = (LinearLayout) alert.findViewById(R.id.ll_ticket2);
        LinearLayout ll_ticket2 = (LinearLayout) alert.findViewById(R.id.ll_ticket1);
        CrownitTextView tv_1_txt = (CrownitTextView) alert.findViewById(R.id.tv_dst_ticket1_txt);
        CrownitTextView tv_1_description = (CrownitTextView) alert.findViewById(R.id.tv_dst_desription1);
        CrownitTextView tv_2_description = (CrownitTextView) alert.findViewById(R.id.tv_dst_desription2);
        CrownitTextView tv_loc_title = (CrownitTextView) alert.findViewById(R.id.tv_dst_title);
        CrownitTextView tv_2_txt = (CrownitTextView) alert.findViewById(R.id.tv_dst_ticket2_txt);

        try {
            // The dialog's banner is made visible before it loads, unlike the main screen's
            // banner, which waits for onAdLoaded. Ad errors are printed and the dialog still
            // works.
            if (sessionManager.getAdMobON() == 1) {
                AdView adView = (AdView) alert.findViewById(R.id.adView);
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                // Start loading the ad in the background.
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        LocalyticsHelper.postThirdPartyAdEvent("Banner", "Choose Tambola Tickets", context);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_loc_title.setText(data.getTicketPopupData().getHeading());
        // Only a getTicketAllowed value of exactly 2 shows the second option, whose texts come
        // from index 1. Any other value hides it.
        if (data.getTicketPopupData().getTicketAllowed() == 2) {
            ll_ticket1.setVisibility(View.VISIBLE);
            tv_2_description.setVisibility(View.VISIBLE);
            tv_2_txt.setText("" + data.getTicketPopupData().getTicketsArray().get(1).getText());
            tv_2_description.setText("" + data.getTicketPopupData().getTicketsArray().get(1).getMiniText());
        } else {
            ll_ticket1.setVisibility(View.GONE);
            tv_2_description.setVisibility(View.GONE);
        }
        // Index 0 is always read, so an empty ticketsArray throws here after the dialog is already
        // showing.
        tv_1_txt.setText("" + data.getTicketPopupData().getTicketsArray().get(0).getText());
        tv_1_description.setText("" + data.getTicketPopupData().getTicketsArray().get(0).getMiniText());

        ll_ticket2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                new TambolaDataHelper(context).joinTambola(1, data.getTambolaData().getEventId() + "");
            }
        });

        ll_ticket1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                new TambolaDataHelper(context).joinTambola(2, data.getTambolaData().getEventId() + "");
            }
        });
    }

    /**
     * Fills the header: status bar color, event start text, toolbar title, back, know-more and
     * past-winners actions. Texts that are missing or empty leave the layout's defaults in place.
     */
    private void setScreenMainData(final ApiTambolaData.GetTambolaData data) {
        getWindow().setStatusBarColor(Color.parseColor("#8FBC38"));
        ImageView back_iv = (ImageView) findViewById(R.id.back_button_iv);
        ImageView knowmore_iv = (ImageView) findViewById(R.id.know_more_iv);
        ImageView pastwinner_iv = (ImageView) findViewById(R.id.pastwinner_iv);
        TextView tv_toolbar_text = (CrownitTextView) findViewById(R.id.tv_toolbar_text);
        TextView tv_event_txt = (TextView) findViewById(R.id.tv_event_txt);


        if (data.getTambolaData().getEventStartText() != null && !data.getTambolaData().getEventStartText().equalsIgnoreCase("")) {
            tv_event_txt.setText("" + data.getTambolaData().getEventStartText());
        }

        if (data.getTambolaData().getEventName() != null && !data.getTambolaData().getEventName().isEmpty()) {
            tv_toolbar_text.setText("" + data.getTambolaData().getEventName());
        }
        // The toolbar back icon only finishes; it does not do the home redirect that onBackPressed
        // does when this is the task root.
        back_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinTambolaActivity.this.finish();
            }
        });
        try {
            // The know-more icon appears only for a non-empty URL, which is passed to
            // WebActionActivity as action_content. Any exception hides the icon.
            if (data.getTambolaData().getKnowMoreUrl() != null && !data.getTambolaData().getKnowMoreUrl().isEmpty()) {
                knowmore_iv.setVisibility(View.VISIBLE);
                knowmore_iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            LocalyticsHelper.postTambolaKnowMoreEvent(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent actionWebView = new Intent(context, WebActionActivity.class);
                        actionWebView.putExtra("action_content", data.getTambolaData().getKnowMoreUrl());
                        context.startActivity(actionWebView);
                    }
                });
            } else {
                knowmore_iv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            knowmore_iv.setVisibility(View.GONE);
            e.printStackTrace();
        }
        pastwinner_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account types other than 1, 2 and 3 are sent to registration with From 8 instead
                // of the past winners screen.
                if (sessionManager.getUserAccountType() != 1 && sessionManager.getUserAccountType() != 3 && sessionManager.getUserAccountType() != 2) {
                    Intent gotoRegistration = new Intent(context, NewRegistartionDialogActivity.class);
                    gotoRegistration.putExtra("From", 8);
                    gotoRegistration.putExtra("data", "0");
                    startActivity(gotoRegistration);
                } else {
                    Intent tPastWinner = new Intent(context, TambolaPastWinnersActivity.class);
                    tPastWinner.putExtra("previousScreen", "Tambola Home");
                    tPastWinner.putExtra("tambolaID", "0");
                    startActivity(tPastWinner);
                }

            }
        });
    }

    /**
     * Fills up to six avatar slots from the first seven entries of getDetails. Indices 0 to 5 go
     * to iv1 to iv6; a seventh entry hides iv6 and shows "See All", which opens
     * TambolaFriendsActivity. So 3 friends show iv1 to iv3, while 7 or more show five avatars plus
     * "See All". The card and heading become visible only when at least one entry exists.
     */
    private void setUpFriendsCard(final ApiTambolaFriends mdata) {
        CrownitTextView heading = (CrownitTextView) findViewById(R.id.jt_tv_friends_heading);
        CrownitTextView countTv = (CrownitTextView) findViewById(R.id.jt_tv_more_friends_count);
        CardView card = (CardView) findViewById(R.id.cv_friends);
        ImageView iv1 = (ImageView) findViewById(R.id.jt_iv_frnd1);
        ImageView iv2 = (ImageView) findViewById(R.id.jt_iv_frnd2);
        ImageView iv3 = (ImageView) findViewById(R.id.jt_iv_frnd3);
        ImageView iv4 = (ImageView) findViewById(R.id.jt_iv_frnd4);
        ImageView iv5 = (ImageView) findViewById(R.id.jt_iv_frnd5);
        ImageView iv6 = (ImageView) findViewById(R.id.jt_iv_frnd6);
        for (int i = 0; i < mdata.getDetails().size() && i < 7; i++) {
            switch (i) {
                case 0:
                    card.setVisibility(View.VISIBLE);
                    heading.setVisibility(View.VISIBLE);
                    // The count is put in the heading only for more than one friend; with one
                    // friend the layout's heading text stays.
                    if (mdata.getFriendsCount() > 1) {
                        heading.setText("Friends playing tambola this week (" + mdata.getFriendsCount() + ")");
                    }
                    iv1.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, iv1, 1);
                    // Each listener copies the index into a final local, because the anonymous
                    // class cannot capture the changing loop variable i.
                    final int finalI = i;
                    iv1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping an avatar passes that friend's FB id to ProfileHelper.
                            new ProfileHelper(context, mdata.getDetails().get(finalI).getFbId());
                        }
                    });
                    break;
                case 1:
                    iv2.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, iv2, 1);
                    final int finalI1 = i;
                    iv2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ProfileHelper(context, mdata.getDetails().get(finalI1).getFbId());
                        }
                    });
                    break;
                case 2:
                    iv3.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, iv3, 1);

                    final int finalI2 = i;
                    iv3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ProfileHelper(context, mdata.getDetails().get(finalI2).getFbId());
                        }
                    });
                    break;
                case 3:
                    iv4.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, iv4, 1);
                    final int finalI3 = i;
                    iv4.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ProfileHelper(context, mdata.getDetails().get(finalI3).getFbId());
                        }
                    });
                    break;
                case 4:
                    iv5.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, iv5, 1);
                    final int finalI4 = i;
                    iv5.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            new ProfileHelper(context, mdata.getDetails().get(finalI4).getFbId());
                        }
                    });
                    break;
                case 5:
                    iv6.setVisibility(View.VISIBLE);
                    new FacebookProfilePicHelper(context, mdata.getDetails().get(i).getFbId(), 200, 200, iv6, 1);

                    final int finalI5 = i;
                    iv6.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ProfileHelper(context, mdata.getDetails().get(finalI5).getFbId());
                        }
                    });
                    break;
                case 6:
                    // The seventh slot replaces the sixth avatar with the "See All" link, so
                    // avatars stop at five when there are more friends.
                    iv6.setVisibility(View.GONE);
                    countTv.setVisibility(View.VISIBLE);
                    countTv.setText("See All");
                    countTv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent friends = new Intent(context, TambolaFriendsActivity.class);
                            startActivity(friends);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Draws the join button and status icon for the current event state and, when startTimer is
     * true, starts the countdown. The timer's onTick and onFinish change the shared event state
     * and call this method again with false. That redraw path moves the button from pre to live
     * without creating a second timer. At the end, account types 0 and 3 are disabled no matter
     * what the state is.
     */
    private void updateTambolaButton(final ApiTambolaData.GetTambolaData data, boolean startTimer) {
        LinearLayout ll_tambola_button_parent = (LinearLayout) findViewById(R.id.tambola_home_button_parent);
        LinearLayout ll_join_tambola = (LinearLayout) findViewById(R.id.ll_joinTambola);
        ImageView iv_status = (ImageView) findViewById(R.id.iv_tambola_status);
        CrownitTextView tv_tambola_button_text1 = (CrownitTextView) findViewById(R.id.tv_tambola_button_text1);
        CrownitTextView tv_tambola_button_text2 = (CrownitTextView) findViewById(R.id.tv_tambola_button_text2);
        TextView tv_join_tambola = (CrownitTextView) findViewById(R.id.tv_joinTambola);

        // Defaults used when the state list gives no text for the current state.
        String button_text2 = "Join Now";
        String timer_text = "Starts in:"; //Timer text

        // An activeIn of 0 becomes 20 minutes (20 × 60 × 1000 = 1,200,000 ms). This is the window
        // before the live time in which onTick switches the event to state 1.
        if (data.getTambolaData().getActiveIn() == 0) {
            data.getTambolaData().setActiveIn(20 * 60 * 1000L);
        }
        // mark the Friday local push as handled once the user is allowed to play
        if (data.getTambolaData().getUserAllowed() == 1 && !sessionManager.isLocalTambolaPushFriday()) {
            // On a Friday the flag is set only from 15:00 on, so before then it stays false. On
            // any other day it is set as soon as the user is allowed.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                if (calendar.get(Calendar.HOUR_OF_DAY) > 14) {
                    sessionManager.setLocalTambolaPushFriday(true);
                }
            } else {
                sessionManager.setLocalTambolaPushFriday(true);
            }
        }
        // case 1 has no break, so after attaching its click listener it also runs the case 0 code:
        // icon, state texts, grey overrides and the timer.
        switch (data.getTambolaData().getEventState()) {
            case 1: //Pre
                flagUpdatedButton = true;
                ll_join_tambola.setBackgroundColor(Color.parseColor("#8ebc37"));
                ll_join_tambola.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //move to popup to select number of ticket
                        LocalyticsHelper.postTambolaJoinNowEvent(context);
                        // The listener reads the shared data object when tapped, so a state
                        // changed by the timer is seen. The dialog opens only for an allowed user
                        // and a non-zero state.
                        if (data.getTambolaData().getUserAllowed() != 0 && data.getTambolaData().getEventState() != 0) {
                            showTicketChoosingDialog(data);
                        }
                    }
                });


            case 0: //Disabled state
                iv_status.setImageResource(R.drawable.timer_new);
                timerAnimation(iv_status);
                //updated string from the API
                if (data.getTambolaData().getState() != null) {
                    // State texts are taken only when exactly four state entries exist, looked up
                    // by eventState. With any other count the defaults stay.
                    if (data.getTambolaData().getState().size() == 4) {
                        if (data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getText() != null && !data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getText().trim().isEmpty()) {
                            timer_text = data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getText();
                        }
                        if (data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getBtnText() != null && !data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getBtnText().trim().isEmpty()) {
                            button_text2 = data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getBtnText();
                        }
                    }
                }
                // Only the color changes here: state 0 or a user who is not allowed overrides the
                // green set in case 1, but a listener attached by case 1 stays.
                if (data.getTambolaData().getEventState() == 0) {
                    ll_join_tambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
                }
                if (data.getTambolaData().getUserAllowed() == 0) {
                    ll_join_tambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
                }

                tv_join_tambola.setText(button_text2 + "   ");
                tv_tambola_button_text1.setText(timer_text);
                // Only the first call starts a timer. The redraws from onTick and onFinish pass
                // false, so no extra timer is made.
                if (startTimer) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    //Set timer using this latest data;
                    countDownTimer = new CountDownTimer(data.getTambolaData().getLiveIn(), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            // Example: 3,725,500 ms left gives seconds 3725 % 60 = 5 and minutes
                            // 62 % 60 = 2. Hours are (3,725,500 − 125,000) / 3,600,000 = 1, so the
                            // display is "01 : 02 : 05". Each part below 10 gets a leading zero.
                            String seconds = (int) (millisUntilFinished / 1000) % 60 + "";
                            String minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60) + "";
                            String hours = (int) ((millisUntilFinished - (((long) Integer.parseInt(minutes) * 60 * 1000) + (Integer.parseInt(seconds) * 1000))) / (1000 * 60 * 60)) + "";
                            seconds = Integer.parseInt(seconds) < 10 ? "0" + seconds : seconds;
                            minutes = Integer.parseInt(minutes) < 10 ? "0" + minutes : minutes;
                            hours = Integer.parseInt(hours) < 10 ? "0" + hours : hours;
                            tv_tambola_button_text2.setVisibility(View.VISIBLE);
                            tv_tambola_button_text2.setText(hours + " : " + minutes + " : " + seconds);
                            // Once the remaining time reaches the activeIn window, the event is
                            // treated as state 1 and the button and box are redrawn.
                            // flagUpdatedButton stops this from repeating on later ticks.
                            if (millisUntilFinished <= data.getTambolaData().getActiveIn() && !flagUpdatedButton) {
                                flagUpdatedButton = true;
                                data.getTambolaData().setEventState(1);
                                updateTambolaButton(data, false);
                                updateTambolaBox(data);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // At zero the text is hidden and the event becomes state 2. The redraw
                            // then applies the live icon, texts and listener.
                            tv_tambola_button_text2.setVisibility(View.INVISIBLE);
                            data.getTambolaData().setEventState(2);
                            updateTambolaButton(data, false);
                        }
                    }.start();
                }
                break;

            case 2: //Live
                iv_status.setImageResource(R.drawable.green_dot_solid);
                blinkAnimate(iv_status);

                // Live texts look up getState() at index 2 without a size check, so a non-null
                // list needs at least three entries. When the list is null or the text is blank,
                // "Play in progress" is used.
                if (data.getTambolaData().getState() != null) {
                    if (data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getText() != null && !data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getText().trim().isEmpty()) {
                        timer_text = data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getText();
                    } else {
                        timer_text = "Play in progress";
                    }
                    if (data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getBtnText() != null && !data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getBtnText().trim().isEmpty()) {
                        button_text2 = data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getBtnText();
                    }
                } else {
                    timer_text = "Play in progress";
                }
                if (data.getTambolaData().getUserAllowed() == 0) {
                    ll_join_tambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
                } else {
                    ll_join_tambola.setBackgroundColor(Color.parseColor("#8ebc37"));
                }
                tv_join_tambola.setText(button_text2 + "   ");
                tv_tambola_button_text1.setText(timer_text);

                // In the live state the dialog opens for any allowed user, with no event state
                // check.
                ll_join_tambola.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //move to popup to select number of ticket
                        LocalyticsHelper.postTambolaJoinNowEvent(context);
                        if (data.getTambolaData().getUserAllowed() != 0) {
                            showTicketChoosingDialog(data);
                        }
                    }
                });
                break;

            // The concluded branch reads getState() without a null check and needs at least four
            // entries. The button is greyed, its listener removed and the status text turned red.
            case 3: //Concluded
                iv_status.setImageResource(R.drawable.circle_red);
                blinkAnimate(iv_status);
                if (data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getText() != null && !data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getText().trim().isEmpty()) {
                    timer_text = data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getText();
                } else {
                    timer_text = "Game Concluded";
                }
                if (data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getBtnText() != null && !data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getBtnText().trim().isEmpty()) {
                    button_text2 = data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getBtnText();
                }
                tv_join_tambola.setText(button_text2 + "   ");
                tv_tambola_button_text1.setText(timer_text);
                tv_tambola_button_text1.setTextColor(Color.parseColor("#E50000"));
                ll_join_tambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
                ll_join_tambola.setOnClickListener(null);
                break;
        }
        // Account types 0 and 3 always end with a grey button and no listener, whatever the event
        // state.
        if (sessionManager.getUserAccountType() == 0 || sessionManager.getUserAccountType() == 3) {
            ll_join_tambola.setBackgroundColor(Color.parseColor("#9b9b9b"));
            ll_join_tambola.setOnClickListener(null);
        }
    }

    /**
     * Fills the box area below the button, chosen by account type. Type 0 gets a register card and
     * type 2 a login card. Every other type gets either the weekly calendar or a set of boxes
     * driven by the state entry for eventState, with redeem, purchase and upload actions plus an
     * optional eligibility meter.
     */
    private void updateTambolaBox(final ApiTambolaData.GetTambolaData data) {
        TextView loginDesc = (TextView) findViewById(R.id.tv_login_desc);
        LinearLayout progressLL = (LinearLayout) findViewById(R.id.ll_progress_bar);
        LinearLayout ll_validity_meter = (LinearLayout) findViewById(R.id.ll_validity_meter);
        CrownitTextView tv_days = (CrownitTextView) findViewById(R.id.tv_days_left);

        RelativeLayout rl_tambola_box = (RelativeLayout) findViewById(R.id.rl_tambola_box);
        CrownitTextView tv_buy_ticket = (CrownitTextView) findViewById(R.id.tv_buy_ticket_txt);
        TextView tv_crown_num2 = (CrownitTextView) findViewById(R.id.tv_crown_amt);
        TextView tv_crown_text2 = (CrownitTextView) findViewById(R.id.tv_crown_redeem_txt);
        LinearLayout ll_buy_crown = (LinearLayout) findViewById(R.id.ll_buy_tambola);
        LinearLayout ll_box_calender = (LinearLayout) findViewById(R.id.ll_box_calender);
        ImageView iv_user_dp = (ImageView) findViewById(R.id.iv_user_dp);
        CrownitTextView tv_tambola_box_text = (CrownitTextView) findViewById(R.id.tv_tambola_box_text);
        CrownitTextView tv_tambola_calender_title = (CrownitTextView) findViewById(R.id.tv_calender_title);
        ImageView iv_sat = (ImageView) findViewById(R.id.iv_calender_sat_img), iv_sun = (ImageView) findViewById(R.id.iv_calender_sun_img), iv_mon = (ImageView) findViewById(R.id.iv_calender_mon_img), iv_tue = (ImageView) findViewById(R.id.iv_calender_tue_img), iv_wed = (ImageView) findViewById(R.id.iv_calender_wed_img), iv_thu = (ImageView) findViewById(R.id.iv_calender_thu_img), iv_fri = (ImageView) findViewById(R.id.iv_calender_fri_img);
        CrownitTextView tv_sat = (CrownitTextView) findViewById(R.id.tv_calender_sat_text), tv_sun = (CrownitTextView) findViewById(R.id.tv_calender_sun_text), tv_mon = (CrownitTextView) findViewById(R.id.tv_calender_mon_text), tv_tue = (CrownitTextView) findViewById(R.id.tv_calender_tue_text), tv_wed = (CrownitTextView) findViewById(R.id.tv_calender_wed_text), tv_thu = (CrownitTextView) findViewById(R.id.tv_calender_thu_text), tv_fri = (CrownitTextView) findViewById(R.id.tv_calender_fri_text);

        LinearLayout ll_buy_crown_paytm = (LinearLayout) findViewById(R.id.ll_buy_tambola_paytm);
        final TextView tv_crown_num_12 = (TextView) findViewById(R.id.tv_paytm_redeem_txt);
        final TextView tv_paytm_amt_12 = (TextView) findViewById(R.id.tv_paytm_amt_12);
        final TextView tv_crown_num_14 = (TextView) findViewById(R.id.tv_crown_balance_2);
        CrownitTextView tv_button_uploadBill = (CrownitTextView) findViewById(R.id.tv_btn_uploadBill);
        CrownitTextView tv_button_registerNow = (CrownitTextView) findViewById(R.id.tv_btn_registerNow);
        ImageView fbAuthButton = (ImageView) findViewById(R.id.iv_fb_authButton);
        CrownitTextView tv_tambola_calender_msg = (CrownitTextView) findViewById(R.id.tv_tambola_calender_msg);

        // Account type 0 hides the calendar, profile picture and login items and shows only the
        // register button.
        if (sessionManager.getUserAccountType() == 0) {
            tv_tambola_calender_title.setVisibility(View.GONE);
            tv_tambola_calender_msg.setVisibility(View.GONE);
            ll_box_calender.setVisibility(View.GONE);
            iv_user_dp.setVisibility(View.GONE);
            tv_button_uploadBill.setVisibility(View.GONE);
            tv_button_registerNow.setVisibility(View.VISIBLE);
            fbAuthButton.setVisibility(View.GONE);
            loginDesc.setVisibility(View.GONE);

            try {
                // The box title comes from the guest dialog JSON stored in the session. A parse
                // failure only prints and leaves the previous text.
                TableLoginData tableLoginData = new Gson().fromJson(sessionManager.getGuestDialogText(), TableLoginData.class);
                tv_tambola_box_text.setText(tableLoginData.getTambolaJoin().getTitle() + "");

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Registration is opened with From 8 after recording the screen name and parameter in
            // CrownitStaticData.
            tv_button_registerNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrownitStaticData.screenName = "Tambola screen";
                    CrownitStaticData.screenParam = "None";
                    Intent gotoRegistration = new Intent(context, NewRegistartionDialogActivity.class);
                    gotoRegistration.putExtra("From", 8);
                    gotoRegistration.putExtra("data", "0");
                    startActivity(gotoRegistration);
                }
            });


        } else if (sessionManager.getUserAccountType() == 2) {
            // Account type 2 gets the login card: title and description from the same guest JSON,
            // and an FB button that opens registration with screenParam "Login card".
            tv_tambola_calender_title.setVisibility(View.GONE);
            tv_tambola_calender_msg.setVisibility(View.GONE);
            ll_box_calender.setVisibility(View.GONE);
            iv_user_dp.setVisibility(View.GONE);
            tv_button_uploadBill.setVisibility(View.GONE);
            tv_button_registerNow.setVisibility(View.GONE);
            ll_buy_crown.setVisibility(View.GONE);
            fbAuthButton.setVisibility(View.VISIBLE);
            loginDesc.setVisibility(View.VISIBLE);

            try {
                TableLoginData tableLoginData = new Gson().fromJson(sessionManager.getGuestDialogText(), TableLoginData.class);
                tv_tambola_box_text.setText(tableLoginData.getTambolaJoin().getTitle() + "");
                loginDesc.setText(tableLoginData.getTambolaJoin().getDescription() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            fbAuthButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrownitStaticData.screenParam = "Login card";
                    Intent gotoRegistration = new Intent(context, NewRegistartionDialogActivity.class);
                    gotoRegistration.putExtra("From", 8);
                    gotoRegistration.putExtra("data", "0");
                    startActivity(gotoRegistration);
                }
            });

        } else {

            // The calendar is used when there is no calenderBox or when its showCalender is 1.
            // Only a non-null box with any other value shows the boxes instead.
            if (data.getTambolaData().getCalenderBox() == null || data.getTambolaData().getCalenderBox().getShowCalender() == 1) {
                ll_buy_crown.setVisibility(View.GONE);
                tv_buy_ticket.setVisibility(View.GONE);
                tv_tambola_calender_title.setVisibility(View.VISIBLE);
                tv_tambola_calender_msg.setVisibility(View.VISIBLE);
                ll_box_calender.setVisibility(View.VISIBLE);
                iv_user_dp.setVisibility(View.VISIBLE);
                tv_button_uploadBill.setVisibility(View.GONE);
                tv_button_registerNow.setVisibility(View.GONE);
                fbAuthButton.setVisibility(View.GONE);
                loginDesc.setVisibility(View.GONE);
                try {
                    // The box text for the current state is optional; a missing entry is printed
                    // and the text is left unchanged.
                    tv_tambola_box_text.setText("" + data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getBoxText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data.getTambolaData().getCalenderBox() != null) {
                    tv_tambola_calender_msg.setText("" + data.getTambolaData().getCalenderBox().getMiniText());
                }
                try {
                    new FacebookProfilePicHelper(context, data.getTambolaData().getFbId(), 200, 200, iv_user_dp, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Entries 0 to 6 fill the Saturday to Friday cells in order. Extra entries are
                // ignored, and a shorter array leaves the remaining cells as the layout defines
                // them.
                for (int i = 0; data.getTambolaData().getCalenderBox() != null && i < data.getTambolaData().getCalenderBox().getDateArray().size(); i++) {
                    switch (i) {
                        case 0:
                            setCalendarItemByStatus(iv_sat, tv_sat, data.getTambolaData().getCalenderBox().getDateArray().get(i).getStatus(), data.getTambolaData().getCalenderBox().getDateArray().get(i).getIsToday(), data.getTambolaData().getCalenderBox().getDateArray().get(i).getText());
                            break;
                        case 1:
                            setCalendarItemByStatus(iv_sun, tv_sun, data.getTambolaData().getCalenderBox().getDateArray().get(i).getStatus(), data.getTambolaData().getCalenderBox().getDateArray().get(i).getIsToday(), data.getTambolaData().getCalenderBox().getDateArray().get(i).getText());
                            break;
                        case 2:
                            setCalendarItemByStatus(iv_mon, tv_mon, data.getTambolaData().getCalenderBox().getDateArray().get(i).getStatus(), data.getTambolaData().getCalenderBox().getDateArray().get(i).getIsToday(), data.getTambolaData().getCalenderBox().getDateArray().get(i).getText());
                            break;
                        case 3:
                            setCalendarItemByStatus(iv_tue, tv_tue, data.getTambolaData().getCalenderBox().getDateArray().get(i).getStatus(), data.getTambolaData().getCalenderBox().getDateArray().get(i).getIsToday(), data.getTambolaData().getCalenderBox().getDateArray().get(i).getText());
                            break;
                        case 4:
                            setCalendarItemByStatus(iv_wed, tv_wed, data.getTambolaData().getCalenderBox().getDateArray().get(i).getStatus(), data.getTambolaData().getCalenderBox().getDateArray().get(i).getIsToday(), data.getTambolaData().getCalenderBox().getDateArray().get(i).getText());
                            break;
                        case 5:
                            setCalendarItemByStatus(iv_thu, tv_thu, data.getTambolaData().getCalenderBox().getDateArray().get(i).getStatus(), data.getTambolaData().getCalenderBox().getDateArray().get(i).getIsToday(), data.getTambolaData().getCalenderBox().getDateArray().get(i).getText());
                            break;
                        case 6:
                            setCalendarItemByStatus(iv_fri, tv_fri, data.getTambolaData().getCalenderBox().getDateArray().get(i).getStatus(), data.getTambolaData().getCalenderBox().getDateArray().get(i).getIsToday(), data.getTambolaData().getCalenderBox().getDateArray().get(i).getText());
                            break;
                    }
                }

            } else {
                tv_tambola_calender_title.setVisibility(View.GONE);
                tv_tambola_calender_msg.setVisibility(View.GONE);
                ll_box_calender.setVisibility(View.GONE);
                iv_user_dp.setVisibility(View.VISIBLE);
                tv_button_uploadBill.setVisibility(View.VISIBLE);
                tv_button_registerNow.setVisibility(View.GONE);
                fbAuthButton.setVisibility(View.GONE);
                loginDesc.setVisibility(View.GONE);
                try {
                    new FacebookProfilePicHelper(context, data.getTambolaData().getFbId(), 200, 200, iv_user_dp, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // First box visibility and text come from the state entry at eventState; a
                    // missing entry is printed and leaves the box as it was.
                    if (data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getFirstBox().getShow() == 1) {

                        rl_tambola_box.setVisibility(View.VISIBLE);
                        tv_tambola_box_text.setText("" + data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getFirstBox().getText());
                    } else {
                        rl_tambola_box.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The second, fourth and third boxes are read outside any try. A missing state
                // entry or box therefore throws out of this method, and from tambolaData that
                // skips the prizes, rules, friends, banner and e-flyer steps.
                if (data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getSecondBox().getShow() == 1) {
                    if (data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getSecondBox().getBillUploadBtn() == 1) {
                        tv_button_uploadBill.setText("" + data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getSecondBox().getText());
                        tv_button_uploadBill.setVisibility(View.VISIBLE);
                    } else {
                        tv_button_uploadBill.setVisibility(View.GONE);
                    }

                    // Both outcomes leave ll_buy_crown_paytm INVISIBLE; only its texts and the
                    // impression events depend on getCrownRedeemBtn.
                    if (data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getForthBox().getCrownRedeemBtn() == 1) {
                        ll_buy_crown_paytm.setVisibility(View.INVISIBLE);
                        LocalyticsHelper.postPaytmImpression(this, "Tambola", "Home", "Game Join");
                        LocalyticsHelper.postPaytmImpressionScreen(this, "Tambola", "Home", "Game Join");
                        LocalyticsHelper.postPaytmImpressionType(this, "Tambola", "Home", "Game Join");
                        tv_crown_num_12.setText("" + data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getForthBox().getText());
                        try {
                            tv_paytm_amt_12.setText(getString(R.string.rupee_symbol) + " " + data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getForthBox().getCrownAmount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        ll_buy_crown_paytm.setVisibility(View.INVISIBLE);
                    }


                    if (data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getSecondBox().getCrownRedeemBtn() == 1) {
                        ll_buy_crown.setVisibility(View.VISIBLE);
                        tv_crown_text2.setText("" + data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getSecondBox().getText());
                        // eligibleToRedeem is floored for display, so a value of 120.7 shows as
                        // "120 crowns left".
                        tv_crown_num_14.setText((long) Math.floor(StaticData.eligibleToRedeem) + " crowns left");
                    } else {
                        ll_buy_crown.setVisibility(View.GONE);
                    }
                } else {
                    // With the second box hidden, the purchase, redeem and upload actions are all
                    // hidden too.
                    ll_buy_crown_paytm.setVisibility(View.INVISIBLE);
                    ll_buy_crown.setVisibility(View.GONE);
                    tv_button_uploadBill.setVisibility(View.GONE);
                }

                if (data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getThirdBox().getShow() == 1) {
                    tv_buy_ticket.setVisibility(View.VISIBLE);
                    // Third box text is HTML, turned into styled text by HtmlSpanner.
                    tv_buy_ticket.setText(new HtmlSpanner().fromHtml(data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getThirdBox().getText()));
                } else {
                    tv_buy_ticket.setVisibility(View.GONE);
                }


                // Upload bill opens HomeActivity with NEW_TASK and CLEAR_TASK, which removes this
                // screen and the rest of the task's back stack.
                tv_button_uploadBill.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalyticsHelper.postTambolaUploadBillEvent(context);
                        Intent scanBill = new Intent(context, HomeActivity.class);
                        scanBill.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(scanBill);
                    }
                });

                try {
                    tv_crown_num2.setText("" + data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getSecondBox().getCrownAmount());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Records the redeem option id and game name in the session, logs the purchase
                // events and starts a purchase through PurchaseGameHelper. It uses fixed ids and
                // the fourth box's crown amount, read at tap time.
                ll_buy_crown_paytm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sessionManager.set_Redeem_ID("1372");
                        sessionManager.set_Purchase_Game_Name("JoinTambolaActivity");
                        LocalyticsHelper.postBuymorelivesPaytm(JoinTambolaActivity.this, "Tambola", "Home", "Game Join");
                        LocalyticsHelper.postBuymorelivesPaytmScreen(JoinTambolaActivity.this, "Tambola", "Home", "Game Join");
                        LocalyticsHelper.postBuymorelivesPaytmType(JoinTambolaActivity.this, "Tambola", "Home", "Game Join");

                        StaticData.outletName = "Buy Tambola Game Join";
                        int url = 114699;
                        new PurchaseGameHelper(JoinTambolaActivity.this, url, 3, "[{\"count\":1,\"id\":6656}]", "" + data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getForthBox().getCrownAmount());
                    }
                });

                // Redeems the second box's crown amount, read from the shared data object when
                // tapped; the result returns through callBackRedemptionHistory.
                ll_buy_crown.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initiateRedeemption(data.getTambolaData().getState().get(data.getTambolaData().getEventState()).getSecondBox().getCrownAmount());
                    }
                });


                // A shown eligibility card overrides the box title and draws a day meter. For
                // example, availableDays 3 gives "3 " followed by getHeadSubTitle(). Without the
                // card the meter is hidden.
                if (data.getTambolaData().getEligibilityCard() != null && data.getTambolaData().getEligibilityCard().getShow() == 1) {
                    CommonFunctions.eligibilityCardProgressBar(context, ll_validity_meter, data.getTambolaData().getEligibilityCard().getAvailableDays());
                    tv_days.setText(data.getTambolaData().getEligibilityCard().getAvailableDays() + " " + data.getTambolaData().getEligibilityCard().getHeadSubTitle());
                    iv_user_dp.setVisibility(View.VISIBLE);
                    tv_tambola_box_text.setVisibility(View.VISIBLE);
                    progressLL.setVisibility(View.VISIBLE);
                    rl_tambola_box.setVisibility(View.VISIBLE);
                    tv_tambola_box_text.setText(data.getTambolaData().getEligibilityCard().getHeadTitle());
                    try {
                        new FacebookProfilePicHelper(context, data.getTambolaData().getFbId(), 200, 200, iv_user_dp, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    progressLL.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Sets one calendar cell. The text is val, green when isToday is 1 and grey otherwise. Status
     * 0 to 4 picks calender1 to calender5, and any other status also uses calender5.
     */
    public void setCalendarItemByStatus(ImageView iv, CrownitTextView tv, int status, int isToday, String val) {
        tv.setText("" + val);

        if (isToday == 1) {
            tv.setTextColor(Color.parseColor("#8ebc37"));
        } else {
            tv.setTextColor(Color.parseColor("#555555"));
        }
        switch (status) {
            case 0:
                iv.setImageResource(R.drawable.calender1);
                break;
            case 1:
                iv.setImageResource(R.drawable.calender2);
                break;

            case 2:
                iv.setImageResource(R.drawable.calender3);
                break;

            case 3:
                iv.setImageResource(R.drawable.calender4);
                break;

            case 4:
                iv.setImageResource(R.drawable.calender5);
                break;


            default:
                iv.setImageResource(R.drawable.calender5);
                break;

        }
    }

    /**
     * Rebuilds the prize list. An empty prize list hides the card and its header. Each prize
     * inflates one item_tambola_prizes row with heading, description, optional count and gift
     * name, and two images.
     */
    private void updateTambolaPrizes(final ApiTambolaData.GetTambolaData data) {
        CardView cv_prizes = (CardView) findViewById(R.id.cv_prizes);
        LinearLayout ll_prize_layout = (LinearLayout) findViewById(R.id.ll_prizes);
        CrownitTextView tv_prize_header = (CrownitTextView) findViewById(R.id.tv_rules_header);
        LayoutInflater layoutinflater = LayoutInflater.from(context);

        if (data.getTambolaData().getPrize().getPrizes().size() == 0) {
            cv_prizes.setVisibility(View.GONE);
            tv_prize_header.setVisibility(View.GONE);
        } else {
            cv_prizes.setVisibility(View.VISIBLE);
            tv_prize_header.setVisibility(View.VISIBLE);

        }
        // The header text is set even when the header is hidden.
        tv_prize_header.setText("" + data.getTambolaData().getPrize().getHeader());

        // ll_prizes is refilled, one row per prize, on each call.
        ll_prize_layout.removeAllViews();
        for (int i = 0; i < data.getTambolaData().getPrize().getPrizes().size(); i++) {
            TambolaCombination combination = data.getTambolaData().getPrize().getPrizes().get(i);
            // Inflating with a null parent means the row root's layout_ attributes are not
            // applied; addView gives the row default layout params.
            View rootView = layoutinflater.inflate(R.layout.item_tambola_prizes, null);
            ImageView ruleImage = (ImageView) rootView.findViewById(R.id.iv_comb_img);
            ImageView prizeImage = (ImageView) rootView.findViewById(R.id.iv_prize);
            TextView prizeAmount = (CrownitTextView) rootView.findViewById(R.id.tv_prize_name);
            TextView prizeName = (CrownitTextView) rootView.findViewById(R.id.tv_con_name);
            TextView prizeDescription = (CrownitTextView) rootView.findViewById(R.id.tv_con_description);
            TextView prizeNoOfPrizes = (CrownitTextView) rootView.findViewById(R.id.tv_num_of_prizes);

            prizeName.setText(combination.getHeading() + "");
            // A count appears only above 1, so a count of 3 shows " x 3". Single prizes keep the
            // layout's text, as do empty gift names below.
            if (combination.getPrizeCount() > 1)
                prizeNoOfPrizes.setText(" x " + combination.getPrizeCount());
            prizeDescription.setText("" + combination.getDescription());
            if (combination.getGiftName() != null && !combination.getGiftName().equalsIgnoreCase("")) {
                prizeAmount.setText("" + combination.getGiftName());
            }
            try {
                // Picasso loads both images asynchronously, with the default rule and prize
                // drawables shown while loading.
                Picasso.with(context).load(combination.getRuleImage()).placeholder(R.drawable.default_rule).into(ruleImage);
                Picasso.with(context).load(combination.getGiftImage()).placeholder(R.drawable.default_prize).into(prizeImage);

            } catch (Exception e) {
                e.printStackTrace();
            }

            ll_prize_layout.addView(rootView);
        }
    }

    /**
     * Always shows the rules card, setting the header and rendering the rules HTML through
     * HtmlSpanner. A null getRule() throws to the caller, which is the outer catch when called
     * from tambolaData.
     */
    private void updateRules(final ApiTambolaData.GetTambolaData data) {
        CrownitTextView tv_tambola_rules = (CrownitTextView) findViewById(R.id.tv_rules);
        CardView cv_rules = (CardView) findViewById(R.id.cv_rules);
        CrownitTextView tv_rules_header = (CrownitTextView) findViewById(R.id.tv_rulestxt_header);

        cv_rules.setVisibility(View.VISIBLE);
        tv_rules_header.setVisibility(View.VISIBLE);
        tv_rules_header.setText("" + data.getTambolaData().getRule().getHeader());
        tv_tambola_rules.setText(new HtmlSpanner().fromHtml(data.getTambolaData().getRule().getRules()));
    }
}
