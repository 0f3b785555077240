package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.syberia.ExtraUtils.AppUsageTrackActivity;
import com.syberia.ExtraUtils.ForegroundTrackService;
import com.syberia.db.DatabaseCRUD;
import com.syberia.helpers.CheckinHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.services.FriendListService;
import com.syberia.services.GetFocusOutletService;
import com.syberia.services.UploadBillImageService;
import com.syberia.services.UploadBillImageServiceOnboarding;
import com.syberia.utils.GetFocusTestingClass;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The app's background services doing their work against the backend stand-in. The tracking and bill upload services
 * start from the screens that start them; nothing in the app starts the friend list, get-focus and onboarding picture
 * services yet, so their tests start them as their own start methods and extras say.
 */
public class ServicesJobsTest extends AppTestBase {

    /**
     * Drawer, "App usage": once usage access is given the user starts the tracking service, which records the app
     * switches of the phone; stopping it from the same screen ends it.
     */
    @Test
    public void appUsageScreenStartsTrackingThatRecordsAppSwitches() {
        SessionManager session = signIn();
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // A phone where the app was never given usage access.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_diff_user).performClick();
        Intent opened = nextStarted(home);
        assertEquals(AppUsageTrackActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<AppUsageTrackActivity> screen = Robolectric.buildActivity(AppUsageTrackActivity.class, opened).setup();
        AppUsageTrackActivity usage = screen.get();
        assertTrue(visibleTexts(usage).contains("Give Permission!"));
        assertFalse(usage.findViewById(R.id.tv_start_track_service).isEnabled());

        // The user gives usage access in the system settings and comes back.
        usage.findViewById(R.id.tv_req_permission).performClick();
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStarted(usage).getAction());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        screen.pause().resume();
        assertTrue(visibleTexts(usage).contains("Permission given!"));

        usage.findViewById(R.id.tv_start_track_service).performClick();
        assertTrue(visibleTexts(usage).contains("Service Running!"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundTrackService.class.getName(), service.getComponent().getClassName());

        long now = System.currentTimeMillis();
        UsageStatsManager stats = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(stats).addEvent("com.example.chat", now - 30000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(stats).addEvent("com.example.chat", now - 20000, UsageEvents.Event.MOVE_TO_BACKGROUND);
        shadowOf(stats).addEvent("com.example.maps", now - 20000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        ServiceController<ForegroundTrackService> tracker = Robolectric.buildService(ForegroundTrackService.class, service)
                .create().startCommand(0, 1);
        idleFor(100);
        assertTrue(session.isAppTrackServiceActive());
        assertEquals("com.example.maps", session.getLastAppPackage());
        assertTrue(session.getAppUsageData().contains("\"packageName\":\"com.example.chat\""));
        assertTrue(session.getAppUsageData().contains("\"endTime\":" + (now - 20000)));
        assertTrue(session.getBackgroundAppUsageData().contains("com.example.chat"));

        usage.findViewById(R.id.tv_stop_track_service).performClick();
        assertEquals(ForegroundTrackService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        tracker.destroy();
        assertFalse(session.isAppTrackServiceActive());
        assertTrue(visibleTexts(usage).contains("Start Service"));
    }

    /**
     * The friend list service sends the Facebook friends the app stored to the stand-in, and ends once it answers.
     */
    @Test
    public void friendListServiceSendsTheStoredFriends() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        new DatabaseCRUD(app).insert_friendlist(new JSONArray("[{\"id\":\"fb-11\",\"name\":\"Ravi D'Souza\"},{\"id\":\"fb-12\",\"name\":\"Meera\"}]"));
        assertEquals(2, new DatabaseCRUD(app).get_complete_friendlist().size());

        record();
        FriendListService.start(app);
        ServiceController<FriendListService> service = Robolectric.buildService(FriendListService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf(), 10000);
        assertTrue(new DatabaseCRUD(app).get_complete_friendlist().isEmpty());
        String friends = lastSentTo("/api/v1/p/fb-friends").get("fbFriendsData");
        assertTrue(friends, friends.contains("\"fbId\":\"fb-11\"") && friends.contains("Ravi DSouza"));
    }

    /** Started while the phone is offline, the friend list service sends nothing and ends at once. */
    @Test
    public void friendListServiceStartedOfflineEndsAtOnce() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        new DatabaseCRUD(app).insert_friendlist(new JSONArray("[{\"id\":\"fb-11\",\"name\":\"Meera\"}]"));
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        record();
        FriendListService.start(app);
        ServiceController<FriendListService> service = Robolectric.buildService(FriendListService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(sentTo("/api/v1/p/fb-friends").isEmpty());
    }

    /**
     * The get-focus service, started for an outlet the user is at, reminds of it after fifteen minutes with a
     * notification that opens the outlet.
     */
    @Test
    public void getFocusServiceRemindsOfTheOutletAfterFifteenMinutes() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, GetFocusOutletService.class).putExtra("outletId", 2101)
                .putExtra("text", "Check in at Cafe Aroma for 10% back");
        ServiceController<GetFocusOutletService> service =
                Robolectric.buildService(GetFocusOutletService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idleFor(14 * 60 * 1000);
        assertEquals("Processing Request", text(shadowOf(notifications).getNotification(1)));
        service.withIntent(new Intent(app, GetFocusOutletService.class).putExtra("outletId", 2102)
                .putExtra("text", "Check in at Spice Route")).startCommand(0, 2);
        idleFor(15 * 60 * 1000);
        // Both reminders stand beside the service's own notification.
        assertEquals(3, shadowOf(notifications).size());
        assertEquals("Processing Request", text(shadowOf(notifications).getNotification(1)));
        Notification reminder = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> text(n).equals("Check in at Cafe Aroma for 10% back")).findFirst().get();
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(NewOutletDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2101", open.getStringExtra("outletId"));
    }

    /** Reminders for two outlets each open their own outlet, and the service ends once it has no reminder left to give. */
    @Test
    public void getFocusRemindersOpenTheirOwnOutletsAndTheServiceThenEnds() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<GetFocusOutletService> service = Robolectric.buildService(GetFocusOutletService.class,
                new Intent(app, GetFocusOutletService.class).putExtra("outletId", 2101).putExtra("text", "Check in at Cafe Aroma"))
                .create().startCommand(0, 1);
        service.withIntent(new Intent(app, GetFocusOutletService.class).putExtra("outletId", 2102)
                .putExtra("text", "Check in at Spice Route")).startCommand(0, 2);
        idleFor(15 * 60 * 1000);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification spiceRoute = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> text(n).equals("Check in at Spice Route")).findFirst().get();
        assertEquals("2102", shadowOf(spiceRoute.contentIntent).getSavedIntent().getStringExtra("outletId"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * Passing a cafe's hub twice logs both visits without a push; with two n-type pushes a day, walking into the
     * cafe then still reminds of it, as no push was used up.
     */
    @Test
    public void getFocusVisitsLoggedWithoutAPushLeaveTheDaysPushes() {
        SessionManager session = signIn();
        Application app = RuntimeEnvironment.getApplication();
        session.setHubSettings("{\"pPushCount\":1,\"pTotalPushCount\":2,\"npPushCount\":1,\"npTotalPushCount\":2,\"timeToWait\":0}");
        GetFocusTestingActivity screen = Robolectric.buildActivity(GetFocusTestingActivity.class).setup().get();
        // The stand-in has no participating check: each visit's check gets the server's answer for a non-participating
        // cafe in a hub of thirty minutes.
        String cafe = "{\"responseCode\":1,\"outletId\":2101,\"isParticipatingOutlet\":0,\"isActive\":1,"
                + "\"hubDetail\":{\"id\":7,\"propertyName\":\"Cafe Aroma\",\"localityName\":\"Hauz Khas\",\"time\":30}}";
        for (String visit : new String[]{"Outside", "Outside"}) {
            NetworkInterface answer = field(new GetFocusTestingClass(screen, 2101, visit), "callbackParticipatingCheck");
            answer.callback(cafe);
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(2, session.getHubLogData().split("\"isPushGenerated\":false", -1).length - 1);

        NetworkInterface answer = field(new GetFocusTestingClass(screen, 2101, "Inside"), "callbackParticipatingCheck");
        answer.callback(cafe);
        Notification reminder = shadowOf(notifications).getNotification(0);
        assertNotNull("no reminder of the cafe", reminder);
        assertEquals(2101, shadowOf(reminder.contentIntent).getSavedIntent().getIntExtra("outletId", 0));
        assertTrue(session.getHubLogData().contains("\"isPushGenerated\":true"));
    }

    /**
     * After a check-in with a bill photo the pass screen starts the upload service, which sends the stored photo to
     * the stand-in and marks it uploaded.
     */
    @Test
    public void checkinPassScreenUploadsTheBillPhoto() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        File bill = new File(app.getFilesDir(), "bill-2103.jpg");
        Files.write(bill.toPath(), new byte[2048]);
        StaticData.billImageType = "Camera";
        Map<String, String> params = new HashMap<>();
        params.put("outletId", "2103");
        params.put("billAmount", "500");
        params.put("billImageName", bill.getName());
        new CheckinHelper(home, params, bill.getName(), bill.getAbsolutePath(), true);
        Intent[] pass = new Intent[1];
        waitFor(() -> (pass[0] = nextStarted(home)) != null, 10000);
        assertEquals(CrownPassActivity.class.getName(), pass[0].getComponent().getClassName());
        int passId = new JSONObject(pass[0].getStringExtra("CrownpassDetails")).getInt("id");
        waitFor(() -> !new DatabaseCRUD(app).get_bill_detail(passId).isEmpty(), 10000);

        // The pass screen's ticket animation never ends: its frames come at a phone's pace, as the clock moves.
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(CrownPassActivity.class, pass[0]).setup();
        Intent[] upload = new Intent[1];
        paced(() -> (upload[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(UploadBillImageService.class.getName(), upload[0].getComponent().getClassName());
        ServiceController<UploadBillImageService> service = Robolectric.buildService(UploadBillImageService.class, upload[0])
                .create().startCommand(0, 1);
        paced(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals("1", new DatabaseCRUD(app).get_bill_detail(passId).get(0).getKEY_BILL_SUCCESSFULLY_UPLOADED());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "billUpload".equals(i.getAction())));
    }

    /**
     * The onboarding picture upload sends the picture to the stand-in and tells the home screen, which marks the
     * onboarding picture done and says so.
     */
    @Test
    public void onboardingPictureUploadTellsTheHomeScreen() throws Exception {
        SessionManager session = signIn();
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        File selfie = new File(app.getFilesDir(), "selfie.jpg");
        Files.write(selfie.toPath(), new byte[2048]);
        new UploadBillImageServiceOnboarding().start(app, home, "1918", selfie.getAbsolutePath());
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadBillImageServiceOnboarding.class.getName(), upload.getComponent().getClassName());
        ServiceController<UploadBillImageServiceOnboarding> service = Robolectric.buildService(
                UploadBillImageServiceOnboarding.class, upload).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf(), 10000);
        assertTrue(session.isOnBoardingImageCompleted());
        waitFor(() -> visibleTexts(home).contains("Your picture has been uploaded."), 5000);
    }

    /**
     * Like waitFor, but moves the clock on a frame at a time, for screens whose animations never end.
     */
    private static void paced(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idleFor(16);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
