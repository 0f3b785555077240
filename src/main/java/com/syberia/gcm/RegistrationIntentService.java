/*
 * Gets a GCM token for the app on an IntentService worker thread and reports it to the server
 * through RegistrationApis. onHandleIntent fetches the token, first deleting the instance ID when
 * the stored app version differs from the installed one. Intents with an fbLogin extra then go to
 * setUpGCM; others go through getAid, which looks up the advertising ID off the worker and then
 * calls sendRegistrationToServer. Both send paths add the current Facebook access token when there
 * is one, and each posts to its own endpoint with its own callback. Each send method sets the
 * shared sessionManager field, which the callback later uses to record a successful update.
 */
package com.syberia.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.syberia.apis.RegistrationApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiRegistrationModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.HashMap;

public class RegistrationIntentService extends IntentService
{

    private static final String TAG = "RegIntentService";
    Intent getIntent;
    /**
     * Passed with scope to InstanceID.getToken as the authorized entity.
     */
    String authorizedEntity = "YOUR_GCM_SENDER_ID"; // Project id from Google Developer Console

    String scope = "GCM";

    SessionManager sessionManager;

    public RegistrationIntentService() {
        super(TAG);
    }


    /**
     * Forwards to the instance's private send method; getAid's task calls it from onPostExecute.
     */
    public static void sendRegistration(RegistrationIntentService obj ,String token, String adsId)
    {
        obj.sendRegistrationToServer(token,adsId);
    }


