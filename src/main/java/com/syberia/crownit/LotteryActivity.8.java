package com.syberia.crownit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.syberia.adapters.LotteryTicketGridAdapter;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.ShareWeeklyRushTemplateDialog;
import com.syberia.fragments.WeeklyRushGame;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableLotteryHome;
import com.syberia.models.TableLotteryWinner;
import com.syberia.models.TablePromotions;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.material.appbar.AppBarLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

public class LotteryActivity extends BaseActivity implements
        AppBarLayout.OnOffsetChangedListener, LotteryTicketGridAdapter.LetsPlay,
        WeeklyRushGame.LetsUpdate, DialogInterface.OnDismissListener {

    private LotteryTicketGridAdapter gridAdapter;
    private RecyclerView gridView;
    LinearLayout ll_liveHeader;
    LinearLayout ll_main_explore_container;
    TwoWayView twv_friends;
    LinearLayout ll_preHeader;
    LinearLayout ll_seeAllWinners;
    private RecyclerView lv_playing_this_week;
    private CardView cv_frinds_login;
    private CrownitTextView tv_tab_friends;
    private CrownitTextView tv_tab_all;
    private CrownitTextView tv_prize_amt;
    private CrownitTextView tv_upcomming_timer_label;
    private ImageView iv_state_circle;
    LinearLayout ll_friendsOthers;
    private ImageView iv_timer_image;
    private CrownitTextView tv_wr_offtext;
    private CrownitTextView tv_wr_ontext;
    private ImageView iv_wwr_dot;
    private RelativeLayout container;
    private ImageView timer;
    private LinearLayout ll_empty_friend_list_playing;
    private ProgressDialog mToggleProgress;
    CountDownTimer timerLottery;

    /**
     * The eight slot text views. Each one gets the bold titling font in setUpUI.
     */
    int[] arr_textviews_id = {R.id.tv_slot1, R.id.tv_slot2, R.id.tv_slot3, R.id.tv_slot4, R.id.tv_slot5, R.id.tv_slot6,
            R.id.tv_slot7, R.id.tv_slot8};
    private String s;
    /**
     * Holds either "Friends" or "All", set in tabselected.
     */
    private String tabSelected = "Friends";

    private boolean isLotteryFinised = false;
    private int ticketCount = 0;

    private SessionManager sessionManager;
    private List<TableLotteryWinner> lotteryPlayerOthers = new ArrayList<>();
    private List<TableLotteryWinner> lotteryPlayerFriends = new ArrayList<>();
    private TableLotteryHome lotteryHomeData;
    private boolean mFlagfriend = true;

    /**
     * Starts at 2, which is neither the 1 nor the 0 that switchoffdata assigns.
     */
    private int showShareonPastWinner = 2;//1 for yes and 0 for no

    ApiOffersModel.Lottery lotteryData;
    ApiListingModel.LotteryWinningGuys lotteryWinningGuys;
    private RelativeLayout ll_mainPrizeWonUI;
    private RelativeLayout rl_top_prizeUI;

    private RelativeLayout rl_bottom_prizeUI;
    private ImageView iv_prizeImage_new;
    private CrownitTextView tv_prizeName_new;
    private ImageView iv_winner_image_overlay;
    private RelativeLayout rl_reff_winner_image;
    private ImageView iv_winnerImage_new;
    private CrownitTextView tv_winnerName_new;
    private Bitmap logo;
    private View view_eFlyer_banner;
    private TablePromotions fri_wr_eFlyer_banner;
    private Handler fwHandler;

    int rush_type = 5;
    boolean stopAllthreads = false;
    boolean isNewWeeklyrush = false;
    Activity context;

    private void setUpUI(int status) {
        Typeface font = Typeface.createFromAsset(getAssets(),
                "fonts/big_noodle_titling.ttf");

        for (int textView : arr_textviews_id) {
            ((CrownitTextView) findViewById(textView)).setTypeface(font, Typeface.BOLD);
        }
        tv_prize_amt.setText("" + lotteryData.getLotteryDetails().getTotalPrizesWorth());
        // Status 1 and 5 are upcoming states with a countdown. Status 2 and 3 are live states with
        // the rotating timer and a green circle. Status 4 only hides both headers and leaves the
        // other views as they were.
        switch (status) {
            case 1:
                timerAnimation();

                // Any running countdown is cancelled first, so two timers never write to the same
                // timer text at once.
                if (timerLottery != null) {
                    timerLottery.cancel();
                    timerLottery = null;
                }
                // Counts down getLiveIn() seconds in one-second ticks. The long multiply keeps
                // large values from wrapping.
                timerLottery = new CountDownTimer(lotteryData.getLotteryDetails().getLiveIn() * 1000L, 1000) {
                    @Override
                    public void onFinish() {
                        // With no saved delta result, a fresh "0" request is made. Otherwise the
                        // saved lottery result is applied, and the friends result only if it was
                        // saved too.
                        if (!LotteryActivity.getDeltaStringSaved(LotteryActivity.this)) {
                            LotteryActivity.callLotteryApi(LotteryActivity.this, "0");
                        } else {
                            invokeGetLotteryData(LotteryActivity.this, LotteryActivity.getLotteryResultFromDeltaCall(LotteryActivity.this));
                            if (LotteryActivity.isDeltaFriendsSaved(LotteryActivity.this))
                                invokeGetFriendsData(LotteryActivity.this, LotteryActivity.getLotteryFriendsResultFromDelta(LotteryActivity.this));
                        }
                        if (timerLottery != null) {
                            timerLottery.cancel();
                            timerLottery = null;
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {


                        // Fires only on the tick whose whole-second remainder equals
                        // getLiveInDelta(), and only when that delta is positive. It sets the
                        // delta flag and requests "2" ahead of time, so onFinish can use the saved
                        // result instead of calling again.
                        if (lotteryData.getLotteryDetails().getLiveInDelta() > 0 && lotteryData.getLotteryDetails().getLiveInDelta() == millisUntilFinished / 1000) {
                            LotteryActivity.setLotteryDeltaCall(LotteryActivity.this, true);
                            LotteryActivity.callLotteryApi(LotteryActivity.this, "2");
                        }


                        // Worked example: 3,725,000 ms left gives 5 s and 2 min. Hours is
                        // (3,725,000 - 120,000 - 5,000) / 3,600,000 = 1, shown as "01 : 02 : 05".
                        // Hours never wrap at 24, so 90,000 s shows "25 : 00 : 00".
                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                        int hours = (int) ((millisUntilFinished - (1000 * 60 * minutes) - (1000 * seconds)) / (1000 * 60 * 60));

                        String secondsStr = seconds + "";
                        String minutesStr = minutes + "";
                        String hoursStr = hours + "";

                        // Only one leading zero is added, so each field shows at least two digits.
                        // Hours of 100 or more print in full.
                        if (seconds < 10)
                            secondsStr = "0" + seconds;
                        if (minutes < 10)
                            minutesStr = "0" + minutes;
                        if (hours < 10)
                            hoursStr = "0" + hours;

                        // Color.parseColor throws on an unparsable sponsor color. Catching it here
                        // means the countdown text below is still updated on every tick.
                        try {
                            if (StaticData.isSponser) {
                                if (StaticData.sponserColor != null) {
                                    if (!StaticData.sponserColor.isEmpty()) {
                                        LotteryActivity.getTimerCount(LotteryActivity.this).setTextColor(Color.parseColor(StaticData.sponserColor));
                                        LotteryActivity.getTimerLabel(LotteryActivity.this).setTextColor(Color.parseColor(StaticData.sponserColor));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        LotteryActivity.getTimerCount(LotteryActivity.this).setText(hoursStr + " : " + minutesStr + " : " + secondsStr);
                    }
                }.start();
                tv_upcomming_timer_label.setText("Upcoming");
                ll_preHeader.setVisibility(View.VISIBLE);
                ll_liveHeader.setVisibility(View.GONE);
                iv_state_circle.setVisibility(View.GONE);
                ll_seeAllWinners.setVisibility(View.GONE);
                ll_friendsOthers.setVisibility(View.VISIBLE);
                ll_main_explore_container.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_seeAllWinners.setVisibility(View.GONE);
                ll_friendsOthers.setVisibility(View.VISIBLE);
                liveAnimate();
                tv_upcomming_timer_label.setText("Live");
                ll_preHeader.setVisibility(View.GONE);
                ll_liveHeader.setVisibility(View.VISIBLE);
                CommonFunctions.imageRotateAnimation(context, iv_timer_image);
                iv_state_circle.setVisibility(View.VISIBLE);
                iv_state_circle.setBackgroundResource(R.drawable.circle_green_dark);
                ll_main_explore_container.setVisibility(View.GONE);
                break;

            case 3:
                ll_seeAllWinners.setVisibility(View.GONE);
                ll_friendsOthers.setVisibility(View.VISIBLE);
                tv_upcomming_timer_label.setText("Live");
                ll_preHeader.setVisibility(View.GONE);
                ll_liveHeader.setVisibility(View.VISIBLE);
                CommonFunctions.imageRotateAnimation(context, iv_timer_image);
                iv_state_circle.setVisibility(View.VISIBLE);
                iv_state_circle.setBackgroundResource(R.drawable.circle_green_dark);
                ll_main_explore_container.setVisibility(View.GONE);
                liveAnimate();
                break;

            case 4:
                ll_preHeader.setVisibility(View.GONE);
                ll_liveHeader.setVisibility(View.GONE);
                break;

            case 5:
                ll_seeAllWinners.setVisibility(View.GONE);
                ll_friendsOthers.setVisibility(View.VISIBLE);
                tv_upcomming_timer_label.setText("Upcoming");
                iv_state_circle.setVisibility(View.INVISIBLE);
                ll_main_explore_container.setVisibility(View.GONE);
                timerAnimation();

                if (timerLottery != null) {
                    timerLottery.cancel();
                    timerLottery = null;
                }
                // Same countdown as status 1, but it runs for getLiveDiff() seconds and colors
                // only the count, not the label.
                timerLottery = new CountDownTimer(lotteryData.getLotteryDetails().getLiveDiff() * 1000, 1000) {
                    @Override
                    public void onFinish() {
                        if (!LotteryActivity.getDeltaStringSaved(LotteryActivity.this)) {
                            LotteryActivity.callLotteryApi(LotteryActivity.this, "0");
                        } else {
                            invokeGetLotteryData(LotteryActivity.this, LotteryActivity.getLotteryResultFromDeltaCall(LotteryActivity.this));
                            if (LotteryActivity.isDeltaFriendsSaved(LotteryActivity.this))
                                invokeGetFriendsData(LotteryActivity.this, LotteryActivity.getLotteryFriendsResultFromDelta(LotteryActivity.this));
                        }
                        if (timerLottery != null) {
                            timerLottery.cancel();
                            timerLottery = null;
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {


                        if (lotteryData.getLotteryDetails().getLiveInDelta() > 0 && lotteryData.getLotteryDetails().getLiveInDelta() == millisUntilFinished / 1000) {
                            LotteryActivity.setLotteryDeltaCall(LotteryActivity.this, true);
                            LotteryActivity.callLotteryApi(LotteryActivity.this, "2");
                        }


                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                        int hours = (int) ((millisUntilFinished - (1000 * 60 * minutes) - (1000 * seconds)) / (1000 * 60 * 60));

                        String secondsStr = seconds + "";
                        String minutesStr = minutes + "";
                        String hoursStr = hours + "";

                        if (seconds < 10)
                            secondsStr = "0" + seconds;
                        if (minutes < 10)
                            minutesStr = "0" + minutes;
                        if (hours < 10)
                            hoursStr = "0" + hours;

                        // Sponsor coloring here applies to the timer count only.
                        try {
                            if (StaticData.isSponser) {
                                if (StaticData.sponserColor != null) {
                                    if (!StaticData.sponserColor.isEmpty()) {
                                        LotteryActivity.getTimerCount(LotteryActivity.this).setTextColor(Color.parseColor(StaticData.sponserColor));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LotteryActivity.getTimerCount(LotteryActivity.this).setText(hoursStr + " : " + minutesStr + " : " + secondsStr);
                    }
                }.start();
                ll_preHeader.setVisibility(View.VISIBLE);
                iv_state_circle.setVisibility(View.GONE);
                ll_liveHeader.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Binds the views used by the prize-won display. It must run before any of these fields are
     * read.
     */
    private void setUpViewsForPrizeAnimation() {
        ll_mainPrizeWonUI = (RelativeLayout) findViewById(R.id.ll_main_prize_ui_new);
        rl_top_prizeUI = (RelativeLayout) findViewById(R.id.rl_top_ui_new);
        rl_bottom_prizeUI = (RelativeLayout) findViewById(R.id.rl_bottom_ui_new);
        iv_prizeImage_new = (ImageView) findViewById(R.id.iv_prizeImageNew);
        iv_winnerImage_new = (ImageView) findViewById(R.id.iv_winner_image_new);
        iv_winner_image_overlay = (ImageView) findViewById(R.id.iv_winner_image_overlay);
        tv_prizeName_new = (CrownitTextView) findViewById(R.id.tv_prize_name_new);
        tv_winnerName_new = (CrownitTextView) findViewById(R.id.tv_winner_name_new);
        rl_reff_winner_image = (RelativeLayout) findViewById(R.id.rl_reff_winner_image);

    }


    private void shareWeeklyRushOnFBandWhatsApp() {
        // Nothing happens unless CheckPermission() returns true. The ticket bitmaps are stored
        // before the dialog is created and shown.
        if (CheckPermission()) {
            storeTicketsBitmap();
            ShareWeeklyRushTemplateDialog mShareWeeklyRushTemplateDialog = new ShareWeeklyRushTemplateDialog();
            Bundle mBundle = new Bundle();
            mBundle.putInt("ticketCount", ticketCount);
            mShareWeeklyRushTemplateDialog.setArguments(mBundle);
            mShareWeeklyRushTemplateDialog.show(context.getFragmentManager(), "ShareWeeklyRushTemplateDialog");
        }
    }


    /**
     * Captures at most the first three ticket views currently attached to the grid. This counts
     * child views, not adapter items.
     */
    private void storeTicketsBitmap() {
        Bitmap bitmap1 = null, bitmap2 = null, bitmap3 = null;
        try {
            int size = gridView.getChildCount();
            // With no attached children, the shared map is cleared to null rather than left
            // holding older bitmaps.
            if (size == 0) {
                StaticData.hashMapBitmap = null;
                return;
            } else if (size == 1) {
                View view1 = gridView.getChildAt(0);
                bitmap1 = getScreenShot(view1);
            } else if (size == 2) {
                View view1 = gridView.getChildAt(0);
                bitmap1 = getScreenShot(view1);
                bitmap2 = getScreenShot(gridView.getChildAt(1));
            } else {
                bitmap1 = getScreenShot(gridView.getChildAt(0));
                bitmap2 = getScreenShot(gridView.getChildAt(1));
                bitmap3 = getScreenShot(gridView.getChildAt(2));
            }

            // All three keys are always present. Keys for tickets that were not captured hold
            // null.
            HashMap<String, Bitmap> mHashMapBitmap = new HashMap<>();
            mHashMapBitmap.put("bitmap1", bitmap1);
            mHashMapBitmap.put("bitmap2", bitmap2);
            mHashMapBitmap.put("bitmap3", bitmap3);
            StaticData.hashMapBitmap = mHashMapBitmap;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Switches the weekly rush to its off state. If the analytics post fails, the exception is
     * swallowed so the toggle still goes ahead.
     */
    private void switchoffdata() {
        try {
            LocalyticsHelper.postWRToggleEvent(lotteryHomeData.getToggleDetails().getOffText(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopAllthreads = true;


        mFlagfriend = true;
        lotteryWinningGuys = null;
        isLotteryFinised = false;
        // Sets 1 or 0 from the off-share flag, replacing the initial value of 2.
        if (lotteryHomeData.getToggleDetails().isOffShare()) {
            showShareonPastWinner = 1;
        } else {
            showShareonPastWinner = 0;
        }


        // The off value becomes the new default and is saved to the session before the data is
        // reloaded, so later reads see the switched state.
        rush_type = lotteryHomeData.getToggleDetails().getOffValue();
        lotteryHomeData.getToggleDetails().setDefaultValue(rush_type);
        sessionManager.setLotteryHomeDetails(lotteryHomeData);
        // Only a rush_type of 5 keeps isNewWeeklyrush false. Any other value also hides the dot
        // and stores that it should not show again.
        if (rush_type == 5) {
            isNewWeeklyrush = false;
        } else {
            isNewWeeklyrush = true;
            sessionManager.setIsShow_WWR_DOT(false);
            iv_wwr_dot.setVisibility(View.GONE);
        }


        // Highlights the off label and greys the on label to show the new toggle position.
        tv_wr_offtext.setTextColor(Color.parseColor("#8EBC3F"));
        tv_wr_ontext.setTextColor(Color.parseColor("#373737"));

        // The progress dialog is shown before the "0" request starts.
        mToggleProgress = new ProgressDialog(context);
        mToggleProgress.setMessage("Please Wait..");
        mToggleProgress.show();
        lotteryApiCall("0");
        container.setBackgroundResource(R.drawable.lotterybackgroungnew);
    }


    /**
     * Static accessors let code holding the activity instance reach these private views and
     * fields.
     */
    public static CrownitTextView getWrOnText(LotteryActivity context) {
        return context.tv_wr_ontext;
    }

    public static View getEFlyerBannerView(LotteryActivity lotteryActivity) {
        return lotteryActivity.view_eFlyer_banner;
    }

    public static TablePromotions getEFlyerBanner2(LotteryActivity lotteryActivity) {
        return lotteryActivity.fri_wr_eFlyer_banner;
    }

    /**
     * Returns 1 when the chosen tab's list has entries and 0 when it is empty. Account types 0 and
     * 2 always have the list hidden and get the login card on the Friends tab, even when friends
     * are present.
     */
    private int tabselected(int position) {
        if (sessionManager.getUserAccountType() == 0 || sessionManager.getUserAccountType() == 2) {
            lv_playing_this_week.setVisibility(View.GONE);
            handleUserStatus(sessionManager.getUserAccountType(), 1);
        }
        if (position == 0) {
            tabSelected = "Friends";
            tv_tab_friends.setBackgroundResource(R.drawable.tab_friends_yellow_left_round);
            tv_tab_all.setBackgroundResource(R.drawable.tv_round_right_corner);
            // An empty friends list shows the login card to account types 0 and 2, and the
            // empty-state view to everyone else.
            if (lotteryPlayerFriends.size() <= 0) {
                if (sessionManager.getUserAccountType() == 0 || sessionManager.getUserAccountType() == 2) {
                    ll_empty_friend_list_playing.setVisibility(View.GONE);
                    cv_frinds_login.setVisibility(View.VISIBLE);
                } else {

                    ll_empty_friend_list_playing.setVisibility(View.VISIBLE);
                }
                lv_playing_this_week.setVisibility(View.GONE);
                return 0;
            } else {
                ll_empty_friend_list_playing.setVisibility(View.GONE);

                if (sessionManager.getUserAccountType() == 0 || sessionManager.getUserAccountType() == 2) {
                    lv_playing_this_week.setVisibility(View.GONE);
                    cv_frinds_login.setVisibility(View.VISIBLE);
                } else {
                    lv_playing_this_week.setVisibility(View.VISIBLE);
                }
                return 1;
            }

        } else {
            // The All tab never shows the login card or the empty-state view.
            cv_frinds_login.setVisibility(View.GONE);
            tabSelected = "All";
            tv_tab_all.setBackgroundResource(R.drawable.tab_all_yellow_right_round);
            tv_tab_friends.setBackgroundResource(R.drawable.tv_round_left_corner);

            if (lotteryPlayerOthers.size() <= 0) {
                ll_empty_friend_list_playing.setVisibility(View.GONE);
                lv_playing_this_week.setVisibility(View.GONE);
                return 0;
            } else {
                ll_empty_friend_list_playing.setVisibility(View.GONE);

                lv_playing_this_week.setVisibility(View.VISIBLE);
                return 1;

            }
        }
    }

    /**
     * Draws one slot from a target value. An empty or unparsable winnerString becomes 10. If
     * winner is 999 or already equals the parsed value, the slot is left untouched and winner
     * takes the parsed value. Otherwise the slot shows the joker art or the number.
     */
    private void ticketMatcher(int position, String winnerString, CrownitTextView textView, int winner) {
        try {
            int indexCurrentPage = position;
            int parsedWinner;
            if (winnerString.equalsIgnoreCase("")) {
                parsedWinner = 10;
            } else {
                try {
                    parsedWinner = Integer.parseInt(winnerString);
                } catch (Exception e) {
                    parsedWinner = 10;
                }
            }
            if (winner != 999 && parsedWinner != winner) {
                // 10 stands for the joker slot
                if (winner == 10) {
                    // For the joker, the logo bitmap is used when it is loaded, with the bundled
                    // joker drawable as fallback. The text is cleared so only the image shows.
                    if (logo != null) {
                        BitmapDrawable bmd = new BitmapDrawable(getResources(), logo);
                        textView.setBackground(bmd);
                    } else {
                        textView.setBackgroundResource(R.drawable.slot_machine_joker);
                    }
                    textView.setText("");
                } else {
                    textView.setText("" + winner);
                    // A numbered slot drops any joker background left from an earlier draw.
                    textView.setBackgroundResource(0);
                }
            } else {
                winner = parsedWinner;
            }

            // The adapter map is updated and vibration checked only when the lottery has tickets.
            // Any exception here is swallowed, so the slot may be drawn without the adapter
            // changing.
            if (lotteryData.getLotteryDetails().getTickets().size() > 0) {
                gridAdapter.updateMap(indexCurrentPage, winner);
                vibrateOnMatch(indexCurrentPage, winner);
                gridAdapter.notifyDataSetChanged();

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts itself from onAnimationEnd, so the rotation loops for as long as the view lives.
     * Each run begins after the 3000 ms start offset.
     */
    private void timerAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        animation.setStartOffset(3000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LotteryActivity.getTimerView(LotteryActivity.this).startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        timer.startAnimation(animation);
    }

    /**
     * A value of 0 fades the friends strip out over 1 s and then sets it GONE. Any other value
     * fades it in over 2 s and then sets it VISIBLE.
     */
    private void twvanimation(int twv) {
        if (twv == 0) {
            Animation anim_slide_down = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            anim_slide_down.setDuration(1000);
            anim_slide_down.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    twv_friends.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
// start the animation
            twv_friends.startAnimation(anim_slide_down);
        } else {
            Animation anim_slide_up = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            anim_slide_up.setDuration(2000);
            anim_slide_up.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    twv_friends.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
// start the animation
            twv_friends.startAnimation(anim_slide_up);
        }
    }


    public static Handler getFwHandler(LotteryActivity lotteryActivity) {
        return lotteryActivity.fwHandler;
    }
}
