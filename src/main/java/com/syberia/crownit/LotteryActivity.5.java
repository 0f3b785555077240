package com.syberia.crownit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import com.syberia.adapters.LotteryTicketGridAdapter;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.ShareWinnerTemplateDialog;
import com.syberia.fragments.WeeklyRushGame;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableLotteryHome;
import com.syberia.models.TableLotteryPrizes;
import com.syberia.models.TableLotteryTicket;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lucasr.twowayview.TwoWayView;

@SuppressWarnings("ALL")
public class LotteryActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, LotteryTicketGridAdapter.LetsPlay, WeeklyRushGame.LetsUpdate, DialogInterface.OnDismissListener {

    private AdView adView_rush_banner;
    private AdView adView_wr_friends;

    private Animation anim_slide_in, anim_slide_out;

    private RelativeLayout container;
    Activity context;

    private TableLotteryHome lotteryHomeData;
    ApiListingModel.LotteryWinningGuys lotteryWinningGuys;

    TwoWayView twv_friends;
    private ImageView mPrizeImage;
    private ProgressBar mProgressBar;
    int prizeNoLive;
    private boolean isLotteryFinised = false;

    private CrownitTextView tv_prize_txt_label, tv_prize_name, tv_upcomming_timer_label, tv_band_text;
    LinearLayout ll_comingSoon, ll_seeAllWinners, ll_friendsOthers;
    private LinearLayout ll_prize_name_count;
    private CrownitTextView pastwinner_iv;

    private ImageView iv_state_circle;

    List<TableLotteryPrizes> prizeImages;
    private LinearLayout ll_wr_fb_share, ll_wr_fb_share_parent;
    private ImageView img_fb_share, img_whatsapp_share;

    private String loccurrentLotteryStatus = "None";
    private CrownitTextView tv_noofprizes, tv_see_allmessage;
    private CrownitTextView tv_showNoTicketsMessage;
    private String noOfTickets;
    private int ticketCount = 0;
    int rush_type = 5;

    ApiOffersModel.Lottery lotteryData;

    private SessionManager sessionManager;

    int timeLeftForNextPrize, accountId, hasLotteryConcluded;
    private int lengthOfSession;
    private String lottery_result_from_delta_call;
    private boolean isDeltaStringSaved = false;
    private boolean isDeltaFriendsSaved = false;
    private String lottery_friends_result_from_delta;
    String mlogintext;
    private CrownitTextView tv_chr_title;
    private boolean isSellWinnersVisible = false;
    private int showShareonPastWinner = 2;
    private String s;

    private boolean isAdmob_rush_banner_loaded = false;
    private boolean isAdmob_rush_friends_loaded = false;

    private int isclaimValue;
    private Switch switch_on_off;

