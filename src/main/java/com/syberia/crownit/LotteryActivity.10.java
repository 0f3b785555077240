package com.syberia.crownit;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.syberia.adapters.LotteryTicketGridAdapter;
import com.syberia.apis.OffersApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.InterstitialEFlyerAddDialogFragment;
import com.syberia.fragments.WeeklyRushGame;
import com.syberia.helpers.FbInviteScreenHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableLotteryWinnersLive;
import com.syberia.models.TablePromotions;
import com.syberia.models.TableWeeklyRushGame;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a lottery draw as a slot machine, prize by prize, and hosts the weekly rush game, e-flyers
 * and invite prompts.
 */
public class LotteryActivity extends BaseActivity implements
        AppBarLayout.OnOffsetChangedListener,
        LotteryTicketGridAdapter.LetsPlay, WeeklyRushGame.LetsUpdate, DialogInterface.OnDismissListener {

    /**
     * Index of the prize being drawn now.
     */
    int prizeNoLive;
    Activity context;
    List<TableLotteryWinnersLive> friendsWhoWon;
    int rush_type = 5;
    private String s;
    private LinearLayout ll_menu_box;
    private RelativeLayout container;
    /**
     * Counts how often the invite screen was shown on back press.
     */
    private int showNagg;
    private List<TablePromotions> eFlyers;
    private SessionManager sessionManager;
    private Target loadtarget1;
    ApiOffersModel.Lottery lotteryData;

    public void ShowDialogPermission(String msg, String btn_name) {
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView db_tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        db_tv_text.setText(msg);
        CrownitButton db_btn2_button1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton db_btn2_button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        db_btn2_button2.setVisibility(View.VISIBLE);
        db_btn2_button1.setText("Cancel");
        db_btn2_button2.setText("Grant Permission");
        db_btn2_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // Asks for the permission again after the user agrees.
                CheckPermission();
            }
        });
        db_btn2_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    public void ShowDialogPermission2(String msg) {
        final Dialog alert2 = new Dialog(this);
        alert2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert2.setContentView(R.layout.dialog_two_button);
        // It cannot be dismissed by back or by tapping outside; the user must choose a button.
        alert2.setCancelable(false);
        alert2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert2.show();
        TextView db_tv_text = (CrownitTextView) alert2.findViewById(R.id.db_tv_text);
        db_tv_text.setText(msg);
        db_tv_text.setTextSize(15);
        CrownitButton db_btn2_button1 = (CrownitButton) alert2.findViewById(R.id.db_btn_button1);
        CrownitButton db_btn2_button2 = (CrownitButton) alert2.findViewById(R.id.db_btn_button2);
        db_btn2_button2.setVisibility(View.VISIBLE);
        db_btn2_button1.setVisibility(View.VISIBLE);
        db_btn2_button1.setText("Cancel");
        db_btn2_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();
            }
        });
        db_btn2_button2.setText("Go to Settings");
        db_btn2_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's own details page in system settings, where the permission can
                // be granted by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert2.dismiss();
            }
        });
    }

    /**
     * Rolls a slot one step by pushing the old digit out and the new one in, each lasting the
     * given duration.
     */
    public String SpinNextNumber(final CrownitTextView mTextView, long duration, final boolean matchON,
                                 final int slot_pos, final int win_val, final int[] win_number) {
        Animation anim_Num_out = AnimationUtils.loadAnimation(this, R.anim.push_down_num_out);
        anim_Num_out.setDuration(duration);
        anim_Num_out.setFillAfter(true);

        final Animation anim_Num_in = AnimationUtils.loadAnimation(this, R.anim.push_down_num_in);
        anim_Num_in.setDuration(duration);
        anim_Num_in.setFillAfter(true);

        anim_Num_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Matching runs only after the in-animation ends, so it reads the digit the user
                // finally sees.
                if (matchON) {
                    runTicketMatcher(LotteryActivity.this, slot_pos, mTextView.getText().toString(), mTextView, win_val);
                    // Only the last slot (position 7) settles the prize, so the next prize or the
                    // finish runs once per draw and not once per slot.
                    if (slot_pos == 7) {
                        // For example, with 3 prizes and prizeNoLive 1, index 2 loads the next
                        // prize; with prizeNoLive 2, index 3 is out of range and the lottery
                        // finishes.
                        int nextPrizeIndex = prizeNoLive + 1;
                        if (nextPrizeIndex < lotteryData.getLotteryDetails().getLotteryPrizes().size()) {
                            if (lotteryData.getLotteryDetails().getTickets().size() > 0) {
                                getGridAdapter(LotteryActivity.this).setWinnerArray(win_number);
                                getGridAdapter(LotteryActivity.this).notifyDataSetChanged();
                            }
                            startLoadNextPrize(LotteryActivity.this, nextPrizeIndex,
                                    lotteryData.getLotteryDetails().getNextPrizeInterval(), true);
                        } else {
                            invokeAddWinnerstoList(LotteryActivity.this, lotteryData.getLotteryDetails().getLotteryPrizes().size());
                            if (friendsWhoWon.size() != 0) {
                                runFriendWinnerAnimation(LotteryActivity.this, friendsWhoWon);
                            }
                            setLotteryFinished(LotteryActivity.this, true);
                            // The finished state is rendered from the local model, re-serialised
                            // as JSON, instead of fetching again; the API is called only when no
                            // details are held.
                            if (lotteryData.getLotteryDetails() != null) {
                                // JUST UPDATE THE FLAGS
                                lotteryData.getLotteryDetails().setIsDeltaResponse(0);
                                lotteryData.getLotteryDetails().setLiveDiff(0);
                                lotteryData.getLotteryDetails().setLotteryStatus(3); // Make the Lottery FINISHED
                                invokeGetLotteryData(LotteryActivity.this, gson.toJson(lotteryData));
                            } else {
                                callLotteryApi(LotteryActivity.this, "0");
                            }
                        }
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        anim_Num_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                String mOldVal = mTextView.getText().toString();
                // Each out-animation advances the digit one step: "-" or "" becomes "0", 0 to 8
                // count up, and after 9 the slot shows the logo (or the joker) with empty text, so
                // the next step wraps it back to "0".
                if (mOldVal.equalsIgnoreCase("-")) {
                        mTextView.setBackgroundResource(0);
                        mTextView.setText("0");
                } else if (mOldVal.equalsIgnoreCase("")) {
                        mTextView.setBackgroundResource(0);
                        mTextView.setText("0");
                    } else {
                        int j = 0;
                        try {
                            j = Integer.parseInt(mOldVal);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        j++;
                        if (j > 9) {
                            if (getLogo(LotteryActivity.this) != null) {
                                mTextView.setBackground(new BitmapDrawable(getResources(), getLogo(LotteryActivity.this)));
                            } else {
                                mTextView.setBackgroundResource(R.drawable.slot_machine_joker);
                            }
                            mTextView.setText("");
                        } else {
                            mTextView.setText(String.valueOf(j));
                        }
                }
                mTextView.startAnimation(anim_Num_in);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mTextView.startAnimation(anim_Num_out);

        // The result is always an empty string; the digit lives only in the text view.
        return "";
    }

    private ProgressDialog pd_saving;

    public void getSavingCardData() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            if (lotteryData != null) {
                // Loads the saving card only when it has not yet been shown for this lottery id,
                // and only while online with lottery data present.
                if (lotteryData.getLotteryDetails().getId()
                        != sessionManager.getSavingCardShownLotteryId()) {
                    pd_saving = ProgressDialog.show(context, "", "Loading...", true);
                    pd_saving.setCancelable(true);
                    HashMap<String, String> postParams = new HashMap<>();
                    new OffersApis(postParams, new GetHeadersHelper(context).getApiHeaders())
                            .execute(17, callBackSavingCard);
                }
            }
        }
    }

    public Bitmap getScreenShot(View view) {
        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled(true);
            // The cache is copied before it is disabled, because disabling it may release the
            // cached bitmap; null is returned on any failure.
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void letsPlay(TableWeeklyRushGame gameData) {
        try {
            // The game data and rush type go into static fields before the fragment is shown,
            // because it reads them from there.
            StaticData.gameData = gameData;
            if (gameData.getNoOfLives() > 0) {
                WeeklyRushGame instance = WeeklyRushGame.newInstance();
                WeeklyRushGame.rush_type = rush_type;
                instance.show(getSupportFragmentManager(), "weekly_rush_game");
            } else {
                new SnackbarHelper(container, "You lost the game", SnackbarHelper.duration(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void letsUpdate() {
        getLotteryData(StaticData.lotteryResult);
    }


    public void loadBitmapTip(String clickTip) {
        if (loadtarget1 == null) {
            // The target is kept in a field because Picasso holds targets only weakly, and a local
            // one could be collected before the bitmap arrives.
            loadtarget1 = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The tip image is stored in the session as Base64 of a full-quality PNG.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] byteArrayImage = baos.toByteArray();
                        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                        getSessionManager(LotteryActivity.this).setEFlytipBit(encodedImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
        }
        Picasso.with(context)
                .load(clickTip)
                .into(loadtarget1);
    }

    public void loadBitmaphome (String eflyWR,int position) {
        try {
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            // The frequency is in hours, and the long literal keeps the product in long
            // arithmetic; for example, 2 hours gives 7,200,000 ms added to now.
            long l = eFlyers.get(position).getBannerFrequency() * 3600000L;
            timeInMillis = timeInMillis + l;
            sessionManager.setEFlyWRTime(timeInMillis);
            StaticData.eflyWR = eflyWR;
            InterstitialEFlyerAddDialogFragment interstitialEFlyerAddDialogFragment = new InterstitialEFlyerAddDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from",2);
            interstitialEFlyerAddDialogFragment.setArguments(bundle);
            interstitialEFlyerAddDialogFragment.show(getSupportFragmentManager(), "InterstitialEFlyerAddDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBitmaphomeBanner(String eFlyHome,int position){
        try {
            // No fragment is shown once the activity is finishing, since committing it then can
            // fail.
            if (isFinishing()){
                return;
            }
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            long l = eFlyers.get(position).getBannerFrequency() * 3600000L;
            timeInMillis = timeInMillis + l;
            sessionManager.setEFlyHomeTime(timeInMillis);
            StaticData.eFlyHome = eFlyHome;
            InterstitialEFlyerAddDialogFragment interstitialEFlyerAddDialogFragment = new InterstitialEFlyerAddDialogFragment();
            Bundle bundle = new Bundle();
            // "from" tells the shared fragment which e-flyer it shows: 1 for home, 2 for the
            // weekly rush one.
            bundle.putInt("from", 1);
            interstitialEFlyerAddDialogFragment.setArguments(bundle);
            interstitialEFlyerAddDialogFragment.show(getSupportFragmentManager(), "InterstitialEFlyerAddDialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the settings screen's, is also handed to the shared callback
        // manager.
        StaticData.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        try {
            if (lotteryData != null){
                if( lotteryData.getShow_invite_friend_screen_fb() == 1 ){
                    // When the invite flag is on, the first back press opens the invite screen
                    // instead of leaving; showNagg then blocks it for later presses.
                    if (showNagg == 0) {
                        new FbInviteScreenHelper(LotteryActivity.this, 1, 0);
                        showNagg++;
                        return;
                    }
                    else if (ll_menu_box.getVisibility() == View.VISIBLE) {
                        ll_menu_box.setVisibility(View.GONE);
                    } else {
                        // The exit event is posted only when the menu box was not open.
                        LocalyticsHelper.postScreenExitEvent("Lottery", this);
                    }
                    // As the task root, the activity opens HOME with a refresh flag before
                    // finishing, so the user does not leave the app.
                    if (LotteryActivity.this.isTaskRoot()) {
                        StaticData.isHomeRefresh = true;
                        new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
                        LotteryActivity.this.finish();
                    } else {
                        LotteryActivity.this.finish();
                    }
                }
                else if (ll_menu_box.getVisibility() == View.VISIBLE) {
                        ll_menu_box.setVisibility(View.GONE);
                    } else {
                        LocalyticsHelper.postScreenExitEvent("Lottery",this);
                    }
                    if (LotteryActivity.this.isTaskRoot()) {
                        StaticData.isHomeRefresh = true;
                        new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
                        LotteryActivity.this.finish();
                    } else {
                        LotteryActivity.this.finish();
                    }
            }  else if (ll_menu_box.getVisibility() == View.VISIBLE) {
                    ll_menu_box.setVisibility(View.GONE);
                } else {
                    LocalyticsHelper.postScreenExitEvent("Lottery",this);
                }
                if (LotteryActivity.this.isTaskRoot()) {
                    StaticData.isHomeRefresh = true;
                    new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
                    LotteryActivity.this.finish();
                } else {
                    LotteryActivity.this.finish();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
