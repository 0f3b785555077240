package com.syberia.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syberia.gcm.NotificationAlarmReceiver;
import com.syberia.models.TablePushMessages;

import java.util.Calendar;
import java.util.List;

/**
 * Schedules the local notifications a guest user gets. The messages are already stored in the
 * session; this sets the alarm for the first one, and NotificationAlarmReceiver shows each message
 * and schedules the next.
 */
public class GuestUserNotificationHelper {

    /**
     * Alarm request code shared with NotificationAlarmReceiver, so a new schedule replaces the
     * pending one.
     */
    private static final int ALARM_REQUEST_CODE = 1;
    private static final int QUIET_FROM_HOUR = 22;
    private static final int QUIET_TO_HOUR = 10;
    private static final long QUIET_SHIFT_MS = 12 * 60 * 60 * 1000L;

    /**
     * The first message fires its time interval (hours) from now; a time in the quiet hours,
     * 22:00 to 10:00, is moved 12 hours on. An empty list schedules nothing.
     */
    public GuestUserNotificationHelper(Context context, List<TablePushMessages> pushMessages) {
        if (pushMessages == null || pushMessages.isEmpty()) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, pushMessages.get(0).getTimeInterval());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        long triggerAt = calendar.getTimeInMillis();
        if (hour >= QUIET_FROM_HOUR || hour < QUIET_TO_HOUR) {
            triggerAt += QUIET_SHIFT_MS;
        }

        Intent intent = new Intent(context, NotificationAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
    }
}
