/*
 * Lets the user photograph a bill for an outlet, keeps the captured file names in
 * picturesNameList, then zips the pictures, stores the zip's SHA-256 hash and routes on to the
 * next check-in step. onCreate reads the outlet and the coordinates from the intent. It then
 * either shows the rules panel with picture and screenshot choices, or opens a camera app after a
 * short delay. callTheCamera picks a system camera app and sets a fresh output file through
 * setImageUri; onActivityResult re-orients that file in a background task and adds it to a
 * horizontal thumbnail bar. The proceed button builds the zip and its hash and passes the zip's
 * path and name to nextScreenRedirection, which opens another activity or calls doCheckin. A
 * single progress dialog field, pdLC, is shared across these steps; each show replaces the
 * previous dialog, and onPause clears it.
 */
package com.syberia.crownit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.graphics.Matrix;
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
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitCheckbox;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.OutletDetailFlowHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.models.TableOutlets;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.LogThis;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.TouchImageView;
import com.google.android.material.snackbar.Snackbar;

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

/**
 * State lives in instance fields shared by the UI callbacks, the camera result path and the
 * background rotation task; only imgUri, imgPath and imagename are saved and restored across
 * recreation.
 */
@SuppressWarnings("ALL")
public class BasicCameraActivity extends BaseActivity {
    /**
     * Request code for the camera intent; onActivityResult acts on RESULT_OK only with this code,
     * while RESULT_CANCELED finishes the screen for any code.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Lower bound used by decodeFile on both sides: the sample size keeps doubling while both
     * halved dimensions would stay at or above 640 pixels.
     */
    private static final int PICTURE_SIZE_MAX_WIDTH = 640;
    RelativeLayout rl_multi_pic_bar;
    /**
     * Set to this activity when the object is built; callbacks cast it back to Activity to test
     * isFinishing before touching dialogs.
     */
    private Context context = this;
    private TouchImageView iv_billImage;
    private RecyclerView rv_bill_picsList;
    private RecyclerBillListAdapter recyclerBillListAdapter;
    private Button btn_delete;
    /**
     * The one progress dialog in use; every path that shows one first dismisses and nulls any
     * earlier dialog, and onPause always clears it.
     */
    private ProgressDialog pdLC = null;
    private String TAG = "BasicCameraActivity";
    private SessionManager session;
    private Integer emojiId;
    String mOutletData;
    private String parentCategoryName = "None";
    private boolean isScreenShot = false;
    /**
     * Number of captures named and not deleted; setImageUri increments it before building a file
     * name, and deleteLastImage decrements it.
     */
    private int counter = 0;
    /**
     * Default picture cap, replaced in onCreate by the outlet's multi-image limit when that lookup
     * succeeds; once the list holds this many names, the ADD tile is dropped.
     */
    private int maxImageLimit = 3;
    Dialog alert;
    private Toolbar toolbar;
    private CrownitTextView toolbar_title;
    private CardView cv_screenShot, cv_picture;
    private LinearLayout ll_camera_bottom;
    private RelativeLayout rl_main_camera;
    private LinearLayout ll1, ll2, ll3, ll4;

    private LinearLayout ll_checkbox;
    private LinearLayout ll_gameRules;
    private LinearLayout ll_ruleBtn;

    private CrownitCheckbox chk_box_info_graphics;

    /**
     * Absolute path of the picture last shown in the preview; proceedToNext replaces it with the
     * zip's path.
     */
    private String billPath;
    /**
     * File name of the current capture, set by setImageUri; proceedToNext overwrites it with the
     * zip name, so after that it names the zip.
     */
    private String imagename;
    private String categoryName;
    private int outletId;
    private String outletName;
    private TableOutlets outletData;
    private String longitude;
    private String latitude;
    private String macAddress;
    Button btn_proceed;
    private EditText et_caption;


    /**
     * These static accessors let the anonymous callbacks and the background task below read and
     * change private state through an explicit activity reference.
     */
    public static Context accessContext(BasicCameraActivity activity) {
        return activity.context;
    }


    /**
     * Bare file names under StaticData.mediaStorageDir in capture order, plus at most one "ADD"
     * tile kept last while there is still room for another picture.
     */
    List<String> picturesNameList = new ArrayList<>();

    public static String accessImageName(BasicCameraActivity activity) {
        return activity.imagename;
    }


    public static ProgressDialog accessProgressDialog(BasicCameraActivity activity) {
        return activity.pdLC;
    }

    public static void accessSetProgressDialog(BasicCameraActivity activity, ProgressDialog progressDialog) {
        activity.pdLC = progressDialog;


    }

    public static void accessRefreshGallery(BasicCameraActivity activity, File file) {
        activity.refreshGallery(file);


    }

    public static void accessDeleteLastImage(BasicCameraActivity activity) {
        activity.deleteLastImage();
    }

    public static SessionManager accessSession(BasicCameraActivity activity) {
        return activity.session;
    }

    public static String accessGetRightAngleImage(BasicCameraActivity activity, String path) {
        return activity.getRightAngleImage(path);

    }