    private void getAid(final String token)
    {
        // The advertising ID lookup blocks, so doInBackground runs it on a background thread and
        // hands the result to onPostExecute.
        new AsyncTask<Void, Void, String>()
        {
            @Override
            public String doInBackground(Void... params)
            {
                String advertisingId = null;
                try
                {
                    advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext()).getId();
                }
                catch (Exception e)
                {
                    // Any failure leaves advertisingId null, which onPostExecute turns into an
                    // empty adsId.
                    e.printStackTrace();
                }
                return advertisingId;
            }

            @Override
            public void onPostExecute(String s)
            {
                // adsId is always sent: the ID when found, otherwise an empty string.
                if(s != null)
                {
                    sendRegistration(RegistrationIntentService.this,token,s);}
                else
                    sendRegistration(RegistrationIntentService.this,token,"");
            }
        }.execute();
    }

    private int getAppVersionCode()
    {
        int versionCode;
        try {
            // If the package lookup fails, 0 is returned, so a stored version other than 0 still
            // triggers the instance ID reset in onHandleIntent.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e)
        {
            versionCode = 0;
        }
        return versionCode;
    }

    public static boolean isEmulator(Context context)
    {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String product = Build.PRODUCT;

        // The device counts as an emulator when Build.PRODUCT is exactly "sdk" or "google_sdk", or
        // when ANDROID_ID is null.
        boolean goldfish = "sdk".equals(product);
        boolean emu = "google_sdk".equals(product);
        boolean nullId = (androidId == null);

        return (goldfish || emu || nullId);
    }

    public static boolean isRooted(Context context){
        boolean emulator = isEmulator(context);
        String buildTags = Build.TAGS;
        // A test-keys build only counts as rooted on a device that is not an emulator.
        if (!emulator && buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        // This check applies to emulators too, so an emulator with Superuser.apk reports rooted.
        boolean superuserApp = new File("/system/app/Superuser.apk").exists();
        if (superuserApp) {
            return true;
        }

        File suBinary = new File("/system/xbin/su");
        // The su binary only counts off an emulator: /system/xbin/su on an emulator gives false,
        // on a device gives true.
        return !emulator && suBinary.exists();
    }

    private void sendRegistrationToServer(String token, String s)
    {
        sessionManager = SessionManager.getInstance(this);

        if(sessionManager.getSavedUserGCMKey()!= null)
        {
            sessionManager.getSavedUserGCMKey().equalsIgnoreCase(token);
        }
        try
        {
            HashMap<String, String> params = new HashMap<>();
            // The user id is read from a static field on BaseActivity, not from the session.
            params.put("userId",String.valueOf(BaseActivity.keyUserId));
            params.put("gcmId", token);
            // The version sent here comes from the session, not from getAppVersionCode.
            params.put("appVerCode",String.valueOf(sessionManager.getAppVersion()));
            params.put("adsId",s);
            params.put("mac_address", sessionManager.getMacAddress());

            if(RegistrationIntentService.isRooted(this))
                params.put("isRooted", "1");
            else
                params.put("isRooted", "0");
            // The Facebook token is optional; if reading it fails, only fbToken is left out.
            try
            {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if(accessToken != null)
                {
                    params.put("fbToken",accessToken.getToken()+"");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Sends the full registration to UPDATE_GCM; callbackMethod receives the reply.
            new RegistrationApis(params, BaseActivity.apiHeaderCall()).execute(RegistrationApis.UPDATE_GCM,callbackMethod);
        }
        catch (NullPointerException e)
        {
            // A NullPointerException while building params means no request is sent.
            e.printStackTrace();
        }
    }

    private void setUpGCM(String token)
    {
        sessionManager = SessionManager.getInstance(this);
        ConnectionDetector connectionDetector = ConnectionDetector.getInstance(this);
        // With no connection nothing is sent, and this method does not schedule a retry.
        if(connectionDetector.isConnectingToInternet())
        {
            HashMap<String, String> params = new HashMap<>();
            params.put("gcmId",token);
            params.put("registrationStatusId", sessionManager.getRegistrationStatusId());

            params.toString();
            try
            {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if(accessToken != null)
                {
                    params.put("fbToken",accessToken.getToken()+"");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Sends only the token, status and optional fbToken to UPDATE_GCM_REGISTRATION; the
            // reply goes to callback.
            new RegistrationApis(params, BaseActivity.apiHeaderCall()).execute(RegistrationApis.UPDATE_GCM_REGISTRATION,callback);

        }
    }

    NetworkInterface callbackMethod = new NetworkInterface() {
        @Override
        public void callback(String result)
        {
            if(result != null)
            {
                if(!result.equals("null"))
                {
                    // The registration response is not used.
                }
            }

        }
    };

    NetworkInterface callback = new NetworkInterface() {
        @Override
        public void callback(String result) {

            if(result!=null)
            {
                try
                {
                    Gson gson = new Gson();
                    ApiRegistrationModel.GcmUpdateRegistration gcmUpdateRegistration = gson.fromJson(result, ApiRegistrationModel.GcmUpdateRegistration.class);

                    // Only a responseCode of 1 marks GCM as updated; 0 or any other code leaves
                    // the flag unchanged.
                    if(gcmUpdateRegistration != null && gcmUpdateRegistration.getResponseCode()!= 0)
                    {
                        if(gcmUpdateRegistration.getResponseCode() == 1)
                        {
                            sessionManager.setIsGCMUpdated(true);
                        }
                    }
                }catch (JsonSyntaxException e)
                {
                    // Malformed JSON is logged and the flag stays unchanged.
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onHandleIntent(Intent intent)
    {
        try
        {
            // Locks on the static TAG string, so token work in this class runs one call at a time.
            synchronized (TAG)
            {
                getIntent = intent;
                InstanceID instanceID = InstanceID.getInstance(this);
                String token = null;
                // When the app version changed, e.g. stored 12 and installed 13, the instance ID
                // is deleted and 13 is saved.
                if (SessionManager.getInstance(this).getLastAppVersion() !=
                        getAppVersionCode()) {
                    instanceID.deleteInstanceID();
                    SessionManager.getInstance(this).setLastAppVersion(getAppVersionCode());
                }
                // getToken blocks, which is fine on the IntentService worker thread; after the
                // delete above it returns a fresh token.
                token = InstanceID.getInstance(this).getToken(authorizedEntity, scope);

                try
                {
                    AppEventsLogger.setPushNotificationsRegistrationId(token);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                // A token is used only if it is not "MESSENGER" in any case and is longer than 10
                // characters; an 11-character token passes, a 10-character one does not.
                if (intent.hasExtra("fbLogin")) {
                    if (!token.equalsIgnoreCase("MESSENGER") && token.length()>10) {
                        setUpGCM(token);
                    }
                } else if ((!token.equalsIgnoreCase("MESSENGER") && token.length() > 10))
                    getAid(token);
            }
        }catch (Exception e)
        {
        }
    }
}
