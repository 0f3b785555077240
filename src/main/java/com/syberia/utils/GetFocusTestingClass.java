package com.syberia.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.format.DateFormat;

import androidx.core.app.NotificationCompat;

import com.syberia.apis.ListingApis;
import com.syberia.apis.UserApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.NewOutletDetailActivity;
import com.syberia.crownit.OutletListActivity;
import com.syberia.crownit.R;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TabelGetFocusDetails;
import com.syberia.models.TableHubDataLog;
import com.syberia.models.TableHubLogController;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runs the getFocus push flow for one outlet visit. The steps are the participating check, the
 * time-gap check and the daily caps, then a local notification. Each decision is recorded in a hub
 * log that is kept as JSON in the session.
 */
public class GetFocusTestingClass {

    Context context;
    SessionManager sessionManager;
    int getFocusOutletId;
    String visitType;

    public GetFocusTestingClass(Context context, int getFocusOutletId, String visitType) {
        this.context = context;
        this.getFocusOutletId = getFocusOutletId;
        this.visitType = visitType;
        sessionManager = SessionManager.getInstance(context);
        // The flow starts from the constructor, so creating an instance is enough to fire the
        // network call and possibly a notification.
        getFocusFunctionality();
    }

    private void getFocusFunctionality() {
        getParticipatingcheckApiData(getFocusOutletId + "");
    }


    // Step-1.. call participatingCheck API

