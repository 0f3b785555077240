package com.syberia.crownit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.syberia.utils.SessionManager;
import com.syberia.utils.Urls;

import java.util.HashMap;

/**
 * Base of the app's screens. It gives each screen the session and a Gson instance, and keeps the
 * logged-in user's details in static fields, refreshed from the session whenever a screen is
 * created, so that helpers, fragments and services can build request headers and parameters
 * without a context.
 */
public class BaseActivity extends AppCompatActivity {

    public static String keyUserId;
    public static String keySessionID;
    public static String userMobileNo;
    public static String userName;
    public static String userSimType;
    public static String userFbId;
    public static String userEmail;

    /**
     * Version code of the installed app, sent as the app-version header. It stays 0 until a
     * screen or the application has read it.
     */
    private static int appVersionCode;

    public SessionManager sessionManager;
    public Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = SessionManager.getInstance(this);
        gson = new Gson();
        readVersionCode(this);
        setUserDetails(sessionManager);
    }

    /**
     * A login on a screen above this one (a guest's sign-up over home) changed the stored user:
     * this screen's requests go as that user from now on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setUserDetails(sessionManager);
    }

    /**
     * Copies the stored user details into the static fields. Called on every screen creation and
     * resume, and by the application at start, so values set by a login are picked up.
     */
    static void setUserDetails(SessionManager session) {
        HashMap<String, String> user = session.getUserDetails();
        keyUserId = user.get(SessionManager.KEY_USERID);
        keySessionID = user.get(SessionManager.KEY_SESSIONID);
        userMobileNo = user.get(SessionManager.KEY_MOBILENUMBER);
        userName = user.get(SessionManager.KEY_USERNAME);
        userSimType = user.get(SessionManager.KEY_SIMTYPE);
        userFbId = user.get(SessionManager.KEY_FBID);
        userEmail = user.get(SessionManager.KEY_FBEMAIL);
        if (CrownitApplication.getInstance() != null) {
            readVersionCode(CrownitApplication.getInstance());
        }
    }

    private static void readVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                appVersionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same headers as GetHeadersHelper.getApiHeaders, built from the static user details: a
     * missing user id goes as an empty Username, the session id as Password.
     */
    public static HashMap<String, String> apiHeaderCall() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Username", keyUserId != null ? keyUserId : "");
        headers.put("Password", keySessionID);
        headers.put("app-version", String.valueOf(appVersionCode));
        headers.put("platform", "android");
        headers.put("Api-Version", String.valueOf(Urls.apiVersion));
        return headers;
    }
}
