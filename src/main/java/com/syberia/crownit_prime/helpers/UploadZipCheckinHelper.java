/*
 * Submits a bill check-in and then uploads the bill file, showing one progress dialog and ending
 * on the home screen or an error message. Creating an instance starts the flow at once. doCheckin
 * shows the dialog and sends the parameters, and callBackDoCheckin reads the reply and, on
 * success, calls uploadFile. The upload's two Volley listeners then dismiss the dialog and either
 * go home or close the screen. The context is cast to Activity throughout, so it must be an
 * Activity.
 */
package com.syberia.crownit_prime.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syberia.apis.CheckinApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.R;
import com.syberia.helpers.MultipartRequestHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.RequestQueSingleton;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadZipCheckinHelper {
    private String TAG = UploadZipCheckinHelper.class.getSimpleName();
    private Context context;
    private Map<String, String> params;
    /**
     * Shown in doCheckin and dismissed by whichever later step ends the flow. It stays null when
     * the Activity was already finishing, which is why every dismissal checks for null first.
     */
    private ProgressDialog progressDialog;
    /**
     * Local path of the bill file, read only after the check-in reply reports success.
     */
    private String billPath = null;

    public UploadZipCheckinHelper(Context context, Map<String, String> params, String billPath) {
        this.context = context;
        this.params = params;
        this.billPath = billPath;
        // The constructor sends the request itself, so the params must be complete before an
        // instance is created.
        doCheckin();
    }

    public void doCheckin() {

        try {
            // No dialog is shown on a finishing Activity. Once shown, it is dismissed by the upload
            // listeners or when the check-in fails.
            if (!((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "Hang on!", "Please wait while we upload the file.", true);
                progressDialog.setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            params.toString();
            // This writes into the caller's own map. StaticData.billImageType must be non-null
            // here, because the lower-casing runs outside any try.
            params.put("billImageType", StaticData.billImageType.toLowerCase());

            CheckinApis checkinApis = new CheckinApis(params, BaseActivity.apiHeaderCall());
            // The reply comes back in callBackDoCheckin.
            checkinApis.execute(CheckinApis.DO_CHEKIN, this.callBackDoCheckin);
        } else {
            try {
                if (progressDialog != null) progressDialog.dismiss();
                Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    NetworkInterface callBackDoCheckin = new NetworkInterface() {
        @Override
        public void callback(String result) {

            // When the Activity is already finishing, the reply is dropped without touching the
            // dialog or showing a toast.
            if (((Activity) context).isFinishing()) {
                return;
            }

            // A literal "null" string is handled the same as a missing reply.
            if (result != null && !result.equals("null")) {
                Gson gson = new Gson();

                ApiCheckinModel.DoCheckin model = null;
                try {
                    model = gson.fromJson(result, ApiCheckinModel.DoCheckin.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A reply that fails to parse, or that Gson maps to null, ends with a toast while
                // the screen stays open.
                if (model == null) {
                    if (progressDialog != null) progressDialog.dismiss();
                    Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                    return;
                }
                model.toString();

                // Response codes other than 0 and 1 dismiss the dialog and show a generic message.
                switch (model.getResponseCode()) {
                    // Code 0 shows the server's error message and closes the screen.
                    case 0:
                        if (progressDialog != null) progressDialog.dismiss();
                        Toast.makeText(context, "" + model.getErrorMessage() + " Response Error", Toast.LENGTH_LONG).show();
                        ((Activity) context).finish();
                        break;
                    case 1:

                        // On success the dialog stays up through the upload. The upload target is
                        // built from the crownpass id in the check-in reply.
                        uploadFile(billPath, "https://nodeserver.example/api/crownpasses/" + model.getCrownpassDetails().getId() + "/bill-images");
                        break;
                    default:
                        if (progressDialog != null) progressDialog.dismiss();
                        Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                        break;
                }

            } else {
                if (progressDialog != null) progressDialog.dismiss();
                Toast.makeText(context, String.valueOf("We apologise something went wrong. Please try again."), Toast.LENGTH_LONG).show();

            }

        }
    };

    private Response.Listener<String> myListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            if (progressDialog != null) progressDialog.dismiss();
            // responseCode defaults to 0, so a body that is not JSON or lacks the field takes the
            // failure branch. There the same parse fails again, the generic toast is shown, and
            // the screen stays open.
            int responseCode = 0;
            try {
                JSONObject obj = new JSONObject(response);
                responseCode = obj.getInt("responseCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (responseCode == 1) {
                try {
                    // setFlags replaces all flags with NEW_TASK and CLEAR_TASK. The StaticData updates run
                    // after startActivity but before this screen finishes.
                    context.startActivity(new Intent(context, HomeActivity.class).putExtra("item", 0).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    // applyingClub was stored by the club-apply flow. Here it becomes the active
                    // club, and the prime tab is flagged to reload.
                    StaticData.primeClubId = StaticData.applyingClub;
                    StaticData.primTabDataReload = true;
                    ((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {

                    // If errorMessage is missing, the exception is caught, a generic message is
                    // shown, and the Activity stays open.
                    JSONObject obj = new JSONObject(response);
                    String errorMYSG = obj.getString("errorMessage");
                    Toast.makeText(context, String.valueOf(errorMYSG), Toast.LENGTH_LONG).show();
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                }
            }

        }
    };
    private Response.ErrorListener myErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                // Any transport failure dismisses the dialog, shows Volley's message and closes
                // the screen.
                if (progressDialog != null) progressDialog.dismiss();
                Toast.makeText(context, "" + error.getMessage(), Toast.LENGTH_LONG).show();
                ((Activity) context).finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public <T> void uploadFile(String filename, String fileUploadURL) {
        File fileToUpload = new File(filename);
        // File.length returns 0 for a missing file, so a size of 0 is passed on instead of an
        // error being raised here.
        long initialFileSize = fileToUpload.length();
        // The request carries the session's user details and the tag billUpload, and its outcome
        // reaches myListener or myErrorListener.
        MultipartRequestHelper<?> multiPartRequest = new MultipartRequestHelper(fileUploadURL,
                myErrorListener, myListener, fileToUpload, initialFileSize, null, 0, SessionManager.getInstance(context).getUserDetails(), null, "billUpload", "");
        // The request is queued on the app's shared Volley queue, which delivers both listeners on
        // the main thread.
        RequestQueSingleton.getInstance(context).getInstance().add(multiPartRequest); // Add the request to the queue
    }


}
