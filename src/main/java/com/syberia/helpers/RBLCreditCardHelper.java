/*
 * Fetches the user's RBL status once, at construction, and opens the matching screen. The callback
 * parses the reply with Gson into rblStatusData. Status -1 opens a full-screen image when
 * showImage is 1 and an image URL is set, else the application form. Statuses 1 to 5 and 7 open
 * the Crownpass screen and 6 the credit-card screen. Other statuses show a message dialog when
 * already inside the form activity, else open the form. Each screen gets rblStatusData as JSON in
 * the extra "rblStatusData".
 */
package com.syberia.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.syberia.apis.UserApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.RBLApplicationFormActivity;
import com.syberia.crownit.RBLCreditCardActivity;
import com.syberia.crownit.RBLCrownpassActivity;
import com.syberia.crownit.RblFullScreenImageActivity;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiRblModel;
import com.syberia.utils.ConnectionDetector;
import com.google.gson.Gson;

public class RBLCreditCardHelper {
    private Context context;
    private ProgressDialog progressDialog;
    private ApiRblModel.RblStatus rblStatusData;

    public RBLCreditCardHelper(Context context) {
        this.context = context;
        getRblStatus();
    }

    private void getRblStatus() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // Not indeterminate and cancelable, so Back can close the spinner while the request
            // continues.
            progressDialog = ProgressDialog.show(context, "", "please wait...", false, true);
            UserApis userApis = new UserApis(null, BaseActivity.apiHeaderCall());
            userApis.execute(UserApis.RBL_STATUS, callbackRblStatus);
        } else {
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    private NetworkInterface callbackRblStatus = new NetworkInterface() {
        @Override
        public void callback(String response) {
            // The spinner is closed first so every outcome below, including a null reply or a
            // parse error, clears it.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (response == null) {
                Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    rblStatusData = new Gson().fromJson(response, ApiRblModel.RblStatus.class);

                    String message;
                    // The server's error message is used only when non-empty; otherwise a generic
                    // apology is shown or toasted.
                    if (rblStatusData.getErrorMessage() != null && !rblStatusData.getErrorMessage().equalsIgnoreCase("")) {
                        message = rblStatusData.getErrorMessage();
                    } else {
                        message = "We apologise something went wrong. Please try again.";
                    }
                    // Response codes other than 0 and 1 do nothing after the spinner closes.
                    switch (rblStatusData.getResponseCode()) {
                        case 1:
                            LocalyticsHelper.postRblStatusEvent(rblStatusData.getStatus() + "", context);
                            switch (rblStatusData.getStatus()) {
                                case -1:
                                    if (rblStatusData.getShowImage() == 1 && rblStatusData.getImageUrl() != null && !rblStatusData.getImageUrl().equalsIgnoreCase("")) {
                                        Intent intent_rbl_full_screen_image = new Intent(context, RblFullScreenImageActivity.class);
                                        intent_rbl_full_screen_image.putExtra("rblStatusData", new Gson().toJson(rblStatusData));
                                        context.startActivity(intent_rbl_full_screen_image);
                                    } else {
                                        openNextActivity(1);
                                    }
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 7:
                                    openNextActivity(2);
                                    break;
                                case 6:
                                    openNextActivity(3);
                                    break;
                                default:
                                    // Inside the form activity an unknown status shows the message
                                    // instead of starting the form on top of itself.
                                    if (context instanceof RBLApplicationFormActivity) {
                                        showMessageDialog(message);
                                    } else {
                                        openNextActivity(1);
                                    }
                                    break;
                            }
                            break;
                        case 0:
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Status 1 opens the application form, 2 the Crownpass screen, and any other value the
     * credit-card screen.
     */
    private void openNextActivity(int status) {
        Intent intent;
        if (status == 1) {
            intent = new Intent(context, RBLApplicationFormActivity.class);
        } else if (status == 2) {
            intent = new Intent(context, RBLCrownpassActivity.class);
        } else {
            intent = new Intent(context, RBLCreditCardActivity.class);
        }
        intent.putExtra("rblStatusData", new Gson().toJson(rblStatusData));
        context.startActivity(intent);
        // The form activity finishes itself only when moving on to Crownpass, so Back does not
        // return to the form.
        if (context instanceof RBLApplicationFormActivity && status == 2) {
            ((Activity) context).finish();
        }
    }

    /**
     * Not cancelable, so only the button closes the message; the window feature is requested
     * before setContentView, as Android requires.
     */
    private void showMessageDialog(String message) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message);
        dialog.setCancelable(false);
        ((CrownitTextView) dialog.findViewById(R.id.tv_msg)).setText(message);
        ((CrownitButton) dialog.findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
