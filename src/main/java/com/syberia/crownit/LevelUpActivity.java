/*
 * Shows the user's task progress screen: a task list, a ten-segment progress bar, and a six-stage
 * level ladder under a header with name, photo and crown count. onCreate binds the views. It then
 * renders at once from progress cached in StaticData fields or, when that cache is empty, requests
 * the progress from the server; the response callback fills the cache and then renders. Rendering
 * reads the cache and the session user, draws the bar in updateUserProgress, and maps the total
 * weight to a stage whose strips and arrows the setUpLevel methods paint. onResume may show a
 * level-up dialog once, and back navigation opens the home screen when this is the task root.
 */
package com.syberia.crownit;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.Recycler_Task_Adapter;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiUserModel;
import com.syberia.models.TableTask;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.List;

/**
 * Progress data lives in static StaticData fields rather than in this instance, so it outlives
 * this activity and lets later openings skip the network request.
 */
public class LevelUpActivity extends BaseActivity {

    private Context context;
    private RecyclerView recycler_task;
    /**
     * Bound to the zero-case view, which is shown with a filled rounded background only when no
     * task has been completed.
     */
    private View initiator_side_drawer;
    private Recycler_Task_Adapter mAapter;
    private ListView lv_tasks;
    private ImageView iv_level1, iv_level2, iv_level3, iv_level4, iv_level5, iv_userImage, iv_levelUp_userImage,iv_crown;
    private CrownitTextView tv_userName, tv_crownCount, tv_levelSteps,tv_total_weight,tv_level1,tv_level2,tv_level3,tv_level4,tv_level5,tv_level6;
    private View view_line_level6,view_line_level5,view_line_level4,view_line_level3,view_line_level2,view_line_level1;
    /**
     * Created only while a progress request is in flight and nulled in the callback, so null means
     * no dialog is showing.
     */
    private ProgressDialog progressDialog;
    private RelativeLayout level_up_parent;
    private LinearLayout ll_progressLayout,ll_level6,ll_level1,ll_level2,ll_level3,ll_level4,ll_level5,efn_ll_user_level_badge;
    private String TAG = LevelUpActivity.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_up);
        context = this;
        // Must run before the recycler setup below, because recycler_task stays null until the
        // views are bound here.
        setUpUI();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setTitle("Tasks");
        // Sends the up arrow through onBackPressed, so it gets the same home-screen handling as
        // the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        // The layout manager is vertical, so tasks stack from top to bottom.
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(context);
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_task.setLayoutManager(horizontalLayoutManagaer);

        // A non-empty cache renders with no request. A null or empty cache starts the fetch, and
        // its callback renders later.
        if (StaticData.taskProgress != null && StaticData.taskProgress.size() > 0){
            levelUpProgressFunctionality();
        }else {

            apiCallForUserProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before posting, so the dialog appears once per level-up even if
        // onResume runs again within the delay.
        if (sessionManager.getIsLevelUp()){
            sessionManager.setIsLevelUp(false);
            // The no-argument Handler binds to the calling thread's looper (the main thread in
            // onResume), and the dialog is shown 2000 ms after resume.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            new CommonFunctions().showLevelUpDialog(context);
                        }
                    },
                    2000);
        }
    }

    @Override
    public void onBackPressed() {
        // As the task root there is no screen below to return to, so the home screen is opened
        // with the refresh flag set before finishing. Otherwise finishing reveals the previous
        // activity.
        if (isTaskRoot()) {
            Bundle bundle = new Bundle();
            StaticData.isHomeRefresh = true;
            new SendIntentHelper().sendIntentTo(context,"HOME",bundle);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Binds each view field from activity_level_up and hides the crown icon, which only the top
     * stage makes visible again.
     */
    private void setUpUI() {
        iv_levelUp_userImage = (ImageView) findViewById(R.id.iv_levelUp_userImage);
        recycler_task = (RecyclerView) findViewById(R.id.recycler_task);
        tv_userName = (CrownitTextView) findViewById(R.id.tv_levelUp_userName);
        tv_crownCount = (CrownitTextView) findViewById(R.id.tv_levelUp_crowns);
        tv_levelSteps = (CrownitTextView) findViewById(R.id.tv_levelUp_progressSteps);
        efn_ll_user_level_badge = findViewById(R.id.efn_ll_user_level_badge);
        ll_progressLayout = findViewById(R.id.ll_levelUp_userProgress);
        initiator_side_drawer = findViewById(R.id.view_zero_case);
        level_up_parent = findViewById(R.id.level_up_parent);
        tv_total_weight = findViewById(R.id.tv_total_weight);
        iv_crown = findViewById(R.id.iv_crown);

        iv_crown.setVisibility(View.INVISIBLE);

        tv_level1 = findViewById(R.id.tv_level1);
        tv_level2 = findViewById(R.id.tv_level2);
        tv_level3 = findViewById(R.id.tv_level3);
        tv_level4 = findViewById(R.id.tv_level4);
        tv_level5 = findViewById(R.id.tv_level5);
        tv_level6 = findViewById(R.id.tv_level6);

         view_line_level1 = findViewById(R.id.view_line_level1);
         view_line_level2 = findViewById(R.id.view_line_level2);
         view_line_level3 = findViewById(R.id.view_line_level3);
         view_line_level4 = findViewById(R.id.view_line_level4);
         view_line_level5 = findViewById(R.id.view_line_level5);
         view_line_level6 = findViewById(R.id.view_line_level6);

         iv_level1 = findViewById(R.id.iv_level1);
         iv_level2 = findViewById(R.id.iv_level2);
         iv_level3 = findViewById(R.id.iv_level3);
         iv_level4 = findViewById(R.id.iv_level4);
         iv_level5 = findViewById(R.id.iv_level5);

         ll_level1 = findViewById(R.id.ll_level1);
         ll_level2 = findViewById(R.id.ll_level2);
         ll_level3 = findViewById(R.id.ll_level3);
         ll_level4 = findViewById(R.id.ll_level4);
         ll_level5 = findViewById(R.id.ll_level5);
         ll_level6 = findViewById(R.id.ll_level6);
    }

    private void apiCallForUserProgress() {

        // Without a connection nothing is requested and no dialog appears, so the screen keeps its
        // layout defaults.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // Only callBackUserProgress dismisses and nulls this dialog.
            progressDialog = ProgressDialog.show(context, "", "Loading...", false);

            UserApis userApis = new UserApis(null, apiHeaderCall());
            // The request is built with the headers from apiHeaderCall, and its result is
            // delivered to callBackUserProgress.
            userApis.execute(UserApis.USER_PROGRESS, callBackUserProgress);
        }
    }

    /**
     * Renders the whole screen from StaticData, so those fields must be filled first. The callback
     * fills them before calling this, and onCreate calls it only when the cached list is
     * non-empty.
     */
    private void levelUpProgressFunctionality() {
        List<TableTask> list = StaticData.taskProgress;

        // The adapter is set only for a non-empty list. Otherwise the recycler keeps any adapter
        // it already had.
        if (list != null && !list.isEmpty()){
            mAapter = new Recycler_Task_Adapter(LevelUpActivity.this,list);
            recycler_task.setAdapter(mAapter);
        }


        //set user data
        ApiUserModel.CurrentUser currentUser = null;
        // Session JSON takes precedence, and the in-memory StaticData.mUserData is used only when
        // no session data is stored.
        if (sessionManager.getUserSessionData() == null) {
            currentUser = StaticData.mUserData;
        } else {
            Gson gson = new Gson();
            currentUser = gson.fromJson(sessionManager.getUserSessionData(), ApiUserModel.CurrentUser.class);
        }

        if (currentUser != null) {
            if (currentUser.getUserDetails() != null) {
                if (currentUser.getUserDetails().getFbId() != null) {
                    String strUrl = currentUser.getUserDetails().getFbId();
                    // The picture is requested only when an id exists. Otherwise the header image
                    // keeps its layout default.
                    new FacebookProfilePicHelper(context, strUrl, 200, 200, iv_levelUp_userImage, 4);
                }
                tv_userName.setText(""+currentUser.getUserDetails().getFbName());
                // The crown count is cast to int, so a value such as 12.9 shows as 12.
                tv_crownCount.setText(""+(int)currentUser.getUserDetails().getCurrentE2r());
            }
            // Written only when a user is found, whereas the step text below is written in every
            // case.
            tv_total_weight.setText(" "+StaticData.totalProgress+"%");
        }

        // Provisional text that each stage branch below overwrites with a stage name. For example,
        // "STEP 3/10" becomes "Expert" when the weight is 45.
        tv_levelSteps.setText("STEP "+StaticData.taskCompleted+"/"+StaticData.totalTask);
        // Draws the progress bar from the cached values, and hides the bar section when the task
        // list is empty.
        updateUserProgress(StaticData.taskProgress,StaticData.solidColor,StaticData.fadedColor,StaticData.taskCompleted,StaticData.totalTask,StaticData.totalProgress);

        // Stage by total weight: below 20 is Beginner, 20 to 39 Rookie, 40 to 59 Expert, 60 to 79
        // Pro, 80 to 99 Champ, and exactly 100 Crowner. For example, 65 passes the 20, 40 and 60
        // tests, fails the 80 test and lands in Pro. Each branch sets the label, a badge colour
        // equal to that stage's strip colour, and the ladder.
        int totalWeight = StaticData.totalweight;

        if (totalWeight != 0 && totalWeight >= 20) {
            if (totalWeight != 20 && totalWeight >= 40) {
                if (totalWeight != 40 && totalWeight >= 60) {
                    if (totalWeight != 60 && totalWeight >= 80) {
                        if (totalWeight != 80 && totalWeight >= 100) {
                            // Only the top stage reveals the crown icon hidden in setUpUI.
                            if (totalWeight == 100) {
                                tv_levelSteps.setText("Crowner");
                                iv_crown.setVisibility(View.VISIBLE);
                                efn_ll_user_level_badge.setBackgroundColor(Color.parseColor("#8ebc3c"));
                                updateUserProfileLevels("Crowner");
                            }
                        } else {
                            tv_levelSteps.setText("Champ");
                            efn_ll_user_level_badge.setBackgroundColor(Color.parseColor("#a6c56d"));
                            updateUserProfileLevels("Champ");
                        }
                    } else {
                        tv_levelSteps.setText("Pro");
                        efn_ll_user_level_badge.setBackgroundColor(Color.parseColor("#f9cb08"));
                        updateUserProfileLevels("Pro");
                    }
                } else {
                    tv_levelSteps.setText("Expert");
                    efn_ll_user_level_badge.setBackgroundColor(Color.parseColor("#e8af21"));
                    updateUserProfileLevels("Expert");
                }
            } else {
                tv_levelSteps.setText("Rookie");
                efn_ll_user_level_badge.setBackgroundColor(Color.parseColor("#d17d1c"));
                updateUserProfileLevels("Rookie");
            }
        } else {
            tv_levelSteps.setText("Beginner");
            efn_ll_user_level_badge.setBackgroundColor(Color.parseColor("#EF4740"));
            updateUserProfileLevels("Beginner");
        }
    }

    /**
     * The current stage gets counter 1, so only its label turns bold, and lower stages get 0,
     * which colours them without emphasis. A stage string that matches no case changes nothing.
     */
    private void updateUserProfileLevels(String stage) {

        switch (stage) {
            case "Beginner":
                setUpLevel1(1);
                break;

            case "Rookie":
                setUpLevel1(0);
                setUpLevel2(1);
                break;

            case "Expert":
                setUpLevel1(0);
                setUpLevel2(0);
                setUpLevel3(1);
                break;

            case "Pro":
                setUpLevel1(0);
                setUpLevel2(0);
                setUpLevel3(0);
                setUpLevel4(1);
                break;

            case "Champ":
                setUpLevel1(0);
                setUpLevel2(0);
                setUpLevel3(0);
                setUpLevel4(0);
                setUpLevel5(1);
                break;

            case "Crowner":
                setUpLevel1(0);
                setUpLevel2(0);
                setUpLevel3(0);
                setUpLevel4(0);
                setUpLevel5(0);
                setUpLevel6(1);
                break;
        }
    }

    /**
     * Each setUpLevel method paints the strips and arrows for its own stage and every stage below
     * it. Counter 1 also bolds this stage's label and sets it to 11 sp.
     */
    private void setUpLevel1(int counter){
        ll_level1.setBackgroundColor(Color.parseColor("#EF4740"));
        iv_level1.setImageResource(R.drawable.level_1_arrow);
        if(counter == 1){
            tv_level1.setTypeface(null, Typeface.BOLD);
            tv_level1.setTextSize(11);
        }
    }

    private void setUpLevel2(int counter){
        ll_level1.setBackgroundColor(Color.parseColor("#EF4740"));
        ll_level2.setBackgroundColor(Color.parseColor("#d17d1c"));
        iv_level1.setImageResource(R.drawable.level_1_arrow);
        iv_level2.setImageResource(R.drawable.level_2_arrow);
        if (counter == 1){
           tv_level2.setTypeface(null, Typeface.BOLD);
            tv_level2.setTextSize(11);
        }
    }

    private void setUpLevel3(int counter){
        ll_level1.setBackgroundColor(Color.parseColor("#EF4740"));
        ll_level2.setBackgroundColor(Color.parseColor("#d17d1c"));
        ll_level3.setBackgroundColor(Color.parseColor("#e8af21"));

        iv_level1.setImageResource(R.drawable.level_1_arrow);
        iv_level2.setImageResource(R.drawable.level_2_arrow);
        iv_level3.setImageResource(R.drawable.level_3_arrow);

        if (counter == 1){
            tv_level3.setTypeface(null, Typeface.BOLD);
            tv_level3.setTextSize(11);
        }
    }

    private void setUpLevel4(int counter){
        ll_level1.setBackgroundColor(Color.parseColor("#EF4740"));
        ll_level2.setBackgroundColor(Color.parseColor("#d17d1c"));
        ll_level3.setBackgroundColor(Color.parseColor("#e8af21"));
        ll_level4.setBackgroundColor(Color.parseColor("#f9cb08"));

        iv_level1.setImageResource(R.drawable.level_1_arrow);
        iv_level2.setImageResource(R.drawable.level_2_arrow);
        iv_level3.setImageResource(R.drawable.level_3_arrow);
        iv_level4.setImageResource(R.drawable.level_4_arrow);
        if (counter == 1){
            tv_level4.setTypeface(null, Typeface.BOLD);
            tv_level4.setTextSize(11);
        }
    }

    private void setUpLevel5(int counter){
        ll_level1.setBackgroundColor(Color.parseColor("#EF4740"));
        ll_level2.setBackgroundColor(Color.parseColor("#d17d1c"));
        ll_level3.setBackgroundColor(Color.parseColor("#e8af21"));
        ll_level4.setBackgroundColor(Color.parseColor("#f9cb08"));
        ll_level5.setBackgroundColor(Color.parseColor("#a6c56d"));

        iv_level1.setImageResource(R.drawable.level_1_arrow);
        iv_level2.setImageResource(R.drawable.level_2_arrow);
        iv_level3.setImageResource(R.drawable.level_3_arrow);
        iv_level4.setImageResource(R.drawable.level_4_arrow);
        iv_level5.setImageResource(R.drawable.level_5_arrow);

        if (counter == 1){
            tv_level5.setTypeface(null, Typeface.BOLD);
            tv_level5.setTextSize(11);
        }
    }

    /**
     * The sixth stage has a strip but no arrow image field, so only five arrows are set.
     */
    private void setUpLevel6(int counter){
        ll_level1.setBackgroundColor(Color.parseColor("#EF4740"));
        ll_level2.setBackgroundColor(Color.parseColor("#d17d1c"));
        ll_level3.setBackgroundColor(Color.parseColor("#e8af21"));
        ll_level4.setBackgroundColor(Color.parseColor("#f9cb08"));
        ll_level5.setBackgroundColor(Color.parseColor("#a6c56d"));
        ll_level6.setBackgroundColor(Color.parseColor("#8ebc3c"));

        iv_level1.setImageResource(R.drawable.level_1_arrow);
        iv_level2.setImageResource(R.drawable.level_2_arrow);
        iv_level3.setImageResource(R.drawable.level_3_arrow);
        iv_level4.setImageResource(R.drawable.level_4_arrow);
        iv_level5.setImageResource(R.drawable.level_5_arrow);

        if (counter == 1){
            tv_level6.setTypeface(null, Typeface.BOLD);
            tv_level6.setTextSize(11);
        }
    }

    /**
     * Rebuilds the ten-segment bar from scratch. A null or empty task list hides the bar and its
     * parent and returns before anything else is drawn.
     */
    private void updateUserProgress(List<TableTask> taskProgress,String solidColor, String fadedColor, int taskCompleted, int totalTask,int totalProgress) {

        if (taskProgress!=null && taskProgress.size() !=0){
            ll_progressLayout.setVisibility(View.VISIBLE);
            level_up_parent.setVisibility(View.VISIBLE);
        }else{
            ll_progressLayout.setVisibility(View.GONE);
            level_up_parent.setVisibility(View.GONE);
            return;
        }

        // Colours are stored without a leading hash, which is prepended when they are parsed.
        // These defaults apply when none is supplied.
        if (solidColor==null){
            solidColor = "619A2F";
        }
        if (fadedColor==null){
            fadedColor = "bcbcbc";
        }
        // With no completed task the zero-case marker is shown. Its drawable must be a
        // GradientDrawable for the cast and the fill change to work.
        if (taskCompleted==0){
            initiator_side_drawer.setVisibility(View.VISIBLE);
            initiator_side_drawer.setBackgroundResource(R.drawable.progress_user_first_item);
            GradientDrawable shape =  (GradientDrawable) initiator_side_drawer.getBackground();
            shape.setColor(Color.parseColor("#FF0000"));

        }else {
            initiator_side_drawer.setVisibility(View.GONE);
        }

        // Removing the old segments first stops a second call, such as the one from the response
        // callback, from appending another ten.
        ll_progressLayout.removeAllViews();
        for (int i=0; i<10; i++) {

            View view =  LayoutInflater.from(context).inflate(R.layout.item_progress_bar, null);
            // Integer division gives the number of fully filled segments. Progress 47 gives 4, so
            // segments 0 to 3 are solid, segment 4 is faded and segments 5 to 9 are transparent.
            // Progress 100 gives 10 and leaves no faded segment.
            int totalProgres = totalProgress/10;

            if(i<totalProgres){
                view.setBackgroundColor(Color.parseColor("#"+solidColor));
                // The first segment uses the rounded drawable, which replaces the plain colour
                // just set, and is then tinted with the solid colour.
                if (i==0){
                    view.setBackgroundResource(R.drawable.progress_user_first_item);
                    GradientDrawable shape =  (GradientDrawable)view.getBackground();
                    shape.setColor(Color.parseColor("#"+solidColor));
                }

            }else if (i==totalProgres){

                // An empty faded colour is skipped because "#" alone cannot be parsed. The segment
                // then keeps the background from its layout.
                if (!fadedColor.equalsIgnoreCase("")){
                    view.setBackgroundColor(Color.parseColor("#"+fadedColor));
                }

                if (i==0){
                    view.setBackgroundResource(R.drawable.progress_user_first_item);
                    GradientDrawable shape =  (GradientDrawable)view.getBackground();
                    if (!fadedColor.equalsIgnoreCase("")){
                        shape.setColor(Color.parseColor("#"+fadedColor));

                    }
                }
            }else {
                // The remaining segments get the rounded drawable with a transparent fill, so they
                // leave gaps that still take their share of the width.
                view.setBackgroundColor(Color.TRANSPARENT);
                view.setBackgroundResource(R.drawable.progress_user_first_item);
                GradientDrawable shape =  (GradientDrawable)view.getBackground();
                shape.setColor(Color.TRANSPARENT);
            }

            // Weight 1 on each segment splits the bar's width into ten equal parts.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1);
            ll_progressLayout.addView(view, layoutParams);
        }
    }

    /**
     * Handles the progress response. It dismisses the dialog, and on response code 1 it updates
     * the check-in flag, caches each progress value in StaticData and renders. Other codes and
     * null responses leave the screen as it was.
     */
    NetworkInterface callBackUserProgress = new NetworkInterface() {
        @Override
        public void callback(String response) {
            // Dismissed before parsing, so the dialog closes even when the response is null or
            // fails to parse.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (response != null) {
                try {
                    Gson gson = new Gson();
                    ApiUserModel.GetUserProfileState mUserProgress = gson.fromJson(response, ApiUserModel.GetUserProfileState.class);

                    if (mUserProgress.getResponseCode() == 1) {

                        // A value of 0 stores false, and any other value stores true.
                        if (mUserProgress.getUserDetails().getIsCountedCheckinsDone() == 0){
                            sessionManager.setIS_5_CHECKINS(false);
                        }else {
                            sessionManager.setIS_5_CHECKINS(true);

                        }

                        // The cache must be filled first because levelUpProgressFunctionality
                        // reads only StaticData. Filling it also lets later openings skip this
                        // request.
                        StaticData.taskProgress = mUserProgress.getUserDetails().getProfileProgress();
                        StaticData.solidColor = mUserProgress.getUserDetails().getSolidColor();
                        StaticData.fadedColor = mUserProgress.getUserDetails().getFadedColor();
                        StaticData.taskCompleted = mUserProgress.getUserDetails().getNoOfCompletedTasks();
                        StaticData.totalTask = mUserProgress.getUserDetails().getTotalTasks();
                        StaticData.totalweight = mUserProgress.getUserDetails().getTotalWeight();
                        StaticData.totalProgress = mUserProgress.getUserDetails().getProgress();
                        levelUpProgressFunctionality();
                        // Redraws the bar with the same values taken straight from the response.
                        updateUserProgress(mUserProgress.getUserDetails().getProfileProgress(),
                                mUserProgress.getUserDetails().getSolidColor(),
                                mUserProgress.getUserDetails().getFadedColor(),
                                mUserProgress.getUserDetails().getNoOfCompletedTasks(),
                                mUserProgress.getUserDetails().getTotalTasks(),
                                mUserProgress.getUserDetails().getProgress());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
