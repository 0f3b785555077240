package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.syberia.ExtraUtils.AppUsageTrackActivity;
import com.syberia.ExtraUtils.ForegroundTrackService;
import com.syberia.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The app's background services, started the way the app starts them, doing their work against the backend
 * stand-in.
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

        org.robolectric.android.controller.ActivityController<AppUsageTrackActivity> screen =
                Robolectric.buildActivity(AppUsageTrackActivity.class, opened).setup();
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
}
