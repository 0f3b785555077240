/*
 * Turns each incoming push message into a system notification and then reports receipt to a
 * server. onMessageReceived resets the shared image fields, records analytics values in instance
 * fields and may download up to four images. It then routes the payload: one with an "ll" key goes
 * to generateLocalyticsPush, and any other goes through continueBuilding, which picks the
 * activity-push, notification-list or crown pass path from push_notification_type. Each path
 * builds a PendingIntent to a target screen, tags it with the analytics fields through
 * putExtraInfoToIntent, and posts a notification on the channel created at the start of
 * onMessageReceived. The session and bitmaps must be set before any builder runs, because every
 * builder reads them from fields rather than from arguments.
 */
package com.syberia.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.syberia.apis.UserApis;
import com.syberia.crownit.CrownPassActivity;
import com.syberia.crownit.DisplayNotificationsActivity;
import com.syberia.crownit.FriendsActivity;
import com.syberia.crownit.FullScreenActivity;
import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.LevelUpActivity;
import com.syberia.crownit.LotteryHistoryActivity;
import com.syberia.crownit.NewOutletDetailActivity;
import com.syberia.crownit.OutletListActivity;
import com.syberia.crownit.R;
import com.syberia.db.DatabaseCRUD;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.TableUserWinning;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.RoundedTransformation;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.Urls;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Each message arrives through onMessageReceived, which GcmListenerService runs off the main
 * thread; that is what lets the blocking Picasso get() calls below download images in place. The
 * fields below carry one message's state from that call into the builder methods it reaches.
 */
