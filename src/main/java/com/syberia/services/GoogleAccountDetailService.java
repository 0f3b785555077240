package com.syberia.services;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.syberia.apis.RegistrationApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiRegistrationModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;

import java.util.HashMap;

/**
 * Registers the device with the server before sign-up. It reads the Google account of the device
 * (kept as the user's e-mail for payments when none is set), sends the device details, stores the
 * registration id the server gives (recording the app as opened once, so the splash no longer
 * starts this service), and broadcasts "deviceId" with extra deviceId 1 when that
 * worked, 0 when not. The registration screens wait for that broadcast.
 */
public class GoogleAccountDetailService extends Service {

    private static final String CHANNEL_ID = "CrownitApp";
    private static final int NOTIFICATION_ID = 102;
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private SessionManager sessionManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService on O and later, so this must come first.
        startInForeground();
        sessionManager = SessionManager.getInstance(this);

        String email = getGoogleAccountEmail();
        if (email != null && (sessionManager.getAlternativeEmailId() == null || sessionManager.getAlternativeEmailId().trim().isEmpty())) {
            sessionManager.setAlternativeEmailID(email);
        }

        if (ConnectionDetector.getInstance(this).isConnectingToInternet()) {
            registerDevice(email);
        } else {
            finishWith(0);
        }
        return START_NOT_STICKY;
    }

    private void startInForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "CROWNIT", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Setting up your account")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    /**
     * The first Google account visible to the app, or null (no account, or no GET_ACCOUNTS
     * permission).
     */
    private String getGoogleAccountEmail() {
        try {
            Account[] accounts = AccountManager.get(this).getAccountsByType(GOOGLE_ACCOUNT_TYPE);
            if (accounts.length > 0) {
                return accounts[0].name;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void registerDevice(String email) {
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", sessionManager.getDeviceID());
        params.put("email", email != null ? email : "");
        params.put("deviceModel", Build.MODEL);
        params.put("deviceManufacturer", Build.MANUFACTURER);
        params.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        // The installed version, as the app's requests send it: the session's app version is written by nothing.
        params.put("appVerCode", BaseActivity.apiHeaderCall().get("app-version"));
        params.put("mac_address", String.valueOf(sessionManager.getMacAddress()));
        if (sessionManager.getSavedUserGCMKey() != null) {
            params.put("gcmId", sessionManager.getSavedUserGCMKey());
        }
        new RegistrationApis(params, new GetHeadersHelper(this).getApiHeaders())
                .execute(RegistrationApis.ADD_DEVICE_INFO, callBackDeviceInfo);
    }

    /**
     * Response code 1 carries the registration id in "id".
     */
    private final NetworkInterface callBackDeviceInfo = new NetworkInterface() {
        @Override
        public void callback(String result) {
            int registered = 0;
            if (result != null && !result.equals("null")) {
                try {
                    ApiRegistrationModel.DeviceData deviceData = new Gson().fromJson(result, ApiRegistrationModel.DeviceData.class);
                    if (deviceData != null && deviceData.getResponseCode() == 1) {
                        sessionManager.setRegistrationStatusId(deviceData.getId());
                        sessionManager.setAppOpenedOnce();
                        registered = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            finishWith(registered);
        }
    };

    private void finishWith(int registered) {
        Intent intent = new Intent("deviceId");
        intent.setPackage(getPackageName());
        intent.putExtra("deviceId", registered);
        sendBroadcast(intent);
        stopForeground(true);
        stopSelf();
    }
}
