/*
 * Schedules a delayed reminder notification for an outlet on each start request that carries text,
 * and stops once no reminder is pending. onStartCommand takes the outlet id and text from the
 * intent. initiateCoundownToNotification posts a task delayed by 15 minutes and counts it in
 * pendingReminders. When the task runs, generateNotification posts a notification that opens
 * NewOutletDetailActivity for that outlet. On O and later, onCreate first puts the service in the
 * foreground on the same channel id that the reminders use.
 */
package com.syberia.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.syberia.crownit.NewOutletDetailActivity;
import com.syberia.crownit.R;
import com.syberia.utils.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class GetFocusOutletService extends Service {
    /**
     * The number of delayed reminders posted but not yet run; the service stops when this falls
     * back to zero.
     */
    private int pendingReminders;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void generateNotification(String notificationText, String outeltId) {
        // The notification is skipped when the outlet id equals the value from getGetFocusODId;
        // otherwise the id is stored through setGetFocusGeneratedODId before posting. The id must
        // be numeric, because these parses sit outside the try.
        if (SessionManager.getInstance(GetFocusOutletService.this).getGetFocusODId() == Integer.parseInt(outeltId))
            return;
        SessionManager.getInstance(GetFocusOutletService.this).setGetFocusGeneratedODId(Integer.parseInt(outeltId));
        try {
            Intent notificationIntent;
            notificationIntent = new Intent(GetFocusOutletService.this, NewOutletDetailActivity.class);
            notificationIntent.putExtra("outletId", outeltId);
            PendingIntent pendingIntent;
            // From Android S a mutability flag is required. The outlet id is the request
            // code, so each outlet keeps its own intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(GetFocusOutletService.this, Integer.parseInt(outeltId), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(GetFocusOutletService.this, Integer.parseInt(outeltId), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // This is the channel id created in onCreate, so on O and later that channel's low
            // importance decides how the reminder is shown.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(GetFocusOutletService.this, "Crownit App");
            mBuilder.setSmallIcon(getNotificationIcon());
            mBuilder.setContentTitle("Crownit");
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText));
            mBuilder.setContentText(notificationText);
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            if (SessionManager.getInstance(GetFocusOutletService.this).isSoundOn()) {
                // The sound is the raw updates resource, addressed by an android.resource URI
                // built from the package name.
                mBuilder.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.updates));
            }
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            mBuilder.setAutoCancel(true);
            // Each post gets a random id, so a new reminder does not replace an earlier one.
            mNotificationManager.notify(getRandomInt(), mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getNotificationIcon() {
        return R.drawable.push_icon;
    }

    private String getCurrentDateTime() {
        // The kk pattern gives hours 1 to 24, so the midnight hour prints as 24.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy,kk:mm", Locale.getDefault());
        return sdf.format(Calendar.getInstance().getTime());
    }

    private int getRandomInt() {
        return new Random().nextInt();
    }

    private void initiateCoundownToNotification(String text, String outletId) {
        try {
            // 15 minutes
            long delayMillis = 900000L;
            // The no-argument Handler binds to the calling thread's looper. onStartCommand runs on
            // the main thread, so each reminder runs there too, and pendingReminders is only
            // touched on that thread.
            Handler main = new Handler();
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    generateNotification(text, outletId);
                    if (--pendingReminders == 0) stopSelf();
                }
            }, delayMillis);
            // The count goes up after posting; the task cannot run before this because it runs
            // later on the same thread.
            pendingReminders++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "Crownit App";
                String channelName = "Processing";
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(chan);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                Notification notification = notificationBuilder.setContentTitle("Syncing")
                        .setContentText("Processing Request").build();

                // Before O, no foreground notification is posted.
                startForeground(1, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // outletId is read as an int extra, defaulting to 0, and turned into a string that
        // generateNotification parses back.
        try {
            // A null intent, as after a sticky restart, stops the service. A missing or
            // empty text schedules nothing, and the service stops unless a reminder is pending.
            if (intent == null || !intent.hasExtra("outletId")) stopSelf();
            else if (intent.hasExtra("text") && intent.getStringExtra("text") != null && !intent.getStringExtra("text").isEmpty())
                initiateCoundownToNotification(intent.getStringExtra("text"), intent.getIntExtra("outletId", 0) + "");
            else if (pendingReminders == 0) stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After the system kills the service, START_STICKY may restart it with a null intent,
        // which the first check turns into an immediate stop; delayed tasks do not survive the
        // process.
        return START_STICKY;
    }

}
