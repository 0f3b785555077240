/*
 * Runs the start-up splash screen. It refuses rooted devices. Otherwise it fires a settings
 * request whose callback copies server flags, home-card ordering and tips into SessionManager.
 * After a 200 ms delay it checks Google Play services, may request a server-chosen next screen,
 * and schedules a 1500 ms timer. When the timer fires it either shows the Play services alert or
 * routes the user: to the server's screen, to a widget target, or through the session-based chain
 * in changeActivity. The two network callbacks and the services check only write fields
 * (isOverrideScreenTransfer, nextScreen, screenParam, screenContent, status, gpsVersionUpdate),
 * and the timer reads whatever they hold when it fires.
 */
package com.syberia.crownit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.syberia.apis.ListingApis;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.MultiUserDialog;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiUserModel;
import com.syberia.services.GoogleAccountDetailService;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.DeviceUtils;
import com.syberia.utils.SessionManager;
import com.syberia.utils.SessionManagerForStateBanned;
import com.syberia.utils.StaticData;
import com.syberia.utils.Urls;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The public static helpers near the end take the activity as an argument and read or trigger its
 * private state. Code inside the class, including the anonymous callbacks, goes through them as
 * well.
 */
public class SplashActivity extends Activity {

    /**
     * Set only when the user taps the button to get Play services. From then on, every onResume
     * repeats the services check, because nothing resets the flag.
     */
    private boolean showOnResume = false;
    /**
     * Starts as this and is set to this again in onCreate. changeActivity casts it to Activity to
     * reach the fragment manager.
     */
    private Context context = this;
    /**
     * True when the installed Play services versionCode is below the threshold in getGpsVersion. A
     * true value sends routing to createAlert instead of a destination.
     */
    private boolean gpsVersionUpdate = false;
    /**
     * Created in the delayed start-up runnable. It can still be null in onDestroy if the activity
     * dies within the first 200 ms, hence the null check there.
     */
    private AccessTokenTracker accessTokenTracker;
    private RelativeLayout rl_loadTip_main;
    private CrownitTextView tv_loadTip;
    private TimerTask timerTask;
    /**
     * One Timer per activity. Once cancel() has run, scheduling on it throws
     * IllegalStateException; the try around timer.schedule catches that if back is pressed before
     * the delayed runnable runs.
     */
    private Timer timer = new Timer();

    /**
     * True only after a next-screen response with code 1 for a user whose account type is neither
     * 0 nor 2. A null reply, a parse failure, code 0 or skipping the request all set or leave it
     * false.
     */
    private boolean isOverrideScreenTransfer = false;
    private String screenParam;
    /**
     * The literal text "null" is the default. It is sent as action_content_extra when the server
     * gives no content.
     */
    private String screenContent = "null";
    /**
     * Default destination handed to SendIntentHelper if the server response carries no screen.
     */
    private String nextScreen = "HOME";
    /**
     * Set to 1 when the session has no stored current city. The timer then skips the server-chosen
     * screen, even if an override arrived.
     */
    private int tutorialCheck = 0;
    /**
     * Play services availability code. 0 equals ConnectionResult.SUCCESS, so the timer's != 0 test
     * and onResume's == 0 test match the SUCCESS checks elsewhere.
     */
    private int status;
    private AccessToken accessToken;
    /**
     * Stays false if reading it from the session throws. That still lets the account-detail
     * service start on first open.
     */
    private boolean isAppOpenedOnce;
    private SessionManager sessionManager;
    /**
     * True when the launching intent carries any "widget" extra. Widget launches skip the
     * next-screen request and go to updateScreen instead.
     */
    private boolean isWidget = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling the timer stops the pending routing task from starting another activity after
        // the user has backed out.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Portrait is locked on every API level except Android 8.0 (API 26), where orientation is
        // left to the system.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_splash);

