/*
 * Uploads a selfie image file to a survey upload URL from a foreground service. The caller uses
 * start, which stores a HomeActivity in a static field and passes uploadId and filePath as intent
 * extras. onCreate puts the service in the foreground. onStartCommand reads the extras and queues
 * a multipart request whose progress callbacks update a notification. A responseCode of 1 posts a
 * completion notice, broadcasts billUpload, calls the stored activity's uploadComplete and stops
 * the service. Any other reply or error stops the service and starts it again.
 */
package com.syberia.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syberia.ExtraUtils.ForegroundTrackService;
import com.syberia.crownit.HomeActivity;
import com.syberia.helpers.MultipartRequestHelperOnBoarding;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.RequestQueSingleton;
import com.syberia.crownit.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadBillImageServiceOnboarding extends Service implements MultipartRequestHelperOnBoarding.MultipartProgressListener {


    private String Tag = "UploadBillImageServiceOnboarding";
    private String filePath, uploadId;
    /**
     * Static, so the activity given to start is still reachable from the service instance the
     * system creates. It stays null if the service runs without start having been called in this
     * process.
     */
    private static HomeActivity homeActivity;

    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * An instance method. It records the activity, puts uploadId and filePath into the intent that
     * onStartCommand reads, and on O and later starts the service as a foreground service.
     */
    @SuppressLint("NewApi")
    public void start(Context context, HomeActivity activity,String mUploadId, String mFilePath) {


        homeActivity = activity;

        Intent serviceIntent = new Intent(context, UploadBillImageServiceOnboarding.class);
        serviceIntent.putExtra("uploadId", mUploadId);
        serviceIntent.putExtra("filePath", mFilePath);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }

    }

    public static HomeActivity getHomeActivity() {
        return homeActivity;
    }

    /**
     * Runs from onCreate, so the service enters the foreground once per instance. The channel is
     * created after the notification is built but before startForeground, which is what needs it.
     * On Android 14 and later it uses id 1, the same id notifyUpload posts to, so progress
     * replaces this notification; earlier versions use id 100 and show two notifications.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void startInForegroundstartInForeground() {

        String NOTIFICATION_CHANNEL_ID = "CrownitApp";

        Intent notificationIntent = new Intent(this, ForegroundTrackService.class);
        PendingIntent pendingIntent;
        pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("We're with you")
                .setContentText("You're using Rewardly. Earn Rewards, Feel Amazing.")
                .setTicker("TICKER")
                .setContentIntent(pendingIntent)
                .build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // CrownitApp is also the channel id that UploadBillImageService creates, under a
            // different name and importance.
            String channelId = NOTIFICATION_CHANNEL_ID;
            String channelName = "REWARDLY";
            NotificationChannel chan = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            chan.setDescription("REST");
            NotificationManager manager = (NotificationManager)getSystemService(
                    Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(1, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING);
        } else {
            startForeground(100, notification);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startInForegroundstartInForeground();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The progress notification builder is rebuilt on every start command; auto-cancel lets a
        // tap dismiss the notification.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(UploadBillImageServiceOnboarding.this, "CrownitApp");
        mBuilder.setContentTitle("Uploading Selfie Image")
                .setContentText("Uploading in progress")
                .setSmallIcon(getNotificationIcon()).setAutoCancel(true)
                .setColor(getResources().getColor(com.syberia.crownit.R.color.my_notif_color));


        // A null intent comes from a sticky restart. The method does not return after these stop
        // calls, so execution still reaches the upload check below, which sends only when filePath
        // has been set.
        if(intent == null){
            stopServiceAndCloseDbIfOpen();
        }
        else {
            if(intent.hasExtra("filePath")) {
                filePath = intent.getStringExtra("filePath");
            }else {
                stopServiceAndCloseDbIfOpen();
            }
            if(intent.hasExtra("uploadId")) {
                uploadId = intent.getStringExtra("uploadId");
            }else {
                stopServiceAndCloseDbIfOpen();
            }
        }

            if (ConnectionDetector.getInstance(getApplicationContext()).isConnectingToInternet()) {

                if (filePath != null) {

                    // uploadId is appended to the survey upload URL exactly as it was received.
                    uploadFile(filePath,"https://nodeserver.rewards.example/api/survey/smart/upload/"+uploadId, uploadId);

                }

            } else {
                stopServiceAndCloseDbIfOpen();
            }

        // Sticky, so the system may recreate the service with a null intent; that case takes the
        // stop call above.
        return START_STICKY;
    }

    /**
     * Unlike UploadBillImageService, this class has no database, so stopping only ends the
     * service.
     */
    public void stopServiceAndCloseDbIfOpen() {
        stopSelf();
    }

    @Override
    public void transferred(long num,int progress) {

        // Halves progress by integer division, as UploadBillImageService does. For example, 120
        // shows 60, and 200 or more is skipped.
        int progressValue = (int) Math.floor(progress / 2);

        if (ConnectionDetector.getInstance(getApplicationContext()).isConnectingToInternet()) {

            if (filePath != null)
            {
                if (progressValue < 100) {
                    mBuilder.setContentTitle("Uploading Selfie Image");
                    notifyUpload(progressValue);
                }
            }
        }else {

            mBuilder.setContentTitle("Waiting For Internet");
            mNotificationManager.notify(1, mBuilder.build());
        }
    }

    private int getNotificationIcon() {
        return com.syberia.crownit.R.drawable.crown_icon;
    }

    /**
     * A responseCode of 1 marks success. Anything else, including a body that cannot be parsed
     * (the code stays 0), restarts the service.
     */
    private Response.Listener<String> myListener = new Response.Listener<String>() {
        @Override
        @SuppressLint("LongLogTag")
        public void onResponse(String response) {

            int responseCode = 0;
            try {
                JSONObject responseObject = new JSONObject(response);
                responseCode = responseObject.getInt("responseCode");
            } catch (JSONException e1) {
                e1.printStackTrace();

            }

            if (responseCode == 1) {

                notifyUploadComplete();
                // Notifies the activity stored by start, which requires start to have run in this
                // process.
                getHomeActivity().uploadComplete();
                stopServiceAndCloseDbIfOpen();
            }
            else {

                try {
                    // The retry intent carries no extras, so its onStartCommand finds neither key
                    // and takes the stop branches.
                    stopServiceAndCloseDbIfOpen();
                    Intent serviceIntent = new Intent(getApplicationContext(), UploadBillImageServiceOnboarding.class);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(serviceIntent);
                    } else {
                        startService(serviceIntent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    };

    /**
     * Network and server errors take the same stop-and-restart path as a failed responseCode.
     */
    private Response.ErrorListener myErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            try {
                stopServiceAndCloseDbIfOpen();
                error.getMessage();

                Intent serviceIntent = new Intent(getApplicationContext(), UploadBillImageServiceOnboarding.class);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(serviceIntent);
                } else {
                    startService(serviceIntent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };




    /**
     * Unlike UploadBillImageService, the notification is not marked ongoing here, and the
     * auto-cancel set in onStartCommand applies.
     */
    public void notifyUpload(int progressValue) {
        mBuilder.setProgress(100, progressValue, false);

        mNotificationManager.notify(1, mBuilder.build());


    }

    /**
     * Uses the same billUpload broadcast action as UploadBillImageService, so receivers of that
     * action also hear about selfie uploads.
     */
    public void notifyUploadComplete() {
        mBuilder.setContentText("Upload complete");
        mBuilder.setProgress(0, 0, false);
        mNotificationManager.notify(1, mBuilder.build());

        Intent intent = new Intent("billUpload");
        sendBroadcast(intent);

    }


    public <T> void uploadFile(String mFilePath,String url, String pK) {


        File file = new File(mFilePath);
        // File.length is 0 for both missing and empty files. Either way the service stops with no
        // upload, retry or record.
        long totalSize = file.length();

        if (totalSize != 0) {
            try {

                // The helper receives this context, the URL, both listeners, the file and its
                // size, this service as progress listener and the billUpload tag. The shared queue
                // runs the request asynchronously.
                MultipartRequestHelperOnBoarding multipartRequest = new MultipartRequestHelperOnBoarding(UploadBillImageServiceOnboarding.this, url, myErrorListener, myListener, file, totalSize, UploadBillImageServiceOnboarding.this,"billUpload");
                RequestQueSingleton.getInstance(UploadBillImageServiceOnboarding.this).getInstance().add(multipartRequest);


            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {
            stopServiceAndCloseDbIfOpen();
        }
    }




    /**
     * Declared by MultipartProgressListener. This service returns a zero-length array and builds
     * no body here.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        return new byte[0];
    }

    @Override
    public void deliverResponse(String response) {

    }

    /**
     * Declared by MultipartProgressListener; this service supplies no content type.
     */
    @Override
    public String getBodyContentType() {
        return null;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        return null;
    }
}
