/*
 * Loads another user's progress for a given fbId as soon as it is constructed and shows it in a
 * FriendProgressDialog. getProfileData sends a PROFILE_PROGRESS request behind a progress dialog,
 * but only when online and when both fbId and BaseActivity.keyUserId are usable. The callback
 * parses the JSON with Gson, dismisses the progress dialog and shows the result.
 */
package com.syberia.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.syberia.apis.UserApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.fragments.FriendProgressDialog;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiUserModel;
import com.syberia.utils.ConnectionDetector;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ProfileHelper {

    private String fbId;
    private Context context;
    private ApiUserModel.UserProgress userProgress;
    /**
     * Set only when a request is sent; each callback path dismisses and clears it, except a
     * no-data result that arrives after the activity began finishing.
     */
    private ProgressDialog pd = null;

    public ProfileHelper(Context context, String fbId){
        this.context = context;
        this.fbId = fbId;
        getProfileData();
    }

    private NetworkInterface callBackUserProfile = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Java null, blank text and the text "null" in any case all count as no data; on this
            // path the context must be an Activity for the cast to succeed.
            if(result == null || result.trim().equalsIgnoreCase("null") || result.trim().equalsIgnoreCase("")){
                if (((Activity) context).isFinishing()) {
                    return;
                }
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                    pd = null;
                }
            }else {
                try {
                    Gson gson = new Gson();
                    userProgress = gson.fromJson(result, ApiUserModel.UserProgress.class);
                    Dialog friendProgressDialog = new FriendProgressDialog(context, userProgress, fbId);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                        pd = null;
                    }
                    friendProgressDialog.show();
                } catch (Exception e) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                        pd = null;
                    }
                }
            }
        }
    };
    private void getProfileData() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            // Each id must be non-null, non-empty and not the text "null" in any case; otherwise
            // nothing is sent and no dialog appears, just as when offline.
            if (fbId != null && !fbId.isEmpty() && !fbId.equalsIgnoreCase("null") && BaseActivity.keyUserId != null && !BaseActivity.keyUserId.isEmpty() && !BaseActivity.keyUserId.equalsIgnoreCase("null")) {
                pd = ProgressDialog.show(context, "", "Please Wait...", false);
                Map<String, String> mapProfile = new HashMap<>();
                mapProfile.put("fbId", fbId);
                mapProfile.put("userId", BaseActivity.keyUserId);
                UserApis userApis = new UserApis(mapProfile, BaseActivity.apiHeaderCall());
                userApis.execute(UserApis.PROFILE_PROGRESS, callBackUserProfile);
            }

        }
    }

}
