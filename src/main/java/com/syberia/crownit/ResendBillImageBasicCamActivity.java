/*
 * Lets the user photograph a bill several times with a camera app and shows the shots in a
 * horizontal thumbnail bar. It then zips them and uploads the zip as a multipart request for the
 * pass id taken from the launching intent. onCreate either shows the rules panel or, after a
 * one-second delay, checks runtime permissions and calls callTheCamera. Each camera result goes
 * through onActivityResult, a background EXIF rotation and downsample in setCapturedImage, and
 * then addMorePicturesScreen. The shared picturesNameList holds bare file names from the media
 * storage directory, with an "ADD" sentinel as its last entry until the limit is reached.
 * Proceeding builds the zip from that list and opens an upload dialog that transferred fills with
 * progress, while the two Volley listeners either record the upload in the local database and go
 * home, or enable retry.
 */
package com.syberia.crownit;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syberia.adapters.CameraChooserDialogAdapter;
import com.syberia.adapters.RecyclerBillListAdapter;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseCRUD;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.MultipartRequestHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.models.ApiListingModel;
import com.syberia.models.MultiBillImage;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.LogThis;
import com.syberia.utils.RequestQueSingleton;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.TouchImageView;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description Activity to resend bill images
 * @file ResendBillImageBasicCamActivity.java
 */

public class ResendBillImageBasicCamActivity extends BaseActivity implements MultipartRequestHelper.MultipartProgressListener {
    /**
     * Request code passed with every capture intent; onActivityResult only processes a photo when
     * the result carries this code.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Target size for decodeFile: the sample size is doubled only while both halved sides stay at
     * or above this value, so neither decoded side drops below it unless the source is smaller.
     */
    private static final int PICTURE_SIZE_MAX_WIDTH = 640;
    private final Context context = this;
    Button btn_proceed;
    /**
     * Content URI of the file the camera writes to, set by setImageUri and kept across recreation
     * through onSaveInstanceState.
     */
    Uri imgUri;
    RelativeLayout rl_multi_pic_bar;
    private Toolbar toolbar;
    private AlertDialog alertDialog;
    /**
     * Single progress dialog shared by onCreate, abortRules and onActivityResult; each place
     * dismisses and nulls any previous one before showing a new one, so only one is tracked at a
     * time.
     */
    private ProgressDialog pdLC = null;
    private RecyclerView rv_bill_picsList;
    /**
     * Reset to false when an upload starts and set to true on the first server response;
     * transferred stops updating the progress bar once it is true.
     */
    private boolean isUploaded = false;
    /**
     * Ordered bare file names of the photos taken, resolved against StaticData.mediaStorageDir;
     * the "ADD" entry is a sentinel for the add tile and is skipped when zipping.
     */
    List<String> picturesNameList = new ArrayList<String>();
    /**
     * Number used as the two-digit prefix of the next photo name; setImageUri increments it and
     * deleteLastImage decrements it, so a retaken photo reuses the deleted one's number.
     */
    private int counter = 0;
    /**
     * Highest number of photos; onCreate may replace this default with the value from the
     * session's load-tips JSON.
     */
    private int maxImageLimit = 3;
    private RecyclerBillListAdapter recyclerBillListAdapter;
    private TouchImageView iv_billImage;
    private Button btn_delete;
    /**
     * imagename first holds the name of the photo being taken and is later overwritten with the
     * zip name by uploadBillImageToServer; imgPath is the absolute path of the photo being taken.
     */
    private String billImageName, imagename, outletName, imgPath, billPath;
    /**
     * Pass id read from the "id" intent extra (0 when missing); it goes into the upload URL, the
     * multipart request and the database update.
     */
    private int crownPassId;
    private LinearLayout ll_gameRules, ll_checkbox, ll_ruleBtn;
    private HashMap<String, String> hashmap_sessionData;
    private SessionManager session;
    private DatabaseCRUD dbCrud;
    private ProgressBar progressBar;
    private View inflatedViewDialog;
    private CrownitButton btn_billUploadCancel, btn_billUploadRetryAgain;
    private CrownitTextView tv_billUploadPercentCount, tv_billUploadTitleDialog, tv_billUploadTotalCount;


