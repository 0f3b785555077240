/*
 * Builds a full-screen, transparent-background dialog describing a friend's progress. It shows
 * name, badge, check-ins, lifetime tickets, a friends count or won prize, a ten-segment progress
 * bar and a level label. All setup runs from the constructor. When the session enables ads, a
 * banner ad is loaded and an analytics event is logged once it loads. Another analytics event is
 * logged after the level is known. The view button logs an event and opens FriendsProfileActivity
 * with the Facebook id and the progress as JSON. The view button, the background and the close
 * icon all dismiss the dialog.
 */
package com.syberia.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syberia.crownit.FriendsProfileActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.ApiUserModel;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class FriendProgressDialog extends Dialog {

    private ApiUserModel.UserProgress userProgress;
    private ImageView im_close;
    private CrownitTextView tv_life_time_ticket;
    private CrownitTextView userName;
    private CrownitTextView tv_total_successful_checkin;
    private CrownitTextView btn_view;
    private CrownitTextView tv_friends_on_crownit;
    private ImageView iv_BadgeImage;
    private RelativeLayout mainlayout;
    private String fbId;
    /**
     * Holds this dialog so the anonymous listeners can reach it, because inside them "this" means
     * the listener.
     */
    private FriendProgressDialog instance;
    private View initiator_side_drawer;
    private CrownitTextView tv_leveltext;
    private AdView adView_friends;
    private Context context;
    private CrownitTextView tv_line_3_friends, tv_friends_heading, tv_line_4_friends;
    private ImageView iv_prize_image;
    private LinearLayout ll_levelUp_userProgress;

    public FriendProgressDialog(Context context, ApiUserModel.UserProgress userProgress, String _fbId) {
        // The full-screen no-title theme together with the transparent window background lets the
        // layout's own background fill the screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The content must be set before setUpUI, because every findViewById there searches this
        // layout.
        setContentView(R.layout.dialog_user_popup);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.userProgress = userProgress;
        this.fbId = _fbId;
        // The fields are assigned before setUpUI, which reads userProgress, fbId and context.
        this.instance = this;
        this.context = context;
        setUpUI();

    }

    private void setUpUI() {

        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
        im_close = (ImageView) findViewById(R.id.im_close);
        tv_life_time_ticket = (CrownitTextView) findViewById(R.id.tv_life_time_ticket);
        userName = (CrownitTextView) findViewById(R.id.side_username);
        tv_total_successful_checkin = (CrownitTextView) findViewById(R.id.tv_life_time_crown);
        btn_view = (CrownitTextView) findViewById(R.id.btn_view);
        tv_friends_on_crownit = (CrownitTextView) findViewById(R.id.tv_friends_on_crownit);
        iv_prize_image = (ImageView) findViewById(R.id.iv_prize_image);
        tv_line_3_friends = (CrownitTextView) findViewById(R.id.tv_line_3_friends);
        tv_friends_heading = (CrownitTextView) findViewById(R.id.tv_friends_heading);
        ll_levelUp_userProgress = (LinearLayout) findViewById(R.id.ll_levelUp_userProgress);
        initiator_side_drawer = findViewById(R.id.view_zero_case);
        tv_leveltext = (CrownitTextView) findViewById(R.id.tv_leveltext);
        tv_line_4_friends = (CrownitTextView) findViewById(R.id.tv_line_4_friends);
        iv_BadgeImage = (ImageView) findViewById(R.id.iv_userBadge);
        userName.setText(userProgress.getUserDetails().getFbName() + "");

        // The ad loads only when the session flag equals 1. Failures are caught so that the rest
        // of the dialog still builds.
        if (SessionManager.getInstance(context).getAdMobON() == 1) {
            try {
                adView_friends = (AdView) findViewById(R.id.adView_friends);
                adView_friends.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView_friends.loadAd(adRequest);
                adView_friends.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The banner event is logged only after the ad has actually loaded.
                        LocalyticsHelper.postThirdPartyAdEvent("Banner", "Profile", getDialogContext());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The badge is shown and loaded only for a non-null, non-empty image URL. Otherwise its
        // space is removed.
        if (userProgress.getUserDetails().getBadgeImage() != null && !userProgress.getUserDetails().getBadgeImage().isEmpty()) {
            iv_BadgeImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(userProgress.getUserDetails().getBadgeImage()).into(iv_BadgeImage);
        } else {
            iv_BadgeImage.setVisibility(View.GONE);
        }
        tv_total_successful_checkin.setText(userProgress.getUserDetails().getTotalSuccessCheckins() + "");
        tv_life_time_ticket.setText(userProgress.getUserDetails().getLifetimeLottery() + "");


        // Tapping the root layout dismisses the dialog like the close icon does.
        mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialogInstance().dismiss();
            }
        });

        btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // This reads the level label set later in setUpUI. By the time of any click,
                    // it already holds the computed level.
                    LocalyticsHelper.postViewCompleteProfileEvent(getUserProgress().getUserDetails().getLifetimeCrown() + "",
                            getUserProgress().getUserDetails().getLifetimeLottery() + "", getUserProgress().getUserDetails().getTotalFbFriends() + "", getLevelTextView().getText().toString(),
                            getUserProgress().getUserDetails().getGender(), getDialogContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(getDialogContext(), FriendsProfileActivity.class);
                intent.putExtra("fbId", getFbId());
                // The progress is sent as a Gson JSON string so the receiving activity can rebuild
                // the object from the intent.
                intent.putExtra("userProgress", new Gson().toJson(getUserProgress()));
                getDialogContext().startActivity(intent);
                getDialogInstance().dismiss();
            }
        });

        tv_friends_on_crownit.setText(userProgress.getUserDetails().getTotalFbFriends() + "");
        // FacebookProfilePicHelper receives the friend's fbId and the side_profile_pic view, which
        // it fills with the picture.
        new FacebookProfilePicHelper(context, fbId, 300, 300
                , (ImageView) findViewById(R.id.side_profile_pic), 3);


        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getDialogInstance().dismiss();
            }
        });


        // The bar is drawn from the same totalWeight that picks the level label below.
        updateUserProgress(userProgress.getUserDetails().getSolidColor(), userProgress.getUserDetails().getFadedColor(), userProgress.getUserDetails().getNoOfCompletedTasks(),
                userProgress.getUserDetails().getTotalWeight());

        int weight = userProgress.getUserDetails().getTotalWeight();
        // The ranges are: below 20 is Beginner, 20–39 Rookie, 40–59 Expert, 60–79 Pro, 80–99
        // Champ, and exactly 100 Crowner. For example, weight 45 fails the first two tests and
        // becomes Expert. Negative weights fall into Beginner. Any weight above 100 matches no
        // branch and keeps the layout's text.
        if (weight == 0 || weight < 20) {
            tv_leveltext.setText("Beginner");
            tv_leveltext.setBackgroundResource(R.drawable.levelimg1new);
        } else if (weight == 20 || weight < 40) {
            tv_leveltext.setText("Rookie");
            tv_leveltext.setBackgroundResource(R.drawable.levelimg2new);
        } else if (weight == 40 || weight < 60) {
            tv_leveltext.setText("Expert");
            tv_leveltext.setBackgroundResource(R.drawable.levelimg3new);
        } else if (weight == 60 || weight < 80) {
            tv_leveltext.setText("Pro");
            tv_leveltext.setBackgroundResource(R.drawable.levelimg4new);
        } else if (weight == 80 || weight < 100) {
            tv_leveltext.setText("Champ");
            tv_leveltext.setBackgroundResource(R.drawable.levelimg5new);
        } else if (weight == 100) {
            tv_leveltext.setText("Crowner");
            tv_leveltext.setBackgroundResource(R.drawable.levelimg6new);
        }


        // When prize details exist, the friends-count slot is replaced by a "won" heading, the
        // prize name and its banner image. A placeholder is shown while the banner loads.
        if (userProgress.getUserDetails().getPrizeDetails() != null) {
            tv_friends_on_crownit.setVisibility(View.GONE);
            tv_friends_heading.setText("won");
            tv_line_4_friends.setVisibility(View.GONE);
            tv_line_3_friends.setVisibility(View.VISIBLE);
            tv_line_3_friends.setText(userProgress.getUserDetails().getPrizeDetails().getName() + "");
            iv_prize_image.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(userProgress.getUserDetails().getPrizeDetails().getBannerImage())
                    .placeholder(R.drawable.orange_circle_small).into(iv_prize_image);
        } else {
            tv_line_4_friends.setVisibility(View.VISIBLE);
            tv_line_3_friends.setVisibility(View.GONE);
            tv_friends_on_crownit.setVisibility(View.VISIBLE);
            iv_prize_image.setVisibility(View.GONE);
        }

        // Runs after the level block so that the event carries the computed level text. Failures
        // are caught and do not affect the dialog.
        try {
            LocalyticsHelper.postViewFriendsInfoEvent(userProgress.getUserDetails().getLifetimeCrown() + "",
                    userProgress.getUserDetails().getLifetimeLottery() + "", userProgress.getUserDetails().getTotalFbFriends() + "", tv_leveltext.getText().toString(),
                    userProgress.getUserDetails().getGender(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws ten equal segments, one per 10 points of totalWeight. The colors are hex strings
     * without "#".
     */
    private void updateUserProgress(String color, String fadedColor, int numberOfTasks, int totalWeight) {

        // The defaults also omit "#", because "#" is prepended at each parseColor call below.
        if (color == null) {
            color = "619A2F";
        }
        if (fadedColor == null) {
            fadedColor = "bcbcbc";
        }
        // With zero completed tasks, the zero-case marker is shown with a red rounded shape.
        // Otherwise it is hidden.
        if (numberOfTasks == 0) {
            initiator_side_drawer.setVisibility(View.VISIBLE);
            initiator_side_drawer.setBackgroundResource(R.drawable.progress_user_first_item);
            // The cast requires the progress_user_first_item drawable to be a shape drawable.
            GradientDrawable bgShape = (GradientDrawable) initiator_side_drawer.getBackground();
            bgShape.setColor(Color.parseColor("#FF0000"));
        } else {
            initiator_side_drawer.setVisibility(View.GONE);
        }

        // Clears earlier segments so that only ten are ever present.
        ll_levelUp_userProgress.removeAllViews();
        for (int i = 0; i < 10; i++) {
            View progressParent = LayoutInflater.from(context).inflate(R.layout.item_progress_bar, null);
            // Integer division picks the boundary. For weight 45, 45 / 10 = 4, so segments 0–3 are
            // solid, segment 4 is faded and 5–9 are transparent. For weight 100 all ten are solid
            // and none is faded. For weight 0 only segment 0 is faded.
            if (i < totalWeight / 10) {
                progressParent.setBackgroundColor(Color.parseColor("#" + color));
                // The first segment takes the rounded first-item shape tinted in the same color,
                // instead of a plain rectangle.
                if (i == 0) {
                    progressParent.setBackgroundResource(R.drawable.progress_user_first_item);
                    GradientDrawable bgShape = (GradientDrawable) progressParent.getBackground();
                    bgShape.setColor(Color.parseColor("#" + color));
                }
            } else if (i == totalWeight / 10) {
                progressParent.setBackgroundColor(Color.parseColor("#" + fadedColor));
                if (i == 0) {
                    progressParent.setBackgroundResource(R.drawable.progress_user_first_item);
                    GradientDrawable bgShape = (GradientDrawable) progressParent.getBackground();
                    bgShape.setColor(Color.parseColor("#" + fadedColor));
                }
            } else {
                // Empty segments take the rounded shape with a transparent fill.
                progressParent.setBackgroundColor(Color.TRANSPARENT);
                progressParent.setBackgroundResource(R.drawable.progress_user_first_item);
                GradientDrawable bgShape = (GradientDrawable) progressParent.getBackground();
                bgShape.setColor(Color.TRANSPARENT);
            }
            // A layout weight of 1 on every segment gives the ten segments equal width in the row.
            LinearLayout.LayoutParams progLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            ll_levelUp_userProgress.addView(progressParent, progLayoutParam);
        }
    }

    public Context getDialogContext() {
        return context;
    }

    public String getFbId() {
        return fbId;
    }

    public FriendProgressDialog getDialogInstance() {
        return instance;
    }

    public ApiUserModel.UserProgress getUserProgress() {
        return userProgress;
    }

    public CrownitTextView getLevelTextView() {
        return tv_leveltext;
    }
}
