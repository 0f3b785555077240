package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.syberia.helpers.SendIntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * My vouchers and coupons (stubs/backend/seed.json "voucherTypes" and "vouchers"): the groups of each tab, the codes
 * of a group, a voucher marked used, and a purchase's code generated.
 */
public class VoucherJobsTest extends AppTestBase {

    private static MyvoucherAndCoupons_Activity openFromDrawer() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_mycouponandvoucher).performClick();
        MyvoucherAndCoupons_Activity mine = Robolectric.buildActivity(MyvoucherAndCoupons_Activity.class, nextStarted(home)).setup().get();
        waitForText(mine, "FitZone day pass");
        return mine;
    }

    private static Intent openFirstGroup(MyvoucherAndCoupons_Activity mine) {
        RecyclerView groups = mine.findViewById(R.id.rv_coupon_voucher_list);
        waitFor(() -> groups.findViewHolderForAdapterPosition(0) != null, 5000);
        groups.findViewHolderForAdapterPosition(0).itemView.performClick();
        return nextStarted(mine);
    }

    // A voucher that keeps its code behind the show-code button reveals it on a tap.
    static void showCode(MyVoucherandCoupon_Detail_Activity codes) {
        RecyclerView list = codes.findViewById(R.id.rv_used__list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, 5000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_show_voucher_code).performClick();
    }

    @Test
    public void vouchersAndCouponsShowTheirCodes() {
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        mine.findViewById(R.id.mvac_vouchers).performClick();
        waitForText(mine, "Movie vouchers");
        // Every group of the user's vouchers is listed, the ShopKart vouchers too.
        waitForText(mine, "ShopKart vouchers");
        MyVoucherandCoupon_Detail_Activity movie =
                Robolectric.buildActivity(MyVoucherandCoupon_Detail_Activity.class, openFirstGroup(mine)).setup().get();
        showCode(movie);
        waitForText(movie, "MOV-4821-XZ");
        assertTrue(visibleTexts(movie).contains("7731"));
        // Its code and its pin are each copied with a tap.
        View voucher = ((RecyclerView) movie.findViewById(R.id.rv_used__list)).findViewHolderForAdapterPosition(0).itemView;
        ClipboardManager clipboard = (ClipboardManager) movie.getSystemService(Context.CLIPBOARD_SERVICE);
        voucher.findViewById(R.id.iv_copy_code).performClick();
        assertEquals("MOV-4821-XZ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        voucher.findViewById(R.id.iv_pin_copy).performClick();
        assertEquals("7731", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        mine.findViewById(R.id.mvac_coupons).performClick();
        waitForText(mine, "Cafe Aroma coupons");
        MyVoucherandCoupon_Detail_Activity cafe =
                Robolectric.buildActivity(MyVoucherandCoupon_Detail_Activity.class, openFirstGroup(mine)).setup().get();
        showCode(cafe);
        waitForText(cafe, "AROMA100");
        // The used coupon is listed under the unused one, its status fixed.
        RecyclerView coupons = cafe.findViewById(R.id.rv_used__list);
        assertEquals(2, coupons.getAdapter().getItemCount());
        coupons.scrollToPosition(1);
        waitForText(cafe, "FREECOF");
        assertTrue(visibleTexts(cafe).contains("Used"));
        assertTrue(!visibleTexts(cafe).contains("MOV-4821-XZ"));
    }

    @Test
    public void purchaseCodeIsGeneratedOnRequest() throws Exception {
        // A pass with no one to call shows no Call; before its code, no PIN row.
        backend().set("purchases/0/queryData", "null");
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        PurchaseItemDetailsActivity pass =
                Robolectric.buildActivity(PurchaseItemDetailsActivity.class, openFirstGroup(mine)).setup().get();
        waitForText(pass, "Tap Here to Generate Code");
        assertEquals(View.GONE, pass.findViewById(R.id.ll_call_toolbar).getVisibility());
        assertEquals(View.GONE, pass.findViewById(R.id.ll_pin).getVisibility());
        pass.findViewById(R.id.apid_voucher_code).performClick();
        waitForText(pass, "FZ-DAY-1187");
    }

    /** A purchase's code generated on request, with its PIN, is copied with a tap, and so is the PIN. */
    @Test
    public void purchaseCodeGeneratedIsCopiedWithItsPin() throws Exception {
        backend().set("purchases/0/pin", "\"6612\"");
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        PurchaseItemDetailsActivity pass =
                Robolectric.buildActivity(PurchaseItemDetailsActivity.class, openFirstGroup(mine)).setup().get();
        waitForText(pass, "Tap Here to Generate Code");
        pass.findViewById(R.id.apid_voucher_code).performClick();
        waitForText(pass, "6612");
        ClipboardManager clipboard = (ClipboardManager) pass.getSystemService(Context.CLIPBOARD_SERVICE);
        pass.findViewById(R.id.iv_copy_clip_code).performClick();
        assertEquals("FZ-DAY-1187", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        pass.findViewById(R.id.iv_copy_clip_pin).performClick();
        assertEquals("6612", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A purchase whose code and PIN come with it copies the PIN with a tap. */
    @Test
    public void purchasePinShownWithItsCodeIsCopied() throws Exception {
        backend().set("purchases/0/showViewCodeBtn", "0");
        backend().set("purchases/0/pin", "\"5580\"");
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        PurchaseItemDetailsActivity pass =
                Robolectric.buildActivity(PurchaseItemDetailsActivity.class, openFirstGroup(mine)).setup().get();
        waitForText(pass, "5580");
        pass.findViewById(R.id.iv_copy_clip_pin).performClick();
        ClipboardManager clipboard = (ClipboardManager) pass.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("5580", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A pass availed at the outlet (redeem type "avail") is availed once its dialog's YES is confirmed: it shows AVAILED. */
    @Test
    public void purchaseAvailedAtTheOutletShowsAvailed() throws Exception {
        backend().set("purchases/0/redeemType", "\"avail\"");
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        PurchaseItemDetailsActivity pass =
                Robolectric.buildActivity(PurchaseItemDetailsActivity.class, openFirstGroup(mine)).setup().get();
        View avail = pass.findViewById(R.id.apid_rl_avail);
        waitFor(avail::hasOnClickListeners, 10000);
        avail.performClick();
        assertTrue(dialogTexts().contains("YES"));
        whenAnswered(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button2)::performClick,
                Request.Method.PUT, "/api/v1/p/purchases/401");
        waitForText(pass, "AVAILED");
        assertEquals(View.GONE, avail.getVisibility());
    }

    /** A pass marked used by hand (redeem type "mark") is marked used and then unused again, as the server confirms each. */
    @Test
    public void purchaseMarkedByHandIsMarkedUsedAndUnused() throws Exception {
        backend().set("purchases/0/redeemType", "\"mark\"");
        // To the server the pass is the user's voucher 401.
        backend().set("vouchers", "[{\"id\": 401, \"title\": \"FitZone day pass\", \"type\": \"voucher\", \"isUsed\": 0, \"voucherTypeId\": 0}]");
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        PurchaseItemDetailsActivity pass =
                Robolectric.buildActivity(PurchaseItemDetailsActivity.class, openFirstGroup(mine)).setup().get();
        waitForText(pass, "Mark Used");
        assertTrue(visibleTexts(pass).contains("Active"));
        record();
        whenAnswered(pass.findViewById(R.id.apid_rl_markAsUsed)::performClick, Request.Method.PUT, "/api/vouchers");
        assertEquals("[{\"userVoucherId\":\"401\",\"isUsed\":\"1\"}]", lastSentTo("/api/vouchers").get("vouchers"));
        waitForText(pass, "Mark Unused");
        assertTrue(visibleTexts(pass).contains("USED"));
        whenAnswered(pass.findViewById(R.id.apid_rl_markAsUsed)::performClick, Request.Method.PUT, "/api/vouchers");
        assertEquals("[{\"userVoucherId\":\"401\",\"isUsed\":\"0\"}]", lastSentTo("/api/vouchers").get("vouchers"));
        waitForText(pass, "Mark Used");
        assertTrue(visibleTexts(pass).contains("Active"));
    }

    @Test
    public void voucherMarkedUsedStaysUsed() {
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        mine.findViewById(R.id.mvac_vouchers).performClick();
        waitForText(mine, "1 unused");
        Intent group = openFirstGroup(mine);
        ActivityController<MyVoucherandCoupon_Detail_Activity> first =
                Robolectric.buildActivity(MyVoucherandCoupon_Detail_Activity.class, group).setup();
        showCode(first.get());
        waitForText(first.get(), "Mark Used");
        first.get().findViewById(R.id.ll_mark).performClick();
        idleFor(500);
        waitForText(first.get(), "Mark Unused");
        // Leaving the screen sends the change, and the list shows the group's unused count left.
        first.get().onBackPressed();
        whenAnswered(() -> first.pause().stop().destroy(), Request.Method.PUT, "/api/vouchers");
        shadowOf(mine).receiveResult(group, Activity.RESULT_OK, shadowOf(first.get()).getResultIntent());
        waitForText(mine, "0 unused voucher(s)");

        // Opened again, the code shown before is shown at once.
        MyVoucherandCoupon_Detail_Activity again = Robolectric.buildActivity(MyVoucherandCoupon_Detail_Activity.class, group).setup().get();
        waitForText(again, "Mark Unused");
        assertTrue(visibleTexts(again).contains("MOV-4821-XZ"));
    }

    /** A voucher that has no pin shows its code alone, with no pin block. */
    @Test
    public void voucherWithoutAPinShowsNoPin() throws Exception {
        backend().set("vouchers/0/pin", "null");
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        mine.findViewById(R.id.mvac_vouchers).performClick();
        waitForText(mine, "Movie vouchers");
        MyVoucherandCoupon_Detail_Activity movie =
                Robolectric.buildActivity(MyVoucherandCoupon_Detail_Activity.class, openFirstGroup(mine)).setup().get();
        showCode(movie);
        waitForText(movie, "MOV-4821-XZ");
        View voucher = ((RecyclerView) movie.findViewById(R.id.rv_used__list)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, voucher.findViewById(R.id.rl_pin).getVisibility());
        assertTrue(!textsOf(voucher).contains("null"));
    }

    /** A voucher marked used, sent as the screen was left for a moment, and then marked unused again stays unused. */
    @Test
    public void voucherMarkedUsedThenUnusedAgainStaysUnused() {
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        mine.findViewById(R.id.mvac_vouchers).performClick();
        waitForText(mine, "1 unused");
        Intent group = openFirstGroup(mine);
        ActivityController<MyVoucherandCoupon_Detail_Activity> codes =
                Robolectric.buildActivity(MyVoucherandCoupon_Detail_Activity.class, group).setup();
        showCode(codes.get());
        waitForText(codes.get(), "Mark Used");
        codes.get().findViewById(R.id.ll_mark).performClick();
        idleFor(500);
        waitForText(codes.get(), "Mark Unused");
        whenAnswered(() -> codes.pause(), Request.Method.PUT, "/api/vouchers");
        codes.resume();
        codes.get().findViewById(R.id.ll_mark).performClick();
        idleFor(500);
        waitForText(codes.get(), "Mark Used");
        codes.get().onBackPressed();
        whenAnswered(() -> codes.pause().stop().destroy(), Request.Method.PUT, "/api/vouchers");

        MyVoucherandCoupon_Detail_Activity again = Robolectric.buildActivity(MyVoucherandCoupon_Detail_Activity.class, group).setup().get();
        waitForText(again, "Mark Used");
    }

    /**
     * An expired voucher whose code was shown keeps its code in red; it has nothing to mark, share or summarise (the
     * code shows those parts only for a voucher that has not expired).
     */
    @Test
    public void expiredVoucherWithItsCodeShownOffersNoShareNorSummary() throws Exception {
        backend().set("vouchers/0/isExpired", "1");
        backend().set("vouchers/0/showViewCodeBtn", "0");
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        mine.findViewById(R.id.mvac_vouchers).performClick();
        waitForText(mine, "Movie vouchers");
        MyVoucherandCoupon_Detail_Activity movie =
                Robolectric.buildActivity(MyVoucherandCoupon_Detail_Activity.class, openFirstGroup(mine)).setup().get();
        waitForText(movie, "MOV-4821-XZ");
        View voucher = ((RecyclerView) movie.findViewById(R.id.rv_used__list)).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(!textsOf(voucher).contains("Share"));
        assertTrue(!textsOf(voucher).contains("Summary"));
        assertEquals(View.GONE, voucher.findViewById(R.id.ll_mark).getVisibility());
    }

    /** The purchase search's clear icon shows only while there is text to clear. */
    @Test
    public void purchaseSearchShowsItsClearIconOnlyWithText() {
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        View clear = mine.findViewById(R.id.iv_clear);
        assertEquals(View.GONE, clear.getVisibility());
        ((android.widget.EditText) mine.findViewById(R.id.mvac_ed_search)).setText("Fit");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals(View.GONE, clear.getVisibility());
    }

    /** A pass's questions open its FAQ page. */
    @Test
    public void purchaseQuestionsOpenItsFaqPage() {
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        PurchaseItemDetailsActivity pass =
                Robolectric.buildActivity(PurchaseItemDetailsActivity.class, openFirstGroup(mine)).setup().get();
        waitForText(pass, "Questions");
        pass.findViewById(R.id.rl_purchase_faq).performClick();
        Intent faq = nextStarted(pass);
        assertEquals(WebActionActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals(backend().baseUrl() + "/help/faq", faq.getStringExtra("action_content"));
    }

    /** "Know more about the outlet" of a pass opens the outlet it is valid at. */
    @Test
    public void purchaseKnowMoreAboutTheOutletOpensIt() {
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        PurchaseItemDetailsActivity pass =
                Robolectric.buildActivity(PurchaseItemDetailsActivity.class, openFirstGroup(mine)).setup().get();
        waitForText(pass, "Know more about the outlet");
        pass.findViewById(R.id.tv_knowmore_outlet).performClick();
        NewOutletDetailActivity outlet = CheckinJobsTest.open(pass, NewOutletDetailActivity.class);
        CheckinJobsTest.untilShown(outlet, "FitZone Gym");
    }

    /**
     * The outlet link of a pass, its know-more card when it is availed at the outlet and its view-on button when it is
     * marked used by hand, opens the outlet while the pass is unused.
     */
    @Test
    public void purchaseOutletLinkOpensTheOutlet() throws Exception {
        backend().set("purchases/0/redeemType", "\"avail\"");
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        Intent group = openFirstGroup(mine);
        PurchaseItemDetailsActivity availed = Robolectric.buildActivity(PurchaseItemDetailsActivity.class, group).setup().get();
        waitForText(availed, "FitZone Gym");
        assertTrue(availed.findViewById(R.id.card_know_more).isShown());
        availed.findViewById(R.id.card_know_more).performClick();
        CheckinJobsTest.untilShown(CheckinJobsTest.open(availed, NewOutletDetailActivity.class), "FitZone Gym");

        backend().set("purchases/0/redeemType", "\"mark\"");
        PurchaseItemDetailsActivity marked = Robolectric.buildActivity(PurchaseItemDetailsActivity.class, group).setup().get();
        waitForText(marked, "Mark Used");
        marked.findViewById(R.id.ll_view_on).performClick();
        CheckinJobsTest.untilShown(CheckinJobsTest.open(marked, NewOutletDetailActivity.class), "FitZone Gym");
    }

    /** The pass's call buttons, in its toolbar and on its help card, dial its outlet's number and log the call for that outlet. */
    @Test
    public void purchaseCallButtonsDialTheOutletAndLogTheCall() {
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        PurchaseItemDetailsActivity pass =
                Robolectric.buildActivity(PurchaseItemDetailsActivity.class, openFirstGroup(mine)).setup().get();
        waitForText(pass, "Need help?");
        record();
        for (int button : new int[] {R.id.ll_call_toolbar, R.id.iv_call}) {
            whenAnswered(pass.findViewById(button)::performClick, Request.Method.POST, "/api/outlet/call-logs");
            Intent call = nextStarted(pass);
            assertEquals(Intent.ACTION_DIAL, call.getAction());
            assertEquals("tel:01244000103", call.getDataString());
            assertEquals("2103", lastSentTo("/api/outlet/call-logs").get("outletId"));
        }
        assertEquals(2, sentTo("/api/outlet/call-logs").size());
    }

    /** An active campaign's view-on button opens its outlet; once the campaign is used the button opens nothing. */
    @Test
    public void activeCampaignViewOnOpensTheOutletAndAUsedOneNothing() throws Exception {
        backend().set("purchases/0/redeemType", "\"campaign\"");
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        Intent group = openFirstGroup(mine);
        PurchaseItemDetailsActivity active = Robolectric.buildActivity(PurchaseItemDetailsActivity.class, group).setup().get();
        waitForText(active, "Active");
        active.findViewById(R.id.ll_view_on).performClick();
        CheckinJobsTest.untilShown(CheckinJobsTest.open(active, NewOutletDetailActivity.class), "FitZone Gym");

        backend().set("purchases/0/availed", "1");
        PurchaseItemDetailsActivity used = Robolectric.buildActivity(PurchaseItemDetailsActivity.class, group).setup().get();
        waitForText(used, "Used");
        used.findViewById(R.id.ll_view_on).performClick();
        idleFor(1000);
        assertEquals(null, nextStarted(used));
    }

    /** The pass's combo details open in a dialog with the combo's description. */
    @Test
    public void purchaseComboDetailsShowTheCombo() throws Exception {
        backend().set("purchases/0/comboDetails/description", "\"<b>Two day passes</b> for one\"");
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        PurchaseItemDetailsActivity pass =
                Robolectric.buildActivity(PurchaseItemDetailsActivity.class, openFirstGroup(mine)).setup().get();
        waitFor(() -> pass.findViewById(R.id.apid_tv_combo_details).hasOnClickListeners(), 10000);
        pass.findViewById(R.id.apid_tv_combo_details).performClick();
        idleFor(100);
        android.app.Dialog combo = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.tv_description) != null).findFirst().get();
        assertEquals("Two day passes for one", ((TextView) combo.findViewById(R.id.tv_description)).getText().toString().trim());
    }

    /** The pass's address card shows how far its outlet is from the phone, and its map leads there. */
    @Test
    public void purchaseAddressCardShowsTheDistanceAndMapsTheOutlet() {
        locatePhone();
        android.location.Location here = new android.location.Location("fused");
        here.setLatitude(28.4595);
        here.setLongitude(77.0266);
        CrownitApplication.getInstance().getLocationobserved().raiseNotification(here);
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        PurchaseItemDetailsActivity pass =
                Robolectric.buildActivity(PurchaseItemDetailsActivity.class, openFirstGroup(mine)).setup().get();
        waitForText(pass, "Golf Course Road, Sector 54, Gurugram");
        // Sector 29 to Sector 54 is about 7.9 km as the crow flies.
        assertEquals("  7.9 KM", ((TextView) pass.findViewById(R.id.nod_tv_distance)).getText().toString());
        pass.findViewById(R.id.nod_ll_maps).performClick();
        String map = nextStarted(pass).getDataString();
        assertTrue(map, map.endsWith("daddr=28.4358,77.1031"));
    }

    /** Signs in, opens perk 77's options as its push does and takes the first: its voucher's details. */
    private static PurchaseItemDetailsActivity choosePerk() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle push = new Bundle();
        push.putString("action_content", "77");
        SendIntentHelper.getInstance().sendIntentTo(home, SendIntentHelper.KEY_PERKS, push);
        ChoosePerkFormListActivity perks = Robolectric.buildActivity(ChoosePerkFormListActivity.class, nextStarted(home)).setup().get();
        waitForText(perks, "Day pass 20% off");
        RecyclerView options = perks.findViewById(R.id.rv_optionList);
        options.getChildAt(0).findViewById(R.id.rl_card_main).performClick();
        waitFor(() -> options.getChildAt(0).findViewById(R.id.tv_btn_getThis).isShown(), 5000);
        options.getChildAt(0).findViewById(R.id.tv_btn_getThis).performClick();
        idleFor(100);
        DialogFragment info = (DialogFragment) perks.getFragmentManager().findFragmentByTag("PerkInfoDialog");
        info.getView().findViewById(R.id.tv_checkinButton).performClick();
        waitFor(perks::isFinishing, 10000);
        return Robolectric.buildActivity(PurchaseItemDetailsActivity.class, nextStarted(perks)).setup().get();
    }

    /** A perk availed at the counter whose bill may be uploaded then takes the bill's picture for its outlet. */
    @Test
    public void perkAvailedAtTheCounterThenUploadsItsBillPicture() throws Exception {
        backend().set("purchases/1/showUploadBill", "1");
        PurchaseItemDetailsActivity perk = choosePerk();
        View button = perk.findViewById(R.id.tv_get_voucher_code_perk);
        waitFor(button::hasOnClickListeners, 10000);
        button.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_availnow).performClick();
        waitForText(perk, "AVAILED");
        waitForText(perk, "Upload Bill Picture");
        button.performClick();
        Intent camera = waitForStart(perk);
        assertEquals(QuickCheckinCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("2101", camera.getStringExtra("outletID"));
    }

    /** A perk already availed whose bill may be uploaded takes the bill's picture for its outlet. */
    @Test
    public void availedPerkUploadsItsBillPicture() throws Exception {
        backend().set("purchases/1/availed", "1");
        backend().set("purchases/1/showUploadBill", "1");
        PurchaseItemDetailsActivity perk = choosePerk();
        waitForText(perk, "Upload Bill Picture");
        perk.findViewById(R.id.tv_get_voucher_code_perk).performClick();
        Intent camera = waitForStart(perk);
        assertEquals(QuickCheckinCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("2101", camera.getStringExtra("outletID"));
        assertTrue(camera.getBooleanExtra("isFromBanner", false));
    }

    /** The purchase search keeps the purchases whose name holds the text, a second on; one tapped opens its own details. */
    @Test
    public void purchaseSearchListsTheMatchingPurchasesAndOpensTheOneTapped() {
        MyvoucherAndCoupons_Activity mine = openFromDrawer();
        android.widget.EditText search = mine.findViewById(R.id.mvac_ed_search);
        search.setText("cafe");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idleFor(1100);
        RecyclerView list = mine.findViewById(R.id.rv_coupon_voucher_list);
        assertEquals(1, list.getAdapter().getItemCount());
        waitForText(mine, "Cafe Aroma free dessert");
        assertTrue(!visibleTexts(mine).contains("FitZone day pass"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("402", nextStarted(mine).getStringExtra("purchaseId"));
        // Nothing by that name: the list says so.
        search.setText("pizza");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idleFor(1100);
        waitForText(mine, "No purchase");
    }

    /** A shop's voucher whose code is shown is copied, and marked used; closing the list sends it used. */
    @Test
    public void shopVoucherMarkedUsedInTheShopsListIsSentUsedWhenTheListCloses() {
        signIn();
        NewOutletDetailActivity detail = CheckinJobsTest.openOutlet("2104", "Shop now");
        detail.findViewById(R.id.od_ib_checkin).performClick();
        WebActionAffliateActivity shop = Robolectric.buildActivity(WebActionAffliateActivity.class, nextStarted(detail)).setup().get();
        shop.findViewById(R.id.rl_vouchers).performClick();
        waitFor(() -> dialogTexts().contains("Use ShopKart vouchers to pay for your shopping"), 10000);
        android.app.Dialog vouchers = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView codes = vouchers.findViewById(R.id.rv_used__list);
        layOutList(codes);
        codes.getChildAt(0).findViewById(R.id.tv_show_voucher_code).performClick();
        waitFor(() -> {
            layOutList(codes);
            return textsOf(codes.getChildAt(0)).contains("Mark Used");
        }, 10000);
        String code = textsOf(codes.getChildAt(0)).stream().filter(t -> t.startsWith("SHOPKART-")).findFirst().get();
        codes.getChildAt(0).findViewById(R.id.ll_copy_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) shop.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        codes.getChildAt(0).findViewById(R.id.ll_mark).performClick();
        idleFor(600);
        layOutList(codes);
        assertTrue(textsOf(codes).toString(), textsOf(codes).contains("Mark Unused"));
        record();
        whenAnswered(vouchers::dismiss, Request.Method.PUT, "/api/vouchers");
        assertEquals("[{\"userVoucherId\":\"" + ("SHOPKART-250".equals(code) ? 14 : 15) + "\",\"isUsed\":\"1\"}]",
                lastSentTo("/api/vouchers").get("vouchers"));
    }

    /** Back on my vouchers opened on its own (a push, the first screen of its task) goes home to a refreshed page. */
    @Test
    public void backFromMyVouchersAsItsTasksFirstScreenGoesHome() {
        signIn();
        MyvoucherAndCoupons_Activity mine = Robolectric.buildActivity(MyvoucherAndCoupons_Activity.class,
                ArcadeJobsTest.pushed(SendIntentHelper.KEY_MY_VOUCHERS_COUPONS)).setup().get();
        waitForText(mine, "FitZone day pass");
        shadowOf(mine).setIsTaskRoot(true);
        com.syberia.utils.StaticData.isHomeRefresh = false;
        mine.onBackPressed();
        assertTrue(mine.isFinishing());
        assertTrue(com.syberia.utils.StaticData.isHomeRefresh);
        assertEquals(HomeActivity.class.getName(), nextStarted(mine).getComponent().getClassName());
    }
}
