package com.syberia.crownit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.syberia.adapters.LotteryTicketGridAdapter;
import com.syberia.crownit.util.ControllableAppBarLayout;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.WeeklyRushGame;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableLotteryPrizes;
import com.syberia.models.TableLotteryWinnersLive;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import java.util.ArrayList;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

public class LotteryActivity extends BaseActivity implements
        AppBarLayout.OnOffsetChangedListener, LotteryTicketGridAdapter.LetsPlay, WeeklyRushGame.LetsUpdate, DialogInterface.OnDismissListener {

    private RelativeLayout container, ll;

    Activity context;

    ApiOffersModel.Lottery lotteryData;
    ControllableAppBarLayout appbar_lottery;

    private Bitmap logo;

    private RelativeLayout rl_bonus_sug_text;
    private Switch switch_on_off;
    private CrownitTextView tv_noofprizes, timer_count, tv_toolbar_text, tv_prize_name, tv_prize_amt, tv_wr_ontext, tv_wr_offtext;
    private ImageView  iv_timer_image;
    private ImageView timer;
    private ImageView arrow_image;
    private View view_top_blank;
    private ProgressDialog mToggleProgress;
    private ProgressDialog pd_saving;
    private ProgressBar mProgressBar;
    private Runnable mRunnable;
    private SessionManager sessionManager;
    private String s;
    ApiListingModel.LotteryWinningGuys lotteryWinningGuys;


    private CallbackManager callbackManager;
    private int pageNo = 1;

    LinearLayout ll_friendsOthers;
    TwoWayView twv_friends;
    List<TableLotteryWinnersLive> friendsWhoWon;





    /**
     * These static helpers hand private members and methods of a given instance to other classes.
     * They forward without checks, so a null instance throws NullPointerException.
     */
    public static RelativeLayout getBonusSugTextLayout(LotteryActivity instance) {
        return instance.rl_bonus_sug_text;
    }



    /**
     * Rebuilds friendsWhoWon for the prize at a 1-based position, so position 1 reads the first
     * prize. A position of 0 or one past the list size throws IndexOutOfBoundsException, which the
     * outer catch swallows, leaving friendsWhoWon as the empty list created first.
     */
    private void addWinnerstoList(final int position) {
        try {

            // A new list on every call, so entries from an earlier prize never carry over.
            friendsWhoWon = new ArrayList<>();
            List<TableLotteryPrizes> lotteryPrizes = lotteryData.getLotteryDetails().getLotteryPrizes();

            //IF USer has won previous prize add it to list else leave it
            if (lotteryPrizes.get(position - 1).getIsUserWon() == 1) {
                //Means user has won the prize of previous position
                final TableLotteryWinnersLive tableLotteryWinnersMyself = new TableLotteryWinnersLive();
                // The user's own entry is added first with iWon 1, so "You" always leads the list
                // when the user won this prize.
                tableLotteryWinnersMyself.setPrizeImage(lotteryData.getLotteryDetails().getLotteryPrizes().get(position - 1).getPrizeDetails().getBannerImage());
                tableLotteryWinnersMyself.setImage(sessionManager.getFbId());
                tableLotteryWinnersMyself.setWinnerBitmap(StaticData.userBitmap300);
                tableLotteryWinnersMyself.setiWon(1);
                tableLotteryWinnersMyself.setName("You");
                tableLotteryWinnersMyself.setPrizeName(lotteryData.getLotteryDetails().getLotteryPrizes().get(position - 1).getPrizeDetails().getName());
                friendsWhoWon.add(tableLotteryWinnersMyself);



                //Now check the matchings of the prize Ids of both the offer and the winner.


                final int prizeIdOffer = lotteryData.getLotteryDetails().getLotteryPrizes().get(position - 1).getId();

                // Prizes are matched by id, not by index, so the two prize lists need not share an
                // order. Every entry with a matching id adds its winners, so a repeated id adds
                // them twice.
                for (int i = 0; i < lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().size(); i++) {
                    //Run a loop for the prize size of the winning guys.
                    int prizeIdWinner = lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().get(i).getId();

                    if (prizeIdOffer == prizeIdWinner) {
                        //This means we have a match.
                        for (int j = 0; j < lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().get(i).getWinners().size(); j++) {
                            // Each winner gets its own final object so the asynchronous image
                            // callback writes into that entry only.
                            final TableLotteryWinnersLive tableLotteryWinnersLive = new TableLotteryWinnersLive();
                            tableLotteryWinnersLive.setiWon(0);
                            tableLotteryWinnersLive.setImage(lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().get(i).getWinners().get(j).getUserDetails().getFbId());

                            try {
                                String url = "https://graph.facebook.com/" + tableLotteryWinnersLive.getImage() + "/picture?width=300&height=300";
                                // Picasso delivers the bitmap later, after the entry is already in
                                // the list, so winnerBitmap can still be unset when the list is
                                // read. A failed load leaves it unset.
                                Picasso.with(context).load(url).into(new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        if (bitmap != null) {
                                            tableLotteryWinnersLive.setWinnerBitmap(bitmap);

                                        }

                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            tableLotteryWinnersLive.setName(lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().get(i).getWinners().get(j).getUserDetails().getFbName());

                            tableLotteryWinnersLive.setPrizeName(lotteryData.getLotteryDetails().getLotteryPrizes().get(position - 1).getPrizeDetails().getName());
                            tableLotteryWinnersLive.setPrizeImage(lotteryData.getLotteryDetails().getLotteryPrizes().get(position - 1).getPrizeDetails().getBannerImage());
                            friendsWhoWon.add(tableLotteryWinnersLive);

                        }
                    }

                }
            } else {

                // Same matching as the branch above, without the user's own entry.
                int prizeIdOffer = lotteryData.getLotteryDetails().getLotteryPrizes().get(position - 1).getId();

                for (int i = 0; i < lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().size(); i++) {
                    //Run a loop for the prize size of the winning guys.
                    int prizeIdWinner = lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().get(i).getId();

                    if (prizeIdOffer == prizeIdWinner) {
                        //This means we have a match.
                        for (int j = 0; j < lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().get(i).getWinners().size(); j++) {
                            final TableLotteryWinnersLive tableLotteryWinnersLive = new TableLotteryWinnersLive();
                            tableLotteryWinnersLive.setiWon(0);
                            tableLotteryWinnersLive.setImage(lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().get(i).getWinners().get(j).getUserDetails().getFbId());

                            try {
                                String url = "https://graph.facebook.com/" + tableLotteryWinnersLive.getImage() + "/picture?width=300&height=300";
                                Picasso.with(context).load(url).into(new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        if (bitmap != null) {
                                            tableLotteryWinnersLive.setWinnerBitmap(bitmap);

                                        }

                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            tableLotteryWinnersLive.setName(lotteryWinningGuys.getLotteryDetails().getLotteryPrizes().get(i).getWinners().get(j).getUserDetails().getFbName());

                            tableLotteryWinnersLive.setPrizeName(lotteryData.getLotteryDetails().getLotteryPrizes().get(position - 1).getPrizeDetails().getName());
                            tableLotteryWinnersLive.setPrizeImage(lotteryData.getLotteryDetails().getLotteryPrizes().get(position - 1).getPrizeDetails().getBannerImage());
                            friendsWhoWon.add(tableLotteryWinnersLive);

                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }



    /**
     * Slides ll_friendsOthers over 1500 ms. The delayed runnable below fires 500 ms in, while the
     * slide is still running.
     */
    private void animate_view_to_bottom() {
        try {

            final Animation animationUp = AnimationUtils.loadAnimation(this, R.anim.animate_to_bottom_lottery);
            // Overrides whatever duration the animation resource declares.
            animationUp.setDuration(1500);
            animationUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    invokeArrowAnimation(LotteryActivity.this,1);
                    // Hiding the blank area as the slide starts stops a second tap on it from
                    // starting the slide again.
                    getViewTopBlank(LotteryActivity.this).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    appbar_lottery.expandToolbar(true);
                    setTabSelected(LotteryActivity.this,"Friends");
                    twv_friends.setVisibility(View.INVISIBLE);
                    // Pins the panel to the parent's bottom edge with a 5 px bottom margin once
                    // the slide has finished.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, 5);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ll_friendsOthers.setLayoutParams(params);
                    runTextViewAnimation(LotteryActivity.this, 1);
                    ll_friendsOthers.setEnabled(true);
                    getEmptyFriendListPlaying(LotteryActivity.this).setVisibility(View.GONE);
                    // Replaces the slide-down click with one that starts playing this week, so the
                    // arrow does something else after the slide.
                    getArrowImage(LotteryActivity.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startPlayingThisWeek(LotteryActivity.this);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            ll_friendsOthers.startAnimation(animationUp);
            // Runs on the current thread's looper, a third of the way into the 1500 ms slide.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    invokeLinearMainAnimation(LotteryActivity.this);
                    invokeHandleUserStatus(LotteryActivity.this,getSessionManager(LotteryActivity.this).getUserAccountType(),0);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * val 0 turns the arrow from 0 to 180 degrees, and any other value turns it back from 180 to
     * 0.
     */
    private void arrowAnimation(int val) {
        RotateAnimation rotate;
        if(val==0){
            // The pivot is the view centre in pixels with integer division, so a width of 25 gives
            // 12. Before layout the size is 0 and the pivot falls on the top-left corner.
            rotate = new RotateAnimation(0, 180, Animation.ABSOLUTE, arrow_image.getWidth()/2, Animation.ABSOLUTE, arrow_image.getHeight()/2);
        }else {
            rotate = new RotateAnimation(180, 0, Animation.ABSOLUTE, arrow_image.getWidth()/2, Animation.ABSOLUTE, arrow_image.getHeight()/2);
        }


        rotate.setDuration(1000);
        // Keeps the final angle after the animation ends, so the arrow stays flipped.
        rotate.setFillAfter(true);
        rotate.setRepeatCount(0);
        arrow_image.startAnimation(rotate);
    }


    /**
     * The arrow and the blank top area both start the same slide.
     */
    private void arrow_image_click(){
        arrow_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeAnimateViewToBottom(LotteryActivity.this);
            }
        });

        view_top_blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeAnimateViewToBottom(LotteryActivity.this);
            }
        });
    }

    public static ProgressBar getProgressBar(LotteryActivity instance) {
        return instance.mProgressBar;
    }

    public static void runFriendWinnerAnimation(LotteryActivity instance, List<TableLotteryWinnersLive> winnersLiveList) {
        instance.loadFriendWinnerAnimation(winnersLiveList);
    }

    public static Runnable getRunnable(LotteryActivity instance) {
        return instance.mRunnable;
    }

    public static void startLoadNextPrize(LotteryActivity instance, int position, int prize, boolean fromStart) {
        instance.loadNextPrize(position, prize, fromStart);
    }
    public static ProgressDialog getToggleProgress(LotteryActivity instance) {
        return instance.mToggleProgress;
    }

    public static void callLotteryApi(LotteryActivity instance, String mode) {
        instance.lotteryApiCall(mode);
    }


    /**
     * Resets every themed view to the default green and the " Weekly Rush" title. Any failure here
     * is only logged, so the views set before the failing call keep the new colours.
     */
    private void defaultLotteryUI() {
        try {

            findViewById(R.id.rl_top_ui_new).setBackgroundColor(Color.parseColor("#619A2F"));
            findViewById(R.id.ll_winner_new).setBackgroundColor(Color.parseColor("#619A2F"));

            tv_toolbar_text.setText(" Weekly Rush");

            ll.setBackgroundColor(Color.parseColor("#619A2F"));
            tv_prize_name.setTextColor(Color.parseColor("#619A2F"));
            timer_count.setTextColor(Color.parseColor("#619A2F"));
            tv_prize_amt.setTextColor(Color.parseColor("#619A2F"));
            tv_noofprizes.setTextColor(Color.parseColor("#619A2F"));
            appbar_lottery.setBackgroundColor(Color.parseColor("#619A2F"));
            // Window.setStatusBarColor exists only from API 21 on.
            getWindow().setStatusBarColor(Color.parseColor("#619A2F"));
            timer.setBackgroundResource(R.drawable.timer_new);
            iv_timer_image.setBackgroundResource(R.drawable.timer_new);

            logo = null;

            // The label on the active side of the switch takes the theme colour and the other
            // turns grey. The track tint is the same in both states.
            if (switch_on_off.isChecked()) {
                tv_wr_offtext.setTextColor(Color.parseColor("#373737"));
                tv_wr_ontext.setTextColor(Color.parseColor("#619A2F"));
                switch_on_off.getTrackDrawable().setColorFilter(Color.parseColor("#619A2F"), PorterDuff.Mode.SRC_IN);

            } else {
                tv_wr_offtext.setTextColor(Color.parseColor("#619A2F"));
                tv_wr_ontext.setTextColor(Color.parseColor("#373737"));
                switch_on_off.getTrackDrawable().setColorFilter(Color.parseColor("#619A2F"), PorterDuff.Mode.SRC_IN);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static int getPageNo(LotteryActivity instance) {
        return instance.pageNo;
    }


    public static void playNewPrizeAnimation(LotteryActivity instance, TableLotteryWinnersLive item) {

        instance.newPrizeAnimation(item);
    }

    public static ProgressDialog getPdSaving(LotteryActivity instance) {
        return instance.pd_saving;
    }



    public static void startPepsiLogoAnimation(LotteryActivity instance) {
        instance.pepsiLogoAnimation();
    }




    private void fb_share(String imgurl, String prizename, String winnerid) {
        try {
            ShareDialog shareDialog = new ShareDialog(this);

            // Builds an Open Graph object for the share. winnerid is appended to og:url unencoded,
            // and prizename is placed into the description text as given.
            ShareOpenGraphObject.Builder object=new ShareOpenGraphObject.Builder()
                    .putString("og:type", "prizehub_fb.feedback")
                    .putString("og:title", "Prize Hub - Weekly Rush Winner")
                    .putString("og:description", "I just won "+prizename+" on this Friday's Weekly Rush. Thanks PrizeHub for all the love !")
                    .putString("og:url", "http://rewards.example/winners/"+winnerid)
                    .putString("og:image", imgurl);
            ShareOpenGraphObject action1 = object
                    .putString("books:isbn", "0-553-57340-3")
                    .build();

            ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                    .setActionType("prizehub_fb:add").putObject("feedback", action1)
                    .build();

            ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                    .setPreviewPropertyName("feedback").setAction(action)
                    .build();

            // The static show call opens its own dialog, separate from the shareDialog instance
            // built above.
            ShareDialog.show(this, content);

            // Success and error are reported by snackbar, and a cancel shows nothing.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    new SnackbarHelper(getContainer(LotteryActivity.this), "Successfully posted on Fb", SnackbarHelper.duration(1));
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {
                    getTag(LotteryActivity.this);
                    error.toString();
                    error.printStackTrace();
                    new SnackbarHelper(getContainer(LotteryActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(1));
                }
            });

        } catch (Exception e) {
            // Any exception while building or showing the share ends in the same generic message,
            // shown in the container field.
            new SnackbarHelper(container, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(1));
        }
    }


    public static void startPlayingThisWeek(LotteryActivity instance) {
        instance.playing_this_week();
    }
}
