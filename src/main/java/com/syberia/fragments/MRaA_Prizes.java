/*
 * Shows a paged list of prize journey entries in a tab, along with a ticket summary card, an
 * empty-state panel and an error panel. Every page request goes through UserJourneyHelper with the
 * "prizes" key. The result comes back as a JSON string through callBackPrizeTab, which parses it
 * with Gson and picks a panel from the response code. The first page is requested when the tab
 * becomes visible, and again on each resume once any response has arrived; later pages are
 * requested as the user scrolls to the end of the list. pageNo, moredataLoding and isUploadedOnce
 * are shared between those request paths and the callback, which uses pageNo to decide whether to
 * rebuild the list or append to it.
 */
package com.syberia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.syberia.crownit.LotteryActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.helpers.UserJourneyHelper;
import com.syberia.models.ApiJourneyModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.SessionManager;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the prize-tab callback so each instance can be passed to UserJourneyHelper as the
 * receiver of its responses.
 */
public class MRaA_Prizes extends Fragment implements UserJourneyHelper.callBackForPrizeTab {

    private Context context;
    private CrownitTextView tv_lifetime_ticket;
    private CrownitTextView tv_current_ticket;
    private CrownitTextView tv_ur_prizes, tv_noticketdata_head, tv_noticketdata_desc;
    private TextView btn_noticketdata, btn_error;
    private RecyclerView rv_prizes_data;
    private ImageView iv_ticket;
    private LinearLayout ll_noticket_data, ll_error;
    private RelativeLayout rl_ticket;
    private ProgressBar pb_prizes_progress;
    /**
     * Rows shown so far; a non-empty page 1 replaces it with the response list, and later pages
     * append into it before it is handed back to the adapter.
     */
    private List<ApiJourneyModel.TableJourneyList> journeyList = new ArrayList<>();

