/*
 * Uploads the stored bill image for one crown pass id as a foreground service. onStartCommand
 * enters the foreground, parses the id from the intent and reads the first matching bill row
 * through DatabaseCRUD. If that row is not yet uploaded, it queues a multipart request on the
 * shared Volley queue, passing this service as the progress listener. The fields crownPassId,
 * transferredStatus, billSuccessfullyUploaded and filePath are set there, and transferred and the
 * response listeners read them later. A responseCode of 1 flags the row as uploaded, posts a
 * completion notification, broadcasts billUpload and stops the service. Any other reply or error
 * stops the service and starts it again with the same id.
 */
package com.syberia.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syberia.db.DatabaseCRUD;
import com.syberia.db.DatabaseModel;
import com.syberia.helpers.MultipartRequestHelper;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.RequestQueSingleton;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.crownit.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * transferred is the MultipartProgressListener callback; uploadFile passes this instance into the
 * request helper as that listener.
 */
public class UploadBillImageService extends Service implements MultipartRequestHelper.MultipartProgressListener {


    private String Tag = "UploadBillImageService";
    /**
     * Copied from the bill row in onStartCommand. transferred re-checks the same upload condition,
     * and crownPassId is also written into the retry intent.
     */
    private int crownPassId, transferredStatus, billSuccessfullyUploaded;
    private DatabaseCRUD dbCrud;
    private List<DatabaseModel.BillUploadDetails> list_billUploadDetails;
    private String filePath;
    private HashMap<String, String> hashmap_sessionData;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    /**
     * Set to this service in startInForegroundstartInForeground. The retry paths start the service
     * through it, so it is null until onStartCommand has run once.
     */
    private Context mContext = null;
    private SessionManager sessionManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Uses startForegroundService on Android O and later, which obliges the service to call
     * startForeground soon. The intent carries no crownPassId, so getStringExtra yields null,
     * parseInt throws, pk stays 0 and the service stops.
     */
    public static void start(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, UploadBillImageService.class));
        } else {
            context.startService(new Intent(context, UploadBillImageService.class));
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, UploadBillImageService.class));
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

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must run first, so a service started with startForegroundService enters the foreground
        // in time. It also sets mContext, which the retry listeners use.
        startInForegroundstartInForeground();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Replaces the builder made for the foreground notification. Progress updates go out under
        // id 1, separate from the foreground id 100.
        mBuilder = new NotificationCompat.Builder(this, "CrownitApp");
        mBuilder.setContentTitle("Uploading Bill Image").setContentText("Uploading in progress").setOngoing(true).setPriority(Notification.PRIORITY_DEFAULT).setSmallIcon(R.mipmap.ic_launcher);
        // pk stays 0 when the intent is null, as on a sticky restart, or when the extra is missing
        // or not numeric, because parseInt throws NumberFormatException in both cases. An id of 0
        // sends the service to the stop branch.
        int pk = 0;
        if (intent != null) {
            try {
                pk = Integer.parseInt(intent.getStringExtra("crownPassId"));
            }catch (NumberFormatException e){
                e.printStackTrace();

            }
        }
        sessionManager = SessionManager.getInstance(UploadBillImageService.this);
        dbCrud = new DatabaseCRUD(this);

        hashmap_sessionData = new HashMap<>();
        hashmap_sessionData = sessionManager.getUserDetails();
        // Uploads only with a connection and a non-zero id; otherwise the service stops at once.
        if (ConnectionDetector.getInstance(getApplicationContext()).isConnectingToInternet() && pk!= 0 && dbCrud!=null) {
            crownPassId =pk;
            try{
                // Failures here are ignored so that the lookup below still runs.
                dbCrud.clear_bill_upload_details();
            }catch (SQLException e){}
            try {
                list_billUploadDetails = dbCrud.get_bill_detail(crownPassId);
           }catch (Exception e){
            }
            try {
                // Only the first row for this id is used. Its status, path and uploaded flag drive
                // the check below and the one in transferred.
                if (list_billUploadDetails.size() > 0) {
                    transferredStatus = Integer.parseInt(list_billUploadDetails.get(0).getKEY_BILL_TRANSFERED_STATUS());
                    filePath = list_billUploadDetails.get(0).getKEY_BILL_IMAGE_PATH();
                    billSuccessfullyUploaded = Integer.parseInt(list_billUploadDetails.get(0).getKEY_BILL_SUCCESSFULLY_UPLOADED());

                }
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (CursorIndexOutOfBoundsException e){
                e.printStackTrace();
            }

            try {
                // Uploads only while the stored status is at most 100, the uploaded flag is 0 and
                // a path exists. For example, a flag of 1 means an earlier run finished, so the
                // service just stops.
                if (transferredStatus <= 100 && billSuccessfullyUploaded == 0 && filePath != null) {
                    uploadFile(filePath, "https://nodeserver.rewards.example/api/crownpasses/" + crownPassId + "/bill-images", crownPassId);
                } else {
                    stopServiceAndCloseDbIfOpen();
                }

            } catch (Exception e) {
                e.printStackTrace();
                stopServiceAndCloseDbIfOpen();
            }

        } else {
            stopServiceAndCloseDbIfOpen();
        }
        // START_STICKY lets the system recreate the service after it is killed, usually with a
        // null intent, which leads to the pk-is-0 stop path above.
        return START_STICKY;
    }

    /**
     * Called on every terminal path. When StaticData.isCrownPass is true, the database is closed
     * only if it is non-null and open; otherwise close is called directly. The method then removes
     * the foreground notification and stops the service.
     */
    public void stopServiceAndCloseDbIfOpen() {
        try {
            if (StaticData.isCrownPass) {
                if (dbCrud != null && dbCrud.isOpen()) {
                    dbCrud.close();
                }
            } else {
                dbCrud.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        stopForeground(true);
        this.stopSelf();
    }

    @Override
    public void transferred(long num,int progress) {

        // progress / 2 is integer division, so Math.floor has nothing left to round. For example,
        // 150 gives 75 and 199 gives 99, while 200 or more gives 100 or above and skips the
        // update.
        int progressValue = (int) Math.floor(progress / 2);

        if (ConnectionDetector.getInstance(getApplicationContext()).isConnectingToInternet()) {

            // This is the same condition onStartCommand used to decide whether to upload.
            if (transferredStatus <= 100 && billSuccessfullyUploaded == 0 && filePath != null)
            {
                if (progressValue < 100) {
                    mBuilder.setContentTitle("Uploading Bill Image");
                    notifyUpload(progressValue);
                }
            }
        }else {

            // Without a connection only the title changes; the last progress value stays on the
            // notification.
            mBuilder.setContentTitle("Waiting For Internet");
            mNotificationManager.notify(1, mBuilder.build());
        }
    }

    private int getNotificationIcon() {
        return com.syberia.crownit.R.drawable.push_icon;
    }

    /**
     * Handles an HTTP reply; the JSON responseCode in the body decides whether the upload counts
     * as done.
     */
    private Response.Listener<String> myListener = new Response.Listener<String>() {
        @Override
        @SuppressLint("LongLogTag")
        public void onResponse(String response) {

            // Stays 0 if the body is not JSON or has no integer responseCode, which sends the
            // reply down the retry branch.
            int responseCode = 0;
            try {

                JSONObject responseObject = new JSONObject(response);
                responseCode = responseObject.getInt("responseCode");


            } catch (JSONException e1) {
                e1.printStackTrace();

            }

            if (responseCode == 1) {

                try {
                    // The notification and broadcast go out first. The row is then flagged, so a
                    // later start with this id stops without uploading.
                    notifyUploadComplete();
                    dbCrud.update_bill_successfully_uploaded(1, crownPassId);
                }catch (SQLException e){}
                stopServiceAndCloseDbIfOpen();
            }

            else {

                try {

                    // Stops this run, then sends a fresh start command carrying the id as a
                    // string, the form onStartCommand parses. The new run re-reads the stored row
                    // and tries the upload again.
                    stopServiceAndCloseDbIfOpen();
                    Intent serviceIntent = new Intent(getApplicationContext(), UploadBillImageService.class);
                    serviceIntent.putExtra("crownPassId", String.valueOf(crownPassId));
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(mContext, serviceIntent);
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
     * Network and server errors take the same stop-and-restart path as a responseCode other than
     * 1.
     */
    private Response.ErrorListener myErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            try {
                stopServiceAndCloseDbIfOpen();
                error.getMessage();

                Intent serviceIntent = new Intent(getApplicationContext(), UploadBillImageService.class);
                serviceIntent.putExtra("crownPassId", String.valueOf(crownPassId));
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(mContext, serviceIntent);
                } else {
                    startService(serviceIntent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };




    /**
     * Shows a bar out of 100 on notification id 1; transferred only passes values below 100.
     */
    public void notifyUpload(int progressValue) {
        mBuilder.setProgress(100, progressValue, false);
        mBuilder.setOngoing(true);

        mNotificationManager.notify(1, mBuilder.build());


    }

    /**
     * Clears the bar, lets the user dismiss the notification and broadcasts the billUpload action
     * to any registered receiver.
     */
    public void notifyUploadComplete() {
        mBuilder.setContentText("Upload complete");
        mBuilder.setProgress(0, 0, false);
        mBuilder.setOngoing(false);
        mNotificationManager.notify(1, mBuilder.build());

        Intent intent = new Intent("billUpload");
        sendBroadcast(intent);

    }


    public <T> void uploadFile(String mFilePath,String url,int pK) {


        // File.length returns 0 for a missing file as well as an empty one, so both take the else
        // branch.
        File file = new File(mFilePath);
        long totalSize = file.length();

        if (totalSize != 0) {
            try {

                // The helper gets both listeners, the database, the id, the session details and
                // this service as progress listener. The request runs on the shared Volley queue,
                // so this method returns before the upload ends.
                MultipartRequestHelper multipartRequest = new MultipartRequestHelper(url, myErrorListener, myListener, file, totalSize, dbCrud, pK,hashmap_sessionData, UploadBillImageService.this,"billUpload","");
                RequestQueSingleton.getInstance(UploadBillImageService.this).getInstance().add(multipartRequest);


            } catch (Exception e) {

                // If building or queuing fails, the service keeps running with no request pending.
                e.printStackTrace();
            }
        } else {

            try {
                // With nothing to send, the bill is recorded as uploaded, so later starts for this
                // id stop straight away.
                dbCrud.update_bill_successfully_uploaded(1, crownPassId);
            }catch (SQLException e){
                e.printStackTrace();
            }

            stopServiceAndCloseDbIfOpen();
        }
    }

    /**
     * Declared by MultipartProgressListener; this service supplies no content type.
     */
    @Override
    public String getBodyContentType() {
        return null;
    }

    /**
     * On O and later, creates or updates the CrownitApp channel. It then posts a low-priority
     * ongoing notification with id 100 as the foreground notification, using the data sync type on
     * Q and later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startInForegroundstartInForeground() {


        mContext = this;
        String NOTIFICATION_CHANNEL_ID = "CrownitApp";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = NOTIFICATION_CHANNEL_ID;
            String channelName = "REWARDLY Uploads";
            NotificationChannel chan = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW);
            chan.setDescription("Handles bill image upload notifications");
            NotificationManager manager = (NotificationManager)getSystemService(
                    Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(chan);
            }
        }

        mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Uploading Bill Image")
                .setContentText("Starting upload...")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true) // Makes notification non-dismissible
                .setOnlyAlertOnce(true);
        Notification notification = mBuilder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(100, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(100, notification);
        }
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

}
