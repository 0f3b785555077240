/*
 * Builds a club dashboard screen from one network response. Each time the activity resumes,
 * getClubDashBoardData shows a blocking progress dialog and requests the club home data. The
 * callBackClubHomeData callback parses the JSON with Gson and, when the response code is 1, fills
 * the title and description. It then hands each section of the club details to its own setUp
 * method, which looks up the views, sets text and fonts, and attaches adapters or click listeners.
 * The support card can hold a collapsible terms block whose open state is kept in mflagtnc and
 * animated by expandText, collapseText and rotateArrow.
 */
package com.syberia.crownit_prime.ui_modules;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syberia.apis.ClubApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.crownit_prime.Adapters.ClubsProgressAdapter;
import com.syberia.crownit_prime.helpers.ClubRewardsAdapter;
import com.syberia.crownit_prime.helpers.ClubsAdapter;
import com.syberia.crownit_prime.models.ApiClubDataModel;
import com.syberia.crownit_prime.models.ClubDetails;
import com.syberia.crownit_prime.models.EligibleClubsModel;
import com.syberia.crownit_prime.models.HowItWorksModel;
import com.syberia.crownit_prime.models.MembersCardModel;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.HeightViewPager;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class CrownitPrimeHomeActivity extends BaseActivity {

    TextView tv_club_home_title,tv_club_home_desc;
    CirclePageIndicator indicator_prime;
    SessionManager sessionManager;
    /**
     * Shared between the request and its callback. It is created when a request starts, then
     * dismissed and set to null when the response arrives, so at most one dialog is referenced at
     * a time.
     */
    ProgressDialog progressDialog;
    Context context;
    ImageView iv_backPress,iv_cd_tc_arrow;
    LinearLayout ll_call_us,ll_cd_tc_text;
    CrownitTextView tv_call_us,tv_cd_tc_head,tv_cd_tc_text;
    RelativeLayout rl_cd_texthead_tc;
    /**
     * Read and flipped both by callUsCard and by the header click listener it installs, so the
     * arrow direction and the expand or collapse choice always come from this one value.
     */
    private boolean mflagtnc = true;
    NestedScrollView ns_cph_scroll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crownit_prime_home);
        context = CrownitPrimeHomeActivity.this;
        sessionManager = SessionManager.getInstance(context);
        tv_club_home_desc = findViewById(R.id.tv_club_home_desc);
        tv_club_home_title = findViewById(R.id.tv_club_home_title);

        iv_backPress = (ImageView)findViewById(R.id.iv_backpress);
        iv_backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Sends an analytics event once per creation, while the dashboard data is fetched again on
        // every resume.
        LocalyticsHelper.postCrownirPrimeHome(context);

    }


    @Override
    public void onResume() {
        super.onResume();

        // Loading here rather than in onCreate refreshes the dashboard each time the user comes
        // back to this screen, for example after returning from the dialer or from the reward
        // history link.
        getClubDashBoardData();

    }


    /**
     * Runs with the raw response body, or null when the request produced none. Every failure path
     * ends in the same connectivity dialog. A response code other than 1 dismisses the progress
     * dialog and changes nothing else.
     */
    NetworkInterface callBackClubHomeData = new NetworkInterface() {
        @Override
        public void callback(final String response) {

            // The dialog is dismissed before any parsing, so it closes on both success and error.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (response == null) {
                 CommonFunctions.showSomethingWentWrongDialog(context, "Internet connectivity error. Please try again.", true);
                 return;
            }

            try {

                // A malformed body makes Gson throw; the catch below turns that into the error
                // dialog. The same catch also covers any exception raised inside the setUp methods
                // called from this block.
                ApiClubDataModel.ClubHomeData mData = new Gson().fromJson(response, ApiClubDataModel.ClubHomeData.class);

                if (mData.getResponseCode() == 1) {

                    // Without club details no section can be drawn, so this is treated the same as
                    // a failed request.
                    if(mData.getClubDetails() == null){

                        CommonFunctions.showSomethingWentWrongDialog(context, "Internet connectivity error. Please try again.", true);

                        return;
                    }

                    if(mData.getClubDetails().getTitle() != null && !mData.getClubDetails().getTitle().trim().isEmpty()){
                        tv_club_home_title.setText(mData.getClubDetails().getTitle());
                    }

                    if(mData.getClubDetails().getDescription() != null && !mData.getClubDetails().getDescription().trim().isEmpty()){
                        tv_club_home_desc.setText(mData.getClubDetails().getDescription());
                    }

                    // The how-it-works card is shown only when its show flag is exactly 1 and it
                    // has at least one step. When these checks fail, the card keeps whatever
                    // visibility it already has.
                    if(mData.getClubDetails().getHowItworks() != null && mData.getClubDetails().getHowItworks().getShow()==1
                            && mData.getClubDetails().getHowItworks().getSteps() != null
                            && mData.getClubDetails().getHowItworks().getSteps().size() > 0) {
                        setUpNotEligibilityCard(mData.getClubDetails().getHowItworks());
                    }

                    // member level
                    if(mData.getClubDetails().getMemberClubs() != null
                            && mData.getClubDetails().getMemberClubs().getShow()==1){
                        // The date and days-left texts come from the club details rather than from
                        // the member block. setUpEligibilityCard hides the countdown row when
                        // either of them is null.
                        setUpEligibilityCard(mData.getClubDetails().getMemberClubs(),mData.getClubDetails().getDateText(),mData.getClubDetails().getDaysLeftText());
                    }

                    // offer Tile
                    if(mData.getClubDetails().getEligibleClubs()!=null
                            && mData.getClubDetails().getEligibleClubs().getShow()==1
                            && mData.getClubDetails().getEligibleClubs().getClubs() != null
                            && mData.getClubDetails().getEligibleClubs().getClubs().size() >0){
                        // Unlike the other cards, this one is explicitly hidden when its data
                        // fails the check. That way, a later resume whose response has no eligible
                        // clubs removes a list shown earlier.
                        findViewById(R.id.ll_clubs_card_parent).setVisibility(View.VISIBLE);
                        setUpClubsCard(mData.getClubDetails().getEligibleClubs());
                    } else{
                        findViewById(R.id.ll_clubs_card_parent).setVisibility(View.GONE);
                    }

                    // The rewards card decides its own visibility from its show flag inside
                    // setUpRewardsCard, so only null is filtered here.
                    if(mData.getClubDetails().getRewardsCard()!=null) {
                        setUpRewardsCard(mData.getClubDetails().getRewardsCard());
                    }

                    if(mData.getClubDetails().getSupportCard() != null){
                        callUsCard(mData.getClubDetails().getSupportCard());
                    }


                }
            } catch(Exception e) {
                // Parse errors and exceptions from the card setup end up here. They are logged
                // through the crash helper after the dialog is shown.
                CommonFunctions.showSomethingWentWrongDialog(context, "Internet connectivity error. Please try again.", true);
                CrashlyticsHelper.logExcption(e);
                e.printStackTrace();
            }
        }
    };

    private void getClubDashBoardData() {

        // 2-club home data
        if (!ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // With no connection no request is made and no progress dialog is created, so the
            // callback never runs for this resume.
            CommonFunctions.showSomethingWentWrongDialog(context, "Internet connectivity error. Please try again.", true);
        } else {
            // Clears a dialog left from an earlier resume whose response has not yet come back, so
            // two spinners never stack.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Indeterminate and not cancelable: the user cannot dismiss it, and only the callback
            // closes it.
            progressDialog = ProgressDialog.show(context, null, "Please wait...", true, false);
            // The result is delivered asynchronously to callBackClubHomeData; nothing after this
            // line waits for it.
            new ClubApis(null, new GetHeadersHelper(context).getApiHeaders()).execute(ClubApis.CLUB_HOME_DATA, callBackClubHomeData);
        }
    }
    
    /**
     * Fills the eligible clubs pager and its dot indicator. The caller has already checked that
     * the club list is non-null and non-empty.
     */
    private void setUpClubsCard(final EligibleClubsModel data){

        findViewById(R.id.ll_clubs_card_parent).setVisibility(View.VISIBLE);
        final HeightViewPager clubs_pager = findViewById(R.id.clubs_pager);
        TextView tv_apply_club_title = findViewById(R.id.tv_apply_club_title);
        tv_apply_club_title.setText(""+data.getTitle());
        CommonFunctions.TextFontChangeHelper(context,"GOTHIC.TTF", tv_apply_club_title,2);

        indicator_prime = findViewById(R.id.indicator_prime);
        clubs_pager.setAdapter(new ClubsAdapter(context,data.getClubs()));
        // Keeps every page alive, so that swiping does not rebuild club pages. With 3 clubs the
        // limit is 2; with 1 club it is 0, which ViewPager raises to its minimum of 1.
        clubs_pager.setOffscreenPageLimit(data.getClubs().size()-1);
        // The indicator must be bound after the adapter is set, because it reads the page count
        // from the pager's adapter.
        indicator_prime.setViewPager(clubs_pager);
        indicator_prime.setSnap(false);
        indicator_prime.setPageColor(Color.parseColor("#ffffff"));
        indicator_prime.setFillColor(Color.parseColor("#ffdc6c"));
        indicator_prime.setCurrentItem(0);
        clubs_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The pager's height follows the selected page, so each selection re-measures
                    // that page. A failure there is only printed, so the swipe itself still
                    // completes.
                    clubs_pager.reMeasureCurrentPage(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows the member card and fills its parts one by one. Text views for badge, title and
     * description are made visible only when their text is non-blank; otherwise they keep their
     * layout visibility.
     */
    private void setUpEligibilityCard(final MembersCardModel data,String date,String daysLeft){

        findViewById(R.id.rl_memberClubCardParent).setVisibility(View.VISIBLE);
        // The helper is constructed only for its effect of loading the stored profile id's picture
        // into the user image view at 200 by 200. The reference is not kept.
        FacebookProfilePicHelper mFacebookPic = new FacebookProfilePicHelper(context, sessionManager.getFbId(), 200, 200, (ImageView) findViewById(R.id.iv_prime_user_dp), 1);
        TextView tv_mc_blue_title= findViewById(R.id.tv_mc_blue_title);
        TextView tv_mc_desc= findViewById(R.id.tv_mc_desc);
        TextView tv_prime_user_title= findViewById(R.id.tv_prime_user_title);
        RelativeLayout rl_days_left= findViewById(R.id.rl_days_left);
        CrownitTextView tv_cd_month= findViewById(R.id.tv_cd_month);
        CrownitTextView tv_cd_days_left= findViewById(R.id.tv_cd_days_left);

        // The countdown row needs both values. If either one is null, the whole row is hidden
        // rather than half filled.
        if(date == null || daysLeft == null){
            rl_days_left.setVisibility(View.GONE);
        } else{
            rl_days_left.setVisibility(View.VISIBLE);
            tv_cd_month.setText(""+date);
            tv_cd_days_left.setText(""+daysLeft);
            CommonFunctions.TextFontChangeHelper(context,"GOTHIC.TTF", tv_cd_month,2);
            CommonFunctions.TextFontChangeHelper(context,"GOTHIC.TTF", tv_cd_days_left,1);
        }

        if(data.getBadgeText() != null && !data.getBadgeText().trim().isEmpty()){
            tv_prime_user_title.setVisibility(View.VISIBLE);
            tv_prime_user_title.setText(data.getBadgeText());
        } 

        if(data.getTitle() != null && !data.getTitle().trim().isEmpty()){
            tv_mc_blue_title.setVisibility(View.VISIBLE);
            tv_mc_blue_title.setText(data.getTitle());
            CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf", tv_mc_blue_title,1);

        } 

        if(data.getDescription()!=null && !data.getDescription().trim().isEmpty()){
            tv_mc_desc.setVisibility(View.VISIBLE);
            tv_mc_desc.setText(data.getDescription());
            CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf", tv_mc_desc,1);

        }

        // The club progress list appears only when the member has at least one club. Its title
        // comes from getClubTitle, not from the card title used above.
        if(data.getClubs()!=null && data.getClubs().size()>0){
            findViewById(R.id.ll_club_list).setVisibility(View.VISIBLE);
            RecyclerView rv_activities_list = findViewById(R.id.rv_activities_list);
            rv_activities_list.setLayoutManager(new LinearLayoutManager(context));

            TextView tv_your_club_txt = findViewById(R.id.tv_your_club_txt);
            tv_your_club_txt.setText(""+data.getClubTitle());
            CommonFunctions.TextFontChangeHelper(context,"GOTHIC.TTF", tv_your_club_txt,2);

            ClubsProgressAdapter mClubsProgressAdapter = new ClubsProgressAdapter(context,data.getClubs());
            rv_activities_list.setAdapter(mClubsProgressAdapter);
        }
    }

    /**
     * Shows the how-it-works card with its steps in a grid. The caller guarantees a non-null,
     * non-empty step list, so the size switch below always has a value.
     */
    private void setUpNotEligibilityCard(final HowItWorksModel data) {

        findViewById(R.id.cv_not_eligible).setVisibility(View.VISIBLE);
        TextView tv_prime_desc=findViewById(R.id.tv_prime_desc1);
        TextView tv_hiw_title=findViewById(R.id.tv_hiw_title);
        RecyclerView rvSteps = findViewById(R.id.rv_hiw_steps);
        TextView tv_hiw_infoText=findViewById(R.id.tv_hiw_infoText);
        GridLayoutManager mlayoutmanager;

        CommonFunctions.TextFontChangeHelper(context,"Muli-Bold.ttf", tv_hiw_title,2);
        // column count depends on the number of steps
        switch (data.getSteps().size()) {
            // One to three steps get one column per step, so they sit in a single row. Four steps,
            // or any larger count, get two columns; for example, 5 steps fill 3 rows of 2.
            case 1:
                mlayoutmanager = new GridLayoutManager(context, 1);
                break;
            case 2:
                mlayoutmanager = new GridLayoutManager(context, 2);
                break;
            case 3:
                mlayoutmanager = new GridLayoutManager(context, 3);
                break;
            case 4:
                mlayoutmanager = new GridLayoutManager(context, 2);
                break;
            default:
                mlayoutmanager = new GridLayoutManager(context, 2);
                break;
        }
        mlayoutmanager.setOrientation(GridLayoutManager.VERTICAL);
        mlayoutmanager.supportsPredictiveItemAnimations();
        mlayoutmanager.setSmoothScrollbarEnabled(false);

        rvSteps.setLayoutManager(mlayoutmanager);
        // The adapter is built in its how-it-works mode, with the step list as its data and null
        // for its second argument.
        ClubRewardsAdapter adapter = new ClubRewardsAdapter(context, null, ClubRewardsAdapter.TYPE_HOW_IT_WORKS, data.getSteps());
        rvSteps.setAdapter(adapter);

        // The title font is set earlier, so the layout's default title keeps that font when no
        // how-it-works text is sent.
        if(data.getHowItWorkText()!= null && !data.getHowItWorkText().trim().isEmpty()){
            tv_hiw_title.setText(data.getHowItWorkText());
        } 

        if(data.getTitle() != null && !data.getTitle().trim().isEmpty()){
            tv_prime_desc.setVisibility(View.VISIBLE);
            CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf", tv_prime_desc,1);
            tv_prime_desc.setText(data.getTitle());
        }

        if(data.getInfoText()!=null && !data.getInfoText().trim().isEmpty()){
            tv_hiw_infoText.setVisibility(View.VISIBLE);
            CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf", tv_hiw_infoText,1);
            tv_hiw_infoText.setText((data.getInfoText()));
        }

    }

    /**
     * Shows or hides the reward history row and its title, depending on whether the show flag is
     * exactly 1.
     */
    private void setUpRewardsCard(final ClubDetails.TableRewards data) {

        RelativeLayout rl_reward_history = findViewById(R.id.rl_reward_history);
        TextView tv_reward_btn = findViewById(R.id.tv_reward_btn);
        TextView tv_reward_desc = findViewById(R.id.tv_reward_desc);
        TextView tv_reward_title = findViewById(R.id.tv_reward_title);

        if (data.getShow() == 1) {
            try {
                CommonFunctions.TextFontChangeHelper(context,"GOTHIC.TTF", tv_reward_title,2);
                CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf", tv_reward_desc,1);
                CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf", tv_reward_btn,1);
                tv_reward_btn.setText(""+data.getBtnText());
                tv_reward_desc.setText(""+data.getDescription());
                tv_reward_title.setText(""+data.getTitle());
                // The deep link is read from data when the row is tapped. Each rebuild on resume
                // replaces the listener with one bound to the latest response.
                rl_reward_history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new PromoClickHelper(context,data.getDeepLink(),"Crownit Prime",false);
                    }
                });
                // The row is made visible only after its text and listener are set. If any earlier
                // step throws, the row keeps its previous visibility and the exception is only
                // printed.
                rl_reward_history.setVisibility(View.VISIBLE);
                tv_reward_title.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rl_reward_history.setVisibility(View.GONE);
            tv_reward_title.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the support card, which is a call button plus an optional collapsible info block. The
     * views are stored in fields because the click listeners and the animation helpers use them
     * after this method returns.
     */
    public void callUsCard(final ClubDetails.TableSupportCard supportData){

        ll_call_us = (LinearLayout)findViewById(R.id.ll_call_us);
        ll_cd_tc_text = (LinearLayout)findViewById(R.id.ll_cd_tc_text);
        tv_call_us = (CrownitTextView)findViewById(R.id.tv_call_us);
        tv_cd_tc_head = (CrownitTextView)findViewById(R.id.tv_cd_tc_head);
        tv_cd_tc_text = (CrownitTextView)findViewById(R.id.tv_cd_tc_text);
        rl_cd_texthead_tc = (RelativeLayout)findViewById(R.id.rl_cd_texthead_tc);
        iv_cd_tc_arrow = (ImageView)findViewById(R.id.iv_cd_tc_arrow);
        ns_cph_scroll =(NestedScrollView)findViewById(R.id.ns_cph_scroll);

        CommonFunctions.TextFontChangeHelper(context,"GOTHIC.TTF", tv_call_us,2);
        CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf", tv_cd_tc_head,2);
        CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf", tv_cd_tc_text,1);

        if (supportData != null) {

            // Without a non-empty title the call button gets neither text nor a click listener, so
            // tapping it does nothing.
            if(supportData.getTitle() != null && !supportData.getTitle().equalsIgnoreCase("")){
                tv_call_us.setText(""+supportData.getTitle());
                tv_call_us.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call. A missing phone number throws inside this try, and
                            // the tap is then ignored.
                            String TelNo = "tel:" + (supportData.getPhoneNo().trim());
                            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(TelNo));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });
            }

            // Only the first extra info entry is shown. Any later entries in the list are not
            // displayed.
            if(supportData.getExtraInfo() != null && supportData.getExtraInfo().size() > 0) {
                // The block starts collapsed with no leftover arrow rotation, so a rebuild on
                // resume does not inherit the state from before.
                ll_cd_tc_text.setVisibility(View.GONE);
                mflagtnc = true;
                iv_cd_tc_arrow.clearAnimation();
                tv_cd_tc_head.setText("" + supportData.getExtraInfo().get(0).getTitle());
                // The value is rendered as HTML, so markup sent by the server shows as styled
                // text.
                tv_cd_tc_text.setText(new HtmlSpanner().fromHtml(supportData.getExtraInfo().get(0).getValue()));

                // Mode "1" opens the block right away. The arrow turns from 0 to 180 degrees, the
                // same as a user tap on a collapsed block. A null mode throws here, and the
                // exception reaches the callback's error dialog.
                if (supportData.getExtraInfo().get(0).getMode().equalsIgnoreCase("1")) {
                    // mflagtnc true means collapsed. It is reset to collapsed above whenever the
                    // card is rebuilt on a later resume.
                    rotateArrow(iv_cd_tc_arrow, !mflagtnc);
                    expandText(ll_cd_tc_text);
                    mflagtnc = false;
                }

                rl_cd_texthead_tc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The arrow is rotated before the flag flips, so it uses the state being
                        // left. When collapsed (true), it turns 0 to 180 while opening; when
                        // expanded, it turns back 180 to 0 while closing.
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

            }else{
                rl_cd_texthead_tc.setVisibility(View.GONE);
            }

            ll_call_us.setVisibility(View.VISIBLE);
        }else{

            ll_call_us.setVisibility(View.GONE);
        }

    }

    /**
     * Shrinks a view from its current measured height to zero, then hides it. Its layout height is
     * left at the last animated value, and expandText overwrites it on the next expand.
     */
    public static void collapseText(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        Animation anim = new Animation()
        {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view becomes GONE instead of being set to height 0, so it
                // takes no space in the layout afterwards.
                if (interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse takes 8 ms per dp of height
        anim.setDuration((int)(initialHeight * 8 / v.getContext().getResources().getDisplayMetrics().density));
        // The duration is computed with integer pixels divided by the float density. For example,
        // 300 px at density 2 is 150 dp, which gives 1200 ms; a view that was never measured has
        // height 0 and collapses instantly.
        v.startAnimation(anim);
    }

    /**
     * Grows a view from almost zero to its natural height. That height is found by measuring at
     * the parent's exact width with unbounded height, so the parent must already be laid out.
     */
    public void expandText(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Starting at 1 px and then making the view visible lets the first frames grow it from
        // almost nothing instead of flashing it at full size.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);

        Animation a = new Animation()
        {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {

                if (interpolatedTime == 1){
                    // The final frame switches to WRAP_CONTENT rather than keeping the fixed pixel
                    // height, so the block can still resize if its text changes later.
                    v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }else{
                    v.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
                }
                v.requestLayout();
            }

            @Override
            public boolean hasEnded() {
                return super.hasEnded();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion takes 10 ms per dp of height
        a.setDuration((int)(targetHeight * 10 / v.getContext().getResources().getDisplayMetrics().density));
        // At 10 ms per dp, 300 px at density 2 expands over 1500 ms, a little slower than the 1200
        // ms the same view takes to collapse.
        v.startAnimation(a);
    }

    /**
     * Turns the arrow about its own center over 300 ms. True runs from 180 to 0 degrees, while
     * false or null runs from 0 to 180.
     */
    private void rotateArrow(ImageView view, Boolean down){
        RotateAnimation rotate;
        if (down!= null && down) {
            rotate = new RotateAnimation(180, 0, Animation.ABSOLUTE,view.getWidth()/2, Animation.ABSOLUTE, view.getHeight()/2);
        }else{
            rotate = new RotateAnimation(0, 180, Animation.ABSOLUTE, view.getWidth()/2, Animation.ABSOLUTE, view.getHeight()/2);
        }
        rotate.setDuration(300);
        // Fill-after keeps the arrow at its end angle once the animation finishes. Without it, the
        // arrow would snap back to the drawable's own orientation.
        rotate.setFillAfter(true);
        rotate.setRepeatCount(0);
        view.startAnimation(rotate);
    }

    @Override
    public void onBackPressed() {

        // When this activity is the root of its task, finishing it would leave nothing beneath. In
        // that case the home screen is opened first, with a flag asking it to refresh. The toolbar
        // back arrow takes this same path.
        if(isTaskRoot()){
            StaticData.isHomeRefresh = true;
            new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
            finish();
        }else{
            finish();
        }
    }
}
