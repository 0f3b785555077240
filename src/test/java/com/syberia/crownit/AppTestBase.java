package com.syberia.crownit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.syberia.backend.BackendStandIn;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's Robolectric tests: one backend stand-in for the whole run, with the app's API hosts pointed
 * at it (the crownit.backend setting that RequestQueSingleton reads), and a device set up as a phone is: Play
 * services installed with Google's signature, a release build that is not rooted.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    private static BackendStandIn backend;

    /** The stand-in for the app's backend, started on first use on a free port of this machine. */
    protected static synchronized BackendStandIn backend() {
        if (backend == null) {
            try {
                backend = BackendStandIn.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("crownit.backend", backend.baseUrl());
            System.setProperty("crownit.backend.socket", backend.socketUrl());
        }
        return backend;
    }

    @Before
    public void setUpDevice() throws Exception {
        // Each test is a fresh install against a fresh backend.
        backend().reset();
        // The app keeps its session in a process-wide singleton; each test is a fresh install.
        Field session = SessionManager.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        // So do the connection detector (it keeps its first caller's application), material's snackbar queue, the
        // pac-man data helper's first-request flag, the club the prime page is to open at, the winners' steal limit, the
        // kind of bill picture a camera screen took, the crown pass on screen, a game to start at once, the user's crowns
        // and the one "something went wrong" dialog, which is not shown again while the last stays open; a new process
        // starts them empty.
        Field detector = ConnectionDetector.class.getDeclaredField("instance");
        detector.setAccessible(true);
        detector.set(null, null);
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        // The file provider keeps, for the process, the folders it first resolved; each test's install has its own.
        Field fileRoots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        fileRoots.setAccessible(true);
        ((java.util.Map<?, ?>) fileRoots.get(null)).clear();
        StaticData.pacmanHitOnce = false;
        StaticData.primeClubId = null;
        StaticData.isStealLimit = false;
        StaticData.billImageType = "";
        StaticData.isCrownPass = false;
        StaticData.startGameDirectly = false;
        StaticData.eligibleToRedeem = -2;
        StaticData.totalCrown = "0";
        StaticData.gameOverCard = null;
        // The corporate sign-up settings of the last splash.
        StaticData.cUserFL = null;
        CommonFunctions.alert = null;
        // Volley's queue lives as long as the process: requests that screens of an earlier test still have on their
        // way are dropped (an answer would start their animations, whose frames move this test's clock on), as a new
        // process has none.
        CrownitApplication.getInstance().getRequestQueue().cancelAll(request -> true);
        // Frames run on their own again, whatever a test before this one paused.
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        // The animation clock keeps the last time it read, which the test before may have run on by half an hour; a
        // scroll started in a frame would then run until this test's clock gets there. Read it once at this clock.
        AnimationUtils.unlockAnimationClock();
        AnimationUtils.currentAnimationTimeMillis();
        ShadowBuild.setTags("release-keys");
        // The Facebook SDK binds to Play services' advertising-id service; this device offers none to bind.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        installPlayServices();
    }

    /** URL and body of every request the app queued since record() was called. */
    protected final List<String[]> sent = Collections.synchronizedList(new ArrayList<>());
    private final RequestQueue.RequestEventListener recorder = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            sent.add(new String[]{request.getUrl(), body(request)});
        }
    };

    /** Starts noting every request the app queues from now on, until the test ends. */
    protected void record() {
        CrownitApplication.getInstance().getRequestQueue().addRequestEventListener(recorder);
    }

    @After
    public void stopRecording() {
        CrownitApplication.getInstance().getRequestQueue().removeRequestEventListener(recorder);
        // An answer that comes in after the test would be delivered while the next test's sandbox is set up.
        CrownitApplication.getInstance().getRequestQueue().cancelAll(request -> true);
    }

    protected static String body(Request<?> request) {
        try {
            byte[] body = request.getBody();
            return body == null ? "" : new String(body, "UTF-8");
        } catch (Exception e) {
            // A request without parameters (the app passes null for some) has no body.
            return "";
        }
    }

    /** The form parameters, decoded, of each request queued since record() to a URL ending with the path. */
    protected List<Map<String, String>> sentTo(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (sent) {
            for (String[] request : sent) {
                if (request[0].endsWith(path)) {
                    Map<String, String> params = new HashMap<>();
                    for (String pair : request[1].split("&")) {
                        String[] parts = pair.split("=", 2);
                        if (parts.length == 2) {
                            params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
                        }
                    }
                    found.add(params);
                }
            }
        }
        return found;
    }

    /** The form of the last request queued since record() to a URL ending with the path. */
    protected Map<String, String> lastSentTo(String path) {
        List<Map<String, String>> found = sentTo(path);
        if (found.isEmpty()) {
            throw new AssertionError("no request to " + path);
        }
        return found.get(found.size() - 1);
    }

    /** A phone that lets the app locate it, at Sector 29 of Gurugram. */
    protected static void locatePhone() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.4595);
        here.setLongitude(77.0266);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
    }

    /** The value of the object's own field of that name, whatever its access. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Installs Play services and the Play Store as a phone has them: signed with Google's certificate (the one the Play
     * services client library itself knows) and newer than the version the app was built against.
     */
    static void installPlayServices() throws Exception {
        Class<?> known = Class.forName("com.google.android.gms.common.zzm");
        Field certs = known.getDeclaredField("zza");
        certs.setAccessible(true);
        Object cert = ((Object[]) certs.get(null))[0];
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(cert));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = 240000000;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
            info.applicationInfo.enabled = true;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * Leaves the app as the registration flow leaves it for the seed user (stubs/backend/seed.json "user"): logged
     * in with phone number and OTP, Facebook skipped, the first city of the list chosen. The same session values, in
     * the order the app writes them (StartApp's fresh run, compared key by key); the splash's settings are not part
     * of it. Tests of the registration itself don't call it.
     */
    protected static SessionManager signIn() {
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        // Phone page: the device registered, the terms answer, the number sent.
        session.setRegistrationStatusId(9101);
        session.setOldUser(true);
        session.saveUserMobileNumber("9810000501");
        session.setCityByUser(false);
        session.setHideMyVisit(false);
        session.setIsPhoneNoGiven(true);
        // OTP page: the OTP typed and the user the server answered with.
        session.setOTP("4321");
        session.setIsLoginSkip(false);
        session.setGuestUserLogin(false);
        session.setUserId("501");
        session.setSessionId("stand-in-session-501");
        session.createLoginSession("501", "", "9810000501", "Asha Verma", "asha.verma@mail.test");
        session.setIsFBSkipButtonShown(1);
        session.setOnboardingShowOtpApi("0");
        session.setUserSignUpDate("2024-01-05");
        session.completeProfile(true, "Prepaid", "Airtel");
        session.setIsUserReferralAvailable(1);
        session.verifyOtp(true);
        // Facebook skipped.
        session.setFacebookPermissions("public_profile,email");
        session.setIsFbSkip("1");
        session.setLoggedIn(true);
        session.setFacebookDetails(null, null, null);
        session.setUserAccountType(1);
        // City list: the first city.
        session.setUserCurrentCity("Gurugram", "28.459497", "77.026638", "", "", "", true, "1");
        session.setCityByUser(true);
        return session;
    }

    /**
     * Runs the main looper (and with it the app's network answers) until the condition holds. The time given is real
     * time, which a busy machine (two test processes beside other work) can use up on a few frames: it is given three
     * times over.
     */
    protected static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + 3 * timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what falls due (timers posted with a delay). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * A finger's tap on the view at the given fractions of its width and height, as the window gets it: what lies on
     * top there takes it.
     */
    protected static void tap(View view, float across, float down) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * across;
        float y = at[1] + view.getHeight() * down;
        View window = view.getRootView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idleFor(500);
    }

    /** The next activity that the app started from this one, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every visible, non-empty text on the activity's screen, in view order. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Waits up to 10 s (see waitFor) until the screen shows the text; a timeout reports what the screen showed. */
    protected static void waitForText(Activity activity, String text) {
        try {
            waitFor(() -> visibleTexts(activity).contains(text), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; the screen shows " + visibleTexts(activity));
        }
    }

    /** Every visible, non-empty text of the dialog shown last (empty when none is showing). */
    protected static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /**
     * Waits until the app has given the list its adapter, then lays the list out on its own at the screen's width and
     * a tall height, so that its rows are made and bound whatever room the screen's layout leaves it; returns the rows.
     */
    protected static int layOutList(androidx.recyclerview.widget.RecyclerView list) {
        waitFor(() -> list.getAdapter() != null, 30000);
        int width = list.getResources().getDisplayMetrics().widthPixels;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + 20000);
        return list.getChildCount();
    }

    /** Lays the list out across the screen at that height in pixels, so that its rows overflow it and scroll. */
    protected static void layOutShort(androidx.recyclerview.widget.RecyclerView list, int height) {
        int width = list.getResources().getDisplayMetrics().widthPixels;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
    }

    /** Waits up to 10 s (see waitFor) until the activity starts another one (after a server's answer); returns its intent. */
    protected static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(activity)) != null, 10000);
        return started[0];
    }

    /**
     * Runs the action and waits up to 10 s (see waitFor) until the app's request of that method (com.android.volley.Request.Method)
     * to a URL ending with the path has been answered.
     */
    protected static void whenAnswered(Runnable action, int method, String path) {
        boolean[] answered = {false};
        com.android.volley.RequestQueue.RequestFinishedListener<Object> listener =
                request -> answered[0] |= request.getMethod() == method && request.getUrl().endsWith(path);
        com.android.volley.RequestQueue queue = CrownitApplication.getInstance().getRequestQueue();
        queue.addRequestFinishedListener(listener);
        try {
            action.run();
            waitFor(() -> answered[0], 10000);
        } finally {
            queue.removeRequestFinishedListener(listener);
        }
    }

    /** Every visible, non-empty text under the view (a fragment's dialog, a row), in view order. */
    protected static List<String> textsOf(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** A request of the test's own to the backend stand-in (to set up or read its state). */
    protected static String call(String method, String path, String form) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(backend().baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (java.io.OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        try (java.io.InputStream in = connection.getInputStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
