/*
 * Renders one club's detail screen from a JSON string passed in the fragment arguments under
 * "clubData", choosing which cards to show from the club's membership flag. Non-members see a
 * how-it-works card and an apply-now card. Members see tasks, grand rewards, a support/call card
 * and a rewards card. The apply button posts the club id to the club apply API, and
 * callBackClubApply stores the result in StaticData and routes the user to a home pager refresh,
 * an invite dialog, the questionnaire or the photo upload screen. onCreateView must run first,
 * because it sets context and clubDetails, which every setup method reads.
 */
package com.syberia.crownit_prime.ui_modules;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.apis.ClubApis;
import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.R;
import com.syberia.crownit_prime.Adapters.ClubTasksParentAdapter;
import com.syberia.crownit_prime.Adapters.RecyclerGrandRewardAdapter;
import com.syberia.crownit_prime.helpers.ClubRewardsAdapter;
import com.syberia.crownit_prime.models.ApiClubDataModel;
import com.syberia.crownit_prime.models.ClubDetails;
import com.syberia.crownit_prime.models.HowItWorksModel;
import com.syberia.crownit_prime.new_models.ClubTasksNew;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class FragmentClubTab extends Fragment {
    /**
     * Parsed from the arguments in onCreateView and null before that; setUpRewardsCard, callUsCard
     * and the apply callback read it directly instead of taking a parameter.
     */
    ClubDetails clubDetails;
    /**
     * Set to the hosting activity in onCreateView; used for fonts, dialogs, adapters and starting
     * activities.
     */
    Context context;
    /**
     * The support card views are kept as fields because the terms header's click listener reads
     * them after callUsCard has returned.
     */
    LinearLayout ll_call_us, ll_cd_tc_text;
    CrownitTextView tv_call_us, tv_cd_tc_head, tv_cd_tc_text;
    RelativeLayout rl_cd_texthead_tc;
    ImageView iv_cd_tc_arrow;
    /**
     * Created by applyToTheClub and dismissed and nulled by callBackClubApply, so at most one
     * apply request shows a dialog at a time.
     */
    ProgressDialog progressDialog;

    public interface updateHomePagerFromFragment {
        void updateHomePagerFromFragment(String clubId);
    }

    /**
     * Receives the club apply API response as a raw JSON string; a null response is treated as a
     * failed request.
     */
    NetworkInterface callBackClubApply = new NetworkInterface() {
        @Override
        public void callback(String response) {
            // The dialog is dismissed before any branch, so it is gone on the error paths too.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (response == null) {
                CommonFunctions.showSomethingWentWrongDialog(context, null, false);
                return;
            }
            try {
                Gson gson = new Gson();
                ApiClubDataModel.ApplyForClubModel applyClubModel = gson.fromJson(response, ApiClubDataModel.ApplyForClubModel.class);
                // Stored globally before responseCode is checked, so even a failed response
                // replaces the previously saved apply model and club id.
                StaticData.applyClubModel = applyClubModel;
                StaticData.applyingClub = applyClubModel.getClubId();

                // A responseCode of 0 is treated as failure and only shows the generic error
                // dialog.
                if (applyClubModel.getResponseCode() == 0) {
                    CommonFunctions.showSomethingWentWrongDialog(context, null, false);
                    return;
                } else {
                    // Branch order matters: status 1, then status 4, then mandatory questions,
                    // questions, photo ID and finally status 3. For example, status 3 with two
                    // pending questions opens the questionnaire, and the status 3 reload is never
                    // reached.
                    if (applyClubModel.getStatus() == 1) {
                        // Only a HomeActivity host gets the reload flags and the pager switch to
                        // this club; with any other host, status 1 does nothing visible.
                        if (context instanceof HomeActivity) {
                            StaticData.primTabDataReload = true;
                            StaticData.primeClubId = clubDetails.getId();
                            StaticData.primeHomeFragment.setUserVisibleHint(true);
                            ((HomeActivity) context).updatePrimePagerOnHome(clubDetails.getId());
                        }
                    } else if (applyClubModel.getStatus() == 4) {
                        // Status 4 shows the invite popup built from the response's popup details.
                        CommonFunctions.showPrimeInviteDialog(context, applyClubModel.getPopupDetails());
                    } else if (applyClubModel.getMandatoryQuestions() != null && applyClubModel.getMandatoryQuestions().size() > 0) {
                        //Mandatory Questions
                        context.startActivity(new Intent(context, CrownitPrimeQuestionnaireActivity.class));
                    } else if (applyClubModel.getQuestions() != null && applyClubModel.getQuestions().size() > 0) {
                        //Questions
                        context.startActivity(new Intent(context, CrownitPrimeQuestionnaireActivity.class));
                    } else if (applyClubModel.getPhotoIdRequired() == 1) {
                        //Photo ID required
                        context.startActivity(new Intent(context, CrownitPrimePhotoVideoUploadActivity.class));
                    } else if (applyClubModel.getStatus() == 3) {
                        // Status 3 marks the prime tab for reload, like status 1, but does not ask
                        // the home pager to switch clubs.
                        if (context instanceof HomeActivity) {
                            StaticData.primeClubId = clubDetails.getId();
                            StaticData.primTabDataReload = true;
                            StaticData.primeHomeFragment.setUserVisibleHint(true);
                        }
                    }
                }
            } catch (Exception e) {
                CommonFunctions.showSomethingWentWrongDialog(context, null, false);
                CrashlyticsHelper.logExcption(e);
                e.printStackTrace();
            }
        }
    };

    /**
     * Checks connectivity, shows a non-cancelable wait dialog, then sends clubId as a parameter
     * with the standard API headers; the result arrives in callBackClubApply.
     */
    private void applyToTheClub(String clubId) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // The last argument, false, makes the dialog non-cancelable, so the user cannot
            // dismiss it until the callback runs.
            progressDialog = ProgressDialog.show(context, "Please Wait", "", false, false);

            HashMap<String, String> params = new HashMap<>();
            params.put("clubId", clubId);
            ClubApis clubApis = new ClubApis(params, new GetHeadersHelper(context).getApiHeaders());
            clubApis.execute(ClubApis.CLUB_APPLY_API, callBackClubApply);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "Internet connectivity error. Please try again.", true);
        }
    }

    /**
     * Static entry point that forwards to the private applyToTheClub on the given fragment; the
     * apply button's listener calls it.
     */
    public static void applyClubOf(FragmentClubTab fragmentClubTab, String id) {
        fragmentClubTab.applyToTheClub(id);
    }

    /**
     * Static entry point to the private rotateArrow; the terms header's click listener calls it.
     */
    public static void rotateTabArrow(FragmentClubTab fragmentClubTab, ImageView iv_tc_arrow, Boolean termsCollapsed) {
        fragmentClubTab.rotateArrow(iv_tc_arrow, termsCollapsed);
    }

    /**
     * Shrinks the view linearly from its current measured height to zero, then marks it GONE. Its
     * layout height is left small, which is why expandText re-measures the view and sets the
     * height itself.
     */
    public static void collapseText(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the view is hidden instead of being set to height 0, so it
                // takes no space afterwards.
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
        // The duration is 5 ms per dp of height. For example, 300 px at density 2 is 150 dp, which
        // gives 750 ms.
        a.setDuration((int) (initialHeight * 5 / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * A null or false flag rotates the arrow from 0 to 180 degrees; true rotates it from 180 back
     * to 0. The pivot is the view's centre in absolute pixels.
     */
    private void rotateArrow(ImageView iv_tc_arrow, Boolean termsCollapsed) {
        Animation animation = null;
        if (termsCollapsed == null || !termsCollapsed) {
            animation = new RotateAnimation(0.0F, 180.0F,
                    Animation.ABSOLUTE, iv_tc_arrow.getWidth() / 2,
                    Animation.ABSOLUTE, iv_tc_arrow.getHeight() / 2);
        } else {
            animation = new RotateAnimation(180.0F, 0.0F,
                    Animation.ABSOLUTE, iv_tc_arrow.getWidth() / 2,
                    Animation.ABSOLUTE, iv_tc_arrow.getHeight() / 2);
        }
        animation.setDuration(300);
        // fillAfter keeps the arrow at its end angle after the animation; the next call always
        // starts from an explicit angle, so the two directions stay paired.
        animation.setFillAfter(true);
        animation.setRepeatCount(0);
        iv_tc_arrow.startAnimation(animation);
    }

    /**
     * Makes the apply layout visible, fills in the image, name, task description and a grid of
     * rewards, and wires the apply button to the API call.
     */
    private void setUpApplyNowCard(final ClubDetails clubModel, View view) {
        view.findViewById(R.id.layout_applyClubs).setVisibility(View.VISIBLE);

        Typeface roboto_regular, roboto_semi_bold, roboto_bold;
        roboto_regular = Typeface.createFromAsset(context.getAssets(), "fonts/Muli-Regular.ttf");
        roboto_semi_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Muli-SemiBold.ttf");
        roboto_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Muli-Bold.ttf");

        ImageView clubImage = (ImageView) view.findViewById(R.id.iv_club_image);
        TextView clubName = (TextView) view.findViewById(R.id.tv_club_name);
        RecyclerView rvClubRewards = (RecyclerView) view.findViewById(R.id.rv_rewards_club);
        TextView tvClubRewardTitle = (TextView) view.findViewById(R.id.tv_club_rewards_title);
        TextView tvClubTaskTitle = (TextView) view.findViewById(R.id.tv_club_task_title);
        // The task description view keeps its layout text unless the description is non-empty.
        if (clubModel.getTaskDescription() != null && !clubModel.getTaskDescription().isEmpty()) {
            TextView tvTask = (TextView) view.findViewById(R.id.tv_task_desc_new);
            tvTask.setTypeface(roboto_regular);
            tvTask.setText("" + clubModel.getTaskDescription());
        }
        TextView tvApplyNow = (TextView) view.findViewById(R.id.tv_club_apply_button);

        clubName.setTypeface(roboto_bold);
        tvClubRewardTitle.setTypeface(roboto_semi_bold);
        tvClubTaskTitle.setTypeface(roboto_semi_bold);
        tvApplyNow.setTypeface(roboto_semi_bold);

        if (clubModel.getImage() != null && !clubModel.getImage().isEmpty()) {
            Picasso.with(context).load(clubModel.getImage()).into(clubImage);
        }
        if (clubModel.getName() != null) {
            clubName.setText("" + clubModel.getName());
        }
        if (clubModel.getRewards() != null && clubModel.getRewards().size() > 0) {
            // A blank or missing reward title hides the title view; any exception while reading it
            // also hides it.
            try {
                if (clubModel.getRewardTitle() != null && !clubModel.getRewardTitle().trim().isEmpty()) {
                    tvClubRewardTitle.setText(clubModel.getRewardTitle());
                    tvClubRewardTitle.setVisibility(View.VISIBLE);
                } else {
                    tvClubRewardTitle.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                tvClubRewardTitle.setVisibility(View.GONE);
                e.printStackTrace();
            }

            GridLayoutManager grid;
            // Column count by number of rewards: 1 gives 1 column, 2 or 4 give 2, and 3 or 5 and
            // more give 3. For example, 5 rewards lay out as a row of 3 and a row of 2.
            switch (clubModel.getRewards().size()) {
                case 1:
                    grid = new GridLayoutManager(context, 1);
                    break;
                case 2:
                case 4:
                    grid = new GridLayoutManager(context, 2);
                    break;
                case 3:
                    grid = new GridLayoutManager(context, 3);
                    break;
                default:
                    grid = new GridLayoutManager(context, 3);
            }
            grid.setOrientation(OrientationHelper.VERTICAL);
            grid.supportsPredictiveItemAnimations();
            grid.setSmoothScrollbarEnabled(false);
            rvClubRewards.setLayoutManager(grid);

            ClubRewardsAdapter rewardsAdapter = new ClubRewardsAdapter(context, clubModel.getRewards(), ClubRewardsAdapter.TYPE_CLUB_REWARDS, null);
            rvClubRewards.setAdapter(rewardsAdapter);
        }
        // Tapping logs the apply event to analytics, then starts the apply request for this club.
        tvApplyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalyticsHelper.postClubApplyNow(context, clubModel.getId(), clubModel.getName());
                applyClubOf(FragmentClubTab.this, clubModel.getId());
            }
        });
    }

    /**
     * Does nothing unless the how-it-works block exists, its show flag is exactly 1 and it has at
     * least one step.
     */
    private void setUpHowItWorksCard(ClubDetails clubModel, View view) {
        if (clubModel.getHowItworks() != null && clubModel.getHowItworks().getShow() == 1 && clubModel.getHowItworks().getSteps() != null && clubModel.getHowItworks().getSteps().size() > 0) {
            HowItWorksModel howItWorksModel = clubModel.getHowItworks();

            CardView cvHowItWorks = (CardView) view.findViewById(R.id.cv_not_eligible_new);
            cvHowItWorks.setVisibility(View.VISIBLE);
            TextView tvPrimeDesc = (TextView) view.findViewById(R.id.tv_prime_desc1);
            TextView tvHiwTitle = (TextView) view.findViewById(R.id.tv_hiw_title);
            RecyclerView rvHiwSteps = (RecyclerView) view.findViewById(R.id.rv_hiw_steps);
            TextView tvHiwInfo = (TextView) view.findViewById(R.id.tv_hiw_infoText);

            CommonFunctions.TextFontChangeHelper(context, "Muli-Bold.ttf", tvHiwTitle, 2);
            GridLayoutManager grid;
            // Unlike the rewards grid, five or more steps fall back to 2 columns. For example, 6
            // steps lay out as 3 rows of 2.
            switch (howItWorksModel.getSteps().size()) {
                case 1:
                    grid = new GridLayoutManager(context, 1);
                    break;
                case 2:
                case 4:
                    grid = new GridLayoutManager(context, 2);
                    break;
                case 3:
                    grid = new GridLayoutManager(context, 3);
                    break;
                default:
                    grid = new GridLayoutManager(context, 2);
            }
            grid.setOrientation(OrientationHelper.VERTICAL);
            grid.supportsPredictiveItemAnimations();
            grid.setSmoothScrollbarEnabled(false);
            rvHiwSteps.setLayoutManager(grid);
            // The same adapter class serves both grids: here the rewards list is null and the
            // steps list is passed, selected by the how-it-works type constant.
            ClubRewardsAdapter rewardsAdapter = new ClubRewardsAdapter(context, null, ClubRewardsAdapter.TYPE_HOW_IT_WORKS, howItWorksModel.getSteps());
            rvHiwSteps.setAdapter(rewardsAdapter);
            // The title, description and info text each replace the layout's defaults only when
            // non-blank; the description and info views become visible only then.
            if (howItWorksModel.getHowItWorkText() != null && !howItWorksModel.getHowItWorkText().trim().isEmpty()) {
                tvHiwTitle.setText(howItWorksModel.getHowItWorkText());
            }
            if (howItWorksModel.getTitle() != null && !howItWorksModel.getTitle().trim().isEmpty()) {
                tvPrimeDesc.setVisibility(View.VISIBLE);
                CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", tvPrimeDesc, 1);
                tvPrimeDesc.setText(howItWorksModel.getTitle());
            }
            if (howItWorksModel.getInfoText() != null && !howItWorksModel.getInfoText().trim().isEmpty()) {
                tvHiwInfo.setVisibility(View.VISIBLE);
                CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", tvHiwInfo, 1);
                tvHiwInfo.setText(howItWorksModel.getInfoText());
            }
        }
    }

    /**
     * Reads the club from the field rather than a parameter; it returns early when the rewards
     * card is absent or its show flag is 0.
     */
    private void setUpRewardsCard(View view) {
        final ClubDetails.TableRewards data;
        if (clubDetails.getRewardsCard() == null) {
            return;
        } else if (clubDetails.getRewardsCard().getShow() == 0) {
            return;
        } else {
            data = clubDetails.getRewardsCard();
        }
        RelativeLayout rl_rewards_parent = (RelativeLayout) view.findViewById(R.id.rl_reward_history);
        TextView tv_rewards_btnText = (TextView) view.findViewById(R.id.tv_reward_btn);
        TextView tv_rewards_description = (TextView) view.findViewById(R.id.tv_reward_desc);
        TextView tv_rewards_title = (TextView) view.findViewById(R.id.tv_reward_title);

        // After the early returns the show flag is non-zero, but only exactly 1 displays the card.
        // Any other value, such as 2, hides it.
        if (data.getShow() == 1) {
            try {
                CommonFunctions.TextFontChangeHelper(context, "GOTHIC.TTF", tv_rewards_title, 2);
                CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", tv_rewards_description, 1);
                CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", tv_rewards_btnText, 1);

                // Concatenating with "" turns a null value into the visible text "null" rather
                // than throwing.
                tv_rewards_btnText.setText("" + data.getBtnText());
                tv_rewards_description.setText("" + data.getDescription());
                tv_rewards_title.setText("" + data.getTitle());

                rl_rewards_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the card hands its deep link to PromoClickHelper with the
                        // "Crownit Prime" label.
                        new PromoClickHelper(context, data.getDeepLink(), "Crownit Prime", false);
                    }
                });
                rl_rewards_parent.setVisibility(View.VISIBLE);
                tv_rewards_title.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rl_rewards_parent.setVisibility(View.GONE);
            tv_rewards_title.setVisibility(View.GONE);
        }
    }

    /**
     * Only members (isMember == 1) get the tasks card and the grand rewards card.
     */
    private void setUpTasksCard(ClubDetails clubModel, View view) {
        if (clubModel.getIsMember() != 1) {
            return;
        }
        CardView cvClubsAndTasks = (CardView) view.findViewById(R.id.cv_clubs_and_tasks);
        cvClubsAndTasks.setVisibility(View.VISIBLE);
        TextView tvDescription = (TextView) view.findViewById(R.id.tv_club_status);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_club_date);
        tvDescription.setText(clubModel.getTaskTitle());
        tvDate.setText(clubModel.getDateText());
        RecyclerView rvClubsTasks = (RecyclerView) view.findViewById(R.id.rv_clubs_tasks);
        if (clubModel.getClubTasks() != null && clubModel.getClubTasks().size() > 0) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvClubsTasks.setLayoutManager(layoutManager);
            List<ClubTasksNew> taskList = new ArrayList<>();
            // Task groups with a null or empty task list are dropped. For example, 3 groups with
            // one empty group give the adapter 2 groups.
            for (int i = 0; i < clubModel.getClubTasks().size(); i++) {
                if (clubModel.getClubTasks().get(i).getTask() != null && clubModel.getClubTasks().get(i).getTask().size() > 0) {
                    taskList.add(clubModel.getClubTasks().get(i));
                }
            }
            ClubTasksParentAdapter clubTasksAdapter = new ClubTasksParentAdapter(getActivity(), taskList, false);
            rvClubsTasks.setAdapter(clubTasksAdapter);
        }
        // Grand rewards appear only when the block exists, its show flag is non-zero and its
        // rewards list is non-empty.
        if (clubModel.getGrandRewards() != null) {
            if (clubModel.getGrandRewards().getShow() != 0) {
                if (clubModel.getGrandRewards().getRewards() != null && clubModel.getGrandRewards().getRewards().size() > 0) {
                    CardView cvGrandRewards = (CardView) view.findViewById(R.id.cv_grand_rewards);
                    cvGrandRewards.setVisibility(View.VISIBLE);
                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_grand_rewards_title);
                    TextView tvTitleInfo = (TextView) view.findViewById(R.id.tv_grand_rewards_subTitle);
                    RecyclerView rvGrandRewards = (RecyclerView) view.findViewById(R.id.rv_grand_reward_lists);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    rvGrandRewards.setLayoutManager(linearLayoutManager);
                    tvTitle.setText(clubModel.getGrandRewards().getTitle());
                    tvTitleInfo.setText(clubModel.getGrandRewards().getDescription());
                    RecyclerGrandRewardAdapter rewardAdapter = new RecyclerGrandRewardAdapter(context, clubModel.getGrandRewards().getRewards());
                    rvGrandRewards.setAdapter(rewardAdapter);
                }
            }
        }
    }

    /**
     * Binds the support card: the call title opens the dialer, and the first extra-info entry
     * becomes a collapsible terms section whose open or closed state is tracked in mflagtnc.
     */
    public void callUsCard(View v_parent) {
        if (clubDetails.getSupportCard() == null) {
            return;
        }
        final ClubDetails.TableSupportCard data = clubDetails.getSupportCard();
        ll_call_us = (LinearLayout) v_parent.findViewById(R.id.ll_call_us);
        // The container is made visible here and again after binding.
        ll_call_us.setVisibility(View.VISIBLE);
        ll_cd_tc_text = (LinearLayout) v_parent.findViewById(R.id.ll_cd_tc_text);
        tv_call_us = (CrownitTextView) v_parent.findViewById(R.id.tv_call_us);
        tv_cd_tc_head = (CrownitTextView) v_parent.findViewById(R.id.tv_cd_tc_head);
        tv_cd_tc_text = (CrownitTextView) v_parent.findViewById(R.id.tv_cd_tc_text);
        rl_cd_texthead_tc = (RelativeLayout) v_parent.findViewById(R.id.rl_cd_texthead_tc);
        iv_cd_tc_arrow = (ImageView) v_parent.findViewById(R.id.iv_cd_tc_arrow);
        CommonFunctions.TextFontChangeHelper(context, "GOTHIC.TTF", tv_call_us, 2);
        CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", tv_cd_tc_head, 2);
        CommonFunctions.TextFontChangeHelper(context, "Muli-Regular.ttf", tv_cd_tc_text, 1);
        if (data != null) {
            // Only a non-empty title gets text and a tap handler. ACTION_DIAL only pre-fills the
            // dialer without placing a call, and a null phone number throws inside the try and is
            // swallowed.
            if (data.getTitle() != null && !data.getTitle().equalsIgnoreCase("")) {
                tv_call_us.setText("" + data.getTitle());
                tv_call_us.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String dial = "tel:" + data.getPhoneNo().trim();
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(dial));
                            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(callIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Only the first extra-info entry is used. Its body starts hidden and is opened either
            // by mode "1" or by a tap.
            if (data.getExtraInfo() != null && data.getExtraInfo().size() > 0) {
                ll_cd_tc_text.setVisibility(View.GONE);
                tv_cd_tc_head.setText("" + data.getExtraInfo().get(0).getTitle());
                // HtmlSpanner turns the entry's HTML value into styled text for the TextView.
                Spanned result = new HtmlSpanner().fromHtml(data.getExtraInfo().get(0).getValue());
                tv_cd_tc_text.setText(result);
                // Mode "1" opens the terms at start: mflagtnc is still true, so rotateArrow gets
                // false and turns 0 to 180. A null mode throws out to onCreateView's catch, which
                // skips setUpRewardsCard.
                if (data.getExtraInfo().get(0).getMode().equalsIgnoreCase("1")) {
                    rotateArrow(iv_cd_tc_arrow, !mflagtnc);
                    expandText(ll_cd_tc_text);
                    mflagtnc = false;
                }
                rl_cd_texthead_tc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mflagtnc true means collapsed. A tap while collapsed passes false (0 to
                        // 180) and expands; a tap while expanded passes true (180 to 0) and
                        // collapses.
                        rotateTabArrow(FragmentClubTab.this, iv_cd_tc_arrow, !mflagtnc);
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
                // Without extra info the whole terms header row is hidden.
                rl_cd_texthead_tc.setVisibility(View.GONE);
            }
            ll_call_us.setVisibility(View.VISIBLE);
        } else {
            ll_call_us.setVisibility(View.GONE);
        }
    }

    /**
     * Measures the view at its parent's exact width with unbounded height to get its natural
     * height. It then grows the view from 1 px to that height and switches to WRAP_CONTENT on the
     * last frame, so later content changes still resize it.
     */
    public void expandText(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The height is set small and the view made visible before the animation starts, so the
        // first frame does not flash the full content.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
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

        // Same timing rule as collapseText: 5 ms per dp of target height.
        a.setDuration((int) (targetHeight * 5 / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_details, container, false);
        // Must be set before any setup method, since all of them use context for fonts, images or
        // adapters.
        context = getActivity();
        try {
            if (getArguments() != null) {
                Gson gson = new Gson();
                // A TypeToken of a non-generic class resolves to the same type as passing the
                // class itself.
                Type albumsType = new TypeToken<ClubDetails>() {
                }.getType();
                // If "clubData" is missing, Gson returns null for the null string, getIsMember
                // then throws, and the catch returns the bare inflated layout.
                clubDetails = gson.fromJson(getArguments().getString("clubData"), albumsType);

                // 0 means non-member and 1 means member; any other value shows no cards. For
                // members, callUsCard runs before setUpRewardsCard, so an exception in it skips
                // the rewards card.
                switch (clubDetails.getIsMember()) {
                    case 0:
                        setUpHowItWorksCard(clubDetails, view);
                        setUpApplyNowCard(clubDetails, view);
                        break;
                    case 1:
                        setUpTasksCard(clubDetails, view);
                        callUsCard(view);
                        setUpRewardsCard(view);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * True means the terms text is collapsed. The initializer runs when the fragment is
     * constructed, before onCreateView binds the support card.
     */
    boolean mflagtnc = true;
}