    /**
     * Page to request next; reset to 1 on resume and raised by one for each scroll-triggered
     * request. The callback reads it to tell a first page from a later one.
     */
    private int pageNo = 1;
    private RecyclerRewardsHomeApdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set by the first callback; until then onResume does not reload, leaving the initial load to
     * setUserVisibleHint.
     */
    boolean isUploadedOnce = false;
    /**
     * Guards against overlapping page requests. It is set when a scroll asks for a page and
     * cleared when any callback arrives.
     */
    boolean moredataLoding = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_mra_a__prizes, container, false);
        // Kept for the registration checks, font changes, the adapter and image loading;
        // getActivity returns null while the fragment is detached.
        context = getActivity();

        tv_current_ticket = (CrownitTextView) rootView.findViewById(R.id.tv_current_ticket);
        tv_lifetime_ticket = (CrownitTextView) rootView.findViewById(R.id.tv_lifetime_ticket);
        tv_noticketdata_head = (CrownitTextView) rootView.findViewById(R.id.tv_noticketdata_head);
        tv_noticketdata_desc = (CrownitTextView) rootView.findViewById(R.id.tv_noticketdata_desc);
        rv_prizes_data = (RecyclerView) rootView.findViewById(R.id.rv_prizes_data);
        btn_noticketdata = (TextView) rootView.findViewById(R.id.btn_noticketdata);
        ll_noticket_data = (LinearLayout) rootView.findViewById(R.id.ll_noticket_data);
        tv_ur_prizes = (CrownitTextView) rootView.findViewById(R.id.tv_ur_prizes);
        iv_ticket = (ImageView) rootView.findViewById(R.id.iv_ticket);
        rl_ticket = (RelativeLayout) rootView.findViewById(R.id.rl_ticket);
        pb_prizes_progress = (ProgressBar) rootView.findViewById(R.id.pb_prizes_progress);
        ll_error = (LinearLayout) rootView.findViewById(R.id.ll_error);
        btn_error = (TextView) rootView.findViewById(R.id.btn_error);

        // The scroll listener reads child counts and the first visible position from this same
        // manager, so it must be attached before setPaginationListener runs.
        mLayoutManager=new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_prizes_data.setLayoutManager(mLayoutManager);
        setPaginationListener();

        rl_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the registration check returns false the click stops here; the check is
                // given the sign-up message to use.
                if(!UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(context,"You need to Sign Up to view this section",SessionManager.getInstance(context)))
                    return;
                Intent intent = new Intent(context, LotteryActivity.class);
                startActivity(intent);
            }
        });
        CommonFunctions.TextFontChangeHelper(context,"montserrat_semibold.ttf",tv_ur_prizes,1);
        CommonFunctions.TextFontChangeHelper(context,"montserrat_semibold.ttf",tv_current_ticket,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",tv_lifetime_ticket,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",tv_noticketdata_head,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Regular.ttf",tv_noticketdata_desc,1);
        CommonFunctions.TextFontChangeHelper(context,"montserrat_semibold.ttf",btn_noticketdata,1);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // No reload happens until a first response has come back, so the initial request is
            // left to setUserVisibleHint.
            if(!isUploadedOnce)
                return;
            // Resetting to page 1 makes the callback build a new adapter and refresh the ticket
            // card instead of appending.
            pageNo =1;
            new UserJourneyHelper(getActivity(), pageNo, "prizes", 3, null, null,null,this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setPaginationListener() {
        rv_prizes_data.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) can trigger a load.
                if (dy > 0) {
                    if (mLayoutManager != null) {

                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                        // True once the last item is on screen: with 5 rows visible, the first at
                        // position 15 and 20 items in total, 5 + 15 >= 20 requests the next page.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            if (!moredataLoding) {
                                // The page number is raised before the request, and the flag makes
                                // further scroll events do nothing until the callback clears it.
                                ++pageNo;
                                moredataLoding = true;
                                pb_prizes_progress.setVisibility(View.VISIBLE);
                                new UserJourneyHelper(getActivity(), pageNo, "prizes", 3, null, null, null, MRaA_Prizes.this);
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // Requests only while pageNo is still 1, so returning to the tab after scrolling
                // has loaded more pages does not restart from the first page.
                if(pageNo==1)
                    new UserJourneyHelper(getActivity(), pageNo, "prizes", 3, null, null, null, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void callBackPrizeTab(String data) {
        try {
            // Both flags are updated before parsing, so even a failed or unknown response
            // re-enables onResume reloads and scroll paging.
            isUploadedOnce = true;
            moredataLoding = false;
            pb_prizes_progress.setVisibility(View.GONE);
            // A null payload changes nothing beyond hiding the progress bar.
            if(data!=null)
            {
                final ApiJourneyModel responseData = new Gson().fromJson(data, ApiJourneyModel.class);
                // Code 0 shows the error panel, code 1 shows data, and any other code leaves the
                // views as they are.
                switch (responseData.getResponseCode())
                {
                    case 0:
                        // The server message is shown only when it is non-null, non-empty and not
                        // the literal text null.
                        if (responseData.getErrorMessage() != null && !responseData.getErrorMessage().equals("") && !responseData.getErrorMessage().equals("null")) {
                            Toast.makeText(getActivity(), "" + responseData.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                        ll_error.setVisibility(View.VISIBLE);
                        ll_noticket_data.setVisibility(View.GONE);
                        rv_prizes_data.setVisibility(View.GONE);
                        tv_ur_prizes.setVisibility(View.GONE);
                        rl_ticket.setVisibility(View.GONE);

                        // The error button takes registered users to GameArenaActivity.
                        btn_error.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(context,"You need to Sign Up to view this section",SessionManager.getInstance(context)))
                                    return;
                                Intent intent = new Intent(getActivity(), GameArenaActivity.class);
                                startActivity(intent);

                            }
                        });
                        break;
                    case 1:
                        // On page 1 the list is rebuilt with a new adapter, or the empty-state
                        // panel is shown instead; either way the ticket card is then filled from
                        // the rush details.
                        if (pageNo == 1) {
                                if(responseData.getJourneyDetails().getJourneyList().size() > 0) {
                                    mAdapter = new RecyclerRewardsHomeApdapter(context, responseData.getJourneyDetails().getJourneyList());
                                    rv_prizes_data.setAdapter(mAdapter);
                                    ll_error.setVisibility(View.GONE);
                                    ll_noticket_data.setVisibility(View.GONE);
                                    rv_prizes_data.setVisibility(View.VISIBLE);
                                    tv_ur_prizes.setVisibility(View.VISIBLE);
                                    rl_ticket.setVisibility(View.VISIBLE);
                                    // Stores the response list so that later pages append to it.
                                    journeyList = responseData.getJourneyDetails().getJourneyList();
                                } else {
                                    ll_error.setVisibility(View.GONE);
                                    ll_noticket_data.setVisibility(View.VISIBLE);
                                    rv_prizes_data.setVisibility(View.GONE);
                                    tv_ur_prizes.setVisibility(View.GONE);
                                    rl_ticket.setVisibility(View.GONE);

                                    // Concatenating with an empty string converts each value to a
                                    // String, so a null value appears as the text null.
                                    tv_noticketdata_head.setText("" + responseData.getJourneyDetails().getNoData().getTitle());
                                    tv_noticketdata_desc.setText("" + responseData.getJourneyDetails().getNoData().getDesc());
                                    btn_noticketdata.setText("" + responseData.getJourneyDetails().getNoData().getButtonText());

                                    btn_noticketdata.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(!UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(context,"You need to Sign Up to view this section",SessionManager.getInstance(context)))
                                                return;
                                            // The empty-state button opens the deep link from this
                                            // same response, passing Prize Tab as the source
                                            // label.
                                            new PromoClickHelper(context, responseData.getJourneyDetails().getNoData().getDeepLink(), "Prize Tab", false);
                                        }
                                    });
                                }
                            // The ticket card is refreshed only on page 1, whether or not the list
                            // was empty.
                            tv_current_ticket.setText("" + responseData.getJourneyDetails().getRushDetails().getTitle());
                            tv_lifetime_ticket.setText(responseData.getJourneyDetails().getRushDetails().getDescription());
                            try {
                                // Picasso shows the placeholder drawable until the image loads;
                                // any exception thrown here is printed and the callback ends
                                // normally.
                                Picasso.with(context).load(responseData.getJourneyDetails().getRushDetails().getImage()).placeholder(R.drawable.pendingpass_ticket).into(iv_ticket);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            // Later pages hide the error panel and the progress bar, and leave the
                            // empty-state panel and the ticket card as they are.
                            ll_error.setVisibility(View.GONE);
                            pb_prizes_progress.setVisibility(View.GONE);
                            // An empty later page adds nothing. Because moredataLoding is already
                            // cleared, the next downward scroll at the end requests the page after
                            // it.
                            if(responseData.getJourneyDetails().getJourneyList().size() > 0) {
                                journeyList.addAll(responseData.getJourneyDetails().getJourneyList());
                                // The adapter is given the combined list and redrawn in full with
                                // notifyDataSetChanged.
                                mAdapter.setUpdatedData(journeyList);
                                mAdapter.notifyDataSetChanged();
                            }
                          }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e)
        {
            // Any exception from parsing or view updates is printed and otherwise ignored; by then
            // the flags and the progress bar have already been reset.
            e.printStackTrace();
        }
    }
}
