/*
 * Handles a refreshed Firebase messaging token by saving it in the session store, broadcasting it
 * locally under the action "registrationComplete" with the extra "token", posting it to the server
 * and handing it to the Facebook SDK. Server registration passes through an AsyncTask, so the
 * request is built on the main thread once the background step finishes. The request carries the
 * user id, token, app version, MAC address, a rooted flag and, when a Facebook login exists, its
 * access token. The server reply goes only to a logging callback.
 */
package com.syberia.FireBaseCloudMessaging;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.syberia.apis.RegistrationApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.utils.SessionManager;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives FCM token refreshes and registers the device token with the server.
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseInstanceIDService";
    SessionManager sessionManager;
    /**
     * Logs the server reply from the registration call. A null reply and the literal text "null"
     * are both logged as null.
     */
    NetworkInterface callbackMethod = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {
                Log.d(TAG, "Result: " + result);
            } else {
                Log.d(TAG, "Result: null");
            }

        }
    };

    /* Sends the registration token to the server */
    public static void registerWithServer(MyFirebaseInstanceIDService myFirebaseInstanceIDService, String registrationId, String aid) {
        myFirebaseInstanceIDService.sendRegistrationToServer(registrationId, aid);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Runs a background step that returns nothing, then in onPostExecute on the main thread
     * registers the token with an empty aid, whichever result came back.
     */
    private void getAid(String token) {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                if (s != null) {
                    MyFirebaseInstanceIDService.registerWithServer(MyFirebaseInstanceIDService.this, token, "");
                } else
                    MyFirebaseInstanceIDService.registerWithServer(MyFirebaseInstanceIDService.this, token, "");


            }
        }.execute();
    }

    /**
     * Treats the device as an emulator when the build product is "sdk" or "google_sdk", or when no
     * ANDROID_ID can be read.
     */
    public static boolean isEmulator(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        return "sdk".equals(Build.PRODUCT) ||
                "google_sdk".equals(Build.PRODUCT) ||
                android_id == null;
    }

    /**
     * Only a device that is not an emulator can be flagged by test-keys in the build tags or by a
     * su binary in /system/xbin. The Superuser.apk check applies to emulators too. For example, an
     * emulator that has /system/xbin/su but no Superuser.apk returns false.
     */
    public static boolean isRooted(Context context) {
        // get from build info
        boolean isEmulator = isEmulator(context);
        String buildTags = android.os.Build.TAGS;
        if (!isEmulator && buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        // check if /system/app/Superuser.apk is present
        File file = new File("/system/app/Superuser.apk");
        if (file.exists()) {
            return true;
        }
        // check if the su binary is present
        return !isEmulator && new File("/system/xbin/su").exists();
    }

    /**
     * Sends the registration ID together with device and user details to the server.
     *
     * @param regId registration ID
     */
    private void sendRegistrationToServer(String regId, String sysAndoridId) {
        // The session store is fetched here and kept in the field, so it is set only once a
        // registration has been sent.
        sessionManager = SessionManager.getInstance(this);
        String savedGcmKey = "";
        if (sessionManager.getSavedUserGCMKey() != null) {

            savedGcmKey = sessionManager.getSavedUserGCMKey();
        }
        if (savedGcmKey.equalsIgnoreCase(regId)) {
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("userId", sessionManager.getUserId() + "");
            params.put("gcmId", regId);
            params.put("appVerCode", String.valueOf(sessionManager.getAppVersion()));
            params.put("mac_address", sessionManager.getMacAddress());
            // Sent as "1" or "0" because the params map holds only strings.
            if (isRooted(this)) {
                params.put("isRooted", "1");
            } else {
                params.put("isRooted", "0");
            }
            // The Facebook lookup has its own catch, so a failure there still lets the request go
            // out, just without fbToken.
            try {

                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken != null)
                    params.put("fbToken", accessToken.getToken() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The reply is delivered to callbackMethod, which only logs it.
            new RegistrationApis(params, BaseActivity.apiHeaderCall()).execute(RegistrationApis.UPDATE_GCM, callbackMethod);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the registration ID in the application's session preferences.
     *
     * @param regId registration ID
     */
    private void storeRegIdInPref(String regId) {
        final SessionManager sharedPreferences = SessionManager.getInstance(getApplicationContext());
        sharedPreferences.saveUserGCMKey(regId);
    }


    private void updateFCMtoSystem(String token) {

        getAid(token);


    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        try {
            String refreshedToken = s;
            // The token is saved before the later steps, so it stays stored even if the broadcast
            // or server step throws, since the catch below swallows every exception.
            storeRegIdInPref(refreshedToken);
            Intent registrationComplete = new Intent("registrationComplete");
            registrationComplete.putExtra("token", refreshedToken);
            // A local broadcast reaches only receivers registered for "registrationComplete"
            // inside this app's process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
            updateFCMtoSystem(refreshedToken);
            AppEventsLogger.setPushNotificationsRegistrationId(refreshedToken);
        } catch (Exception ignored) {
        }

    }

}
