/*
 * Captures bill photos, or a short video, through a system camera app and collects the captured
 * file names in a horizontal thumbnail bar. The files are then zipped for a check-in. onCreate
 * reads the launch intent and chooses the start: a rules panel, a screenshot-or-picture chooser,
 * or the camera at once when the camera permission is held. Each capture returns through
 * onActivityResult. Photos are rotated and recompressed in the background, then inserted before a
 * trailing "ADD" tile in picturesNameList, while a video is zipped at once. proceedToNext zips the
 * list off the main thread, and processZip stores the zip's name, path and SHA-256 hash before the
 * e-flyer, category or direct check-in step.
 */
package com.syberia.crownit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.CameraChooserDialogAdapter;
import com.syberia.adapters.RecyclerBillListAdapter;
import com.syberia.crownit_prime.helpers.UploadZipCheckinHelper;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitCheckbox;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.CheckinInterstitialEFlyerDialogFragment;
import com.syberia.fragments.QuickCheckinCategoryDialogFragment;
import com.syberia.helpers.CheckinEflyerDataHelper;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.MultiBillImage;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.DeviceUtils;
import com.syberia.utils.LogThis;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.TouchImageView;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang3.StringEscapeUtils;

public class QuickCheckinCameraActivity extends BaseActivity implements CheckinEflyerDataHelper.EflyerData {

    /**
     * Smallest-side target for decodeFile: halving stops as soon as either side would fall below
     * 640 pixels, so both decoded sides stay at or above it whenever the source has them.
     */
    private static final int PICTURE_SIZE_MAX_WIDTH = 640;

    private CrownitCheckbox chk_box_info_graphics;
    private LinearLayout ll_gameRules;
    private LinearLayout ll_checkbox;
    private LinearLayout ll_ruleBtn;
    private TouchImageView iv_billImage;
    private Context context = QuickCheckinCameraActivity.this;
    /**
     * Shared progress dialog passed between steps: most steps dismiss any shown instance and null
     * it before showing a new one, and onPause clears it, so every use first checks for null.
     */
    private ProgressDialog pdLC = null;
    private String TAG = "QuickCheckinCameraActivity";
    private String parentCategoryName = "None";
    private boolean isFromBanner = false;
    private String imagename, imgPath;
    Uri imgUri;
    private LinearLayout ll_camera_bottom;
    private RecyclerView rv_bill_picsList;
    RelativeLayout rl_multi_pic_bar;
    private EditText et_caption;
    Button btn_proceed;
    private Button btn_delete;
    private SessionManager session;
    private String billPath;
    ProgressDialog pd;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    Dialog alert;
    private Toolbar toolbar;
    private CrownitTextView toolbar_title;
    private RelativeLayout rl_main_camera;


    private CardView cv_picture;

    private CardView cv_screenShot;

    private RecyclerBillListAdapter recyclerBillListAdapter;

    /**
     * Captured file names in capture order, followed by the literal tile "ADD" while fewer than
     * maxImageLimit photos are held. The adapter, createZip and the delete button all read this
     * one list, and it is published as StaticData.picturesNameList. For a video only the .mp4 name
     * is added, with no tile.
     */
    List<String> picturesNameList = new ArrayList<>();

