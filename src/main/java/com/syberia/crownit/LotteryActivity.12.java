package com.syberia.crownit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.syberia.adapters.LotteryTicketGridAdapter;
import com.syberia.adapters.SavingCardDataListAdapter;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.WeeklyRushGame;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.ExpandableHeightGridView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.ApiSavingCardModel;
import com.syberia.models.TableLotteryTicket;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import java.util.Random;

/**
 * Hosts the lottery slot machine: app-bar collapse effects, the spin animation across eight slots,
 * match vibration, the savings popup and permission results.
 */
public class LotteryActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,
    LotteryTicketGridAdapter.LetsPlay,
    WeeklyRushGame.LetsUpdate, DialogInterface.OnDismissListener {

  Activity context;
  View homePromotionMainView;
  private View view_eFlyer_banner;
  private LinearLayout ll_promo_reff;
  private LinearLayout ll_prize_name_count;
  private RelativeLayout rl_promo_banner_pHolder;
  private CrownitTextView tv_prize_txt_label;
  private CrownitTextView tv_noofprizes;
  private CrownitTextView tv_prize_name;
  private CrownitTextView tv_band_text;
  private ImageView iv_state_circle;
  private RelativeLayout rl_bonus_sug_text;
  private CrownitTextView live_tv;
  private CrownitTextView timer_live_tv;
  private ImageView mPrizeImage;
  private ImageView iv_eFlyer_banner;
  LinearLayout ll_main_explore_container;
  private AutoLoopLayout mAutoLoopLayout;
  private AdView adView_rush_banner;
  int counter_image = 0;

  /**
   * Slot index 0 to 7 follows this order; the random spin, the winner array and lottery-number
   * character positions all index into it.
   */
  int[] arr_textviews_id = {
      R.id.tv_slot1,
      R.id.tv_slot2,
      R.id.tv_slot3,
      R.id.tv_slot4,
      R.id.tv_slot5,
      R.id.tv_slot6,
      R.id.tv_slot7,
      R.id.tv_slot8};
  CountDownTimer timerLottery, nextPrizeTimer;
  private CountDownTimer claimtimeTimer;
  private Runnable mRunnable;
  private Handler mHandler;
  boolean killRunnable = false;
  private ProgressDialog mToggleProgress;
  private SessionManager sessionManager;
  private ApiPromotionModel.HomePromotions homePromotions;
  private ApiSavingCardModel.SavingDetails savingCardData;
  private Animation anim_slide_out;
  private Animation anim_slide_in;
  /**
   * Last collapse scale from onOffsetChanged, from 0.24 fully collapsed at 380 px to just under 1.
   */
  private double cons = 0;
  private int pageNo = 1;
  /**
   * Collects one character per settled slot: a digit, or "j" for match number 10. It is cleared
   * when slot 0 settles and checked at eight characters.
   */
  private String finalKey = "";
  ApiOffersModel.Lottery lotteryData;
  private Runnable fwRunnable;
  private Handler fwHandler;

  @Override
  public void onDestroy() {
    // Each cleanup has its own try, so a null handler (spin never started) does not skip closing
    // the timers or the dialog.
    try {
      mHandler.removeCallbacks(mRunnable, null);
      if (timerLottery != null) {
        timerLottery.cancel();
        timerLottery = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      fwHandler.removeCallbacks(fwRunnable, null);
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      if (mToggleProgress != null && mToggleProgress.isShowing()) {
        mToggleProgress.dismiss();
        mToggleProgress = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    super.onDestroy();
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    // Any dialog that reports its dismissal here triggers a fresh fetch of the savings card.
    getSavingCardData();
  }

  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    try {
      LinearLayout ll_prize_amt = (LinearLayout) findViewById(R.id.ll_prize_amt);
      LinearLayout ll_whiteappbar = (LinearLayout) findViewById(R.id.ll_whiteappbar);
      float baseHeight = ll_whiteappbar.getHeight();
      // Dividing by 1.1 moves these views a little slower than the bar: a bar at -110 moves them
      // by -100.
      if (appBarLayout.getY() < 0) {
        mPrizeImage.setTranslationY((float) (appBarLayout.getY() / 1.1));
        mPrizeImage.setTranslationX(-(float) (appBarLayout.getY() / 1.1));
        if (sessionManager.getAdMobON() == 1 && adView_rush_banner != null) {
          adView_rush_banner.setTranslationY((float) (appBarLayout.getY() / 1.0));
        }
        iv_eFlyer_banner.setTranslationY((float) (appBarLayout.getY() / 1.1));
        view_eFlyer_banner.setTranslationY((float) (appBarLayout.getY() / 1.1));
        ll_main_explore_container.setTranslationY((float) (appBarLayout.getY() / 1.1));
      }
      if (appBarLayout.getY() < 0) {
        ll_prize_name_count.setTranslationY((float) (appBarLayout.getY() / 1.4));
      }
      if (appBarLayout.getY() == 0) {
        ll_prize_amt.setAlpha(1);
        tv_prize_txt_label.setAlpha(1);
      } else if (appBarLayout.getY() < 0 && appBarLayout.getY() > -110) {
        // Fades the prize amount as the bar collapses: at -100 the alpha is |(-100 + 150) * 0.01|
        // = 0.5. Offsets from -110 to -111, and -300 or lower, keep the last alpha.
        float tempVal = (float) Math.abs((appBarLayout.getY() + 150) * 0.01);
        ll_prize_amt.setAlpha(tempVal);
        tv_prize_txt_label.setAlpha(tempVal);
      } else if (appBarLayout.getY() < -111 && appBarLayout.getY() > -300) {
        ll_prize_amt.setAlpha(0);
        tv_prize_txt_label.setAlpha(0);
      }

      if (appBarLayout.getY() == 0) {
        //EXPAND
        mPrizeImage.setScaleY(1);
        mPrizeImage.setScaleX(1);
        // Translation of 1 rather than 0 is what the expanded state restores.
        mPrizeImage.setTranslationY(1);
        mPrizeImage.setTranslationX(1);
        ll_prize_amt.setAlpha(1);
        tv_prize_txt_label.setAlpha(1);
        if (sessionManager.getAdMobON() == 1 && adView_rush_banner != null) {
          adView_rush_banner.setScaleY(1);
          adView_rush_banner.setTranslationY(1);
        }
        iv_eFlyer_banner.setScaleY(1);
        iv_eFlyer_banner.setTranslationY(1);
        view_eFlyer_banner.setScaleY(1);
        view_eFlyer_banner.setScaleY(1);
        ll_main_explore_container.setTranslationY(1);
      } else if (appBarLayout.getY() < 0) {
        // Scale falls linearly with collapse: at -100, offset = 280 and cons = 0.002 * 280 + 0.24
        // = 0.8. Since 0.002 * 380 + 0.24 = 1, any negative offset gives cons below 1.
        double offset = 380.0 - Math.abs(appBarLayout.getY());
        cons = (0.002 * offset) + 0.24;
        if (cons < 1) {
          mPrizeImage.setScaleY((float) cons);
          mPrizeImage.setScaleX((float) cons);
          if (sessionManager.getAdMobON() == 1 && adView_rush_banner != null) {
            adView_rush_banner.setScaleY(1);
          }
          iv_eFlyer_banner.setScaleX((float) cons);
          iv_eFlyer_banner.setScaleY((float) cons);
          view_eFlyer_banner.setScaleY((float) cons);
          ll_main_explore_container.setScaleY((float) cons);
          ll_whiteappbar.setMinimumHeight((int) (baseHeight + cons));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    // Only request code 1 is handled here; any other code goes to the base class.
    if (requestCode == 1) {

      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          //true
          if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
            //phone state
            LocalyticsHelper.postPermissionsEvent("Phone State", "Yes", context);
          } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //Read External Storage
            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
          } else if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
            LocalyticsHelper.postPermissionsEvent("Camera", "Yes", context);
          } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
          }
          // Checked separately from the chain above, so a location grant is always logged and
          // resets the location popup flag.
          if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
            // Lets the location popup be asked again.
            StaticData.LocationPopupAsked = 0;
          }
        } else {
          //false
          if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
              ShowDialogPermission(
                  "Luckbox needs the storage permissions to enable sharing pictures.",
                  permissions[i]);
            } else {
              ShowDialogPermission2(
                  "It looks like you have turned off permission required for this feature."
                      + "It can be enabled under Phone Settings >Apps >Luckbox >Permissions");
            }
            // A storage denial shows one dialog and returns, so later results in the same callback
            // are not logged.
            return;
          } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
            // READ_MEDIA_IMAGES exists only from Android 13 (TIRAMISU); below that a denial is
            // logged without a dialog or an early return.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
              if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) {
                ShowDialogPermission(
                        "Luckbox needs the storage permissions to enable sharing pictures.",
                        permissions[i]);
              } else {
                ShowDialogPermission2(
                        "It looks like you have turned off permission required for this feature."
                                + "It can be enabled under Phone Settings >Apps >Luckbox >Permissions");
              }
              return;
            }
          }
        }
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getIntent().hasExtra("isClaim")) {
      getIntent().getIntExtra("isClaim", 0);
    }
    // The refresh flag is cleared before the call, so one request triggers exactly one reload.
    if (StaticData.isWinnerRefresh) {
      StaticData.isWinnerRefresh = false;
      lotteryApiCall("0");
    }
    if (StaticData.isBonusSugTextShow) {
      rl_bonus_sug_text.setVisibility(View.VISIBLE);
    } else {
      rl_bonus_sug_text.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  public void savingDialogNew() {
    // Nothing is shown with no savings data or an empty savings list.
    if (savingCardData == null || savingCardData.getDetails().getSavings().size() ==
        0) {
      return;
    }
    final Dialog alert = new Dialog(context);
    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

    alert.setContentView(R.layout.dialog_saving_popup);
    alert.setCancelable(true);
    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    alert.show();
    TextView header1_txt = alert.findViewById(R.id.tv_header1);
    TextView header2_txt = alert.findViewById(R.id.tv_header2);
    TextView total_saving_amt = alert.findViewById(R.id.tv_total_saving_amt);
    ImageView iv_cross = alert.findViewById(R.id.iv_cross);
    iv_cross.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        alert.dismiss();
        LocalyticsHelper.postSavingpopUpExitMethodEvent("Close cross",
            context);
      }
    });
    TextView btn_submit_txt = alert.findViewById(R.id.tv_submit_btn);
    header1_txt.setText("" +
        savingCardData.getDetails().getHeader1());
    header2_txt.setText("" +
        savingCardData.getDetails().getHeader2());
    try {
      total_saving_amt.setText(StaticData.ruppeeCode + " " +
          savingCardData.getDetails().getAmount());
    } catch
    (Resources.NotFoundException e) {
      e.printStackTrace();
    }
    // Stores the current lottery id against the savings card once the popup is shown.
    sessionManager.setSavingCardShownLotteryId(lotteryData.getLotteryDetails().getId());
    LocalyticsHelper.postSavingsPopUpEvent("" +
        savingCardData.getDetails().getAmount(), context);
    btn_submit_txt.setText(savingCardData.getDetails()
        .getButton().getLabel());
    ExpandableHeightGridView gv_savings =
        alert.findViewById(R.id.gv_savings);
    gv_savings.setExpanded(false);
    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int height = size.y;
    ViewGroup.LayoutParams params = gv_savings.getLayoutParams();
    // Grid height follows row count up to three rows and is capped above that: below 960 px tall,
    // 2 rows give 120 and 4 give 200; otherwise 2 rows give 240 and 4 give 400.
    if (height < 960) {
      if (savingCardData.getDetails().getSavings().size() > 3) {
        params.height = 200;
      } else {
        params.height = 60 * savingCardData.getDetails().getSavings().size();
      }
    } else {
      if (savingCardData.getDetails().getSavings().size() > 3) {
        params.height = 400;
      } else {
        params.height = 120 * savingCardData.getDetails().getSavings().size();
      }
    }

    gv_savings.setLayoutParams(params);
    gv_savings.setAdapter((new
        SavingCardDataListAdapter(context, savingCardData
        .getDetails().getSavings())));
    btn_submit_txt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        alert.dismiss();
        if (getSavingCardData2(LotteryActivity.this).getDetails()
            .getButton().getType() == 1) {
          Bundle extras = new Bundle();
          new SendIntentHelper().sendIntentTo(context, "PERK_TAB", extras);
          LocalyticsHelper.postSavingpopUpExitMethodEvent("View perks",
              context);
        } else {
          LocalyticsHelper.postSavingpopUpExitMethodEvent("Close button",
              context);
        }
      }
    });
  }

  public void setUpHomePromotionalBanner(String response) {
    try {
      ll_promo_reff.setVisibility(View.VISIBLE);
      rl_promo_banner_pHolder.setVisibility(View.GONE);
      homePromotions = this.gson.fromJson(response, ApiPromotionModel.HomePromotions.class);
      // Codes other than 0 and 1 leave the banner visibility as set above.
      switch (homePromotions.getResponseCode()) {
        case 0:
          homePromotionMainView.setVisibility(View.GONE);
          break;
        case 1:
          if (homePromotions.getPromotions().size() > 0) {
            homePromotionMainView.setVisibility(View.VISIBLE);
            mAutoLoopLayout.setVisibility(View.VISIBLE);
            ll_promo_reff.setVisibility(View.VISIBLE);
            mAutoLoopLayout.setBannerType(3);
            CommonFunctions.setPromotionalSlider(context,
                mAutoLoopLayout,
                homePromotions.getPromotions(), "Explore", 3, true);
          } else {
            homePromotionMainView.setVisibility(View.GONE);
          }
          break;

      }
    } catch (Exception e) {
      // Any parse or display failure hides the promotion block rather than leaving it half drawn.
      homePromotionMainView.setVisibility(View.GONE);
      e.printStackTrace();
      CrashlyticsHelper.logExcption(e);
    }
  }

  /**
   * Flickers a random slot every 400 ms until killRunnable is set. A fresh handler and runnable
   * replace the previous ones on each start.
   */
  public void startRandomSpinSlotMachine() {
    //reset the handler,runnable
    killRunnable = false;
    mHandler = new Handler();
    mRunnable = new Runnable() {
      @Override
      public void run() {
        // Checked first, so a runnable already queued when spinning stops does not post itself
        // again.
        if (killRunnable) return;
        Random rnd = new Random();
        // nextInt(8) returns 0 to 7, matching the eight slot ids.
        int pos = rnd.nextInt(8);
        CrownitTextView mTextView = (CrownitTextView) findViewById(arr_textviews_id[pos]);
        SpinNextNumber(mTextView, 150, false, pos, 999, null);
        getHandler(LotteryActivity.this).postDelayed(getRunnable(LotteryActivity.this), 400);

      }
    };
    mHandler.postDelayed(mRunnable, 0);
  }

  /**
   * arr marks with 1 the slots to spin to their result. Fewer than eight entries returns before
   * any spin starts, after the label has changed.
   */
  public void startSpinSlotMachineForWinner(int[] arr, int seconds, int isLotteryCompletedToday, int roundNo) {
    timer_live_tv.setVisibility(View.GONE);
    live_tv.setVisibility(View.VISIBLE);
    live_tv.setText("Playing Now");
    String sponserColor = StaticData.sponserColor;
    if (StaticData.isSponser && sponserColor != null && !sponserColor.isEmpty()) {
      live_tv.setTextColor(Color.parseColor(StaticData.sponserColor));
    } else {
      live_tv.setTextColor(Color.parseColor("#519200"));
    }
    try {
      if (!updateSeeHowData(lotteryData.getLotteryDetails())) {
        tv_band_text.setText("Now playing for " + tv_noofprizes.getText().toString() + " " + tv_prize_name.getText().toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      // seconds * 1000 is computed in int before widening, so values above 2,147,483 seconds
      // overflow.
      long time = (seconds * 1000);
      if (arr.length < 8) {
        return;
      }

      try {
        // Stops the random flicker so it cannot overwrite slots settling on their result.
        mHandler.removeCallbacks(mRunnable, null);
        killRunnable = true;
      } catch (Exception e) {
        e.printStackTrace();
        killRunnable = true;
      }
      // Effectively final copy, as the anonymous Runnable requires.
      int finalIsLotteryCompletedToday = isLotteryCompletedToday;
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (finalIsLotteryCompletedToday == 1) {
            try {
              if (timerLottery != null) {
                timerLottery.cancel();
                timerLottery = null;
              }
            } catch (Exception e) {
              e.printStackTrace();

            }
          }
          // collect the slots marked with 1
          int idx = 0;
          int[] chk_arr_textviews_id = new int[arr_textviews_id.length];
          for (int i = 0; i < arr.length; i++) {
            if (arr[i] == 1) {
              chk_arr_textviews_id[idx] = arr_textviews_id[i];
              idx++;
            }
          }
          for (int i = 0; i < idx; i++) {
            CrownitTextView mTextView = (CrownitTextView) findViewById(chk_arr_textviews_id[i]);
            // Only the last marked slot gets true, so the completion step runs once, after every
            // slot has been started.
            if (i == idx - 1) {
              SpinNextNumber(mTextView, (time), true, i, 1, null);
            } else {
              SpinNextNumber(mTextView, (time), false, i, 1, null);
            }

          }
        }
      }, (2 * 1000));

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public void stopAllthreadsReloadData() {
    //pageNo reset
    pageNo = 1;
    counter_image = 0;
    //stop Animation for circle & winner image
    mPrizeImage.clearAnimation();
    ll_prize_name_count.clearAnimation();
    try {
      iv_state_circle.clearAnimation();
      iv_state_circle.setAnimation(null);
      mPrizeImage.setAnimation(null);
      ll_prize_name_count.setAnimation(null);
      anim_slide_in.cancel();
      anim_slide_out.cancel();
      // Nulled after cancel, so a second call throws here; the catch skips the rest of this block
      // and the handler and timers below still stop.
      anim_slide_in = null;
      anim_slide_out = null;
    } catch (Exception e) {

      e.printStackTrace();
    }
    try {
      mHandler.removeCallbacks(mRunnable, null);
      killRunnable = true;
    } catch (Exception e) {
      e.printStackTrace();
      killRunnable = true;
    }
    try {
      if (timerLottery != null) {
        timerLottery.cancel();
        timerLottery = null;
      }
      if (nextPrizeTimer != null) {
        nextPrizeTimer.cancel();
        nextPrizeTimer = null;
      }
      if (claimtimeTimer != null) {
        claimtimeTimer.cancel();
        claimtimeTimer = null;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void updateLotteryData() {
    if (sessionManager.getIsBonusticketClaimed()) {
      if (lotteryData != null) {
        // Status 2 is written into the cached data and re-rendered via JSON. The claimed flag is
        // cleared only when lottery data is present.
        lotteryData.getLotteryDetails().getBonusTicket().setStatus(2);
        getLotteryData(this.gson.toJson(lotteryData));
        sessionManager.setIsBonusticketClaimed(false);
      }
    }


  }

  public void vibrateOnMatch(int pos, int match_no) {
    // Slot 0 starts a new sequence, so the key from a previous spin is dropped.
    if (pos == 0) finalKey = "";
    for (TableLotteryTicket ticket : lotteryData.getLotteryDetails().getTickets()) {
      // Match number 10 vibrates for 100 ms whatever the vibration setting. A digit match vibrates
      // only when the setting is 1, and only once for all tickets.
      if (match_no == 10) {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(100);
        break;
      } else if (Integer.parseInt("" + ticket.getLotteryNo().charAt(pos)) == match_no) {
        if (sessionManager.getRushVibration() == 1) {//on
          Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
          // Vibrate for 100 milliseconds
          v.vibrate(100);
        }
        break;
      }
    }
    if (match_no == 10) {
      finalKey = finalKey + "j";
    } else {
      finalKey = finalKey + match_no;
    }
    // After all eight slots have settled, a long 500 ms vibration fires at most once, for the
    // first ticket that passes the check.
    if (finalKey.length() == 8) {
      for (TableLotteryTicket ticket : lotteryData.getLotteryDetails().getTickets()) {
        String mNo = ticket.getLotteryNo();
        if ((finalKey.charAt(0) == 'j' || (mNo.charAt(0) == finalKey.charAt(0) && finalKey.charAt(1) == 'j')
            || (mNo.charAt(1) == finalKey.charAt(1) && finalKey.charAt(2) == 'j')
            || (mNo.charAt(1) == finalKey.charAt(1) && finalKey.charAt(3) == 'j')
            || (mNo.charAt(1) == finalKey.charAt(1) && finalKey.charAt(4) == 'j')
            || (mNo.charAt(1) == finalKey.charAt(1) && finalKey.charAt(5) == 'j')
            || (mNo.charAt(1) == finalKey.charAt(1) && finalKey.charAt(6) == 'j')
            || (mNo.charAt(1) == finalKey.charAt(1) && finalKey.charAt(7) == 'j')
            || (mNo.charAt(1) == finalKey.charAt(1)))) {
          Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
          // Vibrate for 500 milliseconds
          v.vibrate(500);
          break;
        }
      }
    }
  }
}
