/*
 * Fetches a user's monthly gems data and claims gems rewards, routing each server reply to
 * GemsDetailsActivity. Each request opens a non-cancelable wait dialog stored in mProgress. Its
 * callback closes that dialog before doing anything else. Without a connection, no request is made
 * and an error dialog is shown instead.
 */
package com.syberia.helpers;

import android.app.ProgressDialog;
import android.content.Context;

import com.syberia.apis.UserApis;
import com.syberia.crownit.GemsDetailsActivity;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;

import java.util.HashMap;

public class GemsDataHelper {

    // Activity
    Context context;
    /**
     * Shared by both requests. Each callback dismisses it and sets it to null, and each request
     * replaces it, so it refers to the dialog of the request most recently started.
     */
    ProgressDialog mProgress;

    public GemsDataHelper(Context context) {
        this.context = context;
    }

    /**
     * API to get user gems data for month
     * @param month month for which data is to be fetched
     * @param year year for which data is to be fetched
     */
    public void getGemsMonthlyData(int month, int year) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // The dialog is non-cancelable, so the user waits until the callback dismisses it.
            mProgress = new ProgressDialog(context);
            mProgress.setMessage("Please wait...");
            mProgress.setCancelable(false);
            mProgress.show();
            HashMap<String, String> map = new HashMap<>();
            // Month and year are sent as decimal strings, e.g. month 3 becomes "3".
            map.put("month", "" + month);
            map.put("year", "" + year);
            UserApis userApis = new UserApis(map, new GetHeadersHelper(context).getApiHeaders());
            userApis.execute(UserApis.GET_GEMS_MONTHLY_DATA, callBackGemsMonthlyData);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "Internet connectivity error. Please try again.", true);
        }
    }

    /**
     * API to claim gems rewards
     * @param rewardId id of the reward
     */
    public void makeCalltoClaimGems(String rewardId) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            mProgress = new ProgressDialog(context);
            mProgress.setMessage("Please wait...");
            mProgress.setCancelable(false);
            mProgress.show();
            HashMap<String, String> map = new HashMap<>();
            // The reward id is sent exactly as given, under the key rewardId.
            map.put("rewardId", rewardId);
            UserApis userApis = new UserApis(map, new GetHeadersHelper(context).getApiHeaders());
            userApis.execute(UserApis.CLAIM_GEMS_REWARDS, callBackClaimGems);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "Internet connectivity error. Please try again.", true);
        }
    }

    /**
     * Interface to define method for network callback when gems monthly data API is executed
     */
    NetworkInterface callBackGemsMonthlyData = new NetworkInterface() {
        @Override
        public void callback(String result) {
            try {
                // Dismissing first means the dialog closes whether the reply is null or the
                // handler below throws.
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                    mProgress = null;
                }
                // A null result shows the generic error dialog. Otherwise the raw string goes to
                // setDataInViews when the context is GemsDetailsActivity, and is dropped for any
                // other context.
                if(result == null) {
                    CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                } else {
                    if (context instanceof GemsDetailsActivity) {
                        ((GemsDetailsActivity) context).setDataInViews(result);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Interface to define method for network callback when claim gems API is executed
     */
    NetworkInterface callBackClaimGems = new NetworkInterface() {
        @Override
        public void callback(String result) {
            try {
                if (mProgress != null && mProgress.isShowing()) {
                    mProgress.dismiss();
                    mProgress = null;
                }
                // Same pattern as the monthly callback, but a non-null reply goes to
                // showClaimSucessfulDialog instead.
                if(result == null) {
                    CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                } else {
                    if (context instanceof GemsDetailsActivity) {
                        ((GemsDetailsActivity) context).showClaimSucessfulDialog(result);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };
}
