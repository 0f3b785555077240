/*
 * Drives the app's push handling under Robolectric, end to end from payload to opened screen. The
 * `message` and `passPush` helpers build RECEIVE intents whose extras play the server's payload.
 * The tests hand those intents to `MyFirebaseMessagingService` through `handleIntent` or to
 * `MyGcmListenerService` through `startCommand`, read what was posted from the shadow
 * `NotificationManager`, and build the activity that the notification's `PendingIntent` wraps. The
 * notification manager is shared by every call in a test, so helpers that read index 0 either
 * clear it first or expect only one notification to exist. The guest and Tambola tests reach the
 * same manager another way, by firing `AlarmManager` alarms and broadcasting to
 * `NotificationAlarmReceiver`.
 */
package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.FireBaseCloudMessaging.MyFirebaseMessagingService;
import com.syberia.fragments.NotificationFragmentFromDB;
import com.syberia.fragments.NotificationFragmentFromServer;
import com.syberia.gcm.MyGcmListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The push jobs: a message handed to the app's messaging services as the system hands it over,
 * the notification they post, and the screen its tap opens.
 */
public class PushJobsTest extends AppTestBase {

    /**
     * Builds a push in the shape the services read it: title in "message", body in "message2",
     * type and next screen in their own keys. The push_id is derived from the screen, so a REWARDS
     * push gets "p-REWARDS", and two pushes for the same screen share an id unless a test
     * overrides it or removes it.
     */
    private static Intent message(String title, String text, String type, String nextScreen) {
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE");
        receive.putExtra("message", title);
        receive.putExtra("message2", text);
        receive.putExtra("push_notification_type", type);
        receive.putExtra("next_screen", nextScreen);
        receive.putExtra("push_id", "p-" + nextScreen);
        return receive;
    }

    /**
     * Reads every notification the shadow manager currently holds. Callers that take index 0
     * either cleared the manager first or expect only one notification.
     */
    private static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** The notification the GCM listener service posts for this push. */
    private static Notification postedByGcm(Intent receive) {
        // `startCommand(0, 1)` runs `onStartCommand` with no flags and start id 1, using the
        // intent the service was built with. The wait follows because the notification may not be
        // posted before `startCommand` returns.
        Robolectric.buildService(MyGcmListenerService.class, receive).create().startCommand(0, 1);
        waitFor(() -> !posted().isEmpty(), 10000);
        return posted().get(0);
    }

