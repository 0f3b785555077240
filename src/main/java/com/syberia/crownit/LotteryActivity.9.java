package com.syberia.crownit;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import com.syberia.adapters.LotteryTicketGridAdapter;
import com.syberia.crownit.util.ControllableAppBarLayout;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.WeeklyRushGame;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.TableLotteryDetails;
import com.syberia.models.TableLotteryPrizes;
import com.syberia.models.TablePromotions;
import com.syberia.models.TableSponser;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.LogThis;
import com.syberia.utils.StaticData;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LotteryActivity extends BaseActivity implements
        AppBarLayout.OnOffsetChangedListener, LotteryTicketGridAdapter.LetsPlay, WeeklyRushGame.LetsUpdate, DialogInterface.OnDismissListener {

    Activity context;
    private LotteryTicketGridAdapter gridAdapter;
    ControllableAppBarLayout appbar_lottery;

    ApiOffersModel.Lottery lotteryData;

    private ImageView mPrizeImage;

    private CountDownTimer claimtimeTimer;
    private LinearLayout ll_prize_name_count;
    private String s;
    private Runnable fwRunnable;
    private ImageView iv_pepsi_logo;

    private Animation anim_slide_in;
    private Animation anim_slide_out;

    /**
     * Index into prizeImages. PlayPrizeSlider resets it to the last prize.
     */
    int counter_image = 0;
    boolean play_prize_slider = true;

    private CrownitTextView tv_wr_ontext;
    private CrownitTextView tv_wr_offtext;

    private Switch switch_on_off;

    private CrownitTextView tv_toolbar_text;

    private RelativeLayout ll;

    private CrownitTextView tv_prize_name;
    private CrownitTextView timer_count;
    private CrownitTextView tv_prize_amt;
    private CrownitTextView tv_noofprizes;

    private CrownitTextView timer_live_tv;
    private CrownitTextView live_tv;

    List<TableLotteryPrizes> prizeImages;
    private ImageView iv_timer_image;

    LinearLayout ll_liveHeader;

    private List<TablePromotions> eFlyers;
    private TablePromotions wed_wr_eFlyer_banner;
    private TablePromotions wr_eFlyer_banner;
    private ApiPromotionModel.HomePromotions homePromotions;

    private boolean isDeltaFriendsSaved = false;

    private boolean isAdmob_rush_banner_loaded = false;

    private View view_top_blank;

    private RelativeLayout ll_mainPrizeWonUI;

    private RelativeLayout rl_top_prizeUI;
    private RelativeLayout rl_bottom_prizeUI;
    private RelativeLayout rl_reff_winner_image;

    /**
     * Set true by updateYouWonPrizeUi and never reset in this class.
     */
    private boolean isUserWon = false;

    private CrownitTextView tv_winnerName_new;
    private CrownitTextView tv_band_text;
    private CrownitTextView tv_see_how;


    /**
     * Sent as the rush type in the education band analytics event.
     */
    int rush_type = 5;

    private void updateClaimTimer() {

        // With zero or negative claim time nothing changes, and the live header keeps whatever
        // visibility it already had.
        if (lotteryData.getLotteryDetails().getClaimTimeLeft() > 0) {
            // Claim time comes in seconds and CountDownTimer takes milliseconds. Example: 90
            // becomes 90,000 ms, ticking once per second.
            long claimtime = lotteryData.getLotteryDetails().getClaimTimeLeft() * 1000;
            ll_liveHeader.setVisibility(View.VISIBLE);
            if (!StaticData.isSponser) {
                iv_timer_image.setImageResource(R.drawable.timer_new);
            }
            CommonFunctions.imageRotateAnimation(context, iv_timer_image);
            live_tv.setVisibility(View.GONE);
            timer_live_tv.setVisibility(View.VISIBLE);

            claimtimeTimer = new CountDownTimer(claimtime, 1000) {

                public void onTick(long millisUntilFinished) {

                    int seconds = (int) (millisUntilFinished / 1000) % 60;
                    int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                    // Hours are what is left after taking out the minute and second parts, divided
                    // by one hour in ms, with the sub-second rest truncated. Example: 3,725,500 ms
                    // gives 5 s, 2 min and (3,725,500 - 120,000 - 5,000) / 3,600,000 = 1 h. Hours
                    // are not wrapped at 24, so the field can grow past two digits.
                    int hours = (int) ((millisUntilFinished - (1000 * 60 * minutes) - (1000 * seconds)) / (1000 * 60 * 60));
                    String sec = seconds + "";
                    String min = minutes + "";
                    String hrs = hours + "";

                    if (seconds < 10) {
                        sec = "0" + seconds;
                    }
                    if (minutes < 10) {
                        min = "0" + minutes;
                    }
                    if (hours < 10) {
                        hrs = "0" + hours;
                    }
                    try {
                        // Color.parseColor throws on a null or unknown colour string. Catching it
                        // here keeps the countdown text updating with the view's current colour.
                        if (StaticData.isSponser) {
                            getTimerLiveTv(LotteryActivity.this).setTextColor(Color.parseColor(StaticData.sponserColor));
                        } else {
                            getTimerLiveTv(LotteryActivity.this).setTextColor(Color.parseColor("#519200"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    getTimerLiveTv(LotteryActivity.this).setText(hrs + " : " + min + " : " + sec);
                }

                // Hides the header and stops the rotation started by imageRotateAnimation once the
                // claim window ends.
                public void onFinish() {
                    ll_liveHeader.setVisibility(View.GONE);
                    getTimerImage(LotteryActivity.this).clearAnimation();

                }

            }.start();
        }
    }

    /**
     * Returns true only when the band is visible and both button text and deep link are present.
     * Any exception also yields false, with the views left as far as they got.
     */
    private boolean updateSeeHowData(final TableLotteryDetails lotteryDetails) {
        try {
            if (lotteryDetails.isBandVisible()) {
                if (lotteryDetails.getBandText() != null) {
                    tv_band_text.setText("" + lotteryDetails.getBandText());
                }

                tv_band_text.setGravity(Gravity.START);

                if (lotteryDetails.getBandButton() != null && lotteryDetails.getBandDeepLink() != null) {
                    // Unlike the timer text, this checks for an empty sponsor colour and falls
                    // back to the default green instead of relying on a catch.
                    if (StaticData.isSponser && (StaticData.sponserColor != null && !StaticData.sponserColor.isEmpty())) {
                        tv_see_how.setTextColor(Color.parseColor(StaticData.sponserColor));
                    } else {
                        tv_see_how.setTextColor(Color.parseColor("#519200"));
                    }

                    tv_see_how.setVisibility(View.VISIBLE);
                    tv_see_how.setText("" + lotteryDetails.getBandButton());
                    tv_see_how.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            new PromoClickHelper(context, lotteryDetails.getBandDeepLink(), "Lottery Band", false);

                            LocalyticsHelper.postWREducationBandEvent("" + rush_type, context);

                        }
                    });

                    return true;
                } else {
                    tv_see_how.setVisibility(View.GONE);
                    return false;
                }
            } else {
                tv_see_how.setVisibility(View.GONE);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Only prizes with index below array_pos are scanned. Each won prize overwrites the winner
     * array, so the last one found wins. An array_pos beyond the prize list throws and is
     * swallowed, possibly after the adapter was already updated.
     */
    private void updateTicketsState(int array_pos) {
        try {
            // With array_pos 0 the loop below does nothing anyway, so this return only skips it
            // early.
            if (array_pos == 0 && lotteryData.getLotteryDetails().getTickets().size() == 0) {
                return;
            }
            for (int i = 0; i < array_pos; i++) {
                if (lotteryData.getLotteryDetails().getLotteryPrizes().get(i).getIsUserWon() == 1) {
                    gridAdapter.setWinnerArray(lotteryData.getLotteryDetails().getLotteryPrizes().get(i).getWinningLottery());
                    gridAdapter.setMatchOnly(true);
                    gridAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The StaticData flags are set before any colour is parsed. A malformed primary colour then
     * leaves isSponser and sponserColor set while the views are only partly themed, and the
     * exception is swallowed below.
     */
    private void updateUiForSponser(TableSponser sponser) {
        try {
            StaticData.isSponser = true;
            StaticData.sponserColor = sponser.getAppTheme().getPrimaryColor();

            findViewById(R.id.rl_top_ui_new).setBackgroundColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));
            findViewById(R.id.ll_winner_new).setBackgroundColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));

            if (sponser.getName() != null && !sponser.getName().equalsIgnoreCase("")) {
                tv_toolbar_text.setText(sponser.getName() + " ");
            } else {
                tv_toolbar_text.setText(" Weekly Rush");
            }

            ll.setBackgroundColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));
            tv_prize_name.setTextColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));
            timer_count.setTextColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));
            tv_prize_amt.setTextColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));
            tv_noofprizes.setTextColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));
            appbar_lottery.setBackgroundColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));
            getWindow().setStatusBarColor(Color.parseColor(sponser.getAppTheme().getPrimaryDarkColor()));


            Picasso.with(this).load(sponser.getTimerImage()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    if (bitmap != null) {
                        // The bitmap is kept in StaticData.sponserBitmap, beyond this activity,
                        // and applied to both timer views.
                        StaticData.sponserBitmap = bitmap;
                        getTimerView(LotteryActivity.this).setImageBitmap(bitmap);
                        getTimerImage(LotteryActivity.this).setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });

            // Fixed target size in pixels, 140 wide by 220 high, whatever the source image.
            Picasso.with(this).load(sponser.getLogoImage()).resize(140, 220).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    if (bitmap != null) {
                        setLogo(LotteryActivity.this, bitmap);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
            // The track is tinted with the primary colour in both states. Only the labels swap:
            // the one matching the switch state takes the primary colour and the other turns grey.
            if (switch_on_off.isChecked()) {
                tv_wr_offtext.setTextColor(Color.parseColor("#373737"));
                tv_wr_ontext.setTextColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));

                switch_on_off.getTrackDrawable().setColorFilter(Color.parseColor(sponser.getAppTheme().getPrimaryColor()), PorterDuff.Mode.SRC_IN);
            } else {
                tv_wr_offtext.setTextColor(Color.parseColor(sponser.getAppTheme().getPrimaryColor()));
                tv_wr_ontext.setTextColor(Color.parseColor("#373737"));
                switch_on_off.getTrackDrawable().setColorFilter(Color.parseColor(sponser.getAppTheme().getPrimaryColor()), PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Uses the first prize with isUserWon == 1 and returns false when there is none. Only
     * Resources.NotFoundException is caught, so a null prize or prize detail propagates to the
     * caller.
     */
    private boolean updateYouWonPrizeUi(TableLotteryDetails lotteryDetails) {
        try {
            int index = -1;
            for (int i = 0; i < lotteryDetails.getLotteryPrizes().size(); i++) {
                if (lotteryDetails.getLotteryPrizes().get(i).getIsUserWon() == 1) {
                    isUserWon = true;
                    index = i;
                    tv_noofprizes.setVisibility(View.INVISIBLE);
                    mPrizeImage.clearAnimation();
                    ll_prize_name_count.clearAnimation();
                    break;
                }

            }
            // No prize was won by the user
            if (index < 0) {
                return false;
            }

            // Stops the prize slider on the two views the won prize now fills. The slide
            // animations are null if PlayPrizeSlider never ran, and this inner catch absorbs that.
            try {
                mPrizeImage.setAnimation(null);
                ll_prize_name_count.setAnimation(null);
                anim_slide_in.cancel();
                anim_slide_out.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }

            tv_prize_name.setText(lotteryDetails.getLotteryPrizes().get(index).getPrizeDetails().getName());
            Picasso.with(context).load(lotteryDetails.getLotteryPrizes().get(index).getPrizeDetails().getBannerImage()).into(mPrizeImage);
            return true;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Static accessors let helper code reach private state through an explicit activity reference.
     */
    public static Runnable getFwRunnable(LotteryActivity activity) {
        return activity.fwRunnable;
    }

    public static View getViewTopBlank(LotteryActivity activity) {
        return activity.view_top_blank;
    }

    public static LotteryTicketGridAdapter getGridAdapter(LotteryActivity activity) {
        return activity.gridAdapter;
    }

    public static TablePromotions getWedWrEFlyerBanner(LotteryActivity activity) {
        return activity.wed_wr_eFlyer_banner;
    }

    private void winnerImageAnimation() {
        try {
            Animation animImage = AnimationUtils.loadAnimation(context, R.anim.image_zoom_out);
            // The image overshoots with tension 5 and the name text with tension 2, so the image
            // bounces harder.
            animImage.setInterpolator(new OvershootInterpolator(5f));
            rl_reff_winner_image.startAnimation(animImage);

            //Start Text Animation
            Animation animText = AnimationUtils.loadAnimation(context, R.anim.text_slide_in);
            animText.setInterpolator(new OvershootInterpolator(2f));
            animText.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            tv_winnerName_new.startAnimation(animText);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry sequence: the top part pushes down while the bottom part pushes up, and the container
     * is made visible first so both animations show.
     */
    private void winnerPrizeAnimmation() {
        try {
            ll_mainPrizeWonUI.setVisibility(View.VISIBLE);
            Animation pushDownAnimation = AnimationUtils.loadAnimation(context, R.anim.push_down);
            rl_top_prizeUI.startAnimation(pushDownAnimation);

            Animation pushUpAnimation = AnimationUtils.loadAnimation(context, R.anim.push_up);
            pushUpAnimation.setDuration(1500);
            pushUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The winner image stays hidden for the whole 1500 ms push-up, and the four
                    // prize and winner views appear together only when it ends.
                    getWinnerImageNew(LotteryActivity.this).setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    getPrizeImageNew(LotteryActivity.this).setVisibility(View.VISIBLE);
                    getWinnerImageNew(LotteryActivity.this).setVisibility(View.VISIBLE);
                    getPrizeNameNewView(LotteryActivity.this).setVisibility(View.VISIBLE);
                    getWinnerNameNewView(LotteryActivity.this).setVisibility(View.VISIBLE);
                    // Pepsi Logo Animation..
                    try {
                        // The logo plays only for a sponsor with a non-zero id whose name equals
                        // "pepsi" ignoring case. A null name throws and is caught, so the reveal
                        // above still stands.
                        if (lotteryData.getLotterySponser() != null && lotteryData.getLotterySponser().getId() != 0 && lotteryData.getLotterySponser().getName().equalsIgnoreCase("pepsi")) {
                            startPepsiLogoAnimation(LotteryActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rl_bottom_prizeUI.startAnimation(pushUpAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Reverse of the entry sequence. Images and texts are blanked and the container set to GONE
     * only after the 1500 ms exit ends, so the next entry starts empty.
     */
    private void winnerPrizeExitAnimmation() {
        try {
            // The sponsor logo is removed at once rather than animated out with the rest.
            iv_pepsi_logo.clearAnimation();
            iv_pepsi_logo.setVisibility(View.GONE);

            Animation pushUpAnimation = AnimationUtils.loadAnimation(context, R.anim.image_push_up_out);
            rl_top_prizeUI.startAnimation(pushUpAnimation);

            Animation animImageOut = AnimationUtils.loadAnimation(context, R.anim.image_push_down_out);
            animImageOut.setDuration(1500);
            animImageOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getPrizeImageNew(LotteryActivity.this).setImageResource(0);
                    getPrizeImageNew(LotteryActivity.this).setVisibility(View.INVISIBLE);

                    getWinnerImageNew(LotteryActivity.this).setImageResource(0);
                    getWinnerImageNew(LotteryActivity.this).setVisibility(View.INVISIBLE);

                    getPrizeNameNewView(LotteryActivity.this).setText("");
                    getPrizeNameNewView(LotteryActivity.this).setVisibility(View.INVISIBLE);

                    getWinnerNameNewView(LotteryActivity.this).setText("");
                    getWinnerNameNewView(LotteryActivity.this).setVisibility(View.INVISIBLE);

                    getMainPrizeWonUI(LotteryActivity.this).setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rl_bottom_prizeUI.startAnimation(animImageOut);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


    }

    public static ApiPromotionModel.HomePromotions getHomePromotions2(LotteryActivity activity) {
        return activity.homePromotions;
    }

    public static TablePromotions getWrEFlyerBanner(LotteryActivity activity) {
        return activity.wr_eFlyer_banner;
    }

    public static boolean isAdmobRushBannerLoaded(LotteryActivity activity) {
        return activity.isAdmob_rush_banner_loaded;
    }

    public static void setEFlyers(LotteryActivity activity, List eFlyers) {
        activity.eFlyers = eFlyers;
    }

    public static boolean isDeltaFriendsSaved(LotteryActivity activity) {
        return activity.isDeltaFriendsSaved;
    }

    public static void setHomePromotions(LotteryActivity activity, ApiPromotionModel.HomePromotions homePromotions) {
        activity.homePromotions = homePromotions;
    }

    /**
     * Returns true when the helper reports no check is needed or no permission is missing.
     * Otherwise it shows the explanation dialog and returns false, so callers must not proceed on
     * false.
     */
    public boolean CheckPermission() {
        boolean proceed = true;
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            List<Integer> perlist = new ArrayList<>();

            // The helper code depends on the API level, 23 from TIRAMISU on and 15 below, and must
            // match the codes requested in the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                perlist.add(23);
            } else {
                perlist.add(15);
            }

            if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(perlist), LotteryActivity.this).length > 0) {
                proceed = false;
                ShowDialogBeforePermission();
            }
        }
        return proceed;
    }

    /**
     * Starts from the last prize, index size - 1. The fade-out begins 2000 ms after it starts, and
     * fillAfter keeps each end state visible. With an empty list the animations are built but
     * nothing plays. A null list is caught.
     */
    public void PlayPrizeSlider() {
        try {
            anim_slide_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            anim_slide_in.setFillAfter(true);
            anim_slide_in.setAnimationListener(prize_Slide_in_listner);

            anim_slide_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            anim_slide_out.setStartOffset(2000);
            anim_slide_out.setFillAfter(true);
            anim_slide_out.setAnimationListener(prize_Slide_out_listner);

            if (prizeImages.size() > 0) {
                counter_image = prizeImages.size() - 1;
                Picasso.with(context).load(prizeImages.get(counter_image).getPrizeDetails().getBannerImage()).into(mPrizeImage);
                // Count shown with a trailing x, for example 3 becomes "3x".
                tv_noofprizes.setText(prizeImages.get(counter_image).getPrizeCount() + "x");
                tv_prize_name.setText(prizeImages.get(counter_image).getPrizeDetails().getName() + "");
                play_prize_slider = true;
                mPrizeImage.setVisibility(View.VISIBLE);
                mPrizeImage.startAnimation(anim_slide_in);

                tv_noofprizes.setVisibility(View.VISIBLE);
                ll_prize_name_count.startAnimation(anim_slide_in);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShowDialogBeforePermission() {

        new LogThis().flow("UserRegistration : Permission Dialog");

        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        // Not cancelable, so only the decline or take-permission buttons close it.
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alert.show();
        // The width is applied after show() so the dialog spans the screen width.
        alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        CrownitTextView cancel_btn = (CrownitTextView) alert.findViewById(R.id.tv_decline);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        TextView tv_privacy_policy = (TextView) alert.findViewById(R.id.tv_privacy_policy);
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout ll_storage = (LinearLayout) alert.findViewById(R.id.ll_storage);

        ll_storage.setVisibility(View.VISIBLE);

        CrownitTextView take_permission = (CrownitTextView) alert.findViewById(R.id.tv_take_permission);
        take_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Only the permissions the helper still reports missing are requested,
                        // under request code 1.
                        String[] needPermission = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(23)), LotteryActivity.this);
                        requestPermissions(needPermission, 1);
                    } else {
                        String[] needPermission = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(15)), LotteryActivity.this);
                        requestPermissions(needPermission, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
