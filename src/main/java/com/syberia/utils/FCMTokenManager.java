package com.syberia.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.syberia.apis.RegistrationApis;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.BaseModel;

import java.util.HashMap;

/**
 * Keeps the server's copy of the device's push token current: it reads the FCM token and, when it
 * differs from the stored one or the stored one never reached the server, stores it and sends it.
 */
public class FCMTokenManager {

    private final Context context;
    private final SessionManager sessionManager;

    public FCMTokenManager(Context context) {
        this.context = context.getApplicationContext();
        this.sessionManager = SessionManager.getInstance(context);
    }

    /**
     * The check runs when Firebase hands out the token; nothing is sent for a signed-out user or
     * while offline.
     */
    public void checkFCMToken() {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                if (!token.equals(sessionManager.getSavedUserGCMKey())) {
                    sessionManager.saveUserGCMKey(token);
                    sessionManager.setIsGCMUpdated(false);
                }
                if (!sessionManager.isGCMUpdated()) {
                    sendTokenToServer(token);
                }
            }
        });
    }

    private void sendTokenToServer(String token) {
        if (sessionManager.getUserId() == null || !ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", sessionManager.getUserId());
        params.put("gcmId", token);
        new RegistrationApis(params, new GetHeadersHelper(context).getApiHeaders())
                .execute(RegistrationApis.UPDATE_GCM, callBackTokenUpdate);
    }

    /**
     * Response code 1 marks the token as sent; anything else leaves it to be sent on the next
     * check.
     */
    private final NetworkInterface callBackTokenUpdate = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result == null || result.equals("null")) {
                return;
            }
            try {
                BaseModel response = new Gson().fromJson(result, BaseModel.class);
                if (response != null && response.getResponseCode() == 1) {
                    sessionManager.setIsGCMUpdated(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