    public void getParticipatingcheckApiData(String outletId) {
        // Without a connection nothing is checked, logged or queued, so this visit produces no
        // push.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("outletId", outletId);
            new ListingApis(params, BaseActivity.apiHeaderCall()).execute(ListingApis.PARTICIPATING_CHECK, callbackParticipatingCheck);
        }
    }


    NetworkInterface callbackParticipatingCheck = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // A null result or any responseCode other than 1 ends the flow silently.
            if (result != null) {
                Gson gson = new Gson();
                ApiListingModel.Participatingcheck modal = gson.fromJson(result, ApiListingModel.Participatingcheck.class);
                if (modal.getResponseCode() == 1) {
                    checkValidationForPushType(modal);
                }
            }
        }
    };

    // Step-2 .. to find whether push type is inside/outside
    private void checkValidationForPushType(ApiListingModel.Participatingcheck modal) {
        // minimum time between pushes, taken from the stored getFocus settings
        TabelGetFocusDetails getFocusSettings = getGetFocusSettings();
        if (getFocusSettings == null) {
            return;
        }
        long minimumTimeIntervalAllowedWithinHubs = (getFocusSettings.getTimeToWait()) * (60 * 1000); //  in minutes .. convert in milis
        // Only "inside" in any letter case takes the inside path; every other visitType is treated
        // as an outside push.
        if (visitType.equalsIgnoreCase("inside")) {
            // Without stored hub settings the inside path does nothing.
            if (sessionManager.getHubSettings() != null) {
                TabelGetFocusDetails tabel = null;
                try {
                    // The parsed value is not used after this; the parse only stops the inside
                    // path when the stored settings JSON cannot be read.
                    tabel = new Gson().fromJson(sessionManager.getHubSettings(), TabelGetFocusDetails.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // The gap is timeToWait minutes in milliseconds. For example, a wait of 15 gives
                // 15 * 60000 = 900000 ms.
                boolean isTimeValidated = isTimeValidated(minimumTimeIntervalAllowedWithinHubs);
                if (isTimeValidated) {
                    // second validation check to find if the outlet is N type or P type and then call further functions
                    checkValidationForOutletType(modal);
                }
            }
        } else {
            // outside push
            boolean isTimeValidated = isTimeValidated(minimumTimeIntervalAllowedWithinHubs);
            if (isTimeValidated) {
                checkForHubConfiguration(modal);
            }
        }
    }

    // step-2... to check validation for outlet type in Inside Push
    // value : 0 = n && 1 = p
    private void checkValidationForOutletType(ApiListingModel.Participatingcheck modal) {
        // inactive outlets get no push
        if (modal.getIs_active() == 0) {
            return;
        }
        // Participating flag 0 maps to 2 (n-type); any other value maps to 1 (p-type).
        int locationType = 0;
        if (modal.getIsParticipatingOutlet() == 0) {// n- type outlet
            locationType = 2;
        } else { // p - type outlet
            locationType = 1;
        }
        switch (locationType) {
            case 1:
                // p-type
                checkValidationForPTypeOutlet(modal);
                break;
            case 2:
                // n-type
                checkValidationForNTypeOutlet(modal);
                break;
        }
    }

    // check if Hub is valid for Outside push
    // value : 0 = n && 1 = p
    private void checkForHubConfiguration(ApiListingModel.Participatingcheck modal) {
        // SOP - as
        //  - get hub id
        //  - check if last hublog is present in user session
        //  - if not, then add a new entry creating new model ..
        //  - if yes .. check if its is at least one push for hub id is scheduled in today
        //  - if its is, then dont generate push
        //  - else, validate if time for that hub matches.. and generate push for same
        TableHubLogController hubLogModal = getHubLogController();


        // With no stored entries, the visit is only recorded with pushGenerated false, so the
        // first outside visit to a hub never shows a push.
        if (hubLogModal == null || hubLogModal.getHubLog() == null || hubLogModal.getHubLog().size() == 0) {
            // first time hub is getting added into logs for user
            TableHubDataLog hubModal = new TableHubDataLog();
            hubModal.setHubId(modal.getHubDetail().getId());
            if (modal.getIsParticipatingOutlet() == 1) {
                hubModal.setOutletType("p");
            } else {
                hubModal.setOutletType("n");
            }
            hubModal.setPushGenerated(false);
            hubModal.setOutletName(modal.getHubDetail().getPropertyName());
            hubModal.setHubName(modal.getHubDetail().getLocalityName());
            hubModal.setOutletData(modal);
            hubModal.setOutletId(modal.getId());
            hubModal.setSystemTime(System.currentTimeMillis());
            makeLogEntryInHubLog(hubModal);
        } else {
            // Hub Log is present .. collect the entries of this hub, newest first
            List<TableHubDataLog> hubsLogs = new ArrayList<>();
            boolean isHubLogContainsTodaysPush = false;
            // Walking from the end of the log puts this hub's entries newest first, so index 0
            // below is its latest entry.
            for (int i = hubLogModal.getHubLog().size() - 1; i >= 0; i--) {
                if (modal.getHubDetail().getId() == hubLogModal.getHubLog().get(i).getHubId()) {
                    // Any stored entry with a generated push for this hub blocks further outside
                    // pushes for it while that entry stays in the log.
                    if (hubLogModal.getHubLog().get(i).isPushGenerated()) {
                        // atleast one push for this hub has generated ... so no more pushes will be generated now for same day  for this hub
                        isHubLogContainsTodaysPush = true;
                    }
                    hubsLogs.add(hubLogModal.getHubLog().get(i));
                }
            }

            if (isHubLogContainsTodaysPush) {
                return; // so that no push is generated for today
            }
            // push is not present for today .. validate against the latest entry of this hub, if any
            if (hubsLogs.size() != 0) {
                validateDateCheckForHub(modal, hubsLogs.get(0));
            } else {
                // first time this hub is getting added into the existing logs
                TableHubDataLog hubModal = new TableHubDataLog();
                hubModal.setHubId(modal.getHubDetail().getId());
                hubModal.setOutletType(getOutletType(modal));
                hubModal.setPushGenerated(false);
                hubModal.setOutletName(modal.getHubDetail().getPropertyName());
                hubModal.setHubName(modal.getHubDetail().getLocalityName());
                hubModal.setOutletData(modal);
                hubModal.setOutletId(modal.getId());
                hubModal.setSystemTime(System.currentTimeMillis());
                makeLogEntryInHubLog(hubModal);
            }

        }
    }

    // to check if time has been validating for current time
    private boolean isTimeValidated(long minimumTimeIntervalAllowedWithinHubs) {
        // fetching from the last log generated for any hub .. to check if the time has been validated ot not w.r.t current time
        TableHubLogController hubLogModal = getHubLogController();
        if (hubLogModal == null) {
            return true; // so that push notification can get generated
        }
        hubLogModal = getHubLogController();
        // An empty log means there is nothing to wait for, so the push is allowed.
        if (hubLogModal.getHubLog() == null || hubLogModal.getHubLog().size() == 0) {
            // no need to validate it .. return true .. so that notification can get generated for hub
            return true;
        } else {
            boolean isTimeValidation = false;
            // collect the logs of generated pushes .. irrespective of hubs
            List<TableHubDataLog> hubsLogs = hubLogModal.getHubLog();
            List<TableHubDataLog> hubLogsPushGeneratedEarlierDaily = new ArrayList<>();
            // Pushes are collected from the end of the log, so this list holds generated pushes
            // newest first.
            for (int i = hubsLogs.size() - 1; i >= 0; i--) {
                if (hubsLogs.get(i).isPushGenerated()) {
                    hubLogsPushGeneratedEarlierDaily.add(hubsLogs.get(i));
                }
            }

            int pushGeneratedEarlier = hubLogsPushGeneratedEarlierDaily.size();
            if (pushGeneratedEarlier == 0) {
                // no push was generated earlier .. have to apply individual hub logic
                return true;
            }
            long lastGeneratedPushIntervalTime = hubLogsPushGeneratedEarlierDaily.get(0).getSystemTime();
            long currentTime = System.currentTimeMillis();
            long timedifference = currentTime - lastGeneratedPushIntervalTime;
            // A gap exactly equal to the minimum passes. For example, 900000 ms after that push
            // with a 15 minute wait is allowed.
            if (timedifference < minimumTimeIntervalAllowedWithinHubs) {
                // time is not validated
                isTimeValidation = false;
            } else {
                isTimeValidation = true;
            }
            return isTimeValidation;
        }
    }

    // check if maximum push has reached for P type for the day... using getfocus daily limit criteria
    private boolean hasPOutletDailyMasterLimitCrossed() {
        if (getGetFocusSettings() == null) {
            return false;
        }
        getHubLogController();
        if (getHubLogController() == null) {
            return false;
        }
        // Only stored p-type entries with a generated push count toward this daily total.
        int pTypeMaxPushAllowedPerDayDaily = getGetFocusSettings().getpTotalPushCount();
        int totalPushSentForPTypeToUser = 0;
        for (int i = 0; i < getHubLogController().getHubLog().size(); i++) {
            // only p-type entries with a generated push count
            if (getHubLogController().getHubLog().get(i).getOutletType().equalsIgnoreCase("p")
                    && getHubLogController().getHubLog().get(i).isPushGenerated()) {
                totalPushSentForPTypeToUser++;
            }
        }
        // Reaching the limit counts as crossed. With pTotalPushCount 3, three stored p pushes
        // block the next push.
        if (totalPushSentForPTypeToUser >= pTypeMaxPushAllowedPerDayDaily) {
            return true;
        }
        return false;
    }

    // check if master daily limit crossed.. before generating any push for N type of outlet
    private boolean hasNOutletDailyMasterLimitCrossed() {
        if (getGetFocusSettings() == null) {
            return false;
        }
        // No settings or an empty log means no cap applies yet.
        if (getHubLogController() == null || getHubLogController().getHubLog().size() == 0) {
            return false;
        }
        int nTypeMaxPushAllowedPerDayMasterDaily = getGetFocusSettings().getNpTotalPushCount();
        int totalPuashSentForNTypeToUser = 0;
        for (int i = 0; i < getHubLogController().getHubLog().size(); i++) {
            if (getHubLogController().getHubLog().get(i).getOutletType().equalsIgnoreCase("n")
                    && getHubLogController().getHubLog().get(i).isPushGenerated()) // only n-type entries with a generated push count
            {
                totalPuashSentForNTypeToUser++;
            }
        }
        // Reaching the limit counts as crossed. With NpTotalPushCount 2, two stored n pushes
        // block the next push.
        if (totalPuashSentForNTypeToUser >= nTypeMaxPushAllowedPerDayMasterDaily) {
            return true;
        }
        return false;
    }

    // check if daily per outlet(p) limit crossed .. before generating any push for P type of outlet
    private boolean hasPOutletDailyLimitCrossed(int outletPushAlreadySentCount) {
        // Reaching the per-outlet count is enough. Two pushes with a pPushCount of 2 block a
        // third.
        if (outletPushAlreadySentCount >= getGetFocusSettings().getpPushCount()) {
            return true;
        }
        return false;
    }

    // check if daily per outlet(n) limit crossed .. before generating any push for N type of outlet
    private boolean hasNOutletDailyLimitCrossed(int outletPushAlreadySentCount) {
        if (outletPushAlreadySentCount >= getGetFocusSettings().getNpPushCount()) {
            return true;
        }
        return false;
    }

    // check if N-type push should be generated
    private void checkValidationForNTypeOutlet(ApiListingModel.Participatingcheck modal) {
        // check if maximum push has reached for N type for the day... using getfocus daily limit criteria
        if (hasNOutletDailyMasterLimitCrossed()) {
            return;
        }

        // The per-outlet cap is only consulted once this outlet has at least one generated push,
        // so the first push here is never stopped by it.
        if (checkIfPushForSameOutletGeneratedEarlier(modal.getId()) > 0 &&
                hasNOutletDailyLimitCrossed(checkIfPushForSameOutletGeneratedEarlier(modal.getId()))) {
            return; // so, that no push get generated for daily cap.....
        }

        // Type 0 opens the outlet detail screen for this outlet.
        generateNotification(modal, 0);
    }


    // step - to check for P-TYPE outlet
    private void checkValidationForPTypeOutlet(ApiListingModel.Participatingcheck modal) {

        // check if maximum push has reached for P type for the day... using getfocus daily limit criteria
        if (hasPOutletDailyMasterLimitCrossed()) {
            return;
        }

        // Only entries with a generated push for this outlet id are counted.
        int outletPushAlreadySentCount = checkIfPushForSameOutletGeneratedEarlier(modal.getId());
        if (outletPushAlreadySentCount > 0 && hasPOutletDailyLimitCrossed(outletPushAlreadySentCount)) {
            return; // so, that no push get generated for daily cap.....
        }

        generateNotification(modal, 0);
    }

    /**
     * Returns null when no settings are stored or when the stored JSON cannot be parsed.
     */
    private TabelGetFocusDetails getGetFocusSettings() {
        TabelGetFocusDetails tabelGetFocus = null;
        if (sessionManager.getHubSettings() == null) {
            return null;
        }
        try {
            tabelGetFocus = new Gson().fromJson(sessionManager.getHubSettings(), TabelGetFocusDetails.class);
        } catch (Exception e) {
            // unreadable settings are treated as missing
        }
        return tabelGetFocus;
    }

    // third step-> generate notification
    // 1. 0 - simple notification with outlet details
    // 2. 1- star outlets listing
    private void generateNotification(ApiListingModel.Participatingcheck modal, int typeOfNotification) {
        // step-1 .. add outlets push data into session ... with time

        TableHubDataLog hubModal = new TableHubDataLog();
        hubModal.setHubId(modal.getHubDetail().getId());
        hubModal.setHubName(modal.getHubDetail().getLocalityName());
        hubModal.setOutletData(modal);
        hubModal.setOutletId(modal.getId());
        hubModal.setOutletName(modal.getHubDetail().getPropertyName());
        hubModal.setPushGenerated(true);
        hubModal.setOutletType(getOutletType(modal));
        hubModal.setSystemTime(System.currentTimeMillis());

        // The entry is stored before the notification is built, so this push counts toward the
        // caps and time gaps even if showing it fails below.
        makeLogEntryInHubLog(hubModal);

        int outletID = modal.getId();

        // generate the notification for getFocus
        try {
            String notificationMessage = getNotificationMessageText(modal);
            PendingIntent pendingIntent = null;
            String notificationHeading = "PerkPoint";

            // The analytics event and server report run before the notification is built. An
            // exception from either skips the notification, but the log entry above stays.
            LocalyticsHelper.postGetFocusPushEvent(outletID + "", modal.getHubDetail().getPropertyName(), context);
            // report the push to the server
            makeNotifyServerApiCall(context, modal.getId() + "", modal.getHubDetail().getPropertyName());

            Intent resultIntent = null;
            NotificationCompat.BigTextStyle bigTextStyle;
            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            // type 1 opens the star outlets listing
            if (typeOfNotification == 1) {
                resultIntent = new Intent(context, OutletListActivity.class);
                resultIntent.putExtra("name", "");
                resultIntent.putExtra("message", "");
                resultIntent.putExtra("screen", "");
                resultIntent.putExtra("categoryName", "Star Outlets");
                resultIntent.putExtra("category", "star");
                resultIntent.putExtra("case", "1");
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            } else if (typeOfNotification == 0) {
                resultIntent = new Intent(context, NewOutletDetailActivity.class);
                resultIntent.putExtra("outletId", outletID);
                // From Android 12 a PendingIntent must declare its mutability, so the immutable
                // flag is used there.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }

// to show text summary on expanding it ...
            bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(notificationMessage);

            String channelId = "getfocus";
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                mNotifyMgr.createNotificationChannel(new NotificationChannel(channelId, notificationHeading, NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(notificationHeading)
                    .setContentIntent(pendingIntent)
                    .setStyle(bigTextStyle)
                    .setContentText(notificationMessage)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            // The custom sound comes from a raw resource addressed through an android.resource URI
            // built from the package name.
            if (SessionManager.getInstance(context).isSoundOn()) {
                // sound code ..
                mBuilder.setSound(Uri.parse("android.resource://"
                        + context.getPackageName() + "/" + R.raw.notification_sound));
            }
            // Only vibration is taken from the system defaults; sound is set above when enabled.
            mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            // Pass the Notification to the NotificationManager:

            mBuilder.setAutoCancel(true);
            // The id is always 0, so a new getFocus push replaces one still shown.
            mNotifyMgr.notify(0, mBuilder.build());


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Builds the text from user status, outlet category and visitType. It returns an empty string
     * when visitType is neither "Inside" nor "Outside" in any case, or when building the text
     * throws.
     */
    public String getNotificationMessageText(ApiListingModel.Participatingcheck modal) {
        String getFocusPushMessage = null;
        try {
            getFocusPushMessage = "";

            SessionManager sessionManager_temp = SessionManager.getInstance(context);
            // get user status  - filtering and designing push part 1
            // 0 - user with transactions, 1 - user without transactions, 2 - account type 0
            int userStatus = 0;
            // Account type 0 decides first; the transaction count only matters for other account
            // types.
            if (sessionManager_temp.getUserAccountType() == 0) {
                userStatus = 2;
            } else {
                if (sessionManager_temp.getUserBusinessTransactions() > 0) {
                    userStatus = 0;
                } else {
                    userStatus = 1;
                }
            }

            // get outlet Category - outlet type -  filtering and designing push part 2
            int outletCategory = 0; // 0 - n , 1- p
            if (modal.getIsParticipatingOutlet() == 1) {
                // P
                outletCategory = 1;
            } else {
                // N
                outletCategory = 0;
            }


            // userStatus is always 0, 1 or 2 here, so one branch always runs.
            switch (userStatus) {
                case 0: // user with transactions
                    if (visitType.equalsIgnoreCase("Inside")) {
                        //a . fetch outlet detail
                        switch (outletCategory) {
                            case 0:// n category
                                getFocusPushMessage = "At " + modal.getHubDetail().getPropertyName() + "? " + "Don't forget to " + "check-in via PerkPoint to earn your Weekly Rush ticket. Happy Dining :)";
                                break;
                            case 1:// p category
                                getFocusPushMessage = "At " + modal.getHubDetail().getPropertyName() + "? " + "Don't forget to " + "check-in on PerkPoint to avail amazing cashback and Weekly Rush tickets on your bill.";
                                break;
                        }
                    } else if (visitType.equalsIgnoreCase("Outside")) {
                        //b. fetch hub name
                        getFocusPushMessage = "Checking out " + modal.getHubDetail().getLocalityName() + ". " + "Walk in & grab amazing cashback & Weekly Rush tickets by checking-in on PerkPoint!";
                    }
                    break;
                case 1: // user without transactions
                    // depending upon entry type .. outlet category & user
                    if (visitType.equalsIgnoreCase("Inside")) {
                        switch (outletCategory) {
                            case 0:// n category
                                getFocusPushMessage = "Hi " + sessionManager_temp.getFbName() + ", don't forget to " + "upload your bill on PerkPoint to earn your Weekly Rush ticket and stand a chance to win prizes worth Rs. 25 Lacs every week.";
                                break;
                            case 1:// p category
                                getFocusPushMessage = "Hi " + sessionManager_temp.getFbName() + ", don't forget to " + "grab great cashback & Weekly Rush tickets on your bill. Upload your bill or pay via PerkPoint to avail the same.";
                                break;
                        }
                    } else if (visitType.equalsIgnoreCase("Outside")) {
                        getFocusPushMessage = "Checking out " + modal.getHubDetail().getLocalityName() + " to get cashback & Weekly Rush tickets! Simply upload your bill or pay via PerkPoint to avail the offer.";
                    }
                    break;
                case 2: // account type 0
                    // depending upon entry type and outlet category
                    if (visitType.equalsIgnoreCase("Inside")) {
                        // a. get outlet details
                        switch (outletCategory) {
                            case 0:
                                // N category
                                getFocusPushMessage = "At " + modal.getHubDetail().getPropertyName() + "? " + "Don't forget to " + "login and upload your bill on PerkPoint to earn your first Weekly Rush ticket and stand a chance to win prizes worth Rs. 25 Lacs every week.";
                                break;
                            case 1:
                                // P category
                                getFocusPushMessage = "At " + modal.getHubDetail().getPropertyName() + "? " + "Don't forget to " + "grab great cashback & Weekly Rush tickets. Login on PerkPoint to avail the offer.";
                                break;
                        }
                    } else if (visitType.equalsIgnoreCase("Outside")) {
                        //b. fetch hub name
                        getFocusPushMessage = "Checking out " + modal.getHubDetail().getLocalityName() + " to get great cashback & Weekly Rush tickets! Login on PerkPoint to avail the offer.";
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
        return getFocusPushMessage;
    }

    private int getNotificationIcon() {
        return R.drawable.push_icon;
    }

    // just sending user activity to server .. the response is ignored
    NetworkInterface callBackUserTrack = new NetworkInterface() {
        @Override
        public void callback(String result) {
        }
    };

    /**
     * pushId carries the outlet id passed in, while outlet_id always sends the field given to the
     * constructor.
     */
    public void makeNotifyServerApiCall(Context context, String pushId, String outletname) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            try {
                SessionManager sessionManager = SessionManager.getInstance(context);
                int versioncode = 0;
                try {
                    // If the package lookup fails, version 0 is sent in both the header and the
                    // params.
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        versioncode = packageInfo.versionCode;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                HashMap<String, String> header = new HashMap<>();
                // String concatenation turns a missing session value into the text "null".
                header.put("Password", "" + sessionManager.getUserDetails().get(SessionManager.KEY_SESSIONID));
                header.put("app-version", "" + versioncode);
                header.put("platform", "android");
                header.put("Api-Version", "" + Urls.apiVersion);
                Map<String, String> params = new HashMap<>();
                params.put("user_id", "" + sessionManager.getUserDetails().get(SessionManager.KEY_USERID));
                params.put("push_id", "" + pushId);
                params.put("app_ver_code", "" + versioncode);
                params.put("platform", "android");
                // getFocus and outlet params
                params.put("push_type", "" + "focus");
                params.put("outlet_id", "" + getFocusOutletId);
                params.put("getFocus_entry", visitType);
                params.put("outlet_name", outletname);
                // kk counts hours from 1 to 24, so ten past midnight prints as 24:10. The month
                // name follows the device locale.
                params.put("received_datetime", "" + getCurrentDateTime());
                new UserApis(params, header).execute(UserApis.PUSH_TRACK, callBackUserTrack);
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsHelper.logExcption(e);
            }
        }
    }

    // current date time for user validity
    private String getCurrentDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy,kk:mm", Locale.getDefault());
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Reads the stored log, appends one entry and writes the whole log back as JSON. The creation
     * time is set only when a new controller is made. That happens when nothing is stored, or when
     * the stored JSON cannot be parsed and its old entries are dropped.
     */
    private void makeLogEntryInHubLog(TableHubDataLog tableHubDataLog) {
        TableHubLogController hubLogController;
        if (sessionManager.getHubLogData() == null) {
            hubLogController = new TableHubLogController();
            // make the first time log generated
            Calendar c = Calendar.getInstance();
            hubLogController.setHubTimeLogCreated(c.getTimeInMillis());
        } else {
            try {
                Gson gson = new Gson();
                hubLogController = gson.fromJson(sessionManager.getHubLogData(), TableHubLogController.class);
            } catch (Exception e) {
                hubLogController = new TableHubLogController();
                // make the first time log generated
                Calendar c = Calendar.getInstance();
                hubLogController.setHubTimeLogCreated(c.getTimeInMillis());
                e.printStackTrace();
                CrashlyticsHelper.logExcption(e);
            }
        }
        List<TableHubDataLog> mlistHubLogData;
        if (hubLogController.getHubLog() == null || hubLogController.getHubLog().size() == 0) {
            // make fresh entry of hub Data log into controller class
            mlistHubLogData = new ArrayList<>();
        } else {
            try {
                mlistHubLogData = hubLogController.getHubLog();
            } catch (Exception ex) {
                ex.printStackTrace();
                mlistHubLogData = new ArrayList<>();
                CrashlyticsHelper.logExcption(ex);
            }
        }
        try {
            mlistHubLogData.add(tableHubDataLog);
            hubLogController.setHubLog(mlistHubLogData);
            // The whole controller is serialised on every entry, so the stored string grows with
            // each logged visit until the log data is cleared.
            sessionManager.setHubLogData(new Gson().toJson(hubLogController));
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Returns null when nothing is stored, since Gson yields null for null input, or when the
     * stored JSON cannot be parsed.
     */
    private TableHubLogController getHubLogController() {
        TableHubLogController hubLogController;
        try {
            Gson gson = new Gson();
            hubLogController = gson.fromJson(sessionManager.getHubLogData(), TableHubLogController.class);
        } catch (Exception e) {
            hubLogController = null;
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
        return hubLogController;
    }


    // count the pushes already generated for this outlet
    private int checkIfPushForSameOutletGeneratedEarlier(int outletId) {
        TableHubLogController modal = getHubLogController();
        int alreadySentCount = 0;
        if (modal == null || getHubLogController().getHubLog() == null || getHubLogController().getHubLog().size() == 0) {
            return alreadySentCount;
        }
        List<TableHubDataLog> listLog = getHubLogController().getHubLog();
        for (int i = 0; i < listLog.size(); i++) {
            // Entries logged without a push do not count toward this outlet's total.
            if (listLog.get(i).getOutletId() == outletId && listLog.get(i).isPushGenerated()) {
                alreadySentCount = alreadySentCount + 1;
            }
        }
        return alreadySentCount;
    }

    // check if we already have outlet data in hublogs
    private ApiListingModel.Participatingcheck checkIfWeHaveOutletDataInHubLogs(int outletId) {
        TableHubLogController modal = getHubLogController();
        if (modal == null || modal.getHubLog() == null || modal.getHubLog().size() == 0) {
            return null;
        }
        for (int i = 0; i < modal.getHubLog().size(); i++) {
            if (outletId == modal.getHubLog().get(i).getOutletId()) {
                return modal.getHubLog().get(i).getOutletData();
            }
        }
        return null;
    }

    // validate the hub time against the latest log entry of the hub
    // If check passes .. call generate notification
    private void validateDateCheckForHub(ApiListingModel.Participatingcheck participatingcheckAPIData, TableHubDataLog tableHubDataLog) {
        // Hub time is given in minutes. For example, a hub time of 30 gives 30 * 60000 = 1800000
        // ms.
        long hubDeltaTimeToRepetitiveNotification = (participatingcheckAPIData.getHubDetail().getTime()) * (60 * 1000); // in min
        long oldTime = tableHubDataLog.getSystemTime();
        long currentTime = System.currentTimeMillis();

        // We get data on every visit as well.. so we need just above entry
        if (tableHubDataLog.isPushGenerated()) {
            return;
        }

        // Once the latest hub entry is at least the hub time old, the star-outlets notification is
        // generated.
        if ((currentTime - oldTime) >= hubDeltaTimeToRepetitiveNotification) {
            generateNotification(participatingcheckAPIData, 1);
        } else {
            // NO PUSH
            TableHubDataLog hubModal = new TableHubDataLog();
            hubModal.setHubId(participatingcheckAPIData.getHubDetail().getId());
            if (participatingcheckAPIData.getIsParticipatingOutlet() == 1) {
                hubModal.setOutletType("p");
            } else {
                hubModal.setOutletType("n");
            }
            hubModal.setPushGenerated(false);
            hubModal.setOutletName(participatingcheckAPIData.getHubDetail().getPropertyName());
            hubModal.setHubName(participatingcheckAPIData.getHubDetail().getLocalityName());
            hubModal.setOutletData(participatingcheckAPIData);
            hubModal.setOutletId(participatingcheckAPIData.getId());
            hubModal.setSystemTime(System.currentTimeMillis());
            makeLogEntryInHubLog(hubModal);
        }

    }

    private String getOutletType(ApiListingModel.Participatingcheck participatingcheckAPIData) {
        return participatingcheckAPIData.getIsParticipatingOutlet() == 1 ? "p" : "n";
    }

    private void checkForDateChange() {

        try {
            if (sessionManager.getHubLogData() != null) {
                Gson gson = new Gson();
                TableHubLogController controller = gson.fromJson(sessionManager.getHubLogData(), TableHubLogController.class);
                long timeOfData = controller.getHubTimeLogCreated();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeOfData);
                Date date = calendar.getTime();
                Date currentDate = Calendar.getInstance().getTime();
                String day = (String) DateFormat.format("dd", date);
                String currentDay = (String) DateFormat.format("dd", currentDate);
                if (!day.equals(currentDay)) // date changed
                {
                    // Clear controller data
                    sessionManager.setHubLogData(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
