package com.syberia.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syberia.adapters.ExpandableGridViewSurveyTextOptionsAdapter;
import com.syberia.apis.UserApis;
import com.syberia.crownit.GameArenaActivity;
import com.syberia.crownit.LevelUpActivity;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseModel;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.ExpandableHeightGridView;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SurveyApiHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiGameArenaHome;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.ApiSurveyModel;
import com.syberia.models.ApiSurveyQues;
import com.syberia.models.ApiUserModel;
import com.syberia.models.TableLoginData;
import com.syberia.models.TableUsers;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticApiTags;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The explore page, first page of the home pager. It fetches the settings (ExploreFragmentHelper),
 * which also give the order and visibility of the home cards, then lays out its cards in that
 * order: a login card for guests or the user's card with crowns and level, the home promotions
 * banner, the game arena card, a survey card answered in place and the express check-in button.
 * A placeholder shows until the first card has its data.
 */
public class ExploreFragmentRewamp extends Fragment {

    /**
     * How long the cached user card (current user response) stays fresh, in milliseconds.
     */
    private static final long USER_CARD_CACHE_TIME = 15L * 60L * 1000L;

    private Context context;
    private SessionManager sessionManager;
    private Gson gson = new Gson();
    private ExploreFragmentHelper exploreFragmentHelper;

    private LinearLayout ll_home_placeHolder, ll_main_explore_container;
    private RelativeLayout rl_explore_dots;
    /**
     * Set when the placeholder's fade-out begins, so it is started only once.
     */
    private boolean placeHolderAnimationStarted = false;

    /**
     * The home promotions card (card_survey_banner); ExploreFragmentHelper hides it when the
     * cached promotions can't be read.
     */
    View homePromotionMainView;
    private AutoLoopLayout mAutoLoopLayout;
    private LinearLayout ll_promo_reff;
    private RelativeLayout rl_promo_banner_pHolder;

    private LinearLayout ll_login_card;
    private CrownitTextView tv_login_card_text, tv_login_card_btn;

    private RelativeLayout rl_user_card;
    private ImageView iv_user_card_pic;
    private CrownitTextView tv_user_card_name, tv_user_card_crowns, tv_user_card_e2r, tv_user_card_level, tv_user_card_progress;
    private ProgressBar pb_user_card_progress;

    private RelativeLayout rl_arena_card, rl_arena_content;
    private ImageView iv_arena_image;
    private CrownitTextView tv_arena_title, tv_arena_text, tv_arena_days;

    private LinearLayout card_survey_feature_parent, ll_survey_main;
    private TextView tv_survey_question, tv_survey_submit, tv_survey_submit_mid, tv_thanks;
    private TextView tv_seekbar_value, tv_seekbar_min, tv_seekbar_max;
    private ExpandableHeightGridView EHGridview;
    private RelativeLayout rl_seekbar_parent, rl_editText_parent;
    private SeekBar seekbar_survey;
    private EditText editText_survey;
    private ProgressBar submit_progress_survey;

    private CrownitTextView tv_crownit_button;

