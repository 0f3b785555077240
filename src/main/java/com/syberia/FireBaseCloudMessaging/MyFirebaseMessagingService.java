/*
 * Receives Firebase Cloud Messaging pushes and turns each into a system notification, an in-app
 * broadcast or a call to the app's server. onMessageReceived handles a notification payload and
 * may report whether notifications are enabled. It then hands the data payload to
 * handleDataMessage, which fills the tracking fields and shared bitmap fields before
 * continueBuilding picks a builder by push_notification_type. The builders read the session field
 * and those tracking fields, so they depend on onMessageReceived and handleDataMessage having set
 * them for the current push. The builders create the single notification channel, attach a
 * PendingIntent for a target activity and post under a numeric id; afterwards handleDataMessage
 * reports receipt to the server.
 */
package com.syberia.FireBaseCloudMessaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.notifications.NotificationsManager;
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
import com.syberia.crownit.QuickCheckinCameraActivity;
import com.syberia.crownit.R;
import com.syberia.db.DatabaseCRUD;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableNewOutletDetails;
import com.syberia.models.TableUserWinning;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.FCMTokenManager;
import com.syberia.utils.RoundedTransformation;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.Urls;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Used only by sendNotificationToNotificationActivity, which creates a fresh DatabaseCRUD for
     * each inbox push and closes it in a finally block.
     */
    private DatabaseCRUD dbcrud;
    /**
     * Assigned at the start of onMessageReceived and read afterwards by sendPushActiveStatus and
     * by each builder's isSoundOn check, so calling any of those before onMessageReceived has run
     * would find it null.
     */
    private SessionManager session;
    private String pushNotificationType = "";
    /**
     * Filled by handleDataMessage from image_url to image_url4 and read by the builders for the
     * same push. bm2 to bm4 are cleared, and bm overwritten, only when a push has is_image 1, so
     * bm can still hold an earlier push's picture; the builders therefore use bm only together
     * with isImage == 1.
     */
    private Bitmap bm=null,bm2=null,bm3=null,bm4=null;
    private NotificationUtils notificationUtils;
    /**
     * Assigned only by oldCrownPassNotification; the other builders fetch NotificationManager into
     * locals, and the one in newCrownPassNotification shadows this field.
     */
    private NotificationManager mNotificationManager;
    /**
     * Tracking values for the current push, filled by handleDataMessage before any builder runs
     * and copied into tap intents by putExtraInfoToIntent. The id and exit screen are reset to
     * "None" on each push, the name is overwritten with a prefix of message2, and pushType is
     * reassigned by the classification.
     */
    private String push_notification_name = "None";
    private String push_notification_id = "None";
    private String push_notification_Exit_Screen = "None";//Exit Screen which is open on push
    private String pushType = "None";
    /**
     * One channel id serves every notification here; on Android O and later the builders create
     * the channel from this id, name and importance before posting.
     */
    String CHANNEL_ID = "Crownit01";
    CharSequence name = "Crownit";
    int importance = NotificationManager.IMPORTANCE_HIGH;
    /**
     * Both callbacks discard the server's reply, so the status and receipt calls are
     * fire-and-forget.
     */
    NetworkInterface callBackPushNotification = new NetworkInterface() {
        @Override
        public void callback(String result) {
        }
    };
    NetworkInterface callBackUserTrack = new NetworkInterface() {
        @Override
        public void callback(String result) {
        }
    };

    public static String getTag() {
        return TAG;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Fetched on every message; later methods use this field rather than fetching their own,
        // except makeNotifyServerApiCall.
        session = SessionManager.getInstance(getApplicationContext());
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // A message can carry both a notification payload and data; both are handled, the
            // notification payload first.
            handleNotification(remoteMessage.getNotification().getBody());
        }

        // Push logging is driven by the stored load-tips JSON. When it parses and its log_push
        // flag is set, the current notification permission is reported both to the Realtime
        // Database and to the server. Without stored tips nothing is reported.
        if (session != null && session.getLoadTips() != null) {
            ApiListingModel.GetLoadTips mTips = new Gson().fromJson(session.getLoadTips(), ApiListingModel.GetLoadTips.class);

            if (mTips != null && mTips.isLog_push()) {
                FirebaseDatabase mFirebaseDatabase = FirebaseDatabase.getInstance();
                // The path holds no user id, so every device writes its own "true" or "false" into
                // the same node and the last write wins.
                mFirebaseDatabase.getReference("Notification").child("IS NOTIFICATION ENABLED").setValue(NotificationManagerCompat.from(this).areNotificationsEnabled() + "");
                boolean isNotificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();

                // Example: with notifications blocked in system settings, areNotificationsEnabled
                // returns false and the server receives param_value "0".
                if (isNotificationEnabled) {
                    sendPushActiveStatus(1);
                } else {
                    sendPushActiveStatus(0);
                }
            }

        }

        // Exceptions from the data path are swallowed here, so a malformed data payload yields no
        // notification and no error beyond what the inner catch blocks print.
        if (!remoteMessage.getData().isEmpty()) {
            try {
                handleDataMessage(remoteMessage);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Called when a new token has been generated.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token is stored before anyone signs in too, as registration sends the stored one;
        // FCMTokenManager sends it to the server only for a signed-in user.
        FCMTokenManager mFCMTokenManager = new FCMTokenManager(this);
        mFCMTokenManager.checkFCMToken();
    }

    public void sendPushActiveStatus(int status) {
        // Sends nothing when offline; the status is not queued for later. The user id is read from
        // the session field, so this needs onMessageReceived to have assigned it.
        if (ConnectionDetector.getInstance(getBaseContext()).isConnectingToInternet()) {
            Map<String, String> data = new HashMap<>();
            data.put("userId", session.getUserId());
            data.put("type", "push_notification");
            data.put("param_value", status + "");

            GetHeadersHelper getHeadersHelper = new GetHeadersHelper(getApplicationContext());
            UserApis mUserApis = new UserApis(data, getHeadersHelper.getApiHeaders());
            mUserApis.execute(UserApis.SEND_PUSH_NOTIFICATION_STATUS, callBackPushNotification);
        }
    }

    /**
     * Handling the push messages
     **/
    private void handleNotification(String message) {
        // In the background this method does nothing; in that state Firebase Messaging puts
        // notification payloads in the system tray itself.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }

    /**
     * Handling the data messages
     **/
    private void handleDataMessage(final RemoteMessage remoteMessage) {
        try {
            // Missing keys give null here. is_background is false for a missing value or anything
            // but "true", because Boolean.parseBoolean accepts only "true", ignoring case.
            String message = remoteMessage.getData().get("message");
            String message2 = remoteMessage.getData().get("message2");
            boolean isBackground = Boolean.parseBoolean(remoteMessage.getData().get("is_background"));
            String imageUrl = remoteMessage.getData().get("image");
            String timestamp = remoteMessage.getData().get("timestamp");
            Bundle extras = new Bundle();

            // Every data entry is copied so the Facebook SDK check below can inspect the whole
            // payload as a Bundle.
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                extras.putString(key, value);
            }


            // Pushes carrying a Facebook in-app notification card are handed to
            // NotificationsManager together with a HomeActivity intent. Such pushes skip the
            // tracking, routing and receipt report below.
            if (NotificationsManager.canPresentCard(extras)) {
                NotificationsManager.presentNotification(this, extras, new Intent(getApplicationContext(), HomeActivity.class));
            } else {
                // The tracking name is a prefix of message2. A 20-character message2 becomes its
                // first 14 characters, one of 15 characters or fewer is kept whole, and a missing
                // message2 leaves the name null.
                if(message2!=null && message2.length()>15){
                    push_notification_name=message2.substring(0, 14);
                }else{
                    push_notification_name=message2;
                }
                try {
                    // pushType only labels the analytics event and the tap-intent extras; the
                    // builder is chosen separately in continueBuilding. For a "push" type in any
                    // case, the flag keys are checked by presence alone, in the order
                    // congratulate, level-up, friend, so a payload with both isLevelUp and
                    // is_friend_notify is labelled "LevelUp".
                    if (remoteMessage.getData().containsKey("push_notification_type") && remoteMessage.getData().get("push_notification_type") != null &&
                            remoteMessage.getData().get("push_notification_type").equalsIgnoreCase("push")) {
                    if (remoteMessage.getData().containsKey("isCongratulatePush")) {
                        pushType = "CongratulatePush";
                        } else if (remoteMessage.getData().containsKey("isLevelUp")) {
                        pushType = "LevelUp";
                        } else if (remoteMessage.getData().containsKey("is_friend_notify")) {
                        pushType = "FriendJoin";
                        } else {
                        pushType = "Big Image Push";
                        }
                    } else if (remoteMessage.getData().containsKey("push_notification_type") && remoteMessage.getData().get("push_notification_type").equalsIgnoreCase("notification")) {
                    pushType = "Notification";
                    } else {
                    // Any other type value, or no type key, is labelled "CrownPass"; untyped
                    // pushes are the ones continueBuilding routes to sendNotification.
                    pushType = "CrownPass";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reset before reading so a push without next_screen or push_id cannot inherit the
                // previous push's values through the shared fields.
                push_notification_Exit_Screen = "None";
                if (remoteMessage.getData().containsKey("next_screen") && remoteMessage.getData().get("next_screen") != null) {
                    push_notification_Exit_Screen = remoteMessage.getData().get("next_screen");
                }
                push_notification_id = "None";
                if (remoteMessage.getData().containsKey("push_id") && remoteMessage.getData().get("push_id") != null) {
                    push_notification_id = remoteMessage.getData().get("push_id");
                }

                // The analytics event is posted before any image download or notification build,
                // so it is recorded even when building fails later.
                LocalyticsHelper.postPushNotificationsEvent(push_notification_name, push_notification_id, push_notification_Exit_Screen, pushType, this);

                // A missing or non-numeric is_image makes parseInt throw; the catch leaves isImage
                // at 0 and the push is built without pictures.
                int isImage = 0;

                try {
                    isImage = Integer.parseInt(remoteMessage.getData().get("is_image"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isImage == 1) {

                    // If push notification type is Big-Image
                    try {
                        String image_url= remoteMessage.getData().get("image_url");
                        // Picasso's get() downloads synchronously on the calling thread, which
                        // here is the messaging service's worker thread, so the push waits for up
                        // to four downloads in turn. Extra images are fetched only for keys with a
                        // non-empty value.
                        bm2 = bm3 = bm4 = null;
                        bm = Picasso.with(MyFirebaseMessagingService.this).load(remoteMessage.getData().get("image_url")).placeholder(R.drawable.bg_push)
                                .get();
                        if(remoteMessage.getData().containsKey("image_url2") && remoteMessage.getData().get("image_url2") != null && !remoteMessage.getData().get("image_url2").isEmpty()){
                            bm2 = Picasso.with(MyFirebaseMessagingService.this).load(remoteMessage.getData().get("image_url2")).placeholder(R.drawable.bg_push)
                                    .get();
                        }
                        if(remoteMessage.getData().containsKey("image_url3") && remoteMessage.getData().get("image_url3") != null && !remoteMessage.getData().get("image_url3").isEmpty()){
                            bm3 = Picasso.with(MyFirebaseMessagingService.this).load(remoteMessage.getData().get("image_url3")).placeholder(R.drawable.bg_push)
                                    .get();
                        }
                        if(remoteMessage.getData().containsKey("image_url4") && remoteMessage.getData().get("image_url4") != null && !remoteMessage.getData().get("image_url4").isEmpty()){
                            bm4 = Picasso.with(MyFirebaseMessagingService.this).load(remoteMessage.getData().get("image_url4")).placeholder(R.drawable.bg_push)
                                    .get();
                        }

                        continueBuilding(remoteMessage, 1);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // If any download throws, building continues with isImage 0, so no picture
                        // is shown even when image_url itself loaded; bitmaps that did load stay
                        // in the fields.
                        continueBuilding(remoteMessage, 0);
                    }
                } else {
                    continueBuilding(remoteMessage, 0);
                }

                // Notifying Server about this push
                try {
                    // Receipt is reported after the notification is built. With no push_id in the
                    // payload, it is reported as "None".
                    if (push_notification_id != null) {
                        makeNotifyServerApiCall(push_notification_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * kk is the 1-to-24 hour field, so a time just after midnight reads "24:05" rather than
     * "00:05", and the month abbreviation follows the device locale. The result is stored in inbox
     * rows and sent as the receipt's received_datetime.
     */
    private String getCurrentDateTime() {
        String dateTime = "";
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy,kk:mm", Locale.getDefault());
        dateTime = dateFormat.format(calendar.getTime());

        return dateTime;
    }

    /**
     * setFlags replaces any flags the caller put on the intent with NEW_TASK and CLEAR_TASK, so
     * the tap starts a fresh task for the target activity.
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {

        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Same as showNotificationMessage, with the image URL also passed on to NotificationUtils.
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message,
                                                     String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

    /**
     * When called after an intent already has a push_id extra, as the routing branches do, this
     * overwrites it with push_notification_id, which is "None" when the payload had no push_id.
     * Every tap intent built here therefore carries the tracking values handleDataMessage set for
     * this push.
     */
    private void putExtraInfoToIntent(Intent intent) {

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
     * Builds the notification for push_notification_type "push". It picks a tap target from
     * next_screen, then hands off to the friend, level-up or congratulations builder by payload
     * flags, or else builds a text or picture notification itself. Any exception, including a
     * non-numeric id, ends in the outer catch with nothing posted.
     */
    private void sendNotificationOfActivity(RemoteMessage remoteMessage, int isImage) {
        String message, message2, next_screen, action, action_intent, full_action_content, full_action, full_next_screen;
        try {
            if (remoteMessage != null && remoteMessage.getData()!=null && remoteMessage.getData().containsKey("message")) {
                message = remoteMessage.getData().get("message");
            }
            else {
                message = "Crownit";
            }

            message2 = remoteMessage.getData().get("message2");
            // Without message2 nothing is shown for this push, not even the friend, level-up or
            // congratulations variants.
            if (message2 == null) {
                return;
            }

            message2 = message2 + "";
            next_screen = remoteMessage.getData().get("next_screen");
            action = remoteMessage.getData().get("action");
            action_intent = remoteMessage.getData().get("action_intent");

            full_next_screen = remoteMessage.getData().get("full_next_screen");
            full_action = remoteMessage.getData().get("full_screen_action_type");
            full_action_content = remoteMessage.getData().get("full_screen_action_content");

            // The notification id adds a random 0 to 998 plus 2 to the payload id: id "40" with a
            // random 7 gives 49, and no id gives 2 to 1000. Different ids let notifications stack;
            // reusing a showing id replaces that notification.
            int b = 0;            //id
            if (remoteMessage.getData().containsKey("id")) {
                b = Integer.parseInt(remoteMessage.getData().get("id"));
            }
            Random r = new Random();
            int a = r.nextInt(999);
            int id = a + 2 + b;

            // These extras are read only by SendIntentHelper in the default branch below.
            Bundle extras = new Bundle();
            extras.putString("action", action);
            extras.putString("actionContent", action_intent);
            extras.putString("push_id", remoteMessage.getData().get("push_id"));

            Intent intent1 = null;
            PendingIntent contentIntent = null;

            try {
                // Each recognised next_screen builds its own activity intent. OUTLETS also needs
                // action and action_intent, OUTLET_DETAILS and FULL_SCREEN need action, and the
                // rest need only the screen name. OUTLETS and OUTLET_DETAILS match exactly, the
                // others ignoring case, and a screen lacking its required fields falls through to
                // SendIntentHelper.
                if (next_screen != null && action != null && action_intent != null && next_screen.equals("OUTLETS")) {
                    intent1 = new Intent(this, OutletListActivity.class);
                    intent1.putExtra("category", action);
                    intent1.putExtra("push_id", remoteMessage.getData().get("push_id"));
                    intent1.putExtra("categoryName", action_intent);
                    intent1.putExtra("case", "1");
                    putExtraInfoToIntent(intent1);

                    // On S and later, a PendingIntent must declare whether it is mutable or
                    // creating it throws, hence FLAG_IMMUTABLE. Request code 0 means tap intents
                    // for the same activity are matched as one PendingIntent whatever their
                    // extras; FLAG_UPDATE_CURRENT overwrites those extras with the newest push's.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        contentIntent = PendingIntent.getActivity(this, 0,
                                intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        contentIntent = PendingIntent.getActivity(this, 0,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                } else if (next_screen != null && action != null && next_screen.equals("OUTLET_DETAILS")) {
                    intent1 = new Intent(this, NewOutletDetailActivity.class);
                    intent1.putExtra("outletId", action);
                    intent1.putExtra("case", "getData");
                    intent1.putExtra("push_id", remoteMessage.getData().get("push_id"));
                    putExtraInfoToIntent(intent1);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        contentIntent = PendingIntent.getActivity(this, id,
                                intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        contentIntent = PendingIntent.getActivity(this, id,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                } else if (next_screen != null && action != null && next_screen.equalsIgnoreCase("FULL_SCREEN")) {
                    // For FULL_SCREEN, action is the background image URL and the three
                    // full-screen payload keys become the FS* extras.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("bgImageURL", action);
                    mBundle.putString("FSactionType", full_next_screen);
                    mBundle.putString("FSactionParam1", full_action);
                    mBundle.putString("FSactionParam2", full_action_content);
                    mBundle.putString("push_id", remoteMessage.getData().get("push_id"));
                    intent1 = new Intent(this, FullScreenActivity.class);
                    intent1.putExtra("fullScreenDetails", 1);
                    intent1.putExtras(mBundle);
                    putExtraInfoToIntent(intent1);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        contentIntent = PendingIntent.getActivity(this, 0,
                                intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        contentIntent = PendingIntent.getActivity(this, 0,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                } else if (next_screen != null && next_screen.equalsIgnoreCase("OLA")) {
                    intent1 = new Intent(this, HomeActivity.class);
                    intent1.putExtra("outletId", Urls.olaOutletId);
                    intent1.putExtra("ola", "1");
                    intent1.putExtra("push_id", remoteMessage.getData().get("push_id"));
                    putExtraInfoToIntent(intent1);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        contentIntent = PendingIntent.getActivity(this, 0,
                                intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        contentIntent = PendingIntent.getActivity(this, 0,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                } else if (next_screen != null && next_screen.equalsIgnoreCase("CAMERA_CHECKIN")) {
                    intent1 = new Intent(this, QuickCheckinCameraActivity.class);
                    intent1.putExtra("outletID", action);
                    intent1.putExtra("isFromBanner", true);
                    intent1.putExtra("push_id", remoteMessage.getData().get("push_id"));
                    putExtraInfoToIntent(intent1);

                    // This branch tests R rather than S, so on R FLAG_IMMUTABLE is added as well;
                    // that flag exists since API 23, so it is accepted there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        contentIntent = PendingIntent.getActivity(this, 0,
                                intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        contentIntent = PendingIntent.getActivity(this, 0,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                } else if (next_screen != null && next_screen.equalsIgnoreCase("FBLOGIN")) {
                    intent1 = new Intent(this, HomeActivity.class);
                    intent1.putExtra("fblogin", "1");
                    intent1.putExtra("push_id", remoteMessage.getData().get("push_id"));
                    putExtraInfoToIntent(intent1);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        contentIntent = PendingIntent.getActivity(this, 0,
                                intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        contentIntent = PendingIntent.getActivity(this, 0,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                } else {
                    // A missing next_screen defaults to HOME, and SendIntentHelper maps the screen
                    // name plus the extras bundle to an intent.
                    if (next_screen == null) {
                        next_screen = "HOME";
                    }

                    intent1 = SendIntentHelper.getInstance().sendPushIntent(next_screen, this, extras);
                    intent1.putExtra("push_id", remoteMessage.getData().get("push_id"));
                    putExtraInfoToIntent(intent1);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // This branch and the outlet one use the notification id as their request
                        // code, so each of these notifications keeps a PendingIntent with its own
                        // extras.
                        contentIntent = PendingIntent.getActivity(this, id,
                                intent1, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        contentIntent = PendingIntent.getActivity(this, id,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                }

            } catch (Exception e) {
                // If building the intent fails, contentIntent stays null and the text or picture
                // notification below is still posted, but without a tap action.
                e.printStackTrace();
            }

            // The flag branches test values: is_friend_notify must parse to 1, isLevelUp must
            // equal "1" ignoring case, and any non-null isCongratulatePush qualifies, even "0". A
            // non-numeric is_friend_notify throws and nothing is posted.
            if (remoteMessage.getData().containsKey("is_friend_notify") && Integer.parseInt(remoteMessage.getData().get("is_friend_notify")) == 1) {

                if (remoteMessage.getData().containsKey("fb_id") && remoteMessage.getData().get("fb_id") != null) {
                    // Profile pictures come from the public Graph picture endpoint at 200 by 200
                    // and are rounded. A download IOException still posts the notification, just
                    // without the picture.
                    String url = "https://graph.facebook.com/" + remoteMessage.getData().get("fb_id") + "/picture?width=200&height=200";

                    try {
                        Bitmap bitmap = Picasso.with(this)
                                .load(url)
                                .transform(new RoundedTransformation(100, 1))
                                .get();

                        showFriendsJoinNotification(remoteMessage, bitmap, isImage);

                    } catch (IOException e) {
                        e.printStackTrace();
                        showFriendsJoinNotification(remoteMessage, null, isImage);
                    }
                } else {
                    showFriendsJoinNotification(remoteMessage, null, isImage);
                }
            } else if (remoteMessage.getData().containsKey("isLevelUp") && remoteMessage.getData().get("isLevelUp") != null &&
                    remoteMessage.getData().get("isLevelUp").equalsIgnoreCase("1")) {
                // The level-up and congratulations branches read the key fbId, whereas the friend
                // branch reads fb_id.
                if (remoteMessage.getData().containsKey("fbId") && remoteMessage.getData().get("fbId") != null) {
                    String url = "https://graph.facebook.com/" + remoteMessage.getData().get("fbId") + "/picture?width=200&height=200";

                    try {
                        Bitmap bitmap = Picasso.with(this)
                                .load(url)
                                .transform(new RoundedTransformation(100, 1))
                                .get();

                        showLevelUpNotification(remoteMessage, bitmap, isImage);

                    } catch (IOException e) {
                        e.printStackTrace();
                        showLevelUpNotification(remoteMessage, null, isImage);
                    }
                } else {
                    showLevelUpNotification(remoteMessage, null, isImage);
                }
            } else if (remoteMessage.getData().containsKey("isCongratulatePush") && remoteMessage.getData().get("isCongratulatePush") != null) {

                if (remoteMessage.getData().containsKey("fbId") && remoteMessage.getData().get("fbId") != null) {
                    String url = "https://graph.facebook.com/" + remoteMessage.getData().get("fbId") + "/picture?width=200&height=200";

                    try {
                        // The congratulations picture is used unrounded, and this branch passes
                        // the random id on, while the friend and level-up builders post under a
                        // fixed id.
                        Bitmap bitmap = Picasso.with(this)
                                .load(url)
                                .get();

                        showCongratsNotification(message, bitmap, id);

                    } catch (IOException e) {
                        e.printStackTrace();
                        showCongratsNotification(message, null, id);
                    }
                } else {
                    showCongratsNotification(message, null, id);
                }
            } else {
                Notification notification;
                RemoteViews remoteViews = null;
                // With no extra bitmaps the single-picture layout is chosen, otherwise the
                // four-picture one. The layout is filled only when isImage is 1 and bm exists.
                if (bm2 == null && bm3 == null && bm4 == null) {
                    remoteViews = new RemoteViews(getPackageName(), R.layout.big_pic_notification);
                } else {
                    remoteViews = new RemoteViews(getPackageName(), R.layout.four_pic_notification);
                }

                NotificationCompat.Builder mBuilder;

                // In the picture case setStyle is called twice and the later BigPictureStyle
                // replaces the BigTextStyle, so the expanded view shows bm and message2 appears
                // only as collapsed text.
                if (isImage == 1 && bm!=null) {
                    Bitmap originalBm = BitmapFactory.decodeResource(getResources(),
                            com.syberia.crownit.R.mipmap.ic_launcher);

                    mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setSmallIcon(getNotificationIcon())
                            .setContentTitle(message)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(message2))
                            .setContentText(message2)
                            .setContentIntent(contentIntent)
                            .setLargeIcon(originalBm)
                            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bm))
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setChannelId(CHANNEL_ID);
                } else {
                    mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setSmallIcon(getNotificationIcon())
                            .setContentTitle(message)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(message2))
                            .setContentText(message2)
                            .setContentIntent(contentIntent)
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setChannelId(CHANNEL_ID);
                }

                // The sound is an android.resource URI built from the package name and a fixed
                // numeric resource id; with sound off the builder sets none.
                if (session.isSoundOn()) {
                    Uri ring = Uri.parse("android.resource://" + getPackageName() + "/2131820546");
                    mBuilder.setSound(ring);
                }

                notification = mBuilder.build();
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // Posting on O and later needs the channel to exist. Re-creating an existing
                // channel is allowed and keeps any settings the user changed on it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, importance));
                }


                // Only the multi-image case attaches a custom expanded view; a single picture
                // relies on the BigPictureStyle set above. The second header line is hidden when
                // message2 is blank.
                if (isImage == 1 && bm!=null) {
                    String message2Str = remoteMessage.getData().get("message2");
                    if (bm != null) {
                        remoteViews.setImageViewBitmap(R.id.iv_push_image, bm);
                    }

                    if (bm2 != null || bm3 != null || bm4 != null) {
                        remoteViews.setImageViewBitmap(R.id.iv_push_image1, bm);
                        if (bm2 != null)
                            remoteViews.setImageViewBitmap(R.id.iv_push_image2, bm2);
                        if (bm3 != null)
                            remoteViews.setImageViewBitmap(R.id.iv_push_image3, bm3);
                        if (bm4 != null)
                            remoteViews.setImageViewBitmap(R.id.iv_push_image4, bm4);
                        remoteViews.setTextViewText(R.id.tv_header1, message);

                        if (message2Str == null || message2Str.isEmpty() || message2Str.trim().equalsIgnoreCase("")) {
                            remoteViews.setViewVisibility(R.id.tv_header2, View.GONE);
                        } else {
                            remoteViews.setViewVisibility(R.id.tv_header2, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.tv_header2, message2Str);
                        }
                        notification.bigContentView = remoteViews;
                    }
                }

                // Assigning the field makes auto-cancel the only flag, so the notification
                // disappears when tapped.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(id, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Entry point for crownpass pushes that have a push_message. Details with early_bonus 0 and an
     * outlet with earned data get the custom earned/missed card, early_bonus 1 gets
     * starOutletNotification, and missing details or anything else fall back to
     * oldCrownPassNotification. Malformed details JSON throws into the catch and nothing is
     * posted.
     */
    public void newCrownPassNotification(RemoteMessage remoteMessage, String maxMsg, int isImage) {
        try {
            String message2 = remoteMessage.getData().get("message2");
            String action = remoteMessage.getData().get("action");
            String crownpassDetails = remoteMessage.getData().get("crownpassDetails");
            int b = 0;          //id
            if (remoteMessage.getData().containsKey("id")) {
                b = Integer.parseInt(remoteMessage.getData().get("id"));
            }
            Random r = new Random();
            int a = r.nextInt(999);
            int id = a + 2 + b;

            if (crownpassDetails == null) {
                oldCrownPassNotification(remoteMessage, maxMsg, isImage);
            } else {
                TableUserWinning crownPassModel = new Gson().fromJson(crownpassDetails, TableUserWinning.class);

                // The earned and missed data come from the nested new-outlet details; a missing
                // earned section falls back to the plain notification.
                if (crownPassModel != null && crownPassModel.getEarly_bonus() == 0 && crownPassModel.getOutletDetails() != null) {

                    TableNewOutletDetails outletModel = crownPassModel.getOutletDetails().getNewOutletDetails();
                    if (outletModel != null && outletModel.getEarned() != null) {

                    RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.customnotification);

                    Calendar calendar = Calendar.getInstance();
                    String amPm = calendar.get(Calendar.AM_PM) == Calendar.PM ? "pm" : "am";
                    // HOUR runs 0 to 11, so 0 is shown as 12, and MINUTE is zero-padded: 3:07 pm
                    // reads "3:07 pm" and 12:30 pm reads "12:30 pm".
                    String time = (calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR)) + ":" + String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE)) + " " + amPm;
                        remoteViews.setTextViewText(R.id.tv_current_time, time);

                        remoteViews.setTextViewText(R.id.tv_header_second, message2);

                        // Empty or missing crown and ticket counts hide their views; ticket counts
                        // carry a "+  " prefix, so 3 reads "+  3".
                        if (outletModel.getEarned().getCrowns() != null && !outletModel.getEarned().getCrowns().equalsIgnoreCase("")) {
                            remoteViews.setViewVisibility(R.id.tv_earned_crown, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.tv_earned_crown,""+outletModel.getEarned().getCrowns());

                        } else {
                            remoteViews.setViewVisibility(R.id.tv_earned_crown, View.GONE);
                        }

                        if (outletModel.getEarned().getLotteryCount() != null && !outletModel.getEarned().getLotteryCount().equalsIgnoreCase("")) {
                            remoteViews.setViewVisibility(R.id.tv_earned_ticket, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.tv_earned_ticket,"+  "+ outletModel.getEarned().getLotteryCount());
                        } else {
                            remoteViews.setViewVisibility(R.id.tv_earned_ticket, View.GONE);
                        }

                        remoteViews.setTextViewText(R.id.tv_earned_outlet, "at "+outletModel.getEarned().getName());

                        Bitmap bitmap = null;
                        try {
                            // A failed outlet image download only leaves the layout's default
                            // image; the card is still posted.
                            bitmap = Picasso.with(this).load(outletModel.getEarned().getImage()).get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bitmap != null) {
                            remoteViews.setImageViewBitmap(R.id.od_iv_outletImage, bitmap);
                        }

                        // CLEAR_TOP brings an existing CrownPassActivity to the top instead of
                        // stacking another; the full details JSON travels as an extra.
                        Intent intent = new Intent(this, CrownPassActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("CrownpassDetails", crownpassDetails);
                        intent.putExtra("isShowPopup", 0);
                        putExtraInfoToIntent(intent);
                        // FLAG_IMMUTABLE is set on every version here, as in
                        // starOutletNotification, instead of behind a version check. The same
                        // PendingIntent serves both the earned row and the notification tap.
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                                intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                        remoteViews.setOnClickPendingIntent(R.id.rl_earned_main, pendingIntent);

                        // Without missed data the missed row is hidden. With it, this code
                        // attaches a tap intent to the row only when action holds an outlet id.
                        if (outletModel.getMissed() == null) {
                            remoteViews.setViewVisibility(R.id.rl_missed_main, View.GONE);
                        } else {
                            remoteViews.setViewVisibility(R.id.rl_missed_main, View.VISIBLE);

                            if (outletModel.getMissed().getCrowns() != null && !outletModel.getMissed().getCrowns().equalsIgnoreCase("")) {
                                remoteViews.setViewVisibility(R.id.tv_missed_crown, View.VISIBLE);
                                remoteViews.setTextViewText(R.id.tv_missed_crown, ""+outletModel.getMissed().getCrowns());

                            } else {
                                remoteViews.setViewVisibility(R.id.tv_missed_crown, View.GONE);
                            }

                            if (outletModel.getMissed().getLotteryCount() != null && !outletModel.getMissed().getLotteryCount().equalsIgnoreCase("")) {
                                remoteViews.setViewVisibility(R.id.tv_missed_ticket, View.VISIBLE);
                                remoteViews.setTextViewText(R.id.tv_missed_ticket,"+  "+ outletModel.getMissed().getLotteryCount());
                            } else {
                                remoteViews.setViewVisibility(R.id.tv_missed_ticket, View.GONE);
                            }

                            remoteViews.setTextViewText(R.id.tv_missed_outlet, "at "+outletModel.getMissed().getName());

                            if (action != null && !action.equalsIgnoreCase("")) {
                                Intent arrowIntent = new Intent(this, NewOutletDetailActivity.class);
                                arrowIntent.putExtra("outletId", action);
                                arrowIntent.putExtra("case", "getData");
                                putExtraInfoToIntent(arrowIntent);

                                // This intent targets a different activity, so although it also
                                // uses request code 0 it does not replace the earned row's
                                // PendingIntent.
                                PendingIntent pending = PendingIntent.getActivity(this, 0, arrowIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                remoteViews.setOnClickPendingIntent(R.id.rl_missed_main, pending);
                            }
                        }

                        // Collapsed, the notification shows the fixed title and maxMsg; the custom
                        // card is attached below as the expanded view.
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setSmallIcon(getNotificationIcon())
                                .setTicker(message2)
                                .setContentTitle("Crownit")
                                .setContentText(maxMsg)
                                .setContentIntent(pendingIntent)
                                .setVisibility(Notification.VISIBILITY_PUBLIC)
                                .setDefaults(Notification.DEFAULT_VIBRATE)
                                .setAutoCancel(true)
                                .setChannelId(CHANNEL_ID);

                        if (session.isSoundOn()) {
                            Uri ring = Uri.parse("android.resource://" + getPackageName() + "/2131820544");
                            mBuilder.setSound(ring);
                        }

                        Notification notification = mBuilder.build();
                        notification.bigContentView = remoteViews;
                        notification.flags = Notification.FLAG_AUTO_CANCEL;

                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, importance));
                        }
                        mNotificationManager.notify(id, notification);

                    } else {
                        oldCrownPassNotification(remoteMessage, maxMsg, isImage);
                    }
                } else if (crownPassModel != null && crownPassModel.getEarly_bonus() == 1) {
                    starOutletNotification(remoteMessage, maxMsg, crownPassModel);
                } else {
                    oldCrownPassNotification(remoteMessage, maxMsg, isImage);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Plain crownpass notification: the title comes from the payload or the fixed app name, maxMsg
     * is the expanded text and message2 the collapsed text, and a tap opens CrownPassActivity with
     * the details JSON. It is the fallback for every crownpass case the richer layouts do not
     * handle.
     */
    private void oldCrownPassNotification(RemoteMessage remoteMessage, String maxMsg, int isImage) {

        String title = remoteMessage.getData().get("title");
        if (title == null || title.equals("")) {
            title =  "Crownit";
        }

        String message2 = remoteMessage.getData().get("message2");
        String crownpassDetails = remoteMessage.getData().get("crownpassDetails");

        try {
            Intent intent = new Intent(this,
                    CrownPassActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("CrownpassDetails", crownpassDetails);
            intent.putExtra("isShowPopup", 0);
            putExtraInfoToIntent(intent);

            mNotificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, importance));
            }

            PendingIntent contentIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                contentIntent = PendingIntent.getActivity(this, 0,
                        intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                contentIntent = PendingIntent.getActivity(this, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(maxMsg))
                    .setContentText(message2)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setChannelId(CHANNEL_ID);

            if (session.isSoundOn()) {
                Uri ring = Uri.parse("android.resource://" + getPackageName() + "/2131820544");
                mBuilder.setSound(ring);
            }
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(contentIntent);

            // A picture is added only when the caller passed isImage 1 and bm is set; the fallback
            // from starOutletNotification passes 0.
            if (isImage == 1) {
                if (bm != null) {
                    Bitmap originalBm = BitmapFactory.decodeResource(getResources(),
                            com.syberia.crownit.R.mipmap.ic_launcher);
                    mBuilder.setLargeIcon(originalBm)
                            .setStyle(new NotificationCompat.BigPictureStyle()
                                    .bigPicture(bm));
                }
            }
            Notification notification = mBuilder.build();

            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Same id scheme as in sendNotificationOfActivity, computed after building, so a
            // non-numeric id is caught and nothing is posted.
            int b = 0;          //id
            if (remoteMessage.getData().containsKey("id")) {
                b = Integer.parseInt(remoteMessage.getData().get("id"));
            }
            Random r = new Random();
            int a = r.nextInt(999);
            int id = a + 2 + b;
            mNotificationManager.notify(id, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Card for early-bonus crownpasses. A non-zero extra_user_win shows the unlocked-bonus row and
     * hides the missed row; zero does the reverse and shows the minutes and crowns that were
     * missed.
     */
    private void starOutletNotification(RemoteMessage remoteMessage, String maxMsg, TableUserWinning crownPassModel) {

        try {
            // Any failure while building the card, such as missing outlet details, posts the plain
            // notification instead, without a picture; the outer catch covers failures of that
            // fallback.
            try {
                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.star_outlet_notification);

                if(crownPassModel.getExtra_user_win() != 0) {

                    remoteViews.setViewVisibility(R.id.tv_Unlocked_text, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.view_first, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.ll_spin_earn, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.view_sec, View.GONE);
                    remoteViews.setViewVisibility(R.id.ll_miss_ui, View.GONE);

                    // Example: extra_user_pct 20 and extra_user_win 50 give "You Unlocked extra
                    // 20% early spin bonus crowns" and "   +   50".
                    remoteViews.setTextViewText(R.id.tv_Unlocked_text, "You Unlocked extra " + crownPassModel.getExtra_user_pct() + "% early spin bonus crowns");
                    remoteViews.setTextViewText(R.id.tv_extra_user_win, "   +   " + crownPassModel.getExtra_user_win());
                } else {

                    remoteViews.setViewVisibility(R.id.tv_Unlocked_text, View.GONE);
                    remoteViews.setViewVisibility(R.id.view_first, View.GONE);
                    remoteViews.setViewVisibility(R.id.ll_spin_earn, View.GONE);
                    remoteViews.setViewVisibility(R.id.view_sec, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.ll_miss_ui, View.VISIBLE);

                    remoteViews.setTextViewText(R.id.tv_miss_time, "   By " + crownPassModel.getMissed_time() + " mins");
                    remoteViews.setTextViewText(R.id.tv_miss_crowns, "" + crownPassModel.getMissed_extra_user_win());
                }

                remoteViews.setTextViewText(R.id.tv_header_second, maxMsg);

                remoteViews.setTextViewText(R.id.tv_earnings_head_msg, "Your Earnings at " + crownPassModel.getOutletDetails().getName());

                // Zero crowns or zero tickets hide their views instead of showing 0.
                if (crownPassModel.getUserWin() != 0) {
                    remoteViews.setViewVisibility(R.id.tv_earn_cowns, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tv_earn_cowns, ""+ crownPassModel.getUserWin());
                } else {
                    remoteViews.setViewVisibility(R.id.tv_earn_cowns, View.GONE);
                }

                if (crownPassModel.getLottery_count() != 0) {
                    remoteViews.setViewVisibility(R.id.tv_earn_tickets, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tv_earn_tickets, "   +   " + crownPassModel.getLottery_count());
                } else {
                    remoteViews.setViewVisibility(R.id.tv_earn_tickets, View.GONE);
                }

                Calendar calendar = Calendar.getInstance();
                String amPm = calendar.get(Calendar.AM_PM) == Calendar.PM ? "pm" : "am";
                // Same 12-hour time text as the earned card in newCrownPassNotification.
                String time = (calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR)) + ":" + String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE)) + " " + amPm;
                remoteViews.setTextViewText(R.id.tv_current_time, time);

                PendingIntent pendingIntent = null;
                String crownpassDetails = remoteMessage.getData().get("crownpassDetails");
                Intent intent = new Intent(this, CrownPassActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("CrownpassDetails", crownpassDetails);
                intent.putExtra("isShowPopup", 0);
                putExtraInfoToIntent(intent);
                pendingIntent = PendingIntent.getActivity(this, 0,
                        intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                remoteViews.setOnClickPendingIntent(R.id.rl_earned_main, pendingIntent);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(getNotificationIcon())
                        .setTicker(maxMsg)
                        .setContentTitle("Crownit")
                        .setContentText(maxMsg)
                        .setContentIntent(pendingIntent)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setAutoCancel(true)
                        .setChannelId(CHANNEL_ID);

                if (session.isSoundOn()) {
                    Uri ring = Uri.parse("android.resource://" + getPackageName() + "/2131820544");
                    mBuilder.setSound(ring);

                }

                Notification notification = mBuilder.build();
                notification.bigContentView = remoteViews;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, importance));
                }
                // Posted with the fixed id 1, which the level-up and friend-join notifications
                // also use, so any of these replaces whichever of them is showing.
                mNotificationManager.notify(1, notification);

            } catch (Exception e) {
                e.printStackTrace();
                oldCrownPassNotification(remoteMessage, maxMsg, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap opens LotteryHistoryActivity, and the downloaded profile picture, when present,
     * becomes the large icon. This method has no try block, so a failure propagates to the catch
     * in sendNotificationOfActivity.
     */
    private void showCongratsNotification(String message, Bitmap bitmap, int id) {
        Intent intent = new Intent(this, LotteryHistoryActivity.class);
        putExtraInfoToIntent(intent);

        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, importance));
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Crownit")
                .setSmallIcon(getNotificationIcon())
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setContentText(message)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setChannelId(CHANNEL_ID);

        if (bitmap != null) {
            mBuilder.setLargeIcon(bitmap);
        }

        if (session.isSoundOn()) {
            Uri ring = Uri.parse("android.resource://" + getPackageName() + "/2131820546");
            mBuilder.setSound(ring);
        }
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(pendingIntent);

        notificationManager.notify(id, mBuilder.build());
    }

    /**
     * Always posts a text notification with id 1 that opens LevelUpActivity; the custom level-up
     * card is attached only when the push has a downloaded bm.
     */
    private void showLevelUpNotification(RemoteMessage remoteMessage, Bitmap bitmap, int isImage) {
        try {
            Intent intent = new Intent(this, LevelUpActivity.class);
            putExtraInfoToIntent(intent);

            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.level_up_push);

            String title = "Crownit";
            String maxMsg = remoteMessage.getData().get("message");

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setTicker(maxMsg)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(maxMsg))
                    .setContentText(maxMsg)
                    .setChannelId(CHANNEL_ID);

            if (session.isSoundOn()) {
                Uri ring = Uri.parse("android.resource://" + getPackageName() + "/2131820546");
                mBuilder.setSound(ring);
            }

            Notification notification = mBuilder.build();

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, importance));
            }

            if (isImage == 1 && bm!=null) {
                String message2Str = remoteMessage.getData().get("message2");
                String levelNameStr = remoteMessage.getData().get("levelName");
                remoteViews.setImageViewBitmap(R.id.iv_push_bg, bm);

                // The card's message shows message2, or message when message2 is blank.
                if (message2Str == null || message2Str.isEmpty() || message2Str.trim().equalsIgnoreCase("")) {
                    remoteViews.setTextViewText(R.id.tv_msg, maxMsg);
                } else {
                    remoteViews.setTextViewText(R.id.tv_msg, message2Str);
                }

                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(R.id.iv_userImage, bitmap);
                }

                if (levelNameStr != null) {

                    // The six known level names map to levelimg1 to levelimg6, matched ignoring
                    // case; any other name keeps the layout's default badge but is still written
                    // as text.
                    if (levelNameStr.equalsIgnoreCase("Beginner")) {
                        remoteViews.setImageViewResource(R.id.iv_userType, R.drawable.levelimg1);
                    } else if (levelNameStr.equalsIgnoreCase("Rookie")) {
                        remoteViews.setImageViewResource(R.id.iv_userType, R.drawable.levelimg2);
                    } else if (levelNameStr.equalsIgnoreCase("Expert")) {
                        remoteViews.setImageViewResource(R.id.iv_userType, R.drawable.levelimg3);
                    } else if (levelNameStr.equalsIgnoreCase("Pro")) {
                        remoteViews.setImageViewResource(R.id.iv_userType, R.drawable.levelimg4);
                    } else if (levelNameStr.equalsIgnoreCase("Champ")) {
                        remoteViews.setImageViewResource(R.id.iv_userType, R.drawable.levelimg5);
                    } else if (levelNameStr.equalsIgnoreCase("Crowner")) {
                        remoteViews.setImageViewResource(R.id.iv_userType, R.drawable.levelimg6);
                    }

                    remoteViews.setTextViewText(R.id.tv_userType, levelNameStr);
                }

                // The session's level-up flag and data are stored only on this picture path; a
                // level-up push without an image leaves them untouched.
                session.setIsLevelUp(true);
                session.setLevelUpDataFromNotification(message2Str, levelNameStr);

                notification.bigContentView = remoteViews;

            }

            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(1, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Friend-join card opening tab 1 of FriendsActivity. Unlike the level-up card, its custom
     * layout is always attached, with bm as background only when isImage is 1.
     */
    private void showFriendsJoinNotification(RemoteMessage remoteMessage, Bitmap bitmap, int isImage) {
        try {
            String maxMsg = remoteMessage.getData().get("message");
            String message2 = remoteMessage.getData().get("message2");
            String title = remoteMessage.getData().get("title");
            // This local shadows the channel-name field, which is why the channel below is created
            // with this.name.
            String name = remoteMessage.getData().get("name");

            Intent intent = new Intent(this, FriendsActivity.class);
            intent.putExtra("tab", 1);
            putExtraInfoToIntent(intent);

            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.friends_join_push);
            remoteViews.setTextViewText(R.id.tv_msg, message2);

            // An empty or missing title or friend name hides its view rather than showing blank
            // text.
            if (title == null || title.equalsIgnoreCase("")) {
                remoteViews.setViewVisibility(R.id.tv_title, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.tv_title, View.VISIBLE);
                remoteViews.setTextViewText(R.id.tv_title, title);
            }

            if (name == null || name.equalsIgnoreCase("")) {
                remoteViews.setViewVisibility(R.id.tv_friend_name, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.tv_friend_name, View.VISIBLE);
                remoteViews.setTextViewText(R.id.tv_friend_name, name);
            }

            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.iv_friend_image, bitmap);
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle("Crownit")
                    .setContentIntent(pendingIntent)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setTicker(maxMsg)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(maxMsg))
                    .setContentText(maxMsg)
                    .setChannelId(CHANNEL_ID);

            if (session.isSoundOn()) {
                Uri ring = Uri.parse("android.resource://" + getPackageName() + "/2131820546");
                mBuilder.setSound(ring);
            }

            Notification notification = mBuilder.build();

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (isImage == 1 && bm != null) {
                remoteViews.setImageViewBitmap(R.id.iv_push_bg, bm);
            }

            notification.bigContentView = remoteViews;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, this.name, importance));
            }

            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(1, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Handles push_notification_type "notification". It stores the message in the local
     * notifications table, then posts a notification whose tap opens tab 1 of
     * DisplayNotificationsActivity rather than next_screen. The stored row keeps next_screen,
     * defaulted to HOME, and the action fields.
     */
    private void sendNotificationToNotificationActivity(RemoteMessage remoteMessage, int isImage) {
        String message, activity, message2, next_screen, action, action_intent;
        String full_next_screen, full_action, full_action_content;
        try {
            message = remoteMessage.getData().get("message");
            activity = remoteMessage.getData().get("activity");
            message2 = remoteMessage.getData().get("message2");
            next_screen = remoteMessage.getData().get("next_screen");
            action = remoteMessage.getData().get("action");
            action_intent = remoteMessage.getData().get("action_intent");
            full_next_screen=remoteMessage.getData().get("full_next_screen");
            full_action=remoteMessage.getData().get("full_screen_action_type");
            full_action_content=remoteMessage.getData().get("full_screen_action_content");
            int b = 0;            //id
            if (remoteMessage.getData().containsKey("id")) {
                b = Integer.parseInt(remoteMessage.getData().get("id"));
            }
            Random r = new Random();
            int a = r.nextInt(999);
            int id = a + 2 + b;


            if (next_screen == null) {
                next_screen = "HOME";
            }

            // A failed insert is only printed and the notification is posted anyway; the finally
            // block closes the database whether or not the insert succeeded.
            dbcrud = new DatabaseCRUD(this);

            try {
                dbcrud.insertNotification(getCurrentDateTime(), message, message2, next_screen,
                        action, action_intent,full_next_screen,full_action,full_action_content);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (dbcrud != null && dbcrud.isOpen()) {
                        dbcrud.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            NotificationCompat.Builder mBuilder;
            // As in sendNotificationOfActivity, the later BigPictureStyle replaces the
            // BigTextStyle in the picture case.
            if (isImage == 1 && bm!=null) {
                Bitmap originalBm = BitmapFactory.decodeResource(getResources(),
                        com.syberia.crownit.R.mipmap.ic_launcher);
                mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(message)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message2))
                        .setContentText(message2)
                        .setLargeIcon(originalBm)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bm))
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setChannelId(CHANNEL_ID);
            } else {
                mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(message)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message2))
                        .setContentText(message2)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setChannelId(CHANNEL_ID);
            }

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, importance));
            }
            if (session.isSoundOn()) {
                Uri ring = Uri.parse("android.resource://" + getPackageName() + "/2131820546");
                mBuilder.setSound(ring);
            }
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            mBuilder.setAutoCancel(true);

            PendingIntent contentIntent1 = null;
            // Request code 0 with FLAG_UPDATE_CURRENT makes all inbox notifications share one
            // PendingIntent that carries the newest push's tracking extras.
            Intent i = new Intent(this, DisplayNotificationsActivity.class);
            putExtraInfoToIntent(i);
            i.putExtra("tab", 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                contentIntent1 = PendingIntent.getActivity(this, 0,
                        i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                contentIntent1 = PendingIntent.getActivity(this, 0,
                        i, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            mBuilder.setContentIntent(contentIntent1);
            Notification notification = mBuilder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            notificationManager.notify(id, notification);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Handles untyped pushes, which carry crownpass updates; a push without crownpass_id does
     * nothing. Despite the throws clause, every exception is caught here and printed.
     */
    private void sendNotification(RemoteMessage remoteMessage, int isImage) throws Exception {

        String activeCrownPass = null;
        String status = null;
        try {
            if (remoteMessage != null) {
                activeCrownPass = remoteMessage.getData().get("crownpass_id");
                status = remoteMessage.getData().get("status");
            }
            // When crownpass_id matches StaticData.activeCrownPass while StaticData.isCrownPass is
            // true, no notification is posted: the total is updated and a "crownpassStatus"
            // broadcast goes out instead. Short-circuiting means the id is parsed only when
            // isCrownPass is true.
            if (activeCrownPass != null && StaticData.isCrownPass &&
                    StaticData.activeCrownPass == Integer.parseInt(activeCrownPass)) {

                try {
                    if (status != null) {
                        if (status.equals("1")) {
                            // Status "1" adds win_amount to the string total: "120" plus "30"
                            // stores "150". A non-numeric value throws and also skips the
                            // broadcast below, which sits in the same try.
                            StaticData.totalCrown = Integer.toString(Integer.parseInt(StaticData.totalCrown) +
                                    Integer.parseInt(remoteMessage.getData().get("win_amount")));
                        }
                    }

                    try {
                        Intent intent = new Intent("crownpassStatus");
                        intent.putExtra("CrownpassDetails", remoteMessage.getData().get("crownpassDetails"));
                        intent.putExtra("isShowPopup", 0);
                        // This is a regular context broadcast, not the LocalBroadcastManager one
                        // used in handleNotification, so its receivers must register with a
                        // context.
                        sendBroadcast(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (activeCrownPass != null) {

                // Both status branches take push_message, and only status "1" also adds
                // win_amount. Without push_message nothing is shown, and a failed win_amount parse
                // skips the notification too.
                String maxMsg = null;
                if (status != null && status.equals("1")) {
                    maxMsg = remoteMessage.getData().get("push_message");
                    StaticData.totalCrown = Integer.toString(Integer.parseInt(StaticData.totalCrown) +
                            Integer.parseInt(remoteMessage.getData().get("win_amount")));
                } else {
                    maxMsg = remoteMessage.getData().get("push_message");
                }

                if (remoteMessage != null && maxMsg != null) {
                    newCrownPassNotification(remoteMessage, maxMsg, isImage);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getNotificationIcon() {
        return R.drawable.push_icon;
    }

    /**
     * Does nothing offline; otherwise it sends a RECEIVED record with the push id, app version
     * code and current time. The headers are assembled here from the session instead of through
     * GetHeadersHelper.
     */
    private void makeNotifyServerApiCall(String push_id) {
        if (ConnectionDetector.getInstance(this).isConnectingToInternet()) {
            try {
                SessionManager session = SessionManager.getInstance(this);
                int gpVersion = 0;

                try {
                    // The version code stays 0 if the package lookup fails.
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                    if (pInfo != null) {
                        gpVersion = pInfo.versionCode;
                    }

                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                }

                HashMap<String, String> headers = new HashMap<>();
                // The Password header carries the stored session id and Username the user id;
                // concatenating with "" turns a null value into the text "null" rather than
                // leaving the header out.
                headers.put("Password", "" + session.getUserDetails().get(SessionManager.KEY_SESSIONID));
                headers.put("app-version", "" + String.valueOf(gpVersion));
                headers.put("platform", "android");
                headers.put("Username", "" + session.getUserId());
                headers.put("Api-Version", "" + String.valueOf(Urls.apiVersion));

                Map<String, String> model = new HashMap<>();
                model.put("user_id", "" + session.getUserId());
                model.put("push_id", "" + push_id);
                // push_id and comm_id get the same value, which is "None" when the payload had no
                // push_id.
                model.put("comm_id", push_id);
                model.put("app_ver_code", "" + String.valueOf(gpVersion));
                model.put("platform", "android");
                model.put("push_type", "normal");
                model.put("type", "push");
                model.put("status", "RECEIVED");
                model.put("received_datetime", "" + getCurrentDateTime());

                UserApis obj = new UserApis(model, headers);
                obj.execute(UserApis.PUSH_TRACK, callBackUserTrack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches by push_notification_type: missing or empty goes to the crownpass path, exactly
     * "push" to sendNotificationOfActivity and exactly "notification" to the inbox builder. The
     * comparison is case-sensitive, so any other non-empty value, such as "Push", posts nothing.
     */
    private void continueBuilding(RemoteMessage remoteMessage, int isImage) {
        try {
            // The messaging library keeps one service for every push, so the type is read afresh
            // from each push; a missing key leaves it null.
            pushNotificationType = remoteMessage.getData().get("push_notification_type");

            if (pushNotificationType == null || pushNotificationType.equalsIgnoreCase("")) {

                try {
                    sendNotification(remoteMessage, isImage);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            } else if (pushNotificationType.equals("push")) {
                sendNotificationOfActivity(remoteMessage, isImage);
            } else if (pushNotificationType.equals("notification")) {
                sendNotificationToNotificationActivity(remoteMessage, isImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
