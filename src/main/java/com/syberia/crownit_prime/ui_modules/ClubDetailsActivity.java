/*
 * Shows one club's details, taking the club id from a link or an extra. setUpUI binds the views,
 * sets fonts and reads the id; with no usable id the activity finishes, and otherwise it sends two
 * ClubApis requests, code 1 for the club and code 5 for its friends. Their Gson-parsing callbacks
 * fill the screen. The club response fills the header, status button, rewards grid, grand rewards
 * and rewards card, then the support card with its collapsible terms. The friends response fills
 * the friends row and the invite share button. The progress dialog and the terms flag are state
 * shared across these callbacks and click handlers.
 */
package com.syberia.crownit_prime.ui_modules;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.apis.ClubApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.crownit_prime.Adapters.RecyclerClubFriendsAdapter;
import com.syberia.crownit_prime.Adapters.RecyclerGrandRewardAdapter;
import com.syberia.crownit_prime.helpers.ClubRewardsAdapter;
import com.syberia.crownit_prime.models.ApiClubDataModel;
import com.syberia.crownit_prime.models.ClubDetails;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.TambolaModels.ApiTambolaFriends;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class ClubDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity at the start of setUpUI, before any font helper, layout manager or
     * network call uses it.
     */
    private Context context;
    private CrownitTextView tv_cd_grandreward_txt;
    private RecyclerView rv_grandreward_list;
    private CrownitTextView tv_club_title, tv_cd_title, tv_cd_month, tv_cd_days_left, tv_cd_reward_txt, tv_complete_txt, tv_cd_upload_bill, tv_cd_desc, tv_cd_batch, tv_activities_txt, tv_friends_txt, ll_cd_congrats_title, tv_cd_congrats_msg, tv_cd_herereward_txt, tv_cd_claim_btn, tv_cd_invite_btn, tv_cd_cong_msg, tv_cd_invitetxt;
    private RecyclerView rv_activities_list;
    private RecyclerView rv_reward_list;
    private ImageView iv_user_pic;
    private LinearLayout ll_invite, ll_club_details, ll_cd_congrats;
    private RecyclerView rv_friends_list;
    private RelativeLayout rl_days_left;
    private ImageView iv_backpress, iv_prize;
    /**
     * Supplies the Facebook id used for the profile picture in setUpDataInViews.
     */
    private SessionManager sessionManager;
    private String link = "https://app.example/";
    private LinearLayout ll_friends_recycler;
    /**
     * Created only by makeCallToGetClubData, but both callbacks dismiss it if it is showing, so
     * whichever response arrives first closes it.
     */
    ProgressDialog mProgress;
    LinearLayout ll_call_us;
    LinearLayout ll_cd_tc_text;
    CrownitTextView tv_call_us;
    CrownitTextView tv_cd_tc_head;
    CrownitTextView tv_cd_tc_text;
    ImageView iv_cd_tc_arrow;
    RelativeLayout rl_cd_texthead_tc;
    // true while the terms text is collapsed
    private boolean mflagtnc = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_details);

        setUpUI();

    }

    /**
     * Called from the club-details callback after setUpDataInViews, so any exception thrown here
     * reaches that callback's catch and shows the generic error dialog. A null supportData hides
     * the whole call-us block; otherwise the title becomes a tap-to-dial link and the first
     * extra-info entry fills the collapsible terms section.
     */
    public void callUsCard(final ClubDetails.TableSupportCard supportData) {
        ll_call_us = findViewById(R.id.ll_call_us);
        ll_cd_tc_text = findViewById(R.id.ll_cd_tc_text);
        tv_call_us = findViewById(R.id.tv_call_us);
        tv_cd_tc_head = findViewById(R.id.tv_cd_tc_head);
        tv_cd_tc_text = findViewById(R.id.tv_cd_tc_text);
        rl_cd_texthead_tc = findViewById(R.id.rl_cd_texthead_tc);
        iv_cd_tc_arrow = findViewById(R.id.iv_cd_tc_arrow);

        CommonFunctions.TextFontChangeHelper(context, "GOTHIC.TTF", tv_call_us, 2);
        CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", tv_cd_tc_head, 2);
        CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", tv_cd_tc_text, 1);

        if (supportData != null) {

            // The title and its dial listener are only applied when the title is non-empty, so an
            // empty title leaves the view's layout text and no click action.
            if (supportData.getTitle() != null &&
                    !supportData.getTitle().equalsIgnoreCase("")) {
                tv_call_us.setText("" + supportData.getTitle());
                tv_call_us.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in rather than
                        // placing the call; a missing phone number throws inside the try and is
                        // only logged.
                        try {
                            String u = "tel:" + supportData.getPhoneNo().trim();
                            Intent i = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse(u));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Only the first extra-info entry is used; with no entries the whole terms header is
            // hidden.
            if (supportData.getExtraInfo() != null &&
                    supportData.getExtraInfo().size() > 0) {
                // Hidden first so the section starts collapsed, matching mflagtnc being true.
                ll_cd_tc_text.setVisibility(View.GONE);
                tv_cd_tc_head.setText("" + supportData.getExtraInfo().get(0).getTitle());

                HtmlSpanner mSpanner = new HtmlSpanner();
                tv_cd_tc_text.setText(mSpanner.fromHtml(supportData.getExtraInfo().get(0).getValue()));

                // Mode "1" opens the terms at once. With mflagtnc still true, rotateArrow gets
                // false and turns the arrow from 0 to 180 degrees, the same turn a first tap would
                // make.
                if (supportData.getExtraInfo().get(0).getMode().equalsIgnoreCase("1")) {
                    rotateArrow(iv_cd_tc_arrow, !mflagtnc);
                    expandText(ll_cd_tc_text);
                    mflagtnc = false;
                }

                // Each tap flips both the arrow and mflagtnc. While collapsed (flag true) the
                // arrow turns 0 to 180 and the text expands; while expanded it turns 180 to 0 and
                // the text collapses.
                rl_cd_texthead_tc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rotateArrow(iv_cd_tc_arrow, !mflagtnc);
                        if (mflagtnc) {
                            expandText(ll_cd_tc_text);
                            mflagtnc = false;
                        } else {
                            collapseText(ll_cd_tc_text);
                            mflagtnc = true;
                        }
                    }
                });
            } else {
                rl_cd_texthead_tc.setVisibility(View.GONE);
            }

            ll_call_us.setVisibility(View.VISIBLE);
        } else {
            ll_call_us.setVisibility(View.GONE);
        }
    }

    /**
     * A true rotation animates 180 to 0 degrees, and false or null animates 0 to 180. The pivot is
     * the view's centre in pixels, using integer halves of its current width and height.
     * setFillAfter keeps the final angle after the 300 ms run, so the arrow stays flipped until
     * the next call.
     */
    private void rotateArrow(ImageView iv_arrow, Boolean rotation) {

        RotateAnimation anim;
        if (rotation != null && rotation) {
            anim = new RotateAnimation(
                    180f, 0f,
                    Animation.ABSOLUTE, iv_arrow.getWidth() / 2,
                    Animation.ABSOLUTE, iv_arrow.getHeight() / 2
            );
        } else {
            anim = new RotateAnimation(
                    0f, 180f,
                    Animation.ABSOLUTE, iv_arrow.getWidth() / 2,
                    Animation.ABSOLUTE, iv_arrow.getHeight() / 2
            );
        }

        anim.setDuration(300L);
        anim.setFillAfter(true);
        anim.setRepeatCount(0);
        iv_arrow.startAnimation(anim);
    }

    /**
     * Shrinks the view from its current measured height to zero, then sets it GONE on the last
     * frame so it stops taking space. Duration grows with height: 300 px at density 3.0 gives 300
     * * 5 / 3.0 = 500 ms, so 5 ms per dp.
     */
    public static void collapseText(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the final frame the height is left as it was and visibility does the hiding,
                // because a computed height of 0 would still leave the view laid out.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (initialHeight * 5 / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Measures the view at its parent's exact width with unbounded height to learn its natural
     * height. It then starts it at 1 px and grows it to that height. For a target of 240 px the
     * height is 120 at half time, and the duration is 240 * 5 / density ms.
     */
    public void expandText(View v) {
        // The parent must already be laid out, since its width sets the width the text wraps to
        // and so the measured height.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Starting at 1 px rather than the full height keeps the first frame from drawing the view
        // fully open before the animation runs.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height becomes WRAP_CONTENT instead of the measured
                // pixels, so the view can still resize if its text changes later.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (targetHeight * 5 / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * A null or empty body and any exception in parsing or in filling the views all show the
     * generic error dialog. Response code 0 shows the server's error message, code 1 fills the
     * screen, and any other code leaves the screen unchanged.
     */
    NetworkInterface callBackClubDetails = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }

            if (result != null && !result.isEmpty()) {

                try {
                    ApiClubDataModel.ClubDetailsModel clubDetailsModel = new Gson().fromJson(result, ApiClubDataModel.ClubDetailsModel.class);

                    if (clubDetailsModel.getResponseCode() == 0) {
                        CommonFunctions.showSomethingWentWrongDialog(context, clubDetailsModel.getErrorMessage(), true);

                    } else if (clubDetailsModel.getResponseCode() == 1) {

                        // Views are filled before the support card; callUsCard reads
                        // getSupportCard from the same parsed model.
                        setUpDataInViews(clubDetailsModel);
                        callUsCard(clubDetailsModel.getClubDetails().getSupportCard());
                    }
                } catch (Exception ex) {
                    CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                    ex.printStackTrace();
                }


            } else {
                CommonFunctions.showSomethingWentWrongDialog(context, null, true);
            }
        }
    };

    /**
     * Fills the main club section from the parsed model. Every text field is written with "" +
     * value so it is set as text. The rest depends on the button status and on which reward lists
     * are present.
     */
    private void setUpDataInViews(final ApiClubDataModel.ClubDetailsModel data) {

        tv_club_title.setText("" + data.getClubDetails().getName());
        tv_cd_title.setText("" + data.getClubDetails().getMemberText());

        tv_cd_month.setText("" + data.getClubDetails().getDateText());

        tv_cd_days_left.setText("" + data.getClubDetails().getDaysLeftText());

        tv_cd_reward_txt.setText("" + data.getClubDetails().getRewardTitle());
        tv_activities_txt.setText("" + data.getClubDetails().getTaskTitle());
        tv_complete_txt.setText("" + data.getClubDetails().getTaskDescription());

        // The profile picture comes from the Facebook id kept in the session, and the helper is
        // given iv_user_pic as its target.
        new FacebookProfilePicHelper(context, sessionManager.getFbId(), 100, 100, iv_user_pic, 4);

        tv_cd_batch.setText("" + data.getClubDetails().getBadgeText());

        tv_cd_upload_bill.setText("" + data.getClubDetails().getBtnText());

        // The description is shown only when it is non-null and non-empty; otherwise its view is
        // removed from the layout.
        if (data.getClubDetails().getDescription() != null && !data.getClubDetails().getDescription().equalsIgnoreCase("")) {
            tv_cd_desc.setText(data.getClubDetails().getDescription());
            tv_cd_desc.setVisibility(View.VISIBLE);
        } else {
            tv_cd_desc.setVisibility(View.GONE);
        }

        // Status 1 makes the button active, blue and opening the club's deep link, and logs "Club
        // Member". Any other status greys the button and badge, clears its listener (replacing the
        // one set in setUpUI) and logs "Awaiting Approval".
        if (data.getClubDetails().getBtnStatus() == 1) {
            tv_cd_upload_bill.setBackgroundResource(R.drawable.round_bluedark_btn);
            tv_cd_upload_bill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        new PromoClickHelper(context, data.getClubDetails().getDeepLink(), "Club Details ", false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            LocalyticsHelper.postClubDetails(context, data.getClubDetails().getId(), data.getClubDetails().getName(), "Club Member");
        } else {
            tv_cd_upload_bill.setOnClickListener(null);
            tv_cd_upload_bill.setBackgroundResource(R.drawable.round_greydark_btn);
            tv_cd_batch.setBackgroundResource(R.drawable.prime_grey);
            LocalyticsHelper.postClubDetails(context, data.getClubDetails().getId(), data.getClubDetails().getName(), "Awaiting Approval");
        }

        data.getClubDetails().getTasks().size();

        // Column count follows reward count: 1 to 3 rewards fill one row, 4 rewards form a 2-by-2
        // grid, and 5 or more use 3 columns. For example, 5 rewards lay out as rows of 3 and 2.
        if (data.getClubDetails().getRewards().size() > 0) {

            int rewardCount = data.getClubDetails().getRewards().size();

            GridLayoutManager manager = null;
            switch (rewardCount) {
                case 1:
                    manager = new GridLayoutManager(context, 1);
                    break;

                case 2:
                    manager = new GridLayoutManager(context, 2);
                    break;

                case 3:
                    manager = new GridLayoutManager(context, 3);
                    break;

                case 4:
                    manager = new GridLayoutManager(context, 2);

                    break;
                default:
                    manager = new GridLayoutManager(context, 3);
                    break;
            }

            manager.setOrientation(RecyclerView.VERTICAL);
            manager.supportsPredictiveItemAnimations();
            manager.setSmoothScrollbarEnabled(false);
            rv_reward_list.setLayoutManager(manager);
            ClubRewardsAdapter rewardsAdapter = new ClubRewardsAdapter(context, data.getClubDetails().getRewards(), ClubRewardsAdapter.TYPE_CLUB_REWARDS,null);
            rv_reward_list.setAdapter(rewardsAdapter);
        }
        // The grand rewards title and list are shown together only when the block exists, its show
        // flag is 1 and it has at least one reward; otherwise both are hidden.
        if (data.getClubDetails().getGrandRewards() !=null
                && data.getClubDetails().getGrandRewards().getShow()==1
                && data.getClubDetails().getGrandRewards().getRewards().size() > 0) {
            tv_cd_grandreward_txt.setVisibility(View.VISIBLE);
            rv_grandreward_list.setVisibility(View.VISIBLE);

            // The grand rewards list uses the vertical LinearLayoutManager set in setUpUI.
            tv_cd_grandreward_txt.setText("" +data.getClubDetails().getGrandRewards().getTitle());
            RecyclerGrandRewardAdapter recyclerGrandRewardAdapter = new RecyclerGrandRewardAdapter(context, data.getClubDetails().getGrandRewards().getRewards());
            rv_grandreward_list.setAdapter(recyclerGrandRewardAdapter);
        }
        else {
            tv_cd_grandreward_txt.setVisibility(View.GONE);
            rv_grandreward_list.setVisibility(View.GONE);
        }

        // With no rewards card in the response, the card's views keep whatever visibility the
        // layout gives them.
        if (data.getClubDetails().getRewardsCard() != null)
            setUpRewardsCard(data.getClubDetails().getRewardsCard());


    }

    /**
     * A show value of 1 fills and reveals the card, whose tap opens its deep link through
     * PromoClickHelper. Any other value hides the card and its title. Errors while filling are
     * only logged, so the card may then stay in its layout state.
     */
    private void setUpRewardsCard(final ClubDetails.TableRewards data) {

        RelativeLayout rl_reward_card_content = findViewById(R.id.rl_reward_history);
        TextView tv_reward_btn = findViewById(R.id.tv_reward_btn);
        TextView tv_reward_desc = findViewById(R.id.tv_reward_desc);
        TextView tv_reward_title = findViewById(R.id.tv_reward_title);

        if (data.getShow() == 1) {
            try {
                CommonFunctions.TextFontChangeHelper(context, "GOTHIC.TTF", tv_reward_title, 2);
                CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", tv_reward_desc, 1);
                CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", tv_reward_btn, 1);

                tv_reward_btn.setText("" + data.getBtnText());
                tv_reward_desc.setText("" + data.getDescription());
                tv_reward_title.setText("" + data.getTitle());

                rl_reward_card_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new PromoClickHelper(context, data.getDeepLink(), "App Prime", false);
                    }
                });
                rl_reward_card_content.setVisibility(View.VISIBLE);
                tv_reward_title.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            rl_reward_card_content.setVisibility(View.GONE);
            tv_reward_title.setVisibility(View.GONE);
        }


    }


    /**
     * Unlike the club callback, failures here show no dialog. A null result hides the invite
     * block, only response code 1 fills the friends views, and exceptions are logged.
     */
    NetworkInterface callBackClubFriends = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }

            try {

                if (result == null) {
                    ll_invite.setVisibility(View.GONE);
                }

                final ApiTambolaFriends data = new Gson().fromJson(result, ApiTambolaFriends.class);

                if (data.getResponseCode() == 1) {

                    setUpDataInFriendsViews(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * With at least one friend it shows the horizontal friends list, its title and the invite
     * block. Otherwise it hides the list, title, invite block and list container. The invite step
     * that follows can show the invite block again even when there are no friends.
     */
    private void setUpDataInFriendsViews(final ApiTambolaFriends data) {

        if (data.getDetails() != null && data.getDetails().size() > 0) {
            ll_invite.setVisibility(View.VISIBLE);
            RecyclerClubFriendsAdapter friendsAdapter = new RecyclerClubFriendsAdapter(context, data.getDetails());
            rv_friends_list.setAdapter(friendsAdapter);
            rv_friends_list.setVisibility(View.VISIBLE);
            tv_friends_txt.setVisibility(View.VISIBLE);
            tv_friends_txt.setText("" + data.getTitle());
        } else {
            rv_friends_list.setVisibility(View.GONE);
            tv_friends_txt.setVisibility(View.GONE);
            ll_invite.setVisibility(View.GONE);
            ll_friends_recycler.setVisibility(View.GONE);
        }
        // A missing inviteDetails throws here and is only logged, leaving the visibility set by
        // the friends step above.
        try {
            // Show 1 fills the invite text and button and wires the share action; any other value
            // hides the invite text and button but not their ll_invite container.
            if (data.getInviteDetails().getShow() == 1) {
                ll_invite.setVisibility(View.VISIBLE);
                tv_cd_invitetxt.setText("" + data.getInviteDetails().getTitle());
                tv_cd_invite_btn.setText("" + data.getInviteDetails().getBtnText());

                tv_cd_invite_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // The text extra is added only for non-blank invite text, so the chooser
                        // still opens with a plain-text share when the text is blank.
                        if (data.getInviteDetails() != null && data.getInviteDetails().getInviteText() != null && !data.getInviteDetails().getInviteText().trim().isEmpty()) {
                            sendIntent.putExtra(Intent.EXTRA_TEXT, data.getInviteDetails().getInviteText());
                        }
                        sendIntent.setType("text/plain");
                        context.startActivity(Intent.createChooser(sendIntent, "Share"));
                    }
                });

            }
            else {
                tv_cd_invitetxt.setVisibility(View.GONE);
                tv_cd_invite_btn.setVisibility(View.GONE);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Binds all views, sets layout managers and fonts, then resolves the club id. Both requests
     * start only after every view they touch is bound.
     */
    private void setUpUI() {

        // Must come first: the layout managers, font helper and network helpers below all take
        // context.
        context = this;
        sessionManager = SessionManager.getInstance(this);

        tv_cd_grandreward_txt = findViewById(R.id.tv_cd_grandreward_txt);
        rv_grandreward_list = findViewById(R.id.rv_grandreward_list);

        tv_club_title = findViewById(R.id.tv_club_title);
        tv_cd_title = findViewById(R.id.tv_cd_title);
        tv_cd_month = findViewById(R.id.tv_cd_month);
        tv_cd_days_left = findViewById(R.id.tv_cd_days_left);
        tv_cd_reward_txt = findViewById(R.id.tv_cd_reward_txt);
        tv_activities_txt = findViewById(R.id.tv_activities_txt);
        tv_complete_txt = findViewById(R.id.tv_complete_txt);
        tv_cd_upload_bill = findViewById(R.id.tv_cd_upload_bill);
        tv_friends_txt = findViewById(R.id.tv_friends_txt);
        tv_cd_invitetxt = findViewById(R.id.tv_cd_invitetxt);
        tv_cd_invite_btn = findViewById(R.id.tv_cd_invite_btn);
        rl_days_left = findViewById(R.id.rl_days_left);

        ll_club_details = findViewById(R.id.ll_club_details);

        rv_friends_list = findViewById(R.id.rv_friends_list);
        rv_reward_list = findViewById(R.id.rv_reward_list);
        iv_user_pic = findViewById(R.id.iv_user_pic);
        tv_cd_batch = findViewById(R.id.tv_cd_batch);
        rv_activities_list = findViewById(R.id.rv_activities_list);
        tv_cd_desc = findViewById(R.id.tv_cd_desc);

        // Friends scroll sideways. Grand rewards and activities use vertical lists, while the
        // reward grid's manager is chosen later from the reward count.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_friends_list.setLayoutManager(linearLayoutManager);

        rv_grandreward_list.setLayoutManager(new LinearLayoutManager(context));

        ll_cd_congrats = findViewById(R.id.ll_cd_congrats);
        ll_cd_congrats_title = findViewById(R.id.ll_cd_congrats_title);
        tv_cd_congrats_msg = findViewById(R.id.tv_cd_congrats_msg);
        tv_cd_herereward_txt = findViewById(R.id.tv_cd_herereward_txt);
        iv_prize = findViewById(R.id.iv_prize);
        tv_cd_claim_btn = findViewById(R.id.tv_cd_claim_btn);
        tv_cd_cong_msg = findViewById(R.id.tv_cd_cong_msg);

        iv_backpress = findViewById(R.id.iv_backpress);
        ll_invite = findViewById(R.id.ll_invite);
        ll_friends_recycler = findViewById(R.id.ll_friends_recycler);

        tv_cd_upload_bill.setOnClickListener(this);
        tv_cd_claim_btn.setOnClickListener(this);
        iv_backpress.setOnClickListener(this);

        rv_activities_list.setLayoutManager(new LinearLayoutManager(context));

        CommonFunctions.TextFontChangeHelper(context, "GOTHIC.TTF", tv_cd_grandreward_txt, 2);
        CommonFunctions.TextFontChangeHelper(context, "GOTHIC.TTF", tv_club_title, 2);
        CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", tv_cd_title, 1);
        CommonFunctions.TextFontChangeHelper(context, "GOTHIC.TTF", tv_cd_month, 2);
        CommonFunctions.TextFontChangeHelper(context, "GOTHIC.TTF", tv_cd_days_left, 1);
        CommonFunctions.TextFontChangeHelper(context, "GOTHIC.TTF", tv_cd_reward_txt, 2);
        CommonFunctions.TextFontChangeHelper(context, "GOTHIC.TTF", tv_activities_txt, 2);
        CommonFunctions.TextFontChangeHelper(context, "GOTHIC.TTF", tv_friends_txt, 2);
        CommonFunctions.TextFontChangeHelper(context, "GOTHIC.TTF", ll_cd_congrats_title, 2);
        CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", tv_cd_congrats_msg, 1);
        CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", tv_cd_herereward_txt, 1);
        CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", tv_cd_cong_msg, 1);
        CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", tv_cd_desc, 1);
        CommonFunctions.TextFontChangeHelper(context, "Muli-Bold.ttf", tv_cd_upload_bill, 2);
        CommonFunctions.TextFontChangeHelper(context, "Muli-Bold.ttf", tv_cd_invite_btn, 2);
        CommonFunctions.TextFontChangeHelper(context, "Muli-Bold.ttf", tv_cd_claim_btn, 2);
        CommonFunctions.TextFontChangeHelper(context, "Muli-Bold.ttf", tv_complete_txt, 1);

        Intent appLinkIntent = getIntent();

        // club id comes from the second path segment of a link, or from the "club_Id" extra
        String clubId = null;
        // For a view intent, the id is the second path segment, and it is read only when the
        // scheme is "http". A path of /club/42 has segments club and 42, which gives id 42. Any
        // other intent falls back to the "club_Id" string extra.
        if (Intent.ACTION_VIEW.equals(appLinkIntent.getAction())) {
            List<String> pathSegments = appLinkIntent.getData().getPathSegments();
            String scheme = appLinkIntent.getScheme();
            if (scheme.equals("http") && pathSegments.size() > 1 && pathSegments.get(1) != null) {
                clubId = pathSegments.get(1);
            }
        }
        else if (getIntent() != null && getIntent().hasExtra("club_Id")){
            clubId = getIntent().getStringExtra("club_Id");
        }
        // Without a non-empty id no request is made and the activity closes at once.
        if (clubId!=null && !clubId.isEmpty()) {
            makeCallToGetClubData(clubId);
            makeCallToGetClubFriends(clubId);
        }
        else {
            finish();
        }
    }

    /**
     * Requests club details with the id under the "club_d" key, and shows the progress dialog that
     * either callback later dismisses. When offline it shows a message dialog instead, and no
     * request or progress dialog is created.
     */
    public void makeCallToGetClubData(String clubId) {

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            mProgress = new ProgressDialog(context);
            mProgress.setMessage("Please wait..");
            mProgress.show();

            HashMap<String, String> postData = new HashMap<>();
            postData.put("club_d", "" + clubId);

            HashMap<String, String> headers = (new GetHeadersHelper(context)).getApiHeaders();
            (new ClubApis(postData, headers))
                    .execute(1, callBackClubDetails);

        } else {
            CommonFunctions.showSomethingWentWrongDialog(context,
                    "We couldn't find an active internet connection. Please try again.", true);
        }
    }

    /**
     * Sends the same post data with request code 5 and no progress dialog. When offline it does
     * nothing, so the friends section is left as laid out.
     */
    public void makeCallToGetClubFriends(String clubId) {

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            HashMap<String, String> postData = new HashMap<>();
            postData.put("club_d", "" + clubId);

            HashMap<String, String> headers = (new GetHeadersHelper(context)).getApiHeaders();
            (new ClubApis(postData, headers))
                    .execute(5, callBackClubFriends);

        }
    }

    /**
     * Switches between the congratulations block (2) and the details block (1). Any other value
     * changes neither.
     */
    public void makeUiVisiblebyStatus(int PageType) {

        switch (PageType) {

            case 1:
                ll_cd_congrats.setVisibility(View.GONE);
                ll_club_details.setVisibility(View.VISIBLE);
                break;

            case 2:
                ll_cd_congrats.setVisibility(View.VISIBLE);
                ll_club_details.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * When this activity is the only one in its task, it sets StaticData.isHomeRefresh and sends a
     * "CROWNIT_PRIME" intent through SendIntentHelper before finishing. Otherwise it just finishes
     * back to the previous activity in the task.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            StaticData.isHomeRefresh = true;
            new SendIntentHelper().sendIntentTo(context, "CROWNIT_PRIME", new Bundle());
            finish();

        } else {
            finish();
        }
    }

    /**
     * The back icon goes through onBackPressed, so it gets the same task-root handling as the
     * system back button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backpress:
                onBackPressed();
                break;
        }
    }
}