    /**
     * The survey shown in the survey card: its id comes from the survey promotion, the question
     * from the questions call. The choice lists are the ones the options adapter reported last.
     */
    private String surveyId = "";
    private ApiSurveyQues surveyQues = null;
    private String surveyCardShowingQuesId = "";
    private boolean isSurveySubmitEnabled = true;
    private List<ApiSurveyQues.TableChoice> surveySelectedOptionsIdList = new ArrayList<>();
    private List<ApiSurveyQues.TableChoice> surveyUnselecedList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_rewamp, container, false);
        context = getActivity();
        sessionManager = SessionManager.getInstance(context);
        exploreFragmentHelper = new ExploreFragmentHelper(context, this);
        setUpViews(view, inflater);

        // Online, the settings come first and their callback calls checkGuestUser, which fills the
        // cards. Offline there is no callback, so the cards are filled from the cache right away;
        // so are they when the pager rebuilds the page, as the settings are stored already.
        if (savedInstanceState == null && ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            exploreFragmentHelper.getSettingsAPI(ll_main_explore_container, rl_explore_dots, context, exploreFragmentHelper.getAppVersionCode());
        } else {
            checkGuestUser();
        }
        return view;
    }

    private void setUpViews(View view, LayoutInflater inflater) {
        ll_home_placeHolder = (LinearLayout) view.findViewById(R.id.ll_home_placeHolder);
        ll_main_explore_container = (LinearLayout) view.findViewById(R.id.ll_main_explore_container);
        rl_explore_dots = (RelativeLayout) view.findViewById(R.id.rl_explore_dots);

        ll_login_card = (LinearLayout) view.findViewById(R.id.ll_login_card);
        tv_login_card_text = (CrownitTextView) view.findViewById(R.id.tv_login_card_text);
        tv_login_card_btn = (CrownitTextView) view.findViewById(R.id.tv_login_card_btn);

        rl_user_card = (RelativeLayout) view.findViewById(R.id.rl_user_card);
        iv_user_card_pic = (ImageView) view.findViewById(R.id.iv_user_card_pic);
        tv_user_card_name = (CrownitTextView) view.findViewById(R.id.tv_user_card_name);
        tv_user_card_crowns = (CrownitTextView) view.findViewById(R.id.tv_user_card_crowns);
        tv_user_card_e2r = (CrownitTextView) view.findViewById(R.id.tv_user_card_e2r);
        tv_user_card_level = (CrownitTextView) view.findViewById(R.id.tv_user_card_level);
        tv_user_card_progress = (CrownitTextView) view.findViewById(R.id.tv_user_card_progress);
        pb_user_card_progress = (ProgressBar) view.findViewById(R.id.pb_user_card_progress);

        rl_arena_card = (RelativeLayout) view.findViewById(R.id.rl_arena_card);
        rl_arena_content = (RelativeLayout) view.findViewById(R.id.rl_arena_content);
        iv_arena_image = (ImageView) view.findViewById(R.id.iv_arena_image);
        tv_arena_title = (CrownitTextView) view.findViewById(R.id.tv_arena_title);
        tv_arena_text = (CrownitTextView) view.findViewById(R.id.tv_arena_text);
        tv_arena_days = (CrownitTextView) view.findViewById(R.id.tv_arena_days);

        card_survey_feature_parent = (LinearLayout) view.findViewById(R.id.card_survey_feature_parent);
        ll_survey_main = (LinearLayout) view.findViewById(R.id.ll_survey_main);
        tv_survey_question = (TextView) view.findViewById(R.id.tv_survey_question);
        EHGridview = (ExpandableHeightGridView) view.findViewById(R.id.EHGridview);
        EHGridview.setExpanded(true);
        rl_seekbar_parent = (RelativeLayout) view.findViewById(R.id.rl_seekbar_parent);
        seekbar_survey = (SeekBar) view.findViewById(R.id.seekbar_survey);
        tv_seekbar_value = (TextView) view.findViewById(R.id.tv_seekbar_value);
        tv_seekbar_min = (TextView) view.findViewById(R.id.tv_seekbar_min);
        tv_seekbar_max = (TextView) view.findViewById(R.id.tv_seekbar_max);
        rl_editText_parent = (RelativeLayout) view.findViewById(R.id.rl_editText_parent);
        editText_survey = (EditText) view.findViewById(R.id.editText_survey);
        tv_survey_submit_mid = (TextView) view.findViewById(R.id.tv_survey_submit_mid);
        tv_survey_submit = (TextView) view.findViewById(R.id.tv_survey_submit);
        submit_progress_survey = (ProgressBar) view.findViewById(R.id.submit_progress_survey);
        tv_thanks = (TextView) view.findViewById(R.id.tv_thanks);
        setUpSurveyTextWatcher();

        tv_crownit_button = (CrownitTextView) view.findViewById(R.id.tv_crownit_button);
        tv_crownit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exploreFragmentHelper.scaleOutAnimation(tv_crownit_button);
                exploreFragmentHelper.callCameraCheck(tv_crownit_button);
            }
        });

        // The promotions card goes into the card container; it stays hidden until promotions
        // arrive.
        homePromotionMainView = inflater.inflate(R.layout.card_survey_banner, null);
        mAutoLoopLayout = (AutoLoopLayout) homePromotionMainView.findViewById(R.id.custom_slider);
        ll_promo_reff = (LinearLayout) homePromotionMainView.findViewById(R.id.ll_promo_reff);
        rl_promo_banner_pHolder = (RelativeLayout) homePromotionMainView.findViewById(R.id.rl_promo_banner_pHolder);
        CommonFunctions.buildPromotionUI(ll_main_explore_container, getActivity(), homePromotionMainView, mAutoLoopLayout, ll_promo_reff, rl_promo_banner_pHolder);
    }

    /**
     * Back on this page, the user card shows the balances the app keeps (StaticData), which the
     * screens that spend or win crowns (a redemption, a game's ticket) change without a refetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (rl_user_card != null && rl_user_card.getVisibility() == View.VISIBLE) {
            tv_user_card_crowns.setText(StaticData.totalCrown + " Crowns");
            tv_user_card_e2r.setText("Eligible to redeem: " + Float.valueOf(StaticData.eligibleToRedeem).toString().replaceAll("\\.?0*$", ""));
        }
    }

    /**
     * Called once the settings are in (or failed, or the device is offline). Lays out the cards,
     * shows the login card to a guest and the user card to a registered user, and starts the
     * requests that fill the other cards.
     */
    public void checkGuestUser() {
        if (getActivity() == null || ll_main_explore_container == null) {
            return;
        }
        arrangeCards();
        if (UserAccountTypeHelper.getInstance().isUserRegistered(sessionManager)) {
            ll_login_card.setVisibility(View.GONE);
            exploreFragmentHelper.getUsersData();
        } else {
            rl_user_card.setVisibility(View.GONE);
            setUpLoginCard();
            hidePlaceHolder();
        }
        exploreFragmentHelper.getHomePromotions();
        exploreFragmentHelper.getArenaCardData(rl_arena_card, rl_arena_content);
        new SurveyApiHelper(context, 3, null, this).makeCalltoGetSurvey("survey_home", "");
        // The express check-in button shows only while the settings hold a fast check-in card.
        tv_crownit_button.setVisibility(sessionManager.getFastCheckInCardData() != null ? View.VISIBLE : View.GONE);
        // Offline, the cards show what the cache holds and nothing more is coming.
        if (!ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            hidePlaceHolder();
        }
    }

    /**
     * Puts the cards into the container in the order of the home card priorities from the
     * settings, lowest priority value first. A card the server marks not visible is left out, and
     * cards it does not list follow in their default order.
     */
    private void arrangeCards() {
        Map<String, View> cards = new LinkedHashMap<>();
        cards.put("loginCard", ll_login_card);
        cards.put("userCard", rl_user_card);
        cards.put("promotionBanner", homePromotionMainView);
        cards.put("arenaCard", rl_arena_card);
        cards.put("newSurveyCard", card_survey_feature_parent);
        cards.put("fastCheckinCard", tv_crownit_button);

        List<View> ordered = new ArrayList<>();
        List<ApiListingModel.GetLoadTips.HomePriority> ordering = sessionManager.getHomeOrderingData();
        if (ordering != null) {
            List<ApiListingModel.GetLoadTips.HomePriority> sorted = new ArrayList<>(ordering);
            Collections.sort(sorted, new Comparator<ApiListingModel.GetLoadTips.HomePriority>() {
                @Override
                public int compare(ApiListingModel.GetLoadTips.HomePriority first, ApiListingModel.GetLoadTips.HomePriority second) {
                    return Integer.compare(first.getPriority(), second.getPriority());
                }
            });
            for (ApiListingModel.GetLoadTips.HomePriority priority : sorted) {
                View card = cards.remove(priority.getKey());
                if (card != null && priority.getVisible() == 1) {
                    ordered.add(card);
                }
            }
        }
        ordered.addAll(cards.values());

        ll_main_explore_container.removeAllViews();
        for (View card : ordered) {
            if (card.getParent() != null) {
                ((ViewGroup) card.getParent()).removeView(card);
            }
            ll_main_explore_container.addView(card);
        }
        rl_explore_dots.setVisibility(View.VISIBLE);
    }

    /**
     * Texts of the login card come from the settings' login data; the button opens registration.
     */
    private void setUpLoginCard() {
        ll_login_card.setVisibility(View.VISIBLE);
        try {
            TableLoginData tableLoginData = gson.fromJson(sessionManager.getGuestDialogText(), TableLoginData.class);
            if (tableLoginData.getLoginCard() != null) {
                tv_login_card_text.setText("" + tableLoginData.getLoginCard().getTitle());
                if (tableLoginData.getLoginCard().getButtonText() != null) {
                    tv_login_card_btn.setText(tableLoginData.getLoginCard().getButtonText());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_login_card_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent login = new Intent(context, NewRegistartionDialogActivity.class);
                login.putExtra("From", 1);
                login.putExtra("data", "0");
                startActivity(login);
            }
        });
    }

    /**
     * Fades the placeholder out once the first card has its data.
     */
    private void hidePlaceHolder() {
        if (placeHolderAnimationStarted || ll_home_placeHolder.getVisibility() != View.VISIBLE) {
            return;
        }
        final View placeHolder = ll_home_placeHolder;
        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out_anim);
        // Hides the placeholder once its animation finishes and tells the fragment when that
        // animation has begun.
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                placeHolder.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // The flag is set at start, not at end, so it already reads true while the
                // animation is running.
                placeHolderAnimationStarted = true;
            }
        });
        placeHolderAnimationStarted = true;
        placeHolder.startAnimation(fadeOut);
    }

    /**
     * Home promotions: a code-1 response is cached and shown; anything else hides the banner.
     */
    NetworkInterface callBackHomePromotions = new NetworkInterface() {
        @Override
        public void callback(String response) {
            if (getActivity() == null) {
                return;
            }
            if (response != null && !response.equals("null")) {
                try {
                    ApiPromotionModel.HomePromotions homePromotions = gson.fromJson(response, ApiPromotionModel.HomePromotions.class);
                    if (homePromotions.getResponseCode() == 1) {
                        new CommonFunctions().deleteAndInsertEntryInCache(context, "HOME_PRMT", "N/A", "Home Promotions", response, StaticApiTags.HOME_PROMOTION_TIME);
                        setUpHomePromotionalBanner(response);
                    } else {
                        homePromotionMainView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    homePromotionMainView.setVisibility(View.GONE);
                    CrashlyticsHelper.logExcption(e);
                }
            } else {
                homePromotionMainView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Shows the promotions slider when the response holds promotions; code 0 or an empty list
     * hides the card.
     */
    public void setUpHomePromotionalBanner(String response) {
        try {
            ll_promo_reff.setVisibility(View.VISIBLE);
            rl_promo_banner_pHolder.setVisibility(View.GONE);
            ApiPromotionModel.HomePromotions homePromotions = gson.fromJson(response, ApiPromotionModel.HomePromotions.class);
            if (homePromotions.getResponseCode() == 1 && homePromotions.getPromotions().size() > 0) {
                homePromotionMainView.setVisibility(View.VISIBLE);
                mAutoLoopLayout.setVisibility(View.VISIBLE);
                mAutoLoopLayout.setBannerType(1);
                CommonFunctions.setPromotionalSlider(context, mAutoLoopLayout, homePromotions.getPromotions(), "Explore", 1, true);
                hidePlaceHolder();
            } else {
                homePromotionMainView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            homePromotionMainView.setVisibility(View.GONE);
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * The current user response: cached for the user card, then handed to the helper, which
     * stores the user's data and calls setDataCard.
     */
    NetworkInterface currentUserCallBack = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (getActivity() == null || result == null || result.equals("null")) {
                return;
            }
            try {
                ApiUserModel.CurrentUser user = gson.fromJson(result, ApiUserModel.CurrentUser.class);
                if (user.getSessionExpired() == 1) {
                    sessionManager.logoutUser();
                    return;
                }
                if (user.getResponseCode() == 1) {
                    new CommonFunctions().deleteAndInsertEntryInCache(context, "USER_CARD", "N/A", "User Card", result, USER_CARD_CACHE_TIME);
                }
                exploreFragmentHelper.setUpUserCard(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fills the user card from a current user response: name, picture, crowns and crowns that
     * can be redeemed. A tap opens the user's level and tasks.
     */
    public void setDataCard(String jsonValue) {
        try {
            ApiUserModel.CurrentUser user = gson.fromJson(jsonValue, ApiUserModel.CurrentUser.class);
            TableUsers details = user.getUserDetails();
            rl_user_card.setVisibility(View.VISIBLE);
            String name = details.getFbName() != null && !details.getFbName().isEmpty() ? details.getFbName() : details.getName();
            tv_user_card_name.setText("" + name);
            tv_user_card_crowns.setText(details.getTotalCrown() + " Crowns");
            // "120.0" shows as "120"; a fraction such as "2.5" is kept.
            tv_user_card_e2r.setText("Eligible to redeem: " + Float.valueOf(details.getCurrentE2r()).toString().replaceAll("\\.?0*$", ""));
            new FacebookProfilePicHelper(context, details.getFbId(), 200, 200, iv_user_card_pic, 0);
            rl_user_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, LevelUpActivity.class));
                }
            });
            hidePlaceHolder();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Profile progress for the user card: the cached response while it is fresh, otherwise a
     * request; offline, the cached response however old.
     */
    public void apiCallForUserProgress() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            DatabaseModel.ApiResponseModel map = new CommonFunctions().getcachedApiData(context, "PROFILE_PROGRESS", "N/A", true);
            if (map == null) {
                new UserApis(null, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.USER_PROGRESS, callBackUserProgress);
            } else {
                setUpProfileProgress(map.getValue());
            }
        } else {
            try {
                DatabaseModel.ApiResponseModel map = new CommonFunctions().getcachedApiData(context, "PROFILE_PROGRESS", "N/A", false);
                if (map != null) {
                    setUpProfileProgress(map.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    NetworkInterface callBackUserProgress = new NetworkInterface() {
        @Override
        public void callback(String response) {
            if (getActivity() == null || response == null) {
                return;
            }
            try {
                ApiUserModel.GetUserProfileState userProfileState = gson.fromJson(response, ApiUserModel.GetUserProfileState.class);
                if (userProfileState.getResponseCode() == 1) {
                    new CommonFunctions().deleteAndInsertEntryInCache(context, "PROFILE_PROGRESS", "N/A", "Profile Progress", response, StaticApiTags.PROFILE_PROGRESS_TIME);
                    setUpProfileProgress(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stores the progress in StaticData for the other screens and shows the level and progress on
     * the user card. Levels by total weight: below 20 Beginner, then Rookie, Expert, Pro and Champ
     * in steps of 20, and Crowner at 100.
     */
    private void setUpProfileProgress(String response) {
        try {
            ApiUserModel.GetUserProfileState userProfileState = gson.fromJson(response, ApiUserModel.GetUserProfileState.class);
            if (userProfileState.getResponseCode() != 1) {
                return;
            }
            TableUsers details = userProfileState.getUserDetails();
            sessionManager.setIS_5_CHECKINS(details.getIsCountedCheckinsDone() != 0);
            StaticData.taskProgress = details.getProfileProgress();
            StaticData.solidColor = details.getSolidColor();
            StaticData.fadedColor = details.getFadedColor();
            StaticData.taskCompleted = details.getNoOfCompletedTasks();
            StaticData.totalTask = details.getTotalTasks();
            StaticData.totalweight = details.getTotalWeight();
            StaticData.totalProgress = details.getProgress();

            pb_user_card_progress.setProgress(StaticData.totalProgress);
            tv_user_card_progress.setText(StaticData.totalProgress + "%");
            int weight = StaticData.totalweight;
            String level;
            if (weight < 20) {
                level = "Beginner";
            } else if (weight < 40) {
                level = "Rookie";
            } else if (weight < 60) {
                level = "Expert";
            } else if (weight < 80) {
                level = "Pro";
            } else if (weight < 100) {
                level = "Champ";
            } else {
                level = "Crowner";
            }
            tv_user_card_level.setText(level);
            if (StaticData.solidColor != null) {
                tv_user_card_level.setTextColor(Color.parseColor("#" + StaticData.solidColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The game arena card: title, text, picture and the days played out of the total. It opens
     * the game arena; without details the card is hidden.
     */
    NetworkInterface CallBackGameArena = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (getActivity() == null) {
                return;
            }
            try {
                ApiGameArenaHome arenaHome = gson.fromJson(result, ApiGameArenaHome.class);
                if (arenaHome == null || arenaHome.getResponseCode() != 1 || arenaHome.getDetails() == null) {
                    rl_arena_card.setVisibility(View.GONE);
                    return;
                }
                final ApiGameArenaHome.ArenaCardDetails details = arenaHome.getDetails();
                rl_arena_content.setVisibility(View.VISIBLE);
                tv_arena_title.setText("" + details.getTitle());
                tv_arena_text.setText(details.getText() != null ? details.getText() : "");
                // For example "3/7 days", followed by what was played today when there is any.
                String days = details.getDays() + "/" + details.getTotalDays() + " days";
                if (details.getPlayedToday() != null && !details.getPlayedToday().isEmpty()) {
                    days = days + " · " + details.getPlayedToday();
                }
                tv_arena_days.setText(days);
                if (details.getImage() != null && !details.getImage().isEmpty()) {
                    Picasso.with(context).load(details.getImage()).into(iv_arena_image);
                }
                rl_arena_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(context, "You need to Sign Up to view this section", sessionManager)) {
                            return;
                        }
                        startActivity(new Intent(context, GameArenaActivity.class));
                    }
                });
            } catch (Exception e) {
                rl_arena_card.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    };

    /**
     * Result of the home survey lookup of SurveyApiHelper. A promotion carries the survey id in
     * its button text, and the survey's next question is fetched; otherwise the card stays
     * hidden.
     */
    public void getSurveyPromtionResult(String response) {
        try {
            ApiPromotionModel.HomePromotions homePromotions = gson.fromJson(response, ApiPromotionModel.HomePromotions.class);
            if (homePromotions.getResponseCode() == 1 && homePromotions.getPromotions().size() > 0) {
                surveyId = homePromotions.getPromotions().get(0).getButtonText();
                exploreFragmentHelper.makeCalltogetQuestion(surveyId);
            } else {
                card_survey_feature_parent.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A question: code 1 fades the card and shows the question when the fade ends (which also
     * allows a new submit), code 2 means the survey is done and shows the thanks.
     */
    NetworkInterface callBackSurveyQues = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (getActivity() == null || result == null) {
                return;
            }
            try {
                surveyQues = gson.fromJson(result, ApiSurveyQues.class);
                switch (surveyQues.getResponseCode()) {
                    case 1:
                        card_survey_feature_parent.setVisibility(View.VISIBLE);
                        ll_survey_main.setVisibility(View.VISIBLE);
                        tv_thanks.setVisibility(View.GONE);
                        Animation aniFade = AnimationUtils.loadAnimation(context, R.anim.fade_out_anim);
                        aniFade.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                try {
                                    isSurveySubmitEnabled = true;
                                    showSurveyCard(surveyQues);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        ll_survey_main.startAnimation(aniFade);
                        break;
                    case 2:
                        showThankyouCard();
                        break;
                    default:
                        card_survey_feature_parent.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows one question. The miscellaneous type selects the input: 1 slider, 2 single choice, 3
     * multiple choice, 4 free text. Every type starts with submit disabled.
     */
    private void showSurveyCard(final ApiSurveyQues surveyQNA) {
        if (surveyQNA == null) {
            return;
        }
        tv_survey_question.setVisibility(View.VISIBLE);
        tv_survey_question.setText("" + surveyQNA.getEntity().getQuestion().getText());
        surveyCardShowingQuesId = surveyQNA.getEntity().getQuestion().getqId();
        int type = 0;
        try {
            type = Integer.parseInt(surveyQNA.getEntity().getQuestion().getMiscellaneous().getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        rl_seekbar_parent.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        EHGridview.setVisibility(type == 2 || type == 3 ? View.VISIBLE : View.GONE);
        rl_editText_parent.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        // Free text has its own submit beside the field.
        tv_survey_submit.setVisibility(type == 4 ? View.GONE : View.VISIBLE);
        updateOkayButton(false, new ArrayList<ApiSurveyQues.TableChoice>(), new ArrayList<ApiSurveyQues.TableChoice>());
        switch (type) {
            case 1:
                final ApiSurveyQues.TableMiscellaneous misc = surveyQNA.getEntity().getQuestion().getMiscellaneous();
                tv_seekbar_min.setText(Float.valueOf(misc.getMin()).toString().replaceAll("\\.?0*$", ""));
                tv_seekbar_max.setText(Float.valueOf(misc.getMax()).toString().replaceAll("\\.?0*$", ""));
                tv_seekbar_value.setText(Float.valueOf(misc.getMin()).toString().replaceAll("\\.?0*$", ""));
                // The slider moves in steps of the interval: max 10 and interval 2 give 5 steps.
                // The last slider question's listener is dropped first: the reset must not enable submit.
                seekbar_survey.setOnSeekBarChangeListener(null);
                seekbar_survey.setProgress(0);
                seekbar_survey.setMax(Math.round(Integer.parseInt(misc.getMax()) / Integer.parseInt(misc.getInterval())));
                seekbar_survey.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        updateOkayButton(true, new ArrayList<ApiSurveyQues.TableChoice>(), new ArrayList<ApiSurveyQues.TableChoice>());
                        // The value is min + interval * step, kept within max.
                        float value = Integer.parseInt(misc.getMin()) + Integer.parseInt(misc.getInterval()) * progress;
                        int maxLimit = Integer.parseInt(misc.getMax());
                        if (value > maxLimit) {
                            value = maxLimit;
                        }
                        tv_seekbar_value.setText(Float.valueOf(value).toString().replaceAll("\\.?0*$", ""));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                break;
            case 2:
            case 3:
                // The options adapter reports the choice lists back through updateOkayButton.
                EHGridview.setAdapter(new ExpandableGridViewSurveyTextOptionsAdapter(context, this,
                        surveyQNA.getEntity().getChoice(), false, type == 3, null, 0));
                break;
            case 4:
                editText_survey.setText("");
                try {
                    editText_survey.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(Integer.parseInt(surveyQNA.getEntity().getQuestion().getMiscellaneous().getMax()))});
                    if (surveyQNA.getEntity().getQuestion().getMiscellaneous().getHint() != null) {
                        editText_survey.setHint("" + surveyQNA.getEntity().getQuestion().getMiscellaneous().getHint());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The free-text submit is enabled once the text reaches the question's minimum length.
     */
    private void setUpSurveyTextWatcher() {
        setMidSubmitEnabled(false);
        editText_survey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int minLength = Integer.parseInt(surveyQues.getEntity().getQuestion().getMiscellaneous().getMin());
                    setMidSubmitEnabled(!s.toString().isEmpty() && s.toString().length() >= minLength);
                } catch (Exception e) {
                    setMidSubmitEnabled(false);
                }
            }
        });
    }

    private void setMidSubmitEnabled(boolean enabled) {
        if (enabled) {
            tv_survey_submit_mid.setTextColor(Color.parseColor("#ffffff"));
            tv_survey_submit_mid.setBackgroundResource(R.drawable.round_greenlight_button);
            tv_survey_submit_mid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSurveyAnswer();
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editText_survey.getWindowToken(), 0);
                }
            });
        } else {
            tv_survey_submit_mid.setTextColor(Color.parseColor("#555555"));
            tv_survey_submit_mid.setBackgroundResource(R.drawable.round_green_stroke_bg_grey);
            tv_survey_submit_mid.setOnClickListener(null);
        }
    }

    /**
     * Called by the options adapter on every bind and by the other inputs: keeps the chosen and
     * the unchosen choices for the answer and enables or disables submit.
     */
    public void updateOkayButton(boolean enabled, List<ApiSurveyQues.TableChoice> surveySelectedOptionsIdList, List<ApiSurveyQues.TableChoice> surveyUnselecedList) {
        this.surveySelectedOptionsIdList = surveySelectedOptionsIdList;
        this.surveyUnselecedList = surveyUnselecedList;
        if (enabled) {
            tv_survey_submit.setTextColor(Color.parseColor("#ffffff"));
            tv_survey_submit.setBackgroundResource(R.drawable.round_green_button);
            tv_survey_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSurveyAnswer();
                }
            });
        } else {
            tv_survey_submit.setTextColor(Color.parseColor("#555555"));
            tv_survey_submit.setBackgroundResource(R.drawable.round_green_stroke_bg_grey);
            tv_survey_submit.setOnClickListener(null);
        }
    }

    /**
     * Sends the answer; isSurveySubmitEnabled blocks a second submit until the next question is
     * shown.
     */
    private void sendSurveyAnswer() {
        if (surveyQues != null && ConnectionDetector.getInstance(context).isConnectingToInternet() && isSurveySubmitEnabled) {
            isSurveySubmitEnabled = false;
            submit_progress_survey.setVisibility(View.VISIBLE);
            HashMap<String, String> map = new HashMap<>();
            map.put("surveyId", "" + surveyId);
            map.put("options", getSurveySubmitJson());
            map.put("unselect", exploreFragmentHelper.getSurveySubmitUnselectJson(surveyQues, surveyUnselecedList));
            map.put("seqNo", "" + surveyQues.getEntity().getQuestion().getSeqNo());
            map.put("questionId", "" + surveyCardShowingQuesId);
            new UserApis(map, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.SUBMIT_SURVEY, callBackSendSurveyAnswer);
        }
    }

    /**
     * Code 1 fetches the next question of the survey, code 2 ends it with the thanks.
     */
    NetworkInterface callBackSendSurveyAnswer = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (getActivity() == null) {
                return;
            }
            submit_progress_survey.setVisibility(View.GONE);
            if (result == null) {
                isSurveySubmitEnabled = true;
                return;
            }
            try {
                ApiSurveyModel.SurveySubmitResponse surveySubmitResponse = gson.fromJson(result, ApiSurveyModel.SurveySubmitResponse.class);
                switch (surveySubmitResponse.getResponseCode()) {
                    case 1:
                        exploreFragmentHelper.makeCalltogetQuestion(surveyId);
                        break;
                    case 2:
                        showThankyouCard();
                        break;
                    default:
                        isSurveySubmitEnabled = true;
                        break;
                }
            } catch (Exception e) {
                isSurveySubmitEnabled = true;
                e.printStackTrace();
                CrashlyticsHelper.logExcption(e);
            }
        }
    };

    /**
     * The answer of the shown question as a JSON array of {id, text}, and its analytics event.
     * The slider answer goes under the first choice's id and free text under "-1".
     */
    private String getSurveySubmitJson() {
        JSONArray jsonArray = new JSONArray();
        List<String> answers = new ArrayList<>();
        String designType = "";
        try {
            int type = Integer.parseInt(surveyQues.getEntity().getQuestion().getMiscellaneous().getType());
            switch (type) {
                case 1:
                    designType = "slider";
                    putAnswer(jsonArray, surveyQues.getEntity().getChoice().get(0).getId(), tv_seekbar_value.getText().toString());
                    answers.add(tv_seekbar_value.getText().toString());
                    break;
                case 2:
                case 3:
                    designType = type == 2 ? "radio" : "checkbox";
                    for (ApiSurveyQues.TableChoice choice : surveySelectedOptionsIdList) {
                        putAnswer(jsonArray, choice.getId(), choice.getText());
                        answers.add("" + choice.getText());
                    }
                    break;
                case 4:
                    designType = "text";
                    putAnswer(jsonArray, "-1", editText_survey.getText().toString());
                    answers.add(editText_survey.getText().toString());
                    break;
            }
            LocalyticsHelper.postQandAEvent(context, surveyCardShowingQuesId, surveyQues.getEntity().getQuestion().getText(), answers, designType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    private void putAnswer(JSONArray jsonArray, String id, String text) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", "" + id);
            jsonObject.put("text", "" + text);
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the question and shows only the thanks in the survey card.
     */
    private void showThankyouCard() {
        card_survey_feature_parent.setVisibility(View.VISIBLE);
        ll_survey_main.setVisibility(View.GONE);
        tv_thanks.setVisibility(View.VISIBLE);
    }
}
