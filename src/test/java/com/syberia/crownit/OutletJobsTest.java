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
import org.robolectric.shadows.ShadowActivity;

/**
 * The outlet jobs: the outlet list a push or the server's next screen opens, searching it and listing what is near a
 * place the user picks; the promo code screen of the drawer.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
public class OutletJobsTest extends AppTestBase {

    static void logOn() {
        try {
            java.lang.reflect.Field f = com.syberia.backend.BackendStandIn.class.getDeclaredField("log");
            f.setAccessible(true);
            f.set(backend(), true);
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** Opens the outlet list of a category as the "OUTLETS" screen key does, and waits for its outlets. */
    private static OutletListActivity openOutletList() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("action_content", "1");
        bundle.putString("action_content_extra", "Food");
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_OUTLETS, bundle);
        OutletListActivity list = Robolectric.buildActivity(OutletListActivity.class, nextStarted(home)).setup().get();
        RecyclerView outlets = list.findViewById(R.id.listView_Outletlist);
        waitFor(() -> outlets.getAdapter() != null, 10000);
        return list;
    }

    @Test
    public void outletListSearchAndNearMe() {
        logOn();
        signIn();
        OutletListActivity list = openOutletList();
        RecyclerView outlets = list.findViewById(R.id.listView_Outletlist);
        waitForText(list, "Cafe Aroma");
        System.out.println("LIST " + visibleTexts(list));
        assertTrue(visibleTexts(list).contains("Near you"));

        // Search from the list's menu: the category goes along, the typed name narrows the outlets.
        shadowOf(list).clickMenuItem(R.id.action_search);
        Intent searchIntent = nextStarted(list);
        assertEquals("1", searchIntent.getStringExtra("term"));
        SearchOutletsActivity search = Robolectric.buildActivity(SearchOutletsActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.aso_ed_search)).setText("spi");
        ListView results = search.findViewById(R.id.aso__listvw);
        waitFor(() -> results.getAdapter() != null, 10000);
        System.out.println("SEARCH " + visibleTexts(search) + " count " + results.getAdapter().getCount());

        // Near me: pick a place on the location screen; the list is fetched again for the outlets near it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(list).clickMenuItem(R.id.action_nearme);
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        System.out.println("PICK " + pick.intent);
        SearchLocationsActivity places = Robolectric.buildActivity(SearchLocationsActivity.class, pick.intent).setup().get();
        ListView placeList = places.findViewById(R.id.lv_search_locations);
        waitFor(() -> placeList.getAdapter() != null && placeList.getAdapter().getCount() > 0, 10000);
        System.out.println("PLACES " + visibleTexts(places));
        shadowOf(placeList).performItemClick(2);
        System.out.println("RESULT " + shadowOf(places).getResultCode() + " " + shadowOf(places).getResultIntent());
        shadowOf(list).receiveResult(pick.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        waitFor(() -> list.findViewById(R.id.ol_tv_no_outlet).getVisibility() == View.VISIBLE, 10000);
        System.out.println("AFTER " + visibleTexts(list));
    }

    static class ShadowStart { Intent intent; ShadowStart(Intent i) { intent = i; } }

    @org.junit.Ignore @Test
    public void promoCodeFromDrawer() {
        logOn();
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_promo).performClick();
        Intent promoIntent = nextStarted(home);
        while (promoIntent != null && !promoIntent.getComponent().getClassName().endsWith("PromoCodeActivity")) promoIntent = nextStarted(home);
        PromoCodeActivity promo = Robolectric.buildActivity(PromoCodeActivity.class, promoIntent).setup().get();
        ((EditText) promo.findViewById(R.id.pc_et_promoCode)).setText("NOSUCH");
        promo.findViewById(R.id.pc_bt_claimButton).performClick();
        waitForText(promo, "This promo code is not valid");
        ((EditText) promo.findViewById(R.id.pc_et_promoCode)).setText("WELCOME50");
        promo.findViewById(R.id.pc_bt_claimButton).performClick();
        waitForText(promo, "50 crowns will be added after your first check-in");
        System.out.println("PROMO " + visibleTexts(promo));
    }
}
