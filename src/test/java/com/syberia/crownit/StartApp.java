package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app the way Android does, against the backend stand-in: the launcher SplashActivity, then every screen
 * that the app starts in turn, with the services it starts. Where a screen waits for the user, it acts as one: on the
 * registration screen it types the seed user's phone number and OTP (stubs/backend/seed.json) into the app's own
 * fields and presses the app's own buttons; on the city list it picks the first city. For each screen it prints the
 * activity's class and visible texts and saves a picture under target/screens/.
 *
 * <p>Run it with {@code mvn -q test -Dtest=StartApp}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;

    private final List<String> path = new ArrayList<>();
    private int shots;

    /**
     * The app as a phone has it installed and starts its process: signed (the splash reads its own signature; any
     * certificate does, the splash only hashes it), and the content providers of its manifest created (Facebook's
     * init provider sets up the Facebook SDK), which Robolectric leaves out when the application names no process.
     */
    static void installAndStartProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        PackageInfo own = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : own.providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        // Play services' advertising id service, which the Facebook SDK binds to, answers as on a phone.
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

    @Test
    public void freshInstallRegistersThenSecondStartGoesHome() throws Exception {
        installAndStartProcess();
        Activity home = launch();
        assertEquals(Arrays.asList("SplashActivity", "UserRegistrationNewFlowActivity", "CityListActivity", "HomeActivity"), path);
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());

        path.clear();
        launch();
        assertEquals(Arrays.asList("SplashActivity", "HomeActivity"), path);
    }

    /**
     * Launches the app from its launcher icon and follows it until the home screen shows.
     */
    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        Activity current = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        while (true) {
            path.add(current.getClass().getSimpleName());
            if (current instanceof UserRegistrationNewFlowActivity) {
                register((UserRegistrationNewFlowActivity) current);
            } else if (current instanceof CityListActivity) {
                pickCity((CityListActivity) current);
            } else if (current instanceof HomeActivity) {
                idleFor(1500);
                waitFor(() -> false == false, 0);
                show(current);
                return current;
            } else {
                idleFor(300);
                show(current);
            }
            Intent next = nextScreen(current);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            current = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    /**
     * Waits until the activity starts another one, running the services that the app starts meanwhile.
     */
    private Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            runStartedServices();
            next[0] = nextStarted(activity);
            return next[0] != null;
        }, 15000);
        return next[0];
    }

    /**
     * Runs each service that the app started, as Android would.
     */
    @SuppressWarnings("unchecked")
    private static void runStartedServices() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                Robolectric.buildService(type, started).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Phone number, then OTP, the way a user goes through the registration screen.
     */
    private void register(UserRegistrationNewFlowActivity activity) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        String phone = seed.getAsJsonObject("user").get("phoneNo").getAsString();
        String otp = seed.get("otp").getAsString();

        idleFor(1500);
        EditText phoneField = activity.findViewById(R.id.et_pnr_phone_num);
        phoneField.setText(phone);
        show(activity);
        activity.findViewById(R.id.tv_submit_btn_new).performClick();
        waitFor(() -> grantAskedPermissions(activity)
                || activity.findViewById(R.id.et_ov_box1) != null && isShown(activity, R.id.et_ov_box1), 15000);
        runStartedServices();
        waitFor(() -> {
            runStartedServices();
            idleFor(100);
            return ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem() == 1;
        }, 15000);
        idleFor(1500);
        CheckBox terms = activity.findViewById(R.id.checkbox_ch);
        if (terms.getVisibility() == View.VISIBLE && !terms.isChecked()) {
            terms.performClick();
        }
        int[] boxes = {R.id.et_ov_box1, R.id.et_ov_box2, R.id.et_ov_box3, R.id.et_ov_box4};
        for (int i = 0; i < 4; i++) {
            ((EditText) activity.findViewById(boxes[i])).setText(String.valueOf(otp.charAt(i)));
        }
        show(activity);
    }

    private static boolean isShown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /**
     * Answers the app's permission request as a user who allows it does.
     */
    private static boolean grantAskedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return false;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    private void pickCity(CityListActivity activity) throws Exception {
        android.widget.ListView list = activity.findViewById(R.id.lv_search_locations);
        waitFor(() -> list.getAdapter().getCount() > 0, 15000);
        show(activity);
        list.performItemClick(null, 0, 0);
    }

    /**
     * The build's output folder (target/, or the one -Dbuild.dir names): the parent of test-classes.
     */
    private static File buildDir() throws Exception {
        return new File(StartApp.class.getResource("/com/android/tools/test_config.properties").toURI())
                .getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
    }

    /**
     * Prints the screen's class and visible texts and saves its picture under target/screens/.
     */
    private void show(Activity activity) throws Exception {
        List<String> texts = visibleTexts(activity);
        System.out.println("== " + activity.getClass().getName() + " " + texts);
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(buildDir(), "screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
