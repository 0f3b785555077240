/*
 * Shows the user's perk list in a scrolling screen, along with lifetime stats, perk deck and
 * wishlist counts, a filter dialog and a signup banner chosen by account type. The first load
 * starts one second after the fragment first becomes visible, and later resumes reload page 1.
 * Scrolling to the bottom asks for the next page. getPerkDataFromApi tags each request with a
 * sequence number, so only the newest response reaches callbackRewardsList. That callback either
 * appends a later page to the shared list or rebuilds the list and header from page 1. page_no,
 * isApiCalled, requestSeq and idFilter are shared by all of these paths, and undoPageRequest rolls
 * a failed page request back.
 */
package com.syberia.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.PerkFilterListAdapter;
import com.syberia.adapters.PerkListAdapter;
import com.syberia.apis.UserApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.MyWishlistActivity;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.PerkDeckActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.RewardHistoryActivity;
import com.syberia.crownit.WebActionActivity;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPerkModel;
import com.syberia.models.TableUsers;
import com.syberia.models.UserPerkEarnings;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardsFragment extends Fragment {


    private RecyclerView rv_rewards_list;
    private PerkListAdapter rewardsListAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set to the hosting activity in onCreateView before setUpUi runs, because SessionManager, the
     * adapters and every Intent built here take it.
     */
    public Context context;
    private ProgressBar pb;
    private CrownitTextView tv_loading;
    private CrownitTextView tv_life_time_ticket;
    private CrownitTextView tv_prize_won_worth;
    private CrownitTextView tv_life_time_crown;
    private ProgressBar pb_redemptionApi;
    private CrownitTextView tv_view_rewards;
    private CrownitTextView tv_view_wishlist;
    private CrownitTextView tv_filter_text;
    private LinearLayout ll_no_perk;
    private ImageView iv_no_perk;
    private CrownitTextView tv_no_perk_txt;
    private CrownitTextView tv_btn_no_perk;
    private RelativeLayout card_gems;
    private ImageView iv_gem_img;
    private CrownitTextView tv_monthly_gem;
    private CrownitTextView tv_lifetime_gem;
    /**
     * Holds the same list instance that the adapter was built with. A page-1 response replaces it
     * with the response's list, and later pages are appended to it in place, so the adapter sees
     * them after notifyDataSetChanged.
     */
    private List<UserPerkEarnings> earningDataList;


    private CrownitTextView tv_perk_count;

    private CrownitTextView tv_perkdec_count;

    private CrownitTextView tv_wishlist_count;

    private RelativeLayout rl_main_rewards_fragment;


    /**
     * Assigned in setUpUi, which runs in onCreateView, so onResume and the response callback rely
     * on the view having been created first.
     */
    SessionManager sessionManager;
    private NestedScrollView redemption_scroll;
    /**
     * Stays 0 until the fragment first becomes visible. onResume returns early while it is 0, so
     * the very first load only ever comes from setUserVisibleHint.
     */
    private int localCounter = 0;
    /**
     * One-based page requested from the server. The scroll listener raises it, and a filter change
     * or resume sets it back to 1. undoPageRequest or an empty rebuild lowers it, but never below
     * 1.
     */
    private int page_no = 1;

    /**
     * Set when the scroll listener requests a page and cleared when its response arrives or the
     * request cannot be sent.
     */
    private boolean isApiCalled = false;
    /**
     * Raised by each request, and a response is handled only if its captured value still equals
     * this field. Example: a scroll sends page 3 as request 4, then a filter change sends page 1
     * as request 5. Request 4's response is then ignored, so it cannot append into the freshly
     * filtered list.
     */
    private int requestSeq = 0;
    private Gson gson;
    private LinearLayout ll_registrationstatus;
    private CrownitTextView tv_ckr_title;
    private CrownitTextView tv_ckr_signup;
    private ImageView ckr_fb_authButton;
    private ImageView iv_kids_img;
    private RelativeLayout cv_your_perks;

    private AdView adView_perk;


    /**
     * Handles every perk-list response that was not superseded. Code 1 updates the counts and
     * either appends a page or rebuilds the screen. Code 0, a null response, or any exception
     * while parsing or updating shows the generic snackbar after undoPageRequest. A code matching
     * neither case changes nothing on screen.
     */
    NetworkInterface callbackRewardsList = new NetworkInterface() {
        @Override
        public void callback(String s) {
            // Both loaders are hidden because getPerkDataFromApi shows one or the other depending
            // on the page number.
            try {
                pb.setVisibility(View.GONE);
                tv_loading.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null response changes no list state; it undoes a pending page request and shows
            // the generic error.
            if (s == null) {
                undoPageRequest();
                new SnackbarHelper(rl_main_rewards_fragment, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            } else {
                try {

                    // If the JSON parses to null, the getResponseCode call throws and lands in the
                    // catch below, which takes the same path as a code-0 response.
                    ApiPerkModel.UserPerkList rewardsResponse = gson.fromJson(s, ApiPerkModel.UserPerkList.class);
                    switch (rewardsResponse.getResponseCode()) {
                        case 1:
                            // A code-1 response clears the paging guard. A null, failing or code-0
                            // response clears it too and steps the page number back, so the same
                            // page can be requested again.
                            isApiCalled = false;
                            // The counts are refreshed on every successful page, not only page 1.
                            tv_perk_count.setText("Your Perks(" + rewardsResponse.getTotalPerkCount() + ")");
                            tv_perkdec_count.setText(rewardsResponse.getPerkDeckCount() + "");
                            tv_wishlist_count.setText(rewardsResponse.getPerkWishlistCount() + "");

                            // These listeners are attached again on each response, replacing the
                            // previous ones, so the views only react to clicks after a first
                            // successful load.
                            tv_wishlist_count.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try{
                                        LocalyticsHelper.postPerkWishlistEvent("Perks Screen",context);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    Intent i = new Intent(context, MyWishlistActivity.class);
                                    startActivity(i);
                                }
                            });


                            tv_perkdec_count.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        LocalyticsHelper.postPerkDeckEvent("Perks Screen","None","None","None","None","None","None",context);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    Intent i = new Intent(context, PerkDeckActivity.class);
                                    startActivity(i);

                                }
                            });


                            // Append path: an adapter already exists and this is page 2 or later.
                            // Example: page_no 2 adds the response's earnings to earningDataList.
                            // Page 1, which includes a filter change or a resume, rebuilds
                            // everything below instead, so the old rows are replaced rather than
                            // duplicated.
                            if (rewardsListAdapter != null && page_no != 1) {
                                earningDataList.addAll(rewardsResponse.getEarnings());
                                rewardsListAdapter.notifyDataSetChanged();
                            } else {
                                TableUsers user = rewardsResponse.getUserDetails();
                                if (user != null) {
                                    tv_life_time_ticket.setText(user.getLifetimeLottery() + "");
                                    tv_prize_won_worth.setText(StaticData.ruppeeCode + user.getLifetimePrizeWonWorth());
                                    tv_life_time_crown.setText(user.getLifetimeCrown() + "");
                                }
                                // The filters are stored in the static StaticData.perkfilters,
                                // which the filter dialog's adapter also reads. The loop marks
                                // exactly the entry whose id equals idFilter as checked and shows
                                // its name. With the default idFilter of 1, that is the filter
                                // whose id is 1. If no entry matches, every entry is left
                                // unchecked and the label text is kept.
                                if (rewardsResponse.getPerkFilters() != null && rewardsResponse.getPerkFilters().size() > 0) {
                                    StaticData.perkfilters = rewardsResponse.getPerkFilters();
                                    tv_filter_text.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ShowdialogtosetFilter();
                                        }
                                    });

                                    for (int i = 0; i < StaticData.perkfilters.size(); i++) {
                                        if (idFilter != StaticData.perkfilters.get(i).getId()) {
                                            StaticData.perkfilters.get(i).setChecked(false);
                                        } else {
                                            tv_filter_text.setText(StaticData.perkfilters.get(i).getName() + "");
                                            StaticData.perkfilters.get(i).setChecked(true);
                                        }
                                    }

                                }
                                // A new layout manager and adapter are created for each rebuild.
                                // Turning off nested scrolling leaves the scrolling to
                                // redemption_scroll, whose listener decides when to request the
                                // next page.
                                earningDataList = rewardsResponse.getEarnings();
                                mLayoutManager = new LinearLayoutManager(context);
                                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                rv_rewards_list.setLayoutManager(mLayoutManager);
                                rv_rewards_list.setHasFixedSize(true);
                                rv_rewards_list.setNestedScrollingEnabled(false);
                                rewardsListAdapter = new PerkListAdapter(context, earningDataList);
                                rv_rewards_list.setAdapter(rewardsListAdapter);
                                // An empty rebuild steps page_no back when it is above 1. That can
                                // only happen here when no adapter existed yet, so a later scroll
                                // asks for the same page again.
                                if(earningDataList.size()==0) {
                                    try {
                                        if (page_no > 1) {
                                            page_no -= 1;
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // The no-perks panel needs both server-supplied panel data and
                                    // an account type other than 0. Otherwise the list's
                                    // visibility is left as it was.
                                    if (rewardsResponse.getNoPerksData() != null && sessionManager.getUserAccountType() != 0) {
                                        rv_rewards_list.setVisibility(View.GONE);
                                        ll_no_perk.setVisibility(View.VISIBLE);

                                        // The button is shown only when the server sends non-empty
                                        // text for it.
                                        if (rewardsResponse.getNoPerksData().getBtnText() != null && !rewardsResponse.getNoPerksData().getBtnText().equalsIgnoreCase("")) {
                                            tv_btn_no_perk.setVisibility(View.VISIBLE);
                                            tv_btn_no_perk.setText(rewardsResponse.getNoPerksData().getBtnText() + "");
                                        } else {
                                            tv_btn_no_perk.setVisibility(View.GONE);
                                        }
                                        tv_no_perk_txt.setText(rewardsResponse.getNoPerksData().getTitle() + "");

                                        // Only the image view's visibility is toggled here,
                                        // according to whether an image string was sent. Nothing
                                        // in this method loads that image into the view.
                                        if (!(rewardsResponse.getNoPerksData().getImage() != null && !rewardsResponse.getNoPerksData().getImage().equalsIgnoreCase(""))) {
                                            iv_no_perk.setVisibility(View.GONE);
                                        }else {
                                            try {
                                                iv_no_perk.setVisibility(View.VISIBLE);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }

                                        // Opens the server-supplied URL in WebActionActivity under
                                        // the "action_content" extra.
                                        tv_btn_no_perk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(getActivity(), WebActionActivity.class);
                                                i.putExtra("action_content",rewardsResponse.getNoPerksData().getUrl());
                                                startActivity(i);
                                            }
                                        });

                                    }
                                }else {
                                    // A non-empty first page shows the list and hides the no-perks
                                    // panel, whatever the account type.
                                    rv_rewards_list.setVisibility(View.VISIBLE);
                                    ll_no_perk.setVisibility(View.GONE);
                                }

                                // When gem data is present, the wishlist and gems-card click
                                // handlers are wired. Otherwise the card is hidden, and no code in
                                // this fragment sets it visible again.
                                if (rewardsResponse.getGemData() != null) {
                                    tv_view_wishlist.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent i = new Intent(context, MyWishlistActivity.class);
                                            startActivity(i);
                                        }
                                    });
                                    card_gems.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try{
                                                LocalyticsHelper.postGemsPage(context,"Rewards");
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            Intent i = new Intent(context, PerkDeckActivity.class);
                                            startActivity(i);
                                        }
                                    });

                                } else {
                                    card_gems.setVisibility(View.GONE);
                                }
                            }
                            // Applied after both the append and rebuild paths, so the banner text
                            // follows the latest successful page.
                            if (rewardsResponse.getLoginTextData() != null) {
                                tv_ckr_title.setText(rewardsResponse.getLoginTextData().getTitle());
                                tv_ckr_signup.setText(rewardsResponse.getLoginTextData().getButtonText());
                            }

                            // The history screen receives the login-text title, or an empty string
                            // when the response had none.
                            tv_view_rewards.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    LocalyticsHelper.postRewardsEvent(context);
                                    Intent intent = new Intent(getActivity(), RewardHistoryActivity.class);
                                    intent.putExtra("title", rewardsResponse.getLoginTextData() != null
                                            ? rewardsResponse.getLoginTextData().getTitle() + "" : "");
                                    startActivity(intent);
                                }
                            });
                            break;
                        case 0:
                            undoPageRequest();
                            new SnackbarHelper(rl_main_rewards_fragment, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    undoPageRequest();
                    new SnackbarHelper(rl_main_rewards_fragment, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));

                }
            }

        }
    };
    /**
     * Server id of the selected filter, sent as the "filter" parameter. It starts at 1 and changes
     * only through the filter dialog.
     */
    public int idFilter = 1;

    /**
     * Shows a dialog listing StaticData.perkfilters that cannot be cancelled with the back key, so
     * only a selection or the close icon dismisses it. Picking an entry checks only that entry,
     * stores its id, goes back to page 1 and reloads. Because the adapter shares the static list
     * objects, the checked state carries over to the next time the dialog opens.
     */
    private void ShowdialogtosetFilter() {
        final Dialog alert = new Dialog(getActivity());
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_perk_filter);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        RecyclerView rv_flter_list = (RecyclerView) alert.findViewById(R.id.rv_flter_list);
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(context);
        filterLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_flter_list.setLayoutManager(filterLayoutManager);
        final PerkFilterListAdapter perkfilterAdapter=new PerkFilterListAdapter(getActivity(), StaticData.perkfilters);
        rv_flter_list.setAdapter(perkfilterAdapter);
        perkfilterAdapter.setOnItemClickListener(new PerkFilterListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < StaticData.perkfilters.size(); i++) {
                    if (position!=i) {
                        StaticData.perkfilters.get(i).setChecked(false);
                    } else {
                        tv_filter_text.setText(StaticData.perkfilters.get(i).getName() + "");
                        StaticData.perkfilters.get(i).setChecked(true);
                        LocalyticsHelper.postPerkFilterApplyEvent(StaticData.perkfilters.get(i).getName() + "",context);
                    }
                }
                perkfilterAdapter.notifyDataSetChanged();
                // page_no is set back to 1 so the response rebuilds the list for the new filter
                // instead of appending to the old one.
                idFilter=StaticData.perkfilters.get(position).getId();
                page_no = 1;
                getPerkDataFromApi();
                alert.dismiss();
            }
        });

        ImageView iv_close = (ImageView) alert.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_rewards, container, false);
        // gson and context must be set before setUpUi and before any response arrives, since the
        // callback and setUpUi both use them.
        gson = new Gson();
        context = getActivity();
        pb = (ProgressBar) view.findViewById(R.id.pbRewards);
        tv_loading = (CrownitTextView) view.findViewById(R.id.tv_loading);
        setUpUi(view);

        // The banner is requested only when the session flag equals 1. It stays hidden until
        // onAdLoaded shows it, so a failed ad load leaves no empty space.
        if (sessionManager.getAdMobON() == 1) {
            try {
                adView_perk = (AdView) view.findViewById(R.id.adView_perk);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView_perk.loadAd(adRequest);
                adView_perk.setVisibility(View.GONE);
                adView_perk.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        super.onAdLoaded();
                        adView_perk.setVisibility(View.VISIBLE);
                        LocalyticsHelper.postThirdPartyAdEvent("Banner","Perks",context);
                    }
                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                        super.onAdOpened();
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Pagination trigger. A page is requested only when the scroll offset exactly equals the
        // content height minus the viewport height. Example: content 2400 px in a 1600 px viewport
        // triggers at scrollY 800. isApiCalled blocks a second page while one is still pending.
        redemption_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Zero or negative offsets are ignored. This also stops an empty or short list
                // from looking as if it were already at the bottom.
                if (scrollY <= 0) {
                    return;
                }
                // Reached the bottom of the scroll view: load the next page
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (!isApiCalled) {
                        isApiCalled = true;
                        page_no += 1;
                        getPerkDataFromApi();
                    }
                }
            }
        });
        return view;
    }

    /**
     * sessionManager is created first, and the views are looked up before setReistrationUIwiring
     * and setScreenFunctionalityByUserStatus run, because both of those change the visibility of
     * views found here.
     */
    private void setUpUi(View view) {
        sessionManager = SessionManager.getInstance(context);
        rv_rewards_list = (RecyclerView) view.findViewById(R.id.rv_rewards_list);
        redemption_scroll = (NestedScrollView) view.findViewById(R.id.redemption_scroll);
        tv_life_time_ticket = (CrownitTextView) view.findViewById(R.id.tv_life_time_ticket);
        tv_prize_won_worth = (CrownitTextView) view.findViewById(R.id.tv_prize_won_worth);
        tv_life_time_crown = (CrownitTextView) view.findViewById(R.id.tv_life_time_crown);
        rl_main_rewards_fragment = (RelativeLayout) view.findViewById(R.id.rl_main_rewards_fragment);
        pb_redemptionApi = (ProgressBar) view.findViewById(R.id.pb_redemptionApi);
        tv_view_rewards = (CrownitTextView) view.findViewById(R.id.tv_view_rewards);
        cv_your_perks = (RelativeLayout) view.findViewById(R.id.cv_your_perks);
        tv_filter_text = (CrownitTextView) view.findViewById(R.id.tv_filter_text);
        ll_no_perk = (LinearLayout) view.findViewById(R.id.ll_no_perk);
        iv_no_perk = (ImageView) view.findViewById(R.id.iv_no_perk);
        tv_no_perk_txt = (CrownitTextView) view.findViewById(R.id.tv_no_perk_txt);
        tv_btn_no_perk = (CrownitTextView) view.findViewById(R.id.tv_btn_no_perk);
        tv_perk_count = (CrownitTextView) view.findViewById(R.id.tv_perk_count);
        tv_perkdec_count = (CrownitTextView) view.findViewById(R.id.tv_perkdec_count);
        tv_wishlist_count = (CrownitTextView) view.findViewById(R.id.tv_wishlist_count);
        card_gems = (RelativeLayout) view.findViewById(R.id.card_gems);
        iv_gem_img = (ImageView) view.findViewById(R.id.iv_gem_img);
        tv_monthly_gem = (CrownitTextView) view.findViewById(R.id.tv_monthly_gem);
        tv_lifetime_gem = (CrownitTextView) view.findViewById(R.id.tv_lifetime_gem);
        tv_view_wishlist = (CrownitTextView) view.findViewById(R.id.tv_view_wishlist);
        setReistrationUIwiring(view);
        setScreenFunctionalityByUserStatus(sessionManager.getUserAccountType());
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", tv_monthly_gem, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_lifetime_gem, 1);
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", tv_view_wishlist, 1);
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", tv_perk_count, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_filter_text, 1);
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", tv_no_perk_txt, 1);
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", tv_btn_no_perk, 1);
    }

    /**
     * Shows the small loading text for later pages and the full progress bar for page 1, then
     * posts the page number, the "perks" type and the filter id. Without a connection it rolls
     * back a pending scroll request and shows a snackbar instead of sending anything.
     */
    private void getPerkDataFromApi() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            if (page_no > 1) {
                tv_loading.setVisibility(View.VISIBLE);
            } else {
                pb.setVisibility(View.VISIBLE);
            }
            Map data = new HashMap();
            data.put("page_no", page_no + "");
            data.put("type", "perks");
            data.put("filter", idFilter + "");
            // The sequence number is captured before the call, so the callback can compare it
            // against any request made after this one.
            final int seq = ++requestSeq;
            new UserApis(data, BaseActivity.apiHeaderCall()).execute(UserApis.USER_REWARDS, new NetworkInterface() {
                @Override
                public void callback(String s) {
                    // A response superseded by a later request is dropped.
                    if (seq == requestSeq) {
                        callbackRewardsList.callback(s);
                    }
                }
            });

        } else {
            undoPageRequest();
            new SnackbarHelper(rl_main_rewards_fragment, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    /**
     * Rolls back only a request started by the scroll listener, because only that path sets
     * isApiCalled. Example: page 3 fails, so page_no drops to 2 and the next scroll to the bottom
     * asks for page 3 again. Loads from the filter, resume or first visibility leave page_no
     * unchanged.
     */
    private void undoPageRequest() {
        if (isApiCalled) {
            isApiCalled = false;
            if (page_no > 1) {
                page_no -= 1;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Until the first visibility load has been scheduled, a resume does nothing, so the first
        // load is not doubled.
        if (localCounter == 0) {
            return;
        }
        // Accounts of type 0 are not reloaded on resume. Other types re-apply the section
        // visibility for the current type, reload page 1, and hide the home screen's perk
        // notification icon after one second.
        if (sessionManager.getUserAccountType() != 0) {
            page_no = 1;
            setScreenFunctionalityByUserStatus(sessionManager.getUserAccountType());
            getPerkDataFromApi();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        ImageView iv_perknotification = HomeActivity.iv_perknotification;
                        if (iv_perknotification != null) {
                            iv_perknotification.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }

    /**
     * The signup text and the auth button both open the same registration screen with the same
     * extras.
     */
    public void setReistrationUIwiring(View view) {
        ll_registrationstatus = (LinearLayout) view.findViewById(R.id.ll_registrationstatus);
        tv_ckr_title = (CrownitTextView) view.findViewById(R.id.tv_ckr_title);
        tv_ckr_signup = (CrownitTextView) view.findViewById(R.id.tv_ckr_signup);
        ckr_fb_authButton = (ImageView) view.findViewById(R.id.ckr_fb_authButton);
        iv_kids_img = (ImageView) view.findViewById(R.id.iv_kids_img);
        tv_ckr_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, NewRegistartionDialogActivity.class);
                i.putExtra("From", 1);
                i.putExtra("data", "2");
                startActivity(i);
            }
        });

        ckr_fb_authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, NewRegistartionDialogActivity.class);
                i.putExtra("From", 1);
                i.putExtra("data", "2");
                startActivity(i);
            }
        });
    }

    /**
     * Account type 0 hides every perk section and shows the signup prompt. Type 2 shows the banner
     * with the auth button plus the perk sections, with the gems card hidden. Types 1 and 3 hide
     * the banner and show the perk sections, and any other value changes nothing.
     */
    public void setScreenFunctionalityByUserStatus(int userStatus) {
        switch (userStatus) {
            // The first-visibility load still runs for this type. A non-empty response later sets
            // the list back to visible.
            case 0:
                tv_perk_count.setVisibility(View.GONE);
                iv_kids_img.setVisibility(View.GONE);
                ll_registrationstatus.setVisibility(View.VISIBLE);
                iv_kids_img.setVisibility(View.GONE);
                ckr_fb_authButton.setVisibility(View.GONE);
                tv_ckr_signup.setVisibility(View.VISIBLE);
                tv_view_rewards.setVisibility(View.GONE);
                cv_your_perks.setVisibility(View.GONE);
                rv_rewards_list.setVisibility(View.GONE);
                ll_no_perk.setVisibility(View.GONE);
                card_gems.setVisibility(View.GONE);

                break;
            case 1:
                ll_registrationstatus.setVisibility(View.GONE);
                tv_perk_count.setVisibility(View.VISIBLE);
                tv_view_rewards.setVisibility(View.VISIBLE);
                cv_your_perks.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_registrationstatus.setVisibility(View.VISIBLE);
                iv_kids_img.setVisibility(View.GONE);
                ckr_fb_authButton.setVisibility(View.VISIBLE);
                tv_ckr_signup.setVisibility(View.GONE);
                tv_perk_count.setVisibility(View.VISIBLE);
                tv_view_rewards.setVisibility(View.VISIBLE);
                cv_your_perks.setVisibility(View.VISIBLE);
                card_gems.setVisibility(View.GONE);
                break;
            case 3:
                ll_registrationstatus.setVisibility(View.GONE);
                tv_perk_count.setVisibility(View.VISIBLE);
                tv_view_rewards.setVisibility(View.VISIBLE);
                cv_your_perks.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs its body only the first time the fragment is shown. It records the screen event, then
     * one second later sets the static screen name and parameter, loads page 1 and hides the home
     * perk notification icon. Later reloads come from onResume instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (localCounter == 0) {
                // Raising the counter before the delayed load also enables the reload in onResume
                // from then on.
                localCounter++;
                LocalyticsHelper.postPerkScreenEvent(context);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CrownitStaticData.screenName = "Rewards";
                        CrownitStaticData.screenParam = "None";
                        getPerkDataFromApi();
                        try {
                            ImageView iv_perknotification = HomeActivity.iv_perknotification;
                            if (iv_perknotification != null) {
                                iv_perknotification.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }
        }
    }


}
