/*
 * Shows the signed-in user's reward history: a summary card with crown, ticket and prize totals, a
 * level label, a ten-segment progress bar, and a paged list of earnings. Startup first binds
 * views, then sets which panels show for the account type, then requests page 1 from the rewards
 * API. Scrolling the outer NestedScrollView to its bottom requests the next page; page_no and
 * isLoading keep track of paging across the request and its callback. Building the card starts a
 * profile-progress lookup that uses the cached PROFILE_PROGRESS entry when one is returned and the
 * network otherwise. That profile data fills the avatar, name, progress bar and level label.
 */
package com.syberia.crownit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.RewardsListAdapter;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseModel;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.ProfileHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiUserModel;
import com.syberia.models.TableEarnings;
import com.syberia.models.TableTask;
import com.syberia.models.TableUsers;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.StaticApiTags;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardHistoryActivity extends BaseActivity {

    private static final String TAG = RewardHistoryActivity.class.getSimpleName();
    public Context context;
    ImageView iv_user_pic;
    LinearLayout ll_levelup, ll_levelUp_userProgress;
    RelativeLayout level_up_parent;
    private RewardsListAdapter rewardsListAdapter;
    private RecyclerView rv_rewards_list;
    private LinearLayoutManager mLayoutManager;
    /**
     * The rows shown by the adapter: replaced when page 1 loads, appended to for later pages.
     */
    private List<TableEarnings> earningDataList;
    private NestedScrollView nestedscroll;
    private RelativeLayout rl_main;
    private TextView tv_noRewards, tv_username;
    private RelativeLayout rl_usercard;
    /**
     * Not read or written anywhere in this class.
     */
    private int count = 0;
    private boolean IsAdapter = false;
    /**
     * True while a rewards request is in flight, so scroll events can't start a second one. It
     * also stays true once an empty later page arrives, which stops paging for the rest of this
     * screen's life.
     */
    private boolean isLoading = false;
    private CrownitTextView tv_loading;
    /**
     * Spinner dialog used only for the page 1 request; later pages use the inline tv_loading text
     * instead.
     */
    ProgressDialog mProgress;
    private CrownitTextView tv_ckr_title;
    private CrownitTextView tv_ckr_signup;
    private ImageView ckr_fb_authButton, iv_kids_img;
    private LinearLayout ll_registrationstatus;
    /**
     * 1-based page sent as "page_no". It is raised before each scroll-triggered request and
     * lowered again when that request fails, so the next scroll retries the same page.
     */
    int page_no = 1;
    CrownitTextView tv_level_txt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_history);

        // Set before any wiring, because the layout manager, connection checks and click handlers
        // below all use context.
        context = this;
        uiWiring();
        // Must run before setScreenFunctionalityByUserStatus, which writes to tv_ckr_title and
        // toggles the registration views bound here.
        setReistrationUIwiring();
        setScreenFunctionalityByUserStatus(sessionManager.getUserAccountType());

        getRewardsListDataFromApi();
    }

    /**
     * Description: Pause lifecycle
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Description: Resume lifecycle
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Dismissing a dialog that is still showing before the activity goes away keeps Android
        // from reporting a leaked window.
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
        super.onDestroy();
    }


    /**
     * Sets up the toolbar with a back arrow that acts like the system back key. Binds the list and
     * the scroll container, and attaches the listener that drives paging.
     */
    private void uiWiring() {


        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Rewards History");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tv_loading = findViewById(R.id.tv_loading);
        rl_main = findViewById(R.id.rl_main);
        tv_noRewards = findViewById(R.id.tv_noRewards);
        rv_rewards_list = findViewById(R.id.rv_rewards_list);
        // context is already set by onCreate at this point, so the layout manager gets a valid
        // Context.
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_rewards_list.setLayoutManager(mLayoutManager);
        tv_username = findViewById(R.id.tv_username);
        nestedscroll = findViewById(R.id.nestedscroll);
        rl_usercard = findViewById(R.id.rl_usercard);
        nestedscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int scrollY, int oldScrollX, int oldScrollY) {

                // load the next page once the bottom of the scroll view is reached
                if (scrollY == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) {
                    if (!isLoading) {
                        page_no++;
                        getRewardsListDataFromApi();
                    }
                }
            }
        });

    }

    /**
     * this method is used for get rewards data from API
     * and put into recyclerview
     */
    private void getRewardsListDataFromApi() {
        // Offline, no request is made and page_no rolls back, so the same page is asked for on the
        // next scroll.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            isLoading = true;
            // Page 1 blocks the screen with a dialog, while later pages only show the inline
            // "loading" text under the list.
            if (page_no > 1) {
                tv_loading.setVisibility(View.VISIBLE);
            } else {
                mProgress = new ProgressDialog(context);
                mProgress.setMessage("Please wait.");
                mProgress.show();
            }
            Map<String, String> mParam = new HashMap<>();
            mParam.put("page_no", page_no + "");
            mParam.put("type", "earnings");
            UserApis mRewardsListApi = new UserApis(mParam, apiHeaderCall());
            // The response arrives in callbackRewardsList, which clears isLoading and either fills
            // or extends the list.
            mRewardsListApi.execute(UserApis.USER_REWARDS, callbackRewardsList);
        } else {
            new SnackbarHelper(rl_main, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            // Undo the increment done by the scroll listener. Page 1 is never lowered, so page_no
            // stays at least 1.
            if (page_no > 1) page_no--;
        }

    }

    /**
     * Definition: This is callback for rewards list Api
     */
    NetworkInterface callbackRewardsList = new NetworkInterface() {
        @Override
        public void callback(String response) {

            // Both loading indicators are cleared whatever the outcome, since only one of them was
            // shown for this request.
            try {
                if (mProgress != null && mProgress.isShowing())
                    mProgress.dismiss();
                tv_loading.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared before the response is examined, so any error path below leaves paging open
            // for a retry.
            isLoading = false;

            if (response == null) {
                new SnackbarHelper(rl_main, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                if (page_no > 1) page_no--;
            } else {
                try {
                    ApiUserModel.UserRewards userRewards = gson.fromJson(response, ApiUserModel.UserRewards.class);

                    switch (userRewards.getResponseCode()) {
                        case 0:

                            new SnackbarHelper(rl_main, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            if (page_no > 1) page_no--;

                            break;
                        case 1:
                            // The list is rebuilt when no adapter exists yet, even on a page above
                            // 1, which happens after an empty first page. The same branch rebuilds
                            // the user card as well.
                            if (rewardsListAdapter == null || page_no == 1) {
                                TableUsers userDetails = userRewards.getUserDetails();
                                buildUserCard(userDetails);
                                IsAdapter = true;

                                earningDataList = userRewards.getEarnings();

                                // Nested scrolling is turned off so the list moves with the outer
                                // NestedScrollView. That outer view's scroll listener is what
                                // triggers paging.
                                rv_rewards_list.setHasFixedSize(true);
                                rv_rewards_list.setNestedScrollingEnabled(false);

                                if (earningDataList.size() > 0) {

                                    rv_rewards_list.setVisibility(View.VISIBLE);
                                    rewardsListAdapter = new RewardsListAdapter(context, earningDataList);
                                    rv_rewards_list.setAdapter(rewardsListAdapter);
                                    tv_noRewards.setVisibility(View.GONE);

                                } else {
                                    // An empty first page shows the "no rewards" message only for
                                    // account types 1 and 3. Other account types keep whatever
                                    // visibility the layout gives.
                                    if (sessionManager.getUserAccountType() == 1 || sessionManager.getUserAccountType() == 3) {
                                        tv_noRewards.setVisibility(View.VISIBLE);
                                        rv_rewards_list.setVisibility(View.GONE);
                                    }

                                }
                            } else {
                                if (userRewards.getEarnings().size() > 0) {
                                    // New rows go into the same list object that was handed to the
                                    // adapter, so notifyDataSetChanged redraws with them included.
                                    earningDataList.addAll(userRewards.getEarnings());
                                    rewardsListAdapter.notifyDataSetChanged();
                                } else {
                                    // no more pages: keep further loading blocked
                                    isLoading = true;
                                }
                            }
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new SnackbarHelper(rl_main, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    if (page_no > 1) page_no--;
                }
            }
        }
    };


    /**
     * Handles the USER_PROGRESS response when no cached copy was used. A null or unparsable
     * response is ignored, and only response code 1 is acted on.
     */
    NetworkInterface callBackUserProgress = new NetworkInterface() {
        @Override
        public void callback(String response) {

            if (response != null) {
                try {
                    Gson g = new Gson();
                    ApiUserModel.GetUserProfileState userProfileState = g.fromJson(response, ApiUserModel.GetUserProfileState.class);

                    if (userProfileState == null)//null check to avoid crash
                        return;

                    switch (userProfileState.getResponseCode()) {
                        case 1:
                            // This inner try means a failure while showing the picture or name
                            // still lets the response be cached and the progress bar be drawn.
                            try {
                                if (userProfileState.getUserDetails().getFbId() != null) {

                                    String fbId = userProfileState.getUserDetails().getFbId();
                                    new FacebookProfilePicHelper(context, fbId, 200, 200, iv_user_pic, 4);
                                    iv_user_pic.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The tap only creates a ProfileHelper for this fb id;
                                            // whatever happens next is left to that helper.
                                            ProfileHelper profileHelper = new ProfileHelper(context, fbId);
                                        }
                                    });
                                }

                                tv_username.setText(userProfileState.getUserDetails().getFbName() + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The raw response is stored under PROFILE_PROGRESS so
                            // apiCallForUserProgress can reuse it on later visits, with
                            // StaticApiTags.PROFILE_PROGRESS_TIME passed along.
                            new CommonFunctions().deleteAndInsertEntryInCache(context, "PROFILE_PROGRESS", "N/A", "Profile Progress", response, StaticApiTags.PROFILE_PROGRESS_TIME);
                            setUpProfileProgress(response);

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                }
            }
        }
    };


    /**
     * Fills the summary card from the rewards response and wires its redeem and level-up taps. The
     * views that the progress code writes to are bound before apiCallForUserProgress runs, because
     * a cache hit uses them right away.
     */
    public void buildUserCard(TableUsers userDetails) {
        final CrownitTextView tv_redeem = findViewById(R.id.tv_btn_redeem);
        final CrownitTextView tv_weekly = findViewById(R.id.tv_no_crown_toredeem);
        final CrownitTextView tv_datumhent = findViewById(R.id.tv_life_time_crown);
        final CrownitTextView tv_trial_period = findViewById(R.id.tv_life_time_ticket);
        final CrownitTextView tv_premium = findViewById(R.id.tv_prize_won_worth);
        tv_level_txt = findViewById(R.id.tv_level_txt);
        iv_user_pic = findViewById(R.id.iv_user_pic);
        ll_levelup = findViewById(R.id.ll_levelup);
        ll_levelUp_userProgress = findViewById(R.id.ll_levelUp_userProgress);

        level_up_parent = findViewById(R.id.level_up_parent);
        // A failure while loading progress is only printed, so the totals below are still filled
        // in.
        try {

            apiCallForUserProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(RewardHistoryActivity.this, RedeemActivitynew.class);
                startActivity(i);

                // Closes this screen after opening the redeem screen, so back does not return
                // here.
                finish();
            }
        });
        ll_levelup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent notification = new Intent(context, LevelUpActivity.class);
                startActivity(notification);
            }
        });

        tv_weekly.setText(userDetails.getCurrentE2r() + " Crowns to Redeem");
        tv_datumhent.setText(userDetails.getLifetimeCrown() + "");
        tv_trial_period.setText(userDetails.getLifetimeLottery() + "");
        tv_premium.setText(StaticData.ruppeeCode + " " + userDetails.getLifetimePrizeWonWorth());


    }


    /**
     * Binds the sign-up prompt shown to unregistered users. The sign-up text and the Facebook
     * button both open NewRegistartionDialogActivity with From=1 after recording this screen's
     * name.
     */
    public void setReistrationUIwiring() {
        tv_ckr_title = findViewById(R.id.tv_ckr_title);
        tv_ckr_signup = findViewById(R.id.tv_ckr_signup);
        ckr_fb_authButton = findViewById(R.id.ckr_fb_authButton);
        iv_kids_img = findViewById(R.id.iv_kids_img);
        ll_registrationstatus = findViewById(R.id.ll_registrationstatus);


        iv_kids_img.setVisibility(View.GONE);
        tv_ckr_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrownitStaticData.screenName = "Rewards History";

                Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                intent.putExtra("From", 1);
                startActivity(intent);
            }
        });
        ckr_fb_authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrownitStaticData.screenName = "Rewards History";

                Intent intent = new Intent(context, NewRegistartionDialogActivity.class);
                intent.putExtra("From", 1);
                startActivity(intent);
            }
        });
    }


    /**
     * If started for a result by an activity outside the com.syberia.crownit package, the screen
     * finishes. Otherwise it picks the prompt title, then shows or hides the prompt and user card
     * by account type. Values other than 0 to 3 leave the layout's default visibility.
     */
    public void setScreenFunctionalityByUserStatus(int userAcc) {
        if (getCallingActivity() != null) {
            if (!getCallingActivity().getPackageName().equals("com.syberia.crownit")) {
                finish();
            }
        }

        // An intent "title" extra overrides the default prompt text.
        if (getIntent().hasExtra("title")) {
            tv_ckr_title.setText(getIntent().getStringExtra("title"));
        } else {
            tv_ckr_title.setText("Login with facebook.");
        }

        switch (userAcc) {
            case 1:

                ll_registrationstatus.setVisibility(View.GONE);
                rl_usercard.setVisibility(View.VISIBLE);

                break;
            case 0:
                ll_registrationstatus.setVisibility(View.VISIBLE);
                ckr_fb_authButton.setVisibility(View.GONE);
                tv_ckr_signup.setVisibility(View.VISIBLE);
                rl_usercard.setVisibility(View.GONE);

                break;
            case 2:
                ll_registrationstatus.setVisibility(View.VISIBLE);
                ckr_fb_authButton.setVisibility(View.VISIBLE);
                tv_ckr_signup.setVisibility(View.GONE);
                rl_usercard.setVisibility(View.VISIBLE);
                break;


            case 3:
                ll_registrationstatus.setVisibility(View.GONE);
                rl_usercard.setVisibility(View.VISIBLE);
                break;

        }


    }


    /**
     * Redraws the level-up bar as ten equal segments from totalPeogess, on a 0 to 100 scale. A
     * null or empty task list hides the whole bar instead.
     */
    private void updateUserProgress(List<TableTask> profileProgress, String solidColor, String fadedColor, int noOfCompletedTasks, int totalTasks, int totalPeogess) {

        if (profileProgress == null || profileProgress.size() == 0) {
            ll_levelUp_userProgress.setVisibility(View.GONE);
            level_up_parent.setVisibility(View.GONE);
            return;
        }
        ll_levelUp_userProgress.setVisibility(View.VISIBLE);
        level_up_parent.setVisibility(View.VISIBLE);
        // Fallback colours are used only when a caller passes null.
        if (solidColor == null)
            solidColor = "#619A2F";

        if (fadedColor == null)
            fadedColor = "#bcbcbc";

        View viewZeroCase = findViewById(R.id.view_zero_case);
        // With no completed tasks, a separate marker view is shown with a red rounded background.
        if (noOfCompletedTasks == 0) {
            viewZeroCase.setVisibility(View.VISIBLE);
            viewZeroCase.setBackgroundResource(R.drawable.progress_user_first_item);
            GradientDrawable drawable = (GradientDrawable) viewZeroCase.getBackground();
            drawable.setColor(Color.parseColor("#FF0000"));

        } else {
            viewZeroCase.setVisibility(View.GONE);
        }
        // Old segments are removed first, so repeated calls do not stack more than ten.
        ll_levelUp_userProgress.removeAllViews();
        int index = 0;

        for (int i = 0; i < 10; i++) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_progress_bar, null);


            // Each segment stands for 10 points, and integer division drops the remainder. For
            // progress 37 this gives completeParts 3: segments 0 to 2 are solid, segment 3 is
            // faded, and 4 to 9 are transparent. For progress 100 all ten are solid and none is
            // faded.
            int completeParts = (totalPeogess / 10);

            if (index < completeParts) {
                view.setBackgroundColor(Color.parseColor(solidColor));
                // The first segment gets the rounded first-item shape, recoloured, instead of a
                // flat colour.
                if (index == 0) {
                    view.setBackgroundResource(R.drawable.progress_user_first_item);
                    GradientDrawable drawable = (GradientDrawable) view.getBackground();
                    drawable.setColor(Color.parseColor(solidColor));

                }
            } else if (index == completeParts) {
                view.setBackgroundColor(Color.parseColor(fadedColor));

                if (index == 0) {
                    view.setBackgroundResource(R.drawable.progress_user_first_item);
                    GradientDrawable drawable = (GradientDrawable) view.getBackground();
                    drawable.setColor(Color.parseColor(fadedColor));
                }
            } else//remaining parts stay transparent
            {

                // Every segment past the partial one also uses the rounded shape, but filled
                // transparent.
                view.setBackgroundColor(Color.TRANSPARENT);
                view.setBackgroundResource(R.drawable.progress_user_first_item);
                GradientDrawable drawable = (GradientDrawable) view.getBackground();
                drawable.setColor(Color.TRANSPARENT);
            }

            // Each segment has weight 1, so the ten share the container evenly.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f
            );
            ll_levelUp_userProgress.addView(view, params);
            index++;
        }


    }


    /**
     * Online, it asks for the cached PROFILE_PROGRESS entry with the last argument true and calls
     * USER_PROGRESS only when nothing comes back. Offline, it asks with false and does nothing if
     * no entry is returned. Either way, a cached entry fills the card and progress bar without a
     * network call.
     */
    private void apiCallForUserProgress() {


        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            DatabaseModel.ApiResponseModel map = new CommonFunctions().getcachedApiData(context, "PROFILE_PROGRESS", "N/A", true);
            if (map == null) {
                UserApis mGetUserProfileState = new UserApis(null, apiHeaderCall());
                mGetUserProfileState.execute(UserApis.USER_PROGRESS, callBackUserProgress);
            } else {
                setUserCardFromCache(map.getValue());
                setUpProfileProgress(map.getValue());
            }

        } else {

            // Only the offline lookup is wrapped, so a failure there is printed and the screen
            // simply has no progress data.
            try {
                DatabaseModel.ApiResponseModel map = new CommonFunctions().getcachedApiData(context, "PROFILE_PROGRESS", "N/A", false);

                if (map != null) {
                    setUserCardFromCache(map.getValue());
                    setUpProfileProgress(map.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Shows the avatar, its tap handler and the name from a cached profile response, the same as
     * the live callback does. Any parse or null failure is printed and the card is left as it was.
     */
    private void setUserCardFromCache(String response) {
        try {
            ApiUserModel.GetUserProfileState state = new Gson().fromJson(response, ApiUserModel.GetUserProfileState.class);
            final String fbId = state.getUserDetails().getFbId();
            if (fbId != null) {
                new FacebookProfilePicHelper(context, fbId, 200, 200, iv_user_pic, 4);
                iv_user_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProfileHelper profileHelper = new ProfileHelper(context, fbId);
                    }
                });
            }
            tv_username.setText(state.getUserDetails().getFbName() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For response code 1, records whether the counted check-ins are done and copies the progress
     * fields into StaticData. It then draws the bar, the level label and the avatar ring colour.
     * Callers pass colours without the leading "#"; it is added here.
     */
    private void setUpProfileProgress(String response) {

        try {
            Gson g = new Gson();
            ApiUserModel.GetUserProfileState userProfileState = g.fromJson(response, ApiUserModel.GetUserProfileState.class);

            switch (userProfileState.getResponseCode()) {
                case 1:
                    //set whether the user's 5 checkins are complete or not
                    if (userProfileState.getUserDetails().getIsCountedCheckinsDone() == 0) {
                        sessionManager.setIS_5_CHECKINS(false);
                    } else {
                        sessionManager.setIS_5_CHECKINS(true);
                    }
                    // These StaticData fields are static, so the values stay available after this
                    // screen closes.
                    StaticData.taskProgress = userProfileState.getUserDetails().getProfileProgress();
                    StaticData.solidColor = userProfileState.getUserDetails().getSolidColor();
                    StaticData.fadedColor = userProfileState.getUserDetails().getFadedColor();
                    StaticData.taskCompleted = userProfileState.getUserDetails().getNoOfCompletedTasks();
                    StaticData.totalTask = userProfileState.getUserDetails().getTotalTasks();
                    StaticData.totalweight = userProfileState.getUserDetails().getTotalWeight();
                    StaticData.totalProgress = userProfileState.getUserDetails().getProgress();
                    updateUserProgress(userProfileState.getUserDetails().getProfileProgress(), "#" + userProfileState.getUserDetails().getSolidColor(), "#" + userProfileState.getUserDetails().getFadedColor(), userProfileState.getUserDetails().getNoOfCompletedTasks(), userProfileState.getUserDetails().getTotalTasks(), userProfileState.getUserDetails().getProgress());
                    // The avatar's background must be a GradientDrawable, or this cast throws and
                    // the outer catch skips the rest of the update. The same applies to any colour
                    // that Color.parseColor rejects.
                    GradientDrawable gradientDrawable = (GradientDrawable) iv_user_pic.getBackground();
                    // The label is chosen from totalweight. Below 20 gives Beginner, 20 to 39
                    // Rookie, 40 to 59 Expert, 60 to 79 Pro, 80 to 99 Champ, and exactly 100
                    // Crowner. For example, 40 fails the "!= 40" test one level down and gets
                    // Expert. Above 100, no label is set.
                    if (StaticData.totalweight != 0 && StaticData.totalweight >= 20) {
                        if (StaticData.totalweight != 20 && StaticData.totalweight >= 40) {
                            if (StaticData.totalweight != 40 && StaticData.totalweight >= 60) {
                                if (StaticData.totalweight != 60 && StaticData.totalweight >= 80) {
                                    if (StaticData.totalweight != 80 && StaticData.totalweight >= 100) {
                                        if (StaticData.totalweight == 100) {
                                            tv_level_txt.setText("Crowner");
                                            tv_level_txt.setTextColor(Color.parseColor("#" + StaticData.solidColor));
                                        }
                                    } else {
                                        tv_level_txt.setText("Champ");
                                        tv_level_txt.setTextColor(Color.parseColor("#" + StaticData.solidColor));
                                    }
                                } else {
                                    tv_level_txt.setText("Pro");
                                    tv_level_txt.setTextColor(Color.parseColor("#" + StaticData.solidColor));
                                }
                            } else {
                                tv_level_txt.setText("Expert");
                                tv_level_txt.setTextColor(Color.parseColor("#" + StaticData.solidColor));
                            }
                        } else {
                            tv_level_txt.setText("Rookie");
                            tv_level_txt.setTextColor(Color.parseColor("#" + StaticData.solidColor));
                        }
                    } else {
                        tv_level_txt.setText("Beginner");
                        tv_level_txt.setTextColor(Color.parseColor("#" + StaticData.solidColor));
                    }
                    // Every branch from 0 up to 100 fills the avatar ring with the same solid
                    // colour. A totalProgress above 100 leaves the ring unchanged.
                    if (StaticData.totalProgress != 0 && StaticData.totalProgress >= 20) {
                        if (StaticData.totalProgress != 20 && StaticData.totalProgress >= 40) {
                            if (StaticData.totalProgress != 40 && StaticData.totalProgress >= 60) {
                                if (StaticData.totalProgress != 60 && StaticData.totalProgress >= 80) {
                                    if (StaticData.totalProgress != 80 && StaticData.totalProgress >= 100) {
                                        if (StaticData.totalProgress == 100) {
                                            gradientDrawable.setColor(Color.parseColor("#" + StaticData.solidColor));
                                            GradientDrawable gradientDrawable1 = (GradientDrawable) iv_user_pic.getBackground();
                                            gradientDrawable1.setColor(Color.parseColor("#" + StaticData.solidColor));
                                        }
                                    } else {
                                        gradientDrawable.setColor(Color.parseColor("#" + StaticData.solidColor));
                                        GradientDrawable gradientDrawable1 = (GradientDrawable) iv_user_pic.getBackground();
                                        gradientDrawable1.setColor(Color.parseColor("#" + StaticData.solidColor));
                                    }
                                } else {
                                    gradientDrawable.setColor(Color.parseColor("#" + StaticData.solidColor));
                                    GradientDrawable gradientDrawable1 = (GradientDrawable) iv_user_pic.getBackground();
                                    gradientDrawable1.setColor(Color.parseColor("#" + StaticData.solidColor));
                                }
                            } else {
                                GradientDrawable gradientDrawable1 = (GradientDrawable) iv_user_pic.getBackground();
                                gradientDrawable1.setColor(Color.parseColor("#" + StaticData.solidColor));
                                gradientDrawable.setColor(Color.parseColor("#" + StaticData.solidColor));
                            }
                        } else {
                            gradientDrawable.setColor(Color.parseColor("#" + StaticData.solidColor));
                            GradientDrawable gradientDrawable1 = (GradientDrawable) iv_user_pic.getBackground();
                            gradientDrawable1.setColor(Color.parseColor("#" + StaticData.solidColor));
                        }
                    } else {
                        gradientDrawable.setColor(Color.parseColor("#" + StaticData.solidColor));
                        GradientDrawable gradientDrawable1 = (GradientDrawable) iv_user_pic.getBackground();
                        gradientDrawable1.setColor(Color.parseColor("#" + StaticData.solidColor));
                    }

                    break;
            }
        } catch (Exception e) {
            // Any failure while parsing or drawing is printed only, so the card keeps whatever it
            // showed before.
            e.printStackTrace();
        }
    }
}
