/*
 * Shows a redemption history as a paged RecyclerView list, loading page 1 when the view is created
 * and the next page when a downward scroll reaches the last row. getRedemptionHistory sends
 * page_no through RedemptionApis, and callBackRedemptionHistory parses the JSON reply and appends
 * its rows to tempDataList, which the adapter displays. The scroll listener and the callback share
 * isApiCalled, hasMoreData and page_no to decide whether another page may be requested.
 * onPageFailed rolls the page number back after a failure so the same page is asked for again.
 */
package com.syberia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.RedemptionHistoryAdapter;
import com.syberia.apis.RedemptionApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.HotelBookingHistory;
import com.syberia.crownit.R;
import com.syberia.crownit.RedemptionDetailsActivity;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiRedemptionModel;
import com.syberia.models.TableRedeemOptions;
import com.syberia.utils.ConnectionDetector;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRedemptionHistoryFragment extends Fragment {


    private RecyclerView lv_redm_history;
    private ProgressBar progressBar;
    private CrownitTextView noHistory;
    private RelativeLayout rl_main_redemption_history;
    private RedemptionHistoryAdapter redemptionHistoryAdapter;
    /**
     * Holds the most recently parsed response and is overwritten by every callback.
     */
    private ApiRedemptionModel.GetRedemptionHistory data;
    private Context context;
    /**
     * Blocks scroll-triggered loads while one is pending; the first load from onCreateView does
     * not set it.
     */
    private boolean isApiCalled = false;
    private Gson gson;
    /**
     * One-based page number sent with each request; it is advanced before a scroll load and rolled
     * back by onPageFailed.
     */
    private int page_no = 1;
    /**
     * Stays null until the first non-empty page arrives, so the scroll listener does nothing
     * before then.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Cleared by a response code of 0, an empty page or a repeated last id; nothing in this class
     * sets it back to true.
     */
    private boolean hasMoreData = true;
    /**
     * Backing list handed to the adapter; pages are appended to this same list so that
     * notifyDataSetChanged shows the new rows.
     */
    private List<TableRedeemOptions> tempDataList = new ArrayList<>();

    public MyRedemptionHistoryFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_redemption_history, container, false);
        context = getActivity();
        gson = new Gson();
        lv_redm_history = view.findViewById(R.id.rh_lv_redmp_history);
        progressBar = view.findViewById(R.id.pb_history);
        noHistory = view.findViewById(R.id.tv_noHistory);
        rl_main_redemption_history = view.findViewById(R.id.rl_main_redemption_history);
        // Loads page 1 before the listener is attached.
        getRedemptionHistory();
        lv_redm_history.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load.
                if (dy > 0) {
                    if (mLayoutManager != null) {
                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                        if (!isApiCalled) {
                            if (hasMoreData) {
                                // With 10 rows on screen starting at position 15 of 25 items, 10 +
                                // 15 = 25 >= 25, so the next page is requested.
                                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                    // Set before the request so further scroll events don't ask
                                    // for the same page again. A response code of 1 or a failed
                                    // request clears it.
                                    isApiCalled = true;
                                    page_no = page_no + 1;
                                    getRedemptionHistory();
                                }
                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getRedemptionHistory() {
        // The spinner is shown for every request and hidden by the callback or by the offline
        // branch.
        progressBar.setVisibility(View.VISIBLE);
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("page_no", page_no + "");
            new RedemptionApis(params, BaseActivity.apiHeaderCall())
                    .execute(2, callBackRedemptionHistory);
        } else {
            progressBar.setVisibility(View.GONE);
            onPageFailed();
        }
    }

    /**
     * A failure of page 3 sets page_no back to 2, so the next trigger asks for page 3 again; page
     * 1 is never decremented.
     */
    private void onPageFailed() {
        isApiCalled = false;
        if (page_no > 1) {
            page_no = page_no - 1;
        }
    }

    NetworkInterface callBackRedemptionHistory = new NetworkInterface() {
        @Override
        public void callback(String result) {
            progressBar.setVisibility(View.GONE);
            // The literal text "null" is handled the same way as no response.
            if (result != null && !result.equals("null")) {
                try {
                    data = gson.fromJson(result, ApiRedemptionModel.GetRedemptionHistory.class);
                    // The default branch is written first but still handles only codes other than
                    // 0 and 1.
                    switch (data.getResponseCode()) {
                        default:
                            onPageFailed();
                            break;
                        case 0:
                            // Code 0 shows the server's message in place of the list and stops
                            // further paging.
                            noHistory.setText(data.getErrorMessage());
                            noHistory.setVisibility(View.VISIBLE);
                            hasMoreData = false;
                            break;
                        case 1:
                            isApiCalled = false;
                            List<TableRedeemOptions> redemptions = data.getRedemptions();
                            if (redemptions != null && !redemptions.isEmpty()) {
                                if (!tempDataList.isEmpty()) {
                                    // If the last id of the new page equals the last stored id,
                                    // the page is taken as a repeat: it is dropped and paging
                                    // ends.
                                    if (tempDataList.get(tempDataList.size() - 1).getId() == redemptions.get(redemptions.size() - 1).getId()) {
                                        hasMoreData = false;
                                        return;
                                    }
                                }
                                // The first non-empty page creates the layout manager and the
                                // adapter; later pages are appended and the adapter is notified.
                                if (redemptionHistoryAdapter == null) {
                                    tempDataList.addAll(redemptions);
                                    mLayoutManager = new LinearLayoutManager(context);
                                    lv_redm_history.setLayoutManager(mLayoutManager);
                                    redemptionHistoryAdapter = new RedemptionHistoryAdapter(context,tempDataList);
                                    lv_redm_history.setAdapter(redemptionHistoryAdapter);
                                } else {
                                    tempDataList.addAll(redemptions);
                                    redemptionHistoryAdapter.notifyDataSetChanged();
                                }
                                // The click listener is set again after every page, and position
                                // indexes tempDataList.
                                redemptionHistoryAdapter.SetOnItemClickListener(new RedemptionHistoryAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // Only rows whose showDetails is 1 open the details
                                        // screen.
                                        if (tempDataList.get(position).getShowDetails() == 1){
                                            Intent intent = new Intent(context, RedemptionDetailsActivity.class);
                                            // The row's id is passed under the key "redeemId".
                                            intent.putExtra("redeemId",tempDataList.get(position).getId());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                hasMoreData = false;
                            }
                    }

                } catch (Exception e) {
                    // Any exception thrown while parsing or handling the reply is printed, a
                    // snackbar is shown with code 1 and empty text, and the page is rolled back.
                    e.printStackTrace();
                    HotelBookingHistory.snackBar(1, "");
                    onPageFailed();
                }
            } else {
                // A missing response rolls back the page number, as a failed request does.
                onPageFailed();
            }
        }
    };
}
