package com.syberia.crownit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syberia.helpers.SendIntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OutletJobsTest extends AppTestBase {

    static void logOn() {
        try {
            java.lang.reflect.Field f = com.syberia.backend.BackendStandIn.class.getDeclaredField("log");
            f.setAccessible(true);
            f.set(backend(), true);
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    static void spin(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) { idleFor(100); try { Thread.sleep(30);} catch (InterruptedException e) {} }
    }

    @Test
    public void smokeList() {
        logOn();
        signIn();
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle b = new Bundle();
        b.putString("action_content", "1");
        b.putString("action_content_extra", "Food");
        new SendIntentHelper().sendIntentTo(start, "OUTLETS", b);
        Intent next = nextStarted(start);
        System.out.println("NEXT " + next);
        Activity list = Robolectric.buildActivity(OutletListActivity.class, next).setup().get();
        spin(4000);
        System.out.println("LIST TEXTS " + visibleTexts(list));
    }

    @Test
    public void smokeDetail() {
        logOn();
        signIn();
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle b = new Bundle();
        b.putString("action_content", "2101");
        new SendIntentHelper().sendIntentTo(start, "OUTLET_DETAILS", b);
        spin(3000);
        Intent next = nextStarted(start);
        System.out.println("NEXT " + next + " " + (next == null ? "" : next.getExtras()));
        if (next != null) {
            Activity d = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
            spin(4000);
            System.out.println("DETAIL TEXTS " + visibleTexts(d));
        }
    }

    @SuppressWarnings("unchecked")
    static Class<Activity> classOf(Intent i) {
        try { return (Class<Activity>) Class.forName(i.getComponent().getClassName()); } catch (Exception e) { throw new RuntimeException(e); }
    }

    @Test
    public void smokePromo() {
        logOn();
        signIn();
        System.out.println("CONNECTED " + com.syberia.utils.ConnectionDetector.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).isConnectingToInternet() + " prop " + System.getProperty("crownit.backend"));
        Activity p = Robolectric.buildActivity(PromoCodeActivity.class).setup().get();
        spin(2000);
        System.out.println("PROMO TEXTS " + visibleTexts(p));
        final String[] got = {"none"};
        java.util.Map<String,String> params = new java.util.HashMap<>();
        params.put("type", "promo_code");
        new com.syberia.apis.ListingApis(params, BaseActivity.apiHeaderCall()).execute(16, r -> got[0] = String.valueOf(r));
        spin(3000);
        System.out.println("DIRECT " + got[0]);
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend().baseUrl() + "/api/promotions?type=x").openConnection();
            System.out.println("RAW " + c.getResponseCode());
        } catch (Exception e) { e.printStackTrace(); }
    }
}