    /** The intent that the notification the messaging service posts for this push opens when tapped. */
    private static Intent tapOf(Intent receive) {
        // Each call gets a fresh service, and cancelling everything first makes index 0 this
        // push's notification. That clearing is what lets one test call `tapOf` several times in a
        // row, as the gems, browser, friend and voucher tests do.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // `handleIntent` runs on the test thread here, so by the time the next line runs the
        // notification has been posted or never will be.
        service.handleIntent(receive);
        // The saved intent is the one the system would start on a tap, so tests can build the
        // target activity from it directly.
        return shadowOf(posted().get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void notificationPushIsListedAndOpensItsScreen() {
        signIn();
        Intent receive = message("Weekend offer", "20% back at Cafe Aroma this weekend", "notification", "REWARDS");
        receive.putExtra("google.message_id", "0:fcm-1");
        Robolectric.setupService(MyFirebaseMessagingService.class).handleIntent(receive);

        // Only one push was handled in this test, so index 0 is its notification.
        Notification shown = posted().get(0);
        assertEquals("Weekend offer", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("20% back at Cafe Aroma this weekend", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A "notification" type push routes its tap to the inbox, not to the screen named in
        // next_screen. That screen is reached later, from the inbox row.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DisplayNotificationsActivity.class.getName(), tap.getComponent().getClassName());

        // The inbox is built from the tap's intent, as the system would start it.
        DisplayNotificationsActivity inbox = Robolectric.buildActivity(DisplayNotificationsActivity.class, tap).setup().get();
        waitForText(inbox, "20% back at Cafe Aroma this weekend");
        // The inbox hosts several fragment pages, and only the one backed by the local store lists
        // the push just received. If that page were missing, `stored` would stay null and the
        // click below would throw, failing the test.
        RecyclerView stored = null;
        for (Fragment page : inbox.getSupportFragmentManager().getFragments()) {
            if (page instanceof NotificationFragmentFromDB) {
                stored = page.getView().findViewById(R.id.n_lv_notificationsList);
            }
        }
        // The first row is the stored push, and its REWARDS next screen sends the tap on to the
        // reward history.
        stored.getChildAt(0).performClick();
        assertEquals(RewardHistoryActivity.class.getName(), nextStarted(inbox).getComponent().getClassName());
    }

    /** The inbox opened while empty lists a push that came in meanwhile once the user is back, no longer saying there is none. */
    @Test
    public void emptyInboxListsAPushThatCameInMeanwhile() {
        signIn();
        // The controller is kept, not just the activity, so the inbox can be paused and resumed
        // after the push arrives.
        org.robolectric.android.controller.ActivityController<DisplayNotificationsActivity> inbox =
                Robolectric.buildActivity(DisplayNotificationsActivity.class).setup();
        View stored = null;
        for (Fragment page : inbox.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof NotificationFragmentFromDB) {
                stored = page.getView();
            }
        }
        // With nothing stored yet, the empty-list text is showing before the push comes in.
        assertEquals(View.VISIBLE, stored.findViewById(R.id.tv_noNotifications).getVisibility());
        Intent receive = message("Weekend offer", "20% back at Cafe Aroma this weekend", "notification", "REWARDS");
        receive.putExtra("google.message_id", "0:fcm-e54");
        Robolectric.setupService(MyFirebaseMessagingService.class).handleIntent(receive);
        // Pause then resume plays the user leaving and coming back. The list must reload on
        // resume, since nothing else tells it a push arrived.
        inbox.pause().resume();
        // The rows are laid out before they are counted, and exactly one is expected: the push
        // just stored.
        assertEquals(1, layOutList(stored.findViewById(R.id.n_lv_notificationsList)));
        assertEquals(View.GONE, stored.findViewById(R.id.tv_noNotifications).getVisibility());
    }

    /** The updates fetched again on return while the server has trouble: the list still shown opens the outlet of its row. */
    @Test
    public void updateStillOpensItsOutletAfterARefreshThatFails() throws Exception {
        signIn();
        // As in the empty-inbox test, the controller is kept so the activity can be paused and
        // resumed later.
        org.robolectric.android.controller.ActivityController<DisplayNotificationsActivity> inbox =
                Robolectric.buildActivity(DisplayNotificationsActivity.class).setup();
        // The first load succeeds, so the update rows exist before the failing refresh.
        waitForText(inbox.get(), "Your bill was approved");
        // From here on the notifications endpoint answers with an error, so the refresh triggered
        // by resuming fails.
        backend().set("replies/notifications", "{\"responseCode\": 0, \"errorMessage\": \"Try again later\"}");
        // Runs the resume and waits on the GET to the notifications path, so the checks below see
        // the list as it stands after the failed reply.
        whenAnswered(() -> inbox.pause().resume(), com.android.volley.Request.Method.GET, "/api/v1/p/notifications");
        RecyclerView updates = null;
        for (Fragment page : inbox.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof NotificationFragmentFromServer) {
                updates = page.getView().findViewById(R.id.n_lv_notificationsList);
            }
        }
        // The list must be laid out before `getChildAt` can return rows.
        layOutList(updates);
        // Row index 2 is a row from the earlier successful load, one that points at an outlet. The
        // click must still work on data kept from that load.
        updates.getChildAt(2).performClick();
        // The outlet screen may be started only after asynchronous work, so the test waits for the
        // start rather than reading it at once.
        assertEquals(NewOutletDetailActivity.class.getName(), waitForStart(inbox.get()).getComponent().getClassName());
    }

    /** Hands the push to the service as the messaging library does, off the main thread, where its pictures can be loaded. */
    private static void handOver(MyFirebaseMessagingService service, Intent receive) throws InterruptedException {
        // `join` makes the hand-over blocking, so `posted()` afterwards sees the result. An
        // exception thrown on the worker is not passed back to the caller; it shows up only as a
        // missing notification.
        Thread worker = new Thread(() -> service.handleIntent(receive));
        worker.start();
        worker.join();
    }

    /**
     * No `cancelAll` here, so tests using this helper must not have posted anything earlier if
     * index 0 is to be this push.
     */
    private static Notification postedWithPictures(Intent receive) throws InterruptedException {
        handOver(Robolectric.setupService(MyFirebaseMessagingService.class), receive);
        return posted().get(0);
    }

    /** A crown pass update: the bill of that pass is being checked. */
    private static Intent passPush(String crownpassId, String outlet) {
        // A crown pass update carries no push type or next screen, only crownpass_id, a status and
        // its texts. The services must tell it apart from ordinary pushes by those keys.
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE");
        receive.putExtra("crownpass_id", crownpassId);
        receive.putExtra("status", "0");
        // The Firebase test reads "message2" as the shown text, while the GCM test matches text
        // starting with push_message's "Your bill at".
        receive.putExtra("push_message", "Your bill at " + outlet + " is being checked");
        receive.putExtra("message2", "Bill received");
        return receive;
    }

    @Test
    public void fourPicturePushShowsItsTitleAboveItsText() throws Exception {
        signIn();
        // Two image URLs together with is_image "1" select the four-picture layout, whose header
        // views are read below.
        Intent receive = message("Weekend offer", "20% back at Cafe Aroma", "push", "REWARDS");
        receive.putExtra("is_image", "1");
        receive.putExtra("image_url", backend().baseUrl() + "/img/offer-1.png");
        receive.putExtra("image_url2", backend().baseUrl() + "/img/offer-2.png");
        receive.putExtra("google.message_id", "0:fcm-5");
        // `bigContentView` is a `RemoteViews` object, and applying it inflates real views so their
        // texts can be read.
        View expanded = postedWithPictures(receive).bigContentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("Weekend offer", ((TextView) expanded.findViewById(R.id.tv_header1)).getText().toString());
        assertEquals("20% back at Cafe Aroma", ((TextView) expanded.findViewById(R.id.tv_header2)).getText().toString());
    }

    @Test
    public void secondOutletPushOpensItsOwnOutlet() {
        // One service instance takes both pushes, so anything it keeps from the first push must
        // not leak into the second one's tap.
        signIn();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        for (String outlet : new String[] {"3001", "3002"}) {
            Intent push = message("Visit " + outlet, "Offer at outlet " + outlet, "push", "OUTLET_DETAILS");
            push.putExtra("action", outlet);
            // Payload ids far apart: the notification's id adds a random part below 1000 to it.
            push.putExtra("id", outlet.equals("3001") ? "0" : "2000");
            push.putExtra("google.message_id", "0:fcm-" + outlet);
            service.handleIntent(push);
        }
        // Waiting for two notifications shows the second push did not replace the first.
        waitFor(() -> posted().size() == 2, 10000);
        // The newest push's tap carries its own outlet, not the first one's.
        for (Notification shown : posted()) {
            // Matched by title because the order in which the shadow manager lists the two is not
            // relied on.
            if ("Visit 3002".equals(shown.extras.getString(Notification.EXTRA_TITLE))) {
                assertEquals("3002", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("outletId"));
            }
        }
    }

    @Test
    public void levelUpPushOpensTheLevelScreenWhichGreetsTheNewLevel() throws Exception {
        signIn();
        // isLevelUp and levelName switch a plain HOME push to the level-up notification. That
        // notification's tap opens the level screen instead of home.
        Intent receive = message("You levelled up!", "You are now an Expert", "push", "HOME");
        receive.putExtra("isLevelUp", "1");
        receive.putExtra("levelName", "Expert");
        receive.putExtra("is_image", "1");
        receive.putExtra("image_url", backend().baseUrl() + "/img/offer-1.png");
        receive.putExtra("google.message_id", "0:fcm-8");
        Notification shown = postedWithPictures(receive);
        View expanded = shown.bigContentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("You are now an Expert", ((TextView) expanded.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("Expert", ((TextView) expanded.findViewById(R.id.tv_userType)).getText().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(LevelUpActivity.class.getName(), tap.getComponent().getClassName());
        // Two seconds after it shows, the level screen greets the new level; its tasks button opens the tasks.
        LevelUpActivity level = Robolectric.buildActivity(LevelUpActivity.class, tap).setup().get();
        // Advances the clock just past the two seconds after which the level screen shows its
        // greeting.
        idleFor(2100);
        // The greeting is the newest dialog once the delay has passed.
        android.app.Dialog greeting = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Congratulations!", ((TextView) greeting.findViewById(R.id.tv_congrats)).getText().toString());
        assertEquals("Expert", ((TextView) greeting.findViewById(R.id.tv_level_name)).getText().toString());
        assertEquals("You are now an Expert", ((TextView) greeting.findViewById(R.id.tv_level_msg)).getText().toString());
        greeting.findViewById(R.id.tv_view_task).performClick();
        // The tasks button starts the level screen again.
        assertEquals(LevelUpActivity.class.getName(), nextStarted(level).getComponent().getClassName());
        // The greeting is also dismissed by that tap.
        assertTrue(!greeting.isShowing());
    }

    /** Tapped in a process that has no progress yet, the level push's screen fetches it; its Back goes home. */
    @Test
    public void levelPushOpensALevelScreenThatFetchesTheProgressAndGoesHomeOnBack() {
        signIn();
        // Clearing the shared progress plays a process started by the tap, which must then fetch
        // the progress itself.
        com.syberia.utils.StaticData.taskProgress = null;
        Intent receive = message("You levelled up!", "You are now an Expert", "push", "HOME");
        receive.putExtra("isLevelUp", "1");
        receive.putExtra("levelName", "Expert");
        receive.putExtra("google.message_id", "0:fcm-21");
        Activity level = Robolectric.buildActivity(LevelUpActivity.class, tapOf(receive)).setup().get();
        // The tasks done weigh 60: the user is a Pro.
        waitFor(() -> "Pro".equals(((TextView) level.findViewById(R.id.tv_levelUp_progressSteps)).getText().toString()), 10000);
        assertTrue(visibleTexts(level).contains("Invite a friend"));
        // Back from a level screen opened by a push starts home and finishes the level screen,
        // rather than leaving the user with no screen behind it.
        level.onBackPressed();
        assertEquals(HomeActivity.class.getName(), nextStarted(level).getComponent().getClassName());
        assertTrue(level.isFinishing());
    }

    @Test
    public void crownPassPushWithAPictureShowsIt() throws Exception {
        signIn();
        // A pass update with is_image "1" and a single image URL is checked below for its picture
        // and its text.
        Intent receive = passPush("7001", "Cafe Aroma");
        receive.putExtra("is_image", "1");
        receive.putExtra("image_url", backend().baseUrl() + "/img/bill.png");
        receive.putExtra("google.message_id", "0:fcm-6");
        Notification shown = postedWithPictures(receive);
        // `EXTRA_PICTURE` is set by the platform's big-picture style, so its presence shows the
        // picture was loaded and attached.
        assertTrue(shown.extras.containsKey(Notification.EXTRA_PICTURE));
        // `String.valueOf` turns a missing text into "null", so the assertion fails cleanly
        // instead of throwing.
        assertEquals("Bill received", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void pushesHandledOneAfterAnotherKeepNothingOfTheOneBefore() throws Exception {
        signIn();
        record();
        // The messaging library hands every push to the one service it keeps bound.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Intent four = message("Weekend offer", "20% back at Cafe Aroma", "push", "REWARDS");
        four.putExtra("is_image", "1");
        four.putExtra("image_url", backend().baseUrl() + "/img/offer-1.png");
        four.putExtra("image_url2", backend().baseUrl() + "/img/offer-2.png");
        // Only this first push carries the receipt id "p-4".
        four.putExtra("push_id", "p-4");
        four.putExtra("id", "0");
        Intent one = message("Lunch offer", "10% back at Spice Route", "push", "REWARDS");
        one.putExtra("is_image", "1");
        one.putExtra("image_url", backend().baseUrl() + "/img/offer-1.png");
        // With push_id removed, this push has nothing of its own to report. If the service kept
        // the previous push's id, it would report "p-4" a second time.
        one.removeExtra("push_id");
        // The payload ids are 0, 2000 and 4000, spaced apart so the notification ids built from
        // them, each with a random part below 1000 added, cannot collide.
        one.putExtra("id", "2000");
        Intent pass = passPush("7002", "Spice Route");
        pass.putExtra("id", "4000");
        // All three go through the same service instance, off the main thread, one after another.
        for (Intent push : new Intent[] {four, one, pass}) {
            handOver(service, push);
        }
        // The one-picture push shows its one picture (not the four-picture layout), the pass's update opens the pass (it is not taken for a
        // push of the type before), and only the first push's receipt names it.
        assertEquals(3, posted().size());
        for (Notification shown : posted()) {
            if ("Lunch offer".equals(shown.extras.getString(Notification.EXTRA_TITLE))) {
                assertTrue(shown.extras.containsKey(Notification.EXTRA_PICTURE));
                // A one-picture push uses the big-picture style, so no custom expanded layout is
                // set. A layout left over from the four-picture push would appear here.
                assertNull(shown.bigContentView);
            } else if ("Bill received".equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                // The pass update opens the crown pass screen, showing it was not handled by the
                // REWARDS path of the push before it.
                assertEquals(CrownPassActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
            }
        }
        List<String> receipts = new ArrayList<>();
        for (Map<String, String> receipt : sentTo("/api/v2/notification/push")) {
            receipts.add(receipt.get("push_id"));
        }
        // Exactly one receipt names "p-4"; a second would mean the id leaked into the next push.
        // The receipts list serves as the failure message.
        assertEquals(receipts.toString(), 1, Collections.frequency(receipts, "p-4"));
    }

    @Test
    public void pushBroadcastReachesTheMessagingService() {
        // Play services broadcasts a push; the messaging library's receiver hands it to the app's one messaging service.
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is implicit. Which component receives it is decided by the manifest, here
        // the messaging library's receiver.
        app.sendBroadcast(message("Weekend offer", "20% back at Cafe Aroma", "push", "REWARDS").addFlags(Intent.FLAG_RECEIVER_FOREGROUND));
        // `peek` leaves the started service queued, so `getNextStartedService` below still returns
        // it.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null, 10000);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyFirebaseMessagingService.class.getName(), started.getComponent().getClassName());
        // Android runs the service, which posts the push.
        Robolectric.buildService(MyFirebaseMessagingService.class, started).create().startCommand(0, 1);
        waitFor(() -> !posted().isEmpty(), 10000);
        assertEquals("Weekend offer", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void cameraCheckinPushOpensTheCameraAtItsOutlet() throws Exception {
        signIn();
        // A phone with a camera app and the permissions, as the check-in tests have it.
        new CheckinJobsTest().phone();
        Intent receive = message("Had a coffee?", "Snap your bill at Cafe Aroma", "push", "CAMERA_CHECKIN");
        receive.putExtra("action", "3001");
        receive.putExtra("google.message_id", "0:fcm-2");
        // The tap is taken before recording starts, so only the check-in's own requests are
        // recorded.
        Intent tap = tapOf(receive);
        record();
        QuickCheckinCameraActivity camera = Robolectric.buildActivity(QuickCheckinCameraActivity.class, tap).setup().get();
        CheckinJobsTest.cameraTakesBillPhoto(camera);
        // The outlet is known, so the check-in goes to it directly, with no category picker.
        camera.findViewById(R.id.btn_proceed).performClick();
        CheckinJobsTest.until(() -> !sentTo("/api/crownpasses").isEmpty());
        // The pass request names the outlet from the push's action.
        assertEquals("3001", lastSentTo("/api/crownpasses").get("outletId"));
    }

    @Test
    public void olaPushOpensHomeWhichOpensTheCabsOutlet() {
        signIn();
        Intent receive = message("Ride for less", "Book a cab and earn crowns", "push", "OLA");
        receive.putExtra("google.message_id", "0:fcm-12");
        Intent tap = tapOf(receive);
        // This push type opens home first, and home then opens the cab screen.
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        // Home fetches the cab outlet the push names and opens its cab screen with it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        // Home fetches the outlet before starting the cab screen, so the test waits for that
        // start.
        Intent cabs = waitForStart(home);
        assertEquals(OLAHomeActivity.class.getName(), cabs.getComponent().getClassName());
        // The extra holds the fetched outlet details as JSON text. A quoted field value from the
        // backend's reply shows that the fetched outlet was passed along.
        assertTrue(cabs.getStringExtra("outletDetails").contains("\"Cabs at your doorstep\""));
    }

    @Test
    public void gcmCameraCheckinPushOpensHomeWhichOpensTheCameraAtItsOutlet() throws Exception {
        signIn();
        new CheckinJobsTest().phone();
        Intent receive = message("Had a coffee?", "Snap your bill at Cafe Aroma", "push", "CAMERA_CHECKIN");
        receive.putExtra("action", "2101");
        // On the GCM path the camera check-in tap goes through home, unlike the Firebase path,
        // which opens the camera directly.
        Intent tap = shadowOf(postedByGcm(receive).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        // Home checks the outlet's check-in status and opens the bill camera for it.
        record();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        // Waits for home to open the camera screen after checking the outlet's check-in status.
        QuickCheckinCameraActivity camera = CheckinJobsTest.open(home, QuickCheckinCameraActivity.class);
        CheckinJobsTest.cameraTakesBillPhoto(camera);
        camera.findViewById(R.id.btn_proceed).performClick();
        CheckinJobsTest.until(() -> !sentTo("/api/crownpasses").isEmpty());
        // The outlet from the push's action reaches the pass request.
        assertEquals("2101", lastSentTo("/api/crownpasses").get("outletId"));
    }

    @Test
    public void voucherAndRblCardPushesOpenTheirScreens() {
        signIn();
        // The payload's action is the voucher group, its action_intent the voucher.
        Intent voucher = message("Your movie voucher", "Worth 300, ready to use", "push", "VOUCHER_DETAILS");
        voucher.putExtra("action", "1");
        voucher.putExtra("action_intent", "11");
        voucher.putExtra("google.message_id", "0:fcm-3");
        // The tap's intent, carrying the group and voucher ids, builds the voucher details screen
        // directly.
        MyVoucherandCoupon_Detail_Activity details = Robolectric.buildActivity(MyVoucherandCoupon_Detail_Activity.class, tapOf(voucher)).setup().get();
        // The voucher keeps its code behind the show-code button.
        VoucherJobsTest.showCode(details);
        // The code appears only after the show-code step.
        waitForText(details, "MOV-4821-XZ");

        // Built by the service, not by an activity, the RBL card push still gets its tap.
        Intent rbl = message("Your card is on its way", "Track your RBL card", "push", "RBL_CARD");
        rbl.putExtra("google.message_id", "0:fcm-4");
        Intent tap = tapOf(rbl);
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        // The controller is kept so home can be recreated below.
        org.robolectric.android.controller.ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, tap).setup();
        // Home reads the push's extras and opens the card form.
        assertEquals(RBLApplicationFormActivity.class.getName(), waitForStart(home.get()).getComponent().getClassName());
        // Turned, home is made again from its saved state and doesn't ask for the card's status a second time.
        record();
        // Recreation restores home from its saved state, as after rotating the device.
        home.recreate();
        idleFor(100);
        // No status request after recreation means home did not act on the push's extras a second
        // time.
        assertTrue(sentTo("/api/rbl/status").isEmpty());
    }

    /** A gems push opens the gems, as the app's own gems key does; a link push that came without its link opens home. */
    @Test
    public void gemsPushOpensTheGemsAndALinklessBrowserPushOpensHome() {
        signIn();
        Intent gems = message("Your gems are in", "3 new gems this month", "push", "GEM_DETAIL");
        gems.putExtra("google.message_id", "0:fcm-13");
        // `tapOf` clears the manager, so the two pushes here do not see each other's
        // notifications.
        assertEquals(GemsDetailsActivity.class.getName(), tapOf(gems).getComponent().getClassName());
        Intent browser = message("Read all about it", "On our site", "push", "BROWSER");
        browser.putExtra("google.message_id", "0:fcm-14");
        Intent tap = tapOf(browser);
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        // A default of -1 tells a missing extra apart from the expected 0.
        assertEquals(0, tap.getIntExtra("item", -1));
    }

    @Test
    public void friendJoinAndCongratulatePushesOpenAllFriendsAndTheDraws() {
        signIn();
        // A friend who joined: the expanded view names the friend, and the tap opens the tab of all friends.
        Intent friend = message("Riya joined the app", "Say hello to Riya", "push", "HOME");
        // is_friend_notify switches a HOME push to the friend-joined notification. Its title and
        // name extras fill the expanded view.
        friend.putExtra("is_friend_notify", "1");
        friend.putExtra("title", "Your friend is here");
        friend.putExtra("name", "Riya Sharma");
        friend.putExtra("google.message_id", "0:fcm-9");
        Intent tap = tapOf(friend);
        assertEquals(FriendsActivity.class.getName(), tap.getComponent().getClassName());
        // Tab 1 is the all-friends tab. A default of 0 makes a missing extra fail the check.
        assertEquals(1, tap.getIntExtra("tab", 0));
        // The expanded view's texts are checked in order: message text, then title, then the
        // friend's name.
        assertEquals(java.util.Arrays.asList("Say hello to Riya", "Your friend is here", "Riya Sharma"),
                textsOf(posted().get(0).bigContentView.apply(RuntimeEnvironment.getApplication(), null)));
        // A friend's win to congratulate: its message is the text, and the tap opens the draws.
        Intent congratulate = message("Riya won the weekly draw: congratulate her", "Weekly draw", "push", "HOME");
        congratulate.putExtra("isCongratulatePush", "1");
        congratulate.putExtra("google.message_id", "0:fcm-10");
        // `tapOf` cleared the friend notification, so index 0 below is the congratulate push.
        tap = tapOf(congratulate);
        assertEquals(LotteryHistoryActivity.class.getName(), tap.getComponent().getClassName());
        // For this push the "message" extra, not "message2", becomes the notification text.
        assertEquals("Riya won the weekly draw: congratulate her", posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void fullScreenPushShowsItsPictureWhoseTapOpensItsScreen() {
        signIn();
        // The push's action is the picture; its full-screen fields name the screen a tap on the picture opens.
        Intent receive = message("Weekend offer", "20% back at Cafe Aroma", "push", "FULL_SCREEN");
        // For a full-screen push the action is the picture's URL, not an id.
        receive.putExtra("action", backend().baseUrl() + "/img/offer-1.png");
        receive.putExtra("full_next_screen", "screen");
        receive.putExtra("full_screen_action_type", "REWARDS");
        receive.putExtra("google.message_id", "0:fcm-7");
        FullScreenActivity full = Robolectric.buildActivity(FullScreenActivity.class, tapOf(receive)).setup().get();
        android.widget.ImageView picture = full.findViewById(R.id.full_screen_image);
        // The picture loads asynchronously, and a click before it loads would test nothing.
        waitFor(() -> picture.getDrawable() != null, 10000);
        // The click follows full_screen_action_type (REWARDS), not next_screen.
        picture.performClick();
        assertEquals(RewardHistoryActivity.class.getName(), nextStarted(full).getComponent().getClassName());
    }

    @Test
    public void gcmPushTapOpensItsScreen() {
        signIn();
        Intent receive = message("Your perks are waiting", "Two new perks in your deck", "push", "PERK-DECK");
        receive.putExtra("from", "845000000000");
        Notification shown = postedByGcm(receive);
        // On the GCM path the "message" extra becomes the notification's text.
        assertEquals("Your perks are waiting", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // On the app's channel: from Android 8 a notification without one is not shown.
        assertNotNull("no channel", shown.getChannelId());
        // A channel id alone is not enough: the channel must also be registered with the manager,
        // or Android 8 and later drops the notification.
        assertNotNull(((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(shown.getChannelId()));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PerkDeckActivity.class.getName(), tap.getComponent().getClassName());
        PerkDeckActivity deck = Robolectric.buildActivity(PerkDeckActivity.class, tap).setup().get();
        waitForText(deck, "Your perk deck");
    }

    @Test
    public void gcmInboxPushIsListedAndAMarketingPushIsShown() {
        signIn();
        // One service controller takes both pushes through `withIntent`, with rising start ids, as
        // a running service would receive them.
        org.robolectric.android.controller.ServiceController<MyGcmListenerService> service = Robolectric.buildService(MyGcmListenerService.class).create();
        // An inbox push is kept in the notifications list, which its tap opens.
        service.withIntent(message("Double crowns at Cafe Aroma today", "", "notification", "REWARDS")).startCommand(0, 1);
        waitFor(() -> posted().size() == 1, 10000);
        Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertEquals(DisplayNotificationsActivity.class.getName(), tap.getComponent().getClassName());
        DisplayNotificationsActivity inbox = Robolectric.buildActivity(DisplayNotificationsActivity.class, tap).setup().get();
        waitForText(inbox, "Double crowns at Cafe Aroma today");
        // A marketing push ("ll") is shown with no push type, and its tap opens its screen.
        Intent marketing = new Intent("com.google.android.c2dm.intent.RECEIVE");
        marketing.putExtra("ll", "{\"ca\": 1}");
        marketing.putExtra("message", "Your perks are waiting");
        marketing.putExtra("next_screen", "PERK-DECK");
        // Start id 2 follows the first push's 1.
        service.withIntent(marketing).startCommand(0, 2);
        waitFor(() -> posted().size() == 2, 10000);
        for (Notification shown : posted()) {
            // Matched by text because the two notifications' order is not relied on.
            if ("Your perks are waiting".equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                assertEquals(PerkDeckActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
            }
        }
    }

    @Test
    public void gcmLevelUpFriendAndCongratulatePushesOpenTheirScreens() {
        signIn();
        org.robolectric.android.controller.ServiceController<MyGcmListenerService> service = Robolectric.buildService(MyGcmListenerService.class).create();
        Intent level = message("You levelled up!", "You are now an Expert", "push", "HOME");
        level.putExtra("isLevelUp", "1");
        level.putExtra("levelName", "Expert");
        level.putExtra("is_image", "1");
        level.putExtra("image_url", backend().baseUrl() + "/img/offer-1.png");
        service.withIntent(level).startCommand(0, 1);
        waitFor(() -> posted().size() == 1, 10000);
        Notification shown = posted().get(0);
        assertEquals(LevelUpActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // The level name from the push appears in the expanded view.
        assertEquals("Expert", ((TextView) shown.bigContentView.apply(RuntimeEnvironment.getApplication(), null).findViewById(R.id.tv_userType)).getText().toString());
        // The level screen greets the level the push named.
        com.syberia.utils.SessionManager session = com.syberia.utils.SessionManager.getInstance(RuntimeEnvironment.getApplication());
        // The service also stores the level-up in the session. The level screen reads it from
        // there to greet the user.
        assertTrue(session.getIsLevelUp());
        // The stored level message is the push's second text.
        assertEquals("You are now an Expert", session.getLevelUpDataFromNotification().get("LevelMessage"));

        // A friend who joined replaces it (one notification id) and opens all friends; a win to congratulate opens the draws.
        Intent friend = message("Riya joined the app", "Say hello to Riya", "push", "HOME");
        friend.putExtra("is_friend_notify", "1");
        friend.putExtra("name", "Riya Sharma");
        service.withIntent(friend).startCommand(0, 2);
        // Still one notification, now showing the friend's text: the friend push took the level
        // push's notification id and replaced it.
        waitFor(() -> posted().size() == 1 && "Riya joined the app".equals(String.valueOf(posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT))), 10000);
        Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertEquals(FriendsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("tab", 0));
        Intent congratulate = message("Riya won the weekly draw: congratulate her", "", "push", "HOME");
        congratulate.putExtra("isCongratulatePush", "1");
        service.withIntent(congratulate).startCommand(0, 3);
        // Two notifications: the congratulate push has an id of its own and did not replace the
        // friend push.
        waitFor(() -> posted().size() == 2, 10000);
        for (Notification each : posted()) {
            if ("Riya won the weekly draw: congratulate her".equals(String.valueOf(each.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                assertEquals(LotteryHistoryActivity.class.getName(), shadowOf(each.contentIntent).getSavedIntent().getComponent().getClassName());
            }
        }
    }

    @Test
    public void gcmSecondOutletPushOpensItsOwnOutlet() {
        signIn();
        org.robolectric.android.controller.ServiceController<MyGcmListenerService> service = Robolectric.buildService(MyGcmListenerService.class).create();
        // Counts start ids so each `startCommand` gets a new one.
        int start = 0;
        for (String outlet : new String[] {"3001", "3002"}) {
            Intent push = message("Visit " + outlet, "Offer at outlet " + outlet, "push", "OUTLET_DETAILS");
            push.putExtra("action", outlet);
            // The ids go in as int extras here, unlike the string ids in the Firebase outlet test.
            push.putExtra("id", outlet.equals("3001") ? 0 : 2000);
            service.withIntent(push).startCommand(0, ++start);
        }
        waitFor(() -> posted().size() == 2, 10000);
        for (Notification shown : posted()) {
            // On the GCM path the title text is the notification's text, so the match is on the
            // text extra.
            if ("Visit 3002".equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                assertEquals("3002", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("outletId"));
            }
        }
    }

    @Test
    public void gcmOutletsPushOpensTheOutletListOfItsCategory() {
        signIn();
        // The push's action is the category, its action_intent the category's name.
        Intent receive = message("Hungry?", "Offers at food outlets near you", "push", "OUTLETS");
        receive.putExtra("action", "1");
        receive.putExtra("action_intent", "Food");
        Intent tap = shadowOf(postedByGcm(receive).contentIntent).getSavedIntent();
        // An OUTLETS push opens the outlet list for the category named by its action.
        assertEquals(OutletListActivity.class.getName(), tap.getComponent().getClassName());
        record();
        // Location is prepared before the list is built, since the list waits on the device's
        // position.
        locatePhone();
        OutletListActivity list = Robolectric.buildActivity(OutletListActivity.class, tap).setup().get();
        // Sets the device's position so the list can load outlets near it.
        CheckinJobsTest.deviceIsAt(28.4595, 77.0266);
        waitForText(list, "Cafe Aroma");
        // The category sent is the push's action, "1".
        assertEquals("1", lastSentTo("/api/outlets").get("category"));
        RecyclerView outlets = list.findViewById(R.id.listView_Outletlist);
        layOutList(outlets);
        // The list holds outlets of that category and leaves out one of another category.
        assertTrue(textsOf(outlets).contains("Spice Route"));
        assertTrue(!textsOf(outlets).contains("FitZone Gym"));
    }

    @Test
    public void gcmPushesHandledOneAfterAnotherKeepNothingOfTheOneBefore() {
        signIn();
        record();
        // While it runs, the listener service is handed each push that comes.
        org.robolectric.android.controller.ServiceController<MyGcmListenerService> service = Robolectric.buildService(MyGcmListenerService.class).create();
        Intent four = message("Weekend offer", "20% back at Cafe Aroma", "push", "REWARDS");
        four.putExtra("is_image", "1");
        four.putExtra("image_url", backend().baseUrl() + "/img/offer-1.png");
        four.putExtra("image_url2", backend().baseUrl() + "/img/offer-2.png");
        four.putExtra("push_id", "p-4");
        // Ids 0, 2000 and 4000 keep the three notification ids apart, as in the Firebase version
        // of this test.
        four.putExtra("id", 0);
        Intent one = message("Lunch offer", "10% back at Spice Route", "push", "REWARDS");
        one.putExtra("is_image", "1");
        one.putExtra("image_url", backend().baseUrl() + "/img/offer-1.png");
        one.removeExtra("push_id");
        one.putExtra("id", 2000);
        Intent pass = passPush("7002", "Spice Route");
        pass.putExtra("id", 4000);
        int start = 0;
        for (Intent push : new Intent[] {four, one, pass}) {
            service.withIntent(push).startCommand(0, ++start);
        }
        // Waits for all three receipts, not just the notifications, since the receipt check below
        // needs every one. The longer timeout allows for the picture loads.
        waitFor(() -> sentTo("/api/v2/notification/push").size() == 3, 20000);
        // The one-picture push shows its one picture, the pass's update is shown and opens the pass, and only the first
        // push's receipt names it.
        assertEquals(3, posted().size());
        for (Notification shown : posted()) {
            String text = String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
            if ("Lunch offer".equals(text)) {
                // On the GCM path a one-picture push uses the app's big-picture layout as a custom
                // expanded view. The Firebase path instead uses the platform style with no custom
                // view.
                assertEquals(R.layout.big_pic_notification, shown.bigContentView.getLayoutId());
            } else if (text.startsWith("Your bill at Spice Route")) {
                assertEquals(CrownPassActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
            }
        }
        List<String> receipts = new ArrayList<>();
        for (Map<String, String> receipt : sentTo("/api/v2/notification/push")) {
            receipts.add(receipt.get("push_id"));
        }
        assertEquals(receipts.toString(), 1, Collections.frequency(receipts, "p-4"));
    }

    @Test
    public void guestsScheduledMessageIsShownOnTheAppsChannel() throws Exception {
        // Skip sign-up stores the messages the server gives the guest and sets the alarm for the first; the alarm fires.
        Application app = RuntimeEnvironment.getApplication();
        backend().set("replies/guestUser/pushMessages", "[{\"pushId\": \"g-1\", \"text\": \"Check in today for 50 crowns\", \"imageUrl\": \""
                + backend().baseUrl() + "/img/offer-1.png\", \"timeInterval\": 2}]");
        // Starts the app as a fresh install, so skipping sign-up fetches and stores the guest's
        // messages.
        StartApp.installAndStartProcess();
        Activity registration = StartApp.open(StartApp.nextScreen(StartApp.launchFromIcon()));
        // Gives the registration screen time to settle before Skip is pressed.
        idleFor(1500);
        registration.findViewById(R.id.tv_pnr_skip_btn).performClick();
        assertEquals(HomeActivity.class.getName(), StartApp.nextScreen(registration).getComponent().getClassName());
        // Fires the first scheduled alarm's `PendingIntent` at once, without waiting out its
        // interval.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        // The main looper is idled inside the condition, so each poll lets the alarm's receiver
        // run.
        waitFor(() -> { idleFor(500); return !posted().isEmpty(); }, 10000);

        Notification shown = posted().get(0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shown.getChannelId());
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertEquals("Check in today for 50 crowns", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** A guest's stored messages are each shown as their alarm fires: one without a picture, then one whose picture loads while memory is reclaimed. */
    @Test
    public void guestsMessagesWithAndWithoutAPictureAreEachShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stores two guest messages directly: the first has no picture, the second has one.
        com.syberia.utils.SessionManager.getInstance(app).setGuestUserPushMessages("[{\"pushId\": \"g-1\", \"text\": \"Check in today for 50 crowns\", \"timeInterval\": 2},"
                + " {\"pushId\": \"g-2\", \"text\": \"Spin the wheel for 20 crowns\", \"imageUrl\": \"" + backend().baseUrl() + "/img/offer-1.png\", \"timeInterval\": 2}]");
        // An explicit broadcast to the receiver plays the first alarm firing, which shows the
        // first message.
        app.sendBroadcast(new Intent(app, com.syberia.gcm.NotificationAlarmReceiver.class));
        waitFor(() -> !posted().isEmpty(), 10000);
        assertEquals("Check in today for 50 crowns", posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Showing the first message scheduled the next alarm. Firing it shows the second message.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        // Runs the receiver's main-thread work before memory is reclaimed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Repeated collection and finalization while the picture loads play memory being reclaimed
        // mid-load. The notification must still be posted after that.
        for (int i = 0; i < 3; i++) {
            System.gc();
            System.runFinalization();
        }
        // Expects the second message at index 0, and keeps idling the looper between polls so the
        // load can finish.
        waitFor(() -> { idleFor(500); return "Spin the wheel for 20 crowns".equals(String.valueOf(posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT))); }, 10000);
        // The picture made it in: the notification has an expanded view.
        assertNotNull(posted().get(0).bigContentView);
    }

    /** The daily Tambola alarm shows its message on the app's channel, and its next alarm and a guest's message alarm are both kept. */
    @Test
    public void tambolaAlarmIsShownOnTheAppsChannelAndKeepsItsNextAlarmBesideTheGuests() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.syberia.utils.SessionManager session = com.syberia.utils.SessionManager.getInstance(app);
        // The Tambola message shows only while the local Tambola push is active and has a message
        // to show.
        session.setLocalTambolaPushActive(true);
        session.setLocalTambolaPushMessage("Tambola starts at 8 pm: join now");
        // The "Tambola" extra tells the alarm receiver to show the Tambola message instead of a
        // guest message.
        app.sendBroadcast(new Intent(app, com.syberia.gcm.NotificationAlarmReceiver.class).putExtra("Tambola", 1));
        waitFor(() -> !posted().isEmpty(), 10000);
        Notification shown = posted().get(0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shown.getChannelId());
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertEquals("Tambola starts at 8 pm: join now", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // On a Friday no next Tambola alarm is set, and the guest's is the only one.
        boolean friday = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.FRIDAY;
        String guest = "[{\"pushId\": \"g-1\", \"text\": \"Check in today for 50 crowns\", \"timeInterval\": 2}]";
        session.setGuestUserPushMessages(guest);
        // Building the helper schedules the guest message's alarm. That alarm must sit beside the
        // Tambola one, not replace it.
        new com.syberia.helpers.GuestUserNotificationHelper(app, new com.google.gson.Gson().fromJson(guest,
                new com.google.gson.reflect.TypeToken<List<com.syberia.models.TablePushMessages>>() { }.getType()));
        List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(friday ? 1 : 2, alarms.size());
        int tambola = 0;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // Counts the alarms whose saved intent carries the "Tambola" extra, which marks the
            // Tambola one.
            tambola += shadowOf(alarm.operation).getSavedIntent().hasExtra("Tambola") ? 1 : 0;
        }
        assertEquals(friday ? 0 : 1, tambola);
    }

    /** The expanded view of the notification a crown pass update with these details posts. */
    private static View passResultOf(String details) throws Exception {
        // Signs in here, so each pass-result test needs only its details JSON.
        signIn();
        Intent receive = passPush("7003", "Cafe Aroma");
        receive.putExtra("crownpassDetails", details);
        // Handed over off the main thread, as pictures may be loaded.
        Notification shown = postedWithPictures(receive);
        // Pass results with details always get an expanded view; its absence would make the apply
        // below throw.
        assertNotNull(shown.bigContentView);
        return shown.bigContentView.apply(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void passResultPushSaysWhatWasEarnedAndMissedWithTheirCrownsAndTickets() throws Exception {
        // The earned and missed parts each name an outlet, its crowns and its ticket count, which
        // the expanded view shows side by side.
        View expanded = passResultOf("{\"early_bonus\": 0, \"outletDetails\": {\"name\": \"Cafe Aroma\", \"newOutletDetails\": {"
                + "\"earned\": {\"crowns\": \"50\", \"lotteryCount\": \"2\", \"name\": \"Cafe Aroma\", \"image\": \"\"},"
                + "\"missed\": {\"crowns\": \"120\", \"lotteryCount\": \"5\", \"name\": \"Spice Route\", \"image\": \"\"}}}}");
        List<String> texts = textsOf(expanded);
        // Ticket counts show as "+" and two spaces then the count, e.g. "+  2" for a lotteryCount
        // of "2".
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("You earned", "50", "+  2", "at Cafe Aroma", "You missed", "120", "+  5", "at Spice Route")));
        for (int id : new int[] {R.id.tv_earned_crown, R.id.tv_earned_ticket, R.id.tv_missed_crown, R.id.tv_missed_ticket}) {
            // Index 2 of the relative compound drawables is the end drawable, the icon beside each
            // crown and ticket count.
            assertNotNull(((TextView) expanded.findViewById(id)).getCompoundDrawablesRelative()[2]);
        }
    }

    @Test
    public void earlyBonusPushSaysTheBonusWasMissedAndShowsTheCrownsAndTickets() throws Exception {
        // With early_bonus 1 and a missed_extra_user_win of 20, the view reports the missed bonus.
        // missed_time "5" becomes "By 5 mins".
        View expanded = passResultOf("{\"early_bonus\": 1, \"userWin\": 50, \"lottery_count\": 2, \"extra_user_win\": 0,"
                + " \"missed_extra_user_win\": 20, \"missed_time\": \"5\", \"outletDetails\": {\"name\": \"Cafe Aroma\"}}");
        List<String> texts = textsOf(expanded);
        // In this layout the ticket count takes "+" and three spaces, e.g. "+   2".
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("You missed the early spin bonus", "By 5 mins", "20",
                "Your Earnings at Cafe Aroma", "50", "+   2")));
        for (int id : new int[] {R.id.tv_miss_crowns, R.id.tv_earn_cowns, R.id.tv_earn_tickets}) {
            assertNotNull(((TextView) expanded.findViewById(id)).getCompoundDrawablesRelative()[2]);
        }
    }

    @Test
    public void gcmEarlyBonusPushSaysTheExtraBonusWasUnlockedAndOpensThePass() {
        signIn();
        Intent receive = passPush("7004", "Cafe Aroma");
        // On the GCM path the "message" extra is the text shown under the bonus line.
        receive.putExtra("message", "Your bill at Cafe Aroma is being checked");
        // An extra_user_win of 30 at extra_user_pct 10 turns the bonus line into "You Unlocked
        // extra 10% ...". That line comes with "+   30".
        receive.putExtra("crownpassDetails", "{\"early_bonus\": 1, \"userWin\": 50, \"lottery_count\": 0, \"extra_user_win\": 30,"
                + " \"extra_user_pct\": 10, \"outletDetails\": {\"name\": \"Cafe Aroma\"}}");
        Notification shown = postedByGcm(receive);
        View expanded = shown.bigContentView.apply(RuntimeEnvironment.getApplication(), null);
        List<String> texts = textsOf(expanded);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("You Unlocked extra 10% early spin bonus crowns", "+   30",
                "Your bill at Cafe Aroma is being checked", "Your Earnings at Cafe Aroma", "50")));
        // No missed fields in the details, so the missed part is hidden.
        assertEquals(View.GONE, expanded.findViewById(R.id.ll_miss_ui).getVisibility());
        // A lottery_count of 0 hides the tickets view.
        assertEquals(View.GONE, expanded.findViewById(R.id.tv_earn_tickets).getVisibility());
        assertEquals(CrownPassActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushReportsNotificationsEnabledWhenTheSettingsAskForIt() throws Exception {
        // The settings the home page loads ask each push to log whether the user lets the app notify.
        backend().set("replies/settings/log_push", "true");
        com.syberia.utils.SessionManager session = signIn();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits until home has loaded its settings, including log_push, before any push is
        // handled.
        waitFor(() -> session.getLoadTips() != null, 10000);
        // Recording starts after home's own requests, so the log found below comes from the push.
        record();
        Intent receive = message("Weekend offer", "20% back at Cafe Aroma this weekend", "notification", "REWARDS");
        receive.putExtra("google.message_id", "0:fcm-11");
        Robolectric.setupService(MyFirebaseMessagingService.class).handleIntent(receive);
        // The log request may be sent after `handleIntent` returns, so the test waits for it.
        waitFor(() -> !sentTo("/api/misc/datalog").isEmpty(), 10000);
        Map<String, String> logged = lastSentTo("/api/misc/datalog");
        assertEquals("501", logged.get("userId"));
        assertEquals("push_notification", logged.get("type"));
        assertEquals("1", logged.get("param_value"));
    }
}