    /**
     * Removes the newest picture from the bar; called by the delete button after it logs the
     * picture count.
     */
    private void deleteLastImage() {
        try {
            // Positions are counted from the end, treating the last entry as the "ADD" tile. With
            // three or more entries, the last picture is removed. The one before it is then taken
            // out and re-added through addMorePicturesScreen, which puts it back before the tile
            // and shows it. So [a, b, ADD] becomes [a, ADD] with a on screen. A full bar has lost
            // its tile, which comes back first.
            if (picturesNameList != null && !picturesNameList.contains("ADD")) picturesNameList.add("ADD");
            if (picturesNameList != null && picturesNameList.size() > 2) {
                picturesNameList.remove(picturesNameList.size() - 2);
                String lastImage = picturesNameList.get(picturesNameList.size() - 2);
                picturesNameList.remove(picturesNameList.size() - 2);
                addMorePicturesScreen(lastImage);
                counter--;
            } else if (picturesNameList != null && picturesNameList.size() > 1) {
                // Two entries after the tile check means one picture plus the tile: [a, ADD]
                // becomes [ADD], and with nothing left to show, the camera reopens after one
                // second. With a single entry, nothing is removed.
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

    public static void accessAddMorePicturesScreen(BasicCameraActivity activity, String imageName) {
        activity.addMorePicturesScreen(imageName);

    }

    /**
     * Shows the named picture full size and rebuilds the thumbnail bar around it; a null or empty
     * name reopens the camera instead.
     */
    private void addMorePicturesScreen(String imagename) {
        // Dismisses the processing dialog shown in onActivityResult, now that the re-oriented
        // image is ready.
        if (pdLC != null && pdLC.isShowing()) {
            pdLC.dismiss();
            pdLC = null;
        }
        if (imagename != null && !imagename.isEmpty()) {
            // A new horizontal layout manager is attached on every call.
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context);
            horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_bill_picsList.setLayoutManager(horizontalLayoutManager);
            // The name is resolved against the same media directory that setImageUri writes
            // captures into.
            File mediaFile = StaticData.mediaStorageDir(context);
            File file = new File(mediaFile, imagename);
            billPath = file.getAbsolutePath();

            try {
                iv_billImage.setVisibility(View.VISIBLE);
                // decodeFile returns a downsampled bitmap; an exception here hides the large
                // image, but the bar is still rebuilt below.
                Bitmap bitmap = decodeFile(billPath);
                iv_billImage.setImageBitmap(bitmap);

            } catch (Exception e) {
                iv_billImage.setVisibility(View.GONE);
                e.printStackTrace();
            }

            //create bar of recyclerview and display all
            boolean fl = false;
            // Makes sure the ADD tile is present, so the new name can be inserted just before it.
            for (int i = 0; i < picturesNameList.size(); i++) {
                if (picturesNameList.get(i).equalsIgnoreCase("ADD")) {
                    fl = true;
                }
            }
            if (fl == false) {
                picturesNameList.add("ADD");
            }
            try {
                // Inserting at size-1 keeps the tile last: adding b to [a, ADD] gives [a, b, ADD].
                picturesNameList.add(picturesNameList.size() - 1, "" + imagename);
            } catch (Exception e) {
                picturesNameList.add("" + imagename);
                e.printStackTrace();
            }
            // With the default limit 3, adding c to [a, b, ADD] gives four entries, equal to
            // limit+1, so the tile is dropped and [a, b, c] leaves no slot for more.
            if (maxImageLimit + 1 == picturesNameList.size()) {
                picturesNameList.remove(picturesNameList.size() - 1);
            }
            // A fresh adapter is built over the same list on each call; it also receives the large
            // image view and the delete button.
            recyclerBillListAdapter = new RecyclerBillListAdapter(context, picturesNameList, iv_billImage, btn_delete);
            rv_bill_picsList.setAdapter(recyclerBillListAdapter);

            rl_multi_pic_bar.setVisibility(View.VISIBLE);
            try {
                // Scrolls to the last entry: the tile, or the newest picture once the bar is full.
                rv_bill_picsList.scrollToPosition(picturesNameList.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            btn_delete.setVisibility(View.VISIBLE);
        } else {
            callTheCamera();
        }
    }


    /**
     * Lets the system handle back first, then opens the outlet detail flow unless the intent
     * carries skipCamera=true, and logs the screen exit; a missing skipCamera extra is handled
     * like false.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().hasExtra("skipCamera")) {
            if (!getIntent().getBooleanExtra("skipCamera", false)) {
                new OutletDetailFlowHelper("" + outletData.getId(), BasicCameraActivity.this, StaticData.categoryName, true);
            }
        } else {
            new OutletDetailFlowHelper("" + outletData.getId(), BasicCameraActivity.this, StaticData.categoryName, true);
        }
        LocalyticsHelper.postScreenExitEvent("Basic Camera", BasicCameraActivity.this);
    }


    /**
     * Receiving activity result method will be called after closing the camera
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture is processed; the camera app has already written the image to
        // imgPath, because the intent carried that file's URI as EXTRA_OUTPUT.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
                LocalyticsHelper.postSubmitImage("Camera", context);


                if (pdLC != null && pdLC.isShowing()) {
                    pdLC.dismiss();
                    pdLC = null;
                }
                // Stays up until addMorePicturesScreen dismisses it after the background rotation,
                // or until onPause clears it.
                pdLC = ProgressDialog.show(context, "", "Processing Bill...", true);
                pdLC.setCancelable(true);
                File mediaStorageDir = StaticData.mediaStorageDir(context);
                // Registers the capture named by the field imagename in the media store, with a
                // JPEG MIME type.
                addImageGallery(mediaStorageDir);
                // imgPath comes from setImageUri or, after recreation, from
                // onRestoreInstanceState.
                setCapturedImage(getImagePath());
                // Hides the picture/screenshot choice once a picture exists; ll_camera_bottom is
                // only looked up in onCreateRestCode when isScreenShot is true.
                if (isScreenShot) {
                    ll_camera_bottom.setVisibility(View.GONE);
                }

            }
        } else if (resultCode == RESULT_CANCELED) {

            // Any canceled result ends this screen, whether it came from the camera or from
            // another request, such as the app settings screen.
            finish();


        }
    }

    /**
     * FEATURE_CAMERA reports a back-facing camera, so a device with only a front camera counts as
     * unsupported and the screen closes.
     */
    private boolean isDeviceSupportCamera() {
        if (getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks the image source as camera in shared static state before any later step reads it.
        StaticData.billImageType = "Camera";
        setContentView(R.layout.activity_basic_camera);
        rl_main_camera = (RelativeLayout) findViewById(R.id.rl_main_camera);

        CrashlyticsHelper.afterRegister();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        // Up navigation runs the same path as back, including the outlet detail flow.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        try {

            // Installs a VM policy built with no detections, which replaces whatever process-wide
            // VM policy was active.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }


        ll_checkbox = (LinearLayout) findViewById(R.id.ll_checkbox);
        ll_gameRules = (LinearLayout) findViewById(R.id.ll_gameRules);
        ll_ruleBtn = (LinearLayout) findViewById(R.id.ll_ruleBtn);

        chk_box_info_graphics = (CrownitCheckbox) findViewById(R.id.chk_box_info_graphics);



        rv_bill_picsList = (RecyclerView) findViewById(R.id.rv_bill_picsList);
        rl_multi_pic_bar = (RelativeLayout) findViewById(R.id.rl_multi_pic_bar);
        iv_billImage = (TouchImageView) findViewById(R.id.iv_billImage);
        // The large preview and the thumbnail bar stay hidden until the first picture has been
        // processed.
        iv_billImage.setVisibility(View.GONE);
        rl_multi_pic_bar.setVisibility(View.GONE);
        btn_proceed = (Button) findViewById(R.id.btn_proceed);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        et_caption = (EditText) findViewById(R.id.et_caption);
        try {
            // The caption field is shown only when the static caption settings exist with show ==
            // 1; any error hides it.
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

        // The list is created empty with this activity and nothing has been added yet, so this
        // always clears a caption held in static state.
        if (picturesNameList.size() == 0) {
            StaticData.imageCaption = "";
        }
        et_caption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // The caption is stored Java-escaped, so a typed newline is kept as
                    // backslash-n; doCheckin sends this value as imageCaption.
                    StaticData.imageCaption = StringEscapeUtils.escapeJava(charSequence.toString());
                } catch (Exception e) {
                    StaticData.imageCaption = charSequence.toString();
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedToNext();

            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Logs the picture count before deletion, leaving the ADD tile out: [a, b,
                    // ADD] logs 2 and a full [a, b, c] logs 3.
                    boolean fl = false;
                    for (int i = 0; i < picturesNameList.size(); i++) {
                        if (picturesNameList.get(i).equalsIgnoreCase("ADD")) {
                            fl = true;
                        }
                    }
                    if (fl == true) {
                        LocalyticsHelper.postDeletePhoto(context, "" + (picturesNameList.size() - 1));
                    } else {
                        LocalyticsHelper.postDeletePhoto(context, "" + picturesNameList.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deleteLastImage();
            }
        });


        StaticData.billPicturesNameList = null;
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);


        session = SessionManager.getInstance(getApplicationContext());
        Intent intent = getIntent();

        // outletData must be present in the intent; the calls below dereference it without a null
        // check.
        outletData = gson.fromJson(intent.getStringExtra("outletData"), TableOutlets.class);
        mOutletData = intent.getStringExtra("outletresult");
        latitude = intent.getStringExtra("lat");
        longitude = intent.getStringExtra("lon");
        // A screenshot-enabled outlet sets isScreenShot, which later shows the picture/screenshot
        // choice and keeps the rules panel visible.
        if (outletData.getBillScreenshotAllowed() == 1) {
            isScreenShot = true;
        }
        emojiId = intent.getIntExtra("emojiId", 0);
        macAddress = intent.getStringExtra("mac_address");

        // skipCamera=true means an image is already held in StaticData, so the rules UI is hidden
        // and the flow jumps straight to routing; otherwise the normal camera setup runs.
        if (getIntent().hasExtra("skipCamera")) {
            if (getIntent().getBooleanExtra("skipCamera", false)) {
                ll_gameRules.setVisibility(View.GONE);
                ll_checkbox.setVisibility(View.GONE);
                ll_ruleBtn.setVisibility(View.GONE);
                chk_box_info_graphics.setVisibility(View.GONE);
                nextScreenRedirection(StaticData.billImagePath, StaticData.billImageName);

            } else {
                onCreateRestCode(intent);
            }
        } else {
            onCreateRestCode(intent);
        }
        try {
            // Read last; the limit is only used in addMorePicturesScreen, which runs after a
            // capture result, and the default 3 stays if this lookup throws.
            maxImageLimit = outletData.getMultiBillImage().getMaxLimit();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Finishes camera setup: fills in missing coordinates, copies outlet fields, sets the title,
     * then either closes the screen, shows the rules panel or opens the camera.
     */
    private void onCreateRestCode(Intent intent) {
        try {
            // A coordinate of "0" from the intent is replaced by the last observed location when
            // there is one; a null coordinate throws, and the exception is caught, leaving both
            // values as they were.
            if ((latitude.equalsIgnoreCase("0") || longitude.equalsIgnoreCase("0")) && CrownitApplication.getInstance().getLocationobserved().getlocationupdated() != null) {
                latitude = CrownitApplication.getInstance().getLocationobserved().getlocationupdated().getLatitude() + "";
                longitude = CrownitApplication.getInstance().getLocationobserved().getlocationupdated().getLongitude() + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        categoryName = outletData.getOutletCategory();
        // A null or empty static parent category is reported as "None" in the camera event that
        // proceedToNext posts.
        if (StaticData.parentCategoryName != null && !StaticData.parentCategoryName.equalsIgnoreCase("")) {
            parentCategoryName = StaticData.parentCategoryName;
        } else {
            parentCategoryName = "None";
        }
        outletId = outletData.getId();
        outletName = outletData.getName();
        // This outlet id skips the rules: abortRules opens the camera at once when permissions are
        // held, and the title and step panels are blanked.
        if (outletData.getId() == 27699) {

            abortRules(null);

            toolbar_title.setText(" ");
            ll1.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            ll4.setVisibility(View.GONE);
            ll_gameRules.setVisibility(View.GONE);
            ll_checkbox.setVisibility(View.GONE);
            ll_ruleBtn.setVisibility(View.GONE);
            chk_box_info_graphics.setVisibility(View.GONE);


        } else {
            toolbar_title.setText("Take Bill Pic of " + outletData.getName());
        }


        // No camera closes the screen. Rules not yet seen, the special outlet or a
        // screenshot-enabled outlet skip the automatic launch and wait for the user. Otherwise the
        // camera opens by itself after one second.
        if (!isDeviceSupportCamera()) {
            Toast.makeText(getApplicationContext(),
                    "Sorry! Your device doesn't support camera",
                    Toast.LENGTH_LONG).show();
            // close the screen if the device doesn't have a camera
            finish();
        } else if (!session.getIsRulesOfGameShown() || outletData.getId() == 27699 || isScreenShot) {

            // For the special outlet, nothing more happens here, because abortRules already ran
            // above.
            if (outletData.getId() != 27699) {
                if (isScreenShot) {
                    ll_camera_bottom = (LinearLayout) findViewById(R.id.ll_camera_bottom);

                    // Clears any click handler on the container, so only the two cards respond.
                    ll_camera_bottom.setOnClickListener(null);
                    cv_picture = (CardView) findViewById(R.id.card_view_picture);
                    cv_screenShot = (CardView) findViewById(R.id.card_view_screenshot);
                    ll_camera_bottom.setVisibility(View.VISIBLE);

                    cv_screenShot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Records 2 as the screenshot origin before opening the screenshot
                            // screen; on return, onResume routes onward if the static
                            // ScreenShotToBasicCamera flag has been set.
                            sessionManager.setScreenshotFrom(2);
                            Intent intent = new Intent(BasicCameraActivity.this, ScreenShotActivity.class);
                            startActivity(intent);
                        }
                    });
                    cv_picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the camera only when CheckPermission passes; otherwise
                            // CheckPermission has already shown the pre-permission dialog. The
                            // half-second delay runs callTheCamera after the click handler
                            // returns.
                            if (CheckPermission()) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        callTheCamera();
                                        if (accessProgressDialog(BasicCameraActivity.this) != null && accessProgressDialog(BasicCameraActivity.this).isShowing()) {
                                            accessProgressDialog(BasicCameraActivity.this).dismiss();
                                            accessSetProgressDialog(BasicCameraActivity.this, null);
                                        }
                                    }
                                }, 500);
                            }
                        }
                    });
                }

                // The rules panel and its checkbox stay visible alongside the picture choices.
                ll_gameRules.setVisibility(View.VISIBLE);
                ll_checkbox.setVisibility(View.VISIBLE);
                ll_ruleBtn.setVisibility(View.VISIBLE);
                chk_box_info_graphics.setVisibility(View.VISIBLE);

                if (pdLC != null && pdLC.isShowing()) {
                    pdLC.dismiss();
                    pdLC = null;
                }
            }

        } else {


            ll_gameRules.setVisibility(View.GONE);
            ll_checkbox.setVisibility(View.GONE);
            ll_ruleBtn.setVisibility(View.GONE);
            chk_box_info_graphics.setVisibility(View.GONE);
            // Cancelable loading dialog; onPause removes it once the camera app covers this
            // screen, and the runnable below also dismisses it if it is still showing.
            pdLC = ProgressDialog.show(context, "", "Loading Camera...", true);
            pdLC.setCancelable(true);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    callTheCamera();
                    if (accessProgressDialog(BasicCameraActivity.this) != null && accessProgressDialog(BasicCameraActivity.this).isShowing()) {
                        accessProgressDialog(BasicCameraActivity.this).dismiss();
                        accessSetProgressDialog(BasicCameraActivity.this, null);
                    }
                }
            }, 1000);
        }
        // Ticking or unticking the box stores the choice, which decides on a later visit whether
        // the rules panel shows or the camera opens by itself.
        chk_box_info_graphics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                accessSession(BasicCameraActivity.this).setIsRulesOfGameShown(b);
            }
        });

    }

    /**
     * Absolute path of the file the current capture was told to write to.
     */
    public String getImagePath() {
        return imgPath;

    }

    private String imgPath;


    /**
     * Rewrites the image at path s in place and always returns s. A landscape bitmap is turned by
     * degree, while a portrait one is re-encoded without turning. The last dot-separated part of
     * the file name picks PNG or JPEG, both written at quality 50.
     */
    private String rotateImage(int degree, String s) {
        // Negative degrees leave the file untouched; getRightAngleImage never passes one.
        if (degree < 0) return s;
        String outPath = s;
        FileOutputStream fOut = null;
        FileOutputStream out = null;
        try {

            // Decodes a downsampled copy, so the rewritten file keeps decodeFile's reduced size,
            // for example 750 by 1000 for a 3000 by 4000 source.
            Bitmap b = decodeFile(s);
            Matrix matrix = new Matrix();
            // Only width greater than height triggers the turn: a 1000 by 750 bitmap with degree
            // 90 becomes 750 by 1000, while a 750 by 1000 bitmap is kept as is, whatever the tag
            // said.
            if (b.getWidth() > b.getHeight()) {
                matrix.setRotate(degree);
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
                        matrix, true);
            }
            fOut = new FileOutputStream(s);
            String[] split = s.split("/");
            String imageName = split[split.length - 1];
            String[] split1 = imageName.split("\\.");
            String imageExt = split1[split1.length - 1];
            out = new FileOutputStream(s);
            if (imageExt.equalsIgnoreCase("png")) {
                b.compress(Bitmap.CompressFormat.PNG, 50, out);
            } else if (imageExt.equalsIgnoreCase("jpeg") || imageExt.equalsIgnoreCase("jpg")) {
                b.compress(Bitmap.CompressFormat.JPEG, 50, out);
            }
            out.flush();
            out.close();
            fOut.flush();
            fOut.close();
            // Frees the pixel memory now rather than waiting for collection.
            b.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes again in case the write threw before the explicit closes above.
            closeQuietly(out);
            closeQuietly(fOut);
        }
        return s;
    }

    /**
     * Maps the EXIF orientation tag to a degree and passes it to rotateImage; if reading EXIF
     * fails, the path is returned and the file is not rewritten.
     */
    private String getRightAngleImage(String photoPath) {
        try {
            ExifInterface ei = new ExifInterface(photoPath);
            String gpsLatitude = ei.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String gpsLongitude = ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String gpsLongitudeRef = ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            int degree;

            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                // Flip and transpose orientations also land here and are treated as a 90-degree
                // turn.
                default:
                    degree = 90;
                    break;

            }
            return rotateImage(degree, photoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoPath;

    }

    /**
     * Rotates the captured file off the main thread. Then, on the main thread, it rescans the
     * media directory and adds the picture to the bar unless the activity is finishing. The bar is
     * given the field imagename, not pictureName, so both must refer to the same capture.
     */
    @SuppressLint("StaticFieldLeak")
    private void setCapturedImage(final String pictureName) {

        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                try {
                    return accessGetRightAngleImage(BasicCameraActivity.this, pictureName);

                } catch (Throwable throwable) {
                    // Any failure, including running out of memory, falls back to the unmodified
                    // path.
                    throwable.printStackTrace();
                    return pictureName;
                }
            }

            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);

                // Scans the whole media directory rather than the single file.
                accessRefreshGallery(BasicCameraActivity.this, StaticData.mediaStorageDir(accessContext(BasicCameraActivity.this)));
                if (context != null && !((Activity) context).isFinishing()) {
                    accessAddMorePicturesScreen(BasicCameraActivity.this, accessImageName(BasicCameraActivity.this));
                }


            }
        }.execute();

    }

    /**
     * Asks the media scanner, by broadcast, to index the given file or directory; failures are
     * only logged.
     */
    private void refreshGallery(File file) {
        try {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(file));
            sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the bill path and name to the next step. A checkintype extra of "fast" checks in at
     * once, and any other checkintype value does nothing. Without that extra, isMvp=true or a
     * missing isMvp goes to functionfortheScreeNext, and isMvp=false runs the OTP, referrer and
     * tagging choices here.
     */
    private void nextScreenRedirection(String billpath, String imagename) {
        String isUserHavingReferrer = null;
        boolean isMlmStatus = false;

        try {
            // On a session failure, the referrer flag stays null and isMlmStatus stays false,
            // which skips the referrer screen below.
            isUserHavingReferrer = session.getIsUserHavingReferrer();
            isMlmStatus = session.getGiveExtraCrownToParent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getIntent().hasExtra("checkintype")) {

            if (getIntent().getStringExtra("checkintype").equalsIgnoreCase("fast")) {
                doCheckin(true, imagename, billpath);
            }


        } else {
            if (getIntent().hasExtra("isMvp")) {
                if (getIntent().getBooleanExtra("isMvp", false)) {

                    functionfortheScreeNext(isUserHavingReferrer, isMlmStatus, billpath, imagename);


                } else {


                    // OTP verification comes first when the outlet enables it; each branch here
                    // that opens another activity also finishes this one.
                    if (outletData.getCheckinOtpDetails() != null && outletData.getCheckinOtpDetails().getShowFeature() == 1) {

                        Intent splitIntent = new Intent(getApplicationContext(), Checkin_Otp_VerifyActivity.class);
                        splitIntent.putExtra("billImage", imagename);
                        splitIntent.putExtra("Case", "1");
                        splitIntent.putExtra("categoryName", getIntent().getStringExtra("categoryName"));
                        splitIntent.putExtra("billPath", billpath);
                        splitIntent.putExtra("lat", latitude);
                        splitIntent.putExtra("lon", longitude);
                        splitIntent.putExtra("mac", macAddress);
                        splitIntent.putExtra("isMvp", getIntent().getBooleanExtra("isMvp", false));
                        splitIntent.putExtra("crowns_claimed", getIntent().getStringExtra("crowns_claimed"));
                        splitIntent.putExtra("outletresult", mOutletData);
                        splitIntent.putExtra("outletData", gson.toJson(outletData));
                        splitIntent.putExtra("show_send_otpDialog", "yes");
                        splitIntent.putExtra("checkinFlow",getIntent().getStringExtra("checkinFlow"));

                        // spinDealType is forwarded only when the caller supplied it.
                        if (getIntent().hasExtra("spinDealType")) {
                            splitIntent.putExtra("spinDealType", getIntent().getStringExtra("spinDealType"));
                        }

                        startActivity(splitIntent);
                        finish();
                    } else {


                        // The referrer screen opens only when the session flag is "1", isMlmStatus
                        // is false and the outlet is not the special one.
                        if (isUserHavingReferrer != null && isUserHavingReferrer.equalsIgnoreCase("1") && !isMlmStatus && outletData.getId() != 27699) {
                            Intent ifIsUserHavingReferrer = new Intent(getApplicationContext(), GiveExtraCrownToParentActivity.class);
                            ifIsUserHavingReferrer.putExtra("billImage", imagename);
                            ifIsUserHavingReferrer.putExtra("billPath", billpath);
                            ifIsUserHavingReferrer.putExtra("lat", latitude);
                            ifIsUserHavingReferrer.putExtra("lon", longitude);
                            ifIsUserHavingReferrer.putExtra("mac", macAddress);
                            ifIsUserHavingReferrer.putExtra("outletresult", mOutletData);
                            ifIsUserHavingReferrer.putExtra("checkinFlow",getIntent().getStringExtra("checkinFlow"));
                            ifIsUserHavingReferrer.putExtra("isMvp", getIntent().getBooleanExtra("isMvp", false));
                            ifIsUserHavingReferrer.putExtra("outletData", gson.toJson(outletData));

                            if (getIntent().hasExtra("spinDealType")) {
                                ifIsUserHavingReferrer.putExtra("spinDealType", getIntent().getStringExtra("spinDealType"));
                            }
                            startActivity(ifIsUserHavingReferrer);
                            finish();
                        } else {
                            //no splitting allowed
                            if (outletData.getIsTaggingAllowed() == 0) {
                                doCheckin(false, imagename, billpath);
                            } else {
                                //splitting allowed
                                Intent splitIntent = new Intent(getApplicationContext(), TagAndSplitActivity.class);
                                splitIntent.putExtra("billImage", imagename);
                                splitIntent.putExtra("Case", "1");
                                splitIntent.putExtra("categoryName", getIntent().getStringExtra("categoryName"));
                                splitIntent.putExtra("billPath", billpath);
                                splitIntent.putExtra("lat", latitude);
                                splitIntent.putExtra("lon", longitude);
                                splitIntent.putExtra("checkinFlow",getIntent().getStringExtra("checkinFlow"));
                                splitIntent.putExtra("mac", macAddress);
                                splitIntent.putExtra("outletresult", mOutletData);
                                splitIntent.putExtra("isMvp", getIntent().getBooleanExtra("isMvp", false));
                                splitIntent.putExtra("outletData", gson.toJson(outletData));

                                if (getIntent().hasExtra("spinDealType")) {
                                    splitIntent.putExtra("spinDealType", getIntent().getStringExtra("spinDealType"));
                                }

                                startActivity(splitIntent);
                                finish();

                            }

                        }
                    }

                }
            } else {

                functionfortheScreeNext(isUserHavingReferrer, isMlmStatus, billpath, imagename);
            }
        }
    }


    /**
     * Same routing as the isMvp=false path, with a payment step first and lotteryCount forwarded
     * on every intent. A payment flag of 1 opens BillPaymentsActivity with a zero amount;
     * otherwise OTP, then referrer, then tagging decide, in that order.
     */
    private void functionfortheScreeNext(String isUserHavingReferrer, boolean isMlmStatus, String billpath, String imagename) {
        if (outletData.getPayByCrownit() == 1) {
            Intent paymentIntent = new Intent(getApplicationContext(), BillPaymentsActivity.class);
            paymentIntent.putExtra("billImage", imagename);
            paymentIntent.putExtra("Case", "1");
            paymentIntent.putExtra("categoryName", getIntent().getStringExtra("categoryName"));
            paymentIntent.putExtra("billPath", billpath);
            paymentIntent.putExtra("lat", latitude);
            paymentIntent.putExtra("checkinFlow",getIntent().getStringExtra("checkinFlow"));
            paymentIntent.putExtra("lon", longitude);
            paymentIntent.putExtra("mac", macAddress);
            paymentIntent.putExtra("isMvp", getIntent().getBooleanExtra("isMvp", false));
            paymentIntent.putExtra("crowns_claimed", getIntent().getStringExtra("crowns_claimed"));
            paymentIntent.putExtra("outletresult", mOutletData);
            paymentIntent.putExtra("outletData", gson.toJson(outletData));
            paymentIntent.putExtra("checkinbillpay", true);
            paymentIntent.putExtra("roomJson", " ");
            paymentIntent.putExtra("from", 7);
            // lotteryCount is read as an int extra that defaults to 0 and is forwarded as a
            // string, so 2 becomes "2".
            paymentIntent.putExtra("lotteryCount", "" + getIntent().getIntExtra("lotteryCount", 0));
            paymentIntent.putExtra("outletId", outletData.getId());
            paymentIntent.putExtra("hotelName", outletData.getName());
            if (getIntent().hasExtra("discountpaypct")) {
                // discountpaypct is copied only when present, read as an int that defaults to 0.
                paymentIntent.putExtra("discountpaypct", getIntent().getIntExtra("discountpaypct", 0));
            }
            if (getIntent().hasExtra("spinDealType")) {
                paymentIntent.putExtra("spinDealType", getIntent().getStringExtra("spinDealType"));
            }

            paymentIntent.putExtra("packages", "{ 'amount' : 0}");
            paymentIntent.putExtra("amount", "0");


            startActivity(paymentIntent);
            finish();

        } else {

            if (outletData.getCheckinOtpDetails() != null && outletData.getCheckinOtpDetails().getShowFeature() == 1) {

                Intent splitIntent = new Intent(getApplicationContext(), Checkin_Otp_VerifyActivity.class);
                splitIntent.putExtra("billImage", imagename);
                splitIntent.putExtra("Case", "1");
                splitIntent.putExtra("categoryName", getIntent().getStringExtra("categoryName"));
                splitIntent.putExtra("billPath", billpath);
                splitIntent.putExtra("lat", latitude);
                splitIntent.putExtra("lon", longitude);
                splitIntent.putExtra("mac", macAddress);
                splitIntent.putExtra("isMvp", getIntent().getBooleanExtra("isMvp", false));
                splitIntent.putExtra("checkinFlow",getIntent().getStringExtra("checkinFlow"));
                splitIntent.putExtra("crowns_claimed", getIntent().getStringExtra("crowns_claimed"));
                splitIntent.putExtra("outletresult", mOutletData);
                splitIntent.putExtra("lotteryCount", "" + getIntent().getIntExtra("lotteryCount", 0));
                splitIntent.putExtra("outletData", gson.toJson(outletData));
                splitIntent.putExtra("show_send_otpDialog", "yes");

                if (getIntent().hasExtra("spinDealType")) {
                    splitIntent.putExtra("spinDealType", getIntent().getStringExtra("spinDealType"));
                }


                startActivity(splitIntent);
                finish();
            } else {
                // Same referrer rule as in nextScreenRedirection.
                if (isUserHavingReferrer != null && isUserHavingReferrer.equalsIgnoreCase("1") && !isMlmStatus && outletData.getId() != 27699) {
                    Intent ifIsUserHavingReferrer = new Intent(getApplicationContext(), GiveExtraCrownToParentActivity.class);
                    ifIsUserHavingReferrer.putExtra("billImage", imagename);
                    ifIsUserHavingReferrer.putExtra("billPath", billpath);
                    ifIsUserHavingReferrer.putExtra("lat", latitude);
                    ifIsUserHavingReferrer.putExtra("lon", longitude);
                    ifIsUserHavingReferrer.putExtra("checkinFlow",getIntent().getStringExtra("checkinFlow"));
                    ifIsUserHavingReferrer.putExtra("mac", macAddress);
                    ifIsUserHavingReferrer.putExtra("outletresult", mOutletData);
                    ifIsUserHavingReferrer.putExtra("lotteryCount", "" + getIntent().getIntExtra("lotteryCount", 0));
                    ifIsUserHavingReferrer.putExtra("isMvp", getIntent().getBooleanExtra("isMvp", false));
                    ifIsUserHavingReferrer.putExtra("outletData", gson.toJson(outletData));

                    if (getIntent().hasExtra("spinDealType")) {
                        ifIsUserHavingReferrer.putExtra("spinDealType", getIntent().getStringExtra("spinDealType"));
                    }

                    startActivity(ifIsUserHavingReferrer);
                    finish();
                } else {
                    //no splitting allowed
                    if (outletData.getIsTaggingAllowed() == 0) {
                        doCheckin(false, imagename, billpath);
                    } else {
                        //splitting allowed
                        Intent splitIntent = new Intent(getApplicationContext(), TagAndSplitActivity.class);
                        splitIntent.putExtra("billImage", imagename);
                        splitIntent.putExtra("Case", "1");
                        splitIntent.putExtra("categoryName", getIntent().getStringExtra("categoryName"));
                        splitIntent.putExtra("billPath", billpath);
                        splitIntent.putExtra("lat", latitude);
                        splitIntent.putExtra("lon", longitude);
                        splitIntent.putExtra("checkinFlow",getIntent().getStringExtra("checkinFlow"));
                        splitIntent.putExtra("mac", macAddress);
                        splitIntent.putExtra("outletresult", mOutletData);
                        splitIntent.putExtra("lotteryCount", "" + getIntent().getIntExtra("lotteryCount", 0));
                        splitIntent.putExtra("isMvp", getIntent().getBooleanExtra("isMvp", false));
                        splitIntent.putExtra("outletData", gson.toJson(outletData));
                        if (getIntent().hasExtra("spinDealType")) {
                            splitIntent.putExtra("spinDealType", getIntent().getStringExtra("spinDealType"));
                        }

                        startActivity(splitIntent);
                        finish();

                    }

                }
            }
        }
    }


    /**
     * Takes a View so it can serve as a click handler; it records that the rules were seen, then
     * opens the camera through abortRules.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void gotItRules(View v) {
        accessSession(BasicCameraActivity.this).setIsRulesOfGameShown(true);
        abortRules(v);
    }

    /**
     * FileProvider content URI of the current capture, passed to the camera app as EXTRA_OUTPUT
     * and saved across recreation.
     */
    Uri imgUri;

    /**
     * Frame to handle camera request and set Image Uri for it
     */
    public Uri setImageUri() {
        // Returns null when external storage is not mounted; counter and the name fields are then
        // left unchanged.
        imgUri = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            File cameraReceiptStorageDir = StaticData.mediaStorageDir(context);
            if (!cameraReceiptStorageDir.exists()) {
                cameraReceiptStorageDir.mkdirs();//try to make directory if not created
            }
            Calendar c = Calendar.getInstance();
            // Names are a two-digit counter prefix, then day, month, hour, minute, second and
            // milliseconds, then keyUserId and ".jpg"; counter 3 gives the prefix "03_" and
            // counter 12 gives "12_".
            SimpleDateFormat df = new SimpleDateFormat("ddMMHHmmssSS");
            String formattedDate = df.format(c.getTime());
            // Incremented only when a URI is actually made; callTheCamera calls this just before
            // each launch, so a chooser closed without a pick uses no number.
            counter++;
            if (counter < 10) {
                imagename = "0" + counter + "_" + formattedDate + keyUserId + ".jpg";
            } else {
                imagename = counter + "_" + formattedDate + keyUserId + ".jpg";
            }
            File file = new File(StaticData.mediaStorageDir(context), imagename);
            // create a file to save the image

            imgUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);

            // file path to display the image in a ImageView
            imgPath = file.getAbsolutePath();
        }
        return imgUri;
    }

    /**
     * Pre-requisite for receiving Image Uri activity result
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Restores the capture target, so onActivityResult can still find the file if the activity
        // was recreated while the camera app was in front.
        super.onRestoreInstanceState(savedInstanceState);
        //Setting URI for BillPhoto received on Activity Result for camera capture
        imgUri = savedInstanceState.getParcelable("file_uri");
        imgPath = savedInstanceState.getString("img_path");
        imagename = savedInstanceState.getString("image_name");
    }

    /**
     * Pre-requisite for receiving Image Uri activity result
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match those read back in onRestoreInstanceState.
        super.onSaveInstanceState(outState);
        //Saving Bill Photo Uri instance for later use in Activity Result for camera capture
        outState.putParcelable("file_uri", imgUri);
        outState.putString("img_path", imgPath);
        outState.putString("image_name", imagename);
    }

    /**
     * Inserts a media store row pointing at imagename inside the given directory; it reads the
     * field rather than a parameter, so it must run before imagename changes.
     */
    private void addImageGallery(File directory) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, new File(directory, imagename).getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the bounds first, then decodes with a power-of-two inSampleSize; any error,
     * including running out of memory, returns null.
     */
    public Bitmap decodeFile(String f) {
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f, o);
            //The new size we want to scale to
            final int REQUIRED_SIZE = PICTURE_SIZE_MAX_WIDTH;
            //Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // For 3000 by 4000: scale 1 passes (1500, 2000), scale 2 passes (750, 1000), and scale
            // 4 fails (375 is under 640), so scale 4 decodes 750 by 1000. An image under 1280 on
            // either side keeps scale 1.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE)
                scale *= 2;
            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            return BitmapFactory.decodeFile(f, o2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hides the preview, then launches an image-capture activity limited to system apps. Exactly
     * one system handler is used directly, several are offered in a grid dialog, and none, or a
     * lookup failure, shows the camera error dialog. setImageUri runs just before each launch, so
     * the counter and file name match the capture that actually starts.
     */
    public void callTheCamera() {

        final PackageManager packageManager = getPackageManager();
        rl_multi_pic_bar.setVisibility(View.GONE);
        iv_billImage.setVisibility(View.GONE);
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(cameraIntent, 0);
            // create a List which contain packageName
            final List sysPkgList = new ArrayList();
            if (listCam.size() > 0) {
                for (int i = 0; i < listCam.size(); i++) {
                    final ApplicationInfo app = listCam.get(i).activityInfo.applicationInfo;
                    // Camera apps without FLAG_SYSTEM are left out of the choice.
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        sysPkgList.add(app);
                    }
                }
            }
            if (sysPkgList.size() == 1) { // If only 1 application found
                cameraIntent.setPackage(((ApplicationInfo) sysPkgList.get(0)).packageName);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                cameraIntent.putExtra("android.intent.extras.FLASH_MODE_ON", 1);
                startActivityForResult(cameraIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else if (sysPkgList.size() > 1) { // If more than 1 application found

                // The chooser is a plain dialog and so can be cancelled, in which case no camera
                // opens and the preview stays hidden.
                final Dialog alertadd = new Dialog(context);
                alertadd.setContentView(R.layout.dialog_camera_chooser);
                alertadd.setTitle("Camera");
                GridView gv = (GridView) alertadd.findViewById(R.id.camera_chooser_gridview);

                final CameraChooserDialogAdapter adp = new CameraChooserDialogAdapter(context, sysPkgList);
                gv.setAdapter(adp);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked grid position indexes the same system-app list the adapter
                        // displays.
                        final String packageName = ((ApplicationInfo) sysPkgList.get(position)).packageName;
                        cameraIntent.setPackage(packageName);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                        cameraIntent.putExtra("android.intent.extras.FLASH_MODE_ON", 1);
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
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
     * Chunk size in bytes for reading each picture and writing zip entries in createZip.
     */
    private int BUFFER = 2 * 1024;

    /**
     * Closes c, skipping null and logging any exception, so the repeated closes in finally blocks
     * do not throw.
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
     * Writes each list entry except "ADD", read from directory, into zip under its bare file name
     * and in list order. Any failure is logged, stops the remaining entries and deletes the zip.
     */
    public void createZip(File directory, File zip) {
        BufferedInputStream origin = null;
        FileOutputStream dest = null;
        ZipOutputStream zipOutputStream = null;
        try {
            String zipDirName = zip.getAbsolutePath();
            dest = new FileOutputStream(zipDirName);
            zipOutputStream = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[BUFFER];

            for (int i = 0; i < picturesNameList.size(); i++) {
                if (!picturesNameList.get(i).equalsIgnoreCase("ADD")) {
                    String unmodifiedFilePath = new File(directory, picturesNameList.get(i)).getAbsolutePath();
                    FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                    // Each picture gets its own buffered stream, closed after its entry; if an
                    // error interrupts a file, the finally block closes that stream.
                    origin = new BufferedInputStream(fi, BUFFER);

                    // Entry names are the part after the last slash, so the archive is flat; two
                    // list entries with the same name would make the second entry fail and the zip
                    // be deleted.
                    ZipEntry entry = new ZipEntry(unmodifiedFilePath.substring(unmodifiedFilePath.lastIndexOf("/") + 1));
                    zipOutputStream.putNextEntry(entry);
                    int count;
                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        zipOutputStream.write(data, 0, count);
                    }
                    origin.close();
                }
            }

            // Closing writes the archive's central directory; without it, the file on disk would
            // not be a readable zip.
            zipOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(zipOutputStream);
            // Removing the partial zip is the signal that proceedToNext checks to detect failure.
            zip.delete();
        } finally {
            closeQuietly(origin);
            closeQuietly(zipOutputStream);
            closeQuietly(dest);
        }
    }

    /**
     * Logs the camera event, zips the pictures under a fresh name, records the zip's SHA-256 hash
     * in the session, and routes onward with the zip's path and name.
     */
    public void proceedToNext() {
        if (StaticData.categoryName != null) {
            LocalyticsHelper.postCameraEvent(StaticData.categoryName, outletName, String.valueOf(outletId), parentCategoryName, StaticData.outletType, context);
        } else {
            LocalyticsHelper.postCameraEvent("None", outletName, String.valueOf(outletId), parentCategoryName, StaticData.outletType, context);
        }
        if (context != null && !((Activity) context).isFinishing()) {
            if (pdLC != null && pdLC.isShowing()) {
                pdLC.dismiss();
                pdLC = null;
            }
        }
        if (context != null && !((Activity) context).isFinishing()) {
            pdLC = ProgressDialog.show(context, "", "Please wait...", true);
        }

        // zip all captured bill pictures into a single file
        File mediaStorageDir = StaticData.mediaStorageDir(context);
        Calendar c = Calendar.getInstance();
        // Zip names follow the pictures' timestamp and keyUserId pattern, without the counter
        // prefix, and live in the same directory.
        imagename = new SimpleDateFormat("ddMMHHmmssSS").format(c.getTime()) + keyUserId + ".zip";
        File zipFile = new File(mediaStorageDir, imagename);
        createZip(mediaStorageDir, zipFile);
        // A missing zip means createZip failed and removed it; the user stays on this screen and
        // can tap proceed again.
        if (!zipFile.exists()) {
            if (pdLC != null && pdLC.isShowing()) {
                pdLC.dismiss();
            }
            pdLC = null;
            Toast.makeText(context, "Could not prepare the bill. Please try again.",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        billPath = null;
        try {
            // Cleared first, so a failed hash leaves no value from an earlier bill in the session.
            session.setBillImageHashCode(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            billPath = zipFile.getAbsolutePath();
            refreshGallery(zipFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // SHA-256 hash of the zip, sent along with the checkin
        InputStream fis = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            fis = new BufferedInputStream(new FileInputStream(billPath));
            byte[] buffer = new byte[1024];
            int read;
            // Streams the zip in 1 KB chunks, so its size does not affect memory use.
            while ((read = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            fis.close();
            Formatter formatter = new Formatter();
            // Each of the 32 digest bytes becomes two lowercase hex digits, 64 characters in all;
            // a byte of -1 prints as "ff" and 10 prints as "0a".
            for (byte b : digest.digest()) {
                formatter.format("%02x", b);
            }
            String hash = formatter.toString();
            formatter.close();
            session.setBillImageHashCode(hash);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }

        // The wait dialog is removed before routing, since routing may start another activity and
        // finish this one.
        if (context != null && !((Activity) context).isFinishing()) {
            if (pdLC != null && pdLC.isShowing()) {
                pdLC.dismiss();
                pdLC = null;
            }
        }
        nextScreenRedirection(billPath, imagename);
    }


    /**
     * Hides the rules panel and opens the camera under a loading dialog, but only when
     * CheckPermission passes; otherwise the dialog CheckPermission showed stays up. Any exception
     * shows a short toast.
     */
    public void abortRules(View v) {

        try {
            if (CheckPermission()) {

                ll_gameRules.setVisibility(View.GONE);
                ll_checkbox.setVisibility(View.GONE);
                ll_ruleBtn.setVisibility(View.GONE);
                chk_box_info_graphics.setVisibility(View.GONE);


                if (pdLC != null && pdLC.isShowing()) {
                    pdLC.dismiss();
                    pdLC = null;
                }

                pdLC = ProgressDialog.show(context, "", "Loading Camera...", true);
                pdLC.setCancelable(true);
                callTheCamera();

            }
        } catch (Exception e) {
            Toast.makeText(this, "Camera Not Responding", Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }

    }

    @SuppressLint("StaticFieldLeak")
    private void doCheckin(boolean isfastcheckin, String billImageName, String billPathname) {
        boolean isConnectedOrConnecting = (ConnectionDetector.getInstance(context)).isConnectingToInternet();
        if (isConnectedOrConnecting) {
            if (isfastcheckin) {
                try {
                    if (CrownitApplication.getInstance().getLocationobserved().getlocationupdated() != null) {
                        latitude = CrownitApplication.getInstance().getLocationobserved().getlocationupdated().getLatitude() + "";
                        longitude = CrownitApplication.getInstance().getLocationobserved().getlocationupdated().getLongitude() + "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map d = new HashMap<>();
                d.put("outletId", String.valueOf(outletData.getId()));
                d.put("latitude", latitude);
                d.put("longitude", longitude);
                d.put("deviceId", sessionManager.getDeviceID());
                d.put("macAddress", "");
                d.put("billImageName", billImageName);
                d.put("billImageHash", sessionManager.getBillImageHashCode());
                // The later checkinFlow put of "fast" replaces this value, so fast check-ins
                // always send "fast".
                d.put("checkinFlow", getIntent().getStringExtra("checkinFlow"));
                d.put("imageCaption", StaticData.imageCaption + "");
                d.put("emojiId", "");
                d.put("checkinFlow", "fast");
                d.put("taggedData", "");
                CheckinHelper checkin = new CheckinHelper(context, d, billImageName, billPathname, true);
            } else {
                final Map d = new HashMap<>();
                d.put("outletId", String.valueOf(outletData.getId()));
                d.put("latitude", latitude);
                d.put("longitude", longitude);
                d.put("deviceId", sessionManager.getDeviceID());
                d.put("macAddress", macAddress);
                d.put("billImageName", billImageName);
                // Reads back the hash stored by proceedToNext, which is null if hashing failed.
                d.put("billImageHash", session.getBillImageHashCode());
                d.put("imageCaption", StaticData.imageCaption + "");
                // emojiId defaults to 0 when the intent has none, so "0" is sent.
                d.put("emojiId", "" + emojiId);
                d.put("checkinFlow", getIntent().getStringExtra("checkinFlow"));
                d.put("lotteryCount", "" + getIntent().getIntExtra("lotteryCount", 0));

                // The session flag is sent as "1" or "0".
                if (session.getGiveExtraCrownToParent()) {
                    d.put("isMlmStatus", "1");
                } else {
                    d.put("isMlmStatus", "0");
                }

                if (getIntent().hasExtra("spinDealType")) {
                    d.put("spinDealType", getIntent().getStringExtra("spinDealType"));
                }

                d.put("taggedData", "");
                CheckinHelper checkin = new CheckinHelper(context, d, billImageName, billPathname, true);
            }


        } else {
            // Offline, nothing is sent and the user stays on this screen.
            new SnackbarHelper(rl_main_camera, "We couldn't find an active internet connection. Please try again.", Snackbar.LENGTH_LONG);

        }
    }

    /**
     * Non-cancelable message dialog; its button closes it and runs the back path, which leaves
     * this screen and opens the outlet detail flow unless skipCamera is true.
     */
    private void showCameraErrorDialog() {
        final Dialog cameraErrorDialog = new Dialog(this);
        cameraErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cameraErrorDialog.setContentView(R.layout.dialog_message);
        cameraErrorDialog.setCancelable(false);
        cameraErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        cameraErrorDialog.show();
        CrownitTextView tv_msg = (CrownitTextView) cameraErrorDialog.findViewById(R.id.tv_msg);
        tv_msg.setText("It seems like your camera is disable from settings, please enable the camera to continue.");
        CrownitButton btn_submit = (CrownitButton) cameraErrorDialog.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraErrorDialog.dismiss();
                onBackPressed();
            }
        });
    }

    /**
     * Clears pdLC on every pause; this is how the loading dialogs disappear once the camera app or
     * another activity covers this screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pdLC != null && pdLC.isShowing()) {
            pdLC.dismiss();
        }
        pdLC = null;
    }

    /**
     * The static flag is reset before routing, so a later resume does not route the same
     * screenshot twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (StaticData.ScreenShotToBasicCamera) {
            StaticData.ScreenShotToBasicCamera = false;
            nextScreenRedirection(StaticData.billImagePath, StaticData.billImageName);

        }
    }
    /**
     * Request code 1 is the one the pre-permission dialog's request uses; any other code goes to
     * the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull final int[] grantResults) {

        // Any granted camera, read-storage or write-storage result leads to one abortRules call
        // after the loop, which checks again and opens the camera. The first denied read-storage,
        // media-images or camera result shows one dialog and ends the handling. That is the
        // rationale dialog when the system still
        // allows asking, and the settings dialog otherwise. A denied write-storage result is only
        // logged.
        if (requestCode == 1)

        {

            boolean openCamera = false;
            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    // Permission has been granted by user

                    if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        LocalyticsHelper.postPermissionsEvent("Camera", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        LocalyticsHelper.postPermissionsEvent("WRITE EXTERNAL STORAGE", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                    }
                    // A granted READ_MEDIA_IMAGES is logged under the read-storage name but does
                    // not by itself set openCamera.
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA) || permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openCamera = true;
                    }

                } else {

                    // Permission has been denied by user

                    if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                        if (shouldShowRequestPermissionRationale(Manifest.permission.
                                READ_EXTERNAL_STORAGE)) {
                            String message = "Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ";
                            ShowDialogPermission(message, permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        }
                        return;
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                        if (shouldShowRequestPermissionRationale(Manifest.permission.
                                READ_MEDIA_IMAGES)) {
                            String message = "Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ";
                            ShowDialogPermission(message, permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        }
                        return;
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        LocalyticsHelper.postPermissionsEvent("Camera", "No", context);
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            String message = "Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ";
                            ShowDialogPermission(message, permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone " +
                                    "Settings >Apps >Crownit >Permissions");
                        }
                        return;
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        LocalyticsHelper.postPermissionsEvent("WRITE EXTERNAL STORAGE", "No", context);
                    }
                }
            }
            // abortRules checks again, so the camera opens only if CheckPermission now passes.
            if (openCamera) {
                abortRules(null);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Returns true at once when PermissionCheckHelper.CheckAndroidVersion() is false. Otherwise it
     * checks the camera permission plus READ_MEDIA_IMAGES on API 33 and up, or plus read and write
     * storage below that. A returned array longer than one element counts as missing permissions
     * and shows the explanation dialog.
     */
    public boolean CheckPermission() {
        boolean result = false;
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            List<Integer> permission_list = new ArrayList<>();
            permission_list.add(PermissionCheckHelper.CAMERA);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permission_list.add(PermissionCheckHelper.READ_MEDIA_IMAGES);
            } else {
                permission_list.add(PermissionCheckHelper.READ_EXTERNAL_STORAGE);

                permission_list.add(PermissionCheckHelper.WRITE_EXTERNAL_STORAGE);
            }
            String[] permission_request_code = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(permission_list), this);
            if (permission_request_code.length > 1) {
                result = false;
                ShowDialogBeforePermission();
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Explains camera and storage use before the system prompt. Decline only closes it and leaves
     * the screen as it is; allow rebuilds the same list and requests the returned permissions with
     * request code 1, which onRequestPermissionsResult handles.
     */
    public void ShowDialogBeforePermission() {
        new LogThis().flow("UserRegistration : Permission Dialog");
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert.show();
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CrownitTextView decline = (CrownitTextView) alert.findViewById(R.id.tv_decline);

        decline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        LinearLayout llCAmera = (LinearLayout) alert.findViewById(R.id.ll_camera);
        LinearLayout llStorage = (LinearLayout) alert.findViewById(R.id.ll_storage);
        llCAmera.setVisibility(View.VISIBLE);
        llStorage.setVisibility(View.VISIBLE);
        CrownitTextView ok = alert.findViewById(R.id.tv_take_permission);
        ok.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                alert.dismiss();
                try {
                    List<Integer> permission_list = new ArrayList<>();
                    permission_list.add(PermissionCheckHelper.CAMERA);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permission_list.add(PermissionCheckHelper.READ_MEDIA_IMAGES);
                    } else {
                        permission_list.add(PermissionCheckHelper.READ_EXTERNAL_STORAGE);

                        permission_list.add(PermissionCheckHelper.WRITE_EXTERNAL_STORAGE);
                    }


                    String[] permission_request_code = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(permission_list), BasicCameraActivity.this);
                    requestPermissions(permission_request_code, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Rationale dialog, stored in the alert field. Grant Permission runs CheckPermission again,
     * which shows the pre-permission dialog if permissions are still missing; Cancel leaves
     * through the back path.
     */
    public void ShowDialogPermission(String error_message, final String permission) {
        alert = new Dialog(BasicCameraActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert.show();
        CrownitTextView text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        text.setText(error_message);
        CrownitButton button1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        button2.setVisibility(View.VISIBLE);
        button1.setText("Cancel");
        button2.setText("Grant Permission");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Shown when the system will no longer ask. Go to Settings opens this app's details screen
     * with StaticData.REQUEST_APP_SETTINGS, and Cancel leaves through the back path; a canceled
     * result from settings reaches the finish() branch of onActivityResult.
     */
    public void ShowDialogPermission2(String error_message) {
        final Dialog alert = new Dialog(BasicCameraActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);

        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert.show();
        CrownitTextView text = alert.findViewById(R.id.db_tv_text);
        text.setText(error_message);
        text.setTextSize(15);
        CrownitButton button1 = alert.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        button2.setVisibility(View.VISIBLE);
        button1.setVisibility(View.VISIBLE);
        button1.setText("Cancel");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                alert.dismiss();
                onBackPressed();
            }
        });
        button2.setText("Go to Settings");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert.dismiss();
            }
        });
    }

}
