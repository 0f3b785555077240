package com.syberia.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.syberia.apis.ListingApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.NewOutletDetailActivity;
import com.syberia.crownit.OLAHomeActivity;
import com.syberia.crownit.SplashActivity;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.Urls;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Purpose of this class is to decide the flow, how and where will the user go in the next step
 * after choosing outlet from any listing.
 * This util calls an API that fetches the information of the selected outlet and accordingly navigates.
 */

public class OutletDetailFlowHelper {

    Context mContext;
    SessionManager sessionManager;

    ProgressDialog pd;
    String outletId;
    Activity context;
    String categoryName;
    boolean isFinish;
    int dealType = 0;

    /**
     * Constructing the helper starts the request at once, so no further call is needed. This form
     * leaves dealType at 0.
     */
    public OutletDetailFlowHelper(String outletId, Activity context, String categoryName, boolean isfinish) {
        this.outletId = outletId;
        this.context = context;
        this.categoryName = categoryName;
        this.isFinish = isfinish;
        sessionManager = SessionManager.getInstance(context);
        decideFlowAction(this.outletId);
    }

    public OutletDetailFlowHelper(String outletId, Activity context, String categoryName, boolean isfinish, int dealType) {
        this.outletId = outletId;
        this.context = context;
        this.categoryName = categoryName;
        this.isFinish = isfinish;
        this.dealType = dealType;
        sessionManager = SessionManager.getInstance(context);
        decideFlowAction(outletId);
    }

    /** Fetches the complete outlet data; the callback then decides where to go.
     * If it's the OLA or CreditCard outlet, redirect to the respective flow.
     * Else, bring user to outlet details page.
     */
    private void decideFlowAction(String outletId) {
        fullOutletDataApiHit(outletId);
    }

    /** return complete outlet details*/
    private void fullOutletDataApiHit(final String outletId) {

        if (ConnectionDetector.getInstance(context).isConnectingToInternet())
        {

            // Shows a non-cancelable dialog that is dismissed only in the callback.
            pd = ProgressDialog.show(context, "", "Please wait!", false, false);

            HashMap<String, String> map = new HashMap<>();
            map.put("outletId", outletId);

            ListingApis listingApis = new ListingApis(map, BaseActivity.apiHeaderCall());
            // Code 14 pairs with callBackCompleteData.
            listingApis.execute(ListingApis.OUTLETS_DETAIL, callBackCompleteData);
        }else {
            // Without a connection, the error dialog carries an intent back to SplashActivity.
            Intent intent = new Intent(context, SplashActivity.class);
            ConnectionErrorHelper.showHomeConnErrDialog(context, true, "Crownit",intent);
        }

    }

    /**As we have full outlet data here, call back for the same*/
    NetworkInterface callBackCompleteData = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The dialog is dismissed only while the activity is alive, because dismissing a
            // dialog of a finished activity can throw. When the activity has finished, pd stays
            // set.
            if (context != null && !context.isFinishing()) {
                Dialog pd = OutletDetailFlowHelper.this.pd;
                if (pd != null && pd.isShowing()) {
                    OutletDetailFlowHelper.this.pd.dismiss();
                    OutletDetailFlowHelper.this.pd = null;
                }
            }
            if (result == null) {
                try {
                    ConnectionErrorHelper.showSomethingWrongDialog(context, true,"Crownit");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // use gson to parse API response
                try {

                    ApiCheckinModel.FullOutletData fullOutletData = new Gson().fromJson(result, ApiCheckinModel.FullOutletData.class);
                    // Only codes 0 and 1 are handled. Any other code leaves the user on the
                    // current screen with no message.
                    switch (fullOutletData.getResponseCode()) {
                        case 0:
                            try {
                                // API reported an error
                                ConnectionErrorHelper.showSomethingWrongDialog(context, true,"Crownit");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case 1:
                            // outlet data received

                            // Static data is written before branching so all three flows read the
                            // same outlet. The crown total is parsed first, so a non-numeric value
                            // throws before any static data is overwritten.
                            int userCrownBalance = Integer.parseInt(fullOutletData.getUserDetails().getTotalCrown());
                            StaticData.TableOutlets = fullOutletData.getOutletDetails();
                            StaticData.userCrownBalance = userCrownBalance;
                            StaticData.baseOfferId = fullOutletData.getOutletDetails().getBaseOfferId();

                            if(fullOutletData.getOutletDetails().getId() == Urls.olaOutletId) {

                                // Account type 3 skips the login check. For other types, a false
                                // result from isUserRegistered ends the flow here.
                                if(sessionManager.getUserAccountType() != 3){
                                    // if user is not registered, we will not show the Ola wallet.
                                    if (!UserAccountTypeHelper.getInstance().isUserRegistered(context,"You need to login to use this feature.",SessionManager.getInstance(context))) {
                                        return;
                                    }
                                }
                                // OLA Wallet Home Activity
                                Intent intent = new Intent(context, OLAHomeActivity.class);
                                intent.putExtra("outletDetails", result);
                                // finish() does not stop this method, so startActivity below still
                                // runs and the finished screen simply leaves the back stack.
                                if (isFinish) {
                                    context.finish();
                                }
                                context.startActivity(intent);
                            } else if(fullOutletData.getOutletDetails().getId() == Urls.rblOutletId){
                                if(sessionManager.getUserAccountType() != 3){
                                    // if user is not registered, we will not show the credit card flow.
                                    if (!UserAccountTypeHelper.getInstance().isUserRegistered(context,"You need to login to use this feature.",SessionManager.getInstance(context))) {
                                        return;
                                    }
                                }
                                // This branch ignores isFinish and does not pass the raw response.
                                new RBLCreditCardHelper(context);
                            }
                             else {
                                 Intent intent = new Intent(context, NewOutletDetailActivity.class);
                                 // The next screen receives the raw JSON response, not the parsed
                                 // object.
                                 intent.putExtra("outletDetails", result);
                                 intent.putExtra("dealType", dealType);
                                 intent.putExtra("categoryName", categoryName);
                                 if (isFinish) {
                                     context.finish();
                                 }
                                 context.startActivity(intent);
                             }

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        ConnectionErrorHelper.showSomethingWrongDialog(context, true,"Crownit");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    };
}
