/*
 * Maps the class's own integer permission codes to Android permission names and checks them with
 * Context.checkSelfPermission. It answers with a flag for one code or with an array of the names
 * still missing for a list of codes. CheckPermission writes its answer into the static fields
 * permission and mFlag. CheckMultiplePermission reads permission right after each CheckPermission
 * call. PermissionDialogMaker inspects request results and opens a one-button dialog built by
 * ShowDialog.
 */
package com.syberia.helpers;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckHelper {
    /**
     * Name chosen by the latest CheckPermission call, or null when that code has no runtime check
     * on this device or is unknown.
     */
    public static String permission;
    /**
     * Result of the latest check whose code mapped to a name; codes mapped to null leave it
     * unchanged, and it starts false.
     */
    public static boolean mFlag;

    /**
     * Codes are this class's own ints, not Android constants; 5 to 9 have no constant and, like
     * C2DM (11), fall to the default case and map to null.
     */
    public static final int WAKE_LOCK = 1;

    public static final int WRITE_EXTERNAL_STORAGE = 0;

    public static final int GET_ACCOUNT = 2;

    public static final int INTERNET = 3;

    public static final int PHONE_STATE = 4;

    public static final int VIBRATE = 10;

    public static final int C2DM = 11;

    public static final int ACCESS_NETWORK_STATE = 12;

    public static final int ACCESS_WIFI_STATE = 13;

    public static final int CAMERA = 14;

    public static final int READ_EXTERNAL_STORAGE = 15;

    public static final int ACCESS_COARSE_LOCATION = 16;

    public static final int ACCESS_FINE_LOCATION = 17;

    public static final int READ_CALENDAR = 18;

    public static final int WRITE_CALENDAR = 19;

    public static final int CALL_PHONE = 20;

    public static final int FOREGROUND_SERVICE = 21;

    public static final int NOTIFICATIONS = 22;

    public static final int READ_MEDIA_IMAGES = 23;

    public static final int WRITE_BADGE = 24;

    /**
     * Stores the mapped name in permission, then updates mFlag only when that name is non-null.
     * Example: CAMERA (14) denied sets permission to the camera name and returns false; a
     * following call with C2DM (11) sets permission to null and returns that same false.
     */
    public static Boolean CheckPermission(int mpermission, Context con) {
        switch (mpermission) {

            case WAKE_LOCK:
                permission = android.Manifest.permission.WAKE_LOCK;
                break;
            case WRITE_EXTERNAL_STORAGE:
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case GET_ACCOUNT:
                permission = Manifest.permission.GET_ACCOUNTS;
                break;
            case INTERNET:
                permission = Manifest.permission.INTERNET;
                break;
            case PHONE_STATE:
                permission = Manifest.permission.READ_PHONE_STATE;
                break;
            case VIBRATE:
                permission = Manifest.permission.VIBRATE;
                break;
            case ACCESS_NETWORK_STATE:
                permission = Manifest.permission.ACCESS_NETWORK_STATE;
                break;
            case ACCESS_WIFI_STATE:
                permission = Manifest.permission.ACCESS_WIFI_STATE;
                break;
            case CAMERA:
                permission = Manifest.permission.CAMERA;
                break;
            case READ_EXTERNAL_STORAGE:
                permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                break;
            case ACCESS_COARSE_LOCATION:
                permission = Manifest.permission.ACCESS_COARSE_LOCATION;
                break;
            case ACCESS_FINE_LOCATION:
                permission = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
            case READ_CALENDAR:
                permission = Manifest.permission.READ_CALENDAR;
                break;
            case WRITE_CALENDAR:
                permission = Manifest.permission.WRITE_CALENDAR;
                break;
            case CALL_PHONE:
                permission = Manifest.permission.CALL_PHONE;
                break;
            case FOREGROUND_SERVICE:
                // FOREGROUND_SERVICE exists from Android P only; it is not checked at runtime
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    permission = Manifest.permission.FOREGROUND_SERVICE;
                    permission = null;
                }else{
                    permission = null;
                }
                break;
            case READ_MEDIA_IMAGES:
                // READ_MEDIA_IMAGES valid from  Android Tiramisu (T) version only
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permission = Manifest.permission.READ_MEDIA_IMAGES;
                }else{
                    permission = null;
                }
                break;
            case NOTIFICATIONS:
                // POST_NOTIFICATIONS valid from  Android Tiramisu (T) version only
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permission = android.Manifest.permission.POST_NOTIFICATIONS;
                }else{
                    permission = null;
                }
                break;
            case WRITE_BADGE:
                permission = Manifest.permission.WRITE_SETTINGS;
                break;
            default:
                permission = null;
                break;
        }

        // A null name skips the check, so mFlag keeps its earlier value; FOREGROUND_SERVICE always
        // takes this path, as do READ_MEDIA_IMAGES and NOTIFICATIONS below Android T.
        if (permission != null) {
            // Anything other than PERMISSION_GRANTED counts as not granted.
            if (con.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                mFlag = false;
            } else {
                mFlag = true;
            }
        }
        return mFlag;
    }

    /**
     * Always returns true, so callers that branch on it always take the true path.
     */
    public static Boolean CheckAndroidVersion() {
        return true;
    }

    /**
     * Walks the two arrays of a permission request result in parallel; a non-zero entry means not
     * granted, since PERMISSION_GRANTED is 0. Only a refused READ_PHONE_STATE opens a dialog, with
     * empty text, once per matching entry; Permissions must be at least as long as GrantedResult.
     */
    public static void PermissionDialogMaker(final Context con, String[] Permissions, int[] GrantedResult) {
        for (int i = 0; i < GrantedResult.length; i++) {
            if (GrantedResult[i] != 0) {
                if (Permissions[i].equalsIgnoreCase("android.permission.READ_PHONE_STATE")) {
                    ShowDialog("", con);
                }
            }

        }
    }

    /**
     * Collects the names of codes that are not granted. The permission != null test keeps null
     * names out, since a code mapped to null can return the previous call's false. Example:
     * [ACCESS_FINE_LOCATION, CAMERA], both denied, gives [fine, camera, coarse].
     */
    public static String[] CheckMultiplePermission(List<Integer> permissionList, Context con) {
        List<String> unauthorizedPermission = null;
        unauthorizedPermission = new ArrayList<String>();
        for (Integer mPermission : permissionList) {
            if (!CheckPermission(mPermission, con) && permission != null) {
                unauthorizedPermission.add(permission);
            }
        }
        // Android 12 on ignores a request for precise location that leaves out approximate location.
        if (unauthorizedPermission.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                && !unauthorizedPermission.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Added even when approximate location is already granted, because then it is also
            // absent from the list.
            unauthorizedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return unauthorizedPermission.toArray(new String[unauthorizedPermission.size()]);
    }

    /**
     * Builds a title-less dialog from dialog_two_button with a transparent window background, puts
     * msg in the text view, hides the second button and turns the first into an Ok button that
     * cancels the dialog.
     */
    public static void ShowDialog(String msg, final Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_button);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.show();
        CrownitTextView txt_dia = (CrownitTextView) dialog.findViewById(R.id.db_tv_text);
        txt_dia.setText(msg);

        CrownitButton btn_ok = (CrownitButton) dialog.findViewById(R.id.db_btn_button1);
        CrownitButton btn_cancel = (CrownitButton) dialog.findViewById(R.id.db_btn_button2);

        btn_cancel.setVisibility(View.GONE);
        btn_ok.setText("Ok");
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }
}