@Deprecated
public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    /**
     * Assigned only in oldCrownPassNotification; the other builders fetch a local
     * NotificationManager with the same name, which hides this field.
     */
    private NotificationManager mNotificationManager;
    /**
     * Set from each payload in continueBuilding; it is null when the key is absent, and in that
     * case the crown pass path runs.
     */
    private String pushNotificationType = "";
    /**
     * Images downloaded for the current message: bm is the main picture, and bm2 to bm4 fill the
     * extra slots of the four-picture layout. onMessageReceived clears all four first, so images
     * never carry over from an earlier push; a failed download leaves its slot null.
     */
    private Bitmap bm = null, bm2 = null, bm3 = null, bm4 = null;
    /**
     * Assigned at the start of onMessageReceived; every builder calls isSoundOn on it, so no
     * builder may run before that assignment.
     */
    private SessionManager session;
    /**
     * Created fresh for each notification-list push and closed in a finally block after the
     * insert.
     */
    private DatabaseCRUD dbcrud;
    /**
     * Analytics values for the current push, written in onMessageReceived and copied into every
     * notification intent by putExtraInfoToIntent. They start as "None" and, being fields, keep an
     * earlier push's value wherever a later push does not overwrite them.
     */
    private String push_notification_name = "None", push_notification_id = "None", push_notification_Exit_Screen = "None", pushType = "None";

    /**
     * Handles payloads that carry the "ll" key. Images are loaded only when "isImage" equals "1"
     * (the other path reads "is_image" instead). The activity-push builder is then called with 1,
     * or with 0 when no image was asked for, so the expanded picture view can appear only in the
     * first case.
     */
    private void generateLocalyticsPush(Bundle data) {
        if (data.containsKey("isImage") && data.getString("isImage").equalsIgnoreCase("1")) {

            try {
                data.getString("image_url");
                // get() blocks until the download finishes or throws; on failure the catch below
                // leaves bm null, and the later URLs in this block are not tried.
                bm = Picasso.with(this)
                        .load(data.getString("image_url"))
                        .placeholder(R.drawable.bg_push)
                        .get();

                // The extra URLs are optional: each is loaded only when present and non-empty, so
                // a push may fill any subset of bm2 to bm4.
                if (data.containsKey("image_url2") && data.getString("image_url2") != null && !data.getString("image_url2").isEmpty()) {
                    bm2 = Picasso.with(this)
                            .load(data.getString("image_url2"))
                            .placeholder(R.drawable.bg_push)
                            .get();
                }

                if (data.containsKey("image_url3") && data.getString("image_url3") != null && !data.getString("image_url3").isEmpty()) {
                    bm3 = Picasso.with(this)
                            .load(data.getString("image_url3"))
                            .placeholder(R.drawable.bg_push)
                            .get();
                }

                if (data.containsKey("image_url4") && data.getString("image_url4") != null && !data.getString("image_url4").isEmpty()) {
                    bm4 = Picasso.with(this)
                            .load(data.getString("image_url4"))
                            .placeholder(R.drawable.bg_push)
                            .get();
                }
            } catch (Exception e) {
                // A failed download is only logged; the notification is still sent below with
                // whatever images did load.
                e.printStackTrace();
            }

            // Passes 1 even when a download failed; the builder checks bm itself and falls back to
            // plain text when it is null.
            sendNotificationOfActivity(data, 1);


        } else {
            sendNotificationOfActivity(data, 0);
        }
    }

    /**
     * Builds the plain crown pass notification, which opens CrownPassActivity with the raw
     * crownpassDetails string. newCrownPassNotification falls back to it when the details are
     * missing or not in the new shape, and starOutletNotification falls back to it when its own
     * layout fails.
     */
    private void oldCrownPassNotification(Bundle data, String message,
                                          int isContentPush) {
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TOP brings an
        // existing CrownPassActivity to the top instead of stacking another copy.
        Intent Resultintent = new Intent(this, CrownPassActivity.class);
        Resultintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Resultintent.putExtra("CrownpassDetails",
                data.getString("crownpassDetails"));
        Resultintent.putExtra("isShowPopup", 0);
        // Tags the intent with the current push's analytics fields, so it must run after
        // onMessageReceived has set them.
        putExtraInfoToIntent(Resultintent);

        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pendingIntent;

        // From API 31 a PendingIntent must declare mutability, so FLAG_IMMUTABLE is passed.
        // FLAG_UPDATE_CURRENT makes these extras replace those of an existing PendingIntent
        // with the same request code 0 and target.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            pendingIntent = PendingIntent.getActivity(this, 0, Resultintent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            pendingIntent = PendingIntent.getActivity(this, 0, Resultintent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id must match the one created in onMessageReceived; from Android 8 a
        // notification posted on an unknown channel is not shown.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this, "Crownit01")
                .setSmallIcon(getNotificationIcon()) // notification
                // icon
                .setContentTitle("Crownit") // title for
                // notification
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))// message
                // for
                // notification
                .setContentText(message).setVisibility(Notification.VISIBILITY_PUBLIC);

        // The custom sound is added only when the user has sound turned on in the session.
        if (session.isSoundOn()) {
            Uri soundUri = Uri.parse("android.resource://" + getPackageName()
                    + "/2131820544");
            mBuilder.setSound(soundUri);
        }

        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);

        mBuilder.setAutoCancel(true);

        mBuilder.setContentIntent(pendingIntent);

        Notification notification = mBuilder.build();

        // The big-picture view is always inflated but is attached only when the push carries
        // content and the main image loaded; otherwise the notification keeps the BigTextStyle set
        // above.
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.big_pic_notification);

        if (isContentPush == 1 && bm != null) {
            String message2 = data.getString("message2");
            remoteView.setImageViewBitmap(R.id.iv_push_image, bm);
            remoteView.setTextViewText(R.id.tv_header1, message);
            // Tapping the picture opens the same screen as tapping the notification body.
            remoteView.setOnClickPendingIntent(R.id.iv_push_image, pendingIntent);

            // A message2 that is null, empty or only whitespace hides the second header, so a
            // payload without it shows a single line of text.
            if (message2 == null || message2.isEmpty() || message2.trim().equalsIgnoreCase("")) {
                remoteView.setViewVisibility(R.id.tv_header2, View.GONE);
            } else {
                remoteView.setViewVisibility(R.id.tv_header2, View.VISIBLE);
                remoteView.setTextViewText(R.id.tv_header2, message2);
            }

            try {
                // bigContentView exists only from API 16, and this check keeps older releases from
                // touching it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification.bigContentView = remoteView;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sets the whole flags word to auto-cancel, matching setAutoCancel above.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // The id is the payload "id" plus 2..1000, so an id of 5 gives a value between 7 and 1005.
        // The random part usually keeps two pushes with the same id from replacing each other's
        // notification. A missing or non-numeric "id" counts as 0.
        int notificationId = (data.containsKey("id") ? parsePayloadId(data) : 0)
                + new Random().nextInt(999) + 2;

        // Posting with a fresh id adds a new entry instead of updating an earlier crown pass
        // notification.
        mNotificationManager.notify(notificationId, notification);
    }

    /**
     * Dispatches a payload without "ll" once its images are loaded. "push" goes to the
     * activity-push builder, "notification" goes to the notification-list builder, and a missing
     * or empty type goes to the crown pass handler. Any other non-empty type matches no branch,
     * and nothing is shown.
     */
    private void continueBuilding(Bundle data, int isContentPush) {

        // The service is kept for the pushes that come while it runs, so the type is read afresh
        // from each push; a missing key leaves it null.
        pushNotificationType = data.getString("push_notification_type");

        // The "push" and "notification" values are matched exactly, with case.
        if (pushNotificationType != null && !pushNotificationType.equalsIgnoreCase("")) {
            if (pushNotificationType.equals("push"))
                sendNotificationOfActivity(data, isContentPush);
            else if (pushNotificationType.equals("notification"))
                sendNotificationToNotificationActivity(data, isContentPush);
        } else {
            try {
                // Only the crown pass handler declares a checked exception, which is why only this
                // call is wrapped in a try.
                sendNotification(data, isContentPush);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles crown pass results. When StaticData marks a crown pass and its activeCrownPass
     * equals this payload's crownpass_id, the method updates the cached crown total and broadcasts
     * "crownpassStatus" instead of posting a notification. For any other pass id it shows a
     * notification through newCrownPassNotification. A payload without crownpass_id does nothing.
     */
    private void sendNotification(Bundle data, int isContentPush)
            throws Exception {

        String crownPass_id = null;
        String status = null;

        try {
            if (data != null) {
                crownPass_id = data.getString("crownpass_id");
                status = data.getString("status");
            }
            try {

                // The null check runs first so parseInt never sees null, and when isCrownPass is
                // false the parse is skipped. A non-numeric id throws, and the inner catch ends
                // the method with nothing shown or broadcast.
                if (crownPass_id != null && StaticData.isCrownPass
                        && StaticData.activeCrownPass == Integer
                        .parseInt(crownPass_id)) {

                    // Status "1" adds win_amount to the cached total, which is kept as a string: a
                    // total of "120" and a win_amount of "30" become "150". Any other status
                    // leaves the total unchanged.
                    if (status != null && status.equals("1")) {
                        StaticData.totalCrown = Integer
                                .toString(Integer
                                        .parseInt(StaticData.totalCrown)
                                        + Integer.parseInt(data
                                        .getString("win_amount")));
                    }

                    // The broadcast carries the same CrownpassDetails and isShowPopup extras that
                    // the crown pass notification intents use.
                    Intent intent = new Intent("crownpassStatus");
                    intent.putExtra("CrownpassDetails",
                            data.getString("crownpassDetails"));
                    intent.putExtra("isShowPopup", 0);
                    sendBroadcast(intent);

                } else if (crownPass_id != null) {

                    // Both status branches read the same push_message; only status "1" also
                    // updates the total.
                    String message = "";
                    if (status != null && status.equals("1")) {
                        message = data.getString("push_message");
                        StaticData.totalCrown = Integer
                                .toString(Integer
                                        .parseInt(StaticData.totalCrown)
                                        + Integer.parseInt(data
                                        .getString("win_amount")));
                    } else {
                        message = data.getString("push_message");
                    }

                    // When push_message is missing, nothing is shown.
                    if (data != null && message != null) {
                        newCrownPassNotification(data, message, isContentPush);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex2) {
            ex2.printStackTrace();
        }

    }

    /**
     * Builds the notification for "push" payloads and for "ll" payloads. It first picks the tap
     * target from next_screen, action and action_intent. It then picks the look: friend-joined,
     * level-up, congratulations, or a text notification with an optional one-picture or
     * four-picture expanded view. A payload without "message" returns before anything is built.
     */
    private void sendNotificationOfActivity(Bundle data, int isContentPush) {
        PendingIntent pendingIntent = null;

        String message = "";
        String nextScreen = "";
        String action = "";
        String actionIntent = "";
        String fullNextScreen = "";
        String fullActionParam1 = "";
        String fullActionParam2 = "";
        int t_notificationID = 0;

        try {

            nextScreen = data.getString("next_screen");
            action = data.getString("action");
            actionIntent = data.getString("action_intent");
            fullNextScreen = data.getString("full_next_screen");
            fullActionParam1 = data.getString("full_screen_action_type");
            fullActionParam2 = data.getString("full_screen_action_content");

            if (data.containsKey("id"))
                t_notificationID = parsePayloadId(data);
            // The id falls between the payload id plus 2 and plus 1000. The OUTLET_DETAILS
            // branches also use it as the PendingIntent request code.
            int notificationId = t_notificationID + new Random().nextInt(999)
                    + 2;

            // b carries action and action_intent to SendIntentHelper for the screens that are not
            // handled by name here.
            Bundle b = new Bundle();
            b.putString("action", action);
            b.putString("actionContent", actionIntent);

            message = data.getString("message");

            // Without "message" nothing is posted, not even for friend-joined or level-up pushes.
            if (message == null) {
                return;
            }

            try {
                // This chain runs only when all three keys are present. The else-if chain below
                // repeats the same screens for payloads without action_intent, except OUTLETS,
                // which needs action_intent as its category name.
                if (nextScreen != null && action != null && actionIntent != null) {

                    // For example, next_screen "OUTLETS" with action "12" and action_intent "Food"
                    // opens the outlet list with category "12", categoryName "Food" and case "1".
                    if (nextScreen.equals("OUTLETS")) {
                        Intent intent1 = new Intent(this, OutletListActivity.class);
                        intent1.putExtra("category", action);
                        intent1.putExtra("categoryName", actionIntent);
                        intent1.putExtra("case", "1");
                        putExtraInfoToIntent(intent1);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        else
                            pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                    } else if (nextScreen != null && action != null && nextScreen.equals("OUTLET_DETAILS")) {
                        Intent resultIntent = new Intent(this, NewOutletDetailActivity.class);
                        resultIntent.putExtra("outletId", action);
                        resultIntent.putExtra("case", "getData");
                        putExtraInfoToIntent(resultIntent);

                        // The per-notification request code keeps a separate PendingIntent for
                        // each outlet notification, so tapping an older one still opens its own
                        // outletId. The other targets use request code 0 and share one
                        // PendingIntent per target activity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            pendingIntent = PendingIntent.getActivity(this, notificationId, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        else
                            pendingIntent = PendingIntent.getActivity(this, notificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    } else if (nextScreen != null && action != null
                            && nextScreen.equalsIgnoreCase("FULL_SCREEN")) {
                        // FULL_SCREEN uses action as the background image URL and passes the three
                        // full_* values through unchanged; any of them may be null.
                        Bundle bundle = new Bundle();
                        bundle.putString("bgImageURL", action);
                        bundle.putString("FSactionType", fullNextScreen);
                        bundle.putString("FSactionParam1", fullActionParam1);
                        bundle.putString("FSactionParam2", fullActionParam2);

                        Intent resultIntent = new Intent(this, FullScreenActivity.class);
                        resultIntent.putExtra("fullScreenDetails", 1);
                        resultIntent.putExtras(bundle);
                        putExtraInfoToIntent(resultIntent);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        else
                            pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    } else if (nextScreen != null && nextScreen.equalsIgnoreCase("OLA")) {
                        Intent resultIntent = new Intent(this, HomeActivity.class);
                        // OLA ignores action and takes the outlet id from Urls.olaOutletId.
                        resultIntent.putExtra("outletId", Urls.olaOutletId);
                        resultIntent.putExtra("ola", "1");
                        putExtraInfoToIntent(resultIntent);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        else
                            pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    } else if (nextScreen != null
                            && nextScreen.equalsIgnoreCase("CAMERA_CHECKIN")) {
                        Intent resultIntent = new Intent(this, HomeActivity.class);
                        resultIntent.putExtra("outletId", action);
                        resultIntent.putExtra("camera_checkin_push", "1");
                        putExtraInfoToIntent(resultIntent);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        else
                            pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    } else if (nextScreen != null
                            && nextScreen.equalsIgnoreCase("FBLOGIN")) {
                        Intent resultIntent = new Intent(this, HomeActivity.class);
                        resultIntent.putExtra("fblogin", "1");
                        putExtraInfoToIntent(resultIntent);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        else
                            pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    } else {
                        if (nextScreen == null)
                            nextScreen = "HOME";
                        // Any next_screen not matched above is resolved by SendIntentHelper, which
                        // receives b.
                        Intent resultIntent = SendIntentHelper.getInstance()
                                .sendPushIntent(nextScreen, this, b);
                        putExtraInfoToIntent(resultIntent);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        else
                            pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    }


                } else if (nextScreen != null && action != null && nextScreen.equals("OUTLET_DETAILS")) {
                    Intent intent1 = new Intent(this, NewOutletDetailActivity.class);
                    intent1.putExtra("outletId", action);
                    intent1.putExtra("case", "getData");
                    putExtraInfoToIntent(intent1);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        pendingIntent = PendingIntent.getActivity(this, notificationId, intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    else
                        pendingIntent = PendingIntent.getActivity(this, notificationId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                } else if (nextScreen != null && action != null
                        && nextScreen.equalsIgnoreCase("FULL_SCREEN")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bgImageURL", action);
                    bundle.putString("FSactionType", fullNextScreen);
                    bundle.putString("FSactionParam1", fullActionParam1);
                    bundle.putString("FSactionParam2", fullActionParam2);

                    Intent intent2 = new Intent(this, FullScreenActivity.class);
                    intent2.putExtra("fullScreenDetails", 1);
                    intent2.putExtras(bundle);
                    putExtraInfoToIntent(intent2);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        pendingIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    else
                        pendingIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

                } else if (nextScreen != null && nextScreen.equalsIgnoreCase("OLA")) {
                    Intent intent2 = new Intent(this, HomeActivity.class);
                    intent2.putExtra("outletId", Urls.olaOutletId);
                    intent2.putExtra("ola", "1");
                    putExtraInfoToIntent(intent2);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        pendingIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    else
                        pendingIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

                } else if (nextScreen != null
                        && nextScreen.equalsIgnoreCase("CAMERA_CHECKIN")) {
                    Intent intent2 = new Intent(this, HomeActivity.class);
                    intent2.putExtra("outletId", action);
                    intent2.putExtra("camera_checkin_push", "1");
                    putExtraInfoToIntent(intent2);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        pendingIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    else
                        pendingIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

                } else if (nextScreen != null
                        && nextScreen.equalsIgnoreCase("FBLOGIN")) {
                    Intent intent2 = new Intent(this, HomeActivity.class);
                    intent2.putExtra("fblogin", "1");
                    putExtraInfoToIntent(intent2);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        pendingIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    else
                        pendingIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

                } else {
                    // Reached when next_screen is absent or names a screen not handled above; an
                    // absent value becomes "HOME" before the helper maps it to an intent.
                    if (nextScreen == null)
                        nextScreen = "HOME";

                    Intent intent2 = SendIntentHelper.getInstance()
                            .sendPushIntent(nextScreen, this, b);
                    putExtraInfoToIntent(intent2);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        pendingIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    else
                        pendingIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

                }
            } catch (Exception ex) {
                // If building the intent fails, pendingIntent stays null, and the text
                // notification below is still posted without a tap action.
                ex.printStackTrace();
            }

            // The three special looks are checked in this order, so a payload with both
            // is_friend_notify 1 and isLevelUp "1" shows only the friend-joined notification. None
            // of them uses the pendingIntent chosen above. A non-numeric is_friend_notify makes
            // parseInt throw to the outer catch, and nothing is posted.
            if (data.containsKey("is_friend_notify")
                    && Integer.parseInt(data.getString("is_friend_notify")) == 1) {
                if (data.containsKey("fb_id") && data.getString("fb_id") != null) {

                    // Builds the public Graph API picture URL for the friend's id at 200 by 200
                    // and passes the image through RoundedTransformation(100, 1).
                    String proPicUrl = "https://graph.facebook.com/"
                            + data.getString("fb_id")
                            + "/picture?width=200&height=200";
                    try {
                        Bitmap proPic = Picasso
                                .with(this)
                                .load(proPicUrl)
                                .transform(
                                        new RoundedTransformation(100, 1))
                                .get();
                        showFriendsJoinNotification(data, proPic,
                                isContentPush);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showFriendsJoinNotification(data, null,
                                isContentPush);
                    }
                } else {
                    showFriendsJoinNotification(data, null, isContentPush);
                }
            } else if (data.containsKey("isLevelUp")
                    && data.getString("isLevelUp") != null
                    && data.getString("isLevelUp")
                    .equalsIgnoreCase("1")) {
                // The level-up path reads the id from fbId, not from fb_id as the friend path
                // does.
                if (data.containsKey("fbId")
                        && data.getString("fbId") != null) {

                    String proPicUrl = "https://graph.facebook.com/"
                            + data.getString("fbId")
                            + "/picture?width=200&height=200";
                    try {
                        Bitmap proPic = Picasso
                                .with(this)
                                .load(proPicUrl)
                                .transform(
                                        new RoundedTransformation(100, 1))
                                .get();
                        showLevelUpNotification(data, proPic, isContentPush);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showLevelUpNotification(data, null, isContentPush);
                    }
                } else {
                    showLevelUpNotification(data, null, isContentPush);
                }
            } else if (data.containsKey("isCongratulatePush") && data.getString("isCongratulatePush") != null) {
                if (data.containsKey("fbId") && data.getString("fbId") != null) {
                    String proPicUrl = "https://graph.facebook.com/"
                            + data.getString("fbId")
                            + "/picture?width=200&height=200";
                    try {
                        // Unlike the friend and level-up pictures, this one is loaded without a
                        // transformation.
                        Bitmap proPic = Picasso
                                .with(this)
                                .load(proPicUrl)
                                .get();
                        // The random-based id is passed on, so congratulation notifications stack
                        // instead of replacing each other.
                        showCongratsNotification(message, proPic, notificationId);
                    } catch (IOException e) {
                        e.printStackTrace();
                        showCongratsNotification(message, null, notificationId);
                    }
                } else {
                    showCongratsNotification(message, null, notificationId);
                }
            } else {

                try {

                    RemoteViews remoteView = null;
                    // Any extra image selects the four-picture layout, even when bm itself failed
                    // to load; in that case the view is never attached below.
                    if (bm2 == null && bm3 == null && bm4 == null) {
                        remoteView = new RemoteViews(getPackageName(), R.layout.big_pic_notification);
                    } else {
                        remoteView = new RemoteViews(getPackageName(), R.layout.four_pic_notification);
                    }

                    // The message is used as both the ticker and the BigTextStyle body, so the
                    // full text still shows when expanded without the picture view.
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                            this, "Crownit01")
                            .setSmallIcon(getNotificationIcon())
                            // notification icon
                            .setContentTitle("Crownit")
                            // title for notification
                            .setContentIntent(pendingIntent)
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setAutoCancel(true)
                            .setTicker(message)
                            .setStyle(
                                    new NotificationCompat.BigTextStyle()
                                            .bigText(message))// message
                            // for
                            // notification
                            .setContentText(message);

                    if (session.isSoundOn()) {
                        Uri soundUri = Uri.parse("android.resource://"
                                + getPackageName() + "/2131820546");
                        mBuilder.setSound(soundUri);
                    }

                    Notification notification = mBuilder.build();
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                    // With no main image the expanded view is skipped entirely, and only the
                    // BigTextStyle text shows.
                    if (isContentPush == 1 && bm != null) {
                        String message2 = data.getString("message2");

                        // For example, with image_url and image_url3 loaded, bm fills slot 1 and
                        // bm3 fills slot 3, while slots 2 and 4 keep whatever the layout defines.
                        if (bm2 == null && bm3 == null && bm4 == null) {
                            remoteView.setImageViewBitmap(R.id.iv_push_image, bm);
                        } else {
                            remoteView.setImageViewBitmap(R.id.iv_push_image1, bm);
                            if (bm2 != null) {
                                remoteView.setImageViewBitmap(R.id.iv_push_image2, bm2);
                            }
                            if (bm3 != null) {
                                remoteView.setImageViewBitmap(R.id.iv_push_image3, bm3);
                            }
                            if (bm4 != null) {
                                remoteView.setImageViewBitmap(R.id.iv_push_image4, bm4);
                            }
                        }
                        remoteView.setTextViewText(R.id.tv_header1, message);
                        if (message2 == null || message2.isEmpty() || message2.trim().equalsIgnoreCase("")) {
                            remoteView.setViewVisibility(R.id.tv_header2, View.GONE);
                        } else {
                            remoteView.setViewVisibility(R.id.tv_header2, View.VISIBLE);
                            remoteView.setTextViewText(R.id.tv_header2, message2);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            notification.bigContentView = remoteView;
                        }
                    }
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    mNotificationManager.notify(notificationId, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles "notification" payloads. It saves the message and its routing fields to the local
     * database with the current time, then posts a notification that opens
     * DisplayNotificationsActivity on tab 1. The stored next_screen, action and full-screen values
     * are not used for the tap here; they are only saved, and a missing next_screen is saved as
     * "HOME".
     */
    private void sendNotificationToNotificationActivity(Bundle data,
                                                        int isContentPush) {

        String activity = "";
        String message = "";
        String nextScreen = "";
        String action = "";
        String actionIntent = "";
        String date_time = "";
        int t_notificationID = 0;
        String fullNextScreen = "";
        String fullActionParam1 = "";
        String fullActionParam2 = "";

        activity = data.getString("activity");
        message = data.getString("message");
        nextScreen = data.getString("next_screen");
        action = data.getString("action");
        actionIntent = data.getString("action_intent");
        fullNextScreen = data.getString("full_next_screen");
        fullActionParam1 = data.getString("full_screen_action_type");
        fullActionParam2 = data.getString("full_screen_action_content");

        if (data.containsKey("id"))
            t_notificationID = parsePayloadId(data);
        int notificationId = t_notificationID + new Random().nextInt(999) + 2;

        if (nextScreen == null)
            nextScreen = "HOME";

        date_time = getCurrentDateTime();
        // The insert runs before the notification is built; a failed insert is logged, and the
        // notification is still shown.
        dbcrud = new DatabaseCRUD(this);
        try {
            dbcrud.insertNotification(date_time, "crownit", message,
                    nextScreen, action, actionIntent, fullNextScreen,
                    fullActionParam1, fullActionParam2);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing is attempted only when the helper reports the database as open.
            try {
                if (dbcrud != null) {
                    if (dbcrud.isOpen())
                        dbcrud.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.big_pic_notification);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this, "Crownit01")
                .setSmallIcon(getNotificationIcon()) // notification icon
                .setContentTitle("Crownit") // title for notification
                .setStyle(
                        new NotificationCompat.BigTextStyle()
                                .bigText(data.getString("message")))// message
                // for
                // notification
                .setContentText(data.getString("message"))
                .setVisibility(Notification.VISIBILITY_PUBLIC);

        if (session.isSoundOn()) {
            Uri soundUri = Uri.parse("android.resource://" + getPackageName()
                    + "/2131820546");
            mBuilder.setSound(soundUri);
        }

        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        mBuilder.setAutoCancel(true);

        // Unlike the activity-push path, the tap target here is always the same screen, whatever
        // the payload says.
        Intent resultIntent = new Intent(this,
                DisplayNotificationsActivity.class);
        putExtraInfoToIntent(resultIntent);
        resultIntent.putExtra("tab", 1);

        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingIntent);

        Notification notification = mBuilder.build();

        // Uses the same big-picture view as the crown pass fallback, but without a click handler
        // on the image.
        if (isContentPush == 1 && bm != null) {
            String message2 = data.getString("message2");
            remoteView.setImageViewBitmap(R.id.iv_push_image, bm);
            remoteView.setTextViewText(R.id.tv_header1, message);
            if (message2 == null || message2.isEmpty() || message2.trim().equalsIgnoreCase("")) {
                remoteView.setViewVisibility(R.id.tv_header2, View.GONE);
            } else {
                remoteView.setViewVisibility(R.id.tv_header2, View.VISIBLE);
                remoteView.setTextViewText(R.id.tv_header2, message2);
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification.bigContentView = remoteView;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        notification.flags = Notification.FLAG_AUTO_CANCEL;

        mNotificationManager.notify(notificationId, notification);
    }

    /**
     * show congratulate msg
     */
    private void showCongratsNotification(String message, Bitmap bitmap, int notificationId) {
        // Tapping opens LotteryHistoryActivity. When the picture loaded, it becomes the large
        // icon, and there is no custom expanded layout, so bm is never used here.
        Intent resultIntent = new Intent(this,
                LotteryHistoryActivity.class);
        putExtraInfoToIntent(resultIntent);

        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        else
            pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this, "Crownit01")
                .setContentTitle("Crownit")
                .setSmallIcon(getNotificationIcon())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setVisibility(Notification.VISIBILITY_PUBLIC);

        if (bitmap != null) {
            mBuilder.setLargeIcon(bitmap);
        }

        if (session.isSoundOn()) {
            Uri soundUri = Uri.parse("android.resource://"
                    + getPackageName() + "/2131820546");
            mBuilder.setSound(soundUri);
        }

        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        mBuilder.setAutoCancel(true);

        mBuilder.setContentIntent(pendingIntent);
        Notification notification = mBuilder.build();

        mNotificationManager.notify(notificationId, notification);
    }

    /**
     * show friends join notification
     */
    private void showFriendsJoinNotification(Bundle data, Bitmap bitmap, int isContentPush) {

        try {
            // The collapsed text is message, while the custom layout shows message2, title and
            // name; an empty title or name hides its view.
            String message = data.getString("message");
            String message2 = data.getString("message2");
            String title = data.getString("title");
            String joinName = data.getString("name");

            Intent resultIntent = new Intent(this,
                    FriendsActivity.class);
            resultIntent.putExtra("tab", 1);
            putExtraInfoToIntent(resultIntent);

            PendingIntent pendingIntent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            else
                pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // This layout is attached whatever isContentPush is; bm only adds the background when
            // content is present.
            RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.friends_join_push);
            remoteView.setTextViewText(R.id.tv_msg, message2);

            if (title == null || title.equalsIgnoreCase("")) {
                remoteView.setViewVisibility(R.id.tv_title, View.GONE);
            } else {
                remoteView.setViewVisibility(R.id.tv_title, View.VISIBLE);
                remoteView.setTextViewText(R.id.tv_title, title);
            }

            if (joinName == null || joinName.equalsIgnoreCase("")) {
                remoteView.setViewVisibility(R.id.tv_friend_name, View.GONE);
            } else {
                remoteView.setViewVisibility(R.id.tv_friend_name, View.VISIBLE);
                remoteView.setTextViewText(R.id.tv_friend_name, joinName);
            }

            // Without a picture, the image view keeps the layout's default.
            if (bitmap != null) {
                remoteView.setImageViewBitmap(R.id.iv_friend_image, bitmap);
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    this, "Crownit01")
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle("Crownit")
                    .setContentIntent(pendingIntent)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setTicker(message)
                    .setStyle(
                            new NotificationCompat.BigTextStyle()
                                    .bigText(message))
                    .setContentText(message);

            if (session.isSoundOn()) {
                Uri soundUri = Uri.parse("android.resource://"
                        + getPackageName() + "/2131820546");
                mBuilder.setSound(soundUri);
            }

            Notification notification = mBuilder.build();
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (isContentPush == 1 && bm != null) {
                remoteView.setImageViewBitmap(R.id.iv_push_bg, bm);
            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView = remoteView;
            }
            notification.flags = Notification.FLAG_AUTO_CANCEL;


            // The fixed id 1 makes each friend-joined notification replace the previous one. The
            // level-up and early-bonus builders also use 1, so these three kinds replace one
            // another too.
            int notificationId = 1;
            mNotificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * show level up notification
     */
    private void showLevelUpNotification(Bundle data, Bitmap bitmap, int isContentPush) {

        try {
            // Opens LevelUpActivity. The custom layout is attached only when the push has content
            // and bm loaded; otherwise a plain text notification is shown and the session is not
            // updated.
            Intent resultIntent = new Intent(this,
                    LevelUpActivity.class);
            putExtraInfoToIntent(resultIntent);

            PendingIntent pendingIntent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            else
                pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.level_up_push);
            String message = data.getString("message");

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    this, "Crownit01")
                    .setSmallIcon(getNotificationIcon()) // notification icon
                    .setContentTitle("Crownit") // title for notification
                    .setContentIntent(pendingIntent)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setTicker(message)
                    .setStyle(
                            new NotificationCompat.BigTextStyle()
                                    .bigText(message))
                    .setContentText(message);

            if (session.isSoundOn()) {
                Uri soundUri = Uri.parse("android.resource://"
                        + getPackageName() + "/2131820546");
                mBuilder.setSound(soundUri);
            }

            Notification notification = mBuilder.build();
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (isContentPush == 1 && bm != null) {
                String message2 = data.getString("message2");
                String levelName = data.getString("levelName");
                remoteView.setImageViewBitmap(R.id.iv_push_bg, bm);
                // A blank message2 falls back to the main message for the card text.
                if (message2 == null || message2.isEmpty() || message2.trim().equalsIgnoreCase("")) {
                    remoteView.setTextViewText(R.id.tv_msg, message);
                } else {
                    remoteView.setTextViewText(R.id.tv_msg, message2);
                }
                if (bitmap != null) {
                    remoteView.setImageViewBitmap(R.id.iv_userImage, bitmap);
                }
                // Six level names, matched without regard to case, each pick a badge; any other
                // name keeps the layout's default badge but still shows its text.
                if (levelName != null) {
                    if (levelName.equalsIgnoreCase("Beginner")) {
                        remoteView.setImageViewResource(R.id.iv_userType, R.drawable.levelimg1);
                    } else if (levelName.equalsIgnoreCase("Rookie")) {
                        remoteView.setImageViewResource(R.id.iv_userType, R.drawable.levelimg2);
                    } else if (levelName.equalsIgnoreCase("Expert")) {
                        remoteView.setImageViewResource(R.id.iv_userType, R.drawable.levelimg3);
                    } else if (levelName.equalsIgnoreCase("Pro")) {
                        remoteView.setImageViewResource(R.id.iv_userType, R.drawable.levelimg4);
                    } else if (levelName.equalsIgnoreCase("Champ")) {
                        remoteView.setImageViewResource(R.id.iv_userType, R.drawable.levelimg5);
                    } else if (levelName.equalsIgnoreCase("Crowner")) {
                        remoteView.setImageViewResource(R.id.iv_userType, R.drawable.levelimg6);
                    }
                    remoteView.setTextViewText(R.id.tv_userType, levelName);
                }

                // The level-up flag and its texts are stored only on this picture path; a
                // text-only level-up push leaves the session untouched.
                session.setIsLevelUp(true);
                session.setLevelUpDataFromNotification(message2, levelName);
                notification.bigContentView = remoteView;
            }

            notification.flags = Notification.FLAG_AUTO_CANCEL;

            // Uses the same fixed id as the friend-joined and early-bonus notifications.
            int notificationId = 1;
            mNotificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(String from, final Bundle data) {

        // Entry point for each message. The order matters: first the session, then the channel,
        // then clearing the bitmaps, because every builder reached below reads them. After the
        // notification work, a tracking call reports the push id for both branches.
        try {
            session = SessionManager.getInstance(this);
            // From Android 8 a notification is shown only on a channel of the app.
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("Crownit01", "Crownit", NotificationManager.IMPORTANCE_HIGH));
            // Clears images from an earlier push, since the same service instance can handle later
            // messages.
            bm = bm2 = bm3 = bm4 = null;
            String message = "";
            CrashlyticsHelper.apiResultCrashFromPush(data.toString());

            message = data.getString("message");

            // Payloads with "ll" skip the analytics event and the push-type classification. Only
            // push_notification_id is reset, so the name, type and exit screen fields keep earlier
            // values when putExtraInfoToIntent copies them.
            if (data.containsKey("ll")) {
                push_notification_id = "None";
                generateLocalyticsPush(data);
            } else {

                // Messages longer than 15 characters are cut to their first 14: a 20-character
                // message keeps characters 0 to 13, while one of exactly 15 is kept whole. A null
                // message stays null.
                if (message != null && message.length() > 15) {
                    push_notification_name = message.substring(0, 14);
                } else {
                    push_notification_name = message;
                }

                try {
                    // pushType only labels the analytics event and the intent extras; routing is
                    // decided later in continueBuilding. Within "push", the label depends only on
                    // which key is present, checked in the order congratulate, level-up, friend.
                    if (data.containsKey("push_notification_type") && data.getString("push_notification_type") != null && data.getString("push_notification_type").equalsIgnoreCase("push")) {

                        if (data.containsKey("isCongratulatePush")) {
                            pushType = "CongratulatePush";
                        } else if (data.containsKey("isLevelUp")) {
                            pushType = "LevelUp";
                        } else if (data.containsKey("is_friend_notify")) {
                            pushType = "FriendJoin";
                        } else {
                            pushType = "Big Image Push";
                        }
                    } else if (data.containsKey("push_notification_type") && data.getString("push_notification_type").equalsIgnoreCase("notification")) {
                        pushType = "Notification";
                    } else {
                        // A missing type, or any type other than the two above, is labeled
                        // CrownPass.
                        pushType = "CrownPass";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                push_notification_Exit_Screen = "None";
                // The exit screen is the raw next_screen value, taken before the builders default
                // a missing one to "HOME".
                if (data.containsKey("next_screen") && data.getString("next_screen") != null) {
                    push_notification_Exit_Screen = data.getString("next_screen");
                }

                // Reset each time, so a push without push_id reports "None" instead of the
                // previous id.
                push_notification_id = "None";
                if (data.containsKey("push_id") && data.getString("push_id") != null) {
                    push_notification_id = data.getString("push_id");
                }

                // The event is posted before any image download, so it is sent even when building
                // the notification later fails.
                LocalyticsHelper.postPushNotificationsEvent(push_notification_name, push_notification_id, push_notification_Exit_Screen, pushType, this);

                // A missing or non-numeric is_image leaves 0, which means text only.
                int isImage = 0;
                try {
                    isImage = Integer.parseInt(data.getString("is_image"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isImage == 1) {
                    try {
                        data.getString("image_url");
                        // Same download steps as generateLocalyticsPush; a failure part way
                        // through keeps the bitmaps loaded so far.
                        bm = Picasso.with(this)
                                .load(data.getString("image_url"))
                                .placeholder(R.drawable.bg_push)
                                .get();

                        if (data.containsKey("image_url2") && data.getString("image_url2") != null && !data.getString("image_url2").isEmpty()) {
                            bm2 = Picasso.with(this)
                                    .load(data.getString("image_url2"))
                                    .placeholder(R.drawable.bg_push)
                                    .get();
                        }

                        if (data.containsKey("image_url3") && data.getString("image_url3") != null && !data.getString("image_url3").isEmpty()) {
                            bm3 = Picasso.with(this)
                                    .load(data.getString("image_url3"))
                                    .placeholder(R.drawable.bg_push)
                                    .get();
                        }

                        if (data.containsKey("image_url4") && data.getString("image_url4") != null && !data.getString("image_url4").isEmpty()) {
                            bm4 = Picasso.with(this)
                                    .load(data.getString("image_url4"))
                                    .placeholder(R.drawable.bg_push)
                                    .get();
                        }
                        // Called inside the try, so a download with no failure passes 1; any
                        // download failure drops to the catch, which builds with 0 and no expanded
                        // picture.
                        continueBuilding(data, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continueBuilding(data, 0);
                    }
                } else {
                    continueBuilding(data, 0);
                }

            }

            // Reporting happens after the notification work, and a failure here is only logged.
            try {
                if (push_notification_id != null) {
                    makeNotifyServerApiCall(push_notification_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every tracking call from makeNotifyServerApiCall.
     */
    NetworkInterface callBackUserTrack = new NetworkInterface() {

        @Override
        public void callback(String result) {
            // the server's reply is not used
        }
    };

    /**
     * Reports receipt of a push to the PUSH_TRACK endpoint through UserApis, but only when
     * ConnectionDetector says the device is online; nothing here retries an offline push.
     */
    private void makeNotifyServerApiCall(String pushId) {
        ConnectionDetector cd = ConnectionDetector.getInstance(this);

        if (cd.isConnectingToInternet()) {
            try {
                SessionManager session1 = SessionManager.getInstance(this);

                // versionCode stays 0 if the package lookup fails, and that 0 is then sent in both
                // the header and the body.
                int appVersion = 0;
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),
                            0);
                    if (pInfo != null)
                        appVersion = pInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // The headers carry the session id, app version, platform, user id and API
                // version. The "" + prefixes turn a null value into the text "null" instead of
                // failing.
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("Password", "" + session1.getUserDetails()
                        .get(SessionManager.KEY_SESSIONID));
                header.put("app-version", "" + String.valueOf(appVersion));
                header.put("platform", "android");
                header.put("Username", "" + session1.getUserId());
                header.put("Api-Version", "" + String.valueOf(Urls.apiVersion));

                Map<String, String> values = new HashMap<String, String>();
                values.put("user_id", "" + session1.getUserId());
                values.put("push_id", pushId + "");
                values.put("app_ver_code", "" + String.valueOf(appVersion));
                values.put("platform", "android");
                values.put("push_type", "normal");
                // The receive time uses the same format as the saved notification-list entries.
                values.put("received_datetime", "" + getCurrentDateTime());

                // UserApis runs with the endpoint and the callback, and its reply goes to
                // callBackUserTrack.
                UserApis asyncTask = new UserApis(values, header);
                asyncTask.execute(UserApis.PUSH_TRACK, callBackUserTrack);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Formats the current time in the device's default locale, so month abbreviations follow the
     * device language. kk counts hours from 1 to 24, so half past midnight reads 24:30 and half
     * past two in the afternoon reads 14:30.
     */
    private String getCurrentDateTime() {
        String date = new SimpleDateFormat("dd-MMM-yyyy,kk:mm",
                Locale.getDefault()).format(Calendar.getInstance().getTime());
        return date;
    }

    /**
     * new crownpass notification
     */
    @SuppressWarnings("deprecation")
    public void newCrownPassNotification(Bundle data, String message, int isContentPush) {

        // Chooses among three crown pass looks. Missing crownpassDetails, or details that fail the
        // checks below, use the plain layout from oldCrownPassNotification. Details with
        // early_bonus 0 and an earned block get the earned/missed card, and early_bonus 1 goes to
        // starOutletNotification. Here push_message holds the payload's message key, while the
        // message argument holds push_message from sendNotification.
        String push_message = "";
        String outletId = "";
        String crownpassDetails = "";
        int t_notificationID = 0;
        TableUserWinning response = null;
        int notificationId;

        try {
            push_message = data.getString("message");
            outletId = data.getString("action");
            crownpassDetails = data.getString("crownpassDetails");

            if (data.containsKey("id"))
                t_notificationID = parsePayloadId(data);
            notificationId = t_notificationID + new Random().nextInt(999) + 2;

            if (crownpassDetails == null) {
                oldCrownPassNotification(data, message, isContentPush);
            } else {
                Gson gson = new Gson();
                // Malformed JSON throws into the outer catch, so nothing is shown, not even the
                // fallback.
                response = gson.fromJson(crownpassDetails,
                        TableUserWinning.class);

                // Each step of the chain is null-checked, so the getters below can reach outlet
                // details and the earned block without further checks.
                if (response != null
                        && response.getEarly_bonus() == 0
                        && response.getOutletDetails() != null
                        && response.getOutletDetails().getNewOutletDetails() != null
                        && response.getOutletDetails().getNewOutletDetails()
                        .getEarned() != null) {

                    // display new crownpass notification
                    RemoteViews remoteView = new RemoteViews(getPackageName(),
                            R.layout.customnotification);

                    Calendar cal = Calendar.getInstance();
                    // Calendar.HOUR runs from 0 to 11 and AM_PM is 1 after noon. At 13:05 this
                    // shows "1:05 pm", and at 00:07 the zero hour becomes 12, giving "12:07 am".
                    int hour = cal.get(Calendar.HOUR);
                    int mnt = cal.get(Calendar.MINUTE);
                    int am_pm = cal.get(Calendar.AM_PM);
                    String sm_pm = am_pm == 1 ? "pm" : "am";

                    remoteView.setTextViewText(R.id.tv_current_time, (hour == 0 ? 12 : hour) + ":"
                            + String.format(Locale.US, "%02d", mnt) + " " + sm_pm);
                    remoteView.setTextViewText(R.id.tv_header_second,
                            push_message);

                    // Crown and ticket counts are strings; a null or empty value hides its view.
                    if (response.getOutletDetails().getNewOutletDetails().getEarned().getCrowns() != null
                            && !response.getOutletDetails().getNewOutletDetails().getEarned().getCrowns().equalsIgnoreCase("")) {
                        remoteView.setViewVisibility(R.id.tv_earned_crown,
                                View.VISIBLE);
                        remoteView.setTextViewText(R.id.tv_earned_crown, response
                                .getOutletDetails().getNewOutletDetails()
                                .getEarned().getCrowns());
                    } else {
                        remoteView.setViewVisibility(R.id.tv_earned_crown,
                                View.GONE);
                    }

                    if (response.getOutletDetails().getNewOutletDetails().getEarned().getLotteryCount() != null
                            && !response.getOutletDetails().getNewOutletDetails().getEarned().getLotteryCount().equalsIgnoreCase("")) {
                        remoteView.setViewVisibility(R.id.tv_earned_ticket,
                                View.VISIBLE);
                        // Tickets get a plus sign and two spaces in front, so a count of "3" shows
                        // as "+  3".
                        remoteView.setTextViewText(R.id.tv_earned_ticket, "+  "
                                + response.getOutletDetails()
                                .getNewOutletDetails().getEarned()
                                .getLotteryCount());
                    } else {
                        remoteView.setViewVisibility(R.id.tv_earned_ticket,
                                View.GONE);
                    }

                    remoteView.setTextViewText(
                            R.id.tv_earned_outlet,
                            "at "
                                    + response.getOutletDetails()
                                    .getNewOutletDetails().getEarned()
                                    .getName());

                    Bitmap bitmap = null;
                    // A failed outlet image leaves the layout's default picture and does not stop
                    // the notification.
                    try {
                        bitmap = Picasso
                                .with(this)
                                .load(response.getOutletDetails()
                                        .getNewOutletDetails().getEarned()
                                        .getImage()).get();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (bitmap != null) {
                        remoteView.setImageViewBitmap(R.id.od_iv_outletImage,
                                bitmap);
                    }

                    Intent resultIntent = new Intent(this,
                            CrownPassActivity.class);

                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Passes the raw JSON string, not the parsed object.
                    resultIntent.putExtra("CrownpassDetails", crownpassDetails);
                    resultIntent.putExtra("isShowPopup", 0);
                    putExtraInfoToIntent(resultIntent);

                    // The earned row and the notification body share this PendingIntent.
                    PendingIntent piEarned = PendingIntent.getActivity(this, 0,
                            resultIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    remoteView.setOnClickPendingIntent(R.id.rl_earned_main,
                            piEarned);

                    // A null missed block hides the whole missed row; otherwise each missed value
                    // is shown or hidden the same way as the earned ones.
                    if (response.getOutletDetails().getNewOutletDetails().getMissed() == null) {
                        remoteView.setViewVisibility(R.id.rl_missed_main,
                                View.GONE);
                    } else {
                        remoteView.setViewVisibility(R.id.rl_missed_main,
                                View.VISIBLE);

                        if (response.getOutletDetails().getNewOutletDetails().getMissed().getCrowns() != null
                                && !response.getOutletDetails().getNewOutletDetails().getMissed().getCrowns().equalsIgnoreCase("")) {
                            remoteView.setViewVisibility(R.id.tv_missed_crown,
                                    View.VISIBLE);
                            remoteView.setTextViewText(R.id.tv_missed_crown,
                                    response.getOutletDetails()
                                            .getNewOutletDetails().getMissed()
                                            .getCrowns());
                        } else {
                            remoteView.setViewVisibility(R.id.tv_missed_crown,
                                    View.GONE);
                        }

                        if (response.getOutletDetails().getNewOutletDetails().getMissed().getLotteryCount() != null
                                && !response.getOutletDetails().getNewOutletDetails().getMissed().getLotteryCount().equalsIgnoreCase("")) {
                            remoteView.setViewVisibility(R.id.tv_missed_ticket,
                                    View.VISIBLE);
                            remoteView.setTextViewText(R.id.tv_missed_ticket,
                                    "+  "
                                            + response
                                            .getOutletDetails()
                                            .getNewOutletDetails()
                                            .getMissed().getLotteryCount());
                        } else {
                            remoteView.setViewVisibility(R.id.tv_missed_ticket,
                                    View.GONE);
                        }

                        remoteView.setTextViewText(
                                R.id.tv_missed_outlet,
                                "at "
                                        + response.getOutletDetails()
                                        .getNewOutletDetails()
                                        .getMissed().getName());

                        // The missed row is clickable only when the payload's action holds an
                        // outlet id, and it then opens that outlet's detail screen. piMissed
                        // targets a different activity than piEarned, so the two do not overwrite
                        // each other even though both use request code 0.
                        if (outletId != null && !outletId.equalsIgnoreCase("")) {
                            resultIntent = new Intent(this,
                                    NewOutletDetailActivity.class);
                            resultIntent.putExtra("outletId", outletId);
                            resultIntent.putExtra("case", "getData");
                            putExtraInfoToIntent(resultIntent);

                            PendingIntent piMissed = PendingIntent.getActivity(
                                    this, 0, resultIntent,
                                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            remoteView.setOnClickPendingIntent(
                                    R.id.rl_missed_main, piMissed);
                        }
                    }

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                            this, "Crownit01")
                            .setSmallIcon(getNotificationIcon()) // notification
                            // icon
                            .setTicker(push_message).setContentTitle("Crownit") // title
                            // for
                            // notification
                            .setContentText(message)
                            .setContentIntent(piEarned)
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setAutoCancel(true);

                    if (session.isSoundOn()) {
                        Uri soundUri = Uri.parse("android.resource://"
                                + getPackageName() + "/2131820544");
                        mBuilder.setSound(soundUri);
                    }

                    Notification notification = mBuilder.build();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        notification.bigContentView = remoteView;
                    }
                    notification.flags = Notification.FLAG_AUTO_CANCEL;

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(notificationId, notification);

                } else if (response != null && response.getEarly_bonus() == 1) {
                    // early bonus notification
                    starOutletNotification(data, message, response);

                } else {
                    // display old crownpass notification
                    oldCrownPassNotification(data, message, isContentPush);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * early bonus notification
     */
    private void starOutletNotification(Bundle data, String message, TableUserWinning response) {

        // Fills the early-bonus card from the parsed details. Any exception, such as missing
        // outlet details, falls back to the plain crown pass notification without a picture.
        try {
            // display early bonus notification
            RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.star_outlet_notification);

            // A nonzero extra win shows the unlocked-bonus row and hides the missed row, and zero
            // does the opposite. For example, extra_user_pct 10 and extra_user_win 25 give "You
            // Unlocked extra 10% early spin bonus crowns" and "   +   25".
            if (response.getExtra_user_win() != 0) {
                remoteView.setViewVisibility(R.id.tv_Unlocked_text, View.VISIBLE);
                remoteView.setViewVisibility(R.id.view_first, View.VISIBLE);
                remoteView.setViewVisibility(R.id.ll_spin_earn, View.VISIBLE);
                remoteView.setViewVisibility(R.id.view_sec, View.GONE);
                remoteView.setViewVisibility(R.id.ll_miss_ui, View.GONE);

                remoteView.setTextViewText(R.id.tv_Unlocked_text,
                        "You Unlocked extra "
                                + response.getExtra_user_pct() + "% early spin bonus crowns");
                remoteView.setTextViewText(R.id.tv_extra_user_win,
                        "   +   " + response.getExtra_user_win());
            } else {
                remoteView.setViewVisibility(R.id.tv_Unlocked_text, View.GONE);
                remoteView.setViewVisibility(R.id.view_first, View.GONE);
                remoteView.setViewVisibility(R.id.ll_spin_earn, View.GONE);
                remoteView.setViewVisibility(R.id.view_sec, View.VISIBLE);
                remoteView.setViewVisibility(R.id.ll_miss_ui, View.VISIBLE);

                remoteView.setTextViewText(R.id.tv_miss_time,
                        "   By " + response.getMissed_time() + " mins");
                remoteView.setTextViewText(R.id.tv_miss_crowns,
                        "" + response.getMissed_extra_user_win());
            }

            remoteView.setTextViewText(R.id.tv_header_second, message);

            remoteView.setTextViewText(R.id.tv_earnings_head_msg,
                    "Your Earnings at "
                            + response.getOutletDetails().getName());

            // A zero crown or ticket count hides its view instead of showing 0.
            if (response.getUserWin() != 0) {
                remoteView.setViewVisibility(R.id.tv_earn_cowns, View.VISIBLE);
                remoteView.setTextViewText(R.id.tv_earn_cowns,
                        "" + response.getUserWin());
            } else {
                remoteView.setViewVisibility(R.id.tv_earn_cowns, View.GONE);
            }

            if (response.getLottery_count() != 0) {
                remoteView.setViewVisibility(R.id.tv_earn_tickets, View.VISIBLE);
                remoteView.setTextViewText(R.id.tv_earn_tickets,
                        "   +   " + response.getLottery_count());
            } else {
                remoteView.setViewVisibility(R.id.tv_earn_tickets, View.GONE);
            }

            // Same 12-hour formatting as the new crown pass card.
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR);
            int mnt = cal.get(Calendar.MINUTE);
            int am_pm = cal.get(Calendar.AM_PM);
            String sm_pm = am_pm == 1 ? "pm" : "am";

            remoteView.setTextViewText(R.id.tv_current_time, (hour == 0 ? 12 : hour) + ":"
                    + String.format(Locale.US, "%02d", mnt) + " " + sm_pm);

            // Read again from the payload, so the activity gets the original JSON text instead of
            // a re-serialized object.
            String crownpassDetails = data.getString("crownpassDetails");

            Intent resultIntent = new Intent(this,
                    CrownPassActivity.class);

            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.putExtra("CrownpassDetails", crownpassDetails);
            resultIntent.putExtra("isShowPopup", 0);
            putExtraInfoToIntent(resultIntent);

            PendingIntent piEarned = PendingIntent.getActivity(this, 0, resultIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            remoteView.setOnClickPendingIntent(R.id.rl_earned_main,
                    piEarned);

            // Same channel as the other builders; the body text and the ticker both use the
            // message argument.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "Crownit01")
                    .setSmallIcon(getNotificationIcon())
                    .setTicker(message)
                    .setContentTitle("Crownit")
                    .setContentText(message)
                    .setContentIntent(piEarned)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true);

            if (session.isSoundOn()) {
                Uri soundUri = Uri.parse("android.resource://"
                        + getPackageName() + "/2131820544");
                mBuilder.setSound(soundUri);
            }

            Notification notification = mBuilder.build();

            notification.bigContentView = remoteView;
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Fixed id 1, shared with the friend-joined and level-up notifications.
            int notificationId = 1;
            mNotificationManager.notify(notificationId, notification);


        } catch (Exception ex) {
            try {
                ex.printStackTrace();
                oldCrownPassNotification(data, message, 0);
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }

    private void putExtraInfoToIntent(Intent intent) {

        // Every notification intent built in this class gets the same five extras: a FromPush
        // marker plus the push's id, name, type and exit screen from the analytics fields set in
        // onMessageReceived.
        try {
            intent.putExtra("FromPush", "push");
            intent.putExtra("push_id", push_notification_id);
            intent.putExtra("push_name", push_notification_name);
            intent.putExtra("pushType", pushType);
            intent.putExtra("exitScreen", push_notification_Exit_Screen);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Push values come as strings; an int value is read the same way. Anything else counts as 0.
     */
    private int parsePayloadId(Bundle data) {
        try {
            // A missing id makes valueOf return "null". "12" parses to 12, while "abc" or "null"
            // fail and give 0.
            return Integer.parseInt(String.valueOf(data.get("id")));
        } catch (Exception e) {
            return 0;
        }
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.push_icon : R.drawable.push_icon;
    }
}
