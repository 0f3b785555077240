/*
 * Shows a paged list of journey entries of type "all", plus a header card and a redeem area. Each
 * page is asked for by building a UserJourneyHelper with the page number and this fragment as
 * callback; the JSON reply comes back through callBackAllTab. Gson parses the reply. Page 1 fills
 * the header and puts in a new adapter, and later pages add to the shared journeyList. The scroll
 * listener moves pageNo forward, and moredataLoding stops a second request until a reply arrives.
 * After the first reply, onResume resets to page 1 and loads again.
 */
package com.syberia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.RecyclerRewardsHomeApdapter;
import com.syberia.crownit.GameArenaActivity;
import com.syberia.crownit.PendingScratchCardActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.helpers.UserJourneyHelper;
import com.syberia.models.ApiJourneyModel;
import com.syberia.models.ApiListingModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.SessionManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target for UserJourneyHelper, and every page reply for this tab arrives in
 * callBackAllTab.
 */
public class MRaA_All_Tab extends Fragment implements UserJourneyHelper.callBackForAllTab {
    private CrownitTextView tv_nodata_head, tv_nodata_desc,tv_lifetime_scratch_cards,tv_current_scratch_cards,btn_scratch_now;
    private LinearLayout ll_no_data,ll_error;
    private RecyclerView rv_all_data;
    private RecyclerRewardsHomeApdapter mAdapter;
    private TextView btn_nodata,btn_error;
    private Context context;
    private RelativeLayout rl_redeem;
    private int pageNo = 1;
    private ProgressBar pb_progress;
    /**
     * Holds the entries shown so far. A non-empty page 1 replaces it with the reply's list, and
     * each later page appends to it before the adapter is refreshed.
     */
    private List<ApiJourneyModel.TableJourneyList> journeyList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    SessionManager sessionManager;
    /**
     * Set by the first reply of any kind, null included. Until then onResume does not ask for page
     * 1 again, because onCreateView has already asked for it.
     */
    boolean isUploadedOnce = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_mra__all__tab, container, false);
        // Saved so the click listeners can reach it through getTabContext after the view is built.
        context = getActivity();
        tv_current_scratch_cards = (CrownitTextView) rootView.findViewById(R.id.tv_current_scratch_cards);
        tv_lifetime_scratch_cards = (CrownitTextView) rootView.findViewById(R.id.tv_lifetime_scratch_cards);
        btn_scratch_now = (CrownitTextView) rootView.findViewById(R.id.btn_scratch_now);
        tv_nodata_desc = (CrownitTextView) rootView.findViewById(R.id.tv_nodata_desc);
        tv_nodata_head = (CrownitTextView) rootView.findViewById(R.id.tv_nodata_head);
        ll_no_data = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        rv_all_data = (RecyclerView) rootView.findViewById(R.id.rv_all_data);
        btn_nodata = (TextView) rootView.findViewById(R.id.btn_nodata);
        pb_progress = (ProgressBar) rootView.findViewById(R.id.pb_progress);
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_all_data.setLayoutManager(mLayoutManager);
        ll_error = (LinearLayout) rootView.findViewById(R.id.ll_error);
        btn_error = (TextView) rootView.findViewById(R.id.btn_error);
        rl_redeem = (RelativeLayout) rootView.findViewById(R.id.rl_redeem);
        sessionManager = SessionManager.getInstance(getActivity());
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_nodata_head, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Regular.ttf", tv_nodata_desc, 1);
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", btn_nodata, 1);
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", tv_current_scratch_cards, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_lifetime_scratch_cards, 1);
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", btn_scratch_now, 1);

        // Attached before the first page is requested, so scrolling the first page can already
        // trigger page 2.
        setPaginationListener();
        // Asks for the current pageNo with the "all" type. The reply is handled later in
        // callBackAllTab, not here.
        UserJourneyHelper userJourneyHelper = new UserJourneyHelper(getActivity(), pageNo, "all", 0, this, null, null,null);
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resetting pageNo to 1 before asking makes callBackAllTab take the page-1 branch, so
            // the list, header and listeners are rebuilt rather than appended to.
            if(isUploadedOnce){
                pageNo = 1;
                UserJourneyHelper userJourneyHelper = new UserJourneyHelper(getActivity(), pageNo, "all", 0, this, null, null,null);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // rl_redeem is shown when no load tips are stored, or when the stored tips have grey_user
        // equal to 0, and hidden for any other grey_user value.
        if(sessionManager.getLoadTips() != null){
            ApiListingModel.GetLoadTips getLoadTips = (new Gson()).fromJson(sessionManager.getLoadTips(), ApiListingModel.GetLoadTips.class);
            if(getLoadTips.getGrey_user() == 0)
            {
                rl_redeem.setVisibility(View.VISIBLE);
            }else {
                rl_redeem.setVisibility(View.GONE);
            }

        }else {
            rl_redeem.setVisibility(View.VISIBLE);
        }
        // This check runs last, so a guest login hides rl_redeem even when grey_user is 0.
        if(sessionManager.isGuestUserLogin())
        {
            rl_redeem.setVisibility(View.GONE);

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setPaginationListener() {
        rv_all_data.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, so scrolling up never asks for a page.
                if (dy > 0 && mLayoutManager != null) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    // Triggers once the last item is on screen. For example, with 10 items, 4
                    // visible children and the first visible at position 6, 4 + 6 = 10 >= 10 asks
                    // for the next page.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // Blocks further requests while one is pending. The flag is cleared when
                        // any response, null or not, reaches the callback.
                        if (!moredataLoding) {
                            // The counter moves forward before asking, so the reply is read as a
                            // later page and goes to the append branch.
                            pageNo = pageNo + 1;
                            pb_progress.setVisibility(View.VISIBLE);
                            moredataLoding = true;
                            UserJourneyHelper userJourneyHelper = new UserJourneyHelper(getActivity(), pageNo, "all", 0, MRaA_All_Tab.this, null, null,null);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }
    /**
     * Guards the scroll listener, which is declared above this field. It is set there and cleared
     * in callBackAllTab.
     */
    boolean moredataLoding = false;

    @Override
    public void callBackAllTab(String responseData) {
        // Set for every reply, so any later onResume reloads from page 1.
        isUploadedOnce = true;
        if (responseData == null) {
            moredataLoding = false;
            pb_progress.setVisibility(View.GONE);
        }
        if (responseData != null) {
            try {
                moredataLoding = false;
                Gson gson = new Gson();
                final ApiJourneyModel apiJourneyModel = gson.fromJson(responseData, ApiJourneyModel.class);
                int responseCode = apiJourneyModel.getResponseCode();
                // Only codes 0 and 1 change the screen. Any other code just leaves moredataLoding
                // cleared.
                switch (responseCode) {
                    case 0:
                        ll_error.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        rv_all_data.setVisibility(View.GONE);

                        btn_error.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stops the click when isUserRegisteredSideDrawer returns false.
                                // Otherwise the game arena is opened.
                                if (!UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(getTabContext(MRaA_All_Tab.this), "You need to Sign Up to view this section", SessionManager.getInstance(getTabContext(MRaA_All_Tab.this)))) {
                                    return;
                                }
                                Intent intent = new Intent(MRaA_All_Tab.this.getActivity(),GameArenaActivity.class);
                                startActivity(intent);
                            }
                        });
                        // The server message is shown only when it is non-null, not empty and not
                        // the literal text "null".
                        if(apiJourneyModel.getErrorMessage() != null && !apiJourneyModel.getErrorMessage().equals("") && !apiJourneyModel.getErrorMessage().equals("null"))
                        {
                            Toast.makeText(getActivity(),""+apiJourneyModel.getErrorMessage(),Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 1:
                        // pageNo tells the first page from later ones. Code that calls
                        // setTabPageNo changes which branch a reply takes.
                        if (pageNo == 1) {
                            // Header filling sits in its own try, so a missing rush block does not
                            // stop the list or no-data panel below from being set up.
                            try{
                                tv_current_scratch_cards.setText(apiJourneyModel.getJourneyDetails().getRushDetails().getTitle());
                                tv_lifetime_scratch_cards.setText(apiJourneyModel.getJourneyDetails().getRushDetails().getDescription());
                                // With no pending scratch cards, the button uses the server's
                                // text. With any pending, it shows the fixed "Scratch Now".
                                if(apiJourneyModel.getJourneyDetails().getPending_scratch_count() == 0){

                                    btn_scratch_now.setText(apiJourneyModel.getJourneyDetails().getRushDetails().getButtonText());
                                }else {
                                    btn_scratch_now.setText("Scratch Now");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // A non-empty first page gets a new adapter, which drops any rows from
                            // before a reload. journeyList then refers to this page's list so that
                            // later pages append to it.
                            if (apiJourneyModel.getJourneyDetails().getJourneyList().size() > 0) {
                                mAdapter = new RecyclerRewardsHomeApdapter(context, apiJourneyModel.getJourneyDetails().getJourneyList());
                                ll_error.setVisibility(View.GONE);
                                rv_all_data.setAdapter(mAdapter);
                                ll_no_data.setVisibility(View.GONE);
                                rv_all_data.setVisibility(View.VISIBLE);
                                journeyList = apiJourneyModel.getJourneyDetails().getJourneyList();
                            } else {
                                // An empty first page shows the no-data panel, filled with the
                                // server's title, description and button text.
                                ll_error.setVisibility(View.GONE);
                                ll_no_data.setVisibility(View.VISIBLE);
                                rv_all_data.setVisibility(View.GONE);
                                tv_nodata_head.setText("" + apiJourneyModel.getJourneyDetails().getNoData().getTitle());
                                tv_nodata_desc.setText("" + apiJourneyModel.getJourneyDetails().getNoData().getDesc());
                                btn_nodata.setText("" + apiJourneyModel.getJourneyDetails().getNoData().getButtonText());
                                btn_nodata.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(getTabContext(MRaA_All_Tab.this), "You need to Sign Up to view this section", SessionManager.getInstance(getTabContext(MRaA_All_Tab.this)))) {
                                            return;
                                        }
                                        // Opens the deep link from the no-data block through
                                        // PromoClickHelper, tagged "Voucher Tab".
                                        PromoClickHelper promoClickHelper = new PromoClickHelper(getTabContext(MRaA_All_Tab.this), apiJourneyModel.getJourneyDetails().getNoData().getDeepLink(), "Voucher Tab",false);
                                    }
                                });
                            }
                            // The listener keeps this reply's apiJourneyModel. A page-1 reload
                            // sets a new listener holding the newer reply.
                            btn_scratch_now.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(getTabContext(MRaA_All_Tab.this), "You need to Sign Up to view this section", SessionManager.getInstance(getTabContext(MRaA_All_Tab.this)))) {
                                        return;
                                    }
                                    // The rush deep link is used only when the journey details,
                                    // rush details and deep link are all present and nothing is
                                    // pending. Any other case opens PendingScratchCardActivity.
                                    // Both paths post the same analytics event.
                                    if(apiJourneyModel.getJourneyDetails() != null && apiJourneyModel.getJourneyDetails().getRushDetails() != null && apiJourneyModel.getJourneyDetails().getRushDetails().getDeepLink() != null && apiJourneyModel.getJourneyDetails().getPending_scratch_count() == 0){
                                        PromoClickHelper promoClickHelper = new PromoClickHelper(getTabContext(MRaA_All_Tab.this), apiJourneyModel.getJourneyDetails().getRushDetails().getDeepLink(), "Voucher Tab",false);
                                        LocalyticsHelper.postScratchCardSurveyButtonEvent(getTabContext(MRaA_All_Tab.this));
                                    }else {
                                        Intent intent = new Intent(getTabContext(MRaA_All_Tab.this), PendingScratchCardActivity.class);
                                        LocalyticsHelper.postScratchCardSurveyButtonEvent(getTabContext(MRaA_All_Tab.this));
                                        startActivity(intent);
                                    }
                                }
                            });

                        } else {
                            // The progress bar is shown only for later pages, so it is hidden
                            // here or when the response is null.
                            pb_progress.setVisibility(View.GONE);
                            // An empty later page changes nothing. A non-empty one is appended and
                            // the whole list is redrawn through the adapter set on page 1.
                            if (apiJourneyModel.getJourneyDetails().getJourneyList().size() > 0) {
                                journeyList.addAll(apiJourneyModel.getJourneyDetails().getJourneyList());
                                mAdapter.setUpdatedData(journeyList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Static accessors let other classes read or change this instance's page counter, context,
     * layout manager and progress bar.
     */
    public static int getTabPageNo(MRaA_All_Tab mra_all_tab) {
        return mra_all_tab.pageNo;
    }

    /**
     * Changing pageNo from outside affects both the next page asked for and whether a reply
     * replaces or appends.
     */
    public static void setTabPageNo(MRaA_All_Tab mra_all_tab,int mPageNo) {
        mra_all_tab.pageNo = mPageNo;
    }

    /**
     * Returns the activity saved in onCreateView. The click listeners above use it for sign-up
     * checks, intents and deep links.
     */
    public static Context getTabContext(MRaA_All_Tab mra_all_tab) {
        return mra_all_tab.context;
    }

    public static LinearLayoutManager getTabLayoutManager(MRaA_All_Tab mra_all_tab) {
        return mra_all_tab.mLayoutManager;
    }
    public static ProgressBar getTabProgressBar(MRaA_All_Tab mra_all_tab) {
        return mra_all_tab.pb_progress;
    }
}
