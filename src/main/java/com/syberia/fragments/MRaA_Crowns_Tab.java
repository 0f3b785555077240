/*
 * Shows the user's crown balance and a paged list of journey entries, fetched through
 * UserJourneyHelper, which hands each raw JSON reply back to callBackCrownTab. The first page is
 * requested when the tab becomes visible, onResume asks for page one again once a reply has
 * arrived, and scrolling to the list's end asks for the next page. pageNo, isUploadedOnce and
 * moredataLoding are shared by these request paths and the callback, which uses pageNo to decide
 * whether a reply replaces the list or is appended to it. Each button first checks the user's
 * account through UserAccountTypeHelper and does nothing more when that check returns false.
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
import com.syberia.crownit.R;
import com.syberia.crownit.RedeemActivitynew;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.helpers.UserJourneyHelper;
import com.syberia.models.ApiJourneyModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the helper's callback interface so that every page reply, for any request path,
 * arrives in callBackCrownTab.
 */
public class MRaA_Crowns_Tab extends Fragment implements UserJourneyHelper.callBackForCrownTab {
    private Context context;
    private CrownitTextView tv_current_crown, tv_lifetime_crown, tv_nocrowndata_head, tv_nocrowndata_desc, tv_trans_history;
    private LinearLayout ll_nocrown_data,ll_error;
    private RelativeLayout rl_redeem;
    private RecyclerView rv_crown_data;
    private TextView btn_crownredeem,btn_error;
    TextView btn_nocrowndata;
    private LinearLayoutManager mLayoutManager;
    private RecyclerRewardsHomeApdapter mAdapter;
    /**
     * Set from the page-one reply and then grown by later pages. It is the list passed back to the
     * adapter after each append.
     */
    private List<ApiJourneyModel.TableJourneyList> journeyList = new ArrayList<>();

    private ProgressBar pb_crown_progress;
    /**
     * One-based page index sent with each request. Scrolling raises it by one, and onResume resets
     * it to 1.
     */
    private int pageNo = 1;
    /**
     * isUploadedOnce turns true on the first reply of any kind; moredataLoding is true from a
     * scroll request until the next reply.
     */
    boolean isUploadedOnce = false, moredataLoding = false;


    public MRaA_Crowns_Tab() {
        // Required empty public constructor
    }


