/*
 * Ensures the camera and image-read permissions are held, plus storage write below API 33, and
 * then finishes with RESULT_OK, passing back the launching intent. onCreate calls
 * CheckPermissionCamera, which returns true at once when nothing is missing or otherwise requests
 * the missing permissions with request code 1. onRequestPermissionsResult records each grant in
 * three 0/1 flags and finishes once all three are 1. On the first denial it shows either a
 * rationale dialog whose Accept asks again, or a dialog that opens this app's Settings page. It
 * also sets settingsOpened so that onResume checks again on return. Cancel or Decline finish
 * without setResult, so the caller receives RESULT_CANCELED.
 */
package com.syberia.crownit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.utils.StaticData;

import java.util.ArrayList;
import java.util.List;

public class OnboardingCameraActivity extends AppCompatActivity {

    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private ProgressDialog pdLC = null;
    private String imgPath;
    private final String TAG = OnboardingCameraActivity.class.getSimpleName();
    private String imagename;
    protected Context context;
    Dialog alert;
    /**
     * These three fields are 0/1 flags, with 1 meaning granted; each grant branch in
     * onRequestPermissionsResult finishes only when the other two flags are already 1.
     */
    private int camera_permission = 0;
    private int external_storage_read_permission = 0;
    private int external_storage_write_permission = 0;
    Uri imgUri;
    int camerapermission = 0;
    /**
     * Set just before the Settings screen is launched and read, then cleared, in onResume.
     */
    private boolean settingsOpened = false;


