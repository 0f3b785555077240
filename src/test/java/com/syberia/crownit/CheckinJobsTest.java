package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.helpers.SendIntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h1600dp")
public class CheckinJobsTest extends AppTestBase {

    static void grantPhonePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Intent next(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        return nextStarted(from);
    }

    /** Like waitFor, moving the clock on in steps, for screens that animate without end. */
    static void waitOnClock(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idleFor(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the app starts the given screen (skipping the other apps it started meanwhile) and opens it. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent[] found = new Intent[1];
        try { waitFor(() -> {
            for (Intent i = nextStarted(from); i != null; i = nextStarted(from)) {
                System.out.println("STARTED " + i);
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000); } catch (AssertionError e) { System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " finishing " + from.isFinishing()); throw e; }
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    static java.util.List<String> collectTexts(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        walk(v, out);
        return out;
    }

    static void walk(android.view.View v, java.util.List<String> out) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) walk(((android.view.ViewGroup) v).getChildAt(i), out);
    }


    /** The phone's GPS is on, it has a back camera and the system camera app. */
    static void phoneWithCameraAndGps() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.content.pm.PackageManager pm = app.getPackageManager();
        shadowOf(pm).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera2";
        camera.activityInfo.name = "com.android.camera.CaptureActivity";
        camera.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        camera.activityInfo.applicationInfo.packageName = "com.android.camera2";
        camera.activityInfo.applicationInfo.flags = android.content.pm.ApplicationInfo.FLAG_SYSTEM;
        shadowOf(pm).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // TEMP until the manifest declares the FileProvider
        android.content.pm.ProviderInfo provider = new android.content.pm.ProviderInfo();
        provider.authority = app.getPackageName() + ".provider";
        provider.name = "androidx.core.content.FileProvider";
        provider.packageName = app.getPackageName();
        provider.applicationInfo = app.getApplicationInfo();
        provider.grantUriPermissions = true;
        provider.metaData = new Bundle();
        provider.metaData.putInt("android.support.FILE_PROVIDER_PATHS", R.xml.provider_paths);
        shadowOf(pm).addOrUpdateProvider(provider);
    }

    /** Play services' fused provider hands the app a fix, as it does to the app's location callback. */
    static void deviceIsAt(double lat, double lon) {
        android.location.Location fix = new android.location.Location("fused");
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        com.syberia.crownit.util.LocationService.getInstance().onLocationResult(
                com.google.android.gms.location.LocationResult.create(java.util.Collections.singletonList(fix)));
    }

