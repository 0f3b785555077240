/*
 * Shows a paged transaction list that loads more items as the user scrolls down. onCreateView
 * decodes the first page from the "rblStatusData" argument, gives it to the adapter and calls
 * OnScrollList. The scroll listener, when the end is near, increments pageNo and calls
 * OnScrollListApiCall, which posts pageNo with a page size of 10. callbackRblPagination then
 * appends the returned rows. loading, previousTotal and pageNo are shared by these three, and
 * every failure path clears loading and steps pageNo back so the next scroll asks for the same
 * page again.
 */
package com.syberia.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.RBLTransactionListAdapter;
import com.syberia.apis.UserApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiRblModel;
import com.syberia.utils.ConnectionDetector;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RBLTransationFragment extends Fragment {

    private ApiRblModel.RblStatus rblStatusData;

    private FragmentActivity context;
    private Gson gson;
    private RecyclerView rv_rbl_transactions;
    private RBLTransactionListAdapter transactionListAdapter;
    private ProgressDialog progressDialog;

    /**
     * previousTotal is the item count when the last page arrived. loading stays true until the
     * count grows past it, or until a page request fails.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    private int previousTotal = 0;
    private boolean loading = true;
    /**
     * The first page comes from the arguments, so starting at 1 makes the first request ask for
     * page 2.
     */
    private int pageNo = 1;

    /**
     * Holds the last decoded page response; only its pagination list is read.
     */
    private ApiRblModel.RblStatus rblTransactnPaginatnList;

    public RBLTransationFragment() {
        // Required empty public constructor
    }

    private void OnScrollList(LinearLayoutManager llm) {
        try {
            rv_rbl_transactions.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls (positive dy) can start a page load.
                    if (dy > 0) {
                        // A first list of 9 or fewer items never triggers a request; 10 or more
                        // matches the page size of 10 sent to the server.
                        if (rblStatusData != null && rblStatusData.getLastTransaction() != null && rblStatusData.getLastTransaction().size() > 9) {
                            //check for scroll down
                            super.onScrolled(rv_rbl_transactions, dx, dy);
                            visibleItemCount = rv_rbl_transactions.getChildCount();
                            totalItemCount = llm.getItemCount();
                            pastVisiblesItems = llm.findFirstVisibleItemPosition();

                            // loading clears only once new items have been appended. If a page
                            // comes back empty, the count never grows and no further page is
                            // requested.
                            if (loading) {
                                if (totalItemCount > previousTotal) {
                                    loading = false;
                                    previousTotal = totalItemCount;
                                }
                            }
                            // Example: 10 items, first visible position 3, 6 children on screen
                            // gives 6 + 3 = 9 >= 10 - 1, so page 2 is requested.
                            if (!loading && (visibleItemCount + pastVisiblesItems) >= (totalItemCount - 1)) {
                                // Setting loading before the call stops later scroll events from
                                // sending the same request again while it is still running.
                                loading = true;
                                pageNo++;
                                OnScrollListApiCall();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    public void OnScrollListApiCall() {
        try {
            // When offline, nothing is sent and the state is rolled back so the next scroll can
            // retry.
            if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
                // The last argument makes the dialog cancelable; the callback dismisses it.
                progressDialog = ProgressDialog.show(context, "", "please wait...", false, true);

                Map<String, String> postData = new HashMap<String, String>();
                postData.put("pageNo", pageNo + "");
                postData.put("noOfItems", "10");

                UserApis pay = new UserApis(postData, BaseActivity.apiHeaderCall());
                pay.execute(UserApis.RBL_TRANSCTN_PAGINATN, callbackRblPagination);
            } else {
                loading = false;
                pageNo--;
            }
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            pageNo--;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            CrashlyticsHelper.logExcption(e);
        }
    }

    private NetworkInterface callbackRblPagination = new NetworkInterface() {
        @Override
        public void callback(String body) {
            try {
                // The dialog is dismissed whatever the response holds.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (body != null) {
                    rblTransactnPaginatnList = new Gson().fromJson(body, ApiRblModel.RblStatus.class);
                    // Rows are appended only for a non-empty list; loading is not cleared here,
                    // because the scroll listener clears it once it sees the item count grow.
                    if (rblTransactnPaginatnList != null && rblTransactnPaginatnList.getRblPaginatnList() != null && rblTransactnPaginatnList.getRblPaginatnList().size() > 0) {
                        transactionListAdapter.updateData(rblTransactnPaginatnList.getRblPaginatnList());
                    }
                } else {
                    // A null body counts as a failed request.
                    loading = false;
                    pageNo--;
                }
            } catch (Exception e) {
                e.printStackTrace();
                loading = false;
                pageNo--;
                CrashlyticsHelper.logExcption(e);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rbl_transations, container, false);
        context = getActivity();

        gson = new Gson();
        if (getArguments() != null) {
            if (getArguments().getString("rblStatusData") != null) {
                rblStatusData = gson.fromJson(getArguments().getString("rblStatusData"), ApiRblModel.RblStatus.class);
            }
        }

        rv_rbl_transactions = view.findViewById(R.id.rv_rbl_transactions);

        // With no initial transactions, no adapter or scroll listener is set, so no page is ever
        // requested.
        if (rblStatusData.getLastTransaction() != null && rblStatusData.getLastTransaction().size() > 0) {
            transactionListAdapter = new RBLTransactionListAdapter(context, false, rblStatusData.getLastTransaction());

            LinearLayoutManager llm = new LinearLayoutManager(context);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            rv_rbl_transactions.setLayoutManager(llm);
            rv_rbl_transactions.setAdapter(transactionListAdapter);

            OnScrollList(llm);
        } else {
            Toast.makeText(context, "No Transaction to display", Toast.LENGTH_SHORT).show();
        }

        return view;
    }
}
