package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app the way Android does, against the backend stand-in, and follows it screen by screen: the launcher
 * SplashActivity, then each activity the app starts, with the services it starts. Where a screen waits for the user
 * it acts as one: on the registration screen it types the seed user's phone number and OTP (stubs/backend/seed.json)
 * into the app's own fields and presses the app's own buttons, allowing the permissions the app asks for; on the city
 * list it picks the first city. Each screen's class and visible texts are printed and its picture is saved under
 * target/screens/ (the build folder's screens/).
 *
 * <p>Run it with {@code mvn -q test -Dtest=StartApp}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;

    private final List<String> path = new ArrayList<>();
    private static int shots;

    @Before
    public void installApp() throws Exception {
        installAndStartProcess();
    }

    @Test
    public void freshInstallRegistersThenSecondStartGoesHome() throws Exception {
        HomeActivity home = launch();
        assertEquals(Arrays.asList("SplashActivity", "UserRegistrationNewFlowActivity", "CityListActivity", "HomeActivity"), path);
        assertTrue(visibleTexts(home).containsAll(Arrays.asList("Explore", "Prime", "Redeem", "Invite", "1250 Crowns")));

        path.clear();
        launch();
        assertEquals(Arrays.asList("SplashActivity", "HomeActivity"), path);
    }

    /**
     * Taps the launcher icon and follows the app until its home screen shows, filled.
     */
    private HomeActivity launch() throws Exception {
        Activity current = launchFromIcon();
        while (true) {
            path.add(current.getClass().getSimpleName());
            if (current instanceof UserRegistrationNewFlowActivity) {
                UserRegistrationNewFlowActivity registration = (UserRegistrationNewFlowActivity) current;
                submitPhone(registration, seed().getAsJsonObject("user").get("phoneNo").getAsString());
                show(current);
                enterOtp(registration, seed().get("otp").getAsString());
            } else if (current instanceof CityListActivity) {
                ListView cities = cityList((CityListActivity) current);
                show(current);
                cities.performItemClick(null, 0, 0);
            } else if (current instanceof HomeActivity) {
                homeFilled((HomeActivity) current);
                show(current);
                return (HomeActivity) current;
            } else {
                show(current);
            }
            current = open(nextScreen(current));
        }
    }

    // ---------------------------------------------------------------------------------------
    // What Android and the user do; RegistrationJobsTest uses these too.

    /**
     * The app as a phone has it installed and starts its process: signed (the splash reads its own signature; any
     * certificate does, the splash only hashes it), with the content providers of its manifest created (Facebook's
     * init provider sets the Facebook SDK up; Robolectric leaves them out when the application names no process),
     * and Play services' advertising id service answering as on a phone (the Facebook SDK binds to it).
     */
    static void installAndStartProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        PackageInfo own = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (own.providers != null) {
            for (ProviderInfo provider : own.providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        }
        Binder advertisingId = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService"),
                advertisingId);
    }

    /** The backend stand-in's seed (stubs/backend/seed.json). */
    static JsonObject seed() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts the launcher activity as a tap on the app's icon does. */
    static SplashActivity launchFromIcon() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Creates and shows the activity that the intent names, as Android does for a started activity. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until the activity starts another screen, with the device running meanwhile (see {@link #runDevice}) and
     * the app's clock going on (its delayed posts fall due).
     */
    static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            runDevice(activity);
            idleFor(100);
            next[0] = nextStarted(activity);
            return next[0] != null;
        }, 15000);
        return next[0];
    }

    /**
     * What the device does beside the screen: it runs the services that the app started, and shows Android's
     * permission prompt for what the app asked, which the user allows.
     */
    @SuppressWarnings("unchecked")
    static void runDevice(Activity activity) {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Bindings to Play services' own services have no class of the app behind them.
            if (started.getComponent() != null) {
                try {
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                    Robolectric.buildService(type, started).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Intent shown = shadowOf(activity).peekNextStartedActivity();
        if (shown != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(shown.getAction())) {
            nextStarted(activity);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
    }

    /**
     * On the registration screen's phone page: types the number and presses the submit button, then agrees to the
     * app's explanation of the phone permission, which it shows first.
     */
    static void submitPhone(UserRegistrationNewFlowActivity activity, String phone) {
        idleFor(1500);
        ((EditText) activity.findViewById(R.id.et_pnr_phone_num)).setText(phone);
        activity.findViewById(R.id.tv_submit_btn_new).performClick();
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_take_permission) != null;
        }, 15000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_permission).performClick();
    }

    /** Runs the device's part of the sign-up until the pager shows the OTP page. */
    static void untilOtpPage(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        waitFor(() -> {
            runDevice(activity);
            idleFor(100);
            return pager.getCurrentItem() == 1;
        }, 15000);
    }

    /**
     * Waits for the OTP page, ticks the terms box where it is shown and types the OTP into its four boxes (the last
     * digit sends it).
     */
    static void enterOtp(Activity activity, String otp) {
        untilOtpPage(activity);
        idleFor(1500);
        CheckBox terms = activity.findViewById(R.id.checkbox_ch);
        if (terms.getVisibility() == View.VISIBLE && !terms.isChecked()) {
            terms.performClick();
        }
        int[] boxes = {R.id.et_ov_box1, R.id.et_ov_box2, R.id.et_ov_box3, R.id.et_ov_box4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) activity.findViewById(boxes[i])).setText(String.valueOf(otp.charAt(i)));
        }
    }

    /** The city list, once it lists the stand-in's cities. */
    static ListView cityList(CityListActivity activity) {
        ListView list = activity.findViewById(R.id.lv_search_locations);
        waitFor(() -> list.getAdapter().getCount() > 0, 15000);
        return list;
    }

    /** Waits until the home screen's first page shows the user as the stand-in sent them (seed "user"). */
    static void homeFilled(HomeActivity home) throws Exception {
        String name = seed().getAsJsonObject("user").get("name").getAsString();
        waitFor(() -> {
            runDevice(home);
            idleFor(100);
            return visibleTexts(home).contains(name);
        }, 15000);
    }

    /**
     * Draws one frame of the screen at a phone's size, as the display does (animations that step while drawn,
     * like the drawer's slide, go on with it).
     */
    static Bitmap drawFrame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Prints the screen's class and visible texts and saves its picture under the build folder's screens/.
     */
    static void show(Activity activity) throws Exception {
        System.out.println(activity.getClass().getName() + " " + visibleTexts(activity));
        Bitmap bitmap = drawFrame(activity);
        // test-classes/com/android/tools/test_config.properties lies in the build folder (target/ or -Dbuild.dir).
        File build = new File(StartApp.class.getResource("/com/android/tools/test_config.properties").toURI())
                .getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
        File dir = new File(build, "screens");
        dir.mkdirs();
        if (shots == 0) {
            // A new run: the pictures of an earlier one go.
            for (File old : dir.listFiles()) {
                old.delete();
            }
        }
        File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