    /** The camera app writes a photo of the bill to the place the app asked for and reports success. */
    static void cameraTakesBillPhoto(Activity camera) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        while (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction())) {
            capture = shadowOf(camera).getNextStartedActivityForResult();
        }
        System.out.println("CAPTURE " + capture.intent + " " + capture.intent.getExtras());
        android.net.Uri output = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap bill = android.graphics.Bitmap.createBitmap(600, 900, android.graphics.Bitmap.Config.ARGB_8888);
        bill.eraseColor(android.graphics.Color.WHITE);
        // The provider maps the uri onto the app's bill picture folder; the picture lands in that file.
        java.io.File file = new java.io.File(com.syberia.utils.StaticData.mediaStorageDir(camera), output.getLastPathSegment());
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            bill.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void checkinWithBillPhotoAndOtp() throws Exception {
        OutletJobsTest.logOn();
        // Firebase gave the phone its messaging token when the app first started.
        signIn().saveUserGCMKey("fcm-token-of-this-phone");
        grantPhonePermissions();
        phoneWithCameraAndGps();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("action_content", "2102");
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_OUTLET_DETAILS, bundle);
        NewOutletDetailActivity detail = start(next(home));
        waitForText(detail, "Spice Route");
        detail.findViewById(R.id.nod_card_spindeal).performClick();
        idleFor(500);
        deviceIsAt(28.4695, 77.0622);
        idleFor(500);
        System.out.println("PAGER " + visibleTexts(detail));
        detail.findViewById(R.id.od_tv_action_name).performClick();
        Intent cameraIntent = next(detail);
        System.out.println("CAMERA INTENT " + cameraIntent + " " + cameraIntent.getExtras());
        BasicCameraActivity camera = start(cameraIntent);
        idleFor(1500);
        System.out.println("CAMERA " + visibleTexts(camera));
        camera.findViewById(R.id.ll_ruleBtn).performClick();
        idleFor(1500);
        cameraTakesBillPhoto(camera);
        waitFor(() -> camera.findViewById(R.id.btn_proceed).getVisibility() == View.VISIBLE && camera.findViewById(R.id.iv_billImage).getVisibility() == View.VISIBLE, 10000);
        System.out.println("CAMERA2 " + visibleTexts(camera));
        camera.findViewById(R.id.btn_proceed).performClick();
        Intent otpIntent = next(camera);
        System.out.println("OTP INTENT " + otpIntent + " " + otpIntent.getExtras());
        Checkin_Otp_VerifyActivity otp = start(otpIntent);
        System.out.println("OTP " + visibleTexts(otp));
        android.app.Dialog send = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("SEND DIALOG " + collectTexts(send.getWindow().getDecorView()));
        send.findViewById(R.id.tv_send_otp).performClick();
        idleFor(1000);
        ((EditText) otp.findViewById(R.id.et_otp)).setText("1111");
        otp.findViewById(R.id.ll_verify_otp).performClick();
        waitForText(otp, "Please enter correct OTP");
        ((EditText) otp.findViewById(R.id.et_otp)).setText("4321");
        otp.findViewById(R.id.ll_verify_otp).performClick();
        TagAndSplitActivity tag = open(otp, TagAndSplitActivity.class);
        idleFor(1000);
        System.out.println("TAG " + visibleTexts(tag));
        tag.findViewById(R.id.ts_bt_noThanks).performClick();
        CrownPassActivity pass = open(tag, CrownPassActivity.class);
        // The pass swings its ticket without end; frames then come only as the clock moves on.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        waitOnClock(() -> visibleTexts(pass).contains("PENDING"));
        System.out.println("PASS " + visibleTexts(pass));
        // The pass starts the upload service for the bill, as Android runs it.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (upload != null && !upload.getComponent().getClassName().endsWith("UploadBillImageService")) {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        System.out.println("UPLOAD " + upload + " " + upload.getExtras());
        Robolectric.buildService(com.syberia.services.UploadBillImageService.class, upload).create().startCommand(0, 1);
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        waitOnClock(() -> shadowOf(nm).getNotification(1) != null && "Upload complete".equals(shadowOf(shadowOf(nm).getNotification(1)).getContentText()));
    }

    @org.junit.Ignore @Test
    public void detailAndSpin() {
        OutletJobsTest.logOn();
        signIn();
        grantPhonePermissions();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("action_content", "2101");
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_OUTLET_DETAILS, bundle);
        Intent detailIntent = next(home);
        System.out.println("DETAIL INTENT " + detailIntent);
        NewOutletDetailActivity detail = start(detailIntent);
        idleFor(2000);
        waitFor(() -> true, 3000);
        System.out.println("DETAIL " + visibleTexts(detail));
        detail.findViewById(R.id.nod_card_spindeal).performClick();
        idleFor(1000);
        System.out.println("AFTER SPIN CLICK " + visibleTexts(detail));
        android.view.View spinLayout = detail.findViewById(R.id.rl_spin_layout);
        androidx.viewpager.widget.ViewPager pager = detail.findViewById(R.id.pager_view_details1);
        System.out.println("SPINLAYOUT " + (spinLayout == null ? null : spinLayout.getVisibility()) + " pager " + pager + " adapter " + (pager == null ? null : pager.getAdapter()) + " children " + (pager == null ? -1 : pager.getChildCount()));
        System.out.println("DIALOG " + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " alert " + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        if (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null) System.out.println("DIALOG TEXTS " + collectTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        System.out.println("NEXT " + nextStarted(detail));
        System.out.println("SPIN TEXTS " + visibleTexts(detail));
        View wheel = detail.findViewById(R.id.ll_aod_rotate_wheel);
        System.out.println("WHEEL " + wheel);
        if (wheel != null) {
            wheel.performClick();
            long end = System.currentTimeMillis() + 6000;
            while (System.currentTimeMillis() < end) { idleFor(200); try { Thread.sleep(20); } catch (InterruptedException e) { } }
            System.out.println("AFTER WHEEL " + visibleTexts(detail));
            View action = detail.findViewById(R.id.od_tv_action_name);
            System.out.println("ACTION " + (action == null ? null : action.getVisibility() + " " + ((android.widget.TextView) action).getText()));
            if (action != null) { action.performClick(); idleFor(500); System.out.println("NEXT2 " + nextStarted(detail)); }
        }
    }
}
