package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.syberia.adapters.COutletFeaturedListAdapter;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.ApiListingModel;
import com.syberia.utils.StaticData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.List;

/**
 * The outlet jobs: the outlet list a push or the server's next screen opens, with its search and the outlets near a
 * place the user picks; an outlet's detail with its offers; the events near the user; a campaign's tasks; the promo
 * code screen of the drawer; the scratch cards of My Rewards.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class OutletJobsTest extends AppTestBase {

    /** Opens the outlet list of a category as the "OUTLETS" screen key does, and waits for its outlets. */
    private static OutletListActivity openOutletList() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("action_content", "1");
        bundle.putString("action_content_extra", "Food");
        new SendIntentHelper().sendIntentTo(from, SendIntentHelper.KEY_OUTLETS, bundle);
        locatePhone();
        OutletListActivity list = Robolectric.buildActivity(OutletListActivity.class, nextStarted(from)).setup().get();
        CheckinJobsTest.deviceIsAt(28.4595, 77.0266);
        waitForText(list, "Cafe Aroma");
        return list;
    }

    /** The row of the list that shows the text. */
    private static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new java.util.ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The texts of a row of a list view, as its adapter draws it. */
    private static List<String> rowTexts(ListView list, int position) {
        List<String> texts = new java.util.ArrayList<>();
        collectTexts(list.getAdapter().getView(position, null, list), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void outletListSearchAndNearMe() {
        signIn();
        OutletListActivity list = openOutletList();
        assertTrue(visibleTexts(list).containsAll(java.util.Arrays.asList("Food", "Cafe Aroma", "Spice Route")));
        // Only the food outlets: the gym is in another category.
        RecyclerView outlets = list.findViewById(R.id.listView_Outletlist);
        layOutList(outlets);
        assertFalse(textsOf(outlets).contains("FitZone Gym"));
        // With no filter saved, the list still gets its padding: room below the last outlet.
        assertEquals(list.getResources().getDimensionPixelSize(R.dimen.padding_bottom_listview), outlets.getPaddingBottom());

        // Search from the list's menu: the category goes along, the name typed narrows the outlets.
        shadowOf(list).clickMenuItem(R.id.action_search);
        SearchOutletsActivity search = Robolectric.buildActivity(SearchOutletsActivity.class, nextStarted(list)).setup().get();
        CheckinJobsTest.deviceIsAt(28.4595, 77.0266);
        ((EditText) search.findViewById(R.id.aso_ed_search)).setText("spi");
        ListView results = search.findViewById(R.id.aso__listvw);
        waitFor(() -> results.getAdapter() != null, 10000);
        assertEquals(1, results.getAdapter().getCount());
        assertTrue(rowTexts(results, 0).toString(), rowTexts(results, 0).contains("Spice Route"));
        // Its distance is from where the phone is located.
        assertTrue(rowTexts(results, 0).toString(), rowTexts(results, 0).contains("Sector 29 | 3.7 Km"));

        // Near me: on the location screen the user picks Mumbai; the list is fetched again for it and has none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(list).clickMenuItem(R.id.action_nearme);
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        SearchLocationsActivity places = Robolectric.buildActivity(SearchLocationsActivity.class, pick.intent).setup().get();
        waitForText(places, "Mumbai");
        ListView placeList = places.findViewById(R.id.lv_search_locations);
        int mumbai = 0;
        while (!rowTexts(placeList, mumbai).contains("Mumbai")) {
            mumbai++;
        }
        shadowOf(placeList).performItemClick(mumbai);
        shadowOf(list).receiveResult(pick.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        TextView place = list.findViewById(R.id.location_name);
        waitFor(() -> place.getText().toString().startsWith("Mumbai"), 10000);
        waitFor(() -> list.findViewById(R.id.ol_tv_no_outlet).getVisibility() == View.VISIBLE, 10000);
        assertTrue(!visibleTexts(list).contains("Cafe Aroma"));

        // Near me again, the current location: the list is fetched again where the phone is.
        record();
        shadowOf(list).clickMenuItem(R.id.action_nearme);
        ShadowActivity.IntentForResult back = shadowOf(list).getNextStartedActivityForResult();
        SearchLocationsActivity again = Robolectric.buildActivity(SearchLocationsActivity.class, back.intent).setup().get();
        again.findViewById(R.id.ll_current_location).performClick();
        shadowOf(list).receiveResult(back.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        CheckinJobsTest.deviceIsAt(28.4595, 77.0266);
        waitForText(list, "Cafe Aroma");
        assertEquals("auto", lastSentTo("/api/outlets").get("locationMode"));
        // The place under the list is the phone's again, not Mumbai nor "Fetching Location...".
        waitFor(() -> place.getText().toString().equals("Gurugram"), 10000);
    }

    /** A recent place tapped while the phone is offline leaves the search working once it is online again. */
    @Test
    public void searchStillSearchesAfterARecentPlaceTappedOffline() {
        signIn().setRecentSearchList("[{\"id\": 0, \"type\": 1, \"name\": \"Sector 29\", \"locationName\": \"1 outlet\"}]");
        SearchOutletsActivity search = Robolectric.buildActivity(SearchOutletsActivity.class).setup().get();
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf((ListView) search.findViewById(R.id.aso__listrecent)).performItemClick(0);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ListView results = search.findViewById(R.id.aso__listvw);
        whenAnswered(() -> ((EditText) search.findViewById(R.id.aso_ed_search)).setText("spi"), Request.Method.POST, "/outlets/search");
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1, 5000);
    }

    /** An outlet whose offer is extra crowns shows it on its row of the list, the number and the word apart. */
    @Test
    public void anOutletsExtraCrownsShowOnItsRow() throws Exception {
        backend().set("outlets/0/offerDetails/crown/value", "50");
        signIn();
        OutletListActivity list = openOutletList();
        RecyclerView outlets = list.findViewById(R.id.listView_Outletlist);
        layOutList(outlets);
        assertEquals("Extra 50 Crowns", ((TextView) rowShowing(outlets, "Cafe Aroma").findViewById(R.id.tv_offer_text)).getText().toString());
    }

    /** A check-in status without crown pass details still opens the outlet tapped on the list. */
    @Test
    public void outletTappedWhoseStatusHasNoPassDetailsOpens() throws Exception {
        backend().set("replies/checkinStatus/crownpassDetails", "null");
        signIn();
        OutletListActivity list = openOutletList();
        rowShowing(list.findViewById(R.id.listView_Outletlist), "Cafe Aroma").performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null, 10000);
        assertEquals(NewOutletDetailActivity.class.getName(), nextStarted(list).getComponent().getClassName());
    }

    @Test
    public void outletDetailWithItsOffers() {
        signIn();
        OutletListActivity list = openOutletList();
        RecyclerView outlets = list.findViewById(R.id.listView_Outletlist);
        // Cafe Aroma is starred: its row shows the star.
        assertTrue(((android.widget.ImageView) rowShowing(outlets, "Cafe Aroma").findViewById(R.id.iv_star_green)).getDrawable() != null);
        rowShowing(outlets, "Cafe Aroma").performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null, 10000);
        NewOutletDetailActivity detail = Robolectric.buildActivity(NewOutletDetailActivity.class, nextStarted(list)).setup().get();
        waitForText(detail, "100 off on 500");
        // Its events come in an answer of their own.
        waitForText(detail, "Live acoustic night");
        List<String> shown = visibleTexts(detail);
        // The outlet, its timings, its open offers (the spin and the weekly rush ticket of a check-in, the crowns of its
        // own offer with no extra on top), its event and its free coupon.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Cafe Aroma", "4.3", "12 Galleria Market, DLF Phase 4, Gurugram", "9 AM - 11 PM",
                "Spin to win up to 15%", "SPIN", "1 ticket per check-in", "5 - 15%", "Live acoustic night", "On bills above 500", "FREE")));
        // Nothing is chosen yet, so there is nothing to pay for.
        assertFalse(shown.contains("Proceed to pay"));
        // It has no recent purchase nor star deal, so that card (and its "View details") is not shown.
        assertEquals(View.GONE, detail.findViewById(R.id.nod_ll_recentpurchase).getVisibility());
        // It is starred, and its extra info's header has the arrow that turns as it opens and closes.
        assertTrue(((android.widget.ImageView) detail.findViewById(R.id.nod_star_icon)).getDrawable() != null);
        assertTrue(((android.widget.ImageView) ((ViewGroup) detail.findViewById(R.id.ll_outlet_extra_info)).getChildAt(0).findViewById(R.id.iv_extra_info_arrow)).getDrawable() != null);
        // Its picture opens full screen.
        detail.findViewById(R.id.nod_iv_outletImage).performClick();
        idleFor(100);
        assertTrue(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.image_pager)).getChildCount() > 0);
        ShadowDialog.getLatestDialog().dismiss();

        // Another outlet shows its own coupons: Spice Route has none.
        NewOutletDetailActivity[] other = new NewOutletDetailActivity[1];
        whenAnswered(() -> other[0] = CheckinJobsTest.openOutlet("2102", "Spice Route"), Request.Method.GET, "/api/outlet/2102/coupons");
        assertFalse(visibleTexts(other[0]).contains("On bills above 500"));
        // And its own friends' reviews: Meera's of the kebabs, not Cafe Aroma's.
        View friends = other[0].findViewById(R.id.od_ll_mainFriendsLayout);
        waitFor(() -> {
            friends.performClick();
            return shadowOf(other[0]).peekNextStartedActivity() != null;
        }, 10000);
        FriendsOutletReviewActivity reviews = Robolectric.buildActivity(FriendsOutletReviewActivity.class, nextStarted(other[0])).setup().get();
        waitForText(reviews, "Loved the kebabs");
        assertTrue(visibleTexts(reviews).contains("Meera Iyer"));
        assertFalse(visibleTexts(reviews).contains("Great coffee"));
        // The gym's package row starts at 0: its count buttons are greyed.
        NewOutletDetailActivity gym = CheckinJobsTest.openOutlet("2103", "FitZone Gym");
        View dayPass = ((ViewGroup) gym.findViewById(R.id.nop_ll_combooffer_list)).getChildAt(0);
        assertEquals(R.drawable.grey_rect_line, shadowOf(dayPass.findViewById(R.id.ll_reff_btn).getBackground()).getCreatedFromResId());
        // Its 20% of crowns stands beside its crown.
        assertTrue(((android.widget.ImageView) dayPass.findViewById(R.id.iv_crown)).getDrawable() != null);
        // Its details open in a dialog that leaves its close a place below the pages.
        dayPass.findViewById(R.id.tv_view_details).performClick();
        idleFor(100);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).getHeight() > 0);
        // each detail's header has the arrow that turns as it opens and closes
        android.widget.ImageView arrow = ShadowDialog.getLatestDialog().findViewById(R.id.arrow_image);
        assertTrue(arrow != null && arrow.getDrawable() != null);
        // Its + takes one pass into the booking: the footer shows, and the row keeps the count once closed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_inc_count).performClick();
        assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_count)).getText().toString());
        assertTrue(gym.findViewById(R.id.ll_prepaid_footer).isShown());
        // A second pass taken back with its -: the footer carries one pass, its ₹400 and 20% (80 crowns).
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_inc_count).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dec_count).performClick();
        assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_count)).getText().toString());
        assertEquals("400", ((TextView) gym.findViewById(R.id.od_tv_total)).getText().toString());
        assertEquals("80", ((TextView) gym.findViewById(R.id.od_tv_crown_earned)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        View passRow = ((ViewGroup) gym.findViewById(R.id.nop_ll_combooffer_list)).getChildAt(0);
        assertEquals("1", ((TextView) passRow.findViewById(R.id.tv_count)).getText().toString());

        // GET COUPON takes the coupon, which opens among the purchases.
        detail.findViewById(R.id.tv_get_this).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_get_coupon).performClick();
        PurchaseItemDetailsActivity purchase = Robolectric.buildActivity(PurchaseItemDetailsActivity.class, waitForStart(detail)).setup().get();
        waitForText(purchase, "100 off on 500");
        // Its terms, how to redeem and cancellation policy headers have the arrows that turn as they open and close.
        for (int header : new int[] {R.id.iv_artd_tc_arrow, R.id.iv_artd_htr_arrow, R.id.apid_iv_arrow}) {
            assertTrue(((android.widget.ImageView) purchase.findViewById(header)).getDrawable() != null);
        }
    }

    /** An outlet is called through the phone's dialer and found through a map, at its own number and place. */
    @Test
    public void outletIsCalledAndFoundOnAMap() {
        signIn();
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        cafe.findViewById(R.id.nod_iv_call).performClick();
        Intent call = nextStarted(cafe);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:01244000101", call.getDataString());
        cafe.findViewById(R.id.nod_ll_maps).performClick();
        String map = nextStarted(cafe).getDataString();
        assertTrue(map, map.endsWith("daddr=28.4672,77.0818"));
    }

    /** An outlet with ₹100 off the total: its passes taken on its own page earn no crowns on the ₹100 (60, then 140). */
    @Test
    public void outletPageDiscountComesOffTheCrownsOfItsPasses() throws Exception {
        backend().set("outlets/2/offerDetails/discount/value", "100");
        backend().set("outlets/2/outletMaxCrowns", "1000");
        signIn();
        NewOutletDetailActivity gym = CheckinJobsTest.openOutlet("2103", "FitZone Gym");
        View dayPass = ((ViewGroup) gym.findViewById(R.id.nop_ll_combooffer_list)).getChildAt(0);
        dayPass.findViewById(R.id.btn_inc_count).performClick();
        assertEquals("60", ((TextView) gym.findViewById(R.id.od_tv_crown_earned)).getText().toString());
        dayPass.findViewById(R.id.btn_inc_count).performClick();
        assertEquals("140", ((TextView) gym.findViewById(R.id.od_tv_crown_earned)).getText().toString());
        assertEquals("700", ((TextView) gym.findViewById(R.id.od_tv_total)).getText().toString());
        dayPass.findViewById(R.id.btn_dec_count).performClick();
        assertEquals("60", ((TextView) gym.findViewById(R.id.od_tv_crown_earned)).getText().toString());
    }

    /** An outlet with a crowns-back offer and 20 crowns more: on its own page the 20 stay in the crowns shown and booked. */
    @Test
    public void outletPageFixedCrownsCountBesideThePercentOffer() throws Exception {
        backend().set("outlets/2/offerDetails/pct/value", "5");
        backend().set("outlets/2/offerDetails/crown/value", "20");
        signIn();
        NewOutletDetailActivity gym = CheckinJobsTest.openOutlet("2103", "FitZone Gym");
        ((ViewGroup) gym.findViewById(R.id.nop_ll_combooffer_list)).getChildAt(0).findViewById(R.id.btn_inc_count).performClick();
        assertEquals("120", ((TextView) gym.findViewById(R.id.od_tv_crown_earned)).getText().toString());
        gym.findViewById(R.id.ll_prepaid_footer).performClick();
        assertEquals("120", CheckinJobsTest.open(gym, PurchaseSummaryActivity.class).getIntent().getStringExtra("crowns"));
    }

    /** A bill-upload outlet with no spin, no base offer range and no base offer still opens whole, and its share picture names it. */
    @Test
    public void outletWithoutABaseOfferOpens() throws Exception {
        backend().set("outlets/1/baseOffer", "null");
        backend().set("outlets/1/showBaseOfferRange", "0");
        signIn();
        NewOutletDetailActivity spice = CheckinJobsTest.openOutlet("2102", "Spice Route");
        assertEquals("Spice Route", ((TextView) spice.findViewById(R.id.hidden_txt_outletName)).getText().toString());
    }

    /** The menu button shows the outlet's menu pictures; an outlet with no menu gets a Call button that dials it. */
    @Test
    public void outletMenuShowsItsPicturesOrCallsTheOutlet() {
        signIn();
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        cafe.findViewById(R.id.nod_iv_menu).performClick();
        idleFor(100);
        assertEquals("Menu", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tittle)).getText().toString());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.image_pager)).getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();
        NewOutletDetailActivity gym = CheckinJobsTest.openOutlet("2103", "FitZone Gym");
        assertEquals("Call", ((TextView) gym.findViewById(R.id.nod_tv_menu)).getText().toString());
        gym.findViewById(R.id.nod_iv_menu).performClick();
        Intent call = nextStarted(gym);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:01244000103", call.getDataString());
    }

    /** A guest's coupon is locked: its button opens the sign-up for that outlet instead of the coupon. */
    @Test
    public void guestCouponOpensTheSignUp() {
        signIn().setUserAccountType(0);
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        CheckinJobsTest.untilShown(cafe, "On bills above 500");
        cafe.findViewById(R.id.tv_get_this).performClick();
        Intent signUp = nextStarted(cafe);
        assertEquals(NewRegistartionDialogActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals(2, signUp.getIntExtra("From", 0));
        assertEquals("2101", signUp.getStringExtra("data"));
    }

    /** Back first closes the spin deals shown over the outlet; the next Back leaves the outlet, opened alone, for home. */
    @Test
    public void backClosesTheSpinDealsThenGoesHome() throws Exception {
        new CheckinJobsTest().phone();
        signIn();
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        cafe.findViewById(R.id.nod_card_spindeal).performClick();
        idleFor(500);
        assertTrue(cafe.findViewById(R.id.rl_spin_layout).isShown());
        cafe.onBackPressed();
        assertFalse(cafe.findViewById(R.id.rl_spin_layout).isShown());
        assertFalse(cafe.isFinishing());
        cafe.onBackPressed();
        assertTrue(cafe.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted(cafe).getComponent().getClassName());
    }

    /** Share (which needs the phone's pictures) sends the outlet's link with a picture of it that the app shared to can open. */
    @Test
    public void outletIsSharedWithItsPicture() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        cafe.findViewById(R.id.nod_iv_share).performClick();
        // The picture is taken 300 ms on, once its view is laid out.
        idleFor(300);
        Intent chooser;
        try {
            chooser = waitForStart(cafe);
        } catch (AssertionError e) {
            View picture = cafe.findViewById(R.id.ll_hiddenView);
            throw new AssertionError("no share started; the picture's view is " + picture.getWidth() + "x" + picture.getHeight()
                    + ", shown " + picture.isShown() + ", last toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I'm checking out Cafe Aroma "));
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = cafe.getContentResolver().openInputStream(picture)) {
            assertTrue(BitmapFactory.decodeStream(in).getWidth() > 0);
        }
    }

    /**
     * A coupon's terms (shut at first) open on the first tap each time its dialog opens: opened, closed with the
     * dialog and the coupon opened again, the first tap still opens them.
     */
    @Test
    public void couponTermsOpenOnTheFirstTapOfEachDialog() throws Exception {
        signIn();
        backend().set("coupons/0/extraInfo/0/mode", "0");
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        waitForText(cafe, "100 off on 500");
        for (int open = 1; open <= 2; open++) {
            cafe.findViewById(R.id.tv_get_this).performClick();
            android.app.Dialog coupon = ShadowDialog.getLatestDialog();
            View terms = coupon.findViewById(R.id.ll_tnc_text);
            assertEquals(View.GONE, terms.getVisibility());
            // Both headers have the arrow that turns as they open and close.
            assertTrue(((android.widget.ImageView) coupon.findViewById(R.id.iv_tnc_arrow)).getDrawable() != null && ((android.widget.ImageView) coupon.findViewById(R.id.iv_htrm_arrow)).getDrawable() != null);
            coupon.findViewById(R.id.rl_tnc_texthead_tc).performClick();
            idleFor(1000);
            assertEquals("terms of dialog " + open, View.VISIBLE, terms.getVisibility());
            coupon.findViewById(R.id.iv_od_new_cross).performClick();
            idleFor(100);
        }
    }

    /** A coupon's second info entry has a header of its own: shut at first, a tap opens its text and the next shuts it. */
    @Test
    public void couponSecondInfoOpensAndShutsOnItsHeader() throws Exception {
        signIn();
        backend().set("coupons/0/extraInfo", "[{\"title\": \"Valid\", \"value\": \"All days\", \"mode\": 1},"
                + " {\"title\": \"How to redeem\", \"value\": \"Show the coupon at the counter\", \"mode\": 0}]");
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        waitForText(cafe, "100 off on 500");
        cafe.findViewById(R.id.tv_get_this).performClick();
        android.app.Dialog coupon = ShadowDialog.getLatestDialog();
        assertEquals("How to redeem", ((TextView) coupon.findViewById(R.id.tv_htrm_head)).getText().toString());
        View text = coupon.findViewById(R.id.ll_htrm_tc_text);
        assertEquals(View.GONE, text.getVisibility());
        coupon.findViewById(R.id.rl_htrm).performClick();
        idleFor(1000);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Show the coupon at the counter", ((TextView) coupon.findViewById(R.id.tv_htrm_tc_text)).getText().toString().trim());
        coupon.findViewById(R.id.rl_htrm).performClick();
        idleFor(1000);
        assertEquals(View.GONE, text.getVisibility());
    }

    /** A combo coupon names its combo, and its details open the combo's description over the coupon. */
    @Test
    public void couponComboDetailsOpenTheComboDescription() throws Exception {
        signIn();
        backend().set("coupons/0/comboDetails", "{\"title\": \"Breakfast combo\", \"description\": \"<b>A coffee</b> and a muffin\"}");
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        waitForText(cafe, "100 off on 500");
        cafe.findViewById(R.id.tv_get_this).performClick();
        android.app.Dialog coupon = ShadowDialog.getLatestDialog();
        assertEquals("Breakfast combo", ((TextView) coupon.findViewById(R.id.tv_od_combo_title)).getText().toString());
        coupon.findViewById(R.id.tv_od_combo_details).performClick();
        android.app.Dialog combo = ShadowDialog.getLatestDialog();
        assertEquals("A coffee and a muffin", ((TextView) combo.findViewById(R.id.tv_description)).getText().toString());
        combo.findViewById(R.id.tv_close).performClick();
        assertFalse(combo.isShowing());
        assertTrue(coupon.isShowing());
    }

    /** The gym's pay card (no spin, no offer on top) gives its crowns as a percentage, as every other range of the card does: 20%. */
    @Test
    public void payCardShowsItsCrownsAsAPercentage() {
        signIn();
        NewOutletDetailActivity gym = CheckinJobsTest.openOutlet("2103", "FitZone Gym");
        assertEquals("20%", ((TextView) gym.findViewById(R.id.nod_tv_crown_range_pay)).getText().toString());
    }

    /** A star deal at another outlet shows that outlet's crowns: Cafe Aroma's star deal at the gym, 20 - 20%, not 5 - 15%. */
    @Test
    public void starDealShowsItsOwnOutletsCrowns() throws Exception {
        signIn();
        backend().set("replies/outletData/starDeal", "{\"title\": \"\", \"showDeal\": \"1\", \"outletDetails\": \"@outlets/2\"}");
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        assertEquals("FitZone Gym", ((TextView) cafe.findViewById(R.id.nod_transaction_outletname)).getText().toString());
        assertEquals("20 - 20%", ((TextView) cafe.findViewById(R.id.nod_tv_crown_stardeal)).getText().toString());
        assertTrue(((android.widget.ImageView) cafe.findViewById(R.id.nod_star_icon_star_deal)).getDrawable() != null);
    }

    /** Signs in and opens the events near the user (at Cafe Aroma) as their key does. */
    private static EventListingActivity openEvents() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new SendIntentHelper().sendIntentTo(from, SendIntentHelper.KEY_EVENTS, new Bundle());
        EventListingActivity events = Robolectric.buildActivity(EventListingActivity.class, nextStarted(from)).setup().get();
        CheckinJobsTest.deviceIsAt(28.4672, 77.0818);
        return events;
    }

    @Test
    public void eventsNearTheUser() throws Exception {
        // The first event is on now: its row says LIVE.
        backend().set("events/0/live", "1");
        EventListingActivity events = openEvents();
        // The event at Cafe Aroma: the outlet's category, the outlet, where it is and what the event offers.
        waitForText(events, "@Cafe Aroma");
        assertTrue(visibleTexts(events).containsAll(java.util.Arrays.asList("Cafes", "Cafe Aroma, DLF Phase 4", "Free entry", "LIVE")));
        RecyclerView list = events.findViewById(R.id.recyclerView);
        rowShowing(list, "@Cafe Aroma").performClick();
        // The event's outlet opens: its check-in status first, then the outlet.
        waitFor(() -> shadowOf(events).peekNextStartedActivity() != null, 10000);
        Intent outlet = nextStarted(events);
        assertEquals(NewOutletDetailActivity.class.getName(), outlet.getComponent().getClassName());
    }

    @Test
    public void backFromEventsOpenedOnTheirOwnGoesHome() {
        EventListingActivity events = openEvents();
        shadowOf(events).setIsTaskRoot(true);
        com.syberia.utils.StaticData.isHomeRefresh = false;
        events.onBackPressed();
        assertTrue(events.isFinishing());
        assertTrue(com.syberia.utils.StaticData.isHomeRefresh);
        assertEquals(HomeActivity.class.getName(), nextStarted(events).getComponent().getClassName());
    }

    /** An offer's detail row that comes without a mode opens on a tap of its header and shows its text. */
    @Test
    public void offersDetailRowWithoutAModeOpensOnATap() throws Exception {
        backend().set("outlets/0/offers/0/keyValueDesc", "[{\"title\": \"Valid\", \"value\": \"All days\"}]");
        signIn();
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        cafe.findViewById(R.id.tv_view_details).performClick();
        android.app.Dialog details = ShadowDialog.getLatestDialog();
        waitFor(() -> details.findViewById(R.id.rv_details) != null, 10000);
        RecyclerView rows = details.findViewById(R.id.rv_details);
        layOutList(rows);
        rows.getChildAt(0).findViewById(R.id.rl_header).performClick();
        assertTrue(textsOf(rows).toString(), textsOf(rows).contains("All days"));
    }

    /** With GPS off and the location popup already asked once, the events are still asked for and the list loads. */
    @Test
    public void eventsWithGpsOffAfterThePopupWasAskedStillLoad() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        com.syberia.utils.StaticData.LocationPopupAsked = 1;
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            new SendIntentHelper().sendIntentTo(from, SendIntentHelper.KEY_EVENTS, new Bundle());
            EventListingActivity events = Robolectric.buildActivity(EventListingActivity.class, nextStarted(from)).setup().get();
            waitFor(() -> events.findViewById(R.id.el_progressBar).getVisibility() == View.GONE, 10000);
        } finally {
            com.syberia.utils.StaticData.LocationPopupAsked = 0;
        }
    }

    /** Signs in and opens the campaign as its key does. */
    private static RunningCampaignDetailsActivity openCampaign(String id) {
        signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("action_content", id);
        new SendIntentHelper().sendIntentTo(from, SendIntentHelper.KEY_CAMPAIGN_DETAILS, bundle);
        return Robolectric.buildActivity(RunningCampaignDetailsActivity.class, nextStarted(from)).setup().get();
    }

    @Test
    public void campaignTasksLeadToTheOutlets() throws Exception {
        RunningCampaignDetailsActivity campaign = openCampaign("5");
        waitForText(campaign, "Monsoon check-ins");
        List<String> shown = visibleTexts(campaign);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Check in 3 times this month", "1/3 Completed", "CHECK IN")));
        campaign.findViewById(R.id.ll_reff_action_button).performClick();
        Intent outlets = nextStarted(campaign);
        assertEquals(OutletListActivity.class.getName(), outlets.getComponent().getClassName());
        assertEquals("1", outlets.getStringExtra("category"));

        // A task done shows the completed banner (the seed's task is not done).
        backend().set("campaigns/0/tasks/0/status", "4");
        RunningCampaignDetailsActivity done = openCampaign("5");
        waitForText(done, "Monsoon check-ins");
        android.widget.ImageView banner = done.findViewById(R.id.iv_allTaskCompleteBanner);
        assertTrue(banner.isShown() && banner.getDrawable() != null);
    }

    @Test
    public void promoCodeFromTheDrawer() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_promo).performClick();
        Intent promoIntent = nextStarted(home);
        while (!promoIntent.getComponent().getClassName().equals(PromoCodeActivity.class.getName())) {
            promoIntent = nextStarted(home);
        }
        PromoCodeActivity promo = Robolectric.buildActivity(PromoCodeActivity.class, promoIntent).setup().get();
        EditText code = promo.findViewById(R.id.pc_et_promoCode);
        code.setText("WELCOME50");
        promo.findViewById(R.id.pc_bt_claimButton).performClick();
        waitForText(promo, "50 crowns will be added after your first check-in");
        // The applied promo offers its next step.
        promo.findViewById(R.id.tv_action_text).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(promo).getComponent().getClassName());
    }

    @Test
    public void scratchCardsFromMyRewards() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
        waitForText(home, "Scratch Now");
        // The earning that opens its link shows the arrow that says so.
        RecyclerView rows = home.findViewById(R.id.rv_all_data);
        layOutList(rows);
        assertTrue(((android.widget.ImageView) rows.getChildAt(0).findViewById(R.id.iv_ar_arrow)).getDrawable() != null);
        home.findViewById(R.id.btn_scratch_now).performClick();
        Intent pendingIntent = nextStarted(home);
        while (!pendingIntent.getComponent().getClassName().equals(PendingScratchCardActivity.class.getName())) {
            pendingIntent = nextStarted(home);
        }
        PendingScratchCardActivity pending = Robolectric.buildActivity(PendingScratchCardActivity.class, pendingIntent).setup().get();
        waitForText(pending, "From your survey");
        RecyclerView cards = pending.findViewById(R.id.rv_pending_scratch_card);
        cards.getChildAt(0).findViewById(R.id.iv_scratch_card).performClick();
        // The card opens the scratch page the server sent.
        Intent scratch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActionActivity.class.getName(), scratch.getComponent().getClassName());
        assertTrue(scratch.getStringExtra("action_content").endsWith("/scratch/1"));
    }

    /**
     * My Rewards' Vouchers tab: the gem panel that the tab's answer fills (title, description, count) shows above
     * its progress segments; it stayed hidden, so only bare segments showed. No tab shows its error panel unasked.
     */
    @Test
    public void vouchersTabShowsGemPanel() throws Exception {
        signIn();
        backend().set("replies/journeyRows", "[{\"tab\": \"vouchers\", \"type\": \"voucher\", \"title\": \"Amazon voucher\", "
                + "\"subtitle\": \"Won in a draw\", \"image\": \"\", \"status\": 0, \"statusText\": \"Active\", \"value\": 250}]");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
        waitForText(home, "Scratch Now");
        ((com.google.android.material.tabs.TabLayout) home.findViewById(R.id.mra_tabs_prime)).getTabAt(2).select();
        waitForText(home, "Your Vouchers");
        List<String> shown = visibleTexts(home);
        assertTrue("gem panel not shown: " + shown, shown.contains("Gems") && shown.contains("12/40") && shown.contains("12 gems this month"));
        // The error panel shows only on a failed answer, not on the tabs that have not loaded yet.
        assertFalse(shown.contains("Go to Game Arena"));
    }

    /**
     * My Rewards' Crowns tab lists the crown earnings with the crowns to redeem, and its Redeem opens redeeming; the
     * Prizes tab, with no prize won, shows the answer's no-data panel and weekly rush, which open the rush.
     */
    @Test
    public void crownsAndPrizesTabsShowTheirAnswers() throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
        waitForText(home, "Scratch Now");
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(R.id.mra_tabs_prime);
        tabs.getTabAt(1).select();
        RecyclerView crowns = home.findViewById(R.id.rv_crown_data);
        waitFor(() -> crowns.getAdapter() != null, 10000);
        assertEquals(1, crowns.getAdapter().getItemCount());
        assertTrue(visibleTexts(home).toString(), visibleTexts(home).contains("500 Crowns to Redeem"));
        home.findViewById(R.id.btn_crownredeem).performClick();
        assertEquals(RedeemActivitynew.class.getName(), nextStarted(home).getComponent().getClassName());
        tabs.getTabAt(3).select();
        waitForText(home, "Nothing here yet");
        assertTrue(visibleTexts(home).containsAll(java.util.Arrays.asList("Check in to start", "CHECK IN", "Weekly Rush", "3 tickets this week")));
        home.findViewById(R.id.rl_ticket).performClick();
        assertEquals(LotteryActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** A web action outlet's spin card keeps its title (Shop and Earn) but hides the deal whose tap the page removes. */
    @Test
    public void webActionOutletHidesTheSpinDealItCannotStart() throws Exception {
        backend().set("outlets/0/action", "\"web_click\"");
        backend().set("outlets/0/actionContent", "\"https://shop.example/cafe\"");
        backend().set("outlets/0/actionName", "\"Order online\"");
        signIn();
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        idleFor(1000);
        List<String> shown = visibleTexts(cafe);
        assertTrue(shown.toString(), shown.contains("Shop and Earn") && shown.contains("Order online"));
        assertFalse(shown.toString(), shown.contains("SPIN"));
    }

    /** A booking outlet's page is set up without the open offers (spin, pay, quick deal): it shows none of their cards. */
    @Test
    public void bookingOutletShowsNoOpenOfferCards() throws Exception {
        backend().set("outlets/2/action", "\"booking\"");
        signIn();
        NewOutletDetailActivity gym = CheckinJobsTest.openOutlet("2103", "FitZone Gym");
        idleFor(1000);
        assertFalse(gym.findViewById(R.id.nod_ll_open_offer).isShown());
    }

    /**
     * The gym's passes past its first (View More) in one flat list: a row scrolled back into view for a pass with no
     * weekly rush ticket shows no ticket count, not the count of the pass whose row it was before.
     */
    @Test
    public void moreOffersListShowsEachRowsOwnTickets() throws Exception {
        StringBuilder passes = new StringBuilder();
        for (int id = 40; id < 60; id++) {
            passes.append(id == 40 ? "" : ",").append("{\"id\": ").append(id).append(", \"name\": \"Pass ").append(id)
                    .append("\", \"description\": \"Class pass\", \"pct\": 10, \"price\": 300, \"MRP\": 300, \"defaultOffer\": ")
                    .append(id == 40 ? 1 : 0).append(", \"isView\": \"0\", \"lotteryCount\": ").append(id % 2 == 0 ? 3 : 0)
                    .append(", \"minOfferCountLimit\": 1, \"offerCountInterval\": 1, \"offerCountLimit\": 4, \"type\": \"card\", \"keyValueDesc\": []}");
        }
        RecyclerView list = moreOffersOfTheGym(passes.toString(), true).findViewById(R.id.rv_plans_no_catg);
        for (int step = 0; step < 40; step++) {
            list.scrollBy(0, 150);
            layOutShort(list, 600);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = textsOf(list.getChildAt(i));
            String name = row.stream().filter(t -> t.startsWith("Pass ")).findFirst().orElse("");
            boolean ticketed = !name.isEmpty() && Integer.parseInt(name.substring(5)) % 2 == 0;
            assertEquals(name + " " + row, ticketed, row.contains("+ 3"));
            // Each pass's 10% of crowns stands beside its crown.
            assertTrue(((android.widget.ImageView) list.getChildAt(i).findViewById(R.id.iv_crown)).getDrawable() != null);
        }
    }

    /** Two passes with no category, the first with three tickets. */
    private static final String TWO_PASSES = "{\"id\": 40, \"name\": \"Pass 40\", \"description\": \"Class pass\", \"pct\": 10, \"price\": 300, \"MRP\": 300, \"defaultOffer\": 0, \"isView\": \"0\", \"lotteryCount\": 3, \"minOfferCountLimit\": 1, \"offerCountInterval\": 1, \"offerCountLimit\": 4, \"type\": \"card\", \"keyValueDesc\": []},"
                + "{\"id\": 41, \"name\": \"Pass 41\", \"description\": \"Class pass\", \"pct\": 10, \"price\": 300, \"MRP\": 300, \"defaultOffer\": 0, \"isView\": \"0\", \"lotteryCount\": 0, \"minOfferCountLimit\": 1, \"offerCountInterval\": 1, \"offerCountLimit\": 4, \"type\": \"card\", \"keyValueDesc\": []}";

    /** The gym's more-offers list of these passes (as a package, and as plain offers too or not), laid out. */
    private static PrepaidOutletOffers moreOffersOfTheGym(String passes, boolean asOffersToo) throws Exception {
        signIn();
        backend().set("outlets/2/offers", asOffersToo ? "[" + passes + "]" : "[]");
        backend().set("outlets/2/packages", "[{\"title\": \"Passes\", \"offers\": [" + passes + "]}]");
        NewOutletDetailActivity gym = CheckinJobsTest.openOutlet("2103", "FitZone Gym");
        gym.findViewById(R.id.tv_view_more).performClick();
        PrepaidOutletOffers more = CheckinJobsTest.open(gym, PrepaidOutletOffers.class);
        RecyclerView list = more.findViewById(R.id.rv_plans_no_catg);
        waitFor(() -> list.getAdapter() != null, 10000);
        layOutShort(list, 600);
        return more;
    }

    /** A pass of ₹199 at an MRP of ₹300 shows its saving rounded, 34%, not cut down to 33%. */
    @Test
    public void moreOffersPassShowsItsSavingRounded() throws Exception {
        PrepaidOutletOffers more = moreOffersOfTheGym("{\"id\": 40, \"name\": \"Pass 40\", \"description\": \"Class pass\", \"pct\": 10, \"price\": 199, \"MRP\": 300, \"defaultOffer\": 0, \"isView\": \"0\", \"lotteryCount\": 0, \"minOfferCountLimit\": 1, \"offerCountInterval\": 1, \"offerCountLimit\": 4, \"type\": \"card\", \"keyValueDesc\": []}", true);
        RecyclerView list = more.findViewById(R.id.rv_plans_no_catg);
        assertEquals("34%", ((TextView) list.getChildAt(0).findViewById(R.id.tv_offer_extra_off)).getText().toString());
    }

    /** In the more-offers list a pass added twice and taken back once is booked once: the footer and the summary it opens carry one pass. */
    @Test
    public void moreOffersPassAddedTwiceAndTakenBackOnceIsBookedOnce() throws Exception {
        PrepaidOutletOffers more = moreOffersOfTheGym(TWO_PASSES, true);
        RecyclerView list = more.findViewById(R.id.rv_plans_no_catg);
        View pass = list.getChildAt(0);
        assertTrue(textsOf(pass).toString(), textsOf(pass).contains("Pass 40"));
        pass.findViewById(R.id.btn_inc_count).performClick();
        pass.findViewById(R.id.btn_inc_count).performClick();
        pass.findViewById(R.id.btn_dec_count).performClick();
        assertEquals("300", ((TextView) more.findViewById(R.id.od_tv_total)).getText().toString());
        assertEquals("30", ((TextView) more.findViewById(R.id.od_tv_crown_earned)).getText().toString());
        assertEquals("3", ((TextView) more.findViewById(R.id.od_tv_tickets_earned)).getText().toString());
        more.findViewById(R.id.ll_prepaid_footer).performClick();
        Intent summary = CheckinJobsTest.open(more, PurchaseSummaryActivity.class).getIntent();
        assertEquals("300", summary.getStringExtra("amount"));
        assertEquals("30", summary.getStringExtra("crowns"));
        assertEquals("3", summary.getStringExtra("ticket"));
        assertEquals("[{\"id\":40,\"count\":1}]", summary.getStringExtra("offerIds"));

        // Paid with the coupon and crowns, its final summary keeps its total and earns the pass's crowns and tickets.
        PurchaseSummaryActivity shown = Robolectric.buildActivity(PurchaseSummaryActivity.class, summary).setup().get();
        waitForText(shown, "PROCEED");
        shown.findViewById(R.id.bt_hbi_addGest).performClick();
        BillPaymentsActivity pay = Robolectric.buildActivity(BillPaymentsActivity.class, nextStarted(shown)).setup().get();
        waitForText(pay, "- \u20b9 100");
        waitForText(pay, "( Your Crowns : 500.0 )");
        ((android.widget.CheckBox) pay.findViewById(R.id.cb_crowns)).setChecked(true);
        pay.findViewById(R.id.tv_p_payNow).performClick();
        waitFor(() -> dialogTexts().contains("Your Purchase has been confirmed!"), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();
        PurchaseSummaryFinal done = Robolectric.buildActivity(PurchaseSummaryFinal.class, nextStarted(pay)).setup().get();
        waitForText(done, "Approval Status: Successful");
        assertTrue(visibleTexts(done).toString(), visibleTexts(done).contains("\u20b9300.0"));
        assertEquals(List.of("30", "3"), textsOf(done.findViewById(R.id.ll_psf_crown_lottery)));
    }

    /** An outlet with ₹100 off the total: two passes of ₹300 at 10% cost 500, and the discount earns no crowns (50, not 60). */
    @Test
    public void moreOffersDiscountComesOffTheTotalAndItsCrowns() throws Exception {
        backend().set("outlets/2/offerDetails/discount/value", "100");
        PrepaidOutletOffers more = moreOffersOfTheGym(TWO_PASSES, true);
        RecyclerView list = more.findViewById(R.id.rv_plans_no_catg);
        list.getChildAt(0).findViewById(R.id.btn_inc_count).performClick();
        list.getChildAt(1).findViewById(R.id.btn_inc_count).performClick();
        assertEquals("500", ((TextView) more.findViewById(R.id.od_tv_total)).getText().toString());
        assertEquals("50", ((TextView) more.findViewById(R.id.od_tv_crown_earned)).getText().toString());
    }

    /** An outlet with a crowns-back offer and 20 crowns more: the 20 stay in the crowns shown and booked. */
    @Test
    public void moreOffersFixedCrownsCountBesideThePercentOffer() throws Exception {
        backend().set("outlets/2/offerDetails/pct/value", "5");
        backend().set("outlets/2/offerDetails/crown/value", "20");
        PrepaidOutletOffers more = moreOffersOfTheGym(TWO_PASSES, true);
        RecyclerView list = more.findViewById(R.id.rv_plans_no_catg);
        list.getChildAt(0).findViewById(R.id.btn_inc_count).performClick();
        assertEquals("65", ((TextView) more.findViewById(R.id.od_tv_crown_earned)).getText().toString());
        more.findViewById(R.id.ll_prepaid_footer).performClick();
        assertEquals("65", CheckinJobsTest.open(more, PurchaseSummaryActivity.class).getIntent().getStringExtra("crowns"));
    }

    /** An outlet with packages and no plain offers: a pass chosen in the more-offers list is booked as a package. */
    @Test
    public void moreOffersPackagePassIsBookedAsPackage() throws Exception {
        PrepaidOutletOffers more = moreOffersOfTheGym(TWO_PASSES, false);
        RecyclerView list = more.findViewById(R.id.rv_plans_no_catg);
        list.getChildAt(1).findViewById(R.id.btn_inc_count).performClick();
        more.findViewById(R.id.ll_prepaid_footer).performClick();
        Intent summary = CheckinJobsTest.open(more, PurchaseSummaryActivity.class).getIntent();
        assertEquals("300", summary.getStringExtra("amount"));
        assertEquals("[{\"id\":41,\"count\":1}]", summary.getStringExtra("packageId"));
        assertTrue(summary.getStringExtra("packages"), summary.getStringExtra("packages").contains("Pass 41"));
    }

    /** The more-offers search keeps, once typing pauses, only the passes whose name holds the words. */
    @Test
    public void moreOffersSearchKeepsTheMatchingPasses() throws Exception {
        PrepaidOutletOffers more = moreOffersOfTheGym(TWO_PASSES, true);
        androidx.appcompat.widget.Toolbar toolbar = more.findViewById(R.id.tool_bar);
        ((androidx.appcompat.widget.SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("41", false);
        idleFor(1500);
        RecyclerView list = more.findViewById(R.id.rv_plans_no_catg);
        layOutShort(list, 600);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(textsOf(list.getChildAt(0)).contains("Pass 41"));
    }

    /** An outlet with two packages shows one tab for each; the second tab tapped shows that package's own passes. */
    @Test
    public void moreOffersTabShowsItsOwnPackage() throws Exception {
        signIn();
        String[] passes = TWO_PASSES.split("},", 2);
        backend().set("outlets/2/offers", "[" + TWO_PASSES + "]");
        backend().set("outlets/2/packages", "[{\"title\": \"Men\", \"offers\": [" + passes[0] + "}]}, {\"title\": \"Women\", \"offers\": [" + passes[1] + "]}]");
        NewOutletDetailActivity gym = CheckinJobsTest.openOutlet("2103", "FitZone Gym");
        gym.findViewById(R.id.tv_view_more).performClick();
        PrepaidOutletOffers more = CheckinJobsTest.open(gym, PrepaidOutletOffers.class);
        List<View> titles = new java.util.ArrayList<>();
        collectTitles(more.findViewById(R.id.magic_indicator), titles);
        assertEquals(2, titles.size());
        assertEquals("Women", field(titles.get(1), "text"));
        titles.get(1).performClick();
        idleFor(500);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) more.findViewById(R.id.pager)).getCurrentItem());
        com.syberia.adapters.PrepaidOfferPagerAdapter pages = field(more, "adapter_pager");
        RecyclerView women = pages.getRegisteredFragment(1).getView().findViewById(R.id.rv_plans_no_catg);
        layOutShort(women, 600);
        assertEquals(1, women.getAdapter().getItemCount());
        assertTrue(textsOf(women.getChildAt(0)).toString(), textsOf(women.getChildAt(0)).contains("Pass 41"));
    }

    private static void collectTitles(View view, List<View> titles) {
        if (view instanceof com.syberia.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView) {
            titles.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    /** The gym's passes past its first (View More), each under its category: the first category opens with its passes. */
    @Test
    public void moreOffersListGroupsPassesByCategory() throws Exception {
        signIn();
        String passes = "{\"id\": 34, \"name\": \"Day pass\", \"description\": \"Full access for one day\", \"categoryName\": \"Fitness\", \"pct\": 20, \"price\": 400, \"MRP\": 500, \"defaultOffer\": 1, \"isView\": \"1\", \"lotteryCount\": 1, \"minOfferCountLimit\": 1, \"offerCountInterval\": 1, \"offerCountLimit\": 4, \"type\": \"card\", \"keyValueDesc\": []},"
                + "{\"id\": 35, \"name\": \"Month pass\", \"description\": \"Full access for a month\", \"categoryName\": \"Fitness\", \"pct\": 20, \"price\": 2400, \"MRP\": 3000, \"defaultOffer\": 0, \"isView\": \"1\", \"lotteryCount\": 2, \"minOfferCountLimit\": 1, \"offerCountInterval\": 1, \"offerCountLimit\": 4, \"type\": \"card\", \"keyValueDesc\": []},"
                + "{\"id\": 36, \"name\": \"Yoga class\", \"description\": \"One class\", \"categoryName\": \"Yoga\", \"pct\": 10, \"price\": 300, \"MRP\": 300, \"defaultOffer\": 0, \"isView\": \"1\", \"lotteryCount\": 0, \"minOfferCountLimit\": 1, \"offerCountInterval\": 1, \"offerCountLimit\": 4, \"type\": \"card\", \"keyValueDesc\": []}";
        backend().set("outlets/2/offers", "[" + passes + "]");
        backend().set("outlets/2/packages", "[{\"title\": \"Passes\", \"offers\": [" + passes + "]}]");
        NewOutletDetailActivity gym = CheckinJobsTest.openOutlet("2103", "FitZone Gym");
        gym.findViewById(R.id.tv_view_more).performClick();
        PrepaidOutletOffers more = CheckinJobsTest.open(gym, PrepaidOutletOffers.class);
        android.widget.ExpandableListView list = more.findViewById(R.id.rv_plans);
        waitFor(() -> list.getExpandableListAdapter() != null, 10000);
        idleFor(1000);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        List<String> shown = textsOf(list);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Fitness", "Day pass", "Month pass", "Yoga")));
        assertFalse(shown.toString(), shown.contains("Yoga class"));
        // The day pass added twice and taken back once: the footer carries one pass.
        View day = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains("Day pass")) day = list.getChildAt(i);
        }
        day.findViewById(R.id.btn_inc_count).performClick();
        day.findViewById(R.id.btn_inc_count).performClick();
        day.findViewById(R.id.btn_dec_count).performClick();
        assertEquals("400", ((TextView) more.findViewById(R.id.od_tv_total)).getText().toString());
        assertEquals("80", ((TextView) more.findViewById(R.id.od_tv_crown_earned)).getText().toString());
        assertEquals("1", ((TextView) more.findViewById(R.id.od_tv_tickets_earned)).getText().toString());
    }

    /** Passes under a category at an outlet with ₹100 off: the lower-crown pass takes the discount first (20 + 80 crowns). */
    @Test
    public void moreOffersCategoryDiscountComesOffTheLowestCrownsFirst() throws Exception {
        signIn();
        backend().set("outlets/2/offerDetails/discount/value", "100");
        backend().set("outlets/2/outletMaxCrowns", "1000");
        String passes = "{\"id\": 34, \"name\": \"Day pass\", \"description\": \"Full access for one day\", \"categoryName\": \"Fitness\", \"pct\": 20, \"price\": 400, \"MRP\": 400, \"defaultOffer\": 0, \"isView\": \"1\", \"lotteryCount\": 0, \"minOfferCountLimit\": 1, \"offerCountInterval\": 1, \"offerCountLimit\": 4, \"type\": \"card\", \"keyValueDesc\": []},"
                + "{\"id\": 36, \"name\": \"Yoga class\", \"description\": \"One class\", \"categoryName\": \"Fitness\", \"pct\": 10, \"price\": 300, \"MRP\": 300, \"defaultOffer\": 0, \"isView\": \"1\", \"lotteryCount\": 0, \"minOfferCountLimit\": 1, \"offerCountInterval\": 1, \"offerCountLimit\": 4, \"type\": \"card\", \"keyValueDesc\": []}";
        backend().set("outlets/2/offers", "[" + passes + "]");
        backend().set("outlets/2/packages", "[{\"title\": \"Passes\", \"offers\": [" + passes + "]}]");
        NewOutletDetailActivity gym = CheckinJobsTest.openOutlet("2103", "FitZone Gym");
        gym.findViewById(R.id.tv_view_more).performClick();
        PrepaidOutletOffers more = CheckinJobsTest.open(gym, PrepaidOutletOffers.class);
        android.widget.ExpandableListView list = more.findViewById(R.id.rv_plans);
        waitFor(() -> list.getExpandableListAdapter() != null, 10000);
        idleFor(1000);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        for (String name : new String[] {"Day pass", "Yoga class"}) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (textsOf(list.getChildAt(i)).contains(name)) list.getChildAt(i).findViewById(R.id.btn_inc_count).performClick();
            }
        }
        assertEquals("600", ((TextView) more.findViewById(R.id.od_tv_total)).getText().toString());
        assertEquals("100", ((TextView) more.findViewById(R.id.od_tv_crown_earned)).getText().toString());
    }

    /** A campaign the server does not know (responseCode 0) shows no empty progress bar: only an answer fills and shows it. */
    @Test
    public void unknownCampaignShowsNoEmptyProgress() {
        RunningCampaignDetailsActivity campaign = openCampaign("999");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertFalse(campaign.findViewById(R.id.rl_progressbar_parent).isShown());
    }

    /** No events near the user: the page's own label says so (the code shows it only for an empty answer). */
    @Test
    public void noEventsNearTheUserSaySoOnThePage() throws Exception {
        backend().set("events", "[]");
        EventListingActivity events = openEvents();
        waitFor(() -> events.findViewById(R.id.el_progressBar).getVisibility() == View.GONE, 15000);
        TextView none = events.findViewById(R.id.el_tv_noEvents);
        assertTrue(none.isShown());
        assertEquals("No events to display", none.getText().toString());
    }

    /** An outlet whose action is a phone call: its action button, under the action's name, dials the number sent (trimmed). */
    @Test
    public void phoneActionOutletDialsItsNumber() throws Exception {
        backend().set("outlets/0/action", "\"phone_click\"");
        backend().set("outlets/0/actionName", "\"Call to book\"");
        backend().set("outlets/0/actionContent", "\" 01244000199 \"");
        signIn();
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        TextView action = cafe.findViewById(R.id.od_ib_checkin);
        assertTrue(action.isShown());
        assertEquals("Call to book", action.getText().toString());
        action.performClick();
        Intent call = nextStarted(cafe);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:01244000199", call.getDataString());
    }

    /** The affiliate shop's recent bookings show as rows; a row opens that booking's summary, which loads it. */
    @Test
    public void affiliateBookingRowOpensItsSummary() throws Exception {
        backend().set("outlets/3/affiliateBookings", "[{\"id\": 8801, \"amount\": 1200, \"lotteryCount\": 2, \"date\": \"12 Mar\", \"statusText\": \"Confirmed\"}]");
        signIn();
        NewOutletDetailActivity shop = CheckinJobsTest.openOutlet("2104", "ShopKart");
        ViewGroup rows = shop.findViewById(R.id.ll_list_recent_trans_affiliat);
        assertTrue(shop.findViewById(R.id.ll_recent_affiliate).isShown());
        assertEquals(1, rows.getChildCount());
        assertTrue(textsOf(rows).toString(), textsOf(rows).containsAll(java.util.Arrays.asList("12 Mar", "\u20B9 1200", "2", "Confirmed")));
        rows.getChildAt(0).performClick();
        Intent booking = nextStarted(shop);
        assertEquals(PurchaseSummaryActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(8801, booking.getIntExtra("bookingId", 0));
        PurchaseSummaryActivity summary = Robolectric.buildActivity(PurchaseSummaryActivity.class, booking).setup().get();
        waitFor(() -> ((TextView) summary.findViewById(R.id.tv_hbi_total)).getText().toString().startsWith("\u20B9"), 10000);
    }

    /** An outlet opened from express check-in shows the bill taken in its toolbar; a tap shows the picture large. */
    @Test
    public void fastCheckinOutletShowsTheBillTaken() throws Exception {
        new CheckinJobsTest().phone();
        signIn();
        QuickCheckinSearchActivity search = CheckinJobsTest.expressCheckinSearch();
        CheckinJobsTest.deviceIsAt(28.4695, 77.0622);
        CheckinJobsTest.untilShown(search, "Sector 29, Gurugram");
        ((EditText) search.findViewById(R.id.aso_ed_search)).setText("Spi");
        ListView rows = search.findViewById(R.id.aso__listvw);
        CheckinJobsTest.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        shadowOf(rows).performItemClick(0);
        idleFor(1000);
        android.app.Fragment od = search.getFragmentManager().findFragmentByTag("OdFragmentDialog");
        CheckinJobsTest.until(() -> textsOf(od.getView()).contains("Check in"));
        od.getView().findViewById(R.id.tv_od_old_checkinButton).performClick();
        idleFor(500);
        CheckinJobsTest.deviceIsAt(28.4695, 77.0622);
        od.getView().findViewById(R.id.tv_od_old_checkinButton).performClick();
        NewOutletDetailActivity detail = CheckinJobsTest.open(search, NewOutletDetailActivity.class);
        CheckinJobsTest.untilShown(detail, "Spice Route");
        assertTrue(detail.findViewById(R.id.iv_billimg).isShown());
        assertFalse(detail.findViewById(R.id.nod_iv_call).isShown());
        detail.findViewById(R.id.iv_billimg).performClick();
        android.app.Dialog bill = ShadowDialog.getLatestDialog();
        assertEquals("Bill Image", ((TextView) bill.findViewById(R.id.tv_Bill_Image)).getText().toString());
        android.widget.ImageView large = bill.findViewById(R.id.iv_full_image);
        assertTrue(shadowOf(((android.graphics.drawable.BitmapDrawable) large.getDrawable()).getBitmap()).getCreatedFromPath().endsWith(".jpg"));
    }

    /** A pass's ADD in its details dialog does nothing with no pass taken; with one taken it closes, the row keeping it. */
    @Test
    public void passDetailsAddClosesOnlyWithAPassTaken() {
        signIn();
        NewOutletDetailActivity gym = CheckinJobsTest.openOutlet("2103", "FitZone Gym");
        View dayPass = ((ViewGroup) gym.findViewById(R.id.nop_ll_combooffer_list)).getChildAt(0);
        dayPass.findViewById(R.id.tv_view_details).performClick();
        idleFor(100);
        android.app.Dialog details = ShadowDialog.getLatestDialog();
        TextView add = details.findViewById(R.id.tv_close);
        assertEquals("ADD", add.getText().toString());
        add.performClick();
        assertTrue(details.isShowing());
        details.findViewById(R.id.btn_inc_count).performClick();
        add.performClick();
        assertFalse(details.isShowing());
        View passRow = ((ViewGroup) gym.findViewById(R.id.nop_ll_combooffer_list)).getChildAt(0);
        assertEquals("1", ((TextView) passRow.findViewById(R.id.tv_count)).getText().toString());
        assertTrue(gym.findViewById(R.id.ll_prepaid_footer).isShown());
    }

    /** The outlet's terms and how-to-redeem headers open their texts on a tap and shut them on the next. */
    @Test
    public void outletTermsAndHowToRedeemOpenOnATap() {
        signIn();
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        View terms = cafe.findViewById(R.id.ll_artd_tc_text);
        View redeem = cafe.findViewById(R.id.ll_artd_htr_text);
        assertFalse(terms.isShown() || redeem.isShown());
        cafe.findViewById(R.id.rl_artd_texthead_tc).performClick();
        cafe.findViewById(R.id.rl_artd_htr_txthead).performClick();
        idleFor(1000);
        assertTrue(terms.isShown() && redeem.isShown());
        assertEquals("One check-in per day. Bill must be of this outlet.", ((TextView) cafe.findViewById(R.id.tv_artd_tc_text)).getText().toString().trim());
        assertEquals("Show the code at the counter", ((TextView) cafe.findViewById(R.id.tv_artd_htr_txt)).getText().toString().trim());
        cafe.findViewById(R.id.rl_artd_texthead_tc).performClick();
        cafe.findViewById(R.id.rl_artd_htr_txthead).performClick();
        idleFor(1000);
        assertFalse(terms.isShown() || redeem.isShown());
    }

    /** The outlet list opened on its own (from a link): its toolbar's back goes home, which is told to refresh. */
    @Test
    public void backFromOutletListOpenedOnItsOwnGoesHome() {
        signIn();
        OutletListActivity list = openOutletList();
        shadowOf(list).setIsTaskRoot(true);
        com.syberia.utils.StaticData.isHomeRefresh = false;
        ViewGroup toolbar = list.findViewById(R.id.tool_bar);
        View up = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) up = toolbar.getChildAt(i);
        }
        up.performClick();
        assertTrue(list.isFinishing());
        assertTrue(com.syberia.utils.StaticData.isHomeRefresh);
        assertEquals(HomeActivity.class.getName(), nextStarted(list).getComponent().getClassName());
    }

    /** A promo code applied on the summary of an outlet's pass: back on the outlet list, the list is fetched again. */
    @Test
    public void promoAppliedOnAPassSummaryReloadsTheOutletList() {
        signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("action_content", "3");
        bundle.putString("action_content_extra", "Fitness");
        new SendIntentHelper().sendIntentTo(from, SendIntentHelper.KEY_OUTLETS, bundle);
        locatePhone();
        org.robolectric.android.controller.ActivityController<OutletListActivity> listing =
                Robolectric.buildActivity(OutletListActivity.class, nextStarted(from)).setup();
        OutletListActivity list = listing.get();
        CheckinJobsTest.deviceIsAt(28.4595, 77.0266);
        waitForText(list, "FitZone Gym");
        RecyclerView outlets = list.findViewById(R.id.listView_Outletlist);
        layOutList(outlets);
        rowShowing(outlets, "FitZone Gym").performClick();
        NewOutletDetailActivity gym = CheckinJobsTest.open(list, NewOutletDetailActivity.class);
        listing.pause().stop();
        CheckinJobsTest.untilShown(gym, "FitZone Gym");
        ((ViewGroup) gym.findViewById(R.id.nop_ll_combooffer_list)).getChildAt(0).findViewById(R.id.btn_inc_count).performClick();
        gym.findViewById(R.id.ll_prepaid_footer).performClick();
        PurchaseSummaryActivity summary = CheckinJobsTest.open(gym, PurchaseSummaryActivity.class);
        assertTrue(summary.findViewById(R.id.cv_promo).isShown());
        ((EditText) summary.findViewById(R.id.pc_et_promoCode)).setText("WELCOME50");
        summary.findViewById(R.id.tv_promo_apply).performClick();
        waitForText(summary, "50 crowns will be added after your first check-in");

        // Back from the summary and the outlet: the list asks for its first page again.
        record();
        summary.onBackPressed();
        listing.restart().resume();
        waitFor(() -> !sentTo("/api/outlets").isEmpty(), 10000);
        assertEquals("1", lastSentTo("/api/outlets").get("page_no"));
    }

    /** The star deal's View details at an outlet opens the deal's own outlet (the gym's star deal at Cafe Aroma). */
    @Test
    public void starDealViewDetailsOpensTheDealsOutlet() throws Exception {
        signIn();
        backend().set("replies/outletData/starDeal", "{\"title\": \"\", \"showDeal\": \"1\", \"outletDetails\": \"@outlets/2\"}");
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        CheckinJobsTest.until(() -> cafe.findViewById(R.id.nod_tv_view_details_stardeal).hasOnClickListeners());
        cafe.findViewById(R.id.nod_tv_view_details_stardeal).performClick();
        NewOutletDetailActivity gym = CheckinJobsTest.open(cafe, NewOutletDetailActivity.class);
        CheckinJobsTest.untilShown(gym, "FitZone Gym");
    }

    /** An outlet the user bought a voucher at shows the recent purchase; its See Vouchers opens the user's vouchers. */
    @Test
    public void recentPurchaseCardOpensTheVouchers() throws Exception {
        backend().set("outlets/0/recentPurchases/name", "\"Coffee voucher\"");
        backend().set("outlets/0/recentPurchases/count", "2");
        signIn();
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        CheckinJobsTest.untilShown(cafe, "Coffee voucher");
        assertTrue(visibleTexts(cafe).containsAll(java.util.Arrays.asList("Your recent purchases", "+2 more", "See Vouchers")));
        cafe.findViewById(R.id.nod_tv_view_details_stardeal).performClick();
        assertEquals(MyvoucherAndCoupons_Activity.class.getName(), nextStarted(cafe).getComponent().getClassName());
    }

    /** An outlet's extra info (Cafe Aroma's Wi-Fi, sent open) shuts on a tap of its header and opens on the next. */
    @Test
    public void outletExtraInfoShutsAndOpensOnATap() {
        signIn();
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        ViewGroup info = cafe.findViewById(R.id.ll_outlet_extra_info);
        CheckinJobsTest.until(() -> info.getChildCount() > 0);
        View row = info.getChildAt(0);
        TextView text = row.findViewById(R.id.tv_extra_info_description);
        assertEquals("Free", text.getText().toString().trim());
        assertEquals(View.VISIBLE, text.getVisibility());
        row.findViewById(R.id.rl_artd_texthead_tc).performClick();
        idleFor(1000);
        assertEquals(View.GONE, text.getVisibility());
        row.findViewById(R.id.rl_artd_texthead_tc).performClick();
        idleFor(1000);
        assertEquals(View.VISIBLE, text.getVisibility());
    }

    /** The photos button of an outlet shows its pictures in the images dialog. */
    @Test
    public void outletPhotosButtonShowsItsPictures() {
        signIn();
        NewOutletDetailActivity cafe = CheckinJobsTest.openOutlet("2101", "Cafe Aroma");
        cafe.findViewById(R.id.nod_iv_photos).performClick();
        idleFor(100);
        android.app.Dialog photos = ShadowDialog.getLatestDialog();
        assertTrue(photos != null && photos.isShowing());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) photos.findViewById(R.id.image_pager)).getAdapter().getCount());
    }

    /**
     * Featured outlet cards, one per outlet of a listing answer, as a home card would hold them (no screen of this
     * version asks for featured outlets, README): a listing without outlets shows no card; each card's buy books its
     * own selection, its crowns cut to the outlet's maximum; closing an offer's details clears every card's count.
     */
    @Test
    public void featuredOutletCardsBookTheirOwnSelection() {
        signIn();
        // The selection totals are the process's; a new process starts them empty.
        StaticData.offerCountMap = new java.util.HashMap<>();
        StaticData.totalBookingAmount = 0;
        StaticData.pctCrownsEarned = 0;
        StaticData.totalTicketEarned = 0;
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView cards = new RecyclerView(home);
        cards.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(home, RecyclerView.HORIZONTAL, false));
        home.setContentView(cards);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        cards.setAdapter(new COutletFeaturedListAdapter(gson.fromJson("{\"responseCode\": 1, \"outlets\": []}", ApiListingModel.OutletList.class), home));
        assertEquals(0, layOutList(cards));

        String offer = "\"price\": 500, \"MRP\": 500, \"pct\": 10, \"count\": 0, \"isView\": \"1\", \"minOfferCountLimit\": 1, "
                + "\"offerCountInterval\": 1, \"offerCountLimit\": 4";
        cards.setAdapter(new COutletFeaturedListAdapter(gson.fromJson("{\"responseCode\": 1, \"outlets\": ["
                + "{\"id\": 9100, \"name\": \"Lotus Cafe\", \"outletMaxCrowns\": 60, \"offers\": [{\"id\": 910, \"name\": \"Brunch\", " + offer + "}], "
                + "\"offerDetails\": {\"pct\": {\"value\": 5}}},"
                + "{\"id\": 9101, \"name\": \"Glow Spa\", \"outletMaxCrowns\": 60, \"offers\": [{\"id\": 911, \"name\": \"Massage\", " + offer + "}], "
                + "\"offerDetails\": {\"pct\": {\"value\": 5}, \"discount\": {\"value\": 100}}},"
                + "{\"id\": 9102, \"name\": \"Zen Salon\", \"outletMaxCrowns\": 60, \"offers\": [{\"id\": 912, \"name\": \"Haircut\", " + offer + "}]}]}",
                ApiListingModel.OutletList.class), home));
        layOutList(cards);
        View spa = rowShowing(cards, "Glow Spa");
        View salon = rowShowing(cards, "Zen Salon");
        // The spa's extra 5% and 100 off are its own; the salon, bound after it, has no offer details.
        assertEquals("15%", ((TextView) spa.findViewById(R.id.tv_offer_value)).getText().toString());
        assertEquals("10%", ((TextView) salon.findViewById(R.id.tv_offer_value)).getText().toString());
        spa.findViewById(R.id.btn_inc_count).performClick();
        spa.findViewById(R.id.btn_inc_count).performClick();
        salon.findViewById(R.id.btn_inc_count).performClick();

        // Two massages: 1000 to pay for them alone, and their crowns cut to the spa's maximum of 60.
        spa.findViewById(R.id.tv_btn_buy_now).performClick();
        Intent booking = nextStarted(home);
        assertEquals("1000", booking.getStringExtra("amount"));
        assertEquals("[{\"id\":911,\"count\":2}]", booking.getStringExtra("offerIds"));
        assertEquals("60", booking.getStringExtra("crowns"));
        assertEquals(100, booking.getIntExtra("discount", 0));
        salon.findViewById(R.id.tv_btn_buy_now).performClick();
        assertFalse(nextStarted(home).hasExtra("discount"));
        // The cafe's offer details give an extra 5% and no discount: it shows 15% and books without one.
        View cafe = rowShowing(cards, "Lotus Cafe");
        assertEquals("15%", ((TextView) cafe.findViewById(R.id.tv_offer_value)).getText().toString());
        cafe.findViewById(R.id.btn_inc_count).performClick();
        cafe.findViewById(R.id.tv_btn_buy_now).performClick();
        booking = nextStarted(home);
        assertEquals("500", booking.getStringExtra("amount"));
        assertFalse(booking.hasExtra("discount"));

        // Closing the massage's details clears the selections: no card shows a count, the spa's buy books nothing.
        spa.findViewById(R.id.tv_view_details).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        layOutList(cards);
        assertEquals("0", ((TextView) rowShowing(cards, "Zen Salon").findViewById(R.id.tv_count)).getText().toString());
        rowShowing(cards, "Glow Spa").findViewById(R.id.tv_btn_buy_now).performClick();
        assertEquals(null, nextStarted(home));
    }
}
