/*
 * Uploads the locally stored friend list to the server once, from inside a foreground service.
 * start uses startForegroundService on Android O and later. onCreate posts the foreground
 * notification before anything else, reads the friend list through DatabaseCRUD, builds a JSON
 * payload of names and ids, and sends it through ServiceApis with callBackFriend as the reply
 * handler. Whatever the reply holds, it reaches releaseMemory, which drops the held references and
 * stops the service. An empty list, no connection or an exception while reading stops the service
 * earlier. The getFriendsList task repeats the same read-and-send path on a background thread,
 * using the same fields.
 */
package com.syberia.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.syberia.ExtraUtils.ForegroundTrackService;
import com.syberia.apis.ServiceApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.db.DatabaseCRUD;
import com.syberia.db.DatabaseModel;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.BaseModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.google.gson.Gson;
import com.syberia.crownit.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendListService extends Service {

    /**
     * On O and later, a service started with startForegroundService must call startForeground
     * shortly after, which onCreate does as its first step; older versions use a plain start.
     */
    public static void start(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, FriendListService.class));
        } else {
            context.startService(new Intent(context, FriendListService.class));
        }
    }

    /**
     * Stopping runs onDestroy, which removes the foreground notification.
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, FriendListService.class));
    }

    private String TAG = FriendListService.class.getSimpleName();
    private SessionManager sessionManager;
    private HashMap<String, String> hashmap_sessionData;

    private String fb_id, fb_name;
    private DatabaseCRUD dbCrud;

    /**
     * Rows from the latest get_friendlist call, shared by onCreate and getFriendsList; each run
     * overwrites it.
     */
    List<DatabaseModel.FriendList> list_frindList;
    /**
     * The loop overwrites firstId on every pass, so it ends as the KEY_ID of the last row read;
     * both ids go to update_row when the send path throws.
     */
    int lastId, firstId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; because the upload
     * runs in onCreate, a recreated instance repeats it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first: a service started with startForegroundService has to enter the
        // foreground promptly, and every stop path below runs after it.
        startInForegroundstartInForeground();
        sessionManager = SessionManager.getInstance(getApplicationContext());
        hashmap_sessionData = new HashMap<>();
        hashmap_sessionData = sessionManager.getUserDetails();
        // When offline, nothing is read or sent and the service stops at once, which also removes
        // the foreground notification.
        if (ConnectionDetector.getInstance(getApplicationContext()).isConnectingToInternet()) {
            JSONObject obj_data = new JSONObject();
            JSONArray array_friendData = new JSONArray();

            try {
                // If the helper cannot be built, dbCrud keeps its earlier value (null on a fresh
                // instance), and the read below is skipped.
                dbCrud = new DatabaseCRUD(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (dbCrud != null) {
                    try {
                        if (dbCrud != null) {
                            // If the first read throws, it is tried once more; the finally closes
                            // the database either way, so everything after works only from the
                            // list in memory.
                            list_frindList = dbCrud.get_friendlist();
                        }
                    } catch (Exception e) {
                        if (dbCrud != null) {
                            list_frindList = dbCrud.get_friendlist();
                        }
                    } finally {
                        try {
                            if (dbCrud != null) {
                                if (dbCrud.isOpen()) {
                                    dbCrud.close();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // If no list was read, this call throws, and control jumps to the outer catch,
                // which calls update_row and stops the service.
                if (list_frindList.size() > 0) {
                    for (DatabaseModel.FriendList friendlist : list_frindList) {
                        // KEY_ID must parse as an integer; a non-numeric id throws and ends the
                        // whole send in the outer catch.
                        int keyId = Integer.parseInt(friendlist.getKEY_ID());
                        fb_id = friendlist.getKEY_FB_ID();
                        fb_name = friendlist.getKEY_NAME();
                        // Single and double quotes are stripped from names, so Jo's is sent as
                        // Jos.
                        fb_name = fb_name.replaceAll("'", "");
                        fb_name = fb_name.replaceAll("\"", "");

                        JSONObject obj_friendList = new JSONObject();
                        try {
                            obj_friendList.put("fbName", fb_name);
                            obj_friendList.put("fbId", fb_id);
                            array_friendData.put(obj_friendList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // For rows with ids 5, 6 and 7, firstId ends as 7.
                        firstId = keyId;
                    }
                    try {
                        // The request carries one form field, fbFriendsData, whose value is the
                        // text {"friends":[{"fbName":...,"fbId":...}]}; the service keeps running
                        // until callBackFriend handles the reply.
                        obj_data.put("friends", array_friendData);
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("fbFriendsData", obj_data.toString());
                        new ServiceApis(hashMap, BaseActivity.apiHeaderCall()).execute(ServiceApis.FB_FRIENDS, callBackFriend);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With nothing to send, the service stops without making a network call.
                    stopSelf();
                    if (sessionManager != null) {
                        sessionManager = null;
                    }
                    if (hashmap_sessionData != null) {
                        hashmap_sessionData = null;
                    }
                }
            } catch (Exception e) {
                try {
                    // update_row receives the current firstId and lastId; an exception from it is
                    // ignored, and the database is still closed before the service stops.
                    dbCrud.update_row(firstId, lastId);
                } catch (Exception e1) {
                } finally {
                    try {
                        if (dbCrud != null) {
                            if (dbCrud.isOpen()) {
                                dbCrud.close();
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                stopSelf();
            }
        } else {
            stopSelf();
        }
    }

    /**
     * Receives the server reply for an upload started by onCreate or getFriendsList; handling it
     * is the last step of a successful send.
     */
    NetworkInterface callBackFriend = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Any reply, including a null body, the literal "null" or any response code, releases
            // the references and stops the service.
            if (result != null && !result.equals("null")) {
                BaseModel baseModel = new Gson().fromJson(result, BaseModel.class);
                switch (baseModel.getResponseCode()) {
                    case 1:
                        releaseMemory();
                        break;
                    default:
                        releaseMemory();
                        break;
                }
            } else {
                releaseMemory();
            }
        }

    };

    /**
     * A background copy of the onCreate read-and-send path that shares and overwrites the
     * service's fields. Unlike onCreate, it does not stop the service when offline or when its
     * outer catch runs; in those cases the service keeps running.
     */
    public class getFriendsList extends AsyncTask<String, Void, Void> {
        /**
         * The constructor is private, so only code inside FriendListService can create this task.
         */
        private getFriendsList() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(String... params) {
            // Session data is read again here because releaseMemory may already have set these
            // fields to null.
            sessionManager = SessionManager.getInstance(getApplicationContext());
            hashmap_sessionData = new HashMap<>();
            hashmap_sessionData = sessionManager.getUserDetails();
            if (ConnectionDetector.getInstance(getApplicationContext()).isConnectingToInternet()) {
                JSONObject obj_data = new JSONObject();
                JSONArray array_friendData = new JSONArray();

                try {
                    dbCrud = new DatabaseCRUD(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (dbCrud != null) {
                        try {
                            if (dbCrud != null) {
                                list_frindList = dbCrud.get_friendlist();
                            }
                        } catch (Exception e) {
                            if (dbCrud != null) {
                                list_frindList = dbCrud.get_friendlist();
                            }
                        } finally {
                            try {
                                if (dbCrud != null) {
                                    if (dbCrud.isOpen()) {
                                        dbCrud.close();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (list_frindList.size() > 0) {
                        for (DatabaseModel.FriendList friendlist : list_frindList) {
                            int keyId = Integer.parseInt(friendlist.getKEY_ID());
                            fb_id = friendlist.getKEY_FB_ID();
                            fb_name = friendlist.getKEY_NAME();
                            fb_name = fb_name.replaceAll("'", "");
                            fb_name = fb_name.replaceAll("\"", "");

                            JSONObject obj_friendList = new JSONObject();
                            try {
                                obj_friendList.put("fbName", fb_name);
                                obj_friendList.put("fbId", fb_id);
                                array_friendData.put(obj_friendList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            firstId = keyId;
                        }
                        try {
                            obj_data.put("friends", array_friendData);
                            Map<String, String> hashMap = new HashMap<>();
                            hashMap.put("fbFriendsData", obj_data.toString());
                            new ServiceApis(hashMap, BaseActivity.apiHeaderCall()).execute(ServiceApis.FB_FRIENDS, callBackFriend);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        stopSelf();
                        if (sessionManager != null) {
                            sessionManager = null;
                        }
                        if (hashmap_sessionData != null) {
                            hashmap_sessionData = null;
                        }
                    }
                } catch (Exception e) {
                    try {
                        dbCrud.update_row(firstId, lastId);
                    } catch (Exception e1) {
                    } finally {
                        try {
                            if (dbCrud != null) {
                                if (dbCrud.isOpen()) {
                                    dbCrud.close();
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Builds the ongoing notification and puts the service in the foreground with id 100; the
     * channel is created only on O and later, where the channel id given to the builder has to
     * exist.
     */
    private void startInForegroundstartInForeground() {
        Intent notificationIntent = new Intent(this, ForegroundTrackService.class);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE meets the mutability flag that Android S and later require for a
        // PendingIntent.
        pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        String channelId = "CrownitApp";

        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("We're with you")
                .setContentText("You're using Crownit. Earn Rewards, Feel Amazing.")
                .setTicker("TICKER")
                .setContentIntent(pendingIntent)
                .build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "CROWNIT";
            String description = "REST";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(description);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }

        startForeground(100, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Takes down the foreground notification when the service ends.
        stopForeground(true);
        stopSelf();
    }

    /**
     * The final step after a reply: it drops the database helper and session references, then
     * stops the service. The helper is only dereferenced here, not closed; the read path already
     * closed it.
     */
    public void releaseMemory() {
        if (dbCrud != null) {
            try {
                dbCrud = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (sessionManager != null) {
            sessionManager = null;
        }
        if (hashmap_sessionData != null) {
            hashmap_sessionData = null;
        }
        stopSelf();
    }
}
