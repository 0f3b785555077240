package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syberia.adapters.OutletListAdapterNew;
import com.syberia.db.DatabaseCRUD;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.TableOutlets;
import com.syberia.models.TableSearchLocations;
import com.syberia.services.UploadBillImageService;
import com.syberia.utils.FilterStateManager;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * Rules of the outlet and check-in screens that the jobs rest on: the outlet list's paging (a later page is added to
 * the list, a pull to refresh starts again from page 1) and its sort (written into the saved filter of
 * FilterStateManager and sent with the filtered request, cleared when a list opens again); the search's query rules
 * (when typing searches, the empty result) and its recent searches; the bill pictures of a check-in (the outlet's limit,
 * delete, the zip and its hash, a camera left without a picture); the check-in OTP (four digits, the count of sends,
 * the resend after 30 s, skipping it); the outlet a user adds (name and city required, its place sent as JSON); the
 * bill upload (empty and uploaded bills not sent); the promo code's input and the screens without a connection.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class OutletRulesTest extends AppTestBase {

    @Before
    public void listenToRequests() {
        record();
    }

    @After
    public void stopListening() {
        // The hand-offs between screens that the tests set live in statics; a new process starts them empty.
        StaticData.billImageType = null;
        StaticData.billImageName = null;
        StaticData.billImagePath = null;
        StaticData.locationUpdate = null;
    }

    /** The screen the "OUTLETS" screen key starts for the food outlets. */
    private static Intent foodOutlets() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("action_content", "1");
        bundle.putString("action_content_extra", "Food");
        new SendIntentHelper().sendIntentTo(from, SendIntentHelper.KEY_OUTLETS, bundle);
        return nextStarted(from);
    }

    /** Opens the food outlets as the "OUTLETS" screen key does, and waits until the list holds its outlets. */
    private static OutletListActivity openOutletList() {
        Intent started = foodOutlets();
        // On a phone the screen draws its first frame, and with it its menu, before the server answers; here the
        // answer could come first, so the network waits until the first frames are drawn.
        RequestQueue queue = CrownitApplication.getInstance().getRequestQueue();
        queue.stop();
        OutletListActivity list;
        locatePhone();
        try {
            list = Robolectric.buildActivity(OutletListActivity.class, started).setup().get();
            idleFor(100);
            CheckinJobsTest.deviceIsAt(28.4595, 77.0266);
        } finally {
            queue.start();
        }
        RecyclerView outlets = list.findViewById(R.id.listView_Outletlist);
        waitFor(() -> outlets.getAdapter() != null && outlets.getAdapter().getItemCount() > 0, 30000);
        return list;
    }

    /** Opens the search as the outlet list's search button does, for the food category. */
    private static SearchOutletsActivity openSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchOutletsActivity.class);
        intent.putExtra("term", "1");
        intent.putExtra("name", "Food");
        return Robolectric.buildActivity(SearchOutletsActivity.class, intent).setup().get();
    }

    /** Types the text into the search's field and waits for the outlets found (as many as given); returns their list. */
    private static ListView searchFor(SearchOutletsActivity search, String text, int found) {
        EditText field = search.findViewById(R.id.aso_ed_search);
        ListView results = search.findViewById(R.id.aso__listvw);
        whenAnswered(() -> field.setText(text), Request.Method.POST, "/outlets/search");
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == found, 5000);
        return results;
    }

    /** The names of the recent searches the session holds, newest first. */
    private static List<String> recentSearches() {
        List<String> names = new ArrayList<>();
        String json = SessionManager.getInstance(RuntimeEnvironment.getApplication()).getRecentSearchList();
        if (json != null) {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                names.add(e.getAsJsonObject().get("name").getAsString());
            }
        }
        return names;
    }

    /**
     * Opens Spice Route, where the user stands, and taps its check-in button; returns the bill camera screen. The
     * phone is the check-in jobs' one (CheckinJobsTest.phone: GPS, a camera app, the permissions granted).
     */
    private static BasicCameraActivity billCameraAtSpiceRoute() {
        NewOutletDetailActivity detail = CheckinJobsTest.openOutlet("2102", "Spice Route");
        detail.findViewById(R.id.nod_card_spindeal).performClick();
        idleFor(500);
        CheckinJobsTest.deviceIsAt(28.4695, 77.0622);
        CheckinJobsTest.untilShown(detail, "0 Mtr Away");
        detail.findViewById(R.id.od_tv_action_name).performClick();
        BasicCameraActivity camera = CheckinJobsTest.open(detail, BasicCameraActivity.class);
        CheckinJobsTest.untilShown(camera, "Take Bill Pic of Spice Route");
        return camera;
    }

    /** The rows of the camera screen's picture bar as it draws them: "bill" for a picture, "ADD" for the add tile. */
    @SuppressWarnings("unchecked")
    private static List<String> billBar(BasicCameraActivity camera) {
        RecyclerView bar = camera.findViewById(R.id.rv_bill_picsList);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) bar.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(bar, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(row.itemView.findViewById(R.id.ll_add_more).getVisibility() == View.VISIBLE ? "ADD" : "bill");
        }
        return rows;
    }

    /** Taps the bar's add tile, as its row draws it, and lets the camera open a second later. */
    @SuppressWarnings("unchecked")
    private static void tapAddTile(BasicCameraActivity camera) {
        RecyclerView bar = camera.findViewById(R.id.rv_bill_picsList);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) bar.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(bar, adapter.getItemViewType(adapter.getItemCount() - 1));
        adapter.bindViewHolder(row, adapter.getItemCount() - 1);
        row.itemView.findViewById(R.id.ll_add_more).performClick();
        idleFor(1000);
    }

    /** Takes a bill picture with the camera app and waits until the screen shows it. */
    private static void takeBillPicture(BasicCameraActivity camera) throws Exception {
        CheckinJobsTest.cameraTakesBillPhoto(camera);
    }

    @Test
    public void outletListOfAUserWhoFollowsThePhoneLoadsWhenTheFixComes() throws Exception {
        new CheckinJobsTest().phone();
        // A city without a place of its own, as a guest's: the list goes by the phone's location.
        signIn().setUserCurrentCity("Gurugram", "", "", "", "", "", true, "1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("action_content", "1");
        new SendIntentHelper().sendIntentTo(from, SendIntentHelper.KEY_OUTLETS, bundle);
        OutletListActivity list = Robolectric.buildActivity(OutletListActivity.class, nextStarted(from)).setup().get();
        // It waits for the fix, and says nothing of outlets until it has asked for them.
        assertTrue(visibleTexts(list).contains("Fetching Location..."));
        assertFalse(visibleTexts(list).contains("No outlets found"));
        assertEquals(View.GONE, list.findViewById(R.id.rl_p_np_toggle).getVisibility());
        CheckinJobsTest.deviceIsAt(28.4672, 77.0818);
        CheckinJobsTest.untilShown(list, "Cafe Aroma");
        assertEquals("28.4672", lastSentTo("/api/outlets").get("latitude"));
    }

    /** A closed outlet (status 0) is covered by an overlay that takes its taps: the overlay is seen over the row. */
    @Test
    public void closedOutletRowIsCoveredByItsOverlay() throws Exception {
        signIn();
        backend().set("outlets/0/status", "0");
        RecyclerView outlets = openOutletList().findViewById(R.id.listView_Outletlist);
        layOutList(outlets);
        View overlay = outlets.getChildAt(0).findViewById(R.id.ll_disableClickView);
        assertTrue(overlay.isShown() && overlay.getBackground() != null);
    }

    @Test
    public void outletListLoadsMoreOnScrollAndRefreshesFromPageOne() throws Exception {
        signIn();
        // The server offers the list's toggle.
        backend().set("replies/outletList/listingToggleDetails", "{\"showToggle\":1,\"onText\":\"All\",\"offText\":\"Deals\"}");
        OutletListActivity list = openOutletList();
        RecyclerView outlets = list.findViewById(R.id.listView_Outletlist);
        int firstPage = outlets.getAdapter().getItemCount();
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_p_np_toggle).getVisibility());

        // The user scrolls to the end of a short list: the next page is asked for. It is empty, so the rows stay as
        // they were (a later page is added to the list, it does not take its place).
        layOutShort(outlets, 120);
        TextView loading = list.findViewById(R.id.tv_loading_listing);
        whenAnswered(() -> {
            outlets.scrollBy(0, 5000);
            // While it loads, the list says so.
            assertTrue(loading.getVisibility() == View.VISIBLE && loading.getText().length() > 0);
        }, Request.Method.POST, "/api/outlets");
        assertEquals("2", lastSentTo("/api/outlets").get("page_no"));
        assertEquals(firstPage, outlets.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.ol_tv_no_outlet).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tv_loading_listing).getVisibility());
        // The toggle turned then lists again from page 1, with the toggle's choice.
        whenAnswered(() -> list.findViewById(R.id.tv_ol_offtext).performClick(), Request.Method.POST, "/api/outlets");
        assertEquals("0", lastSentTo("/api/outlets").get("listingToggle"));
        assertEquals("the page asked for", "1", lastSentTo("/api/outlets").get("page_no"));
        assertEquals(firstPage, outlets.getAdapter().getItemCount());

        // A pull to refresh asks for page 1 again, and its outlets replace the list rather than join it. (The pull
        // gesture ends in the layout's refresh listener, which is called here.)
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
        whenAnswered(pull::onRefresh, Request.Method.POST, "/api/outlets");
        assertEquals("1", lastSentTo("/api/outlets").get("page_no"));
        waitFor(() -> !swipe.isRefreshing(), 5000);
        assertEquals(firstPage, outlets.getAdapter().getItemCount());

        // A pull that the server fails stops its spinner, and the next pull goes out again.
        backend().set("replies/outletList/responseCode", "0");
        whenAnswered(pull::onRefresh, Request.Method.POST, "/api/outlets");
        waitFor(() -> !swipe.isRefreshing(), 5000);
        backend().set("replies/outletList/responseCode", "1");
        whenAnswered(pull::onRefresh, Request.Method.POST, "/api/outlets");
        assertEquals(firstPage, outlets.getAdapter().getItemCount());
    }

    @Test
    public void sortChoiceIsSavedSentAndClearedOnTheNextVisit() {
        signIn();
        // Home's near-me page left the categories' filter saved, with no sort chosen (as it stores it).
        FilterStateManager filters = new FilterStateManager(RuntimeEnvironment.getApplication());
        filters.setKeyFilterJson("{\"responseCode\":1,\"errorMessage\":\"\",\"sort\":{\"cost\":0,\"crown\":0,\"distance\":0,\"rating\":0},"
                + "\"categoryFilters\":[{\"id\":1,\"name\":\"Food\",\"selected\":0,\"filters\":[{\"id\":11,\"name\":\"Cuisine\","
                + "\"selected\":0,\"options\":[{\"id\":111,\"value\":\"Cafe\",\"selected\":0}]}]},"
                + "{\"id\":3,\"name\":\"Fitness\",\"selected\":0,\"filters\":[]}]}");
        OutletListActivity list = openOutletList();
        // The list's categories (1 and 3) are both in the saved filter: they are noted for the filtered requests.
        waitFor(() -> "1,3".equals(filters.getKEY_IDS_EXIST_IN_FILTER_CATEGORY()), 5000);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_filter_parent).getVisibility());

        list.findViewById(R.id.ll_sort).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        whenAnswered(() -> sort.findViewById(R.id.ll_cashback).performClick(), Request.Method.POST, "/api/filtered-outlets");
        TextView chosen = list.findViewById(R.id.tv_sort_category);
        assertEquals(View.VISIBLE, chosen.getVisibility());
        assertEquals("Cashback", chosen.getText().toString());
        // Cashback is crowns 2 with the other sorts cleared, in the saved filter and in the request, which names the
        // list's categories as chosen.
        JsonObject saved = JsonParser.parseString(filters.getKeyFilterJson()).getAsJsonObject().getAsJsonObject("sort");
        assertEquals("{\"cost\":0,\"crown\":2,\"distance\":0,\"rating\":0}", saved.toString());
        JsonObject sent = JsonParser.parseString(lastSentTo("/api/filtered-outlets").get("filterData")).getAsJsonObject();
        assertEquals(2, sent.getAsJsonObject("sort").get("crown").getAsInt());
        JsonArray categories = sent.getAsJsonArray("categoryFilters");
        assertEquals(2, categories.size());
        assertEquals(1, categories.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(3, categories.get(1).getAsJsonObject().get("id").getAsInt());
        assertEquals(1, categories.get(0).getAsJsonObject().get("selected").getAsInt());
        // The answer comes sorted: Spice Route (up to 15% back) before Cafe Aroma (up to 10%).
        RecyclerView outlets = list.findViewById(R.id.listView_Outletlist);
        assertEquals("Spice Route", ((TableOutlets) ((OutletListAdapterNew) outlets.getAdapter()).getItem(0)).getName());

        // Price low to high is cost 2 alone.
        list.findViewById(R.id.ll_sort).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        whenAnswered(() -> again.findViewById(R.id.ll_priceL_to_H).performClick(), Request.Method.POST, "/api/filtered-outlets");
        assertEquals("Price(L to H)", chosen.getText().toString());
        saved = JsonParser.parseString(filters.getKeyFilterJson()).getAsJsonObject().getAsJsonObject("sort");
        assertEquals("{\"cost\":2,\"crown\":0,\"distance\":0,\"rating\":0}", saved.toString());
        assertEquals(2, JsonParser.parseString(lastSentTo("/api/filtered-outlets").get("filterData")).getAsJsonObject()
                .getAsJsonObject("sort").get("cost").getAsInt());

        // The next visit to a list starts unsorted and unfiltered.
        openOutletList();
        saved = JsonParser.parseString(filters.getKeyFilterJson()).getAsJsonObject().getAsJsonObject("sort");
        assertEquals("{\"cost\":0,\"crown\":0,\"distance\":0,\"rating\":0}", saved.toString());
    }

    @Test
    public void filterPickedUnderTheSecondTabIsAppliedAfterTheUserComesBackToTheApp() {
        signIn();
        // The near-me page saved the categories' filter; Fitness comes before Food in it, the list names Food first.
        FilterStateManager filters = new FilterStateManager(RuntimeEnvironment.getApplication());
        filters.setKeyFilterJson("{\"responseCode\":1,\"errorMessage\":\"\",\"sort\":{\"cost\":0,\"crown\":0,\"distance\":0,\"rating\":0},"
                + "\"categoryFilters\":[{\"id\":3,\"name\":\"Fitness\",\"selected\":0,\"filters\":[{\"id\":31,\"name\":\"Type\",\"type\":\"checkbox\","
                + "\"displayType\":\"list\",\"optionDisplayLimit\":0,\"selected\":0,\"options\":[{\"id\":311,\"value\":\"Gym\",\"selected\":0}]}]},"
                + "{\"id\":1,\"name\":\"Food\",\"selected\":0,\"filters\":[{\"id\":11,\"name\":\"Cuisine\",\"type\":\"checkbox\","
                + "\"displayType\":\"grid\",\"optionDisplayLimit\":0,\"selected\":0,\"options\":[{\"id\":111,\"value\":\"Cafe\",\"selected\":0}]}]}]}");
        Intent started = foodOutlets();
        RequestQueue queue = CrownitApplication.getInstance().getRequestQueue();
        queue.stop();
        ActivityController<OutletListActivity> controller;
        locatePhone();
        try {
            controller = Robolectric.buildActivity(OutletListActivity.class, started).setup();
            idleFor(100);
            CheckinJobsTest.deviceIsAt(28.4595, 77.0266);
        } finally {
            queue.start();
        }
        OutletListActivity list = controller.get();
        waitFor(() -> "1,3".equals(filters.getKEY_IDS_EXIST_IN_FILTER_CATEGORY()), 30000);

        // The filter opens with the tabs Food, Fitness; the user picks Fitness and ticks Gym.
        list.findViewById(R.id.ll_filter).performClick();
        idleFor(500);
        View dialog = list.getSupportFragmentManager().findFragmentByTag("FilterFragment").getView();
        org.lucasr.twowayview.TwoWayView tabs = dialog.findViewById(R.id.fld_twv_category);
        tabs.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 720, 200);
        assertEquals(Arrays.asList("Food", "Fitness"), textsOf(tabs));
        tabs.performItemClick(tabs.getChildAt(1), 1, 1);
        idleFor(500);
        ArrayList<View> gym = new ArrayList<>();
        dialog.findViewsWithText(gym, "Gym", View.FIND_VIEWS_WITH_TEXT);
        gym.get(0).performClick();

        // The user leaves the app and comes back to the open filter: it still shows Fitness, and Apply sends Gym.
        controller.pause().resume();
        idleFor(500);
        assertTrue("the filter shows " + textsOf(dialog), textsOf(dialog).contains("Gym"));
        whenAnswered(() -> dialog.findViewById(R.id.btn_apply_filter).performClick(), Request.Method.POST, "/api/filtered-outlets");
        JsonObject chosen = JsonParser.parseString(lastSentTo("/api/filtered-outlets").get("filterData")).getAsJsonObject()
                .getAsJsonArray("categoryFilters").get(0).getAsJsonObject();
        assertEquals("the category sent", 3, chosen.get("id").getAsInt());
        assertEquals("Gym", chosen.getAsJsonArray("filters").get(0).getAsJsonObject().getAsJsonArray("options").get(0)
                .getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void searchWaitsForTypingToPauseAndKeepsRecentPicks() {
        signIn();
        SearchOutletsActivity search = openSearch();
        // Nothing searched yet: no next page is loading.
        assertFalse(search.findViewById(R.id.aso__progressbar_loadmore).isShown());
        EditText field = search.findViewById(R.id.aso_ed_search);
        ListView results = search.findViewById(R.id.aso__listvw);

        // Four letters (not a multiple of three) search only once typing has paused for two seconds.
        int before = sentTo("/outlets/search").size();
        field.setText("cafe");
        idleFor(1000);
        assertEquals(before, sentTo("/outlets/search").size());
        whenAnswered(() -> idleFor(1000), Request.Method.POST, "/outlets/search");
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1, 5000);
        assertTrue(visibleTexts(search).contains("Showing results for 'cafe'"));
        assertEquals(View.GONE, search.findViewById(R.id.aso_tv_no_results).getVisibility());
        // Emptied, the field takes the words away with the results.
        field.setText("");
        assertFalse(visibleTexts(search).contains("Showing results for 'cafe'"));

        // A name that only an outlet of another category has (FitZone Gym): the no-results text shows.
        whenAnswered(() -> field.setText("fit"), Request.Method.POST, "/outlets/search");
        waitFor(() -> results.getAdapter().getCount() == 0, 5000);
        assertEquals(View.VISIBLE, search.findViewById(R.id.aso_tv_no_results).getVisibility());

        // Picks are kept as recent searches, the newest first; a pick already there stays where it is.
        whenAnswered(() -> field.setText("caf"), Request.Method.POST, "/outlets/search");
        waitFor(() -> results.getAdapter().getCount() == 1, 5000);
        shadowOf(results).performItemClick(0);
        assertEquals(Arrays.asList("Cafe Aroma"), recentSearches());
        SearchOutletsActivity second = openSearch();
        // With the field empty the recent searches show.
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_search_sugg).getVisibility());
        ListView recent = second.findViewById(R.id.aso__listrecent);
        assertEquals(1, recent.getAdapter().getCount());
        ListView secondResults = searchFor(second, "spi", 1);
        EditText secondField = second.findViewById(R.id.aso_ed_search);
        shadowOf(secondResults).performItemClick(0);
        whenAnswered(() -> secondField.setText("caf"), Request.Method.POST, "/outlets/search");
        waitFor(() -> secondResults.getAdapter().getCount() == 1 && "Cafe Aroma".equals(
                ((TableOutlets) secondResults.getAdapter().getItem(0)).getName()), 5000);
        shadowOf(secondResults).performItemClick(0);
        assertEquals(Arrays.asList("Spice Route", "Cafe Aroma"), recentSearches());
    }

    /** A recent pick shown under the empty search field opens that outlet again on a tap. */
    @Test
    public void recentSearchPickOpensItsOutlet() {
        signIn();
        SearchOutletsActivity search = openSearch();
        ListView results = searchFor(search, "spi", 1);
        shadowOf(results).performItemClick(0);
        // The pick opens the outlet; the user comes back to the search.
        CheckinJobsTest.started(search, NewOutletDetailActivity.class);
        SearchOutletsActivity again = openSearch();
        ListView recent = again.findViewById(R.id.aso__listrecent);
        assertEquals(1, recent.getAdapter().getCount());
        shadowOf(recent).performItemClick(0);
        NewOutletDetailActivity outlet = CheckinJobsTest.open(again, NewOutletDetailActivity.class);
        CheckinJobsTest.untilShown(outlet, "Spice Route");
    }

    /** A touch on the search field's clear icon empties the field and the outlets found; a touch on the text does not. */
    @Test
    public void searchClearIconEmptiesTheFieldAndItsResults() {
        signIn();
        SearchOutletsActivity search = openSearch();
        ListView results = searchFor(search, "caf", 1);
        EditText field = search.findViewById(R.id.aso_ed_search);
        assertTrue(field.getCompoundDrawables()[2] != null);
        // A touch on the typed text keeps it.
        tap(field, 0.2f, 0.5f);
        assertEquals("caf", field.getText().toString());
        // A touch on the icon at the field's right end clears the field, the outlets and the icon.
        tap(field, 0.98f, 0.5f);
        assertEquals("", field.getText().toString());
        assertEquals(0, results.getAdapter().getCount());
        assertNull(field.getCompoundDrawables()[2]);
        assertFalse(visibleTexts(search).contains("Showing results for 'caf'"));
    }

    /** The category's chip taken off the search searches every category: the gym, not a food outlet, is found. */
    @Test
    public void searchWithoutItsCategoryChipFindsOutletsOfEveryCategory() {
        signIn();
        SearchOutletsActivity search = openSearch();
        ListView results = searchFor(search, "fit", 0);
        assertTrue(search.findViewById(R.id.ll_outlet_type).isShown());
        whenAnswered(() -> search.findViewById(R.id.tv_outlet_type).performClick(), Request.Method.POST, "/outlets/search");
        assertFalse(lastSentTo("/outlets/search").get("searchData"), lastSentTo("/outlets/search").get("searchData").contains("outlet_category"));
        waitFor(() -> results.getAdapter().getCount() == 1, 5000);
        assertEquals("FitZone Gym", ((TableOutlets) results.getAdapter().getItem(0)).getName());
        assertFalse(search.findViewById(R.id.ll_outlet_type).isShown());
    }

    @Test
    public void outletListAsksForTheLocationAndOnceGrantedListsTheOutletsNearby() {
        signIn();
        OutletListActivity list = Robolectric.buildActivity(OutletListActivity.class, foodOutlets()).setup().get();
        // Not allowed to locate the phone: the app explains, then Android asks.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_permission) != null, 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_permission).performClick();
        String[] asked = shadowOf(list).getLastRequestedPermission().requestedPermissions;
        locatePhone();
        list.onRequestPermissionsResult(1, asked, new int[asked.length]);
        CheckinJobsTest.deviceIsAt(28.4595, 77.0266);
        waitForText(list, "Cafe Aroma");
    }

    @Test
    public void outletListLoadsAgainForTheFixOnceLocationIsTurnedOnAfterADecline() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        OutletListActivity list = Robolectric.buildActivity(OutletListActivity.class, foodOutlets()).setup().get();
        // Android's prompt to turn location on (request 1) is declined: the list loads without the phone's place.
        whenAnswered(() -> list.onActivityResult(1, Activity.RESULT_CANCELED, null), Request.Method.POST, "/api/outlets");
        assertTrue(visibleTexts(list).contains("Tap to enable location services"));
        // The user taps the label and this time turns location on; the list waits for the fix, and lists for it.
        list.findViewById(R.id.location_name).performClick();
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        list.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(visibleTexts(list).contains("Fetching Location..."));
        int asked = sentTo("/api/outlets").size();
        CheckinJobsTest.deviceIsAt(28.4595, 77.0266);
        assertEquals("lists asked for after the fix", asked + 1, sentTo("/api/outlets").size());
        assertEquals("28.4595", lastSentTo("/api/outlets").get("latitude"));
        waitForText(list, "Cafe Aroma");
    }

    @Test
    public void outletOpenedBeforeAnyFixLocatesThePhoneForItsDistance() {
        signIn();
        locatePhone();
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        CheckinJobsTest.deviceIsAt(28.4595, 77.0266);
        waitFor(() -> ((TextView) cafe.findViewById(R.id.nod_tv_distance)).getText().toString().equals("  5.5 KM"), 10000);
    }

    @Test
    public void searchGoesBackToWhereTheUserIsWhenThePlacesGiveTheCurrentLocation() {
        signIn();
        locatePhone();
        SearchOutletsActivity search = openSearch();
        CheckinJobsTest.deviceIsAt(28.4695, 77.0622);
        TextView place = search.findViewById(R.id.tv_search_loc);
        waitFor(() -> place.getText().toString().equals("Sector 29, Gurugram"), 10000);
        CheckinJobsTest.pickPlace(search, "Mumbai");
        waitFor(() -> place.getText().toString().startsWith("Mumbai"), 10000);
        CheckinJobsTest.pickPlace(search, null);
        CheckinJobsTest.deviceIsAt(28.4695, 77.0622);
        waitFor(() -> place.getText().toString().equals("Sector 29, Gurugram"), 10000);
    }

    @Test
    public void searchLabelOpensThePlacesOnceLocationIsTurnedOnAfterADecline() {
        signIn();
        SearchOutletsActivity search = openSearch();
        // Android's location prompt (request 1) declined, then accepted: the label offers the places to pick again.
        search.onActivityResult(1, Activity.RESULT_CANCELED, null);
        search.onActivityResult(1, Activity.RESULT_OK, null);
        search.findViewById(R.id.tv_search_loc).performClick();
        assertEquals(new ComponentName(search, SearchLocationsActivity.class),
                shadowOf(search).getNextStartedActivityForResult().intent.getComponent());
    }

    @Test
    public void billPicturesUpToTheOutletsLimitAndCancelledCameraCloses() throws Exception {
        new CheckinJobsTest().phone();
        signIn();
        BasicCameraActivity camera = billCameraAtSpiceRoute();
        takeBillPicture(camera);
        assertEquals(Arrays.asList("bill", "ADD"), billBar(camera));
        tapAddTile(camera);
        takeBillPicture(camera);
        assertEquals(Arrays.asList("bill", "bill", "ADD"), billBar(camera));
        // The screen stays portrait: turning the phone would re-create it and lose the pictures taken.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                camera.getPackageManager().getActivityInfo(camera.getComponentName(), 0).screenOrientation);
        // Delete takes off the last picture; the next one takes its number (the camera names them 01_..., 02_...).
        camera.findViewById(R.id.btn_delete).performClick();
        assertEquals(Arrays.asList("bill", "ADD"), billBar(camera));
        tapAddTile(camera);
        takeBillPicture(camera);
        tapAddTile(camera);
        takeBillPicture(camera);
        // Spice Route takes three pictures of a bill: with the third the add tile goes.
        assertEquals(Arrays.asList("bill", "bill", "bill"), billBar(camera));
        // A picture tapped shows large; Delete is offered with the last picture only.
        RecyclerView bar = camera.findViewById(R.id.rv_bill_picsList);
        RecyclerView.ViewHolder second = bar.getAdapter().createViewHolder(bar, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) bar.getAdapter()).bindViewHolder(second, 1);
        second.itemView.findViewById(R.id.iv_bill_image).performClick();
        assertEquals(View.GONE, camera.findViewById(R.id.btn_delete).getVisibility());
        // On the full bar Delete takes off the third picture only, and the add tile comes back to take it again.
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) bar.getAdapter()).bindViewHolder(second, 2);
        second.itemView.findViewById(R.id.iv_bill_image).performClick();
        camera.findViewById(R.id.btn_delete).performClick();
        assertEquals(Arrays.asList("bill", "bill", "ADD"), billBar(camera));
        tapAddTile(camera);
        takeBillPicture(camera);

        // The pictures go on as one zip, whose SHA-256 the session keeps for the check-in.
        camera.findViewById(R.id.btn_proceed).performClick();
        Checkin_Otp_VerifyActivity otp = CheckinJobsTest.open(camera, Checkin_Otp_VerifyActivity.class);
        String zip = otp.getIntent().getStringExtra("billImage");
        assertTrue(zip, zip.endsWith(".zip"));
        File zipFile = new File(otp.getIntent().getStringExtra("billPath"));
        List<String> pictures = new ArrayList<>();
        try (ZipFile entries = new ZipFile(zipFile)) {
            entries.stream().forEach(entry -> pictures.add(entry.getName().substring(0, 3)));
        }
        assertEquals(Arrays.asList("01_", "02_", "03_"), pictures);
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        StringBuilder hex = new StringBuilder();
        for (byte b : sha.digest(Files.readAllBytes(zipFile.toPath()))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), SessionManager.getInstance(RuntimeEnvironment.getApplication()).getBillImageHashCode());

        // A bill camera left without a picture closes its screen.
        BasicCameraActivity again = billCameraAtSpiceRoute();
        ShadowActivity.IntentForResult[] capture = new ShadowActivity.IntentForResult[1];
        // The rules were seen once: the camera opens by itself.
        CheckinJobsTest.until(() -> (capture[0] = shadowOf(again).getNextStartedActivityForResult()) != null
                && MediaStore.ACTION_IMAGE_CAPTURE.equals(capture[0].intent.getAction()));
        shadowOf(again).receiveResult(capture[0].intent, Activity.RESULT_CANCELED, null);
        assertTrue(again.isFinishing());
    }

    @Test
    public void checkinOtpTakesFourDigitsCountsItsSendsAndCanBeSkipped() throws Exception {
        new CheckinJobsTest().phone();
        signIn();
        BasicCameraActivity camera = billCameraAtSpiceRoute();
        takeBillPicture(camera);
        camera.findViewById(R.id.btn_proceed).performClick();
        Checkin_Otp_VerifyActivity otp = CheckinJobsTest.open(camera, Checkin_Otp_VerifyActivity.class);
        CheckinJobsTest.untilShown(otp, "Farhan(Manager)");
        // Spice Route gives two weekly rush tickets: the send-OTP prompt and the screen show "2x" "+" the crowns.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("+"));

        // Each OTP sent tells how many sends are left of five, and sends its count.
        // (Frames, and the answers queued behind a layout, come only as the clock moves on: CheckinJobsTest.until.)
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_otp).performClick();
        assertTrue(visibleTexts(otp).toString(), visibleTexts(otp).contains("+"));
        assertEquals("1", lastSentTo("/otp/generate/501").get("retryCount"));
        CheckinJobsTest.until(() -> dialogTexts().contains("4 attempts remaining."));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // A resend is offered only after 30 seconds.
        TextView resend = otp.findViewById(R.id.tv_resend_otp);
        resend.performClick();
        assertEquals(1, sentTo("/otp/generate/501").size());
        idleFor(30000);
        assertEquals("Resend OTP", resend.getText().toString());
        resend.performClick();
        assertEquals(2, sentTo("/otp/generate/501").size());
        assertEquals("2", lastSentTo("/otp/generate/501").get("retryCount"));
        CheckinJobsTest.until(() -> dialogTexts().contains("3 attempts remaining."));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();

        // An OTP of other than four digits is refused on the phone, without asking the server.
        ((EditText) otp.findViewById(R.id.et_otp)).setText("432");
        otp.findViewById(R.id.ll_verify_otp).performClick();
        assertTrue(visibleTexts(otp).contains("Please enter correct OTP"));
        assertEquals(0, sentTo("/otp/verify/501").size());

        // Skipping the OTP warns that only the outlet's two weekly rush tickets are earned, then goes on to tagging
        // with the OTP marked skipped, which the check-in sends.
        otp.findViewById(R.id.ll_skip_step).performClick();
        assertTrue(dialogTexts().toString(),
                dialogTexts().contains("You will earn only 2 weekly rush\nticket if you check-in without an OTP"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_proceed).performClick();
        TagAndSplitActivity tag = CheckinJobsTest.open(otp, TagAndSplitActivity.class);
        assertEquals("1", tag.getIntent().getStringExtra("skipCheckinOtp"));
        CheckinJobsTest.untilShown(tag, "Rohan Mehta");
        tag.findViewById(R.id.ts_bt_noThanks).performClick();
        CheckinJobsTest.until(() -> sentTo("/api/crownpasses").size() == 1);
        assertEquals("1", lastSentTo("/api/crownpasses").get("skipCheckinOtp"));
    }

    @Test
    public void addedOutletNeedsANameAndACityAndSendsItsPlaceAsJson() throws Exception {
        signIn();
        // What the quick check-in camera leaves for this screen: the kind of picture, the zipped bill and its hash.
        StaticData.billImageType = "Camera";
        StaticData.billImageName = "0101120000501.zip";
        StaticData.billImagePath = "/sdcard/bills/0101120000501.zip";
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setBillImageHashCode("ab12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickCheckinAddOutletActivity.class);
        intent.putExtra("outletId", "2199");
        intent.putExtra("outletname", "");
        intent.putExtra("categoryName", "Food");
        intent.putExtra("categoryId", "1");
        // A server that lists no cities yet: there is none to choose.
        backend().set("replies/locations/locations", "[]");
        QuickCheckinAddOutletActivity add = Robolectric.buildActivity(QuickCheckinAddOutletActivity.class, intent).setup().get();
        waitForText(add, "The outlet is added once your bill is approved");
        TextView checkIn = add.findViewById(R.id.tv_od_new_checkinButton);
        EditText name = add.findViewById(R.id.et_outlet_name);

        // No name: the field says so.
        checkIn.performClick();
        assertEquals("Please enter outlet name.", String.valueOf(name.getError()));
        // A name but no city: nothing happens.
        name.setText("Chai Point");
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        checkIn.performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(0, sentTo("/api/crownpasses").size());
        assertNull(nextStarted(add));

        // The next visit has the cities, with the user's city chosen. The user picks a place of that city, so the
        // check-in goes without asking, with the name and place as JSON (quotes in the name kept as they are).
        backend().set("replies/locations/locations", "\"@cities\"");
        ActivityController<QuickCheckinAddOutletActivity> second =
                Robolectric.buildActivity(QuickCheckinAddOutletActivity.class, intent).setup();
        QuickCheckinAddOutletActivity again = second.get();
        waitForText(again, "The outlet is added once your bill is approved");
        waitFor(() -> ((Spinner) again.findViewById(R.id.spinner_city)).getSelectedItem() != null, 5000);
        again.findViewById(R.id.tv_select_location).performClick();
        Intent pick = nextStarted(again);
        assertEquals(SearchOnlyLocationsActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("cityId", 0));
        // The picker lists that city's places; the pick goes back through StaticData, read when this screen resumes.
        SearchOnlyLocationsActivity places = Robolectric.buildActivity(SearchOnlyLocationsActivity.class, pick).setup().get();
        waitForText(places, "Sector 29");
        ListView placeList = places.findViewById(R.id.lv_search_locations);
        assertEquals(2, placeList.getAdapter().getCount());
        int dlf = ((TableSearchLocations) placeList.getAdapter().getItem(0)).getName().equals("DLF Phase 4") ? 0 : 1;
        shadowOf(placeList).performItemClick(dlf);
        second.pause().resume();
        assertTrue(visibleTexts(again).contains("DLF Phase 4"));
        ((EditText) again.findViewById(R.id.et_outlet_name)).setText("Joe's \"Chai\" \\ Bar");
        whenAnswered(() -> again.findViewById(R.id.tv_od_new_checkinButton).performClick(), Request.Method.POST,
                "/api/crownpasses");
        Map<String, String> sent = lastSentTo("/api/crownpasses");
        assertEquals("2199", sent.get("outletId"));
        assertEquals("fast", sent.get("checkinFlow"));
        JsonObject outlet = JsonParser.parseString(sent.get("addOutletData")).getAsJsonObject().getAsJsonObject("outletDetails");
        assertEquals("Joe's \"Chai\" \\ Bar", outlet.get("name").getAsString());
        assertEquals(1, outlet.get("cityId").getAsInt());
        assertEquals(11, outlet.get("locationId").getAsInt());
    }

    @Test
    public void billUploadSkipsEmptyAndUploadedBills() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        File empty = new File(app.getFilesDir(), "empty.zip");
        assertTrue(empty.createNewFile());
        File bill = new File(app.getFilesDir(), "bill.zip");
        // An empty zip (its end record alone): a file with something in it.
        Files.write(bill.toPath(), new byte[]{80, 75, 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        // The rows a check-in writes for its bill (CheckinHelper): not yet sent, not yet uploaded. The bill sent is that
        // of a check-in the server has (7002, after the seed's 7001).
        call("POST", "/api/crownpasses", "outletId=2101");
        DatabaseCRUD crud = new DatabaseCRUD(app);
        crud.insert_bill_upload_details("7101", "empty.zip", empty.getAbsolutePath(), "2025-06-01", 0, 0);
        crud.insert_bill_upload_details("7002", "bill.zip", bill.getAbsolutePath(), "2025-06-01", 0, 0);

        // An empty bill file is marked uploaded without sending anything.
        UploadBillImageService first = startUpload("7101");
        assertTrue(shadowOf(first).isStoppedBySelf());
        assertEquals("1", crud.get_bill_detail(7101).get(0).getKEY_BILL_SUCCESSFULLY_UPLOADED());
        assertEquals(0, sentTo("/bill-images").size());

        // A bill is sent once; answered, it is marked uploaded, and a later start for it sends nothing.
        whenAnswered(() -> startUpload("7002"), Request.Method.POST, "/api/crownpasses/7002/bill-images");
        waitFor(() -> "1".equals(crud.get_bill_detail(7002).get(0).getKEY_BILL_SUCCESSFULLY_UPLOADED()), 5000);
        UploadBillImageService again = startUpload("7002");
        assertTrue(shadowOf(again).isStoppedBySelf());
        assertEquals(1, sentTo("/bill-images").size());
        // A start without a check-in stops at once.
        assertTrue(shadowOf(startUpload(null)).isStoppedBySelf());
        assertEquals(1, sentTo("/bill-images").size());
    }

    @Test
    public void billUploadNotificationFollowsTheWholeBill() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        // A bill the upload reads in four buffers of 8 KB: a quarter, a half, three quarters, all of it.
        File bill = new File(app.getFilesDir(), "bill.zip");
        Files.write(bill.toPath(), new byte[4 * 8192]);
        new DatabaseCRUD(app).insert_bill_upload_details("7103", "bill.zip", bill.getAbsolutePath(), "2025-06-01", 0, 0);
        UploadBillImageService upload = startUpload("7103");
        // The answer waits for the main looper, not run meanwhile: the notification reaches three quarters (the
        // whole bill is left to "Upload complete"), not half way.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int shown = -1;
        long end = System.currentTimeMillis() + 5000;
        while (shown != 75 && System.currentTimeMillis() < end) {
            Notification progress = shadowOf(notifications).getNotification(1);
            shown = progress == null ? -1 : progress.extras.getInt(Notification.EXTRA_PROGRESS);
            Thread.sleep(20);
        }
        assertEquals(75, shown);
        waitFor(() -> shadowOf(upload).isStoppedBySelf(), 10000);
    }

    /** Starts the bill upload as the crown pass does, for the check-in (null: an intent without one). */
    private static UploadBillImageService startUpload(String crownPassId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadBillImageService.class);
        if (crownPassId != null) {
            intent.putExtra("crownPassId", crownPassId);
        }
        return Robolectric.buildService(UploadBillImageService.class, intent).create().startCommand(0, 1).get();
    }

    /** Waits until the screen shows the snackbar, then lets it time out (one shows at a time, the next waits). */
    private static void snackbarShown(Activity screen, String text) {
        // The clock moves on while waiting, so that a snackbar queued behind another screen's gets its turn.
        try {
            waitFor(() -> {
                idleFor(100);
                return visibleTexts(screen).contains(text);
            }, 10000);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; the screen shows " + visibleTexts(screen));
        }
        idleFor(5000);
    }

    @Test
    public void promoCodeChecksItsInputAndScreensWithoutConnectionSendNothing() {
        signIn();
        PromoCodeActivity promo = Robolectric.buildActivity(PromoCodeActivity.class).setup().get();
        EditText code = promo.findViewById(R.id.pc_et_promoCode);
        // An empty code is asked for, not sent.
        promo.findViewById(R.id.pc_bt_claimButton).performClick();
        snackbarShown(promo, "Please enter a Promo Code");
        assertEquals(0, sentTo("/api/v1/p/offers").size());
        // A code the server does not know is refused with its reason and no next step. A verdict belongs to the code
        // it was given for: editing the code hides it.
        code.setText("NOSUCH");
        whenAnswered(() -> promo.findViewById(R.id.pc_bt_claimButton).performClick(), Request.Method.POST, "/api/v1/p/offers");
        waitForText(promo, "This promo code is not valid");
        assertFalse(visibleTexts(promo).contains("EXPLORE"));
        code.setText("NOSUCH1");
        assertEquals(View.GONE, promo.findViewById(R.id.rl_status).getVisibility());

        // Without a connection the claim and the events near the user are not asked for; each screen says why.
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int asked = sent.size();
        promo.findViewById(R.id.pc_bt_claimButton).performClick();
        snackbarShown(promo, "We couldn't find an active internet connection. Please try again.");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Promo Code"));
        Location here = new Location("fused");
        here.setLatitude(28.4672);
        here.setLongitude(77.0818);
        CrownitApplication.getInstance().getLocationobserved().raiseNotification(here);
        EventListingActivity events = Robolectric.buildActivity(EventListingActivity.class).setup().get();
        snackbarShown(events, "We couldn't find an active internet connection. Please try again.");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Events"));
        assertEquals(asked, sent.size());
    }

    /** The full option list of a filter opened with no filter stored yet shows empty, and Done closes it. */
    @Test
    public void filterOptionListWithoutAStoredFilterOpensEmptyAndDoneClosesIt() {
        signIn();
        new FilterStateManager(RuntimeEnvironment.getApplication()).setKEY_FILTER_OPTION_LIST_HEADER("Cuisine");
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.syberia.fragments.CategoryFilterList options = new com.syberia.fragments.CategoryFilterList();
        options.show(host.getSupportFragmentManager(), "CategoryFilter");
        idleFor(500);
        assertTrue(options.getDialog().isShowing());
        assertTrue(textsOf(options.getView()).contains("Select Cuisine"));
        options.getView().findViewById(R.id.done_button).performClick();
        idleFor(500);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("CategoryFilter"));
    }
}
