package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.location.LocationResult;
import com.syberia.crownit.util.LocationService;
import com.syberia.ObservableClass.LocationUpdateObserver;
import com.syberia.fragments.SpinDialogFragmentQuickCheckin;
import com.syberia.helpers.CrownPassDataFlowHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.services.UploadBillImageService;
import com.syberia.utils.StaticData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Check-ins, on a phone with GPS, a camera app and the permissions granted: at a listed outlet (its bill card, the
 * location fix there, the bill photo, the staff OTP, a friend tagged to split the crowns, the pass and the bill
 * upload); at an outlet that takes its bills through the app (the coupons picked for the bill, the check-in after
 * it is paid); the outlet's spin before the bill; the express check-in of a bill at a place the app does not list yet,
 * which the user adds.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class CheckinJobsTest extends AppTestBase {

    @Before
    public void phone() throws Exception {
        // FileProvider keeps the folders of each authority for the process; every test here is a fresh install with
        // folders of its own.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageManager packageManager = app.getPackageManager();
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        addSystemCameraApp("com.android.camera2", "com.android.camera.CaptureActivity", null);
        // The check-in pass swings its ticket without end: frames come only as the clock moves on (see until).
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Waits, moving the clock on, until the condition holds: views are laid out and drawn only as frames come. Like
     * waitFor, it gives a busy machine three times ten seconds.
     */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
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

    static void untilShown(Activity activity, String text) {
        try {
            until(() -> visibleTexts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; the screen shows " + visibleTexts(activity));
        }
    }

    /** Waits until the app starts the given screen (passing over the other apps it started) and opens it. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Waits until the app starts the given screen (passing over the other apps it started); returns its intent. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        until(() -> {
            for (Intent i = nextStarted(from); i != null && found[0] == null; i = nextStarted(from)) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens an outlet's detail as the "OUTLET_DETAILS" screen key does: the check-in status, then the outlet. */
    static NewOutletDetailActivity openOutlet(String outletId, String name) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("action_content", outletId);
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_OUTLET_DETAILS, bundle);
        NewOutletDetailActivity detail = open(home, NewOutletDetailActivity.class);
        untilShown(detail, name);
        return detail;
    }

    /** Play services' fused provider hands the app a fix, as it does to the app's location callback. */
    static void deviceIsAt(double latitude, double longitude) {
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        LocationService.getInstance().onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        idleFor(100);
    }

    /** The camera app saves a photo of the bill where the app asked (the file behind the uri) and reports success; the photo shows. */
    static void cameraTakesBillPhoto(Activity screen) throws Exception {
        // The rules of a bill picture show until the user has once tapped their button.
        View rules = screen.findViewById(R.id.ll_ruleBtn);
        if (rules.getVisibility() == View.VISIBLE) {
            rules.performClick();
        }
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        until(() -> {
            for (ShadowActivity.IntentForResult i = shadowOf(screen).getNextStartedActivityForResult(); i != null && started[0] == null;
                 i = shadowOf(screen).getNextStartedActivityForResult()) {
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.intent.getAction())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        ShadowActivity.IntentForResult capture = started[0];
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bill = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888);
        bill.eraseColor(Color.WHITE);
        try (OutputStream out = new FileOutputStream(new File(StaticData.mediaStorageDir(screen), output.getLastPathSegment()))) {
            bill.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        until(() -> screen.findViewById(R.id.iv_billImage).getVisibility() == View.VISIBLE);
    }

    /** Opens Spice Route's spin deal, stands the phone at the outlet and taps its check-in action. */
    private NewOutletDetailActivity checkInAtSpiceRoute() {
        return checkInAt("2102", "Spice Route", R.id.nod_card_spindeal, 28.4695, 77.0622);
    }

    /** Opens an outlet's card of the given id, stands the phone at the outlet and taps the card's check-in action. */
    private NewOutletDetailActivity checkInAt(String outletId, String name, int card, double latitude, double longitude) {
        NewOutletDetailActivity detail = openOutlet(outletId, name);
        detail.findViewById(card).performClick();
        idleFor(500);
        deviceIsAt(latitude, longitude);
        untilShown(detail, "0 Mtr Away");
        detail.findViewById(R.id.od_tv_action_name).performClick();
        return detail;
    }

    /** Checks in at Spice Route with a bill photo: the OTP screen, once the staff's OTP is sent. */
    private Checkin_Otp_VerifyActivity otpSentAtSpiceRoute() throws Exception {
        BasicCameraActivity camera = open(checkInAtSpiceRoute(), BasicCameraActivity.class);
        untilShown(camera, "Take Bill Pic of Spice Route");
        cameraTakesBillPhoto(camera);
        camera.findViewById(R.id.btn_proceed).performClick();
        Checkin_Otp_VerifyActivity otp = open(camera, Checkin_Otp_VerifyActivity.class);
        untilShown(otp, "Farhan(Manager)");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_otp).performClick();
        return otp;
    }

    /** Takes a bill picture with home's express check-in button (the "CAMERA" screen) and picks the first group. */
    static QuickCheckinSearchActivity expressCheckinSearch() throws Exception {
        return open(expressCheckinFirstGroup(), QuickCheckinSearchActivity.class);
    }

    /** The express check-in camera opened by home's express check-in button (the "CAMERA" screen), once it shows. */
    private static QuickCheckinCameraActivity expressCheckinCamera() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_CAMERA, new Bundle());
        QuickCheckinCameraActivity camera = open(home, QuickCheckinCameraActivity.class);
        untilShown(camera, "Take Bill Picture");
        return camera;
    }

    /** The express check-in camera once its bill picture is taken and the first quick check-in group is picked. */
    private static QuickCheckinCameraActivity expressCheckinFirstGroup() throws Exception {
        QuickCheckinCameraActivity camera = expressCheckinCamera();
        cameraTakesBillPhoto(camera);
        camera.findViewById(R.id.btn_proceed).performClick();
        // The bill goes with a category: the picker lists the quick check-in groups.
        until(() -> camera.getSupportFragmentManager().findFragmentByTag("QuickCheckinCategoryDialogFragment") != null);
        GridView groups = camera.getSupportFragmentManager().findFragmentByTag("QuickCheckinCategoryDialogFragment")
                .getView().findViewById(R.id.gv_homeGrid1);
        until(() -> groups.getChildCount() > 0);
        groups.getChildAt(0).findViewById(R.id.ll_mainLayout).performClick();
        return camera;
    }

    @Test
    public void checkinWithBillPhotoOtpAndUpload() throws Exception {
        // Firebase gave the phone its messaging token when the app first started.
        signIn().saveUserGCMKey("fcm-token-of-this-phone");
        record();
        Checkin_Otp_VerifyActivity otp = otpSentAtSpiceRoute();
        ((EditText) otp.findViewById(R.id.et_otp)).setText("1111");
        otp.findViewById(R.id.ll_verify_otp).performClick();
        untilShown(otp, "Please enter correct OTP");
        ((EditText) otp.findViewById(R.id.et_otp)).setText("4321");
        otp.findViewById(R.id.ll_verify_otp).performClick();

        TagAndSplitActivity tag = open(otp, TagAndSplitActivity.class);
        untilShown(tag, "Rohan Mehta");
        assertTrue(visibleTexts(tag).toString(), visibleTexts(tag).contains("Or select friends from the list below"));
        android.widget.ListView friends = tag.findViewById(R.id.lv_tagFriendsNSplitCrowns);
        // The user taps the friend's tick box.
        tap(friends.getChildAt(0).findViewById(R.id.checkbox_lvTagfriendsnsplitcrowns), 0.5f, 0.5f);
        tag.findViewById(R.id.ts_bt_continue).performClick();

        // The friend tagged goes with the check-in; the pass names him after the user.
        CrownPassActivity pass = open(tag, CrownPassActivity.class);
        untilShown(pass, "PENDING");
        assertTrue(lastSentTo("/api/crownpasses").get("taggedData").contains("{\"user_ids\":[{\"id\":\"601\"}]"));
        untilShown(pass, BaseActivity.userName + " with Rohan Mehta");
        // The pass starts the upload of the bill; Android runs the service.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (upload.getComponent() == null || !upload.getComponent().getClassName().equals(UploadBillImageService.class.getName())) {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(UploadBillImageService.class, upload).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> shadowOf(notifications).getNotification(1) != null
                && "Upload complete".equals(shadowOf(shadowOf(notifications).getNotification(1)).getContentText()));
        // The server keeps the upload: the pass opened again has its bill sent for approval.
        new CrownPassDataFlowHelper(pass, "" + CrownPassActivity.getCrownpassDetails(pass).getId());
        untilShown(open(pass, CrownPassActivity.class), "Your Upload has been sent for approval.");
    }

    /** The phone's pictures (MediaStore) as far as the screenshot picker asks: its screenshots folder holds one, id 7. */
    public static class PhoneGallery extends android.content.ContentProvider {
        File screenshot;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor pictures = new android.database.MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            if (screenshot != null && args != null && "%Screenshot%".equals(args[0])) {
                pictures.addRow(new Object[]{7L});
            }
            return pictures;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            if (!uri.equals(android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7))) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            return android.os.ParcelFileDescriptor.open(screenshot, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * At an outlet that takes bill screenshots, the bill camera offers the phone's newest screenshot: the one used is
     * copied among the bill pictures and the check-in goes with it on return to the camera.
     */
    @Test
    public void billScreenshotUsedFromTheCameraChecksIn() throws Exception {
        backend().set("outlets/1/billScreenshotAllowed", "1");
        backend().set("outlets/1/isTaggingAllowed", "0");
        backend().set("outlets/1/checkinOtpDetails/showFeature", "0");
        signIn();
        record();
        // The phone's screenshots folder holds one picture, the payment made in another app.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Screenshot_payment.png");
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(PhoneGallery.class, MediaStore.AUTHORITY).screenshot = png;
        NewOutletDetailActivity detail = checkInAtSpiceRoute();
        org.robolectric.android.controller.ActivityController<BasicCameraActivity> camera =
                Robolectric.buildActivity(BasicCameraActivity.class, started(detail, BasicCameraActivity.class)).setup();
        untilShown(camera.get(), "Upload Screenshot");
        camera.get().findViewById(R.id.card_view_screenshot).performClick();
        ScreenShotActivity screenshot = open(camera.get(), ScreenShotActivity.class);
        camera.pause();
        untilShown(screenshot, "Is this the screenshot of your bill?");
        screenshot.findViewById(R.id.btn_screenshot_use).performClick();
        assertTrue(screenshot.isFinishing());
        camera.resume();
        CrownPassActivity pass = open(camera.get(), CrownPassActivity.class);
        untilShown(pass, "PENDING");
        Map<String, String> checkin = lastSentTo("/api/crownpasses");
        assertEquals("2102", checkin.get("outletId"));
        // The bill sent is the screenshot's copy among the bill pictures, with the screenshot's hash.
        File bill = new File(StaticData.mediaStorageDir(camera.get()), checkin.get("billImageName"));
        assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(png.toPath()), java.nio.file.Files.readAllBytes(bill.toPath())));
        StringBuilder hash = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(java.nio.file.Files.readAllBytes(png.toPath()))) {
            hash.append(String.format("%02x", b));
        }
        assertEquals(hash.toString(), checkin.get("billImageHash"));
    }

    /** The picture card of an outlet that takes bill screenshots opens the camera for the bill. */
    @Test
    public void billCameraPictureCardOfAScreenshotOutletOpensTheCamera() throws Exception {
        backend().set("outlets/1/billScreenshotAllowed", "1");
        signIn();
        BasicCameraActivity camera = open(checkInAtSpiceRoute(), BasicCameraActivity.class);
        untilShown(camera, "Take Picture");
        pictureCardOpensTheCamera(camera);
    }

    /** Taps the camera screen's picture card, only what it starts left to see: the phone's camera opens half a second later. */
    private static void pictureCardOpensTheCamera(Activity camera) {
        while (shadowOf(camera).getNextStartedActivityForResult() != null) {
        }
        camera.findViewById(R.id.card_view_picture).performClick();
        idleFor(600);
        ShadowActivity.IntentForResult capture = shadowOf(camera).peekNextStartedActivityForResult();
        assertTrue("no camera opened", capture != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction()));
        assertEquals("com.android.camera2", capture.intent.getPackage());
    }

    @Test
    public void billCameraWithoutItsPermissionsExplainsAsksAgainOrLeadsToSettings() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        BasicCameraActivity camera = open(checkInAtSpiceRoute(), BasicCameraActivity.class);
        untilShown(camera, "Take Bill Pic of Spice Route");
        // The camera and photos permissions were taken back in the phone's settings meanwhile.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        camera.findViewById(R.id.ll_ruleBtn).performClick();
        // The app says why it needs the camera and the photos, then asks for both.
        Dialog explained = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, explained.findViewById(R.id.ll_camera).getVisibility());
        explained.findViewById(R.id.tv_take_permission).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES), Arrays.asList(asked.requestedPermissions));
        // Denied while Android may still ask: Grant Permission explains and asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_permission).performClick();
        asked = shadowOf(camera).getLastRequestedPermission();
        // Denied for good: Go to Settings opens the app's page of the phone's settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        Dialog denied = ShadowDialog.getLatestDialog();
        assertEquals("Go to Settings", ((TextView) denied.findViewById(R.id.db_btn_button2)).getText().toString());
        denied.findViewById(R.id.db_btn_button2).performClick();
        Intent settings = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Given there, the next tap takes the bill picture.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        cameraTakesBillPhoto(camera);
    }

    @Test
    public void checkinAtAnOutletThatTakesNoTagsGoesFromTheOtpStraightToThePass() throws Exception {
        // Spice Route lets no friends be tagged on a bill.
        backend().set("outlets/1/isTaggingAllowed", "0");
        signIn().saveUserGCMKey("fcm-token-of-this-phone");
        record();
        // The OTP verified, the check-in goes without tagging and its pass opens.
        Checkin_Otp_VerifyActivity otp = otpSentAtSpiceRoute();
        ((EditText) otp.findViewById(R.id.et_otp)).setText("4321");
        otp.findViewById(R.id.ll_verify_otp).performClick();
        untilShown(open(otp, CrownPassActivity.class), "PENDING");
        assertEquals("0", lastSentTo("/api/crownpasses").get("skipCheckinOtp"));
        assertEquals("", lastSentTo("/api/crownpasses").get("taggedData"));
    }

    @Test
    public void checkinAtAnOutletWithoutOtpOrTagsChecksInFromTheBillCamera() throws Exception {
        // Spice Route asks for no staff OTP and lets no friends be tagged: the bill camera checks in by itself.
        backend().set("outlets/1/isTaggingAllowed", "0");
        backend().set("outlets/1/checkinOtpDetails/showFeature", "0");
        signIn();
        record();
        BasicCameraActivity camera = open(checkInAtSpiceRoute(), BasicCameraActivity.class);
        cameraTakesBillPhoto(camera);
        camera.findViewById(R.id.btn_proceed).performClick();
        untilShown(open(camera, CrownPassActivity.class), "PENDING");
        assertEquals("2102", lastSentTo("/api/crownpasses").get("outletId"));
        assertEquals("", lastSentTo("/api/crownpasses").get("taggedData"));
    }

    @Test
    public void billCameraWhosePictureIsGoneSendsNoCheckinAndSaysSo() throws Exception {
        backend().set("outlets/1/isTaggingAllowed", "0");
        backend().set("outlets/1/checkinOtpDetails/showFeature", "0");
        signIn();
        record();
        BasicCameraActivity camera = open(checkInAtSpiceRoute(), BasicCameraActivity.class);
        cameraTakesBillPhoto(camera);
        // The picture is gone from the phone before the bill is sent: no bill can be made of it.
        for (File picture : StaticData.mediaStorageDir(camera).listFiles()) {
            picture.delete();
        }
        camera.findViewById(R.id.btn_proceed).performClick();
        idleFor(500);
        assertEquals("Could not prepare the bill. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(sentTo("/api/crownpasses").isEmpty());
        assertFalse(camera.isFinishing());
    }

    @Test
    public void checkinAtAnOutletPaidThroughTheAppPaysWithTheCouponsShownAndSendsItsPlace() throws Exception {
        // FitZone Gym takes its bills through the app, with a bill photo; the user holds seven coupons.
        backend().set("outlets/2/isBillRequired", "1");
        backend().set("outlets/2/showStar", "1");
        StringBuilder coupons = new StringBuilder();
        int[] prices = {200, 150, 120, 100, 80, 60, 40};
        for (int i = 0; i < prices.length; i++) {
            coupons.append(i == 0 ? "" : ",").append(String.format("{\"id\": %d, \"title\": \"Coupon\", \"type\": \"coupon\", \"price\": %d,"
                    + " \"validTill\": \"31 Dec 2030\", \"isUsed\": 0, \"isExpired\": 0, \"voucherTypeId\": 324}", 31 + i, prices[i]));
        }
        backend().set("vouchers", "[" + coupons + "]");
        signIn();
        record();
        BasicCameraActivity camera = open(checkInAt("2103", "FitZone Gym", R.id.nod_card_crownit_pay, 28.4358, 77.1031), BasicCameraActivity.class);
        cameraTakesBillPhoto(camera);
        camera.findViewById(R.id.btn_proceed).performClick();
        BillPaymentsActivity pay = open(camera, BillPaymentsActivity.class);
        EditText bill = pay.findViewById(R.id.et_p_enterAmount);
        // The gym is starred here: the payment shows its star.
        android.widget.ImageView star = pay.findViewById(R.id.iv_p_starIcon);
        assertTrue(star.getVisibility() == View.VISIBLE && star.getDrawable() != null);
        androidx.recyclerview.widget.RecyclerView shown = pay.findViewById(R.id.rv_p_voucherList);
        until(() -> shown.getAdapter() != null);
        // A bill of 300 takes the coupons of 200 and 150.
        bill.setText("300");
        pay.findViewById(R.id.iv_p_checkAmount).performClick();
        untilShown(pay, "- \u20b9 350");
        // The user takes the 150 back, then enters the bill again: the coupons are picked anew, and shown again.
        pay.findViewById(R.id.tv_p_voucherDetails).performClick();
        until(() -> shown.findViewHolderForAdapterPosition(1) != null);
        shown.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.chb_applied).performClick();
        untilShown(pay, "- \u20b9 200");
        pay.findViewById(R.id.tv_p_applyVoucher).performClick();
        pay.findViewById(R.id.tv_p_amountEdit).performClick();
        bill.setText("");
        bill.setText("300");
        pay.findViewById(R.id.iv_p_checkAmount).performClick();
        untilShown(pay, "- \u20b9 350");
        pay.findViewById(R.id.tv_p_voucherDetails).performClick();
        idleFor(500);
        assertTrue(visibleTexts(pay).contains("- \u20b9 350"));
        // The two coupons pay the whole bill, and the check-in goes with the place the bill was paid at.
        pay.findViewById(R.id.tv_p_applyVoucher).performClick();
        pay.findViewById(R.id.tv_p_payNow).performClick();
        until(() -> dialogTexts().contains("Your Payment has been confirmed!"));
        assertEquals("{\"vouchers\":[{\"id\":31},{\"id\":32}]}", lastSentTo("/bookings").get("crownitVouchers"));
        int checkins = sentTo("/api/crownpasses").size();
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();
        until(() -> sentTo("/api/crownpasses").size() > checkins);
        Map<String, String> checkin = lastSentTo("/api/crownpasses");
        assertEquals("28.4358", checkin.get("latitude"));
        assertTrue(checkin.containsKey("macAddress"));
    }

    /** A bill whose payment did not go through, cancelled rather than retried, still checks in, at the place of the bill. */
    @Test
    public void checkinWhoseBillPaymentFailedAndIsCancelledChecksInWhereTheBillWas() throws Exception {
        backend().set("outlets/2/isBillRequired", "1");
        signIn();
        record();
        // The gym opened from its check-in action, with no category list before it.
        BasicCameraActivity camera = open(checkInAt("2103", "FitZone Gym", R.id.nod_card_crownit_pay, 28.4358, 77.1031), BasicCameraActivity.class);
        cameraTakesBillPhoto(camera);
        camera.findViewById(R.id.btn_proceed).performClick();
        BillPaymentsActivity pay = open(camera, BillPaymentsActivity.class);
        androidx.recyclerview.widget.RecyclerView coupons = pay.findViewById(R.id.rv_p_voucherList);
        until(() -> coupons.getAdapter() != null);
        // The crowns to use come with the balance's answer, which the amount entered then takes.
        untilShown(pay, "( Your Crowns : 500.0 )");
        ((EditText) pay.findViewById(R.id.et_p_enterAmount)).setText("900");
        pay.findViewById(R.id.iv_p_checkAmount).performClick();
        // The coupon of 100 and the gym's 20% (180) leave 120 to pay.
        untilShown(pay, "120.0");
        // Paytm takes no payment; the user cancels, and the gym tags no friends: the check-in goes at once.
        pay.findViewById(R.id.ll_p_payTmLayout).performClick();
        until(() -> dialogTexts().contains("Payment error. Please try again"));
        int checkins = sentTo("/api/crownpasses").size();
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button2).performClick();
        until(() -> sentTo("/api/crownpasses").size() > checkins);
        Map<String, String> checkin = sentTo("/api/crownpasses").get(checkins);
        assertEquals("2103", checkin.get("outletId"));
        assertEquals("28.4358", checkin.get("latitude"));
        assertEquals("77.1031", checkin.get("longitude"));
        assertTrue(checkin.containsKey("macAddress"));
    }

    @Test
    public void checkinWithoutABillInANewProcess() throws Exception {
        // Spice Route takes no bill: its action checks in at once, though no camera screen has run in this process.
        backend().set("outlets/1/isBillRequired", "0");
        signIn();
        NewOutletDetailActivity detail = checkInAtSpiceRoute();
        untilShown(open(detail, CrownPassActivity.class), "PENDING");
    }

    /** A fix right on the outlet's spot is at the outlet: 0 m away, and its check-in goes on. */
    @Test
    public void checkinRightOnTheOutletsSpot() throws Exception {
        backend().set("outlets/1/latitude", "28.46");
        backend().set("outlets/1/isBillRequired", "0");
        signIn();
        NewOutletDetailActivity detail = checkInAt("2102", "Spice Route", R.id.nod_card_spindeal, 28.46, 77.0622);
        untilShown(open(detail, CrownPassActivity.class), "PENDING");
    }

    /** At an outlet that needs no approval, the spin page checks in by itself once, however many fixes come there. */
    @Test
    public void outletWithoutApprovalChecksInOnceWhileFixesKeepComing() throws Exception {
        backend().set("outlets/1/isApprovalRequired", "0");
        backend().set("outlets/1/isBillRequired", "0");
        signIn();
        NewOutletDetailActivity detail = openOutlet("2102", "Spice Route");
        detail.findViewById(R.id.nod_card_spindeal).performClick();
        idleFor(500);
        record();
        deviceIsAt(28.4695, 77.0622);
        until(() -> !sentTo("/api/crownpasses").isEmpty());
        int checkins = sentTo("/api/crownpasses").size();
        // Later fixes there reach the page as the other screens hand them on.
        Location there = new Location("fused");
        there.setLatitude(28.4695);
        there.setLongitude(77.0622);
        there.setAccuracy(10);
        LocationUpdateObserver.getSharedInstance().raiseNotification(there);
        LocationUpdateObserver.getSharedInstance().raiseNotification(there);
        idleFor(1000);
        assertEquals(checkins, sentTo("/api/crownpasses").size());
    }

    @Test
    public void resendBillCameraOpensOnceTheCameraIsAllowed() throws Exception {
        // The bill of the Spice Route pass waits for approval, and the server asks for it again; the visit's feedback is
        // given, and the pass has no sponsor.
        backend().set("crownpasses/0/status", "5");
        backend().set("crownpasses/0/feedbackButtonAllowed", "0");
        backend().set("replies/crownpassData/showResendBillBtn", "1");
        backend().set("replies/crownpassData/lotterySponser/id", "0");
        signIn();
        // The pass's Resend goes ahead with one of its two permissions missing; the resend camera asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ResendBillImageBasicCamActivity camera = resendOfSpiceRoutePass();
        camera.findViewById(R.id.ll_ruleBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_permission).performClick();
        String[] asked = shadowOf(camera).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        camera.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        cameraTakesBillPhoto(camera);
        // Proceed uploads the photo to the pass; the server keeps it and the app goes home.
        camera.findViewById(R.id.btn_proceed).performClick();
        open(camera, HomeActivity.class);
    }

    @Test
    public void resendBillCameraOfASponsoredPassOpensTheCamera() throws Exception {
        // The Spice Route pass has its sponsor, as the seed gives it: its Resend skips the rules of a bill picture,
        // which this user, who has taken none yet, was never shown.
        backend().set("crownpasses/0/status", "5");
        backend().set("crownpasses/0/feedbackButtonAllowed", "0");
        backend().set("replies/crownpassData/showResendBillBtn", "1");
        signIn();
        ResendBillImageBasicCamActivity camera = resendOfSpiceRoutePass();
        assertEquals(View.GONE, camera.findViewById(R.id.ll_ruleBtn).getVisibility());
        // With no rules to tap, the camera opens by itself.
        idleFor(1500);
        ShadowActivity.IntentForResult capture = shadowOf(camera).peekNextStartedActivityForResult();
        assertTrue("no camera opened", capture != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction()));
        cameraTakesBillPhoto(camera);
        camera.findViewById(R.id.btn_proceed).performClick();
        open(camera, HomeActivity.class);
    }

    /** Opens the Spice Route pass as its link does, taps its Resend and opens the resend camera it starts. */
    private static ResendBillImageBasicCamActivity resendOfSpiceRoutePass() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle link = new Bundle();
        link.putString("action_content", "7001");
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_CROWNPASS, link);
        CrownPassActivity pass = open(home, CrownPassActivity.class);
        untilShown(pass, "Resend");
        CrownPassActivity.getLeftButton(pass).performClick();
        ResendBillImageBasicCamActivity camera = open(pass, ResendBillImageBasicCamActivity.class);
        untilShown(camera, "Take Bill Pic of Spice Route");
        return camera;
    }

    @Test
    public void spinTheWheelThenUploadTheBill() {
        signIn();
        NewOutletDetailActivity detail = openOutlet("2101", "Cafe Aroma");
        untilShown(detail, "Spin to win up to 15%");
        detail.findViewById(R.id.nod_card_spindeal).performClick();
        untilShown(detail, "Spin the wheel to lock offer");
        // The spin pages cover the outlet page, which is a scrolling page.
        assertTrue(detail.findViewById(R.id.pager_view_details1).getHeight() > 0);
        // The wheel leaves room on its page for the spin button below it.
        assertTrue(detail.findViewById(R.id.ll_aod_rotate_wheel).getHeight() > 0);
        deviceIsAt(28.4672, 77.0818);
        detail.findViewById(R.id.ll_aod_rotate_wheel).performClick();
        // The wheel turns while the server draws; it stops at what was won, valid for three hours.
        untilShown(detail, "(You won 12% back in crowns)");
        assertTrue(visibleTexts(detail).toString(), visibleTexts(detail).contains("Upload Bill Photo"));
        until(() -> visibleTexts(detail).stream().anyMatch(t -> t.matches("Expires in: [23]:\\d+:\\d+")));
        detail.findViewById(R.id.od_tv_action_name).performClick();
        BasicCameraActivity camera = open(detail, BasicCameraActivity.class);
        untilShown(camera, "Take Bill Pic of Cafe Aroma");
        assertEquals("1", camera.getIntent().getStringExtra("spinDealType"));
        // The win is kept: the outlet opened again shows the offer won, not a new free spin.
        NewOutletDetailActivity again = openOutlet("2101", "Cafe Aroma");
        untilShown(again, "12%");
        again.findViewById(R.id.nod_card_spindeal).performClick();
        untilShown(again, "(You won 12% back in crowns)");
    }

    @Test
    public void expressCheckinSearchShowsWhereTheUserIs() throws Exception {
        signIn();
        QuickCheckinSearchActivity search = expressCheckinSearch();
        assertTrue(visibleTexts(search).contains("Fetching Location..."));
        // Nothing typed and nothing searched yet: no clear icon, and no next page is loading.
        assertFalse(search.findViewById(R.id.iv_cross_btn).isShown());
        assertFalse(search.findViewById(R.id.aso__progressbar_loadmore).isShown());
        // The fix comes: the label shows the address the server gives for it, the place of the outlet there.
        deviceIsAt(28.4695, 77.0622);
        untilShown(search, "Sector 29, Gurugram");
        // Another place picked, then the current location again: the label and the search go back to where the user is.
        TextView place = search.findViewById(R.id.tv_search_loc);
        pickPlace(search, "Mumbai");
        until(() -> place.getText().toString().startsWith("Mumbai"));
        pickPlace(search, null);
        deviceIsAt(28.4695, 77.0622);
        until(() -> place.getText().toString().equals("Sector 29, Gurugram"));
    }

    @Test
    public void expressCheckinSearchShowsTheBillTakenOnATap() throws Exception {
        signIn();
        QuickCheckinSearchActivity search = expressCheckinSearch();
        // The bill's thumbnail opens the pictures taken, one a page: here the one bill photo.
        search.findViewById(R.id.iv_billimg).performClick();
        androidx.viewpager.widget.ViewPager pages = ShadowDialog.getLatestDialog().findViewById(R.id.image_pager);
        assertEquals(1, pages.getAdapter().getCount());
        until(() -> pages.getChildCount() > 0);
        android.widget.ImageView large = pages.getChildAt(0).findViewById(R.id.iv_full_image);
        until(() -> large.getDrawable() != null);
        assertEquals(900, ((android.graphics.drawable.BitmapDrawable) large.getDrawable()).getBitmap().getHeight());
    }

    /** Installs a camera app of the phone's own (a system app) that takes photos, under that label if one is given. */
    private static void addSystemCameraApp(String packageName, String activityName, String label) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = packageName;
        camera.activityInfo.name = activityName;
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.activityInfo.applicationInfo.packageName = packageName;
        camera.activityInfo.applicationInfo.nonLocalizedLabel = label;
        camera.activityInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void expressCheckinOffersThePhonesCameraAppsToChooseFrom() throws Exception {
        // The phone has a second camera app of its own.
        addSystemCameraApp("com.vendor.snapcam", "com.vendor.snapcam.Capture", "Snap Camera");
        signIn();
        QuickCheckinCameraActivity camera = expressCheckinCamera();
        camera.findViewById(R.id.ll_ruleBtn).performClick();
        // The chooser lists both cameras; the one picked takes the bill photo.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.camera_chooser_gridview) != null);
        GridView apps = ShadowDialog.getLatestDialog().findViewById(R.id.camera_chooser_gridview);
        until(() -> apps.getChildCount() == 2);
        assertTrue(textsOf(apps).toString(), textsOf(apps).contains("Snap Camera"));
        shadowOf(apps).performItemClick(1);
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals("com.vendor.snapcam", capture.intent.getPackage());
    }

    /** Taps the screen's location label and picks that place among the places, or the current location when null. */
    static void pickPlace(Activity screen, String name) {
        screen.findViewById(R.id.tv_search_loc).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        SearchLocationsActivity places = Robolectric.buildActivity(SearchLocationsActivity.class, pick.intent).setup().get();
        if (name == null) {
            places.findViewById(R.id.ll_current_location).performClick();
        } else {
            untilShown(places, name);
            ListView list = places.findViewById(R.id.lv_search_locations);
            int row = 0;
            while (!textsOf(list.getAdapter().getView(row, null, list)).contains(name)) {
                row++;
            }
            shadowOf(list).performItemClick(row);
        }
        shadowOf(screen).receiveResult(pick.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    @Test
    public void quickCheckinAddsAnUnlistedOutlet() throws Exception {
        signIn();
        // At registration the city list showed (and kept) the cities of the location list.
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
        untilShown(cities, "Mumbai");
        cities.finish();
        // The outlet is not listed: the search offers to add it under the name typed.
        QuickCheckinSearchActivity search = expressCheckinSearch();
        ((EditText) search.findViewById(R.id.aso_ed_search)).setText("Chai Point");
        untilShown(search, "Can't find Chai Point? Add it");
        search.findViewById(R.id.tv_add_outlet_btn).performClick();

        QuickCheckinAddOutletActivity add = open(search, QuickCheckinAddOutletActivity.class);
        untilShown(add, "The outlet is added once your bill is approved");
        // the outlet lists two checks: no third row
        assertFalse(add.findViewById(R.id.ll_3).isShown());
        assertEquals("Chai Point", ((EditText) add.findViewById(R.id.et_outlet_name)).getText().toString());
        // The bill's picture shows large on a tap: the picture taken, not the zip that goes up.
        add.findViewById(R.id.iv_billimg).performClick();
        android.widget.ImageView large = ShadowDialog.getLatestDialog().findViewById(R.id.iv_full_image);
        assertTrue(shadowOf(((android.graphics.drawable.BitmapDrawable) large.getDrawable()).getBitmap()).getCreatedFromPath().endsWith(".jpg"));
        // The user's city is preselected; without a locality the app asks before going on.
        until(() -> ((android.widget.Spinner) add.findViewById(R.id.spinner_city)).getSelectedItem() != null);
        add.findViewById(R.id.tv_od_new_checkinButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Seems like you havn't selected the location, do you still want to continue?",
                ((android.widget.TextView) confirm.findViewById(R.id.db_tv_text)).getText().toString());
        confirm.findViewById(R.id.db_btn_button2).performClick();

        // The check-in goes, with the name given, to the category's outlet for places not listed yet.
        CrownPassActivity pass = open(add, CrownPassActivity.class);
        untilShown(pass, "PENDING");
        assertTrue(visibleTexts(pass).contains("Other food outlet"));
    }

    @Test
    public void quickCheckinAddOutletOnAFreshInstallListsTheCitiesItFetches() throws Exception {
        signIn();
        record();
        // No screen has listed the cities yet: the add outlet screen fetches them from the server.
        QuickCheckinSearchActivity search = expressCheckinSearch();
        ((EditText) search.findViewById(R.id.aso_ed_search)).setText("Chai Point");
        untilShown(search, "Can't find Chai Point? Add it");
        search.findViewById(R.id.tv_add_outlet_btn).performClick();
        QuickCheckinAddOutletActivity add = open(search, QuickCheckinAddOutletActivity.class);
        untilShown(add, "The outlet is added once your bill is approved");
        android.widget.Spinner cities = add.findViewById(R.id.spinner_city);
        until(() -> cities.getSelectedItem() != null);
        add.findViewById(R.id.tv_od_new_checkinButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.db_btn_button2).performClick();
        // Continue closes the question, which cannot be tapped again to send the check-in twice.
        assertFalse(confirm.isShowing());
        untilShown(open(add, CrownPassActivity.class), "PENDING");
        assertEquals(1, sentTo("/api/crownpasses").size());
        assertTrue(lastSentTo("/api/crownpasses").get("addOutletData"),
                lastSentTo("/api/crownpasses").get("addOutletData").contains("\"cityId\" : 1,"));
    }

    /** Express check-in's first group, made a group of the one record given, opens that record's card. */
    private static View cardOfAGroupOfOne(String recordId) throws Exception {
        backend().set("replies/quickGroups/marketingGroups/0/actionType", "\"detail\"");
        backend().set("replies/quickGroups/marketingGroups/0/actionContent", "\"" + recordId + "\"");
        signIn();
        QuickCheckinCameraActivity camera = expressCheckinFirstGroup();
        until(() -> camera.getFragmentManager().findFragmentByTag("OdFragmentDialog") != null);
        return camera.getFragmentManager().findFragmentByTag("OdFragmentDialog").getView();
    }

    @Test
    public void groupOfOneOutletShowsItsCardWithLocationMarked() throws Exception {
        // The group opens its one outlet's card, which offers cashback; the card asks for the location in a line
        // that marks the word Location.
        backend().set("outlets/0/cashbackOpenOffer", "{\"showOpenOffer\": 1, \"btnText\": \"GET CASHBACK\"}");
        View card = cardOfAGroupOfOne("2101");
        until(() -> textsOf(card).contains("GET CASHBACK"));
        CharSequence line = ((TextView) card.findViewById(R.id.tv_od_locationMessage)).getText();
        assertTrue(textsOf(card).contains(line.toString()));
        Spanned marked = (Spanned) line;
        ForegroundColorSpan mark = marked.getSpans(0, line.length(), ForegroundColorSpan.class)[0];
        assertEquals("Location", line.subSequence(marked.getSpanStart(mark), marked.getSpanEnd(mark)).toString());
        // With cashback the ticket line is hidden, and no location is being looked up, so no spinner turns.
        assertEquals(false, card.findViewById(R.id.tv_od_lotteryCount).isShown());
        assertEquals(false, card.findViewById(R.id.pb_search_showing).isShown());
    }

    @Test
    public void groupOfOneOutletShowsTheCheckInSurveyQuestion() throws Exception {
        // A survey promoted for the express check-in card: the card asks its first question with its choices.
        backend().set("promotions/3/source", "\"survey_fast_checkin_od\"");
        View card = cardOfAGroupOfOne("2101");
        until(() -> textsOf(card).contains("How often do you eat out in a week?"));
        until(() -> textsOf(card).containsAll(java.util.List.of("Once", "Two or three times", "More often")));
        // The second choice picked and sent: the card sends it for the question and thanks the user.
        record();
        android.widget.GridView grid = card.findViewById(R.id.EHGridview);
        grid.getChildAt(1).findViewById(R.id.tv_options).performClick();
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        card.findViewById(R.id.tv_survey_submit).performClick();
        until(() -> card.findViewById(R.id.tv_thanks).getVisibility() == View.VISIBLE);
        assertEquals("q1", lastSentTo("/api/survey/smart/answer").get("questionId"));
        assertTrue(lastSentTo("/api/survey/smart/answer").get("options").contains("\"id\":\"c2\""));
    }

    @Test
    public void groupOfARecordThatIsNoOutletShowsNoOutletCard() throws Exception {
        // The club photo ID record is no outlet: its card stays hidden once loaded, and the dialog can still be closed.
        View card = cardOfAGroupOfOne("3001");
        until(() -> card.findViewById(R.id.od_dialog_pb).getVisibility() == View.GONE);
        assertEquals(View.GONE, card.findViewById(R.id.sv_quick_od_card).getVisibility());
        assertTrue(card.findViewById(R.id.iv_od_new_cross).isShown());
    }

    @Test
    public void groupOfOneOutletChecksInTheBillTakenFromItsCard() throws Exception {
        // The card's Check in sends the bill taken for its outlet by the fast flow, and the pass opens pending.
        record();
        View card = cardOfAGroupOfOne("2101");
        until(() -> card.findViewById(R.id.tv_od_new_checkinButton).isShown());
        card.findViewById(R.id.tv_od_new_checkinButton).performClick();
        untilShown(open(Robolectric.buildActivity(Activity.class).setup().get(), CrownPassActivity.class), "PENDING");
        assertEquals("2101", lastSentTo("/api/crownpasses").get("outletId"));
        assertEquals("fast", lastSentTo("/api/crownpasses").get("checkinFlow"));
    }

    @Test
    public void groupOfOneOutletSendsTheCaptionTypedOnItsCard() throws Exception {
        // Cafe Aroma asks for a caption of its bill: the card shows the box, and what is typed goes with the check-in.
        record();
        View card = cardOfAGroupOfOne("2101");
        until(() -> textsOf(card).contains("Bill photo") && card.findViewById(R.id.tv_od_new_checkinButton).isShown());
        ((EditText) card.findViewById(R.id.et_caption)).setText("Table 4 lunch");
        card.findViewById(R.id.tv_od_new_checkinButton).performClick();
        until(() -> !sentTo("/api/crownpasses").isEmpty());
        assertEquals("Table 4 lunch", lastSentTo("/api/crownpasses").get("imageCaption"));
    }

    @Test
    public void cameraCheckinKeyOpensTheCameraWithItsOutletsCaption() throws Exception {
        // A banner's "CAMERA_CHECKIN" key: the outlet's status allows a check-in, so its bill camera opens with the
        // caption box Cafe Aroma asks for; the caption typed goes with the bill, straight to the outlet.
        signIn();
        record();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("action_content", "2101");
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_CAMERA_CHECKIN, bundle);
        QuickCheckinCameraActivity camera = open(home, QuickCheckinCameraActivity.class);
        EditText caption = camera.findViewById(R.id.et_caption);
        assertEquals("Keep the whole bill inside the frame", caption.getHint().toString());
        cameraTakesBillPhoto(camera);
        caption.setText("Table 4 lunch");
        camera.findViewById(R.id.btn_proceed).performClick();
        until(() -> !sentTo("/api/crownpasses").isEmpty());
        assertEquals("2101", lastSentTo("/api/crownpasses").get("outletId"));
        assertEquals("Table 4 lunch", lastSentTo("/api/crownpasses").get("imageCaption"));
    }

    @Test
    public void expressCheckinShowsTheInterstitialEFlyerBeforeTheGroups() throws Exception {
        // The settings allow the check-in interstitial, and one e-flyer is meant for the express check-in button.
        backend().set("promotions/2/source", "\"big_fat_yellow_btn\"");
        signIn().setLoadTips("{\"responseCode\": 1, \"showCheckinInterstitial\": 1}");
        // A new process starts with the express check-in button as the last tapped.
        StaticData.NBAtappedId = -123;
        QuickCheckinCameraActivity camera = expressCheckinCamera();
        cameraTakesBillPhoto(camera);
        camera.findViewById(R.id.btn_proceed).performClick();
        androidx.fragment.app.Fragment[] eFlyer = new androidx.fragment.app.Fragment[1];
        until(() -> (eFlyer[0] = camera.getSupportFragmentManager().findFragmentByTag("CheckinInterstitialEFlyerDialogFragment")) != null);
        assertEquals("Yellow Button", eFlyer[0].getArguments().getString("screen"));
        assertTrue(eFlyer[0].getArguments().getString("result").contains("\"id\":83"));
        assertTrue(camera.getSupportFragmentManager().findFragmentByTag("QuickCheckinCategoryDialogFragment") == null);
        // Closed, it gives way to the groups the bill goes with.
        until(() -> eFlyer[0].getView() != null);
        eFlyer[0].getView().findViewById(R.id.iv_cross_btn).performClick();
        until(() -> camera.getSupportFragmentManager().findFragmentByTag("QuickCheckinCategoryDialogFragment") != null);
    }

    @Test
    public void expressCheckinVideoEFlyerPlayedToItsEndGivesWayToTheGroups() throws Exception {
        // The e-flyer meant for the express check-in button is a video.
        backend().set("promotions/2/source", "\"big_fat_yellow_btn\"");
        backend().set("promotions/2/bannerElementType", "3");
        signIn().setLoadTips("{\"responseCode\": 1, \"showCheckinInterstitial\": 1}");
        StaticData.NBAtappedId = -123;
        QuickCheckinCameraActivity camera = expressCheckinCamera();
        cameraTakesBillPhoto(camera);
        camera.findViewById(R.id.btn_proceed).performClick();
        androidx.fragment.app.Fragment[] eFlyer = new androidx.fragment.app.Fragment[1];
        until(() -> (eFlyer[0] = camera.getSupportFragmentManager().findFragmentByTag("CheckinInterstitialEFlyerDialogFragment")) != null);
        until(() -> eFlyer[0].getView() != null);
        android.widget.VideoView video = eFlyer[0].getView().findViewById(R.id.videoView);
        assertEquals(View.VISIBLE, video.getVisibility());
        // Played to its end, it gives way to the groups the bill goes with.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idleFor(500);
        assertTrue(camera.getSupportFragmentManager().findFragmentByTag("QuickCheckinCategoryDialogFragment") != null);
    }

    @Test
    public void expressCheckinCameraAloneInItsTaskGoesBackToHome() throws Exception {
        signIn();
        QuickCheckinCameraActivity camera = expressCheckinCamera();
        // Opened from a push, the camera is the first screen of its task: Back opens home rather than leave the app.
        shadowOf(camera).setIsTaskRoot(true);
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
        started(camera, HomeActivity.class);
    }

    @Test
    public void expressCheckinAtAnOutletWhoseTicketIsHadAnywhereChecksInTheBillTaken() throws Exception {
        // Spice Route's weekly rush ticket may be had from anywhere, and its own check-in asks for no bill.
        backend().set("outlets/1/ticketOpenOffer/locationType", "\"universal\"");
        backend().set("outlets/1/isBillRequired", "0");
        signIn();
        // The bill is taken with express check-in; the search finds the outlet, at the outlet.
        QuickCheckinSearchActivity search = expressCheckinSearch();
        deviceIsAt(28.4695, 77.0622);
        untilShown(search, "Sector 29, Gurugram");
        ((EditText) search.findViewById(R.id.aso_ed_search)).setText("Spi");
        ListView rows = search.findViewById(R.id.aso__listvw);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        shadowOf(rows).performItemClick(0);
        idleFor(1000);
        Fragment od = search.getFragmentManager().findFragmentByTag("OdFragmentDialog");
        until(() -> textsOf(od.getView()).contains("Check in"));
        od.getView().findViewById(R.id.tv_od_old_checkinButton).performClick();
        idleFor(500);
        deviceIsAt(28.4695, 77.0622);
        od.getView().findViewById(R.id.tv_od_old_checkinButton).performClick();
        NewOutletDetailActivity detail = open(search, NewOutletDetailActivity.class);
        untilShown(detail, "2 tickets per check-in");
        // The ticket's card opens its page, whose Complete Checkin checks the bill in.
        detail.findViewById(R.id.nod_card_quickdeal).performClick();
        androidx.fragment.app.Fragment[] quick = new androidx.fragment.app.Fragment[1];
        until(() -> {
            for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof SpinDialogFragmentQuickCheckin && f.getView() != null) {
                    quick[0] = f;
                }
            }
            return quick[0] != null;
        });
        quick[0].getView().findViewById(R.id.od_tv_action_name).performClick();
        untilShown(open(detail, CrownPassActivity.class), "PENDING");
    }

    /**
     * An outlet's weekly rush ticket page: away from the outlet it shows the distance, whose tap opens the directions,
     * and its check-in asks the user to visit the outlet; there, the check-in takes the bill with the camera.
     */
    @Test
    public void outletTicketPageLeadsToTheOutletAndTakesTheBillThere() throws Exception {
        signIn();
        NewOutletDetailActivity detail = openOutlet("2101", "Cafe Aroma");
        untilShown(detail, "1 ticket per check-in");
        detail.findViewById(R.id.nod_card_quickdeal).performClick();
        androidx.fragment.app.Fragment[] quick = new androidx.fragment.app.Fragment[1];
        until(() -> {
            for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof SpinDialogFragmentQuickCheckin && f.getView() != null) {
                    quick[0] = f;
                }
            }
            return quick[0] != null;
        });
        View page = quick[0].getView();
        deviceIsAt(28.4595, 77.0266);
        until(() -> ((TextView) page.findViewById(R.id.od_tv_alert_message)).getText().toString().equals("  5.5 KM Away"));
        page.findViewById(R.id.od_tv_action_name).performClick();
        until(() -> dialogTexts().contains("To claim Rewards, please visit the outlet."));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        while (nextStarted(detail) != null) { }
        page.findViewById(R.id.od_tv_alert_message).performClick();
        assertEquals("http://maps.google.com/?daddr=28.4672,77.0818", nextStarted(detail).getDataString());

        // At the outlet (the card asks for a fix again), the check-in takes the bill with the camera.
        detail.findViewById(R.id.nod_card_quickdeal).performClick();
        androidx.fragment.app.Fragment[] again = new androidx.fragment.app.Fragment[1];
        until(() -> {
            for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof SpinDialogFragmentQuickCheckin && f != quick[0] && f.getView() != null) {
                    again[0] = f;
                }
            }
            return again[0] != null;
        });
        deviceIsAt(28.4672, 77.0818);
        again[0].getView().findViewById(R.id.od_tv_action_name).performClick();
        assertEquals("fast", open(detail, BasicCameraActivity.class).getIntent().getStringExtra("checkintype"));
        assertTrue(detail.isFinishing());
    }

    /** A search row without offer text shows the tickets a check-in earns, with their ticket. */
    @Test
    public void expressCheckinSearchRowShowsItsTicketCountWithItsTicket() throws Exception {
        // Spice Route's row has no offer text, so it shows the tickets a check-in earns.
        backend().set("outlets/1/offerDescriptionText", "\"\"");
        signIn();
        QuickCheckinSearchActivity search = expressCheckinSearch();
        ((EditText) search.findViewById(R.id.aso_ed_search)).setText("Spi");
        ListView rows = search.findViewById(R.id.aso__listvw);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        View row = rows.getAdapter().getView(0, null, rows);
        android.widget.ImageView ticket = row.findViewById(R.id.iv_ticket_img);
        assertEquals(View.VISIBLE, ticket.getVisibility());
        assertTrue(textsOf(row).toString(), textsOf(row).contains("2x"));
        assertTrue("the count stands without its ticket", ticket.getDrawable() != null);
        // The clear icon empties the box and the outlets found, and goes.
        search.findViewById(R.id.iv_cross_btn).performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.aso_ed_search)).getText().toString());
        assertEquals(0, rows.getAdapter().getCount());
        assertFalse(search.findViewById(R.id.iv_cross_btn).isShown());
    }

    @Test
    public void billCameraWithTheCameraAppDisabledSaysSoAndGoesBackToTheOutlet() throws Exception {
        // The phone's camera app is turned off in its settings: no camera answers a photo request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeResolveInfosForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.android.camera2");
        signIn();
        BasicCameraActivity camera = open(checkInAtSpiceRoute(), BasicCameraActivity.class);
        untilShown(camera, "Take Bill Pic of Spice Route");
        camera.findViewById(R.id.ll_ruleBtn).performClick();
        until(() -> dialogTexts().contains("It seems like your camera is disable from settings, please enable the camera to continue."));
        // Its button closes the camera and opens the outlet again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertTrue(camera.isFinishing());
        untilShown(open(camera, NewOutletDetailActivity.class), "Spice Route");
    }

    /** The bill of the Spice Route pass is asked for again; its pass is sponsored, so the resend camera opens by itself. */
    private static ResendBillImageBasicCamActivity resendCameraOpened() throws Exception {
        backend().set("crownpasses/0/status", "5");
        backend().set("crownpasses/0/feedbackButtonAllowed", "0");
        backend().set("replies/crownpassData/showResendBillBtn", "1");
        signIn();
        return resendOfSpiceRoutePass();
    }

    @Test
    public void resendUploadCancelledAsksFirstAndGoesOnOrCloses() throws Exception {
        record();
        ResendBillImageBasicCamActivity camera = resendCameraOpened();
        cameraTakesBillPhoto(camera);
        camera.findViewById(R.id.btn_proceed).performClick();
        Dialog upload = ShadowDialog.getLatestDialog();
        // Cancel asks first; No goes on with the upload under way, sent once.
        upload.findViewById(R.id.btn_cancel).performClick();
        assertFalse(upload.isShowing());
        assertEquals(Arrays.asList("Cancel!", "Are you sure you want to cancel?", "Yes", "No"), dialogTexts());
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals(1, sent.stream().filter(r -> r[0].endsWith("/api/crownpasses/7001/bill-images")).count());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        // Cancel and Yes close the screen.
        again.findViewById(R.id.btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(camera.isFinishing());
        assertFalse(again.isShowing());
    }

    @Test
    public void resendCameraDeletingItsOnlyPictureTakesItAgain() throws Exception {
        ResendBillImageBasicCamActivity camera = resendCameraOpened();
        cameraTakesBillPhoto(camera);
        camera.findViewById(R.id.btn_delete).performClick();
        // A second later the camera opens for the picture again, under the number of the one deleted.
        idleFor(1000);
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getLastPathSegment(), output.getLastPathSegment().startsWith("01_"));
    }

    /** Taps the add tile that ends the camera screen's picture bar, as its row draws it; the camera opens a second later. */
    @SuppressWarnings("unchecked")
    private static void tapAddTile(Activity camera) {
        androidx.recyclerview.widget.RecyclerView bar = camera.findViewById(R.id.rv_bill_picsList);
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter =
                (androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>) bar.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(bar, adapter.getItemViewType(adapter.getItemCount() - 1));
        adapter.bindViewHolder(row, adapter.getItemCount() - 1);
        row.itemView.findViewById(R.id.ll_add_more).performClick();
        idleFor(1000);
    }

    @Test
    public void expressCheckinDeleteTakesOffTheLastPictureAndItsNumber() throws Exception {
        signIn();
        QuickCheckinCameraActivity camera = expressCheckinCamera();
        cameraTakesBillPhoto(camera);
        tapAddTile(camera);
        cameraTakesBillPhoto(camera);
        androidx.recyclerview.widget.RecyclerView bar = camera.findViewById(R.id.rv_bill_picsList);
        assertEquals(3, bar.getAdapter().getItemCount());
        // Delete leaves the first picture, shown, and the add tile; the next picture takes the number deleted.
        camera.findViewById(R.id.btn_delete).performClick();
        assertEquals(2, bar.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.iv_billImage).getVisibility());
        tapAddTile(camera);
        Uri output = shadowOf(camera).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getLastPathSegment(), output.getLastPathSegment().startsWith("02_"));
    }

    @Test
    public void expressCheckinSearchWithItsCategoryClearedSearchesAllOutlets() throws Exception {
        signIn();
        record();
        QuickCheckinSearchActivity search = expressCheckinSearch();
        ((EditText) search.findViewById(R.id.aso_ed_search)).setText("Spi");
        until(() -> !sentTo("/search").isEmpty());
        assertTrue(lastSentTo("/search").get("searchData"), lastSentTo("/search").get("searchData").contains("\"outlet_category\""));
        // Clear category searches the name typed alone, and goes.
        int searches = sentTo("/search").size();
        search.findViewById(R.id.tv_outlet_type).performClick();
        assertEquals(searches + 1, sentTo("/search").size());
        String searched = lastSentTo("/search").get("searchData");
        assertFalse(searched, searched.contains("outlet_category"));
        assertTrue(searched, searched.contains("Spi"));
        assertFalse(search.findViewById(R.id.ll_outlet_type).isShown());
    }

    @Test
    public void billCameraOffersThePhonesCameraAppsToChooseFrom() throws Exception {
        addSystemCameraApp("com.vendor.snapcam", "com.vendor.snapcam.Capture", "Snap Camera");
        signIn();
        BasicCameraActivity camera = open(checkInAtSpiceRoute(), BasicCameraActivity.class);
        untilShown(camera, "Take Bill Pic of Spice Route");
        camera.findViewById(R.id.ll_ruleBtn).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.camera_chooser_gridview) != null);
        GridView apps = ShadowDialog.getLatestDialog().findViewById(R.id.camera_chooser_gridview);
        until(() -> apps.getChildCount() == 2);
        shadowOf(apps).performItemClick(1);
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals("com.vendor.snapcam", capture.intent.getPackage());
        assertTrue(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null);
    }

    @Test
    public void expressCheckinPictureCardOpensTheCamera() throws Exception {
        signIn();
        QuickCheckinCameraActivity camera = expressCheckinCamera();
        // The picture card, beside the screenshot card, opens the phone's camera half a second later.
        assertTrue(camera.findViewById(R.id.card_view_picture).isShown());
        pictureCardOpensTheCamera(camera);
    }

    @Test
    public void expressCheckinWithTheCameraAppDisabledSaysSoAndCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeResolveInfosForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.android.camera2");
        signIn();
        QuickCheckinCameraActivity camera = expressCheckinCamera();
        camera.findViewById(R.id.ll_ruleBtn).performClick();
        until(() -> dialogTexts().contains("It seems like your camera is disable from settings, please enable the camera to continue."));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void taggingANumberTheServerTurnsDownShowsItsMessage() throws Exception {
        // The server answers the number with a message alone (isUser 2): no invite, no one tagged.
        backend().set("replies/noUser", "{\"isUser\": 2, \"message\": \"This friend can't be tagged at this outlet\"}");
        signIn().saveUserGCMKey("fcm-token-of-this-phone");
        Checkin_Otp_VerifyActivity otp = otpSentAtSpiceRoute();
        ((EditText) otp.findViewById(R.id.et_otp)).setText("4321");
        otp.findViewById(R.id.ll_verify_otp).performClick();
        TagAndSplitActivity tag = open(otp, TagAndSplitActivity.class);
        untilShown(tag, "Rohan Mehta");
        ListView friends = tag.findViewById(R.id.lv_tagFriendsNSplitCrowns);
        int rows = friends.getAdapter().getCount();
        ((EditText) tag.findViewById(R.id.customAutoCompleteEditText)).setText("9810000999");
        tag.findViewById(R.id.imgbtn_tagFriendInvite).performClick();
        until(() -> dialogTexts().contains("This friend can't be tagged at this outlet"));
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("This friend can't be tagged at this outlet", "Ok"), dialogTexts());
        message.findViewById(R.id.db_btn_button2).performClick();
        assertFalse(message.isShowing());
        assertEquals(rows, friends.getAdapter().getCount());
    }
}
