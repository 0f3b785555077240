package com.syberia.ExtraUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syberia.crownit.R;
import com.syberia.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Foreground service that records which apps the user brings to the front and sends to the back,
 * from the system usage events (it needs usage access). Each scan reads the events since the last
 * one; the records are kept in SessionManager as JSON lists, newest last.
 */
public class ForegroundTrackService extends Service {

    private static final String CHANNEL_ID = "CrownitApp";
    private static final int NOTIFICATION_ID = 101;
    private static final long SCAN_INTERVAL_MS = 60 * 1000L;
    /**
     * Only the latest records are kept, so the stored lists stay small.
     */
    private static final int MAX_RECORDS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SessionManager sessionManager;
    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            scanUsageEvents();
            handler.postDelayed(this, SCAN_INTERVAL_MS);
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, ForegroundTrackService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ForegroundTrackService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startInForeground();
        sessionManager = SessionManager.getInstance(this);
        sessionManager.setAppTrackServiceActive(true);
        // A repeated start restarts the scan loop instead of running two.
        handler.removeCallbacks(scanTask);
        handler.post(scanTask);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(scanTask);
        if (sessionManager != null) {
            sessionManager.setAppTrackServiceActive(false);
        }
        super.onDestroy();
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
                .setContentTitle("We're with you")
                .setContentText("Earn rewards for the apps you use.")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Reads the usage events since the last scan (at most one scan interval back on the first) and
     * records every app switch.
     */
    private void scanUsageEvents() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long from = sessionManager.getLastAppDataSyncTime();
        if (from <= 0 || from > now) {
            from = now - SCAN_INTERVAL_MS;
        }
        UsageEvents events = usageStatsManager.queryEvents(from, now);
        if (events == null) {
            return;
        }
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                onMovedToForeground(event.getPackageName(), event.getTimeStamp());
            } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                onMovedToBackground(event.getPackageName(), event.getTimeStamp());
            }
        }
        sessionManager.setLastAppDataSyncTime(now);
    }

    /**
     * A new app in front closes the open record of the previous one and opens its own. Switches
     * between activities of the same app are not new records.
     */
    private void onMovedToForeground(String packageName, long time) {
        if (packageName == null || packageName.equals(sessionManager.getLastAppPackage())) {
            return;
        }
        AppModel previous = sessionManager.getLastAppTracked();
        if (previous != null) {
            previous.setEndTime(time);
            List<AppModel> usage = readList(sessionManager.getAppUsageData(), new TypeToken<List<AppModel>>() {
            });
            usage.add(previous);
            sessionManager.setAppUsageData(new Gson().toJson(trim(usage)));
        }
        sessionManager.setLastAppPackage(packageName);
        sessionManager.setLastAppTracked(new AppModel(packageName, time));
    }

    private void onMovedToBackground(String packageName, long time) {
        if (packageName == null) {
            return;
        }
        BackgroundAppModel model = new BackgroundAppModel(packageName, time);
        List<BackgroundAppModel> background = readList(sessionManager.getBackgroundAppUsageData(),
                new TypeToken<List<BackgroundAppModel>>() {
                });
        background.add(model);
        sessionManager.setBackgroundAppUsageData(new Gson().toJson(trim(background)));
        sessionManager.setLastBackgroundAppPackage(packageName);
        sessionManager.setLastBackgroundAppTracked(model);
    }

    private static <T> List<T> readList(String json, TypeToken<List<T>> type) {
        List<T> list = null;
        if (json != null) {
            try {
                list = new Gson().fromJson(json, type.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list != null ? list : new ArrayList<T>();
    }

    private static <T> List<T> trim(List<T> list) {
        return list.size() > MAX_RECORDS ? new ArrayList<>(list.subList(list.size() - MAX_RECORDS, list.size())) : list;
    }
}
