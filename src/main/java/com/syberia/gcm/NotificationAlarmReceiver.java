/*
 * Turns alarm broadcasts into local notifications along two paths, chosen by whether the intent
 * carries a "Tambola" extra. Without it, onReceive reads a JSON list of queued guest messages from
 * SessionManager, shows the first with buidNotification, saves the rest and arms the next alarm
 * with deployNextNotification, which moves it past the nightly window that isredZonedTime checks.
 * With it, generateTambolaNotification re-arms itself for the next day through
 * setUpNextTambolaAlarm and posts a stored message with a bundled picture. The context and
 * sessionManager fields are set at the start of onReceive, and the notification and alarm methods
 * read them from there, so none of those may run before it. Every notify call uses id 0, so a new
 * notification replaces the one shown before.
 */
package com.syberia.gcm;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.syberia.crownit.JoinTambolaActivity;
import com.syberia.crownit.R;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.TablePushMessages;
import com.syberia.utils.SessionManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotificationAlarmReceiver extends BroadcastReceiver {
    /**
     * Guest message queue parsed from SessionManager on each delivery; its first entry is shown
     * and removed, and the remainder is saved back.
     */
    List<TablePushMessages> messagesList = null;
    String data = null;
    private Bitmap bitmap;
    /** Picasso holds a target only weakly: this keeps the one loading a guest message's picture. */
    private static Target imageTarget;
    private SessionManager sessionManager;
    private Context context;

    /**
     * Posts one guest message: logs an analytics event, then builds a vibrating, auto-cancelling
     * notification that opens JoinTambolaActivity. When the message has an image URL, it waits for
     * the picture so it can attach the expanded layout. Null input returns at once, and any
     * exception while building is printed and swallowed, so nothing is posted.
     */
    private void buidNotification(TablePushMessages tablePushMessages) {
        if (tablePushMessages == null)
            return;

        try {
            // The empty-string prefixes turn null fields into the text "null" instead of throwing;
            // a failure in logging is printed and does not stop the notification.
            LocalyticsHelper.postPushNotificationsEvent("" + tablePushMessages.getText(), "" + tablePushMessages.getPushId(), "" + tablePushMessages.getSubText(), "Guest User", context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.big_pic_notification);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Crownit01")
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle("Crownit")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(tablePushMessages.getText()))
                    .setContentText(tablePushMessages.getText())
                    .setVisibility(Notification.VISIBILITY_PUBLIC);

            // Only vibration is taken from the system defaults; default sound and lights are not
            // requested.
            int defaults = 0;
            defaults = defaults | Notification.DEFAULT_VIBRATE;
            notificationBuilder.setDefaults(defaults);

            // auto remove the notification when user taps it
            notificationBuilder.setAutoCancel(true);

            Intent intent = new Intent(context, JoinTambolaActivity.class);
            PendingIntent pendingIntent = null;

            // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
            // there; older versions use FLAG_UPDATE_CURRENT for request code 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            notificationBuilder.setContentIntent(pendingIntent);

            final Notification notification = notificationBuilder.build();
            // From API 26 a notification is not shown unless its channel exists, so the channel is
            // created before notify; creating it again with the same id does not add a second
            // channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel("Crownit01", "Crownit", NotificationManager.IMPORTANCE_HIGH));
            }
            // With no image URL the plain notification is posted at once and onReceive finishes
            // synchronously.
            if (tablePushMessages.getImageUrl() == null || tablePushMessages.getImageUrl().isEmpty()) {
                notificationManager.notify(0, notification);
                return;
            }
            // goAsync keeps the broadcast open after onReceive returns; both Picasso callbacks
            // call finish, and without that the broadcast would not be marked complete.
            final PendingResult pendingResult = goAsync();
            imageTarget = new Target() {
                @Override
                public void onPrepareLoad(Drawable arg0) {
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    NotificationAlarmReceiver.this.bitmap = bitmap;
                    // With a null bitmap the expanded layout is skipped and the text-only
                    // notification is posted.
                    if (NotificationAlarmReceiver.this.bitmap != null) {
                        String subtitle = tablePushMessages.getSubText();

                        remoteViews.setImageViewBitmap(R.id.iv_push_image, NotificationAlarmReceiver.this.bitmap);
                        remoteViews.setTextViewText(R.id.tv_header1, tablePushMessages.getText());

                        // A blank subtitle, e.g. "   ", hides the second header line rather than
                        // leaving an empty row.
                        if (subtitle == null || subtitle.isEmpty() || subtitle.trim().equalsIgnoreCase("")) {
                            remoteViews.setViewVisibility(R.id.tv_header2, View.GONE);
                        } else {
                            remoteViews.setViewVisibility(R.id.tv_header2, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.tv_header2, subtitle);
                        }

                        try {
                            // The custom layout is put on the already built Notification through
                            // its bigContentView field, so it becomes the expanded view.
                            notification.bigContentView = remoteViews;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    notificationManager.notify(0, notification);
                    pendingResult.finish();
                }

                @Override
                public void onBitmapFailed(Drawable arg0) {
                    // A failed download still posts the text notification and closes the async
                    // broadcast.
                    notificationManager.notify(0, notification);
                    pendingResult.finish();
                }
            };
            Picasso.with(context).load(tablePushMessages.getImageUrl()).into(imageTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arms the next guest alarm getTimeInterval() hours from now, or 12 hours after that if the
     * target lands in the nightly window. Example: at 20:00 with an interval of 3, the target
     * 23:00 lies between 22:00 and 10:00 the next day, so the alarm is set for 11:00 the next day.
     * Outside the window, e.g. a target of 15:00, the alarm fires at that time.
     */
    private void deployNextNotification(TablePushMessages tablePushMessages) {

        Intent intent;
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = new Date();
            date.setTime(System.currentTimeMillis());
            calendar.setTime(date);
            calendar.add(Calendar.HOUR_OF_DAY, tablePushMessages.getTimeInterval());
            if (isredZonedTime(calendar.getTime())) {
                // The intent has no Tambola extra, so the alarm returns to the guest branch of
                // onReceive. Setting an alarm again with the same request code 1 and intent
                // replaces one that is still pending.
                intent = new Intent(context, NotificationAlarmReceiver.class);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis() + (12 * 60 * 60 * 1000),
                        PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_IMMUTABLE));
            } else {
                intent = new Intent(context, NotificationAlarmReceiver.class);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_IMMUTABLE));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the daily local message stored in SessionManager, with a bundled picture, an optional
     * custom sound and the same tap target as guest messages. The next alarm is armed before
     * anything is built, so a failure while building does not break the daily chain.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void generateTambolaNotification() {

        if (!sessionManager.isLocalTambolaPushActive())
            return;

        setUpNextTambolaAlarm();

        try {
            // A fixed id and fixed labels mark this analytics event as a locally generated
            // message.
            LocalyticsHelper.postPushNotificationsEvent("" + sessionManager.getLocalTambolaPushMessage(), "111111", "Locally Generated", "Tambola", context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.big_pic_notification);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Crownit01")
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle("Crownit")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(sessionManager.getLocalTambolaPushMessage()))
                    .setContentText(sessionManager.getLocalTambolaPushMessage())
                    .setVisibility(Notification.VISIBILITY_PUBLIC);

            // The sound is addressed by an android.resource URI built from the package name and
            // the raw resource id; with sound off only vibration applies.
            if (SessionManager.getInstance(context).isSoundOn()) {
                notificationBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.tambola_push_sound));
            }

            int defaults = 0;
            defaults = defaults | Notification.DEFAULT_VIBRATE;
            notificationBuilder.setDefaults(defaults);

            // auto remove the notification when user taps it
            notificationBuilder.setAutoCancel(true);

            Intent intent = new Intent(context, JoinTambolaActivity.class);
            PendingIntent pendingIntent = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            notificationBuilder.setContentIntent(pendingIntent);

            final Notification notification = notificationBuilder.build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel("Crownit01", "Crownit", NotificationManager.IMPORTANCE_HIGH));
            }
            // The picture is a bundled drawable, so unlike guest messages no download or goAsync
            // is needed and posting happens synchronously.
            remoteViews.setImageViewResource(R.id.iv_push_image, R.drawable.tambola_local_push);
            remoteViews.setTextViewText(R.id.tv_header1, sessionManager.getLocalTambolaPushMessage());
            try {
                notification.bigContentView = remoteViews;
            } catch (Exception e) {
                e.printStackTrace();
            }
            notificationManager.notify(0, notification);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Small icon shared by both notification paths.
     */
    private int getNotificationIcon() {
        return R.drawable.push_icon;
    }

    /**
     * Returns true when the date lies strictly between 22:mm today and 10:mm tomorrow, where mm is
     * the current minute, with every value compared at whole-minute precision. A parse failure
     * gives false. Example: at 14:37 the window runs from 22:37 today to 10:37 tomorrow, so 23:00
     * today is inside, while 03:00 today is before the window and gives false.
     */
    @SuppressLint("SimpleDateFormat")
    private boolean isredZonedTime(Date currentDate) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String tempDate = dateFormat.format(currentDate);

            Calendar redZoneFrom = Calendar.getInstance();
            redZoneFrom.set(Calendar.HOUR_OF_DAY, 22);
            // Formatting and then parsing back drops seconds and milliseconds, so both bounds and
            // the tested time sit on whole minutes.
            redZoneFrom.setTime(dateFormat.parse(dateFormat.format(redZoneFrom.getTime())));

            Calendar redZoneTo = Calendar.getInstance();
            // Adding the day before setting the hour puts the end bound on the next calendar day,
            // including across month ends.
            redZoneTo.add(Calendar.DATE, 1);
            redZoneTo.set(Calendar.HOUR_OF_DAY, 10);
            redZoneTo.setTime(dateFormat.parse(dateFormat.format(redZoneTo.getTime())));

            Date currentCalendarDate = dateFormat.parse(tempDate);
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(currentCalendarDate);
            Date sentTime = currentCalendar.getTime();

            if (sentTime.after(redZoneFrom.getTime()) && sentTime.before(redZoneTo.getTime())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * On a Friday the chain stops: the Friday flag is cleared in SessionManager and no alarm is
     * set. On any other day, one alarm is armed exactly 24 hours (86,400,000 ms) ahead, carrying
     * the Tambola extra so that onReceive takes the daily path. The weekday comes from the
     * device's default time zone.
     */
    private void setUpNextTambolaAlarm() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            sessionManager.setLocalTambolaPushFriday(false);
            return;
        }
        Intent intent = new Intent(context, NotificationAlarmReceiver.class);
        intent.putExtra("Tambola", 1);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 2 differs from the guest alarm's code 1, so the daily and guest alarms do
        // not replace each other.
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + (24 * 60 * 60 * 1000),
                PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_IMMUTABLE));
        calendar.setTimeInMillis(System.currentTimeMillis() + (24 * 60 * 60 * 1000));
    }

    /**
     * The presence of the Tambola extra picks the path, not its value; the active check is
     * repeated inside generateTambolaNotification.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onReceive(Context ctx, Intent intent) {
        context = ctx;
        sessionManager = SessionManager.getInstance(context);
        if (intent.hasExtra("Tambola")) {
            if (sessionManager.isLocalTambolaPushActive())
                generateTambolaNotification();
        } else {
            data = sessionManager.getGuestUserPushMessages();
            try {
                Type listType = new TypeToken<List<TablePushMessages>>() {
                }.getType();
                // If parsing fails or no list is stored, messagesList stays null and the empty
                // check below returns early.
                messagesList = new Gson().fromJson(sessionManager.getGuestUserPushMessages(), listType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (messagesList == null || messagesList.size() == 0)
                return;

            // Example: with a queue of A, B and C, A is shown, B and C are saved, and the next
            // alarm uses B's interval, so each message's own interval sets the wait before it
            // appears.
            buidNotification(messagesList.get(0));
            messagesList.remove(0);
            if (messagesList.size() > 0) {
                sessionManager.setGuestUserPushMessages(new Gson().toJson(messagesList));
                deployNextNotification(messagesList.get(0));
            }
        }

    }
}
