/*
 * Decides, after a server check, whether to show a Facebook friend invite screen or to leave the
 * current activity. Constructing the helper starts the request at once. The response callback then
 * opens the invite screen, shows the server's error, or falls back to the exit routine. The exit
 * routine picks the next screen from the fromSCreen code passed in, so one object's fromSCreen and
 * redeemId feed both the invite screen's extras and the exit path.
 */
package com.syberia.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.syberia.apis.UserApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.FacebookFriendInviteActivity;
import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.RedemptionDetailsActivity;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiUserModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

public class FbInviteScreenHelper {
    String TAG = FbInviteScreenHelper.class.getSimpleName();
    Activity context;
    BaseActivity activity;
    ProgressDialog pd;

    int fromSCreen;
    int redeemId = 0;
    Gson gson;
    /**
     * Runs when the nagging-screen request finishes. It first closes the wait dialog and clears
     * pd, so a later check sees no dialog. A null result or the literal text "null" is treated as
     * no connection: a toast is shown and the exit routine runs.
     */
    NetworkInterface callBackNaggingScreen = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }
            if (result != null && !result.equals("null")) {
            } else {
            }
            if (result != null && !result.equals("null")) {
                gson = new Gson();
                ApiUserModel.NaggingScreen naggingScreen = gson.fromJson(result, ApiUserModel.NaggingScreen.class);
                // Response code 0 shows the server's error message, and code 1 either opens the
                // invite screen or exits. Any other code does nothing.
                switch (naggingScreen.getResponseCode()) {
                    case 0:
                        Toast.makeText(context, naggingScreen.getErrorMessage().toString(), Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        // Only a ShowPopUpFB value of exactly 1 opens the invite screen. The
                        // current activity is not finished here, so it stays open beneath it.
                        if (naggingScreen.getShowPopUpFB() == 1) {
                            // show screen
                            Intent facebookFriendInviteActivity = new Intent(context, FacebookFriendInviteActivity.class);
                            facebookFriendInviteActivity.putExtra("fromSCreen", fromSCreen);
                            facebookFriendInviteActivity.putExtra("redeemId", redeemId);
                            facebookFriendInviteActivity.putExtra("popupText", naggingScreen.getPopUpText());
                            facebookFriendInviteActivity.putExtra("image", naggingScreen.getPopUpImage());
                            context.startActivity(facebookFriendInviteActivity);
                        } else {
                            //call exit other screen method
                            finishFromScreen(FbInviteScreenHelper.this);
                        }
                        break;
                }
            } else {

                Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
                finishFromScreen(FbInviteScreenHelper.this);

            }
        }
    };

    public FbInviteScreenHelper(Activity context, int fromSCreen, int redeemId) {
        this.context = context;
        // The context must be a BaseActivity, otherwise this cast throws ClassCastException before
        // any request is made.
        activity = (BaseActivity) context;
        this.fromSCreen = fromSCreen;
        this.redeemId = redeemId;
        // The request starts from the constructor, so creating the helper is enough to trigger the
        // whole flow.
        getNaggingScreen();
    }

    public static void finishFromScreen(FbInviteScreenHelper obj) {
        obj.fromScreenExit();
    }

    /**
     * Codes 1, 3 and any unlisted value go home with the refresh flag set. Code 2 opens redemption
     * details for redeemId, or home without the refresh flag when redeemId is -1. Code 4 leaves
     * the user where they are. For example, fromSCreen 2 with redeemId 15 opens
     * RedemptionDetailsActivity carrying redeemId 15.
     */
    private void fromScreenExit() {
        switch (fromSCreen) {
            case 1:
                gotoHome();
                break;
            case 2:
                if (redeemId != -1) {
                    Intent in = new Intent(context, RedemptionDetailsActivity.class);
                    in.putExtra("redeemId", redeemId);
                    context.finish();
                    context.startActivity(in);
                } else {
                    // default answer if redeem id is -1
                    Intent intent = new Intent(context, HomeActivity.class);
                    context.finish();
                    context.startActivity(intent);
                }
                break;
            case 3:
                gotoHome();
                break;
            case 4:
                // stay on the current screen
                break;
            default:
                gotoHome();
                break;
        }
    }

    private void getNaggingScreen() {
        // With no connection, the exit routine runs directly, with no dialog and no message.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            pd = ProgressDialog.show(context, "", "Please Wait...", false);
            new UserApis(null, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.NAGGING_SCREEN, callBackNaggingScreen);
        } else {
            fromScreenExit();
        }

    }

    private void gotoHome() {
        Intent intent = new Intent(context, HomeActivity.class);
        // Unlike the redeemId -1 branch, this path raises the shared isHomeRefresh flag before
        // opening HomeActivity.
        StaticData.isHomeRefresh = true;
        context.finish();
        context.startActivity(intent);
    }
}
