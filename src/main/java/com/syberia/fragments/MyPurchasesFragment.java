/*
 * Shows the user's transactions as a paged list and loads the next page when the user scrolls to
 * the bottom. getBookingHistoryList requests the current page_no. callBackMyTransactionsList
 * builds the adapter from the first successful page and adds later pages to it. Scroll-triggered
 * loads set isApiCalled and advance page_no, and undoPageRequest rolls both back when a request
 * cannot be sent or fails. Tapping an item with details opens a check-in pass flow or a purchase
 * summary, depending on the transaction's type.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.HotelBookingsAdapter;
import com.syberia.apis.HotelApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.HotelBookingHistory;
import com.syberia.crownit.PurchaseSummaryFinal;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrownPassDataFlowHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.MyTransaction;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPurchasesFragment extends Fragment {

    private Context context;
    private CrownitTextView hb_tv_noBooking;
    private RecyclerView hbh_lv_bookingList;
    private ProgressBar pd_hotelBooking;
    String TAG = MyPurchasesFragment.class.getSimpleName();
    /**
     * The most recent parsed page.
     */
    ApiHotelModel.TransactionsList data;
    private Gson gson;
    private HotelBookingsAdapter hbListingAdapter;

    private RelativeLayout rl_bookinMain;

    private LinearLayoutManager mLayoutManager;
    List<MyTransaction> tempDataList = new ArrayList<>();
    /**
     * One-based page number sent as "page_no"; it starts at 1 for the load in onCreateView.
     */
    private int page_no = 1;
    /**
     * True while a scroll-triggered page request is pending. The first load never sets it.
     */
    private boolean isApiCalled = false;
    private Snackbar snackbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_purchases, container, false);
        context = getActivity();
        gson = new Gson();
        hbh_lv_bookingList = (RecyclerView) rootView.findViewById(R.id.hbh_lv_bookingList);
        pd_hotelBooking = (ProgressBar) rootView.findViewById(R.id.hb_progressBar);
        hb_tv_noBooking = (CrownitTextView) rootView.findViewById(R.id.hb_tv_noBooking);
        rl_bookinMain = (RelativeLayout) rootView.findViewById(R.id.rl_bookingHistory);
        // The first page loads as soon as the view exists. mLayoutManager is created only when
        // that page arrives, so scrolling does nothing before then.
        getBookingHistoryList();
        hbh_lv_bookingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    if (mLayoutManager != null) {
                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                        if (!isApiCalled) {
                            // Loads more once the last item is visible. With 10 visible children,
                            // the first visible at position 40 and 50 items in total, 10 + 40 >=
                            // 50, so page_no goes up.
                            if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                                // The flag blocks repeated requests for the same page. It is
                                // cleared when the reply arrives; a failed request also steps
                                // the page number back.
                                isApiCalled = true;
                                page_no++;
                                getBookingHistoryList();
                            }
                        }
                    }
                }
            }
        });
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void getBookingHistoryList() {
        // Offline, no request is sent and the progress bar is not shown.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            pd_hotelBooking.setVisibility(View.VISIBLE);
            SessionManager sessionManager = SessionManager.getInstance(context);
            Map<String, String> request = new HashMap<>();
            request.put("user_id", sessionManager.getUserId());
            request.put("page_no", page_no + "");
            HotelApis hotelApis = new HotelApis(request, BaseActivity.apiHeaderCall());
            hotelApis.execute(HotelApis.TRANSACTIONS_LIST, callBackMyTransactionsList);
        } else {
            undoPageRequest();
        }
    }

    /**
     * Rolls back only a scroll-triggered request. For example, page_no 4 with the flag set goes
     * back to 3, so the next scroll asks for page 4 again. A failed first load leaves page_no at
     * 1.
     */
    private void undoPageRequest() {
        if (isApiCalled) {
            isApiCalled = false;
            page_no--;
        }
    }

    NetworkInterface callBackMyTransactionsList = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The progress bar is hidden on every reply, including failures.
            pd_hotelBooking.setVisibility(View.GONE);
            // Both a null reply and the literal text "null" count as a failed request.
            if (null != result && !result.equals("null")) {
                try {
                    data = (gson).fromJson(result, ApiHotelModel.TransactionsList.class);
                    if (data.getResponseCode() == 1) {
                        isApiCalled = false;
                        // The first page sets up the list. tempDataList is the adapter's own list,
                        // so click positions index into it and later pages are added to it once.
                        if (hbListingAdapter == null) {
                            tempDataList = data.getTransactions();
                            mLayoutManager = new LinearLayoutManager(context);
                            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            hbh_lv_bookingList.setLayoutManager(mLayoutManager);
                            hbListingAdapter = new HotelBookingsAdapter(context, data.getTransactions());
                            hbh_lv_bookingList.setAdapter(hbListingAdapter);
                            // The empty-list message is shown only when the first page is empty;
                            // an empty later page changes nothing visible.
                            if (data.getTransactions().size() == 0) {
                                hb_tv_noBooking.setVisibility(View.VISIBLE);
                            }
                        } else {
                            hbListingAdapter.updateData(data.getTransactions());
                        }
                        // The listener is set again after each page and replaces the one before
                        // it.
                        hbListingAdapter.SetOnItemClickListener(new HotelBookingsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                MyTransaction obj = tempDataList.get(position);
                                // Only transactions with showDetails 1 respond to taps. A null
                                // type or a type other than "checkin" or "booking" (compared
                                // without case) does nothing.
                                if (obj.getShowDetails() == 1) {
                                    if (obj.getType() != null && obj.getType().equalsIgnoreCase("checkin")) {
                                        // Check-ins start CrownPassDataFlowHelper with the
                                        // transaction id as a string; bookings open
                                        // PurchaseSummaryFinal with the id and status extras.
                                        new CrownPassDataFlowHelper(context, "" + obj.getId());
                                    } else if (obj.getType() != null && obj.getType().equalsIgnoreCase("booking")) {
                                        Intent i = new Intent(context, PurchaseSummaryFinal.class);
                                        i.putExtra("bookingId", obj.getId());
                                        i.putExtra("status", obj.getStatus());
                                        i.putExtra("statusText", obj.getStatusText());
                                        i.putExtra("from", 1000);
                                        startActivity(i);
                                    }
                                }
                            }
                        });
                    } else {
                        undoPageRequest();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    undoPageRequest();
                    // A parse failure rolls back the page request and also shows a snack bar
                    // through HotelBookingHistory, unlike the other failure paths.
                    HotelBookingHistory.snackBar(1, "");
                }
            } else {
                undoPageRequest();
            }
        }
    };
}
