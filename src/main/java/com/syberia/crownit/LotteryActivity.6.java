package com.syberia.crownit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import com.syberia.adapters.LotteryPlayerAdapter;
import com.syberia.adapters.LotteryTicketGridAdapter;
import com.syberia.apis.OffersApis;
import com.syberia.crownit.util.ControllableAppBarLayout;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.WeeklyRushGame;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.NewRegistrationFlowHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.ApiSavingCardModel;
import com.syberia.models.TableLotteryWinner;
import com.syberia.models.TableLotteryWinnersLive;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

/**
 * Screen for the weekly rush lottery. It shows the current prize with a countdown to the next
 * draw, friends and other participants, and sign-up prompts. It also sequences friend-winner
 * animations between draws.
 */
public class LotteryActivity extends BaseActivity implements
        AppBarLayout.OnOffsetChangedListener, LotteryTicketGridAdapter.LetsPlay, WeeklyRushGame.LetsUpdate, DialogInterface.OnDismissListener {
    /**
     * Handle Imp Variable and Views
     **/
    ControllableAppBarLayout appbar_lottery;
    TwoWayView twv_friends;
    private boolean mFlagfriend = true;
    LinearLayout ll_friendsOthers;
    CountDownTimer nextPrizeTimer;
    LotteryPlayerAdapter lotteryPlayerAdapter;
    private LinearLayout ll_list_friends, ll_registrationstatus;
    private Animation anim_slide_in;
    private ImageView iv_state_circle, mPrizeImage;
    private ImageView timer;
    private CrownitTextView tv_band_text, tv_prize_name;
    private RelativeLayout rv_chr_phone_enter_parent;
    private ImageView fb_chr_authButton;
    private ImageView iv_chr_submit_btn;
    private CardView cv_frinds_login;
    CrownitTextView tv_friends_loginText;
    private CrownitTextView tv_noofprizes;
    /**
     * Handle Other Variable
     **/
    ApiListingModel.LotteryWinningGuys lotteryWinningGuys;
    int timeLeftForNextPrize;
    ApiOffersModel.Lottery lotteryData;
    private SessionManager sessionManager;
    private String s;
    int prizeNoLive;
    List<TableLotteryWinnersLive> friendsWhoWon;
    private ApiSavingCardModel.SavingDetails savingCardData;
    String mlogintext;
    private RelativeLayout container;
    private List<TableLotteryWinner> listOfFriends;
    int hasLotteryConcluded;
    int animIndex;
    private Handler fwHandler;
    private Runnable fwRunnable;
    Activity context;
    private int pageNo = 1;
    private String tabSelected = "Friends";
    private String TAG = LotteryActivity.class.getSimpleName();
    private AdView adView_rush_banner;
    private int showShareonPastWinner = 2;
    private boolean isAdmob_rush_friends_loaded = false;
    private AdView adView_wr_friends;
    int rush_type = 5;
    boolean isNewWeeklyrush = false;


    private void getLotteryWinningGauys(int lotteryId, int deltaId) {
        // Launches with a "test" extra never load winners, from the cache or from the network.
        if (getIntent().hasExtra("test")) {
            return;
        }
        try {
            // A claim launch reuses the cached rush winner response and skips the request. If no
            // response is cached, it falls through to the network call.
            if (getIntent().hasExtra("isClaim") && getIntent().getIntExtra("isClaim", 0) == 1) {
                if (StaticData.rushWinnerResponse != null) {
                    getFriendsData(StaticData.rushWinnerResponse);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // pageNo and rush_type are sent with every request, so the page and rush kind come
            // from the current field values.
            HashMap<String, String> weekly_rush_data = new HashMap<>();
            weekly_rush_data.put("lotteryId", String.valueOf(lotteryId));
            weekly_rush_data.put("delta_id", String.valueOf(deltaId));
            weekly_rush_data.put("pageNo", String.valueOf(pageNo));
            weekly_rush_data.put("rush_type", "" + rush_type);
            OffersApis offersApis = new OffersApis(weekly_rush_data, new GetHeadersHelper(context)
                    .getApiHeaders());
            offersApis.execute(5, callBackLotteryGuys);
        } else {
            // When offline, only a message is shown; nothing retries the request.
            new SnackbarHelper(container, "We couldn't find an active internet connection. Please try again.",
                    SnackbarHelper.duration(0));
        }

    }

    /**
     * Static accessors like this one take the activity and give code outside the instance access
     * to its private members.
     */
    public static ApiSavingCardModel.SavingDetails getSavingCardData(LotteryActivity activity) {
        return activity.savingCardData;
    }

    public static void invokeResetSlot(LotteryActivity activity, int i, int i1) {
        activity.resetSlot(i, i1);
    }


    /**
     * showCard 0 drives the registration strip, and showCard 1 drives the friends login card.
     * Within each, user_status 0 offers phone or sign-up entry, 1 hides the strip, and 2 offers
     * only the auth button. Other values leave the views as they are.
     */
    private void handleUserStatus(int user_status, int showCard) {
        tv_friends_loginText = (CrownitTextView) findViewById(R.id.tv_friends_login_chr_title);
        CrownitTextView tv_friend_login_ckr_signup = (CrownitTextView) findViewById(R.id.tv_friend_login_ckr_signup);
        ImageView fb_friend_login_chr_authButton = (ImageView) findViewById(R.id.fb_friend_login_chr_authButton);

        if (mlogintext != null)
            tv_friends_loginText.setText(mlogintext);
        if (showCard == 0) {
            switch (user_status) {
                case 0:
                    appbar_lottery.collapseToolbar(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           getRegistrationStatus(LotteryActivity.this).setVisibility(View.VISIBLE);
                        }
                    }, 1000);
                    iv_chr_submit_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewRegistrationFlowHelper registrationFlowHelper = new NewRegistrationFlowHelper(context);
                            // The number is trimmed before both the check and the extra, so
                            // surrounding spaces never cause a rejection. An invalid number sets
                            // an error on the field, and nothing is launched.
                            if (registrationFlowHelper.isPhoneNoValid(getPhoneNumEditText(LotteryActivity.this).getText().toString().trim())) {
                                CrownitStaticData.screenName = "Weekly rush";
                                CrownitStaticData.screenParam = "Main screen";
                                Intent NewRegistration = new Intent(LotteryActivity.this.context, NewRegistartionDialogActivity.class);
                                NewRegistration.putExtra("From", 3);
                                NewRegistration.putExtra("data", 0);
                                NewRegistration.putExtra("phoneNumber", getPhoneNumEditText(LotteryActivity.this).getText().toString().trim());
                                startActivity(NewRegistration);
                            } else
                                getPhoneNumEditText(LotteryActivity.this).setError("Invalid Phone Number");
                        }
                    });
                    break;
                case 1:
                    ll_registrationstatus.setVisibility(View.GONE);
                    break;
                case 2:
                    appbar_lottery.collapseToolbar(true);
                    // The strip is shown one second after the toolbar starts collapsing. This
                    // delayed call runs after the hide at the end of this method, so it still
                    // makes the strip visible.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRegistrationStatus(LotteryActivity.this).setVisibility(View.VISIBLE);
                        }
                    }, 1000);
                    rv_chr_phone_enter_parent.setVisibility(View.GONE);
                    fb_chr_authButton.setVisibility(View.VISIBLE);
                    fb_chr_authButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrownitStaticData.screenName = "Weekly rush";
                            CrownitStaticData.screenParam = "Main screen";
                            Intent NewRegistration = new Intent(LotteryActivity.this.context, NewRegistartionDialogActivity.class);
                            NewRegistration.putExtra("From", 3);
                            NewRegistration.putExtra("data", 0);
                            startActivity(NewRegistration);
                        }

                    });
                    break;

            }
        } else if (showCard == 1) {
            cv_frinds_login.setVisibility(View.VISIBLE);
            switch (user_status) {
                case 0:
                    tv_friend_login_ckr_signup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrownitStaticData.screenName = "Weekly rush";
                            CrownitStaticData.screenParam = "Playing this week";
                            Intent NewRegistration = new Intent(LotteryActivity.this.context, NewRegistartionDialogActivity.class);
                            NewRegistration.putExtra("From", 3);
                            NewRegistration.putExtra("data", 0);
                            startActivity(NewRegistration);
                        }
                    });
                    break;
                case 2:
                    tv_friend_login_ckr_signup.setVisibility(View.GONE);
                    fb_friend_login_chr_authButton.setVisibility(View.VISIBLE);
                    fb_friend_login_chr_authButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrownitStaticData.screenName = "Weekly rush";
                            CrownitStaticData.screenParam = "Playing this week";
                            Intent NewRegistration = new Intent(LotteryActivity.this.context, NewRegistartionDialogActivity.class);
                            NewRegistration.putExtra("From", 3);
                            NewRegistration.putExtra("data", 0);
                            startActivity(NewRegistration);
                        }
                    });
                    break;

            }
        }
        // The server's login-text settings win over the showCard argument. A showCard of 0 there
        // hides both the registration strip and the friends login card that the switch above may
        // have shown.
        try {
            if (lotteryData != null) {
                if (lotteryData.getLoginTextData() != null) {
                    if (lotteryData.getLoginTextData().getShowCard() == 0) {

                        ll_registrationstatus.setVisibility(View.GONE);
                        cv_frinds_login.setVisibility(View.GONE);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getTag(LotteryActivity activity) {
        return activity.TAG;
    }

    public static SessionManager getSessionManager(LotteryActivity activity) {
        return activity.sessionManager;
    }

    public static void invokeResetSlotMachineForWinningSpin(LotteryActivity activity, int[] is, int i) {
        activity.resetSlotMachineForWinningSpin(is, i);
    }


    /**
     * Returns true only when cached rush friends data exists, and in that case it renders the
     * cache at once. The null check goes through SessionManager.getInstance, while the data is
     * read through the sessionManager field.
     */
    private boolean isRushFriendsFromDB() {
        boolean isDataInDB;
        if (SessionManager.getInstance(LotteryActivity.this).getSavedRushFriendsData() == null) {
            isDataInDB = false;
        } else {
            isDataInDB = true;
            getFriendsData(sessionManager.getSavedRushFriendsData());
        }
        return isDataInDB;
    }

    public static AdView getRushBannerAdView(LotteryActivity activity) {
        return activity.adView_rush_banner;
    }

    public static int getShowShareOnPastWinner(LotteryActivity activity) {
        return activity.showShareonPastWinner;
    }

    public static void invokeSetAdapter(LotteryActivity activity, int i) {
        activity.setAdapter(i);
    }

    public static AdView getWrFriendsAdView(LotteryActivity activity) {
        return activity.adView_wr_friends;
    }

    public static String getTabSelected(LotteryActivity activity) {
        return activity.tabSelected;
    }

    public static void invokeShareWeeklyRush(LotteryActivity activity) {
        activity.shareWeeklyRushOnFBandWhatsApp();
    }

    public static Animation getSlideInAnimation(LotteryActivity activity) {
        return activity.anim_slide_in;
    }

    public static ImageView getTimerView(LotteryActivity activity) {
        return activity.timer;
    }

    public static void invokeSwitchOffData(LotteryActivity activity) {
        activity.switchoffdata();
    }

    private void linear_main_animation() {
        try {
            Animation anim_view_gone = AnimationUtils.loadAnimation(context, R.anim.view_gone);
            anim_view_gone.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Both views are hidden only when the fade ends, so they stay on screen while
                    // it plays.
                    getListFriendsLayout(LotteryActivity.this).setVisibility(View.GONE);
                    getFriendsContainerLayout(LotteryActivity.this).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ll_list_friends.startAnimation(anim_view_gone);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void listOfWinners() {
        try {
            listOfFriends = new ArrayList<TableLotteryWinner>();
            // If lotteryWinningGuys or either list is null, the catch below leaves the current
            // adapter and mFlagfriend unchanged.
            if (lotteryWinningGuys.getFriendParticipants().size() > 0) {
                for (int i = 0; i < lotteryWinningGuys.getFriendParticipants().size(); i++) {
                    TableLotteryWinner objwinner = new TableLotteryWinner();
                    objwinner.setIsClaimed(lotteryWinningGuys.getFriendParticipants().get(i).getIsClaimed());
                    objwinner.setIsWinner(lotteryWinningGuys.getFriendParticipants().get(i).getIsWinner());
                    objwinner.setOutletDetails(lotteryWinningGuys.getFriendParticipants().get(i).getOutletDetails());
                    objwinner.setPrizeDetails(lotteryWinningGuys.getFriendParticipants().get(i).getPrizeDetails());
                    objwinner.setUserDetails(lotteryWinningGuys.getFriendParticipants().get(i).getUserDetails());
                    listOfFriends.add(objwinner);
                }
            }

            // All friend participants are kept, and at most 5 other participants follow them. For
            // example, 3 friends and 8 others give 8 rows; no friends and 2 others give 2 rows.
            int len = 5;
            if (lotteryWinningGuys.getOtherParticipants().size() < 5) {
                len = lotteryWinningGuys.getOtherParticipants().size();
            }
            for (int i = 0; i < len; i++) {
                TableLotteryWinner objwinner = new TableLotteryWinner();
                objwinner.setUserDetails(lotteryWinningGuys.getOtherParticipants().get(i).getUserDetails());
                objwinner.setPrizeDetails(lotteryWinningGuys.getOtherParticipants().get(i).getPrizeDetails());
                objwinner.setOutletDetails(lotteryWinningGuys.getOtherParticipants().get(i).getOutletDetails());
                objwinner.setIsWinner(lotteryWinningGuys.getOtherParticipants().get(i).getIsWinner());
                objwinner.setIsClaimed(lotteryWinningGuys.getOtherParticipants().get(i).getIsClaimed());
                listOfFriends.add(objwinner);
            }
            twv_friends.setVisibility(View.VISIBLE);
            lotteryPlayerAdapter = new LotteryPlayerAdapter(context, listOfFriends, 0, hasLotteryConcluded, isNewWeeklyrush);
            twv_friends.setAdapter(lotteryPlayerAdapter);
            // This is cleared only after the adapter is set, so it stays true if building the list
            // fails.
            mFlagfriend = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void liveAnimate() {
        Animation anim_blink = AnimationUtils.loadAnimation(this, R.anim.blink);
        iv_state_circle.startAnimation(anim_blink);
    }


    /**
     * Plays one friend winner animation every 5 seconds, starting 1.5 seconds after this call. It
     * stops at the end of the list, or when too little time is left before the next prize.
     * animIndex is reset to 0 either way.
     */
    private void loadFriendWinnerAnimation(final List<TableLotteryWinnersLive> friendWinnerlist) {
        try {


            LocalyticsHelper.postFriendWinningAnimationEvent("" + friendWinnerlist.size(), "Weekly Rush", "" + rush_type, context);

            winnerPrizeAnimmation();
            animIndex = 0;
            fwHandler = new Handler();
            fwRunnable = new Runnable() {
                @Override
                public void run() {
                    if (animIndex < friendWinnerlist.size()) {

                        // Each friend animation is given 5 seconds, and a new one starts only
                        // while more than 12 seconds would remain before the next prize. For
                        // example, with timeLeftForNextPrize = 30, indices 0 to 3 play (30, 25,
                        // 20, 15), and index 4 (10) runs the exit animation instead.
                        if ((timeLeftForNextPrize - (animIndex * 5)) > 12) {
                            playNewPrizeAnimation(LotteryActivity.this, friendWinnerlist.get(animIndex));
                            getFwHandler(LotteryActivity.this).postDelayed(getFwRunnable(LotteryActivity.this), 5 * 1000);
                            animIndex = animIndex + 1;
                        } else {
                            animIndex = 0;
                            runWinnerPrizeExitAnimation(LotteryActivity.this);
                            // With a null token, every pending post of this runnable is removed,
                            // so no later step runs.
                            getFwHandler(LotteryActivity.this).removeCallbacks(getFwRunnable(LotteryActivity.this), null);
                        }
                    } else {
                        animIndex = 0;
                        // The exit animation runs only if the prize-won view is still showing, so
                        // it does not run twice.
                        if (getMainPrizeWonUI(LotteryActivity.this).getVisibility() == View.VISIBLE)
                            runWinnerPrizeExitAnimation(LotteryActivity.this);
                    }

                }
            };
            fwHandler.postDelayed(fwRunnable, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNextPrize(final int prizeNo, int timeLeftForNext, boolean isNewPrize) {
        /**
         *   Here isNewPrize, signifies the prize position, if it is first winner next prize(then not a new prize)
         *   or we are loading new prize
         * ***/

        try {
            // When true, the winners for prizeNo are added to the list before the prize view
            // changes.
            if (isNewPrize)
                addWinnerstoList(prizeNo);

            Picasso.with(context).load(lotteryData.getLotteryDetails().getLotteryPrizes().get(prizeNo).getPrizeDetails().getBannerImage()).into(mPrizeImage);

            tv_prize_name.setText(lotteryData.getLotteryDetails().getLotteryPrizes().get(prizeNo).getPrizeDetails().getName());
            tv_noofprizes.setText(lotteryData.getLotteryDetails().getLotteryPrizes().get(prizeNo).getPrizeCount() + "x");
            // The band text is set here only when updateSeeHowData returns false.
            if (!updateSeeHowData(lotteryData.getLotteryDetails())) {
                tv_band_text.setText("Next playing for " + tv_noofprizes.getText()
                        .toString() + " " + tv_prize_name.getText().toString());
            }

            // The friend winner sequence starts 2 seconds after the prize is drawn. Nothing is
            // scheduled when the list is empty; a null list throws into the outer catch, and then
            // the countdown below is never started.
            if (friendsWhoWon.size() != 0) {
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        loadFriendWinnerAnimation(friendsWhoWon);
                    }
                }.start();
            }
            try {
                // The friends ad takes the place of the friends/others list only while this
                // countdown runs and the ad has loaded. onFinish restores the list whenever ads
                // are on, loaded or not.
                if (sessionManager.getAdMobON() == 1 && isAdmob_rush_friends_loaded) {
                    adView_wr_friends.setVisibility(View.VISIBLE);
                    ll_friendsOthers.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // timeLeftForNext is in seconds. The product is computed in int, so it is exact only
            // up to 2,147,483 seconds.
            nextPrizeTimer = new CountDownTimer(timeLeftForNext * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The blink animation restarts on every one-second tick.
                    invokeLiveAnimate(LotteryActivity.this);
                    int sec = (int) (millisUntilFinished / 1000) % 60;
                    int min = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                    // Hours are what remains after removing the minute and second parts, and are
                    // not wrapped at 24. For example, 3,725,500 ms gives sec 5, min 2 and hr
                    // (3,725,500 − 120,000 − 5,000) / 3,600,000 = 1, shown as "01 : 02 : 05"; the
                    // leftover 500 ms is dropped.
                    int hr = (int) ((millisUntilFinished - ((60 * 1000) * min) - (1000 * sec)) / (1000 * 60 * 60));
                    String secs = sec + "";
                    String mins = min + "";
                    String hrs = hr + "";
                    if (sec < 10)
                        secs = "0" + sec;
                    if (min < 10)
                        mins = "0" + min;
                    if (hr < 10)
                        hrs = "0" + hr;
                    getLiveTv(LotteryActivity.this).setVisibility(View.GONE);
                    getTimerLiveTv(LotteryActivity.this).setVisibility(View.VISIBLE);
                    // The sponsor colour is applied only when the sponsor flag is set and the
                    // colour string is non-empty.
                    if (StaticData.isSponser) {
                        if (StaticData.sponserColor != null && !StaticData.sponserColor.isEmpty()) {
                            getTimerLiveTv(LotteryActivity.this).setTextColor(Color.parseColor(StaticData.sponserColor));
                        }
                    }
                    getTimerLiveTv(LotteryActivity.this).setText(hrs + " : " + mins + " : " + secs);
                }

                @Override
                public void onFinish() {
                    // prizeNoLive moves to the next prize before the spin starts. The ticket grid
                    // is reset only when this lottery has tickets.
                    prizeNoLive = prizeNoLive + 1;
                    if (lotteryData.getLotteryDetails().getTickets().size() > 0) {
                        getGridAdapter(LotteryActivity.this).resetTickets();
                        getGridAdapter(LotteryActivity.this).notifyDataSetChanged();

                    }
                    try {
                        if (getSessionManager(LotteryActivity.this).getAdMobON() == 1) {
                            getWrFriendsAdView(LotteryActivity.this).setVisibility(View.GONE);
                            ll_friendsOthers.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This spins for prizeNo, the prize whose countdown just ended, and not for
                    // prizeNoLive, which was already advanced above.
                    startSpinSlotMachineForWinner(lotteryData.getLotteryDetails().getLotteryPrizes().
                                    get(prizeNo).getWinningLottery(),
                            lotteryData.getLotteryDetails().getLotteryDigitSpinInterval(),
                            0, prizeNo);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
