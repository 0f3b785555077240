// Stand-in for Facebook in-app notifications (com.facebook.android:notifications), which no
// registry here serves. Only the members the app calls are present.
package com.facebook.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recognises pushes that carry a notification card (a JSON object under {@link #CARD_KEY}) and
 * shows each as a plain system notification: the card's "title" and "body" (the app's name and
 * no text when missing) and, on a tap, the given screen with the push data as its extras.
 */
public final class NotificationsManager {

    /** The data key that holds a card. */
    public static final String CARD_KEY = "fb_push_card";
    private static final String CHANNEL_ID = "facebook_notification_cards";

    private NotificationsManager() {
    }

    /** Whether the push data holds a card this class can show. */
    public static boolean canPresentCard(Bundle extras) {
        return extras != null && extras.getString(CARD_KEY) != null;
    }

    /** Posts the card of the push as a notification that opens {@code intent}. */
    public static void presentNotification(Context context, Bundle extras, Intent intent) {
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        String body = "";
        try {
            JSONObject card = new JSONObject(extras.getString(CARD_KEY));
            title = card.optString("title", title);
            body = card.optString("body", body);
        } catch (JSONException e) {
            // a card that is not JSON is shown with the app's name only
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Cards", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(intent).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, flags));
        manager.notify(id, builder.build());
    }
}
