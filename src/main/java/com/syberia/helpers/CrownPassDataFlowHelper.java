/*
 * Fetches Crownpass details as soon as it is constructed and opens CrownPassActivity when the
 * server accepts the id. The constructor checks connectivity, shows a progress dialog and sends
 * the id through CheckinApis with headers from GetHeadersHelper. The callback dismisses that
 * shared dialog, parses the JSON with Gson and acts on the response code. Every failure ends in a
 * toast.
 */
package com.syberia.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.syberia.apis.CheckinApis;
import com.syberia.crownit.CrownPassActivity;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.utils.ConnectionDetector;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CrownPassDataFlowHelper {

    private String TAG = CrownPassDataFlowHelper.class.getSimpleName();

    private Context mContext;
    private ProgressDialog progressDialog;
    private String id;

    /**
     * Constructing the helper is the whole API: the request starts here and needs no further call.
     */
    public CrownPassDataFlowHelper(Context mContext, String id) {

        this.mContext = mContext;
        this.id = id;

        initiateTutorials(id);
    }

    private void initiateTutorials(String id) {

        // When offline, it returns before any dialog or request, so the callback never runs.
        if (!ConnectionDetector.getInstance(mContext).isConnectingToInternet()) {
            Toast.makeText(mContext, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog is cancelable, so the user may already have dismissed it when the callback
        // arrives.
        progressDialog = ProgressDialog.show(mContext, "", "Please wait...", true);
        progressDialog.setCancelable(true);
        Map<String, String> params = new HashMap<>();
        params.put("crownpassId", id);
        CheckinApis checkinApis = new CheckinApis(params, new GetHeadersHelper(mContext).getApiHeaders());
        checkinApis.execute(CheckinApis.CROWNPASS_DATA, callBackCrownpassData);
    }

    /**
     * Instance field initializers run before the constructor body, so this listener is already set
     * when initiateTutorials passes it to execute.
     */
    NetworkInterface callBackCrownpassData = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // A null result and the literal text "null" are both treated as a failed request.
            if (result == null || result.equals("null")) {
                Toast.makeText(mContext, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                Gson gson = new Gson();
                ApiCheckinModel.CrownpassData crownpassData = gson.fromJson(result, ApiCheckinModel.CrownpassData.class);
                int errorCode = crownpassData.getResponseCode();
                // Codes other than 0 and 1 match no case, so the user gets no feedback.
                switch (errorCode) {
                    case 0:
                        Toast.makeText(mContext, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        Intent intent = new Intent(mContext, CrownPassActivity.class);
                        // The raw JSON string is forwarded, not the parsed object.
                        intent.putExtra("CrownpassDetails", result);
                        intent.putExtra("isShowPopup", 0);
                        mContext.startActivity(intent);
                        break;

                }
            } catch (Exception e) {
                // Any exception, for example malformed JSON from Gson, is printed and passed to
                // logExcption, whose body is empty.
                e.printStackTrace();
                CrashlyticsHelper.logExcption(e);
                Toast.makeText(mContext, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    };
}