    /**
     * Returns false only after issuing a permission request, and the outcome then arrives in
     * onRequestPermissionsResult. It returns true when nothing is missing or when
     * PermissionCheckHelper.CheckAndroidVersion() is false.
     */
    public boolean CheckPermissionCamera() {
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            // permission codes understood by PermissionCheckHelper
            List<Integer> permission = new ArrayList<>();
            permission.add(PermissionCheckHelper.CAMERA);
            // API 33 and above ask for READ_MEDIA_IMAGES; older versions ask for both read and
            // write external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permission.add(PermissionCheckHelper.READ_MEDIA_IMAGES);

            } else {
                permission.add(PermissionCheckHelper.READ_EXTERNAL_STORAGE);
                permission.add(PermissionCheckHelper.WRITE_EXTERNAL_STORAGE);
            }
            // CheckMultiplePermission yields the permission names still missing, which is why its
            // result is passed straight to requestPermissions; a non-empty array means at least
            // one is needed.
            if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(permission), this).length > 0) {
                // Only the missing permissions are asked for, so the ones held already count as
                // granted; from API 33 on, storage writes need no permission at all.
                camera_permission = checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
                external_storage_read_permission = checkSelfPermission(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                        : Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
                external_storage_write_permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ? 1 : 0;

                // Request code 1 is the value onRequestPermissionsResult tests for; any other code
                // is passed to the superclass.
                requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(permission), this), 1);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Shown when the system will no longer prompt. "Go to Settings" opens this app's details page,
     * and "Cancel" closes the activity with no result set.
     */
    public void ShowDialogPermission2Camera(String msg) {
        // This local dialog hides the alert field, so the field still refers only to the rationale
        // dialog.
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button_new);
        alert.setCancelable(false);
        // The transparent window background lets the custom layout supply the dialog's visible
        // shape.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        tv_text.setText(msg);
        tv_text.setTextSize(15);
        CrownitTextView tv_decline = (CrownitTextView) alert.findViewById(R.id.db_btn_button1);
        CrownitTextView tv_allow = (CrownitTextView) alert.findViewById(R.id.db_btn_button2);
        tv_allow.setVisibility(View.VISIBLE);
        tv_decline.setVisibility(View.VISIBLE);


        tv_decline.setText("Cancel");
        tv_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                finish();
            }
        });
        tv_allow.setText("Go to Settings");
        tv_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Set before launching so that onResume, which runs when the user returns from
                // Settings, knows to check the permissions again.
                settingsOpened = true;
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert.dismiss();
            }
        });

    }

    /**
     * Rationale dialog for a denial that can still be asked again; Accept repeats the request and
     * Decline closes the activity.
     */
    public void ShowDialogPermissionCamera(String msg, final String permission) {
        alert = new Dialog(this);
        // Not cancelable, so the user must choose one of the two buttons.
        alert.setCancelable(false);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button_new);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);

        tv_text.setText(msg);
        CrownitTextView tv_decline = (CrownitTextView) alert.findViewById(R.id.db_btn_button1);
        CrownitTextView tv_allow = (CrownitTextView) alert.findViewById(R.id.db_btn_button2);
        tv_allow.setVisibility(View.VISIBLE);

        tv_decline.setText("Decline");
        tv_allow.setText("Accept");
        tv_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();

                // Asks again for whatever is still missing; the answer comes back through
                // onRequestPermissionsResult.
                CheckPermissionCamera();
            }
        });

        tv_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                finish();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_camera);
        context = this;
        // When everything is already granted, the activity returns RESULT_OK at once without
        // showing any prompt.
        if (CheckPermissionCamera()) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from this app's details in Settings: check the permissions again.
        if (settingsOpened) {
            // Cleared before the check so each return from Settings triggers one re-check and
            // later resumes do not.
            settingsOpened = false;
            if (CheckPermissionCamera()) {
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,  @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Each granted entry sets its flag. Example on API 33 with only the camera missing:
            // read is already 1 and write is 1 by version, so granting the camera sets
            // camera_permission to 1 and finishes. An empty grantResults, as Android delivers for
            // an interrupted request, runs no iteration and leaves the screen open.
            for (int permissioncount = 0; permissioncount < grantResults.length; permissioncount++) {
                if (grantResults[permissioncount] == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[permissioncount].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        camera_permission = 1;
                        if (external_storage_read_permission == 1 && external_storage_write_permission == 1) {
                            setResult(Activity.RESULT_OK, getIntent());
                            finish();
                        }
                    } else if (permissions[permissioncount].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        external_storage_read_permission = 1;
                        if (camera_permission == 1 && external_storage_write_permission == 1) {
                            setResult(Activity.RESULT_OK, getIntent());
                            finish();
                        }
                    } else if (permissions[permissioncount].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                        external_storage_read_permission = 1;
                        if (camera_permission == 1 && external_storage_write_permission == 1) {
                            setResult(Activity.RESULT_OK, getIntent());
                            finish();
                        }
                    } else if (permissions[permissioncount].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        external_storage_write_permission = 1;
                        if (camera_permission == 1 && external_storage_read_permission == 1) {
                            setResult(Activity.RESULT_OK, getIntent());
                            finish();
                        }
                    }
                    // Every granted entry also resets these two shared StaticData fields.
                    StaticData.locationTextClickFlag = 2;
                    StaticData.LocationPopupAsked = 0;
                } else {
                    if (permissions[permissioncount].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                        // shouldShowRequestPermissionRationale is true when the user denied but
                        // can still be prompted, which leads to the rationale dialog. It is false
                        // once the system will no longer prompt, which leads to the Settings
                        // dialog.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            ShowDialogPermissionCamera("We need the camera and storage permissions to enable you to click and upload the picture. " +
                                    "Without this critical step, you will not be able to earn rewards", permissions[permissioncount]);
                        } else {
                            ShowDialogPermission2Camera("It looks like you have turned off permission required for this feature." +
                                    "It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        }
                        return;
                    }
                    if (permissions[permissioncount].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                        // READ_MEDIA_IMAGES is logged under the same analytics label as
                        // READ_EXTERNAL_STORAGE.
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) {
                            ShowDialogPermissionCamera("We need the camera and storage permissions to enable you to click and upload the picture. " +
                                    "Without this critical step, you will not be able to earn rewards", permissions[permissioncount]);
                        } else {
                            ShowDialogPermission2Camera("It looks like you have turned off permission required for this feature." +
                                    "It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        }
                        return;
                    } else if (permissions[permissioncount].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        LocalyticsHelper.postPermissionsEvent("Camera", "No", context);
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            ShowDialogPermissionCamera("We need the camera and storage permissions to enable you to click and upload the picture. " +
                                    "Without this critical step, you will not be able to earn rewards", permissions[permissioncount]);
                        } else {
                            ShowDialogPermission2Camera("It looks like you have turned off permission required for this feature." +
                                    "It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        }

                        return;
                    } else if (permissions[permissioncount].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        LocalyticsHelper.postPermissionsEvent("WRITE EXTERNAL STORAGE", "No", context);
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ShowDialogPermissionCamera("We need the camera and storage permissions to enable you to click and upload the picture. " +
                                    "Without this critical step, you will not be able to earn rewards", permissions[permissioncount]);
                        } else {
                            ShowDialogPermission2Camera("It looks like you have turned off permission required for this feature." +
                                    "It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        }

                        return;
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
