/*
 * Builds the authentication and client details sent with API requests from the session's user id
 * and session id, plus the installed app's version code. getApiHeaders returns them as a header
 * map. getQueryString packs Basic credentials and the same client details into one URL-encoded
 * JSON token parameter.
 */
package com.syberia.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import com.syberia.utils.SessionManager;
import com.syberia.utils.Urls;

import java.util.HashMap;

import org.json.JSONObject;

public class GetHeadersHelper {

    SessionManager sessionManager;
    Context context;
    /**
     * Set on each call from the package info. If the lookup fails in getApiHeaders, it keeps its
     * previous value, which starts at 0.
     */
    int versionCode;
    public GetHeadersHelper(Context context) {
        this.context = context;
        sessionManager = SessionManager.getInstance(context);
    }

    public HashMap<String,String> getApiHeaders(){
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pInfo != null)
                versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        HashMap<String,String> mHeaders = new HashMap<String, String>();
        // A null user id is sent as an empty Username rather than left out.
        if(sessionManager.getUserId() != null){
            mHeaders.put("Username", sessionManager.getUserId());
        }else{
            mHeaders.put("Username", "");
        }
        mHeaders.put("Password", sessionManager.getSessionId());
        mHeaders.put("app-version", String.valueOf(versionCode));
        mHeaders.put("platform", "android");
        mHeaders.put("Api-Version", String.valueOf(Urls.apiVersion));
        return mHeaders;
    }

    public String getBasicAuth(){
        String username = sessionManager.getUserId();

        String password = sessionManager.getSessionId();
        // HTTP Basic form "user:session". A null id or session becomes the text "null".
        // Base64.NO_WRAP keeps the output on one line with no trailing line break.
        String credentials = String.format("%s:%s", username, password);
        String base64encoded = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        // Example: user id "42" and session "abc" give "42:abc", returned as "Basic NDI6YWJj".
        return "Basic " + base64encoded;
    }

    public String getQueryString(){
        // The credentials come from a fresh helper built on the same context, so they read the
        // same session instance.
        String auth = new GetHeadersHelper(context).getBasicAuth();

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pInfo != null)
                versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
            e.printStackTrace();
        }

        String queryParam = "";
        JSONObject params = new JSONObject();
        try {
            params.put("Authorization", auth);
            params.put("Api-version", "" + Urls.apiVersion);
            // A version code of 0, including after a failed lookup, leaves app-version out of the
            // token.
            if(versionCode != 0)
                params.put("app-version", String.valueOf(versionCode));
            params.put("platform", "android");

        }catch (Exception e){
            e.printStackTrace();
        }

        // The whole JSON object is URL-encoded, so its braces, quotes and colons survive as one
        // query value after "token=".
        queryParam += "token="+ Uri.encode(params.toString());
        return queryParam;
    }
}