        // On a rooted device only the exit dialog is shown. No settings call, timer or routing
        // happens, so the dialog's OK button is the only way forward.
        if (new DeviceUtils().isDeviceRooted()) {
            showAlertDialogAndExitApp("This device is not supported.");
        } else {
            context = this;
            // sessionManager must be assigned before getSettingsAPI, which reads the stored tips
            // hash from it.
            sessionManager = SessionManager.getInstance(SplashActivity.this);
            getSettingsAPI();
            try {
                PackageInfo info = getPackageManager().getPackageInfo(
                        "com.syberia.crownit",
                        PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    String hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                }
            } catch (PackageManager.NameNotFoundException e) {

            } catch (NoSuchAlgorithmException e) {

            }

            if (getIntent().hasExtra("widget"))
                isWidget = true;

            // Widget launches bypass this check so that a widget tap always reaches updateScreen.
            if (!isWidget) {
                // launched again while the task was brought to front
                if ((getIntent().getFlags() & 0x400000) != 0) {
                    finish();
                    return;
                }

            }
            StaticData.isHomeRefresh = true;
            // The remaining start-up work runs on the main thread 200 ms later. Routing therefore
            // happens about 1.7 seconds after onCreate: 200 ms plus the 1500 ms timer.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    status = GooglePlayServicesUtil
                            .isGooglePlayServicesAvailable(getBaseContext());

                    AppEventsLogger.activateApp(getApplication());
                    FacebookSdk.setIsDebugEnabled(true);
                    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

                    // Whenever the Facebook token changes, the new token is copied into the
                    // current token. changeActivity later reads it with getCurrentAccessToken.
                    accessTokenTracker = new AccessTokenTracker() {
                        @Override
                        public void onCurrentAccessTokenChanged(
                                AccessToken oldAccessToken,
                                AccessToken currentAccessToken) {
                            AccessToken.setCurrentAccessToken(currentAccessToken);
                        }
                    };

                    rl_loadTip_main = findViewById(R.id.rl_loadTip_main);
                    tv_loadTip = findViewById(R.id.tv_loadTip);

                    // A stored, non-empty city sends tutorialVersion "0". With no city, "1" is
                    // sent and tutorialCheck becomes 1. Widget launches send neither request, so
                    // isOverrideScreenTransfer keeps its default false.
                    if (!isWidget && getSessionManager(SplashActivity.this) != null && getSessionManager(SplashActivity.this).getUserCurrentCity() != null && !getSessionManager(SplashActivity.this).getUserCurrentCity().equalsIgnoreCase(""))
                        onDemandHomeScreenApiHit("0");
                    else if (!isWidget) {
                        onDemandHomeScreenApiHit("1");
                        tutorialCheck = 1;
                    }

                    try {
                        isAppOpenedOnce = getSessionManager(SplashActivity.this).isAppOpenedOnce();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The account-detail service starts only when the version check passes, the
                    // app has not been opened before and the device is online. All three must
                    // hold.
                    if (PermissionCheckHelper.CheckAndroidVersion() && !isAppOpenedOnce && ConnectionDetector.getInstance(SplashActivity.this).isConnectingToInternet()) {
                        Intent intent = new Intent(getContext(SplashActivity.this), GoogleAccountDetailService.class);
                        startService(intent);
                    }

                    // The installed services version is read only when services are available.
                    // Otherwise gpsVersionUpdate keeps its last value, and the non-zero status
                    // alone triggers the alert.
                    if (getStatus(SplashActivity.this) == ConnectionResult.SUCCESS)
                        SplashActivity.this.getGpsVersion();

                    try {
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the Timer's background thread. Dialogs and
                                // activity starts are therefore posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The checks run in priority order: missing or outdated
                                        // Play services first, then the server-chosen screen, then
                                        // a widget launch with a known city, and finally the
                                        // session-based chain in changeActivity.
                                        if (getStatus(SplashActivity.this) != 0
                                                || isGpsVersionUpdate(SplashActivity.this)) {
                                            createAlert();
                                        } else {
                                            if (isOverrideScreenTransfer(SplashActivity.this) && getTutorialCheck(SplashActivity.this) != 1) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("action_content", getScreenParam(SplashActivity.this));
                                                bundle.putString("action_content_extra", getScreenContent(SplashActivity.this));
                                                // The server's param and content travel in the
                                                // bundle as action_content and action_content_extra.
                                                // nextScreen picks the target, "HOME" unless the
                                                // server replaced it.
                                                new SendIntentHelper().sendIntentTo(getContext(SplashActivity.this), getNextScreen(SplashActivity.this), bundle);
                                                finish();
                                            } else if (isWidget && getSessionManager(SplashActivity.this).getUserCurrentCity() != null && !getSessionManager(SplashActivity.this).getUserCurrentCity().equalsIgnoreCase("")) {
                                                updateScreen(getIntent());
                                            } else
                                                changeActivity();
                                        }
                                    }
                                });

                            }
                        };

                        timer.schedule(timerTask, 1500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);

        }
    }

    /**
     * Handles the next-screen reply. It only sets fields; acting on them is left to the timer,
     * which reads them when it fires.
     */
    NetworkInterface callBackNextScreen = new NetworkInterface() {

        @Override
        public void callback(String nextScreenResponse) {
            if (nextScreenResponse == null)
                isOverrideScreenTransfer = false;
            else {
                try {

                    ApiUserModel.GetUserNextScreen response = new Gson().fromJson(
                            nextScreenResponse,
                            ApiUserModel.GetUserNextScreen.class);

                    // Response codes other than 0 and 1 leave isOverrideScreenTransfer as it was.
                    switch (response.getResponseCode()) {
                        case 0:
                            isOverrideScreenTransfer = false;
                            break;
                        case 1:
                            // This branch covers account type 0 or 2, an unverified OTP, or no
                            // Facebook login. For these users only the corporate-login value is
                            // kept in StaticData, and the screen fields stay at their defaults.
                            if (getSessionManager(SplashActivity.this).getUserAccountType() == 0
                                    || getSessionManager(SplashActivity.this).isOtpVerify() == false
                                    || getSessionManager(SplashActivity.this).getIsFbLoggedIn() == false
                                    || getSessionManager(SplashActivity.this).getUserAccountType() == 2) {
                                StaticData.cUserFL = response.getCorporateLogin();
                            } else {
                                if (isWidget(SplashActivity.this) || getSessionManager(SplashActivity.this).getUserAccountType() == 0
                                        || getSessionManager(SplashActivity.this).getUserAccountType() == 2
                                        || getSessionManager(SplashActivity.this).getUserCurrentCity() == null
                                        || getSessionManager(SplashActivity.this).getUserCurrentCity().equalsIgnoreCase(""))
                                    isOverrideScreenTransfer = false;
                                else
                                    isOverrideScreenTransfer = true;
                                try {
                                    if (getSessionManager(SplashActivity.this).getUserAccountType() == 0
                                            || getSessionManager(SplashActivity.this).getUserAccountType() == 2) {
                                        isOverrideScreenTransfer = false;

                                    } else {
                                        isOverrideScreenTransfer = true;
                                    }
                                    // The server screen always replaces nextScreen. The param and
                                    // content replace their defaults only when they are non-null.
                                    nextScreen = response.getScreenDetails().getScreen();
                                    if (response.getScreenDetails().getParam() != null)
                                        screenParam = response.getScreenDetails().getParam();
                                    if (response.getScreenDetails().getContent() != null)
                                        screenContent = response.getScreenDetails().getContent();
                                    // An onboarding tutorial version is stored only when none is
                                    // saved yet (stored type 0). An earlier value is never
                                    // overwritten here.
                                    if (response.getOnBoardingTutorialVersion() != 0 && getSessionManager(SplashActivity.this).getShowOnBoardingType() == 0)
                                        getSessionManager(SplashActivity.this).setShowOnBoardingType(response.getOnBoardingTutorialVersion());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            break;

                    }

                } catch (Exception e) {
                    // Any parse or field error turns off the override, so the timer falls back to
                    // changeActivity or the widget path.
                    e.printStackTrace();
                    isOverrideScreenTransfer = false;
                }

            }
        }

    };

    public void changeActivity() {
        // The multi-user dialog takes precedence and returns without finishing the splash. The
        // dialog then decides what happens next.
        if (getSessionManager(this).getIsMultiUser()
                && getSessionManager(this).getIsMultiUserResponse() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("response", getSessionManager(this).getIsMultiUserResponse());
            MultiUserDialog dialog = new MultiUserDialog();
            dialog.setArguments(bundle);
            dialog.show(((Activity) context).getFragmentManager(),
                    "MultiUserDialog");
            return;
        }

        // Read fresh on every call. The Facebook-logged-in branch below treats a null token as
        // needing registration again.
        accessToken = com.facebook.AccessToken.getCurrentAccessToken();
        // Account type 0 with a Facebook login goes straight to the city check. Home opens only
        // when a non-empty city exists and was set by the user; otherwise the city list opens.
        if (getSessionManager(SplashActivity.this).getUserAccountType() == 0 && getSessionManager(SplashActivity.this).getIsFbLoggedIn()) {
            if (getSessionManager(SplashActivity.this).getUserCurrentCity() != null && !getSessionManager(SplashActivity.this).getUserCurrentCity()
                        .equalsIgnoreCase("") && getSessionManager(SplashActivity.this).getCitySetByuser()) {
                    startActivity(new Intent(SplashActivity.this,
                            HomeActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this,
                            CityListActivity.class));
                }
                finish();
        } else if (!getSessionManager(SplashActivity.this).getIsPhoneNoGiven()) {

                startActivity(new Intent(SplashActivity.this,
                        UserRegistrationNewFlowActivity.class));

                finish();
        } else if (!getSessionManager(SplashActivity.this).isOtpVerify()) {
            startActivity(new Intent(SplashActivity.this,
                    UserRegistrationNewFlowActivity.class));
            finish();
        } else if (getSessionManager(SplashActivity.this).getIsFbLoggedIn()
                && accessToken == null) {
            startActivity(new Intent(SplashActivity.this,
                    UserRegistrationNewFlowActivity.class));
            finish();
        } else if (!getSessionManager(this).getIsFbLoggedIn() && (getSessionManager(this).getIsShowFBSkip() == 1 || getSessionManager(this).getIsFbSkip().equals("1"))) {
                if (getSessionManager(this).getCitySetByuser()) {
                    startActivity(new Intent(SplashActivity.this,
                            HomeActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this,
                            CityListActivity.class));
                    finish();
                }
            } else if (!getSessionManager(this).getIsFbLoggedIn() && getSessionManager(this).getIsShowFBSkip() == 0) {
                if (getSessionManager(this).getIsFbSkip().equals("0")) {
                    startActivity(new Intent(this,
                            UserRegistrationNewFlowActivity.class));
                    finish();
                }
            } else {
                if (getSessionManager(SplashActivity.this).getUserCurrentCity() != null && !getSessionManager(SplashActivity.this).getUserCurrentCity()
                        .equalsIgnoreCase("") && getSessionManager(SplashActivity.this).getCitySetByuser()) {
                    startActivity(new Intent(SplashActivity.this,
                            HomeActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this,
                            CityListActivity.class));
                }
                finish();
            }
    }

    /**
     * The user id and session id go in Username and Password headers, together with the configured
     * API version. The next-screen request is built with these headers.
     */
    public HashMap<String, String> apiHeaderCall() {
        HashMap<String, String> header = new HashMap<>();
        header.put("Username", getSessionManager(this).getUserId());
        header.put("Password",
                getSessionManager(this).getSessionId());
        header.put("Api-Version", String.valueOf(Urls.apiVersion));
        return header;
    }

    /**
     * The dialog cannot be cancelled, and its only button sends the user to the launcher home
     * screen and finishes this activity.
     */
    public void showAlertDialogAndExitApp(String message) {
        // Use the Builder class for convenient dialog construction
        AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        alertDialog.setButton(
                AlertDialog.BUTTON_NEUTRAL, "OK",
                (dialog, which) -> {
                    dialog.dismiss();
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                });
        alertDialog.show();
    }

    /**
     * Shown when Play services is missing or too old. The dialog cannot be cancelled, so the user
     * must either close the app screen or go to the store.
     */
    private void createAlert() {

        new AlertDialog.Builder(this)
                .setMessage(
                        "Google Play Services unavailable. Please install/update it.")
                .setNegativeButton("Close",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                finish();
                            }
                        })
                .setPositiveButton("Get Google Play services",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                try {
                                    // Set before leaving for the store, so the services check is
                                    // repeated when the user returns in onResume.
                                    showOnResume = true;
                                    Intent intent = new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=com.google.android.gms"));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // Used when no app handles the market: scheme. The same
                                    // package details then open through a web URL.
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms")));

                                } finally {
                                    // The finally block shows this toast after either store
                                    // attempt, including when the market intent succeeds.
                                    Toast.makeText(SplashActivity.this,
                                            "We coudn't find the required services from Google Play on the devices",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setCancelable(false).create().show();

    }

    @Override
    public void onDestroy() {
        // Cancelling here stops a pending timer task from routing after the activity is gone.
        if (timer != null)
            timer.cancel();
        if (accessTokenTracker != null)
            accessTokenTracker.stopTracking();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This path runs only after the store button. A passing check goes directly to
        // changeActivity, skipping the server override and widget paths; a failing one shows the
        // alert again.
        if (showOnResume) {
            status = GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(getBaseContext());

            if (status == ConnectionResult.SUCCESS)
                getGpsVersion();

            if (status == 0 && !gpsVersionUpdate)
                changeActivity();
            else
                createAlert();
        }
    }

    // flag an installed Google Play services package older than the required version
    private void getGpsVersion() {
        try {
            String gpsPackageName = "com.google.android.gms";
            PackageInfo gpsPackageInfo = getPackageManager().getPackageInfo(
                    gpsPackageName, 0);
            // The installed versionCode is compared with a fixed minimum; anything lower marks
            // services as outdated. If the lookup throws, for example because the package is
            // absent, the previous value is kept.
            if (gpsPackageInfo.versionCode < 7099034)
                gpsVersionUpdate = true;
            else
                gpsVersionUpdate = false;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs only when online. The headers carry the stored tips hash, the app version code (or "0"
     * if it cannot be read) and the platform, and the reply goes to callBackSettingsAPI.
     */
    private void getSettingsAPI() {

        try {
            if (ConnectionDetector.getInstance(context)
                    .isConnectingToInternet()) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("hash", sessionManager.getTipsHash());
                if (!getAppVersionCode().equals("null")) {
                    headers.put("app_version", getAppVersionCode());
                } else {
                    headers.put("app_version", "0");
                }
                headers.put("platform", "android");

                new ListingApis(headers, new GetHeadersHelper(context).getApiHeaders())
                        .execute(22, callBackSettingsAPI);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // get APP version code
    private String getAppVersionCode() {

        // Returns the version code as text, or the literal string "null" when the lookup fails.
        // Callers compare against that text instead of a null reference.
        try {

            String appPackageName = getPackageName(); // package name
            PackageInfo appPackageInfo = getPackageManager().getPackageInfo(
                    appPackageName, 0);
            String versionCode = String.valueOf(appPackageInfo.versionCode);
            return versionCode;

        } catch (Exception ex) {

            return "null";
        }
    }

    /**
     * Maps the widget's type extra to a screen. The extra must be present, because a switch on a
     * null String throws NullPointerException. Unknown types fall back to changeActivity.
     */
    private void updateScreen(Intent intent) {

        String type = intent.getStringExtra("type");

        switch (type) {
            case "home":
                LocalyticsHelper.postWidgetEvent("Explore", context);
                Intent homeIntent = new Intent(context, HomeActivity.class);
                homeIntent.putExtra("home", "home");
                homeIntent.putExtra("widget", 1);
                homeIntent.putExtra("type", "home");
                // Each case logs a widget event, finishes the splash and then starts the target.
                finish();
                startActivity(homeIntent);
                break;
            case "nearMe":
                LocalyticsHelper.postWidgetEvent("NearMe", context);
                Intent nearMeIntent = new Intent(context, HomeActivity.class);
                nearMeIntent.putExtra("nearMe", "nearMe");
                nearMeIntent.putExtra("widget", 1);
                nearMeIntent.putExtra("type", "nearMe");
                finish();
                startActivity(nearMeIntent);
                break;
            case "redeem":
                LocalyticsHelper.postWidgetEvent("Redeem", context);
                Intent redeemIntent = new Intent(context, RedeemActivitynew.class);
                finish();
                startActivity(redeemIntent);
                break;
            case "bill":
                LocalyticsHelper.postWidgetEvent("Bill", context);
                Intent billIntent = new Intent(context, OutletListActivity.class);
                // The bill target opens with empty name, message and screen extras and a fixed
                // bill-payment category, with case "1".
                billIntent.putExtra("name", "");
                billIntent.putExtra("message", "");
                billIntent.putExtra("screen", "");
                billIntent.putExtra("categoryName", "Bill payment");
                billIntent.putExtra("category", "bill_payment");
                billIntent.putExtra("case", "1");
                finish();
                startActivity(billIntent);
                break;
            case "rush":
                LocalyticsHelper.postWidgetEvent("WeeklyRush", context);
                Intent rushIntent = new Intent(context, LotteryActivity.class);
                finish();
                startActivity(rushIntent);
                break;
            default:
                changeActivity();
                break;
        }
    }

    /**
     * These static helpers expose private fields and methods to callers holding a SplashActivity
     * reference. The accessors only read fields and the others only delegate; none of them copies
     * or checks anything.
     */
    public static void showPlayServicesAlert(SplashActivity activity) {
        activity.createAlert();

    }

    public static Context getContext(SplashActivity activity) {
        return activity.context;
    }

    public static SessionManager getSessionManager(SplashActivity activity) {
        return activity.sessionManager;
    }

    public static int getStatus(SplashActivity activity) {
        return activity.status;
    }

    /**
     * Returns the same text as getAppVersionCode, including the "null" failure value.
     */
    public static String getVersionCodeOf(SplashActivity activity) {
        return activity.getAppVersionCode();
    }

    public static void checkGpsVersion(SplashActivity activity) {
        activity.getGpsVersion();

    }

    public static boolean isGpsVersionUpdate(SplashActivity activity) {
        return activity.gpsVersionUpdate;
    }

    /**
     * Only online users whose account type is neither 0 nor 3 trigger request 26. Everyone else
     * gets isOverrideScreenTransfer forced to false, so routing uses the local session.
     */
    private void onDemandHomeScreenApiHit(String tutorialVersion) {
        if (ConnectionDetector.getInstance(context)
                .isConnectingToInternet() && getSessionManager(this).getUserAccountType() != 0 && getSessionManager(this).getUserAccountType() != 3) {
            HashMap<String, String> params = new HashMap<>();
            // The value is "1" when no city is stored and "0" otherwise, as chosen in onCreate.
            params.put("tutorialVersion", tutorialVersion);
            new UserApis(params, apiHeaderCall())
                    .execute(26,
                            callBackNextScreen);
        } else
            isOverrideScreenTransfer = false;
    }

    public static boolean isAppOpenedOnce(SplashActivity activity) {
        return activity.isAppOpenedOnce;
    }

    /**
     * Delegates to onDemandHomeScreenApiHit, which sends request 26 with the given
     * tutorialVersion.
     */
    public static void requestHomeScreenApi(SplashActivity activity, String tutorialVersion) {
        activity.onDemandHomeScreenApiHit(tutorialVersion);

    }

    public static boolean isOverrideScreenTransfer(SplashActivity activity) {
        return activity.isOverrideScreenTransfer;
    }

    public static String getNextScreen(SplashActivity activity) {
        return activity.nextScreen;
    }

    public static String getScreenContent(SplashActivity activity) {
        return activity.screenContent;
    }

    public static String getScreenParam(SplashActivity activity) {
        return activity.screenParam;
    }

    public static int getTutorialCheck(SplashActivity activity) {
        return activity.tutorialCheck;
    }

    /**
     * Delegates to updateScreen, which routes by the intent's type extra.
     */
    public static void applyScreenFromIntent(SplashActivity activity, Intent intent) {
        activity.updateScreen(intent);

    }

    public static boolean isWidget(SplashActivity activity) {
        return activity.isWidget;
    }

    /**
     * Handles the settings reply. A null reply changes nothing, and any parse error is caught at
     * the end, skipping every later step including the banned-state check.
     */
    NetworkInterface callBackSettingsAPI = new NetworkInterface() {

        @Override
        public void callback(String response) {

            if (response != null) {

                try {
                    ApiListingModel.GetLoadTips responseDetail = new Gson().fromJson(response,
                            ApiListingModel.GetLoadTips.class);

                    // An expired session logs the user out and stops here. Nothing from this
                    // response is stored, and the banned-state check is skipped too.
                    if (responseDetail.getSessionExpired() == 1) {
                        getSessionManager(SplashActivity.this).logoutUser();
                        return;
                    }

                    if (responseDetail.getResponseCode() == 1) {

                        // Each optional field has its own try, so a missing nested object only
                        // skips that setting. For example, no rating details skips the two rating
                        // strings.
                        try {
                            getSessionManager(SplashActivity.this).setPrimeTab(responseDetail.getShowPrimeTab());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            getSessionManager(SplashActivity.this).setAppRatingTitle(responseDetail.getRatingDetails().getTitle());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            getSessionManager(SplashActivity.this).setAppRatingSubTitle(responseDetail.getRatingDetails().getDescription());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // This block stores all the advert, SDK and vibration switches together.
                        // If one getter throws, the setters after it in this block are skipped.
                        try {
                            getSessionManager(SplashActivity.this).setAdFlappyPracticeInterstitial(
                                    responseDetail.getShowFlappyPracticeAdInterstitial());
                            getSessionManager(SplashActivity.this).setAdFlappyGameInterstitial(
                                    responseDetail.getShowFlappyGameAdInterstitial());
                            getSessionManager(SplashActivity.this).setAdFlappyHomeInterstitialON(
                                    responseDetail.getShowFlappyHomeAdInterstitial());
                            getSessionManager(SplashActivity.this).setAdMobON(
                                    responseDetail.getShowAddMob());
                            getSessionManager(SplashActivity.this).setAdInterstitialHome(
                                    responseDetail.getShowHomeAdInterstitial());
                            getSessionManager(SplashActivity.this).setAdInterstitialTambolaON(
                                    responseDetail.getShowTambolaAdInterstitial());
                            getSessionManager(SplashActivity.this).setAdInterstitialWRON(
                                    responseDetail.getShowWRAdInterstitial());
                            getSessionManager(SplashActivity.this).setAdInterstitialQuizHomeON(
                                    responseDetail.getShowQuizHomeAdInterstitial());
                            getSessionManager(SplashActivity.this).setAdInterstitialQuizGameON(
                                    responseDetail.getShowQuizGameAdInterstitial());
                            getSessionManager(SplashActivity.this).setAdInterstitialWordHomeON(
                                    responseDetail.getShowWordHomeAdInterstitial());
                            getSessionManager(SplashActivity.this).setAdInterstitialWordGameON(
                                    responseDetail.getShowWordGameAdInterstitial());
                            getSessionManager(SplashActivity.this).setAdInterstitialGemsON(
                                    responseDetail.getShowGemAdInterstitial());
                            getSessionManager(SplashActivity.this).setBeewiseOff(
                                    responseDetail.getBeewiseSDKOff());
                            getSessionManager(SplashActivity.this).setRushVibration(
                                    responseDetail.getRushVibration());
                            getSessionManager(SplashActivity.this).setTambolaVibration(
                                    responseDetail.getTambolaVibration());


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The parsed object is kept in StaticData for other screens. It is read
                        // again below for the lottery details.
                        StaticData.getLoadTips = responseDetail;
                        Gson gson_cJson = new Gson();
                        String data_cJson = gson_cJson.toJson(responseDetail.getLoginData());
                        getSessionManager(SplashActivity.this).setGuestDialogText(data_cJson);

                        try {
                            getSessionManager(SplashActivity.this).setScreenShotPosition(responseDetail.getScreenshotPosition());

                            if (responseDetail.getTambolaDetails() != null && responseDetail.getTambolaDetails().getLocalPush() == 1) {
                                getSessionManager(SplashActivity.this).setLocalTambolaPushActive(true);
                                getSessionManager(SplashActivity.this).setLocalTambolaPushMessage(responseDetail.getTambolaDetails().getPushText() + "");
                            } else
                                getSessionManager(SplashActivity.this).setLocalTambolaPushActive(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // When the user skipped Facebook (skip value "1") and the server reports
                        // access type 2, type 1 is stored instead. Example: skip "1" with server 2
                        // stores 1, while skip "0" with server 2 stores 2.
                        if (getSessionManager(SplashActivity.this).getIsFbSkip().equals("1") && responseDetail.getUserAccessType() == 2) {
                            getSessionManager(SplashActivity.this).setUserAccountType(1);
                        } else {
                            getSessionManager(SplashActivity.this).setUserAccountType(responseDetail.getUserAccessType());
                        }
                        Gson gson = new Gson();
                        String data = gson.toJson(responseDetail.getLoginData());

                        getSessionManager(SplashActivity.this).setGuestDialogText(data);


                        // An empty or missing tab list keeps the tab details stored earlier.
                        if (responseDetail.getTabDetails() != null && responseDetail.getTabDetails().size() != 0) {
                            getSessionManager(SplashActivity.this).setTabDetails(responseDetail.getTabDetails());
                        }


                        // Payment, focus and cache settings are each updated only when their
                        // section is present in the reply.
                        if (responseDetail.getPayment() != null) {
                            SessionManager.getInstance(SplashActivity.this).setUpPaymentGatewaysActivation(responseDetail.getPayment().getShmartwallet(), responseDetail.getPayment().getPayu(), responseDetail.getPayment().getPaytm());
                        }

                        if (responseDetail.getGetFocusDetails() != null) {

                            getSessionManager(SplashActivity.this).setHubSettings(new Gson().toJson(responseDetail.getGetFocusDetails()));
                        }

                        if (responseDetail.getAppCache() != null) {

                            SessionManager.getInstance(SplashActivity.this).setAppCacheAttributes(responseDetail.getAppCache().getInvalidateAppCache(),
                                    responseDetail.getAppCache().getTurnOffAppCache());
                        }


                        if (responseDetail.getForceupdateValues() != null) {
                            if (responseDetail.getForceupdateValues().getUpdate() != 0) {
                                if (responseDetail.getForceupdateValues().getUpdatemsg() != null) {
                                    String updatemsg = responseDetail.getForceupdateValues().getUpdatemsg();
                                    if (!updatemsg.equals("")) {

                                    }
                                }
                            } else {
                                if (responseDetail.getForceupdateValues().getLatest() != 0) {
                                    int serverVersion = responseDetail.getForceupdateValues().getLatest();
                                    int currentVesion = Integer.parseInt(getVersionCodeOf(SplashActivity.this));

                                    if (serverVersion > currentVesion) {
                                        if (responseDetail.getForceupdateValues().getUpdatemsg() != null) {
                                            String updatemsg = responseDetail.getForceupdateValues().getUpdatemsg();
                                            if (!updatemsg.equals("")) {

                                            }
                                        }
                                    }
                                }
                            }
                        }

                        getSessionManager(SplashActivity.this).setGetFocus(responseDetail.getGetFocus());

                        // The previous tips are read before being overwritten, so the test below
                        // sees the old value.
                        String storedTips = getSessionManager(SplashActivity.this).getLoadTips();
                        getSessionManager(SplashActivity.this).setLoadTips(response);
                        StaticData.isSettingsAPIResponseAvailable = true;
                        StaticData.settingAPIresponse = response;
                        // On first-ever tips, or when the server reports update 1, the stored hash
                        // is replaced, the tip index resets to 0 and the marketing tip is marked
                        // unshown. Otherwise the existing index and hash are kept.
                        if (storedTips == null || storedTips
                                .equals("")) {
                            getSessionManager(SplashActivity.this).setLoadTipsHash(responseDetail.getHash());
                            getSessionManager(SplashActivity.this).setLoadTipsIndex(0);
                            getSessionManager(SplashActivity.this).setIsMarketingTipShown(false);
                            getSessionManager(SplashActivity.this).getLoadTips();
                            getSessionManager(SplashActivity.this).getTipsHash();
                            String index = getSessionManager(SplashActivity.this).getLoadTipsIndex() + "";

                        } else if (responseDetail.getUpdate() == 1) {
                            getSessionManager(SplashActivity.this).setLoadTipsHash(responseDetail.getHash());
                            getSessionManager(SplashActivity.this).setLoadTipsIndex(0);
                            getSessionManager(SplashActivity.this).setIsMarketingTipShown(false);
                            getSessionManager(SplashActivity.this).getLoadTips();
                            getSessionManager(SplashActivity.this).getTipsHash();
                            String index = getSessionManager(SplashActivity.this).getLoadTipsIndex() + "";
                        }

                        // Each card object present in the reply becomes one HomePriority entry,
                        // keyed by a fixed card name and carrying its priority and visibility. The
                        // list keeps insertion order and is not sorted by priority here.
                        if (responseDetail.getHomeCardsPriority() != null) {
                            List<ApiListingModel.GetLoadTips.HomePriority> homeCardarray = new ArrayList<>();
                            if (responseDetail.getHomeCardsPriority().getPromotionBanner() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("promotionBanner");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getPromotionBanner().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getPromotionBanner().getVisible());
                                homeCardarray.add(homePriority);
                            }
                            if (responseDetail.getHomeCardsPriority().getCheckInCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("checkInCard");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getCheckInCard().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getCheckInCard().getVisible());
                                homeCardarray.add(homePriority);
                            }
                            if (responseDetail.getHomeCardsPriority().getPerkDeckCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("perkDeckCard");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getPerkDeckCard().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getPerkDeckCard().getVisible());
                                homeCardarray.add(homePriority);
                            }
                            if (responseDetail.getHomeCardsPriority().getMedalCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("medalCard");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getMedalCard().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getMedalCard().getVisible());
                                homeCardarray.add(homePriority);
                            }
                            if (responseDetail.getHomeCardsPriority().getSurveyCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("surveyCard");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getSurveyCard().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getSurveyCard().getVisible());
                                homeCardarray.add(homePriority);
                            }
                            if (responseDetail.getHomeCardsPriority().getFastCheckinCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("fastCheckinCard");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getFastCheckinCard().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getFastCheckinCard().getVisible());
                                homeCardarray.add(homePriority);
                            }
                            if (responseDetail.getHomeCardsPriority().getEpay() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("epay");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getEpay().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getEpay().getVisible());
                                homeCardarray.add(homePriority);
                            }
                            // The three marketing categories are the only single cards that also
                            // carry a title.
                            if (responseDetail.getHomeCardsPriority().getMarketingCategory1() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("marketingCategory1");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getMarketingCategory1().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getMarketingCategory1().getVisible());
                                homePriority.setTitle(responseDetail.getHomeCardsPriority().getMarketingCategory1().getTitle());
                                homeCardarray.add(homePriority);
                            }
                            if (responseDetail.getHomeCardsPriority().getMarketingCategory2() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("marketingCategory2");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getMarketingCategory2().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getMarketingCategory2().getVisible());
                                homePriority.setTitle(responseDetail.getHomeCardsPriority().getMarketingCategory2().getTitle());
                                homeCardarray.add(homePriority);
                            }
                            if (responseDetail.getHomeCardsPriority().getMarketingCategory3() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("marketingCategory3");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getMarketingCategory3().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getMarketingCategory3().getVisible());
                                homePriority.setTitle(responseDetail.getHomeCardsPriority().getMarketingCategory3().getTitle());
                                homeCardarray.add(homePriority);
                            }
                            if (responseDetail.getHomeCardsPriority().getWeeklyRush() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("weeklyRush");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getWeeklyRush().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getWeeklyRush().getVisible());
                                homeCardarray.add(homePriority);
                            }
                            if (responseDetail.getHomeCardsPriority().getUserCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("userCard");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getUserCard().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getUserCard().getVisible());
                                homeCardarray.add(homePriority);
                            }

                            if (responseDetail.getHomeCardsPriority().getSmartMessage() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("smartMessage");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getSmartMessage().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getSmartMessage().getVisible());
                                homeCardarray.add(homePriority);
                            }

                            if (responseDetail.getHomeCardsPriority().getFriendsCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("friendsCard");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getFriendsCard().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getFriendsCard().getVisible());
                                homeCardarray.add(homePriority);
                            }

                            if (responseDetail.getHomeCardsPriority().getCrownpassCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("crownpassCard");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getCrownpassCard().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getCrownpassCard().getVisible());
                                homeCardarray.add(homePriority);
                            }

                            if (responseDetail.getHomeCardsPriority().getCampaignCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("campaignCard");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getCampaignCard().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getCampaignCard().getVisible());
                                homeCardarray.add(homePriority);
                            }

                            if (responseDetail.getHomeCardsPriority().getCrownitVouchers() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("crownitVouchers");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getCrownitVouchers().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getCrownitVouchers().getVisible());
                                homeCardarray.add(homePriority);
                            }

                            if (responseDetail.getHomeCardsPriority().getNewSurveyCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("newSurveyCard");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getNewSurveyCard().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getNewSurveyCard().getVisible());
                                homeCardarray.add(homePriority);
                            }

                            if (responseDetail.getHomeCardsPriority().getArenaCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("arenaCard");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getArenaCard().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getArenaCard().getVisible());
                                homeCardarray.add(homePriority);
                            }

                            if (responseDetail.getHomeCardsPriority().getCrownitPrime() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("crownitPrime");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getCrownitPrime().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getCrownitPrime().getVisible());
                                homeCardarray.add(homePriority);
                            }

                            if (responseDetail.getHomeCardsPriority().getLoginCard() != null) {
                                ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                homePriority.setKey("loginCard");
                                homePriority.setPriority(responseDetail.getHomeCardsPriority().getLoginCard().getPriority());
                                homePriority.setVisible(responseDetail.getHomeCardsPriority().getLoginCard().getVisible());
                                homeCardarray.add(homePriority);
                            }

                            // Each horizontal group adds its own "horizontalGroups" entry, so
                            // several entries can share that key. Example: three groups add three
                            // entries after the single cards.
                            if (responseDetail.getHomeCardsPriority().getHorizontalGroups() != null) {
                                if (responseDetail.getHomeCardsPriority().getHorizontalGroups().size() > 0) {
                                    for (int i = 0; i < responseDetail.getHomeCardsPriority().getHorizontalGroups().size(); i++) {
                                        ApiListingModel.GetLoadTips.HomePriority homePriority = new ApiListingModel().new GetLoadTips().new HomePriority();
                                        homePriority.setKey("horizontalGroups");
                                        homePriority.setPriority(responseDetail.getHomeCardsPriority().getHorizontalGroups().get(i).getPriority());
                                        homePriority.setVisible(responseDetail.getHomeCardsPriority().getHorizontalGroups().get(i).getVisible());
                                        // Concatenating with "" turns a null category, description
                                        // or title into the text "null" instead of a null
                                        // reference.
                                        homePriority.setCategory(responseDetail.getHomeCardsPriority().getHorizontalGroups().get(i).getCategory() + "");
                                        homePriority.setDescription(responseDetail.getHomeCardsPriority().getHorizontalGroups().get(i).getDescription() + "");
                                        homePriority.setDesignType(responseDetail.getHomeCardsPriority().getHorizontalGroups().get(i).getDesignType());
                                        homePriority.setTitle(responseDetail.getHomeCardsPriority().getHorizontalGroups().get(i).getTitle() + "");
                                        homePriority.setAllVisibility(responseDetail.getHomeCardsPriority().getHorizontalGroups().get(i).getAllVisibility());
                                        homeCardarray.add(homePriority);
                                    }
                                }
                            }
                            // The ordering list and the card and share details below are stored
                            // only when the reply includes a home-cards priority section.
                            getSessionManager(SplashActivity.this).setHomeOrderingData(homeCardarray);

                            getSessionManager(SplashActivity.this).setCheckInCardData(responseDetail.getCheckInCard());
                            getSessionManager(SplashActivity.this).setFastCheckInCardData(responseDetail.getFastCheckinCard());
                            getSessionManager(SplashActivity.this).setShareDetails(responseDetail.getShareDetails());

                            getSessionManager(SplashActivity.this).settambolaShareDetails(responseDetail.getTambolaShareDetails());

                            getSessionManager(SplashActivity.this).setquizShareDetails(responseDetail.getQuizShareDetails());
                            getSessionManager(SplashActivity.this).setflappyShareDetails(responseDetail.getFlappyShareDetails());

                            getSessionManager(SplashActivity.this).setwordSeekerShareDetails(responseDetail.getWordSeekerShareDetails());

                            getSessionManager(SplashActivity.this).setPacmanShareDetails(responseDetail.getPacmanShareDetails());

                            // Reads the lottery data from the StaticData copy set earlier in this
                            // callback, which is the same object as responseDetail.
                            getSessionManager(SplashActivity.this).setLotteryHomeDetails(StaticData.getLoadTips.getLottery());

                        }

                    }

                    try {
                        // This check runs for any parsed reply that did not report an expired
                        // session, whatever its response code. It can only set the banned flag to
                        // true and never clears it.
                        if (responseDetail.getBannedState() == 1) {
                            SessionManagerForStateBanned banState = new SessionManagerForStateBanned(getContext(SplashActivity.this));
                            banState.setIsStateBanned(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };
}