    // Parameter for ZIP compression
    private int BUFFER = 2048;
    // Response listener for post to server.
    private Response.Listener<String> myListener = new Response.Listener<String>() {
        // Volley delivers this on the main thread, so touching the dialog and starting an activity
        // here is allowed.
        @Override
        public void onResponse(String response) {
            // Set before parsing so any progress callback still queued cannot redraw the bar after
            // a reply has arrived.
            isUploaded = true;
            JSONObject res = null;
            int responseCode = 0;

            try {
                res = new JSONObject(response);
                responseCode = res.getInt("responseCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A response that fails to parse leaves responseCode at 0 and takes the error branch.
            // There, res is still null, the call throws, and the exception is passed to the error
            // listener.
            if (responseCode == 1) {
                // Any exception here, for example from a missing upload dialog, is only logged and
                // skips the steps after it, so navigation home may not happen.
                try
                {
                    // route to home page if bill submission was successful
                    dbCrud.update_bill_successfully_uploaded(1, crownPassId);
                    alertDialog.dismiss();

                    startActivity(new Intent(context, HomeActivity.class));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else try
            {
                // A parsed reply with a code other than 1 only shows the server's errorMessage; if
                // that key is missing, getString throws and the error listener below turns on
                // retry instead.
                String errorMessage = res.getString("errorMessage");
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                myErrorListener.onErrorResponse(new VolleyError(e));
            }
        }
    };

    // Response Error Listener for posting to server.
    private Response.ErrorListener myErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Shared by the network request and by the fallback in onResponse; it uses the views
            // from the latest creatBillUploadDialog call, and if none was built the resulting
            // exception is only logged.
            try {
                // Submit was not successful, can retry after checking network connections. (ok to use blank data)
                tv_billUploadTitleDialog.setText("Failed to Upload Image, Retry Again.");

                btn_billUploadRetryAgain.setBackgroundResource(R.drawable.dialog_button);
                btn_billUploadRetryAgain.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Helper method to add picture to gallery
    private void addImageGallery(File file) {
        try {
            // Registers the JPEG path in MediaStore right after capture; setCapturedImage later
            // asks the media scanner to rescan the same file once it has been rotated.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // method to add multiple pictures on a layout
    private void addMorePicturesScreen(String imageNameString) {
        // Closes the "Loading Camera..." or "Processing Bill..." dialog that was opened before the
        // camera launch or the image processing.
        if (pdLC != null && pdLC.isShowing())
        {
            pdLC.dismiss();
            pdLC = null;
        }

        // An empty or null name means there is nothing to show, so the camera is opened again
        // instead.
        if (imageNameString != null && !imageNameString.isEmpty())
        {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rv_bill_picsList.setLayoutManager(mLayoutManager);
            // billPath is rebuilt from the storage directory and the bare name, the same way
            // createZip later resolves each list entry.
            File cacheDir = StaticData.mediaStorageDir(context);
            {
                billPath = new File(cacheDir, imageNameString).getAbsolutePath();
            }

            try
            {
                // show the captured image as a downsampled bitmap
                iv_billImage.setVisibility(View.VISIBLE);
                // decodeFile returns null on failure, which leaves the view blank; the catch
                // covers only exceptions thrown by these calls.
                Bitmap bitmap = decodeFile(billPath);
                iv_billImage.setImageBitmap(bitmap);
            }
            catch (Exception e)
            {
                iv_billImage.setVisibility(View.GONE);
                e.printStackTrace();
            }

            // The add tile must exist exactly once and at the end before the new name is inserted
            // ahead of it.
            boolean isAddButtonAvailability = false;

            // check if "ADD" button is already added
            for (int i = 0; i < picturesNameList.size(); i++)
            {
                if (picturesNameList.get(i).equalsIgnoreCase("ADD"))
                {
                    isAddButtonAvailability = true;
                }
            }

            // if add button is not available, put it to the last
            if (!isAddButtonAvailability)
            {
                picturesNameList.add("ADD");
            }

            /*
             * add the captured picture to the second last
             * of the linear list
             * the last one will always be "Add"
             * button
             */
            try {
                // Inserting at size - 1 keeps "ADD" last; for example [a, ADD] plus b gives [a, b,
                // ADD].
                picturesNameList.add(picturesNameList.size() - 1, "" + imageNameString);
            } catch (Exception e) {
                picturesNameList.add("" + imageNameString);
                e.printStackTrace();
            }

            /*
             * check if max image limit has
             * been reached then remove the
             * "Add" button
             */
            if (maxImageLimit + 1 == picturesNameList.size()) {
                // With the default limit of 3, [a, b, c, ADD] has size 4 == 3 + 1, so the trailing
                // "ADD" is dropped and the bar shows only the three photos.
                picturesNameList.remove(picturesNameList.size() - 1);
            }

            // A new adapter is built on every change so the bar reflects the current list; it also
            // receives the large image view and delete button.
            recyclerBillListAdapter = new RecyclerBillListAdapter(context, picturesNameList, iv_billImage, btn_delete);
            rv_bill_picsList.setAdapter(recyclerBillListAdapter);
            // show the multi bill picture bar
            rl_multi_pic_bar.setVisibility(View.VISIBLE);
            // scroll list to recent added thumbnail
            try {
                // Scrolls to the last position, which is the add tile or, when the limit is
                // reached, the newest photo.
                rv_bill_picsList.scrollToPosition(picturesNameList.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            btn_delete.setVisibility(View.VISIBLE); //makes the delete button visible
        }
        else
        {
            callTheCamera();
        }
    }

    // method to show dialog while uploading bill
    private ProgressBar creatBillUploadDialog() {
        // Builds a non-cancelable upload dialog and stores it and its views in fields that the
        // listeners, the cancel dialog and transferred use; each call replaces the previous
        // references.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo));
        inflatedViewDialog = getLayoutInflater().inflate(R.layout.layout_custom_dialog_billupload, null);
        builder.setView(inflatedViewDialog);
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        btn_billUploadCancel = (CrownitButton) inflatedViewDialog.findViewById(R.id.btn_cancel);
        btn_billUploadRetryAgain = (CrownitButton) inflatedViewDialog.findViewById(R.id.btn_retry);
        // Retry stays disabled and greyed out until the error listener or the connectivity check
        // turns it on.
        btn_billUploadRetryAgain.setBackgroundResource(R.drawable.layout_disable_btn_round_corner_light_colour_disable);
        btn_billUploadRetryAgain.setEnabled(false);

        ProgressBar pb_imageUpload = (ProgressBar) inflatedViewDialog.findViewById(R.id.progressbar_billupload);
        tv_billUploadPercentCount = (CrownitTextView) inflatedViewDialog.findViewById(R.id.tv_billUploadPercentCount);
        tv_billUploadTotalCount = (CrownitTextView) inflatedViewDialog.findViewById(R.id.tv_billUploadPercent);
        tv_billUploadTitleDialog = (CrownitTextView) inflatedViewDialog.findViewById(R.id.tv_title);

        btn_billUploadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide rather than dismiss, so the "No" answer in showDialogMessage can show this
                // same dialog again with its progress views intact.
                alertDialog.hide();
                showDialogMessage("Cancel!", "Are you sure you want to cancel?");
            }
        });

        btn_billUploadRetryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does the whole upload again: a new zip with a new timestamped name, a new
                // dialog and a new request.
                alertDialog.dismiss();
                try {
                    uploadBillImageToServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The progress bar is returned for transferred to fill; the percentage and total text
        // views are set through fields.
        return pb_imageUpload;
    }

    // Helper method to delete latest capture image
    private void deleteLastImage() {
        // delete the last image on the list and horizontal scrollview
        // replace the last image with the secondlast

        try {
            // if list is of more then one than just remove then add the "Add" button
            if (picturesNameList != null) {
                // A full bar has lost its tile, which comes back first.
                if (!picturesNameList.contains("ADD")) picturesNameList.add("ADD");
                // Removes the newest photo and shows the one before it; with [a, b, ADD], b is
                // removed, then a is taken out and re-added by addMorePicturesScreen, giving [a,
                // ADD] with a displayed.
                if (picturesNameList.size() > 2) {
                    picturesNameList.remove(picturesNameList.size() - 2);

                    // The previous photo is removed only so addMorePicturesScreen can insert it
                    // again before "ADD" and display it; the net list has just the deleted name
                    // missing.
                    String imageNameToAdd = picturesNameList.get(picturesNameList.size() - 2);
                    picturesNameList.remove(picturesNameList.size() - 2);
                    addMorePicturesScreen(imageNameToAdd);
                    counter = counter - 1;
                } else {
                    // send to camera
                    if (picturesNameList != null && picturesNameList.size() > 1) {
                        // With a single photo, [a, ADD] becomes [ADD] and the camera reopens after
                        // one second, because no photo is left to display.
                        picturesNameList.remove(picturesNameList.size() - 2);
                        counter = counter - 1;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callTheCamera();
                            }
                        }, 1000);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Helper method that rotates the taken image according to the orientation
    private String getRightAngleImage(String photoPath) {
        // rotation used for orientations not listed below
        int degree = 90;

        try {
            // Reads the orientation tag that the camera app stored in the JPEG; a missing tag is
            // treated as normal.
            ExifInterface ei = new ExifInterface(photoPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Orientations not listed here, such as the mirrored ones, keep the default of 90
            // degrees.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If the EXIF data cannot be read, the file is left untouched and its path is returned
            // unchanged.
            return photoPath;
        }

        // rotateImage rewrites the file in place and returns the same path, so callers can always
        // use the original path.
        return rotateImage(degree, photoPath);
    }

    // Helper method to test if camera exist
    private boolean isDeviceSupportCamera() {
        // Checked once in onCreate; without this feature the activity shows a toast and finishes
        // before any camera or permission step.
        if (getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    // helper method the refresh the gallery
    private void refreshGallery(File file) {
        try {
            // Asks the media scanner to index the file again after it was rewritten; failures are
            // only logged.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // rotate the picture according to image orientation
    private String rotateImage(int degree, String imagePath) {
        // None of the shown callers passes a negative degree, so this exit is never taken from
        // them.
        if (degree < 0) return imagePath;
        try {
            // Decoding through decodeFile means the rewritten file has the downsampled size, not
            // the camera's full resolution.
            Bitmap b = decodeFile(imagePath);
            Matrix matrix = new Matrix();
            // Only landscape bitmaps are turned; for example a 1632x1224 bitmap with EXIF
            // ROTATE_90 becomes 1224x1632, while a portrait bitmap is written back without
            // rotation whatever the EXIF says.
            if (b.getWidth() > b.getHeight()) {
                matrix.setRotate(degree);
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            }

            FileOutputStream fOut = new FileOutputStream(imagePath);
            String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
            String imageType = imageName.substring(imageName.lastIndexOf(".") + 1);
            FileOutputStream fos = new FileOutputStream(imagePath);
            // The image is re-encoded at quality 50 over the original file; the type is taken from
            // the name's extension, and setImageUri always uses ".jpg".
            if (imageType.equalsIgnoreCase("png")) {
                b.compress(Bitmap.CompressFormat.PNG, 50, fos);
            } else if (imageType.equalsIgnoreCase("jpeg") || imageType.equalsIgnoreCase("jpg")) {
                b.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            }
            fOut.flush();
            fOut.close();
            fos.flush();
            fos.close();
            // The bitmap is freed only after both streams are closed, because compress has already
            // written it out.
            b.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same path is returned on success and on failure, since the file is changed in place.
        return imagePath;
    }

    // helper method to get the right position and value to be initialize
    private void setCapturedImage(final String imagePath) {
        // The rotation and re-encoding run on a background thread; onPostExecute then updates the
        // views on the main thread.
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... params) {
                try {
                    // Throwable is caught, not just Exception, so an OutOfMemoryError while
                    // decoding still falls back to the unrotated path.
                    return getRightAngleImage(imagePath);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return imagePath;
                }
            }

            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);
                // A null result is not scanned; the thumbnail bar is still updated below.
                if (s != null) refreshGallery(new File(s));
                // The rotated path s is only scanned. The list entry is the bare file name held in
                // imagename, which setImageUri set. This only holds until uploadBillImageToServer
                // overwrites imagename with the zip name.
                addMorePicturesScreen(imagename);
            }
        };
        asyncTask.execute();
    }

    // Helper method to show dialog message when delete is clicked
    private void showDialogMessage(String title, String body) {

        final AlertDialog alert;
        // A cancel-confirmation dialog opened from the upload dialog's Cancel button, while that
        // dialog is hidden.
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo));
        LayoutInflater inflater = getLayoutInflater();
        View reminderView = inflater.inflate(R.layout.resend_bill_dialog, null);
        alertbox.setView(reminderView);
        alert = alertbox.create();
        alert.setCancelable(false);
        alert.show();

        final TextView tv_body = (CrownitTextView) reminderView.findViewById(R.id.dialog_text);
        final TextView tv_title = (CrownitTextView) reminderView.findViewById(R.id.dialog_title);
        tv_body.setText(body);
        tv_title.setText(title);
        final CrownitButton yes = (CrownitButton) reminderView.findViewById(R.id.yes);
        final CrownitButton no = (CrownitButton) reminderView.findViewById(R.id.no);
        yes.setText("Yes");
        no.setText("No");

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "No" only closes this confirmation; nothing of the upload is changed here.
                alert.cancel();
                try {
                    // sets the bill image upload to visible again
                    if (alertDialog != null) {
                        // "No" shows the hidden upload dialog again while its upload carries on.
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Yes" closes the activity and then dismisses the hidden upload dialog; a request
                // already queued is not removed from the queue here.
                alert.dismiss();
                try
                {
                    finish();
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    // Helper method to upload multiple bill image to the server
    private void uploadBillImageToServer() {
        try
        {
            // zip file name
            Calendar c = Calendar.getInstance();
            // The zip name is a ddMMHHmmssSS timestamp followed by the user id; it replaces the
            // photo name held in imagename.
            SimpleDateFormat dateformat = new SimpleDateFormat("ddMMHHmmssSS");
            String datetime = dateformat.format(c.getTime());
            imagename = datetime + keyUserId + ".zip";
            // absolute zip path
            File targetLocation = new File(StaticData.mediaStorageDir(context), imagename);
            // The zip is written into the same directory as the photos; it is not in
            // picturesNameList, so it is never zipped itself. A failure throws here, is caught
            // below, and no dialog is shown.
            createZip(StaticData.mediaStorageDir(context), targetLocation);
            String size = "" + (targetLocation.length() / 1024) + " kb";

            // show the uploading dialog
            progressBar = creatBillUploadDialog();

            // The dialog is shown before the connectivity check, so an offline user still gets the
            // dialog, with retry turned on.
            if (progressBar != null) {
                ConnectionDetector conn = ConnectionDetector.getInstance(this);
                // The zip is built even when offline, so a later retry makes a new zip under a new
                // name.
                if (conn.isConnectingToInternet()) {
                    tv_billUploadTitleDialog.setText("Please wait.. Uploading File");
                    // Cleared so transferred shows progress for this new request.
                    isUploaded = false;
                    String imagePath = targetLocation.getAbsolutePath();
                    // The pass id is placed in the URL path and also given to uploadFile, which
                    // passes it into the request.
                    uploadFile(imagePath, "https://nodeserver.example/api/crownpasses/" + crownPassId + "/bill-images", crownPassId);

                } else {

                    // With no connection no request is made; the retry button is turned on so the
                    // user can call uploadBillImageToServer again.
                    tv_billUploadTitleDialog.setText("Connectivity Error,Retry Again.");

                    btn_billUploadRetryAgain.setBackgroundResource(R.drawable.dialog_button);
                    btn_billUploadRetryAgain.setEnabled(true);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the version check in PermissionCheckHelper is false or when no needed
     * permission is missing; otherwise it opens the explanation dialog and returns false.
     */
    public boolean CheckPermission() {

        //Here to check if the user has granted the permission we are asking

        ArrayList<Integer> permission_id_to_checkLIst = new ArrayList<>();
        boolean shouldContinue = true;

        if (PermissionCheckHelper.CheckAndroidVersion()) {

            permission_id_to_checkLIst.add(PermissionCheckHelper.CAMERA);

            // From API 33 (TIRAMISU) only READ_MEDIA_IMAGES is needed for images; older versions
            // need read and write external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permission_id_to_checkLIst.add(PermissionCheckHelper.READ_MEDIA_IMAGES);
            } else {
                permission_id_to_checkLIst.add(PermissionCheckHelper.READ_EXTERNAL_STORAGE);
                permission_id_to_checkLIst.add(PermissionCheckHelper.WRITE_EXTERNAL_STORAGE);
            }

            // The helper returns only the permissions still missing, so an empty array means
            // everything needed is granted.
            String[] permission_to_checkLIst = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(permission_id_to_checkLIst), this);

            if (permission_to_checkLIst.length > 0) {
                ShowDialogBeforePermission();
                shouldContinue = false;
            }
        }
        return shouldContinue;
    }

    //dialog clicking for permission
    public void ShowDialogBeforePermission() {
        // Explains the permissions before the system prompt; only "take permission" goes on to the
        // system request, while "decline" just closes this dialog.
        new LogThis().flow("UserRegistration : Permission Dialog");
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        // The window width is set after show, so the dialog spans the screen width at its
        // content's height.
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        /*
        In case user press the decline button
        then we can decline to have the
        permission granted.
         */
        CrownitTextView tv_decline = (CrownitTextView) alert.findViewById(R.id.tv_decline);
        tv_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining leaves the activity open with no camera; nothing else happens until
                // the user acts again.
                alert.dismiss();
            }
        });

        //set clickable hyperlink
        TextView tv_privacy_policy = (TextView) alert.findViewById(R.id.tv_privacy_policy);
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());

        //You can set the visibility of the notification based on which permission is needed
        LinearLayout ll_camera = (LinearLayout) alert.findViewById(R.id.ll_camera);
        LinearLayout ll_storage = (LinearLayout) alert.findViewById(R.id.ll_storage);

        //For example here ALL the notifications are visible because ALL the permissions are needed
        ll_camera.setVisibility(View.VISIBLE);
        ll_storage.setVisibility(View.VISIBLE);

        //User allow permission
        CrownitTextView tv_take_permission = (CrownitTextView) alert.findViewById(R.id.tv_take_permission);
        tv_take_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();

                try {
                    ArrayList<Integer> permission_id_to_checkLIst = new ArrayList<>();
                    permission_id_to_checkLIst.add(PermissionCheckHelper.CAMERA);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permission_id_to_checkLIst.add(PermissionCheckHelper.READ_MEDIA_IMAGES);
                    } else {
                        permission_id_to_checkLIst.add(PermissionCheckHelper.READ_EXTERNAL_STORAGE);
                        permission_id_to_checkLIst.add(PermissionCheckHelper.WRITE_EXTERNAL_STORAGE);
                    }


                    // Asks only for the permissions still missing, using request code 1, which
                    // onRequestPermissionsResult handles.
                    requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(permission_id_to_checkLIst), ResendBillImageBasicCamActivity.this), 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissionsList, @NonNull int[] grantResults) {

        // Only request code 1, from ShowDialogBeforePermission, is handled here; other codes go to
        // the superclass.
        if (requestCode == 1) {

            boolean isCameraOpened = false;
            // Each result is sent as an analytics event; the first denial of storage, media images
            // or camera stops the loop with a dialog.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    //here permission is granted
                    if (permissionsList[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                    } else if (permissionsList[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {

                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                    } else if (permissionsList[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {

                        LocalyticsHelper.postPermissionsEvent("Camera", "Yes", context);
                    }
                    // abortRules is called once at most, on the first granted camera or storage
                    // permission; it checks all permissions again and opens the camera only if
                    // none is still missing.
                    if (!isCameraOpened && (permissionsList[i].equalsIgnoreCase(Manifest.permission.CAMERA) || permissionsList[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE) || permissionsList[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        isCameraOpened = true;
                        abortRules(null);
                    }

                } else {
                    //CHECK IF USER DENIED FOREVER OR NOT
                    if (permissionsList[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                        // A rationale means the user can still be asked again, so the retry dialog
                        // is shown; otherwise the dialog points to app settings.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            ShowDialogPermission("Shopnest needs camera and storage permissions to enable you to click the picture of the bill . Without this critical step, you will not be able to earn cashback. ", permissionsList[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Shopnest >Permissions");
                        }
                        // Returning here means later results in the array are neither reported nor
                        // acted on.
                        return;
                    } else if (permissionsList[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) {
                            ShowDialogPermission("Shopnest needs camera and storage permissions to enable you to click the picture of the bill . Without this critical step, you will not be able to earn cashback. ", permissionsList[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Shopnest >Permissions");
                        }
                        return;
                    } else if (permissionsList[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        LocalyticsHelper.postPermissionsEvent("Camera", "No", context);
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            ShowDialogPermission("Shopnest needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissionsList[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Shopnest >Permissions");
                        }
                        return;
                    }
                }

            }
        } else {
            // Codes other than 1 are left to BaseActivity.
            super.onRequestPermissionsResult(requestCode, permissionsList, grantResults);
        }
    }

    /**
     * Retry dialog after a denial: "Grant Permission" goes back through CheckPermission and
     * "Cancel" closes the activity.
     */
    public void ShowDialogPermission(String titleMessage, final String permission) {
        final Dialog alert1 = new Dialog(ResendBillImageBasicCamActivity.this);
        alert1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert1.setContentView(R.layout.dialog_two_button);
        alert1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert1.show();

        CrownitTextView tv_text = (CrownitTextView) alert1.findViewById(R.id.db_tv_text);
        tv_text.setText(titleMessage);
        CrownitButton btn_button1 = (CrownitButton) alert1.findViewById(R.id.db_btn_button1);
        CrownitButton btn_button2 = (CrownitButton) alert1.findViewById(R.id.db_btn_button2);

        btn_button2.setVisibility(View.VISIBLE);
        btn_button1.setText("Cancel");
        btn_button2.setText("Grant Permission");

        btn_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert1.dismiss();
                // CheckPermission opens the explanation dialog again if anything is still missing;
                // it does not open the camera itself.
                CheckPermission();
            }
        });

        btn_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert1.dismiss();
                // Without the permissions the screen cannot take a bill photo, so cancelling ends
                // it.
                ResendBillImageBasicCamActivity.this.finish();
            }
        });
    }

    /**
     * Shown when the user has denied a permission for good; only the system app-details screen can
     * change it now.
     */
    public void ShowDialogPermission2(String titleMessage) {
        final Dialog alert2 = new Dialog(ResendBillImageBasicCamActivity.this);
        alert2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert2.setContentView(R.layout.dialog_two_button);
        alert2.setCancelable(false);
        alert2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert2.show();

        CrownitTextView tv_text = (CrownitTextView) alert2.findViewById(R.id.db_tv_text);
        tv_text.setText(titleMessage);
        tv_text.setTextSize(15);

        CrownitButton btn_button1 = (CrownitButton) alert2.findViewById(R.id.db_btn_button1);
        CrownitButton btn_button2 = (CrownitButton) alert2.findViewById(R.id.db_btn_button2);

        btn_button2.setVisibility(View.VISIBLE);
        btn_button1.setVisibility(View.VISIBLE);

        btn_button1.setText("Cancel");
        btn_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();
            }
        });

        btn_button2.setText("Go to Settings");
        btn_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_app_settings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + ResendBillImageBasicCamActivity.this.getPackageName()));
                intent_app_settings.addCategory(Intent.CATEGORY_DEFAULT);
                // The result of the settings screen comes back to onActivityResult; a canceled
                // result there finishes this activity.
                startActivityForResult(intent_app_settings, StaticData.REQUEST_APP_SETTINGS);
                alert2.dismiss();
            }
        });
    }

    // Abort the rule page if user doesn't want to read it
    public void abortRules(View v) {
        // Hides the rules panel and shows a loading dialog before the permission check; that
        // dialog is closed by addMorePicturesScreen, onActivityResult or onPause.
        ll_gameRules.setVisibility(View.GONE);
        ll_checkbox.setVisibility(View.GONE);
        ll_ruleBtn.setVisibility(View.GONE);
        if (pdLC != null && pdLC.isShowing()) {
            pdLC.dismiss();
            pdLC = null;
        }
        // Any previous loading dialog is dismissed first so only this one is tracked in pdLC.
        pdLC = ProgressDialog.show(context, "", "Loading Camera...", true);
        pdLC.setCancelable(true);
        // If permissions are missing, the explanation dialog appears over the loading dialog,
        // which the user can cancel.
        if (CheckPermission()) {
            callTheCamera();
        }
    }

    // method launches the camera to take the bill photo
    public void callTheCamera() {

        // Sends the capture intent to a camera app: a single system camera is targeted directly,
        // several give a chooser grid, and none falls back to the implicit intent.
        PackageManager packageManager = context.getPackageManager();
        // The bar and large image are hidden while the camera is in front; addMorePicturesScreen
        // shows them again.
        rl_multi_pic_bar.setVisibility(View.GONE);
        iv_billImage.setVisibility(View.GONE);
        Intent LaunchIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            List<ResolveInfo> myList = packageManager.queryIntentActivities(LaunchIntent, 0);
            final List<ApplicationInfo> sysPkgList = new ArrayList<ApplicationInfo>();

            if (myList.size() > 0) {
                for (int i = 0; i < myList.size(); i++) {
                    ApplicationInfo app = myList.get(i).activityInfo.applicationInfo;
                    //filter only system apps
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        // Only apps with the system flag are offered, so camera apps installed by
                        // the user are not listed here.
                        sysPkgList.add(app);
                    }
                }
            }
            // setImageUri runs right before each launch, so a new numbered file name and path are
            // reserved for this shot.
            if (sysPkgList.size() == 1) {
                LaunchIntent.setPackage(sysPkgList.get(0).packageName);
                LaunchIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                LaunchIntent.putExtra("android.intent.extras.FLASH_MODE_ON", 1);
                startActivityForResult(LaunchIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else if (sysPkgList.size() > 1) {
                // The chooser lists system camera apps; the file name is reserved only when one is
                // picked, so closing the dialog does not change counter.
                final Dialog alertadd = new Dialog(context);
                alertadd.setContentView(R.layout.dialog_camera_chooser);

                alertadd.setTitle("Camera");
                GridView gvCameraChooser = (GridView) alertadd.findViewById(R.id.camera_chooser_gridview);
                gvCameraChooser.setAdapter(new CameraChooserDialogAdapter(context, sysPkgList));
                gvCameraChooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        String pkgName = sysPkgList.get(position).packageName;
                        LaunchIntent.setPackage(pkgName);
                        // The extra flash key is an extra for the camera app, which may ignore it.
                        LaunchIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                        LaunchIntent.putExtra("android.intent.extras.FLASH_MODE_ON", 1);
                        startActivityForResult(LaunchIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                        alertadd.dismiss();
                    }
                });

                //displaying the dialog
                alertadd.show();
            } else {
                // With no system camera found, the intent stays implicit and the platform resolves
                // any camera app.
                LaunchIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                startActivityForResult(LaunchIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
        } catch (Exception e) {
            // If the query throws, the implicit intent is used the same way, so the camera still
            // opens.
            LaunchIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
            startActivityForResult(LaunchIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

        }

    }

    // Creates a zipfile to send to server
    public void createZip(File zipLocation, File file_Path) {
        // Writes every listed photo except "ADD" into one zip at file_Path, each under its bare
        // file name; any failure is rethrown as a RuntimeException after the streams are closed in
        // finally.
        ZipOutputStream out = null;
        BufferedInputStream origin = null;
        try {
            FileOutputStream dest = new FileOutputStream(file_Path.getAbsolutePath());
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            // One 2048-byte buffer is reused to copy every file.
            byte data[] = new byte[BUFFER];
            for (int i = 0; i < picturesNameList.size(); i++) {
                // The sentinel is skipped; every other entry must exist as a file in zipLocation,
                // or opening it throws and the whole zip fails.
                if (!picturesNameList.get(i).equalsIgnoreCase("ADD")) {
                    String imagePath = new File(zipLocation, picturesNameList.get(i)).getAbsolutePath();
                    FileInputStream fi = new FileInputStream(imagePath);
                    origin = new BufferedInputStream(fi, BUFFER);

                    // The entry name is the last path part, so the archive is flat, for example
                    // "01_<timestamp><userId>.jpg".
                    ZipEntry entry = new ZipEntry(imagePath.substring(imagePath.lastIndexOf("/") + 1));
                    out.putNextEntry(entry);
                    int count;

                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                    origin.close();
                }
            }

            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The exception goes up to uploadBillImageToServer, whose catch stops before the
            // upload dialog is made.
            throw new RuntimeException(e);
        } finally {
            try {
                // Closing again after a successful close does nothing, so these calls only matter
                // when the loop stopped early.
                if (origin != null) origin.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Deconde the file
    public Bitmap decodeFile(String filePath) {
        // Decodes in two passes: first only the bounds, then the pixels with a power-of-two sample
        // size; any failure, including running out of memory, returns null.
        try {

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled and no bitmap is
            // allocated; an unreadable file gives -1, so the loop below breaks at once with scale
            // 1.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, o);

            // The new size we want to scale to
            final int REQUIRED_SIZE = PICTURE_SIZE_MAX_WIDTH;

            // Find the correct scale value. It should be the power of 2.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                // Example: 3264x2448 halves to 1632x1224 (scale 2); halving again would give 612 <
                // 640, so the loop stops and the bitmap is decoded at 1632x1224.
                if (width_tmp / 2 < REQUIRED_SIZE
                        || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // BitmapFactory subsamples by this factor while decoding, so the full-size bitmap is
            // never held in memory.
            o2.inSampleSize = scale;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, o2);

            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only after a Throwable; callers must handle a null bitmap.
        return null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return new byte[0];
    }

    // Helper method to get the image path
    public String getImagePath() {
        // Path of the photo file reserved by setImageUri, or the restored path after recreation;
        // null if no shot was reserved.
        return imgPath;
    }

    // If user wants to proceed after reading the rules
    public void gotItRules(View view) {
        // Stores that the rules were seen, so onCreate skips the panel on later visits before
        // opening the camera.
        session.setIsRulesOfGameShown(true);
        abortRules(view);
    }

    // Call on activity result

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A successful capture shows a processing dialog, adds the file to MediaStore and starts
        // the background rotation; any canceled result, whatever its request code, finishes the
        // activity.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE)
            {
                if (pdLC != null && pdLC.isShowing()) {
                    pdLC.dismiss();
                    pdLC = null;
                }

                // This dialog stays up until addMorePicturesScreen closes it after the background
                // work.
                pdLC = ProgressDialog.show(context, "", "Processing Bill...", true);
                pdLC.setCancelable(true);
                // Guarded because imgPath is null when external storage was not mounted at launch
                // time.
                if (getImagePath() != null) addImageGallery(new File(getImagePath()));
                // The path is passed even when null; the background task's failure falls back to
                // returning it, and the screen then uses imagename.
                setCapturedImage(getImagePath());
            }
        }
        else if (resultCode == RESULT_CANCELED)
        {
            // Try to close the activity
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // The superclass call and finish both end the activity; the exit analytics event is sent
        // in between.
        super.onBackPressed();
        LocalyticsHelper.postScreenExitEvent("Resend BillImage", this);
        finish();
    }

    // on create
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Sets up the toolbar and views, reads the bill name, pass id and outlet name from the
        // intent, then either shows the rules panel or schedules the permission check and camera.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_camera);
        CrashlyticsHelper.afterRegister();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ll_gameRules = (LinearLayout) findViewById(R.id.ll_gameRules);
        ll_ruleBtn = (LinearLayout) findViewById(R.id.ll_ruleBtn);

        // session is used for the rules flag and user details; the load tips below are read from
        // sessionManager, a separate reference.
        session = SessionManager.getInstance(getApplicationContext());

        // Profile Details
        hashmap_sessionData = new HashMap<String, String>();
        // The user details map is passed unchanged into the multipart request for each upload.
        hashmap_sessionData = session.getUserDetails();

        ll_checkbox = (LinearLayout) findViewById(R.id.ll_checkbox);
        // Multi Bill Pic
        rv_bill_picsList = (RecyclerView) findViewById(R.id.rv_bill_picsList);
        rl_multi_pic_bar = (RelativeLayout) findViewById(R.id.rl_multi_pic_bar);
        iv_billImage = (TouchImageView) findViewById(R.id.iv_billImage);
        iv_billImage.setVisibility(View.GONE);
        rl_multi_pic_bar.setVisibility(View.GONE);
        btn_proceed = (Button) findViewById(R.id.btn_proceed);
        btn_delete = (Button) findViewById(R.id.btn_delete);

        // when proceed button clicked
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proceedToNext();
            }
        });

        // when delete button is clicked
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The count sent to analytics excludes the "ADD" tile when present, so it is
                    // the number of photos before deletion.
                    boolean isAddButtonAvailableInPicList = false;
                    for (int i = 0; i < picturesNameList.size(); i++) {
                        if (picturesNameList.get(i).equalsIgnoreCase("ADD")) {
                            isAddButtonAvailableInPicList = true;
                        }
                    }
                    if (isAddButtonAvailableInPicList) {
                        // For example [a, b, ADD] reports 2, and a full list [a, b, c] reports 3.
                        LocalyticsHelper.postDeletePhoto(context, (picturesNameList.size() - 1) + "");
                    } else {
                        LocalyticsHelper.postDeletePhoto(context, picturesNameList.size() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Deleting runs after the analytics call, and also when that call fails.
                deleteLastImage();
            }
        });


        // The shared static list is cleared on every start of this screen.
        StaticData.billPicturesNameList = null;
        dbCrud = new DatabaseCRUD(getApplicationContext());

        // Getting the intent
        Intent intent = getIntent();

        // This extra skips the rules panel: the camera opens below as when the rules were
        // accepted.
        if (getIntent().hasExtra("pepsi")) {
            ll_gameRules.setVisibility(View.GONE);
            ll_checkbox.setVisibility(View.GONE);
            ll_ruleBtn.setVisibility(View.GONE);
            if (pdLC != null && pdLC.isShowing()) {
                pdLC.dismiss();
                pdLC = null;
            }
        }

        // Getting the bill image name and passid
        billImageName = intent.getStringExtra("bill_image_name");
        // With no "id" extra the pass id is 0, which is then used in the upload URL and the
        // database update.
        crownPassId = intent.getIntExtra("id", 0);
        outletName = intent.getStringExtra("outlet_name");

        this.getSupportActionBar().setTitle("Take Bill Pic of " + this.outletName);

        // With no camera nothing else is set up for capture, but the code below still runs and
        // reads the image limit.
        if (!isDeviceSupportCamera()) // if device don't have camera
        {
            Toast.makeText(getApplicationContext(), //
                    "Sorry! Your device doesn't support camera", //
                    Toast.LENGTH_LONG).show();

            // Finishing the activity.
            finish();
        } else {
            // Send to camera
            if (session.getIsRulesOfGameShown() || getIntent().hasExtra("pepsi")) {
                // Hides the rule menu
                ll_gameRules.setVisibility(View.GONE);
                ll_checkbox.setVisibility(View.GONE);
                ll_ruleBtn.setVisibility(View.GONE);

                // The one-second delay lets the layout finish before the permission dialogs or the
                // camera open; the loading dialog closes after the check.
                pdLC = ProgressDialog.show(context, "", "Loading Camera...", true);
                pdLC.setCancelable(true);
                // The loading dialog is closed whether or not the camera opened, so a missing
                // permission leaves only the explanation dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (CheckPermission()) {
                            callTheCamera();
                        }
                        if (pdLC != null && pdLC.isShowing()) {
                            pdLC.dismiss();
                            pdLC = null;
                        }
                    }
                }, 1000);
            } else if (!getIntent().hasExtra("pepsi")) {
                // shows the rule menu

                ll_gameRules.setVisibility(View.VISIBLE);
                // The rules panel waits for gotItRules or abortRules, which both end in the same
                // permission check and camera launch.
                ll_checkbox.setVisibility(View.VISIBLE);
                ll_ruleBtn.setVisibility(View.VISIBLE);
                if (pdLC != null && pdLC.isShowing()) {
                    pdLC.dismiss();
                    pdLC = null;
                }
            }
        }
        try {
            // The limit comes from the load-tips JSON in the session; parse errors or a missing
            // entry keep the default of 3.
            MultiBillImage multiBillImage = null;
            try {
                String loadJson = sessionManager.getLoadTips();
                Gson gson = new Gson();
                ApiListingModel.GetLoadTips loadTips = gson.fromJson(loadJson, ApiListingModel.GetLoadTips.class);
                multiBillImage = loadTips.getMultiBillImage();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (multiBillImage != null) {
                // The new limit is used by addMorePicturesScreen's check against the list size.
                maxImageLimit = multiBillImage.getMaxLimit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Closes any progress dialog when the camera app or settings screen comes in front.
        super.onPause();

        if (pdLC != null && pdLC.isShowing()) {
            pdLC.dismiss();

        }
        // Cleared even when it was not showing, so later code builds a new one.
        pdLC = null;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores the state of the photo in progress so onActivityResult can process it after the
        // process was recreated while the camera was open.
        imgUri = (Uri) savedInstanceState.getParcelable("file_uri");
        imgPath = savedInstanceState.getString("img_path");
        imagename = savedInstanceState.getString("image_name");
        ArrayList<String> savedNames = savedInstanceState.getStringArrayList("pictures_name_list");
        // A missing list keeps the empty list from field initialisation.
        if (savedNames != null) {
            picturesNameList = savedNames;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The names are copied into an ArrayList because the Bundle needs that type.
        outState.putParcelable("file_uri", imgUri);
        outState.putString("img_path", imgPath);
        outState.putString("image_name", imagename);
        outState.putStringArrayList("pictures_name_list", new ArrayList<String>(picturesNameList));
    }

    // This is the proceed to next progress after picture has been taken to
    // upload bill image
    public void proceedToNext() {

        // Closes a loading dialog that may still be up, so it does not sit over the upload dialog.
        if (pdLC != null && pdLC.isShowing()) {
            pdLC.dismiss();
            pdLC = null;
        }
        // Starts zipping and uploading with whatever photos are in picturesNameList at this
        // moment.
        uploadBillImageToServer();


    }

    // Helper method to create the image file and return its content uri
    public Uri setImageUri() {
        // Reserves a new file for the next shot; returns null when external storage is not
        // mounted, and then the camera gets a null output extra.
        imgUri = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            // The directory is created on demand; mkdirs failing is not checked here.
            if (!StaticData.mediaStorageDir(context).exists())
            {
                StaticData.mediaStorageDir(context).mkdirs();
            }
            // code to generate the image name

            Calendar c = Calendar.getInstance();
            SimpleDateFormat dateformat = new SimpleDateFormat("ddMMHHmmssSS");
            String datetime = dateformat.format(c.getTime());

            // The counter is zero-padded to two digits, so shot 3 is named
            // "03_<timestamp><userId>.jpg" and shot 12 is "12_...".
            this.counter = this.counter + 1;
            if (this.counter < 10) {
                imagename = "0" + this.counter + "_" + datetime + BaseActivity.keyUserId + ".jpg";
            } else {
                imagename = this.counter + "_" + datetime + BaseActivity.keyUserId + ".jpg";
            }
            // code to generate the image name ends
            File img = new File(StaticData.mediaStorageDir(context), imagename);

            // The URI comes from the app's FileProvider using the "<package>.provider" authority;
            // the camera app writes the photo to this file.
            imgUri = FileProvider.getUriForFile(
                    this.context,
                    this.context.getApplicationContext().getPackageName() + ".provider", img);
            imgPath = img.getAbsolutePath();

        }
        // imgPath is set together with the URI, so getImagePath returns the same file the camera
        // writes to.
        return imgUri;
    }

    @Override
    public void transferred(long num, final int percent) {
        /*
         * Shows half of the reported progress (200 for the whole file)
         * in the upload dialog.
         */

        final int tempInt = (int) Math.floor(percent / 2);

        ResendBillImageBasicCamActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Integer division: a reported 150 gives 75%. Only values 1 to 99 are shown, and
                // only until a response sets isUploaded; the update runs on the UI thread because
                // progress comes from the request's thread.
                if (tempInt > 0 && tempInt < 100 && !isUploaded) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(tempInt);
                    tv_billUploadPercentCount.setText(String.valueOf(tempInt) + "%");
                    tv_billUploadTotalCount.setText(String.valueOf(tempInt) + "/100");
                }
            }
        });
    }

    public <T> void uploadFile(String filePath, String url, int passId) {
        File cacheFile = new File(filePath);
        // The zip's size is read once here and given to the request with the file.
        long cacheSize = cacheFile.length();

        // Both listeners, the file, the database, the pass id, the session details, this activity
        // as progress listener, the "resend" tag and the current imagename (the zip name by now)
        // are given to the multipart request.
        MultipartRequestHelper postReq = new MultipartRequestHelper(url, myErrorListener, myListener, cacheFile, cacheSize, dbCrud, passId, hashmap_sessionData, ResendBillImageBasicCamActivity.this, "resend", imagename);
        // The request is queued on the app's shared Volley queue; the response listeners above
        // handle the outcome.
        RequestQueSingleton.getInstance(this).getInstance().add(postReq);
    }

    @Override
    public void deliverResponse(String response) {

    }

    @Override
    public String getBodyContentType() {
        return null;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        return null;
    }
}