    /**
     * Registers the file with the media store by inserting a row whose DATA column is its absolute
     * path and whose type is JPEG; a failed insert is only logged.
     */
    private void addImageGallery(File file) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * Adding recycler view for showing images.
    * */
    private void addMorePicturesScreen(String imagename) {

        // The "Processing Bill..." dialog from onActivityResult is closed first. A null or empty
        // name means there is nothing to show, so the camera is opened again instead of updating
        // the bar.
        if (pdLC != null) {
            if (pdLC.isShowing()) {
                pdLC.dismiss();
                pdLC = null;
            }
        }
        if (imagename != null && !imagename.isEmpty()) {
            LinearLayoutManager HorizontalLayout = new LinearLayoutManager(
                    context);
            HorizontalLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_bill_picsList.setLayoutManager(HorizontalLayout);
            // The preview is read from app-specific Pictures/Crownit, so the given name must be a
            // file there; if decoding throws, the preview is hidden but the name is still added to
            // the bar.
            File mediaDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Crownit");
            File file = new File(mediaDir, imagename);
            billPath = file.getAbsolutePath();
            try {
                iv_billImage.setVisibility(View.VISIBLE);

                Bitmap myBitmap = decodeFile(billPath);
                iv_billImage.setImageBitmap(myBitmap);

            } catch (Exception E) {
                iv_billImage.setVisibility(View.GONE);
                E.printStackTrace();
            }
            // Guarantees the "ADD" tile exists so the new name can go just before it: with ["01",
            // "ADD"] and name "02" the list becomes ["01", "02", "ADD"].
            boolean isADDExists = false;

            for (int i = 0; i < picturesNameList.size(); i++) {
                if (picturesNameList.get(i).equalsIgnoreCase("ADD")) {
                    isADDExists = true;
                }
            }
            if (!isADDExists) {
                picturesNameList.add("ADD");
            }
            try {
                // After the check above the list holds at least "ADD", so size - 1 is zero or
                // more; the catch only falls back to appending at the end.
                picturesNameList.add(picturesNameList.size() - 1, imagename + "");
            } catch (Exception E) {
                picturesNameList.add(imagename + "");
                E.printStackTrace();
            }

            // A list one longer than the limit means the bar is full, so the last entry, the "ADD"
            // tile, is dropped and no further capture is offered: with maxImageLimit 5,
            // ["01".."05", "ADD"] has size 6 and loses "ADD".
            if (maxImageLimit + 1 == picturesNameList.size()) {
                picturesNameList.remove(picturesNameList.size() - 1);
            }

            // A new adapter is built on each call over the same list object, and the bar scrolls
            // to its end so the newest image or the tile is in view.
            recyclerBillListAdapter = new RecyclerBillListAdapter(context,
                    picturesNameList, iv_billImage,btn_delete);
            rv_bill_picsList.setAdapter(recyclerBillListAdapter);
            rl_multi_pic_bar.setVisibility(View.VISIBLE);
            try {
                rv_bill_picsList.scrollToPosition(picturesNameList.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            btn_delete.setVisibility(View.VISIBLE);
            // StaticData receives this same list instance, so later edits here, including
            // deletions, are seen through it too.
            StaticData.picturesNameList = picturesNameList;
        } else {
            callTheCamera();
        }

    }

    /**
     * Removes the newest capture and decrements counter so the next file name reuses its number:
     * after two shots counter is 2, a delete makes it 1, and the next shot is named "02_...". A
     * list of size one or less is left as it is.
     */
    private void deleteLastImage() {


        try {
            // This assumes the list ends with "ADD" and the newest image sits just before it. For
            // ["01", "02", "ADD"]: "02" is removed, then "01" is taken out and handed back to
            // addMorePicturesScreen, which re-inserts it before "ADD" and shows it as the current
            // preview. A full bar has lost its tile, which comes back first.
            if (picturesNameList != null && !picturesNameList.contains("ADD")) picturesNameList.add("ADD");
            if (picturesNameList != null && picturesNameList.size() > 2) {

                picturesNameList.remove(picturesNameList.size() - 2);
                String picname = picturesNameList.get(picturesNameList.size() - 2);
                picturesNameList.remove(picturesNameList.size() - 2);
                addMorePicturesScreen(picname);
                counter--;
            } else if (picturesNameList != null && picturesNameList.size() > 1) {


                // Only one image and the tile remain: the image is dropped, leaving ["ADD"], and
                // after one second the camera reopens instead of an empty preview being shown.
                picturesNameList.remove(picturesNameList.size() - 2);
                counter--;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        callTheCamera();
                    }
                }, 1000);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private boolean isDeviceSupportCamera() {
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }

    }

    /*
    Send the checkin directly with the captured bill
     */
    private void doCheckin() {

        // Builds the fast check-in request from the outlet id, the last observed location, the
        // device id, and the bill name, hash and caption that processZip and the caption watcher
        // left in StaticData and the session. Latitude and longitude stay "0" when no location has
        // been observed or reading it throws. Without a connection only a toast is shown and
        // nothing is sent.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            //Getting Latitude and Longitude
            String latitude = "0";
            String longitude = "0";

            try {
                if (CrownitApplication.getInstance().getLocationobserved().getlocationupdated() != null) {
                    latitude = CrownitApplication.getInstance().getLocationobserved().getlocationupdated().getLatitude() + "";
                    longitude = CrownitApplication.getInstance().getLocationobserved().getlocationupdated().getLongitude() + "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("outletId", mOutletID);
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            params.put("deviceId", sessionManager.getDeviceID());
            params.put("macAddress", "");
            params.put("billImageName", StaticData.billImageName);
            params.put("billImageHash", sessionManager.getBillImageHashCode());
            params.put("imageCaption", StaticData.imageCaption + "");
            params.put("emojiId", "");
            params.put("checkinFlow", "fast");
            params.put("taggedData", "");
            // Capture types 1 and 2 hide the toolbar, switch to the prime background and send the
            // zip through UploadZipCheckinHelper; every other type goes through CheckinHelper with
            // both bill name and path. Both helpers are started by construction alone, with no
            // further call made on them here.
            if (captureType == 2 || captureType == 1) {
                toolbar.setVisibility(View.GONE);
                rl_main_camera.setBackground(this.getResources().getDrawable(R.drawable.prime_bg));

                new UploadZipCheckinHelper(context, params, StaticData.billImagePath);
            } else {
                new CheckinHelper(context, params, StaticData.billImageName, StaticData.billImagePath, true);
            }


        } else {
            Toast.makeText(context, "Internet connectivity error. Please try again.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a successful camera result moves the flow on; a cancelled capture closes the whole
     * activity, and other result codes are ignored. For capture type 2 the video name is appended
     * and zipped at once, with no thumbnail bar; otherwise the photo is registered with the
     * gallery, the chooser panel is hidden, and the image is rotated in the background before it
     * is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == RESULT_OK) {

            if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
                LocalyticsHelper.postSubmitImage("Camera", context);
                if (pdLC != null) {
                    if (pdLC.isShowing()) {
                        pdLC.dismiss();
                        pdLC = null;
                    }
                }
                // Replaces any earlier dialog with a cancellable "Processing Bill..." one that
                // stays up until the next step, addMorePicturesScreen or proceedToNext, closes it.
                pdLC = ProgressDialog.show(context, "",
                        "Processing Bill...", true);
                pdLC.setCancelable(true);
                if (captureType == 2) {
                    try {
                        picturesNameList.add(imagename + "");
                    } catch (Exception E) {
                        E.printStackTrace();

                    }

                    proceedToNext();

                } else {
                    // imgPath and imagename were chosen by setImageUri just before the camera
                    // launched; onSaveInstanceState keeps them because this activity may be
                    // recreated while the camera app is in front.
                    if (getImagePath() != null) addImageGallery(new File(getImagePath()));
                    setCapturedImage(getImagePath());
                    ll_camera_bottom.setVisibility(View.GONE);

                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }

    }

    /**
     * counter numbers the photo files and is raised by setImageUri. maxImageLimit caps the photos
     * in the bar and is set again at the end of onCreate. captureType comes from the "captureType"
     * extra: 2 records video, and 1 or 2 use the zip upload. videoLength is the recording limit in
     * seconds, where 0 means the default of 10.
     */
    private int counter = 0, maxImageLimit = 5, captureType = 0, videoLength = 0;

    private String screenName = "None";

    public String getImagePath() {

        return imgPath;
    }

    /**
     * Handles request code 1, the one ShowDialogBeforePermission uses. A grant result of 0 is
     * PackageManager.PERMISSION_GRANTED. camerapermission counts granted camera entries, and the
     * camera starts through abortRules only when that count equals the number of results: one
     * requested camera permission, granted, gives 1 == 1. A camera denial shows the rationale
     * dialog when shouldShowRequestPermissionRationale is true, otherwise the settings dialog, and
     * the loop stops there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {

            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] == 0) {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA))
                        camerapermission++;

                    if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        LocalyticsHelper.postPermissionsEvent("Camera", "Yes", context);
                    }

                    if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        if (camerapermission == grantResults.length) {
                            abortRules(null);
                            camerapermission = 0;
                        }
                    }
                } else {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        LocalyticsHelper.postPermissionsEvent("Camera", "No", context);
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            ShowDialogPermissionCamera("We need the camera and storage permissions to enable you to click and upload the picture. Without this critical step, you will not be able to earn rewards", permissions[i]);
                            return;
                        } else {
                            //Device Setting
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            return;
                        }
                    }

                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Explains the permissions before asking. The dialog cannot be cancelled by back or an outside
     * touch, so its two views are the only ways out. Accept requests whatever
     * CheckMultiplePermission reports as missing, with request code 1, and
     * onRequestPermissionsResult handles the answer; Decline only closes the dialog and leaves the
     * screen as it is.
     */
    public void ShowDialogBeforePermission() {
        new LogThis().flow("UserRegistration : Permission Dialog");
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();


        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        CrownitTextView tv_decline = (CrownitTextView) alert.findViewById(R.id.tv_decline);
        tv_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        LinearLayout ll_camera, ll_storage;
        ll_camera = (LinearLayout) alert.findViewById(R.id.ll_camera);
        ll_storage = (LinearLayout) alert.findViewById(R.id.ll_storage);
        ll_camera.setVisibility(View.VISIBLE);

        ll_storage.setVisibility(View.VISIBLE);

        CrownitTextView tv_take_permission = (CrownitTextView) alert.findViewById(R.id.tv_take_permission);
        tv_take_permission.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = 23)
            @Override
            public void onClick(View v) {
                alert.dismiss();
                try {
                    List<Integer> stepsList = new ArrayList<>();
                    stepsList.add(PermissionCheckHelper.CAMERA);

                    String stepArray[] = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(stepsList), QuickCheckinCameraActivity.this);
                    requestPermissions(stepArray, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Returns true when no camera permission is missing, or when
     * PermissionCheckHelper.CheckAndroidVersion() is false. Otherwise it opens the explanation
     * dialog and returns false, so callers start the camera only on true and depend on the
     * permission callback to resume.
     */
    public boolean CheckPermission() {

        if (PermissionCheckHelper.CheckAndroidVersion()) {
            List<Integer> stepsList = new ArrayList<>();
            stepsList.add(PermissionCheckHelper.CAMERA);
            String stepArray[] = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(stepsList), this);
            if (stepArray.length > 0) {
                ShowDialogBeforePermission();
                return false;

            }

        }
        return true;
    }

    /**
     * Uses the same two-button layout as the settings prompt. "Grant Permission" runs
     * CheckPermission again, which either returns quietly or reopens the explanation dialog, while
     * "Cancel" leaves through onBackPressed.
     */
    public void ShowDialogPermission(String text, String steps) {
        alert = new Dialog(QuickCheckinCameraActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        alert.show();
        CrownitTextView title = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        title.setText(text);
        CrownitButton button1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        button2.setVisibility(View.VISIBLE);
        button1.setText("Cancel");
        button2.setText("Grant Permission");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                CheckPermission();

            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                onBackPressed();
            }
        });
    }

    /**
     * Shown after a camera denial that can no longer be asked for. It cannot be cancelled, so a
     * button must be pressed: "Cancel" leaves through onBackPressed, and "Go to Settings" opens
     * this app's details page with the REQUEST_APP_SETTINGS request code.
     */
    public void ShowDialogPermission2(String title) {
        final Dialog alertDialog2 = new Dialog(QuickCheckinCameraActivity.this);
        alertDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog2.setContentView(R.layout.dialog_two_button);
        alertDialog2.setCancelable(false);

        alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog2.show();
        CrownitTextView textView = (CrownitTextView) alertDialog2.findViewById(R.id.db_tv_text);
        textView.setText(title);
        textView.setTextSize(15);
        CrownitButton cancle = (CrownitButton) alertDialog2.findViewById(R.id.db_btn_button1);
        CrownitButton settings = (CrownitButton) alertDialog2.findViewById(R.id.db_btn_button2);
        settings.setVisibility(View.VISIBLE);
        cancle.setVisibility(View.VISIBLE);
        cancle.setText("Cancel");
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog2.dismiss();
                onBackPressed();
            }
        });
        settings.setText("Go to Settings");
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alertDialog2.dismiss();
            }
        });
    }

    /**
     * Rationale dialog after a denial that may still be asked again. "Accept" runs CheckPermission
     * again, while "Decline" calls finish() directly rather than onBackPressed, so no home screen
     * is opened even when this activity is the task root.
     */
    public void ShowDialogPermissionCamera(String text, String steps) {
        alert = new Dialog(QuickCheckinCameraActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button_new);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        alert.show();
        CrownitTextView title = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        title.setText(text);
        CrownitTextView button1 = (CrownitTextView) alert.findViewById(R.id.db_btn_button1);
        CrownitTextView button2 = (CrownitTextView) alert.findViewById(R.id.db_btn_button2);
        button2.setVisibility(View.VISIBLE);
        button1.setText("Decline");
        button2.setText("Accept");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                CheckPermission();
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                finish();
            }
        });
    }

    /**
     * Zips picturesNameList off the main thread. It expects exactly two files, the capture folder
     * first and the zip target second, and hands both back to onPostExecute. A zip missing after
     * the run means createZip failed and deleted it.
     */
    public class CreateZipAsynctask extends AsyncTask<File, Void, File[]> {


        @Override
        public void onPreExecute() {


            // pd is a separate dialog from pdLC, so proceedToNext's "Please wait..." dialog stays
            // up underneath until processZip or the failure branch below closes it.
            pd = new ProgressDialog(context);
            pd.setMessage("Your request is being processed");
            pd.setTitle("Hang on!");
            pd.show();
            super.onPreExecute();
        }

        @Override
        public File[] doInBackground(File... file) {
            createZip(file[0], file[1]);
            return file;
        }


        @Override
        public void onPostExecute(File[] file) {
            if (pd != null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                    pd = null;
                }
            }


            // Success continues in processZip. On failure the pdLC dialog is closed here, because
            // processZip, which would normally close it, is never reached.
            if (file[1].exists()) {
                processZip(file[0], file[1]);
            } else {
                if (pdLC != null && pdLC.isShowing()) {
                    pdLC.dismiss();
                }
                pdLC = null;
                Toast.makeText(context, "Could not prepare the bill. Please try again.",
                        Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(file);
        }
    }

    /**
     * Points billPath at the zip, asks the media scanner to index it, hashes it, and then hands
     * off to the e-flyer or category step. The stored hash is cleared first, so if hashing fails
     * the session holds null rather than the hash of an earlier bill.
     */
    private void processZip(File sourceFile, File zipFile) {
        billPath = null;

        try {
            session.setBillImageHashCode(null);
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            billPath = zipFile.getAbsolutePath();

            long length = zipFile.length(); // Size in bytes
            long sizeInKb = length / 1024;
            String msg = sizeInKb + " Kb";
            refreshGallery(zipFile);

        } catch (Exception e) {

            e.printStackTrace();
        } finally {
        }

        InputStream fis = null;
        try {
            // The zip is read in 1024-byte chunks into a SHA-256 digest, and each of the 32 result
            // bytes is written as two lowercase hex digits, so byte 0x0a becomes "0a" and the full
            // hash is 64 characters.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            fis = new BufferedInputStream(new FileInputStream(billPath));

            byte[] byteArray = new byte[1024];
            int bytesCount = 0;

            while ((bytesCount = fis.read(byteArray)) != -1) {
                digest.update(byteArray, 0, bytesCount);
            }

            fis.close();

            Formatter formatter = new Formatter();

            byte[] bytes = digest.digest();

            for (byte b : bytes) {
                formatter.format("%02x", b);
            }
            String billImageHash = formatter.toString();
            formatter.close();
            session.setBillImageHashCode(billImageHash);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }





        /*
        Dismiss progress dialog
        */
        if (context != null) {
            // The dialog is dismissed only while the activity is not finishing; context is this
            // activity, so the cast always succeeds.
            if (!((Activity) context).isFinishing()) {
                if (pdLC != null) {
                    if (pdLC.isShowing()) {
                        pdLC.dismiss();
                        pdLC = null;
                    }
                }
            }
        }


        /*
        Set bill image and path in static data
        */
        StaticData.billImageName = imagename;
        // imagename here is the zip name set by proceedToNext, so both the name and the path in
        // StaticData refer to the zip, not to a single photo.
        StaticData.billImagePath = billPath;
        try {
            // The interstitial check runs only when the load tips stored in the session have
            // showCheckinInterstitial set to 1. A banner launch, any other flag value or a parse
            // error goes straight to countinueCheckin.
            String strLoadTipsJson = sessionManager.getLoadTips();
            ApiListingModel.GetLoadTips model = new Gson().fromJson(strLoadTipsJson, ApiListingModel.GetLoadTips.class);
            if (model != null && model.getShowCheckinInterstitial() == 1) {
                /*
                Check for the checkin interstitial e-flyer unless coming from a banner
                 */
                if (isFromBanner) {
                    countinueCheckin();
                } else {

                    // Without a banner, the e-flyer lookup is keyed by StaticData.NBAtappedId: the
                    // value -123 sends id "0" with screen "Yellow Button", and any other value
                    // sends that id with screen "NBA". The outlet, name, category and screen
                    // fields set here are the ones eflyerData later passes to the interstitial
                    // fragment.
                    if (StaticData.NBAtappedId == -123) {
                        new CheckinEflyerDataHelper(context).checkDisplayTimeOfEflyer("0", "Yellow Button", true);
                        categoryId = "None";
                        outletName = "None";
                        mOutletID = "None";
                        screenName = "Yellow Button";

                    } else {
                        new CheckinEflyerDataHelper(context).checkDisplayTimeOfEflyer(StaticData.NBAtappedId + "", "NBA", true);
                        categoryId = StaticData.NBAtappedId + "";
                        outletName = "None";
                        mOutletID = "None";
                        screenName = "NBA";

                    }
                }
            } else {
                countinueCheckin();
            }
        } catch (Exception e) {
            countinueCheckin();
            e.printStackTrace();
        }


    }

    /**
     * Banner launches already carry an outlet, so they check in directly. Every other launch opens
     * the category dialog, and the null test on qccdf keeps one activity instance from showing it
     * twice.
     */
    public void countinueCheckin() {
        if (isFromBanner) {
            doCheckin();
        } else {
            try {
                if (qccdf == null) {
                    qccdf = new QuickCheckinCategoryDialogFragment();
                    qccdf.show(getSupportFragmentManager(), "QuickCheckinCategoryDialogFragment");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private QuickCheckinCategoryDialogFragment qccdf = null;

    /**
     * Broadcasts a media-scanner request with a file URI for the given file or folder; a failure
     * is only logged.
     */
    private void refreshGallery(File file) {
        try {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes with
     * inSampleSize set to the largest power of two that keeps both sides at least
     * PICTURE_SIZE_MAX_WIDTH. For 3000 x 4000, scale 4 gives 750 x 1000 and scale 8 would drop
     * below 640, so 4 is used. Any Throwable, out-of-memory errors included, yields null.
     */
    public Bitmap decodeFile(String filePath) {
        Bitmap bitmap = null;
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, o);

            // The new size we want to scale to
            final int REQUIRED_SIZE = PICTURE_SIZE_MAX_WIDTH;

            // Find the correct scale value. It should be the power of 2.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / scale / 2 < REQUIRED_SIZE
                        || height_tmp / scale / 2 < REQUIRED_SIZE) {
                    break;
                }
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            bitmap = BitmapFactory.decodeFile(filePath, o2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Rotation and recompression run on a background thread because they decode and rewrite the
     * whole image. Back on the main thread the storage folder is rescanned and the file named by
     * imagename is shown, unless the activity is finishing.
     */
    private void setCapturedImage(final String path) {

        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {

                try {
                    return getRightAngleImage(path);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return path;
                }

            }

            @Override
            public void onPostExecute(String p) {
                super.onPostExecute(p);
                refreshGallery(StaticData.mediaStorageDir(context));
                if (context != null && !((Activity) context).isFinishing())
                    addMorePicturesScreen(imagename);

            }
        }.execute();

    }

    /**
     * Maps the EXIF orientation to degrees: normal and undefined give 0; the three rotate tags
     * give 90, 180 and 270; every other tag, such as the flip or transpose ones, is treated as 90.
     * An unreadable EXIF block returns the path without rewriting the file.
     */
    private String getRightAngleImage(String photoPath) {

        try {
            ExifInterface ei = new ExifInterface(photoPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int degree = 0;

            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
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
                    degree = 0;
                    break;
                default:
                    degree = 90;
            }

            return rotateImage(degree, photoPath);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoPath;
    }

    /**
     * Overwrites the image in place. It is decoded downsampled by decodeFile, rotated only when
     * wider than tall, and written back at quality 50 as PNG or JPEG according to the file
     * extension. A 4000 x 3000 photo tagged 90 decodes at 1000 x 750 and is saved as 750 x 1000,
     * while a portrait photo is only resized and recompressed. The same path is always returned.
     */
    private String rotateImage(int degree, String imagePath) {

        if (degree < 0) {
            return imagePath;
        }
        FileOutputStream fOut = null;
        try {
            Bitmap b = decodeFile(imagePath);

            Matrix matrix = new Matrix();
            if (b.getWidth() > b.getHeight()) {
                matrix.setRotate(degree);
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
                        matrix, true);
            }

            fOut = new FileOutputStream(imagePath);
            // The format is the text after the last dot of the file name, so "01_x.jpg" gives
            // "jpg"; the comparison ignores case.
            String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
            String imageType = imageName.substring(imageName.lastIndexOf(".") + 1);

            FileOutputStream out = fOut;
            if (imageType.equalsIgnoreCase("png")) {
                b.compress(Bitmap.CompressFormat.PNG, 50, out);
            } else if (imageType.equalsIgnoreCase("jpeg") || imageType.equalsIgnoreCase("jpg")) {
                b.compress(Bitmap.CompressFormat.JPEG, 50, out);
            }
            fOut.flush();
            fOut.close();

            b.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fOut);
        }

        return imagePath;
    }

    // category-list
    private String mOutletID = "0";
    /**
     * Outlet id, outlet name, category and screen name are handed to the interstitial fragment.
     * mOutletID also goes into the check-in request, and it stays "0" unless a deep link or the
     * "outletID" extra sets it.
     */
    private String outletName = "None";
    private String categoryId = "None";

    /**
     * When this activity is the only one in its task, the home screen is opened first with a home
     * refresh flag, so the user lands there. finish() and super.onBackPressed() both run, and if
     * anything throws, only the superclass call is retried.
     */
    @Override
    public void onBackPressed() {

        try {
            if (isTaskRoot()) {
                StaticData.isHomeRefresh = true;
                new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
                finish();

            } else {
                finish();
            }
            super.onBackPressed();


        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }


    }

    /**
     * Picks the file the camera will write, stores its path in imgPath and its name in imagename,
     * and returns a FileProvider URI under the authority of the package name plus ".provider".
     * Photos raise counter and zero-pad it below 10: counter 0 gives "01_" followed by the day,
     * month, hour, minute, second and millisecond stamp, keyUserId and ".jpg", and counter 11
     * gives "12_...". Videos use the current counter unpadded and end in ".mp4". With storage not
     * mounted it returns null and imgPath keeps its old value.
     */
    public Uri setImageUri() {
        imgUri = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            // Check that the SDCard is mounted
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMHHmmssSS");
            String date = sdf.format(cal.getTime());



            File file;
            if (captureType == 2) {
                File mediaStorageDir = StaticData.mediaStorageDir_video(context);
                if (!mediaStorageDir.exists())
                // Create the storage directory if it does not exist
                {
                    StaticData.mediaStorageDir_video(context).mkdirs();
                }

                imagename = counter + "_" + date + keyUserId + ".mp4";

                file = new File(StaticData.mediaStorageDir_video(context), imagename);
            } else {
                File mediaStorageDir = StaticData.mediaStorageDir(context);
                if (!mediaStorageDir.exists())
                // Create the storage directory if it does not exist
                {
                    StaticData.mediaStorageDir(context).mkdirs();
                }

                if (++counter < 10) {
                    imagename = "0" + counter + "_" + date + keyUserId + ".jpg";

                } else {
                    imagename = counter + "_" + date + keyUserId + ".jpg";

                }
                file = new File(StaticData.mediaStorageDir(context), imagename);

                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, imagename);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                // The media store has this column from Android 10 on; an older one rejects the insert.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                }

                imgUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }

            imgUri = FileProvider.getUriForFile(
                    context,
                    context.getApplicationContext()
                            .getPackageName() + ".provider",
                    file);
            imgPath = file.getAbsolutePath();
        }

        return imgUri;
    }

    /**
     * Starts packaging. The zip is named from the same timestamp pattern plus keyUserId and
     * ".zip", and placed in app-specific Movies/Crownit for video or Pictures/Crownit otherwise.
     * The folder and zip path are passed to CreateZipAsynctask in that order. From here on
     * imagename holds the zip name, which processZip stores as the bill name.
     */
    public void proceedToNext() {
        LocalyticsHelper.postExpressCheckInPhotoUpload(context);
        /*EXPRESS CHECKIN PHOTO UPLOAD*/
        if (context != null && !((Activity) context).isFinishing()) {
            if (pdLC != null) {
                if (pdLC.isShowing()) {
                    pdLC.dismiss();
                    pdLC = null;


                }
            }
        }
        if (context != null && !((Activity) context).isFinishing())
            pdLC = ProgressDialog.show(context, "",
                    "Please wait...", true);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMHHmmssSS");
        String date = sdf.format(cal.getTime());
        imagename = date + keyUserId + ".zip";
        File mediaDir;
        if (captureType == 2) {
            mediaDir = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Crownit");
        } else {
            mediaDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Crownit");
        }


        File zipFile = new File(mediaDir, imagename);


        File[] files = {mediaDir, zipFile};

        new QuickCheckinCameraActivity.CreateZipAsynctask().execute(files);

    }

    /**
     * Chunk size in bytes for reading source files and for the buffered input stream in createZip.
     */
    private int BUFFER = 2048;

    /**
     * Writes one zip entry per name in picturesNameList, skipping the "ADD" tile; each entry is
     * read from sourceFile and named by its bare file name. Any failure closes whatever is open
     * and deletes the partial zip, which is how onPostExecute tells success from failure.
     */
    public void createZip(File sourceFile, File zipFile) {
        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        try {
            FileOutputStream dest = new FileOutputStream(zipFile.getAbsolutePath());
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            byte data[] = new byte[BUFFER];


            for (int i = 0; i < picturesNameList.size(); i++) {
                if (!picturesNameList.get(i).equalsIgnoreCase("ADD")) {
                    String unmodifiedFilePath = new File(sourceFile, picturesNameList.get(i)).getAbsolutePath();
                    FileInputStream fi = new FileInputStream(unmodifiedFilePath);

                    origin = new BufferedInputStream(fi, BUFFER);

                    String filename = unmodifiedFilePath.substring(unmodifiedFilePath.lastIndexOf("/") + 1);
                    ZipEntry entry = new ZipEntry(filename);
                    out.putNextEntry(entry);
                    int count;

                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                    origin.close();
                    origin = null;

                }
            }


            out.close();
            out = null;


        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(origin);
            closeQuietly(out);
            zipFile.delete();
        }
    }

    /**
     * Closes a stream when it is not null and only logs a close error, so it can run in catch and
     * finally blocks even after a normal close has already happened.
     */
    private void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Number of granted camera entries in one permission result; it is reset to 0 only after the
     * camera has been started from that result.
     */
    int camerapermission = 0;

    /**
     * Sets up the views and chooses where the flow starts. On a rooted device a blocking alert is
     * shown that sends the user to the home screen, while setup continues behind it.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_checkin_camera);
        DeviceUtils deviceUtils = new DeviceUtils();
        if (deviceUtils.isDeviceRooted()) {
            showAlertDialogAndExitApp("This device is not supported.");
        }

        // Marks the bill source as a camera capture for the steps that read StaticData later.
        StaticData.billImageType = "Camera";

        rl_main_camera = (RelativeLayout) findViewById(R.id.rl_main_camera);

        CrashlyticsHelper.afterRegister();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Replaces the VM policy with one built with no checks, which turns off VM-level
        // StrictMode detection, such as file URI exposure, for the whole process.
        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }


        ll_checkbox = (LinearLayout) findViewById(R.id.ll_checkbox);
        ll_gameRules = (LinearLayout) findViewById(R.id.ll_gameRules);
        ll_ruleBtn = (LinearLayout) findViewById(R.id.ll_ruleBtn);

        iv_billImage = (TouchImageView) findViewById(R.id.iv_billImage);
        iv_billImage.setVisibility(View.GONE);

        chk_box_info_graphics = (CrownitCheckbox) findViewById(R.id.chk_box_info_graphics);
        session = SessionManager.getInstance(getApplicationContext());
        ll_camera_bottom =(LinearLayout)findViewById(R.id.ll_camera_bottom) ;
        rv_bill_picsList = (RecyclerView) findViewById(R.id.rv_bill_picsList);
        rl_multi_pic_bar = (RelativeLayout) findViewById(R.id.rl_multi_pic_bar);
        et_caption = (EditText) findViewById(R.id.et_caption);
        rl_multi_pic_bar.setVisibility(View.GONE);
        btn_proceed = (Button) findViewById(R.id.btn_proceed);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        // The caption box is shown only when StaticData.captionDetails asks for it, with its help
        // text as the hint; any error hides the box.
        try {
            if (StaticData.captionDetails != null && StaticData.captionDetails.getShow() == 1) {
                et_caption.setVisibility(View.VISIBLE);
                et_caption.setHint(StaticData.captionDetails.getHelpText());
            } else {
                et_caption.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            et_caption.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // picturesNameList is still empty here, since saved state is applied only after onCreate,
        // so a caption left from an earlier bill is cleared on each creation.
        if (picturesNameList.size() == 0) {
            StaticData.imageCaption = "";
        }

        // Each edit stores the caption Java-escaped in StaticData.imageCaption, so a typed line
        // break becomes a backslash followed by n. If escaping throws, the raw text is stored
        // instead.
        et_caption.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {
                    StaticData.imageCaption = StringEscapeUtils.escapeJava(s.toString());
                } catch (Exception e1) {
                    try {
                        StaticData.imageCaption = s.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    e1.printStackTrace();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                proceedToNext();

            }
        });

        StaticData.billPicturesNameList = null;

        if (StaticData.parentCategoryName != null && !StaticData.parentCategoryName.equalsIgnoreCase("")) {
            parentCategoryName = StaticData.parentCategoryName;
        } else {
            parentCategoryName = "None";
        }
        Intent intent = null;
        String action = "";

        try {

            // A caller from another package that started this activity for a result makes it
            // finish. finish() does not return early, so the rest of onCreate still runs.
            if (this.getCallingActivity() != null && !this.getCallingActivity().getPackageName().equals("com.syberia.crownit")) {
                finish();
            }


            intent = getIntent();

            action = intent.getAction();
        } catch (Exception e) {
            e.printStackTrace();

        }

        // A deep link whose data contains "direct-checkin" and whose scheme is http, https or the
        // app's own scheme takes its second path segment as the outlet and counts as a banner
        // launch. processZip then skips the interstitial, and countinueCheckin checks in directly.
        // For a path /direct-checkin/42 the segments are [direct-checkin, 42], so mOutletID
        // becomes "42"; a shorter path throws and is only logged.
        if (Intent.ACTION_VIEW.equals(action)) {

            if (intent.getData() != null) {
                try {
                    Uri data = intent.getData();
                    String dataStr = data.toString();
                    if (dataStr != null && dataStr.contains("direct-checkin")) {

                        List<String> outletIDList = intent.getData().getPathSegments();
                        String scheme = intent.getScheme();
                        if ((scheme.equals("http") || scheme.equals("crownit")
                                || scheme.equals("https"))
                                && outletIDList.get(1) != null) {
                            mOutletID = outletIDList.get(1);
                            isFromBanner = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Other launches read the banner flag together with the outlet, and only when
            // "outletID" is present; captureType and videoLength are read on their own. A missing
            // extra leaves its field at the default.
            try {
                if (getIntent().hasExtra("outletID")) {
                    isFromBanner = getIntent().getBooleanExtra("isFromBanner", false);
                    mOutletID = getIntent().getStringExtra("outletID");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (getIntent().hasExtra("captureType")) {
                    captureType = getIntent().getIntExtra("captureType", 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (getIntent().hasExtra("videoLength")) {
                    videoLength = getIntent().getIntExtra("videoLength", 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }



        toolbar_title.setText("Take Bill Picture");


        if (!isDeviceSupportCamera()) {
            Toast.makeText(getApplicationContext(),
                    "Sorry! Your device doesn't support camera",
                    Toast.LENGTH_LONG).show();
            finish();
        } else {
            // Rules already accepted and screenshot option off: the rules panel is hidden and,
            // once permission is confirmed, the camera opens after one second, with permission
            // checked again when the delay ends. Without permission nothing more happens here, and
            // the permission callback starts the camera later.
            if (session.getIsRulesQuickCheckinShown() && !sessionManager.getIsScreenShotFeature()) {

                if (CheckPermission()) {
                    ll_gameRules.setVisibility(View.GONE);
                    ll_checkbox.setVisibility(View.GONE);
                    ll_ruleBtn.setVisibility(View.GONE);
                    chk_box_info_graphics.setVisibility(View.GONE);
                    pdLC = ProgressDialog.show(context, "",
                            "Loading Camera...", true);
                    pdLC.setCancelable(true);
                    isCameraLoading = true;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (CheckPermission()) {
                               callTheCamera();
                            }
                            if (pdLC != null) {
                                if (pdLC.isShowing()) {
                                    pdLC.dismiss();
                                    pdLC = null;
                                }
                            }
                        }
                    }, 1000);
                }




            } else {
                // With the screenshot option on for ordinary captures, the bottom panel offers two
                // cards. The screenshot card records source 1 and opens ScreenShotActivity; the
                // picture card checks permission and opens the camera after half a second.
                if (sessionManager.getIsScreenShotFeature() && captureType != 2 && captureType != 1) {
                    ll_camera_bottom.setOnClickListener(null);
                    cv_picture = (CardView) findViewById(R.id.card_view_picture);
                    cv_screenShot = (CardView) findViewById(R.id.card_view_screenshot);
                    ll_camera_bottom.setVisibility(View.VISIBLE);
                    cv_screenShot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LocalyticsHelper.postBillPicOptionSelected("Screenshot", context);
                            sessionManager.setScreenshotFrom(1);
                            startActivity(
                                    new Intent(QuickCheckinCameraActivity.this, ScreenShotActivity.class)
                            );
                        }
                    });
                    cv_picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (CheckPermission()) {
                                isCameraLoading = true;

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocalyticsHelper.postBillPicOptionSelected("Camera", context);

                                        callTheCamera();
                                        if (pdLC != null) {
                                            if (pdLC.isShowing()) {
                                                pdLC.dismiss();
                                                pdLC = null;
                                            }
                                        }

                                    }
                                }, 500);

                            }


                        }
                    });
                }
                // Capture types 1 and 2 skip the rules panel and toolbar, switch to the prime
                // background and open the camera after one second. Every other case, including the
                // screenshot chooser above, shows the rules panel views and closes any progress
                // dialog.
                if (captureType > 0 && captureType < 3 && !isCameraLoading) {
                    if (CheckPermission()) {

                        ll_gameRules.setVisibility(View.GONE);
                        ll_checkbox.setVisibility(View.GONE);
                        ll_ruleBtn.setVisibility(View.GONE);
                        chk_box_info_graphics.setVisibility(View.GONE);
                        toolbar.setVisibility(View.GONE);
                        rl_main_camera.setBackground(this.getResources().getDrawable(R.drawable.prime_bg));
                        pdLC = ProgressDialog.show(context, "", "Loading Camera...", true);
                        pdLC.setCancelable(true);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (CheckPermission()) {
                                    callTheCamera();
                                }
                                if (pdLC != null) {
                                    if (pdLC.isShowing()) {
                                        pdLC.dismiss();
                                        pdLC = null;
                                    }
                                }
                            }
                        }, 1000);

                    }
                } else {
                    ll_gameRules.setVisibility(View.VISIBLE);
                    ll_checkbox.setVisibility(View.VISIBLE);
                    ll_ruleBtn.setVisibility(View.VISIBLE);
                    chk_box_info_graphics.setVisibility(View.VISIBLE);

                    if (pdLC != null) {
                        if (pdLC.isShowing()) {
                            pdLC.dismiss();
                            pdLC = null;
                        }
                    }

                }

            }
        }

        // Ticking the checkbox records that the rules were seen, so later launches go straight to
        // the camera while the screenshot option is off; unticking clears the flag.
        chk_box_info_graphics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                session.setIsRulesQuickCheckinShown(isChecked);
            }
        });
        // The delete event reports how many images the bar holds before the delete, not counting
        // the "ADD" tile: ["01", "02", "ADD"] reports "2", and a full ["01".."05"] reports "5".
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    //Localytics Code Start
                    boolean isADDExists = false;
                    for (int i = 0; i < picturesNameList.size(); i++) {
                        if (picturesNameList.get(i).equalsIgnoreCase("ADD")) {
                            isADDExists = true;
                        }
                    }
                    if (isADDExists) {
                        LocalyticsHelper.postDeletePhoto(context, (picturesNameList.size() - 1) + "");
                    } else {
                        LocalyticsHelper.postDeletePhoto(context, (picturesNameList.size()) + "");

                    }
                    //Localytics Code End
                } catch (Exception e) {
                    e.printStackTrace();
                }

                deleteLastImage();
            }
        });

        // The image cap is fixed at 5 for capture type 1. Otherwise it comes from the
        // multiBillImage part of the stored load tips, and stays 5 when they are missing or
        // unreadable. This runs at the end of onCreate, before any delayed camera launch can
        // return a result.
        MultiBillImage multiBillImage = null;
        if (captureType == 1) {
            maxImageLimit = 5;
        } else {
            try {
                multiBillImage = new Gson().fromJson(sessionManager.getLoadTips(), ApiListingModel.GetLoadTips.class).getMultiBillImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (multiBillImage != null) {
                try {
                    maxImageLimit = multiBillImage.getMaxLimit();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }


    }

    /**
     * Set when a camera launch is scheduled from the first onCreate branch or from the picture
     * card; the capture-type launch in onCreate runs only while it is false.
     */
    boolean isCameraLoading = false;

    /**
     * Hides the bar and preview and builds a capture intent. Capture type 2 records video, limited
     * to videoLength seconds or to 10 when it is 0, with EXTRA_VIDEO_QUALITY 0 for low quality;
     * any other type takes a still photo.
     */
    public void callTheCamera() {

        PackageManager pm = this.getPackageManager();

        rl_multi_pic_bar.setVisibility(View.GONE);
        iv_billImage.setVisibility(View.GONE);
        Intent intent ;
        if(captureType==2){

            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            if(videoLength!=0){
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,videoLength);
            }else {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,10);

            }
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

        }else {
            intent = new Intent("android.media.action.IMAGE_CAPTURE");

        }
        try {
            // Only handlers belonging to system apps are kept. A single one is launched directly,
            // and several are offered in a grid dialog; setImageUri runs only once one is chosen,
            // so counter advances only for a real launch. No system handler, or any exception,
            // shows the camera error dialog. The output URI, imgPath and imagename all name the
            // file that onActivityResult later reads.
            List<ResolveInfo> check_final = pm.queryIntentActivities(intent, 0);
            final List<ApplicationInfo> selected_camera = new ArrayList<ApplicationInfo>();
            if (check_final.size() > 0) {
                for (int i = 0; i < check_final.size(); i++) {
                    ApplicationInfo applicationInfo = check_final.get(i).activityInfo.applicationInfo;
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)
                            != 0) {
                        selected_camera.add(applicationInfo);
                    }
                }
            }

            if (selected_camera.size() == 1) {
                final Intent LaunchIntent = intent;
                LaunchIntent.setPackage(selected_camera.get(0).packageName);//passing the package name in intent

                LaunchIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                LaunchIntent.putExtra("android.intent.extras.FLASH_MODE_ON", 1);
                startActivityForResult(LaunchIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else if (selected_camera.size() > 1) {
                final Intent LaunchIntent = intent;

                final Dialog alertadd = new Dialog(context);
                alertadd.setContentView(R.layout.dialog_camera_chooser);
                alertadd.setTitle("Camera");
                GridView gridview = (GridView) alertadd.findViewById(R.id.camera_chooser_gridview);
                gridview.setAdapter(new CameraChooserDialogAdapter(context, selected_camera));
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        String packageInfo = selected_camera.get(position).packageName;

                        LaunchIntent.setPackage(packageInfo);//passing the package name in intent
                        LaunchIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                        LaunchIntent.putExtra("android.intent.extras.FLASH_MODE_ON", 1);
                        startActivityForResult(LaunchIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                        alertadd.dismiss();
                    }
                });
                alertadd.show();
            } else {
                showCameraErrorDialog();
            }
        } catch (Exception e) {
            showCameraErrorDialog();
        }

    }

    /**
     * A non-cancellable message whose only button leaves through onBackPressed; it is shown only
     * while the activity is not finishing, but its views are wired either way.
     */
    private void showCameraErrorDialog() {
        final Dialog showCameraErrorDialog = new Dialog(QuickCheckinCameraActivity.this);
        showCameraErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showCameraErrorDialog.setContentView(R.layout.dialog_message);
        showCameraErrorDialog.setCancelable(false);
        showCameraErrorDialog
                .getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!this.isFinishing())
            showCameraErrorDialog.show();

        CrownitTextView tv_msg = (CrownitTextView) showCameraErrorDialog.findViewById(R.id.tv_msg);
        tv_msg.setText("It seems like your camera is disable from settings, please enable the camera to continue.");
        CrownitButton btn_submit = (CrownitButton) showCameraErrorDialog.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraErrorDialog.dismiss();
                onBackPressed();
            }
        });
        return;
    }

    /**
     * Hides the rules panel and starts the camera behind a "Loading Camera..." dialog, which
     * onActivityResult later replaces. Without permission, CheckPermission shows its dialog and
     * nothing else happens; an exception shows a short toast.
     */
    public void abortRules(View view) {

        try {
            if (CheckPermission()) {
                ll_gameRules.setVisibility(View.GONE);
                ll_checkbox.setVisibility(View.GONE);
                ll_ruleBtn.setVisibility(View.GONE);
                chk_box_info_graphics.setVisibility(View.GONE);
                if (pdLC != null) {
                    if (pdLC.isShowing()) {
                        pdLC.dismiss();
                        pdLC = null;
                    }
                }
                pdLC = ProgressDialog.show(context, "",
                        "Loading Camera...", true);
                pdLC.setCancelable(true);
                callTheCamera();
            }
        } catch (Exception E) {
            Toast.makeText(QuickCheckinCameraActivity.this, "Camera Not Responding", Toast.LENGTH_SHORT).show();
            E.printStackTrace();

        }


    }

    /**
     * Marks the rules as seen before starting the camera, so later launches skip the panel while
     * the screenshot option is off.
     */
    public void gotItRules(View view) {
        session.setIsRulesQuickCheckinShown(true);

        abortRules(view);
    }

    /**
     * Any shown progress dialog is closed when the activity pauses, as it does while the camera
     * app is in front, and pdLC is cleared whether or not it was showing.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (pdLC != null) {
            if (pdLC.isShowing()) {
                pdLC.dismiss();

            }
        }
        pdLC = null;
    }

    /**
     * Restores the state saved below. counter keeps its current value when the key is absent, and
     * picturesNameList is replaced only when a saved list exists.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        imgUri = (Uri) savedInstanceState.getParcelable("file_uri");
        imagename = savedInstanceState.getString("image_name");
        imgPath = savedInstanceState.getString("image_path");
        counter = savedInstanceState.getInt("image_counter", counter);
        ArrayList<String> savedNames = savedInstanceState.getStringArrayList("pictures_names");
        if (savedNames != null) {
            picturesNameList = savedNames;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera URI, file name, path, counter and picture list survive recreation.
        outState.putParcelable("file_uri", imgUri);
        outState.putString("image_name", imagename);
        outState.putString("image_path", imgPath);
        outState.putInt("image_counter", counter);
        outState.putStringArrayList("pictures_names", new ArrayList<>(picturesNameList));
    }

    /**
     * Shows a non-cancellable alert whose OK button opens the launcher's home screen and finishes
     * this activity.
     */
    public void showAlertDialogAndExitApp(String message) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle("Alert");

        alertDialog.setMessage(message);

        alertDialog.setCancelable(false);

        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();


                Intent intent = new Intent(Intent.ACTION_MAIN);

                intent.addCategory(Intent.CATEGORY_HOME);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);

                finish();
            }
        });

        alertDialog.show();
    }

    /**
     * Receives the e-flyer response as JSON. A response code other than 1, an empty promotion
     * list, null data or a parse error all fall through to countinueCheckin. Otherwise the
     * interstitial fragment gets the outlet id, outlet name, category, screen name and the raw
     * JSON.
     */
    @Override
    public void eflyerData(String data) {
        try {

            if (data != null) {
                Gson gson = new Gson();
                ApiPromotionModel.HomePromotions bm = gson.fromJson(data, ApiPromotionModel.HomePromotions.class);
                if (bm.getResponseCode() != 1) {
                    countinueCheckin();
                } else if (bm.getPromotions().size() > 0) {
                    CheckinInterstitialEFlyerDialogFragment fragment = new CheckinInterstitialEFlyerDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("OutletID", mOutletID);
                    bundle.putString("outletName", outletName);
                    bundle.putString("categoryId", categoryId);
                    bundle.putString("screen", screenName);
                    bundle.putString("result", data);
                    fragment.setArguments(bundle);
                    fragment.show(getSupportFragmentManager(), "CheckinInterstitialEFlyerDialogFragment");
                } else {
                    countinueCheckin();
                }
            } else {
                countinueCheckin();
            }
        } catch (Exception e) {
            countinueCheckin();

            e.printStackTrace();
        }
    }
}