    /**
     * Parses the reply with Gson. Codes other than 0 and 1 leave the views as they were, and any
     * exception, such as a reply without journey details, is caught and printed.
     */
    @Override
    public void callBackCrownTab(String responce) {
        try {
            isUploadedOnce = true;
            // Any reply, null or not, ends the pending page, so a failed page neither stops
            // paging nor keeps onResume from reloading.
            moredataLoding = false;
            pb_crown_progress.setVisibility(View.GONE);
            if (responce != null) {
                Gson gson = new Gson();
                ApiJourneyModel data = gson.fromJson(responce, ApiJourneyModel.class);

                switch (data.getResponseCode()) {
                    case 0:
                        // Shows a toast only when the message is present, non-empty and not the
                        // literal text "null".
                        if (data.getErrorMessage() != null && !data.getErrorMessage().equals("") && !data.getErrorMessage().equals("null")) {
                            Toast.makeText(getActivity(), "" + data.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                        // Sets the retry button's listener again on every code-0 reply, then swaps
                        // every other panel for the error panel.
                        btn_error.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The empty if branch lets the click continue to the arena screen
                                // only when the check passes; otherwise it returns.
                                if (UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(getTabContext(MRaA_Crowns_Tab.this),
                                        "You need to Sign Up to view this section", SessionManager.getInstance(getTabContext(MRaA_Crowns_Tab.this)))) {}else {
                                    return;
                                       }

                                Intent intGAVoucher_new = new Intent(getActivity(), GameArenaActivity.class);
                                startActivity(intGAVoucher_new);
                            }
                        });
                        ll_error.setVisibility(View.VISIBLE);
                        ll_nocrown_data.setVisibility(View.GONE);
                        rv_crown_data.setVisibility(View.GONE);
                        tv_trans_history.setVisibility(View.GONE);
                        rl_redeem.setVisibility(View.GONE);
                        break;



                    case 1:
                        // pageNo is read when the reply arrives, not when it was sent. After one
                        // scroll it is 2, so that reply is appended instead of replacing the list.
                        if (pageNo == 1) {

                            try {
                                // Floors, then rounds to a whole number, so a balance of 12.7
                                // shows as "12 Crowns to Redeem" instead of rounding up to 13.
                                tv_current_crown.setText(Math.round(Math.floor(StaticData.eligibleToRedeem)) + " Crowns to Redeem");
                                tv_lifetime_crown.setText(SessionManager.getInstance(context).getLifetimeCrown() + " Lifetime crowns");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A non-empty first page gets a new adapter, shows the list, history
                            // label and redeem area, and becomes journeyList for later appends.
                            if (data.getJourneyDetails().getJourneyList().size() > 0) {

                                mAdapter = new RecyclerRewardsHomeApdapter(context, data.getJourneyDetails().getJourneyList());
                                rv_crown_data.setAdapter(mAdapter);
                                ll_error.setVisibility(View.GONE);
                                ll_nocrown_data.setVisibility(View.GONE);
                                rv_crown_data.setVisibility(View.VISIBLE);
                                tv_trans_history.setVisibility(View.VISIBLE);
                                rl_redeem.setVisibility(View.VISIBLE);
                                journeyList = data.getJourneyDetails().getJourneyList();

                            } else {

                                ll_error.setVisibility(View.GONE);
                                ll_nocrown_data.setVisibility(View.VISIBLE);
                                rv_crown_data.setVisibility(View.GONE);
                                tv_trans_history.setVisibility(View.GONE);
                                rl_redeem.setVisibility(View.GONE);
                                // String concatenation turns a null title, description or button
                                // text into the text "null" instead of throwing.
                                tv_nocrowndata_head.setText("" + data.getJourneyDetails().getNoData().getTitle());
                                tv_nocrowndata_desc.setText("" + data.getJourneyDetails().getNoData().getDesc());
                                btn_nocrowndata.setText("" + data.getJourneyDetails().getNoData().getButtonText());
                                btn_nocrowndata.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(getTabContext(MRaA_Crowns_Tab.this),
                                                "You need to Sign Up to view this section", SessionManager.getInstance(getTabContext(MRaA_Crowns_Tab.this)))) {

                                        }else {
                                            return;
                                        }
                                        // Opens whatever the reply's no-data deep link points to,
                                        // tagged with the "Voucher Tab" label. The parsed reply is
                                        // captured by the listener.
                                        new PromoClickHelper(getTabContext(MRaA_Crowns_Tab.this), data.getJourneyDetails().getNoData().getDeepLink(), "Voucher Tab", false);
                                    }
                                });
                            }

                            // Set on every page-one reply, whether or not the list was empty.
                            btn_crownredeem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(getTabContext(MRaA_Crowns_Tab.this),
                                            "You need to Sign Up to view this section", SessionManager.getInstance(getTabContext(MRaA_Crowns_Tab.this)))) {

                                    }else {
                                        return;
                                    }
                                    Intent intent = new Intent(getTabContext(MRaA_Crowns_Tab.this), RedeemActivitynew.class);
                                    startActivity(intent);
                                }
                            });
                        } else
                            {
                            // An empty later page adds nothing, but pageNo stays advanced, so the
                            // next scroll asks for the page after it.
                            pb_crown_progress.setVisibility(View.GONE);
                            if (data.getJourneyDetails().getJourneyList().size() > 0) {
                                journeyList.addAll(data.getJourneyDetails().getJourneyList());
                                // Hands the grown list to the adapter, then redraws the whole
                                // list, not just the new rows.
                                mAdapter.setUpdatedData(journeyList);
                                mAdapter.notifyDataSetChanged();

                            }
                        }

                        break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mra_a__crowns__tab, container, false);
        // The host activity is kept as the context for the adapter, session lookups and click
        // handlers. It stays null until this runs.
        context = getActivity();
        tv_current_crown = view.findViewById(R.id.tv_current_crown);
        tv_lifetime_crown = view.findViewById(R.id.tv_lifetime_crown);
        tv_nocrowndata_head = view.findViewById(R.id.tv_nocrowndata_head);
        tv_nocrowndata_desc = view.findViewById(R.id.tv_nocrowndata_desc);
        tv_trans_history = view.findViewById(R.id.tv_trans_history);
        btn_crownredeem = view.findViewById(R.id.btn_crownredeem);
        btn_nocrowndata = view.findViewById(R.id.btn_nocrowndata);
        ll_nocrown_data = view.findViewById(R.id.ll_nocrown_data);
        rv_crown_data = view.findViewById(R.id.rv_crown_data);
        pb_crown_progress = view.findViewById(R.id.pb_crown_progress);
        rl_redeem = view.findViewById(R.id.rl_redeem);
        ll_error = view.findViewById(R.id.ll_error);
        btn_error = view.findViewById(R.id.btn_error);

        // The same manager instance is read by the scroll listener to measure how far the list has
        // scrolled.
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_crown_data.setLayoutManager(mLayoutManager);
        setPaginationListener();
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", tv_trans_history, 1);
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", tv_current_crown, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_lifetime_crown, 1);
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", btn_crownredeem, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_nocrowndata_head, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Regular.ttf", tv_nocrowndata_desc, 1);
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", btn_nocrowndata, 1);



        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The first load comes from setUserVisibleHint; returning to the screen reloads only
            // after that first response, and not while a next page is still loading.
            if (!isUploadedOnce || moredataLoding) {
                return;
            }
            // Resetting to page 1 makes the reply rebuild the adapter instead of appending to the
            // old list.
            pageNo = 1;
            new UserJourneyHelper(getActivity(), pageNo, "crowns", 1, null, this,null,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPaginationListener() {
        rv_crown_data.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger the next page.
                if (dy > 0) {
                    if (mLayoutManager != null) {
                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                        // True once the last item is on screen. For example, 5 visible rows
                        // starting at index 15 of 20 items gives 5 + 15 = 20, which is at least
                        // 20, so the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // This flag blocks repeat requests while scrolling continues; it is
                            // cleared when any response reaches callBackCrownTab.
                            if (!moredataLoding) {
                                // The page is raised before the request, so getPageNo sends the
                                // new value and the reply is treated as an append.
                                pageNo = pageNo + 1;
                                moredataLoding = true;
                                getCrownProgress(MRaA_Crowns_Tab.this).setVisibility(View.VISIBLE);
                                new UserJourneyHelper(getActivity(), getPageNo(MRaA_Crowns_Tab.this), "crowns", 1, null, MRaA_Crowns_Tab.this,null,null);
                            }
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
     * These static accessors take the fragment instance and read or write its fields directly. The
     * anonymous listeners use them to reach pageNo, context and the progress bar.
     */
    public static int getPageNo(MRaA_Crowns_Tab mRaA_crowns_tab) {
        return mRaA_crowns_tab.pageNo;
    }

    public static void setPageNo(MRaA_Crowns_Tab mRaA_crowns_tab, int pagno) {
        mRaA_crowns_tab.pageNo = pagno;
    }

    public static Context getTabContext(MRaA_Crowns_Tab mRaA_crowns_tab) {
        return mRaA_crowns_tab.context;
    }

    public static LinearLayoutManager getLayoutManager(MRaA_Crowns_Tab mRaA_crowns_tab) {
        return mRaA_crowns_tab.mLayoutManager;
    }

    public static ProgressBar getCrownProgress(MRaA_Crowns_Tab mRaA_crowns_tab) {
        return mRaA_crowns_tab.pb_crown_progress;
    }


    /**
     * Requests the current page each time the tab becomes visible while pageNo is still 1. Once
     * scrolling has raised it, showing the tab again sends nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The empty branch continues with the request for page 1; any other page returns
            // early.
            if (pageNo == 1) {

            }else {
                return;
            }
            try {
                new UserJourneyHelper(getActivity(), pageNo, "crowns", 1, null, this,null,null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