    /**
     * The progress bar is hidden before parsing, so it goes away even when the response is bad.
     */
    private void getLotteryData(String rushResponse) {
        try {
            mProgressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            lotteryData = gson.fromJson(rushResponse, ApiOffersModel.Lottery.class);
            // Any other response code leaves the screen unchanged and shows no message. Only a
            // parse or runtime failure reaches the snackbar in the outer catch.
            if (lotteryData.getResponseCode() == 1) {
                StaticData.rushResponse = rushResponse;
                StaticData.lotteryResult = rushResponse;
                updateSeeHowData(lotteryData.getLotteryDetails());
                // Both banners stay hidden and their loaded flags are reset before each request.
                // Only the listener's onAdLoaded marks them loaded.
                if (sessionManager.getAdMobON() == 1) {
                    try {
                        adView_rush_banner = (AdView) findViewById(R.id.adView_wr_prize);
                        AdRequest request = new AdRequest.Builder().build();
                        adView_rush_banner.loadAd(request);
                        adView_rush_banner.setVisibility(View.GONE);
                        isAdmob_rush_banner_loaded = false;
                        adView_rush_banner.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                LocalyticsHelper.postThirdPartyAdEvent("Banner", "Weekly Rush", context);
                                LotteryActivity.setAdmobRushBannerLoaded(LotteryActivity.this, true);
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        adView_wr_friends = (AdView) findViewById(R.id.adView_wr_friends);
                        AdRequest request = new AdRequest.Builder().build();
                        adView_wr_friends.loadAd(request);
                        adView_wr_friends.setVisibility(View.GONE);
                        isAdmob_rush_friends_loaded = false;
                        adView_wr_friends.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                LocalyticsHelper.postThirdPartyAdEvent("Banner", "Weekly Rush", context);
                                LotteryActivity.setAdmobRushFriendsLoaded(LotteryActivity.this, true);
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
                    // A sponsor id of 0 counts as no sponsor.
                    if (lotteryData.getLotterySponser() != null && lotteryData.getLotterySponser().getId() != 0) {
                        updateUiForSponser(lotteryData.getLotterySponser());
                    } else {
                        defaultLotteryUI();
                        StaticData.isSponser = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (lotteryData.isShowPastWinners()) {
                    pastwinner_iv.setVisibility(View.VISIBLE);
                } else {
                    pastwinner_iv.setVisibility(View.GONE);
                }
                if (lotteryData.getLoginTextData() != null) {
                    tv_chr_title.setText("" + lotteryData.getLoginTextData().getTitle());
                    mlogintext = lotteryData.getLoginTextData().getTitle();
                }
                // A user who skipped Facebook is stored as type 1 even when the server reports
                // type 2. Only type 1 gets the share band below.
                if (sessionManager.getIsFbSkip().equals("1") && lotteryData.getUserAccessType() == 2) {
                    sessionManager.setUserAccountType(1);
                } else {
                    sessionManager.setUserAccountType(lotteryData.getUserAccessType());
                }
                // A new rush has started: reset the locally stored state of the previous one
                if (sessionManager.getCurrentLotteryId() != lotteryData.getLotteryDetails().getId()) {
                    sessionManager.saveRushFriendsData(null);
                    sessionManager.setCurrentLotteryId(lotteryData.getLotteryDetails().getId());
                    sessionManager.setGameAttemptsLeft(5);
                    sessionManager.setLotteryResult(rushResponse);
                    sessionManager.setLotteryGameWon(false);
                }
                // On the first delta response of type 1, the response is kept and the winners are
                // requested with mode 2. Then the method returns, so none of the UI below is built
                // on this pass. The flag lets a later call go past this point.
                if (lotteryData.getLotteryDetails().getIsDeltaResponse() == 1 && !isDeltaStringSaved) {
                    lottery_result_from_delta_call = rushResponse;
                    isDeltaStringSaved = true;
                    getLotteryWinningGauys(lotteryData.getLotteryDetails().getId(), 2);
                    return;
                }
                // Same as type 1, but with the pre-state applied first. The flag is set only after
                // the request is made.
                if (lotteryData.getLotteryDetails().getIsDeltaResponse() == 2 && !isDeltaStringSaved) {
                    setPreStateForDelta2(lotteryData, rushResponse);
                    getLotteryWinningGauys(lotteryData.getLotteryDetails().getId(), 2);
                    lottery_result_from_delta_call = rushResponse;
                    isDeltaStringSaved = true;
                    return;
                }
                // The claim share dialog is shown at most once, because isclaimValue is cleared at
                // the end of this block. The three branches below follow one rule. With the toggle
                // shown, the switch position decides whether onShare or offShare applies. With no
                // toggle details, the dialog is always shown.
                if (getIntent().hasExtra("isClaim") && isclaimValue == 1) {
                    if (StaticData.getLoadTips != null && lotteryHomeData != null
                            && lotteryHomeData.getToggleDetails() != null
                            && lotteryHomeData.getToggleDetails().getShowToggle() != 0) {
                        if (switch_on_off.isChecked()) {
                            if (lotteryHomeData.getToggleDetails().isOnShare()) {
                                String prizeName = "";
                                String prizeBannerImage = "";
                                // The first prize marked as won by the user supplies the name and
                                // banner. If none is marked, both stay empty strings.
                                for (TableLotteryPrizes prizes : lotteryData.getLotteryDetails().getLotteryPrizes()) {
                                    if (prizes.getIsUserWon() == 1) {
                                        prizeName = prizes.getPrizeDetails().getName();
                                        prizeBannerImage = prizes.getPrizeDetails().getBannerImage();
                                        break;
                                    }
                                }
                                ShareWinnerTemplateDialog dialog = new ShareWinnerTemplateDialog();
                                Bundle bundle = new Bundle();
                                bundle.putInt("idTextToShow", 2);
                                bundle.putBoolean("isFromClaim", true);
                                bundle.putString("prizeName", prizeName);
                                bundle.putString("prizeBannerImage", prizeBannerImage);
                                dialog.setArguments(bundle);
                                dialog.show(context.getFragmentManager(), "ShareWinnerTemplateDialog");
                            }
                        } else if (lotteryHomeData.getToggleDetails().isOffShare()) {
                            String prizeName = "";
                            String prizeBannerImage = "";
                            for (TableLotteryPrizes prizes : lotteryData.getLotteryDetails().getLotteryPrizes()) {
                                if (prizes.getIsUserWon() == 1) {
                                    prizeName = prizes.getPrizeDetails().getName();
                                    prizeBannerImage = prizes.getPrizeDetails().getBannerImage();
                                    break;
                                }
                            }
                            ShareWinnerTemplateDialog dialog = new ShareWinnerTemplateDialog();
                            Bundle bundle = new Bundle();
                            bundle.putInt("idTextToShow", 2);
                            bundle.putBoolean("isFromClaim", true);
                            bundle.putString("prizeName", prizeName);
                            bundle.putString("prizeBannerImage", prizeBannerImage);
                            dialog.setArguments(bundle);
                            dialog.show(context.getFragmentManager(), "ShareWinnerTemplateDialog");
                        }
                    } else {
                        String prizeName = "";
                        String prizeBannerImage = "";
                        for (TableLotteryPrizes prizes : lotteryData.getLotteryDetails().getLotteryPrizes()) {
                            if (prizes.getIsUserWon() == 1) {
                                prizeName = prizes.getPrizeDetails().getName();
                                prizeBannerImage = prizes.getPrizeDetails().getBannerImage();
                                break;
                            }
                        }
                        ShareWinnerTemplateDialog dialog = new ShareWinnerTemplateDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt("idTextToShow", 2);
                        bundle.putBoolean("isFromClaim", true);
                        bundle.putString("prizeName", prizeName);
                        bundle.putString("prizeBannerImage", prizeBannerImage);
                        dialog.setArguments(bundle);
                        dialog.show(context.getFragmentManager(), "ShareWinnerTemplateDialog");
                    }
                    isclaimValue = 0;
                }
                // Taken before the status checks, so the analytics event always carries the ticket
                // count. A null ticket list throws here and ends in the outer catch.
                noOfTickets = String.valueOf(lotteryData.getLotteryDetails().getTickets().size());
                int lotteryStatus = lotteryData.getLotteryDetails().getLotteryStatus();
                if (lotteryStatus == 1) {
                    loccurrentLotteryStatus = "Pre";
                    try {
                        ticketCount = lotteryData.getLotteryDetails().getTickets().size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (sessionManager.getUserAccountType() == 1) {
                            if (sessionManager.getShareDetails() != null && sessionManager.getShareDetails().isShare()) {
                                ll_wr_fb_share_parent.setVisibility(View.VISIBLE);
                                if (sessionManager.getShareDetails().getPlatform().isFacebook()) {
                                    img_fb_share.setVisibility(View.VISIBLE);
                                } else {
                                    img_fb_share.setVisibility(View.GONE);
                                }
                                if (sessionManager.getShareDetails().getPlatform().isWhatsapp()) {
                                    img_whatsapp_share.setVisibility(View.VISIBLE);
                                } else {
                                    img_whatsapp_share.setVisibility(View.GONE);
                                }
                            } else {
                                ll_wr_fb_share_parent.setVisibility(View.GONE);
                            }
                            // Swallows clicks on the share band outside its button
                            ll_wr_fb_share_parent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                            ll_wr_fb_share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Blocks repeated taps on the share button for 5 seconds, so
                                    // one tap starts only one share.
                                    LotteryActivity.getWrFbShareLayout(LotteryActivity.this).setClickable(false);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            LotteryActivity.getWrFbShareLayout(LotteryActivity.this).setClickable(true);
                                        }
                                    }, 5000L);
                                    LocalyticsHelper.postWRShareEvent("Rush", "None", "" + rush_type, context);
                                    LotteryActivity.shareWeeklyRush(LotteryActivity.this);
                                }
                            });
                        } else {
                            ll_wr_fb_share_parent.setVisibility(View.GONE);
                        }
                        // This overrides the visibility chosen above whenever toggle details
                        // exist. showShareonPastWinner is 1 when the band is shown, 0 when it is
                        // hidden, and 2 when there are no toggle details. The value is passed to
                        // the history screen as "showShare".
                        if (lotteryHomeData != null && lotteryHomeData.getToggleDetails() != null) {
                            if (switch_on_off.isChecked()) {
                                if (lotteryHomeData.getToggleDetails().isOnShare()
                                        && sessionManager.getUserAccountType() == 1) {
                                    ll_wr_fb_share_parent.setVisibility(View.VISIBLE);
                                    showShareonPastWinner = 1;
                                } else {
                                    ll_wr_fb_share_parent.setVisibility(View.GONE);
                                    showShareonPastWinner = 0;
                                }
                            } else if (lotteryHomeData.getToggleDetails().isOffShare()
                                    && sessionManager.getUserAccountType() == 1) {
                                ll_wr_fb_share_parent.setVisibility(View.VISIBLE);
                                showShareonPastWinner = 1;
                            } else {
                                ll_wr_fb_share_parent.setVisibility(View.GONE);
                                showShareonPastWinner = 0;
                            }
                        } else {
                            showShareonPastWinner = 2;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (lotteryStatus == 2) {
                    try {
                        ll_wr_fb_share_parent.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loccurrentLotteryStatus = "Live";
                } else if (lotteryStatus == 3) {
                    try {
                        ll_wr_fb_share_parent.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loccurrentLotteryStatus = "Post";
                }
                LocalyticsHelper.postWeeklyRushEvent(noOfTickets, loccurrentLotteryStatus, "" + rush_type, context);
                // A value of 1 means the user gets only the no-ticket message and the prize
                // slider. All the other values run the full pre, live or post flow below.
                if (lotteryData.getLotteryDetails().getShowNoTicketMessage() != 1) {
                    startRandomSpinSlotMachine();
                    prizeImages = lotteryData.getLotteryDetails().getLotteryPrizes();
                    // get(0) throws on an empty prize list, which ends in the outer catch.
                    accountId = lotteryData.getLotteryDetails().getLotteryPrizes().get(0).getAccountId();
                    ll_friendsOthers.setVisibility(View.VISIBLE);
                    int statusToShow;
                    // Once the draw is known locally to have finished, the post-draw view is shown
                    // whatever status the server sent.
                    if (isLotteryFinised) {
                        statusToShow = 3;
                    } else {
                        statusToShow = lotteryData.getLotteryDetails().getLotteryStatus();
                    }
                    if (statusToShow == 1) {
                        hasLotteryConcluded = 0;
                        getLotteryWinningGauys(lotteryData.getLotteryDetails().getId(), 0);
                        setUpUI(1);
                        startRandomSpinSlotMachine();
                        prizeImages = lotteryData.getLotteryDetails().getLotteryPrizes();
                        PlayPrizeSlider();
                        setUpGridView(lotteryData.getLotteryDetails().getTickets(), 0, 0, null);
                        // The fallback band text is used only when updateSeeHowData reports that
                        // it did not set the band itself.
                        if (!updateSeeHowData(lotteryData.getLotteryDetails())) {
                            if (lotteryData.getLotteryDetails().getTickets().size() > 0) {
                                tv_band_text.setText("Tune in for weekly rush every "
                                        + lotteryData.getLotteryDetails().getLotteryDate());
                            } else {
                                tv_band_text.setText("Earn Weekly Rush Tickets");
                            }
                        }
                        tv_prize_txt_label.setText("Prizes");
                    } else if (statusToShow == 2) {
                        hasLotteryConcluded = 0;
                        tv_prize_txt_label.setText("Prizes");
                        // If the friends data came with the delta response, it is parsed instead
                        // of being fetched again.
                        if (isDeltaFriendsSaved) {
                            getFriendsData(lottery_friends_result_from_delta);
                        } else {
                            getLotteryWinningGauys(lotteryData.getLotteryDetails().getId(), 0);
                        }
                        int liveSince = lotteryData.getLotteryDetails().getLiveSince();
                        int lotteryDigitSpinInterval = lotteryData.getLotteryDetails().getLotteryDigitSpinInterval();
                        setUpGridView(lotteryData.getLotteryDetails().getTickets(), 0, 1, null);
                        // This holds once liveSince reaches twice the digit spin interval. For
                        // example, with an interval of 5 it holds from liveSince 10, and UI state
                        // 3 is used instead of 2.
                        if (liveSince - lotteryDigitSpinInterval >= lotteryDigitSpinInterval) {
                            setUpUI(3);
                        } else {
                            setUpUI(2);
                        }
                        // Work out which prize is being drawn and how many of its 8 digits are already spun
                        int liveSince1 = lotteryData.getLotteryDetails().getLiveSince();
                        int lotteryDigitSpinInterval1 = lotteryData.getLotteryDetails().getLotteryDigitSpinInterval();
                        int nextPrizeInterval = lotteryData.getLotteryDetails().getNextPrizeInterval();
                        int spinDuration = lotteryDigitSpinInterval1 * 8;
                        int prizeCycle = spinDuration + nextPrizeInterval;
                        // Worked example with a digit spin interval of 5 and a next prize interval
                        // of 20: each prize spins for 40 and its cycle is 60. At liveSince 130
                        // this gives prize 2, offset 10, spunDigits 2. At liveSince 105 it gives
                        // prize 1 at offset 45. Since 45 is past the 40 spent spinning, the next
                        // line moves on to prize 2, and spunDigits comes out as -3 and is clamped
                        // to 0. Both operands are ints, so the division already truncates before
                        // Math.floor.
                        int livePrize = (int) Math.floor(liveSince1 / prizeCycle);
                        int cycleOffset = liveSince1 % prizeCycle;
                        // An offset at or beyond spinDuration means the current prize has finished
                        // spinning and the wait for the next one has begun. In that gap the next
                        // prize is treated as live. A negative offset, which Java's % can return
                        // for a negative liveSince, is treated as 0.
                        if ((int) Math.floor((cycleOffset < 0 ? 0 : cycleOffset) / spinDuration) != 0) {
                            livePrize++;
                        }
                        timeLeftForNextPrize = nextPrizeInterval;
                        // This can only be negative in the gap after a prize finishes, because
                        // livePrize was moved forward above. Clamping to 0 then sends the flow to
                        // the wait-for-next-prize branch.
                        int spunDigits = (int) Math.floor((liveSince1 - prizeCycle * livePrize) / lotteryDigitSpinInterval1);
                        if (spunDigits < 0) {
                            spunDigits = 0;
                        }
                        // Keeps the count within the 8 digit positions, so the last usable value
                        // is 7.
                        if (spunDigits == 8) {
                            spunDigits = 7;
                        }
                        // This is used below as an index into the prize list. If liveSince runs
                        // past the last prize's cycle, get() throws and the outer catch shows the
                        // error snackbar.
                        prizeNoLive = livePrize;
                        // Stops any slide animation still running and clears its listeners before
                        // the live prize image and labels are set. This way nothing replaces them
                        // afterwards.
                        mPrizeImage.clearAnimation();
                        ll_prize_name_count.clearAnimation();
                        mPrizeImage.setAnimation(null);
                        ll_prize_name_count.setAnimation(null);
                        try {
                            anim_slide_in.setAnimationListener(null);
                            anim_slide_out.setAnimationListener(null);
                            anim_slide_in.cancel();
                            anim_slide_out.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Picasso.with(context).load(lotteryData.getLotteryDetails().getLotteryPrizes().get(prizeNoLive).getPrizeDetails().getBannerImage()).into(mPrizeImage);
                        tv_noofprizes.setText(lotteryData.getLotteryDetails().getLotteryPrizes().get(prizeNoLive).getPrizeCount() + "x");
                        tv_prize_name.setText(lotteryData.getLotteryDetails().getLotteryPrizes().get(prizeNoLive).getPrizeDetails().getName());
                        new StringBuilder().append("!!!!!!!!!!!!!!!").append(prizeNoLive);
                        // With spunDigits 3, the map is pre-filled with only digits 0 and 1 of the
                        // winning number. The slot machine is then started from position 3.
                        if (spunDigits != 0) {
                            Map<Integer, Integer> map = new HashMap<>();
                            for (int digit = 0; digit < spunDigits - 1; digit++) {
                                map.put(digit, lotteryData.getLotteryDetails().getLotteryPrizes().get(livePrize).getWinningLottery()[digit]);
                            }
                            setUpGridView(lotteryData.getLotteryDetails().getTickets(), 0, 1, map);
                            updateTicketsState(livePrize);
                            startSpinSlotMachineForWinner(lotteryData.getLotteryDetails().getLotteryPrizes().get(livePrize).getWinningLottery(),
                                    lotteryData.getLotteryDetails().getLotteryDigitSpinInterval(), spunDigits, 0);
                        } else {
                            timeLeftForNextPrize = lotteryData.getLotteryDetails().getNextPrizeInterval();
                            updateTicketsState(livePrize);
                            // With nothing spun yet on a later prize, the screen waits out
                            // timeLeftForNextPrize before showing it. On the first prize, spinning
                            // starts straight away.
                            if (livePrize != 0) {
                                loadNextPrize(livePrize, timeLeftForNextPrize, false);
                            } else {
                                startSpinSlotMachineForWinner(lotteryData.getLotteryDetails().getLotteryPrizes().get(0).getWinningLottery(),
                                        lotteryData.getLotteryDetails().getLotteryDigitSpinInterval(), spunDigits, 0);
                            }
                        }
                    } else if (statusToShow == 3) {
                        hasLotteryConcluded = 1;
                        // Winners are fetched only if they have not been loaded yet. The friends
                        // list is shown only when it has at least one entry.
                        if (lotteryWinningGuys == null) {
                            getLotteryWinningGauys(lotteryData.getLotteryDetails().getId(), 0);
                        } else if (lotteryWinningGuys.getFriendParticipants().size() > 0) {
                            twv_friends.setVisibility(View.VISIBLE);
                        }
                        setUpUI(4);
                        prizeImages = lotteryData.getLotteryDetails().getLotteryPrizes();
                        postLotteryConclusions(lotteryData);
                        // This is the total length of the draw: every prize spins its 8 digits,
                        // and there is a wait only between prizes, not after the last. With an
                        // interval of 5, 4 prizes and a next prize interval of 20, that is 5*8*4 +
                        // 3*20 = 220.
                        lengthOfSession = lotteryData.getLotteryDetails().getLotteryDigitSpinInterval() * 8
                                * lotteryData.getLotteryDetails().getLotteryPrizes().size()
                                + (lotteryData.getLotteryDetails().getLotteryPrizes().size() - 1)
                                * lotteryData.getLotteryDetails().getNextPrizeInterval();
                        // This is the time elapsed since the last digit of the last prize was
                        // drawn. A negative value means the draw is still within its nominal
                        // length.
                        StaticData.claimTime = lotteryData.getLotteryDetails().getLiveSince() - lengthOfSession;
                        tv_prize_txt_label.setText("Prizes");
                        // Bonus ticket status 1 puts a claimable bonus placeholder at the head of
                        // the grid. Status 2, in the last branch, puts an unlockable one there. A
                        // null bonus ticket or any other status shows just the user's tickets.
                        if (lotteryData.getLotteryDetails().getBonusTicket() != null
                                && lotteryData.getLotteryDetails().getBonusTicket().getStatus() == 1) {
                            List<TableLotteryTicket> list = new ArrayList<>();
                            TableLotteryTicket ticket = new TableLotteryTicket();
                            ticket.setIsBonusTicket(1);
                            list.add(ticket);
                            for (int i = 0; i < lotteryData.getLotteryDetails().getTickets().size(); i++) {
                                list.add(lotteryData.getLotteryDetails().getTickets().get(i));
                            }
                            setUpGridView(list, 1, 2, null);
                            if (!updateSeeHowData(lotteryData.getLotteryDetails())) {
                                tv_band_text.setText("Better luck next time. Claim your Bonus Ticket.");
                            }
                            tv_upcomming_timer_label.setText("Concluded");
                            iv_state_circle.setVisibility(View.VISIBLE);
                            iv_state_circle.setBackgroundResource(R.drawable.circle_red);
                            liveAnimate();
                            updateClaimTimer();
                        } else if (lotteryData.getLotteryDetails().getBonusTicket() == null
                                || lotteryData.getLotteryDetails().getBonusTicket().getStatus() != 2) {
                            setUpGridView(lotteryData.getLotteryDetails().getTickets(), 1, 2, null);
                            boolean isAnyTicketClaimed = false;
                            for (int i = 0; i < lotteryData.getLotteryDetails().getTickets().size(); i++) {
                                if (lotteryData.getLotteryDetails().getTickets().get(i).getIsClaimed() == 1) {
                                    isAnyTicketClaimed = true;
                                    break;
                                }
                            }
                            // The claim UI needs all three conditions: no ticket claimed yet,
                            // claim time still left, and updateYouWonPrizeUi confirming a win.
                            // Otherwise the draw shows as concluded.
                            if (!isAnyTicketClaimed && lotteryData.getLotteryDetails() != null
                                    && lotteryData.getLotteryDetails().getClaimTimeLeft() != 0
                                    && updateYouWonPrizeUi(lotteryData.getLotteryDetails())) {
                                iv_state_circle.clearAnimation();
                                iv_state_circle.setVisibility(View.GONE);
                                tv_upcomming_timer_label.setText("Claim Prize");
                                if (!updateSeeHowData(lotteryData.getLotteryDetails())) {
                                    tv_band_text.setText("Claim your prize");
                                }
                                tv_prize_txt_label.setText("Congratulations!");
                                updateClaimTimer();
                            } else {
                                tv_upcomming_timer_label.setText("Concluded");
                                tv_prize_txt_label.setText("Prizes");
                                if (!updateSeeHowData(lotteryData.getLotteryDetails())) {
                                    tv_band_text.setText("Earn Weekly Rush Tickets");
                                }
                                iv_state_circle.setVisibility(View.VISIBLE);
                                iv_state_circle.setBackgroundResource(R.drawable.circle_red);
                                liveAnimate();
                            }
                        } else {
                            List<TableLotteryTicket> list = new ArrayList<>();
                            TableLotteryTicket ticket = new TableLotteryTicket();
                            ticket.setIsBonusTicket(2);
                            list.add(ticket);
                            for (int i = 0; i < lotteryData.getLotteryDetails().getTickets().size(); i++) {
                                list.add(lotteryData.getLotteryDetails().getTickets().get(i));
                            }
                            setUpGridView(list, 1, 2, null);
                            if (!updateSeeHowData(lotteryData.getLotteryDetails())) {
                                tv_band_text.setText("Better luck next time. Unlock your Bonus Ticket.");
                            }
                            tv_upcomming_timer_label.setText("Concluded");
                            iv_state_circle.setVisibility(View.VISIBLE);
                            iv_state_circle.setBackgroundResource(R.drawable.circle_red);
                            liveAnimate();
                            updateClaimTimer();
                        }
                        // The band needs both the visibility flag and non-empty text. The friends
                        // area is made INVISIBLE rather than GONE, so it keeps its space behind
                        // the band.
                        if (lotteryData.getLotteryDetails().isPoachVisible()
                                && lotteryData.getLotteryDetails().getPoachText() != null
                                && !lotteryData.getLotteryDetails().getPoachText().equalsIgnoreCase("")) {
                            if (pastwinner_iv.getVisibility() != View.VISIBLE) {
                                pastwinner_iv.setVisibility(View.VISIBLE);
                            }
                            ll_seeAllWinners.setVisibility(View.VISIBLE);
                            ll_friendsOthers.setVisibility(View.INVISIBLE);
                            isSellWinnersVisible = true;
                            tv_see_allmessage.setText("" + lotteryData.getLotteryDetails().getPoachText());
                            ll_seeAllWinners.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, LotteryHistoryActivity.class);
                                    // The share flag and the won state are read when the tap
                                    // happens, not when the listener is set.
                                    intent.putExtra("showShare", LotteryActivity.getShowShareOnPastWinner(LotteryActivity.this));
                                    intent.putExtra("rush_type", "" + rush_type);
                                    startActivity(intent);
                                    if (LotteryActivity.getUserWon(LotteryActivity.this)) {
                                        LocalyticsHelper.postPoachEducationBandEvent("Yes", "" + rush_type, context);
                                    } else {
                                        LocalyticsHelper.postPoachEducationBandEvent("No", "" + rush_type, context);
                                    }
                                }
                            });
                        } else {
                            ll_friendsOthers.setVisibility(View.VISIBLE);
                            ll_seeAllWinners.setVisibility(View.GONE);
                            isSellWinnersVisible = false;
                        }
                    }
                } else {
                    hasLotteryConcluded = 0;
                    getLotteryWinningGauys(lotteryData.getLotteryDetails().getId(), 0);
                    ll_friendsOthers.setVisibility(View.VISIBLE);
                    ll_comingSoon.setVisibility(View.VISIBLE);
                    startRandomSpinSlotMachine();
                    prizeImages = lotteryData.getLotteryDetails().getLotteryPrizes();
                    PlayPrizeSlider();
                    tv_showNoTicketsMessage.setText(lotteryData.getLotteryDetails().getNoTicketMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new SnackbarHelper(container, "oops! Something went wrong. Please try again.", SnackbarHelper.duration(1));
        }
    }

}
