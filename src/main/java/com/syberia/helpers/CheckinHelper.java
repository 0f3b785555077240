/*
 * Starts outlet check-in flows from its constructors, each of which fires a request or a
 * navigation as soon as it is built. The five-argument constructor submits a check-in through
 * doCheckin. On success, callBackDoCheckin can record the bill image in the local database on a
 * background thread, then opens CrownPassActivity and finishes the current activity. The int-id
 * constructors send some outlets elsewhere and otherwise call checkCheckinStatus, whose reply
 * branches on the mBannerClickCheckin, flag and spinDealType fields set beforehand. The Context is
 * cast to Activity throughout, and progressDialog is shared between each request and its callback.
 */
package com.syberia.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.syberia.apis.CheckinApis;
import com.syberia.crownit.CrownPassActivity;
import com.syberia.crownit.QuickCheckinCameraActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.RechargeActivity;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseCRUD;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.Urls;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CheckinHelper {
    private String TAG = CheckinHelper.class.getSimpleName();
    /**
     * Shown before a request and dismissed in the matching callback. It stays null if the activity
     * was already finishing, which is why the callbacks check for null.
     */
    private ProgressDialog progressDialog;
    private Context context;
    private boolean isSaveToTable;
    /**
     * The caller's own map, not a copy; doCheckin adds billImageType to it.
     */
    private Map<String, String> params;
    private String billImage = null;
    private String billPath = null;
    private int outletId;
    /**
     * A value of 1 makes the status callback finish the current activity after opening the outlet
     * flow; it defaults to 0.
     */
    int flag = 0;
    int spinDealType;
    /**
     * Set only by the boolean constructor. It switches the status callback to the banner flow,
     * which opens the camera screen or shows the daily-limit dialog.
     */
    boolean mBannerClickCheckin = false;

    // result of do checkin
    NetworkInterface callBackDoCheckin = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // If the activity is finishing, the callback skips all UI work, including dismissing
            // the dialog and showing any toast.
            if (((Activity) context).isFinishing()) {
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Both a null result and the literal text "null" count as a failed request.
            if (result != null && !result.equals("null")) {
                Gson gson = new Gson();
                ApiCheckinModel.DoCheckin response = gson.fromJson(result, ApiCheckinModel.DoCheckin.class);

                int responseCode = response.getResponseCode();
                // Codes other than 0 and 1 do nothing beyond the dialog dismissal above.
                switch (responseCode) {
                    /**
                     * If Checkin unsuccessful
                     **/
                    case 0:
                        Toast.makeText(context, response.getErrorMessage(), Toast.LENGTH_LONG).show();
                        break;

                    /**
                     * If response Successful i.e. checkin done
                     **/
                    case 1:
                        // Copied into finals so the background Runnable uses the values held when
                        // this response arrived.
                        final String billImageName = billImage;
                        final String billImagePath = billPath;
                        final ApiCheckinModel.DoCheckin data = response;

                        // Only the bill-image constructor sets isSaveToTable. The insert runs off
                        // the UI thread, and its outcome does not affect the navigation below.
                        if (isSaveToTable) {
                            new Thread(new Runnable() {
                                @Override
                                public synchronized void run() {

                                    DatabaseCRUD crud = new DatabaseCRUD(context);
                                    try {
                                        // The row is keyed by the Crownpass id as a string. An
                                        // SQLException is only printed, and the finally block
                                        // closes the database whether or not the insert succeeded.
                                        crud.insert_bill_upload_details("" + data.getCrownpassDetails().getId(), billImageName, billImagePath, CommonFunctions.getFutureDate(0), 0, 0);
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    } finally {
                                        try {
                                            if (crud.isOpen())
                                                crud.close();
                                        } catch (SQLException exception) {
                                            exception.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                        }

                        Intent intent = new Intent(context, CrownPassActivity.class);
                        // The Crownpass details travel as JSON along with isShowPopup=1. The
                        // current activity is then finished, and the session records a completed
                        // check-in.
                        intent.putExtra("CrownpassDetails", gson.toJson(response.getCrownpassDetails()));
                        intent.putExtra("isShowPopup", 1);
                        context.startActivity(intent);

                        ((Activity) context).finish();

                        SessionManager.getInstance(context).setMVPCheckinStatus(true);
                        break;
                }
            } else {
                Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Building this object performs the check-in at once. callBackDoCheckin is a field
     * initializer, so it is already set when doCheckin runs here.
     */
    public CheckinHelper(Context context, Map<String, String> map, String billImage, String billPath, boolean isSaveToTable) {
        this.context = context;
        this.params = map;
        this.billImage = billImage;
        this.billPath = billPath;
        this.isSaveToTable = isSaveToTable;

        doCheckin();
    }

    // check-in status
    private void checkCheckinStatus(int outletId) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            if (!((Activity) context).isFinishing()) {
                // Made non-cancellable so the user cannot dismiss it while the status request is
                // in flight.
                progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
                progressDialog.setCancelable(false);
            }
            // A local map that shadows the params field; only the outlet id is sent.
            Map<String, String> params = new HashMap<String, String>();
            params.put("outletId", String.valueOf(outletId));
            CheckinApis mApis = new CheckinApis(params, new GetHeadersHelper(context).getApiHeaders());
            mApis.execute(CheckinApis.CHECKIN_STATUS, callBackCheckinStatus);
        } else {
            // No request is made offline, so no callback follows.
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    // check-in status
    NetworkInterface callBackCheckinStatus = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (result != null && !result.equals("null")) {
                Gson gson = new Gson();
                ApiCheckinModel.CheckinStatus response = gson.fromJson(result, ApiCheckinModel.CheckinStatus.class);

                int responseCode = response.getResponseCode();

                switch (responseCode) {
                    case 0:
                        Toast.makeText(context, response.getErrorMessage(), Toast.LENGTH_LONG).show();
                        break;

                    case 1:
                        if (!mBannerClickCheckin) {
                            // Normal flow: a pending Crownpass (isPending 1) opens
                            // CrownPassActivity. Otherwise the outlet detail flow starts with
                            // spinDealType, and flag 1 also finishes the current activity.
                            if (response.getCrownpassDetails() != null && response.getCrownpassDetails().getIsPending() == 1) {
                                Intent intent = new Intent(context, CrownPassActivity.class);
                                intent.putExtra("CrownpassDetails", gson.toJson(response.getCrownpassDetails()));
                                context.startActivity(intent);
                            } else {
                                new OutletDetailFlowHelper(outletId + "", (Activity) context, " ", false, spinDealType);
                                if (flag == 1) {
                                    ((Activity) context).finish();
                                }
                            }
                        } else {
                            // Banner flow: when check-in is allowed, caption details marked to
                            // show are stored in StaticData.captionDetails before
                            // QuickCheckinCameraActivity opens for this outlet. A failure reading
                            // them is printed and does not stop navigation. When check-in is not
                            // allowed, an analytics event is posted and the daily-limit dialog is
                            // shown.
                            if (response.getCrownpassDetails().getCheckinAllowed() == 1) {
                                try {
                                    if (response.getCrownpassDetails().getOutletDetails().getCaptionDetails() != null && response.getCrownpassDetails().getOutletDetails().getCaptionDetails().getShow() == 1) {
                                        StaticData.captionDetails = response.getCrownpassDetails().getOutletDetails().getCaptionDetails();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(context, QuickCheckinCameraActivity.class);
                                intent.putExtra("isFromBanner", true);
                                intent.putExtra("outletID", outletId + "");
                                context.startActivity(intent);
                            } else {
                                try {
                                    LocalyticsHelper.postMaxCheckinLimitPopupEvent(response.getCrownpassDetails().getOutletDetails().getId() + "", response.getCrownpassDetails().getOutletDetails().getName(), context);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String str = "You have reached your daily check-in limit.";
                                ShowDialogCheckinNotAllowed(str);
                            }
                        }
                        break;
                }
            } else {
                Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    };

    // show no checkin allowed dialog
    public void ShowDialogCheckinNotAllowed(String message) {
        // Reuses the two-button layout with the second button hidden, leaving a single OK button
        // that dismisses the dialog. The window background is replaced with a transparent one.
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert.show();

        CrownitTextView textView = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        textView.setText(message);
        CrownitButton buttonOk = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton buttonCancel = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        buttonCancel.setVisibility(View.GONE);
        buttonOk.setText("OK");
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    /**
     * Also called from the five-argument constructor. The dialog step is wrapped so a failure
     * there does not stop the request.
     */
    public void doCheckin() {
        try {
            if (!((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
                progressDialog.setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // StaticData.billImageType must be set beforehand. It is lower-cased and added to the
            // caller's map before the map is sent.
            params.put("billImageType", StaticData.billImageType.toLowerCase());
            CheckinApis mApis = new CheckinApis(params, new GetHeadersHelper(context).getApiHeaders());
            mApis.execute(CheckinApis.DO_CHEKIN, callBackDoCheckin);
        } else {
            try {
                // Offline, the dialog just shown is dismissed again and a toast explains why; no
                // request is made.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes by outlet id. Three fixed ids open RechargeActivity with the id and skip the status
     * check. The Urls.olaOutletId and Urls.zomatoOutletId ids go straight to the outlet detail
     * flow, and Urls.rblOutletId opens RBLCreditCardHelper. Every other id queries check-in
     * status.
     */
    public CheckinHelper(Context context, int outletId) {
        this.context = context;
        this.outletId = outletId;

        if (outletId != 26460 && outletId != 28870 && outletId != 28871) {
            // zomatoOutletId is held as a string and parsed here, so a non-numeric value throws
            // NumberFormatException out of the constructor.
            if (outletId == Urls.olaOutletId || outletId == Integer.parseInt(Urls.zomatoOutletId)) {
                new OutletDetailFlowHelper(String.valueOf(outletId),
                        (Activity) context, "", false);
            } else if (outletId == Urls.rblOutletId) {
                // rbl credit card
                new RBLCreditCardHelper(context);
            } else {
                checkCheckinStatus(outletId);
            }
        } else {
            Intent intent = new Intent(context, RechargeActivity.class);
            intent.putExtra("outletId", outletId);
            this.context.startActivity(intent);
        }
    }

    /**
     * Banner entry point: sets mBannerClickCheckin before the request is sent, so the callback
     * takes the banner branch.
     */
    public CheckinHelper(Context context, int outletId, boolean flag) {
        this.context = context;
        this.outletId = outletId;
        this.mBannerClickCheckin = flag;

        checkCheckinStatus(outletId);
    }

    /**
     * flag is assigned before the request is sent, and the callback reads it when the reply
     * arrives. A value of 1 finishes the current activity after the outlet flow opens.
     */
    public CheckinHelper(Context context, int outletId, int flag) {
        this.context = context;
        this.outletId = outletId;
        this.flag = flag;

        checkCheckinStatus(outletId);
    }

    /**
     * Same as the flag constructor, but spinDeal is also passed on to OutletDetailFlowHelper when
     * the outlet flow starts.
     */
    public CheckinHelper(Context context, int outletId, int flag, int spinDeal) {
        this.context = context;
        this.outletId = outletId;
        this.flag = flag;
        this.spinDealType = spinDeal;

        checkCheckinStatus(outletId);
    }
}
