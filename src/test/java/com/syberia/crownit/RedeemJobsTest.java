package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.helpers.SendIntentHelper;
import com.syberia.utils.StaticData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Redeeming crowns (the redeem options of stubs/backend/seed.json, the user's 500 crowns eligible to redeem) and the
 * summary of a redemption.
 */
public class RedeemJobsTest extends AppTestBase {

    /** The home that the last redeem screen was opened from. */
    private static ActivityController<HomeActivity> home;

    /** The redeem screen from the drawer, once it shows the options and the user's eligible crowns. */
    static RedeemActivitynew openRedeemFromDrawer() {
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.side_redeem).performClick();
        RedeemActivitynew redeem = Robolectric.buildActivity(RedeemActivitynew.class, nextStarted(home.get())).setup().get();
        waitForText(redeem, "Movie voucher");
        waitFor(() -> StaticData.eligibleToRedeem == 500, 10000);
        return redeem;
    }

    /** Taps the option of that name; the screen that the app starts for it. */
    private static Intent tapOption(RedeemActivitynew redeem, String name) {
        waitForText(redeem, name);
        RecyclerView options = redeem.findViewById(R.id.rv_redeem_list);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            View row = options.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.tv_rdmtn_list_title)).getText().toString())) {
                row.performClick();
            }
        }
        return nextStarted(redeem);
    }

    /** Taps the option of that name and opens the details screen that the app starts. */
    static RedeemDetailsActivity openOption(RedeemActivitynew redeem, String name) {
        RedeemDetailsActivity details = Robolectric.buildActivity(RedeemDetailsActivity.class, tapOption(redeem, name)).setup().get();
        // Loaded: the offer rows with their counters are shown.
        waitFor(() -> details.findViewById(R.id.btn_inc_count) != null, 10000);
        return details;
    }

    @Test
    public void crownsRedeemedForAMovieVoucher() {
        RedeemActivitynew redeem = openRedeemFromDrawer();
        // The Coupons tab, shown first, lists the coupons only.
        assertEquals(1, ((RecyclerView) redeem.findViewById(R.id.rv_redeem_list)).getAdapter().getItemCount());
        RedeemDetailsActivity details = openOption(redeem, "Movie voucher");
        assertEquals("62", details.getIntent().getStringExtra("redeemId"));
        // The about section opens on a tap of its header.
        details.findViewById(R.id.rl_ard_text_au).performClick();
        assertTrue(visibleTexts(details).contains("One movie ticket"));
        details.findViewById(R.id.rl_ard_text_tc).performClick();
        assertTrue(visibleTexts(details).contains("Crowns once redeemed are not returned."));
        // the eligible balance has its word, and no empty input box stands on the page
        assertTrue(visibleTexts(details).contains("Eligible to redeem"));
        assertEquals(View.GONE, details.findViewById(R.id.et_focusdown).getVisibility());

        details.findViewById(R.id.btn_doRedeem).performClick();
        assertTrue(dialogTexts().contains("1 Coupons"));
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button2).performClick();
        waitFor(() -> dialogTexts().contains("Your request is being processed."), 10000);

        RedemptionDetailsActivity screen = openSummary(details, R.id.db_btn_button1, "Movie voucher");
        assertTrue(visibleTexts(screen).contains("Redemption Summary"));
        // The voucher redeemed has its code, whose worth shows with the View codes that opens it.
        assertTrue(visibleTexts(screen).toString(), visibleTexts(screen).containsAll(java.util.Arrays.asList("1 Deal Code(s)", "Worth ₹300")));
        // How to redeem and the terms have the arrows that turn as they open and close.
        assertTrue(((android.widget.ImageView) screen.findViewById(R.id.iv_artd_htr_arrow)).getDrawable() != null && ((android.widget.ImageView) screen.findViewById(R.id.iv_artd_tc_arrow)).getDrawable() != null);
        // Back on home, its user card shows the crowns left.
        home.pause().resume();
        assertTrue(visibleTexts(home.get()).containsAll(java.util.Arrays.asList("950 Crowns", "Eligible to redeem: 200")));

        // Fetched again, the eligible crowns are the 500 less the voucher's 300.
        StaticData.eligibleToRedeem = -2;
        Robolectric.buildActivity(RedeemActivitynew.class, redeem.getIntent()).setup();
        waitFor(() -> StaticData.eligibleToRedeem != -2, 10000);
        assertEquals(200, StaticData.eligibleToRedeem, 0);
    }

    /** Taps the done dialog's button that leads to the redemption, and opens the summary that the app starts. */
    private static RedemptionDetailsActivity openSummary(Activity from, int button, String title) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Intent summary = nextStarted(from);
        assertEquals(RedemptionDetailsActivity.class.getName(), summary.getComponent().getClassName());
        RedemptionDetailsActivity screen = Robolectric.buildActivity(RedemptionDetailsActivity.class, summary).setup().get();
        waitForText(screen, title);
        return screen;
    }

    @Test
    public void talktimeRechargedForCrownsLeadsToItsRedemption() {
        RedeemActivitynew redeem = openRedeemFromDrawer();
        redeem.findViewById(R.id.tab_rf_Talktime).performClick();
        Intent intent = tapOption(redeem, "Talktime 50");
        assertEquals(RedeemTalktimeActivity.class.getName(), intent.getComponent().getClassName());
        RedeemTalktimeActivity talktime = Robolectric.buildActivity(RedeemTalktimeActivity.class, intent).setup().get();
        Spinner operator = talktime.findViewById(R.id.spinner_operator);
        Spinner circle = talktime.findViewById(R.id.spinner_region);
        waitFor(() -> operator.getCount() > 1 && circle.getCount() > 1, 10000);
        operator.setSelection(1);
        circle.setSelection(1);
        ((EditText) talktime.findViewById(R.id.et_talktime_number)).setText("9810000777");
        assertEquals("Amount", ((EditText) talktime.findViewById(R.id.et_talktime_amount)).getHint().toString());
        ((EditText) talktime.findViewById(R.id.et_talktime_amount)).setText("30");
        talktime.findViewById(R.id.btn_doRedeem).performClick();
        waitFor(() -> dialogTexts().contains("Recharge done"), 10000);
        // The 300 crowns come off the balances that home shows.
        assertEquals("950", StaticData.totalCrown);
        assertEquals(200, StaticData.eligibleToRedeem, 0);

        // The redemption is of what was asked: 30 of talktime for the other number, at 10 crowns each.
        RedemptionDetailsActivity screen = openSummary(talktime, R.id.db_btn_button2, "Talktime 50");
        assertEquals("9810000777", ((TextView) screen.findViewById(R.id.tv_usr_mobile)).getText().toString());
        assertEquals("₹ 30", ((TextView) screen.findViewById(R.id.tv_talktime_amount)).getText().toString());
        assertEquals("300", ((TextView) screen.findViewById(R.id.tv_total_amt)).getText().toString());
    }

    @Test
    public void redeemWithOnlyTalktimeOptionsListsThemOnTheTalktimeTab() throws Exception {
        backend().set("redeemOptions/0/type", "\"other\"");
        backend().set("redeemOptions/1/type", "\"other\"");
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.side_redeem).performClick();
        RedeemActivitynew redeem = Robolectric.buildActivity(RedeemActivitynew.class, nextStarted(home.get())).setup().get();
        waitForText(redeem, "Talktime 50");
        assertEquals(View.GONE, redeem.findViewById(R.id.ll_rf_filters).getVisibility());
    }

    /** An answer with only the mixed list of options (all_options) lists them all, and each opens its own screen. */
    @Test
    public void redeemWithOnlyTheMixedListListsEveryOption() throws Exception {
        backend().set("replies/redeemOptions/redeemOptions", "{\"responseCode\": 1, \"vouchers\": [], \"coupons\": [], \"talktime\": [],"
                + " \"all_options\": \"@redeemOptions\"}");
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.side_redeem).performClick();
        RedeemActivitynew redeem = Robolectric.buildActivity(RedeemActivitynew.class, nextStarted(home.get())).setup().get();
        waitForText(redeem, "Talktime 50");
        assertEquals(3, ((RecyclerView) redeem.findViewById(R.id.rv_redeem_list)).getAdapter().getItemCount());
        Intent talktime = tapOption(redeem, "Talktime 50");
        assertEquals(RedeemTalktimeActivity.class.getName(), talktime.getComponent().getClassName());
        assertEquals(26460, talktime.getIntExtra("outletId", 0));
        Intent coupon = tapOption(redeem, "Movie voucher");
        assertEquals(RedeemDetailsActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("62", coupon.getStringExtra("redeemId"));
    }

    @Test
    public void redeemRefusesMoreThanTheLimitOrTheEligibleCrowns() throws Exception {
        backend().set("redeemOptions/1/redemptionOffers", "[{\"title\": \"1 ticket\", \"amount\": \"300\", \"crowns\": \"300\"},"
                + " {\"title\": \"Combo\", \"amount\": \"500\", \"crowns\": \"500\"}]");
        RedeemActivitynew redeem = openRedeemFromDrawer();
        // A movie voucher is worth 300 and at most 800 go in one redemption: a third one is refused.
        RedeemDetailsActivity movie = openOption(redeem, "Movie voucher");
        TextView count = movie.findViewById(R.id.tv_count);
        assertEquals("1", count.getText().toString());
        // The offer below it starts at none.
        assertEquals("0", ((TextView) ((ViewGroup) movie.findViewById(R.id.lv_od_offers)).getChildAt(1).findViewById(R.id.tv_count)).getText().toString());
        movie.findViewById(R.id.btn_inc_count).performClick();
        assertEquals("2", count.getText().toString());
        movie.findViewById(R.id.btn_inc_count).performClick();
        assertEquals("You have reached the max limit", ShadowToast.getTextOfLatestToast());
        assertEquals("2", count.getText().toString());

        // Six of 100 cash are more than the 500 eligible crowns.
        redeem.findViewById(R.id.tab_rf_Vouchers).performClick();
        RedeemDetailsActivity cash = openOption(redeem, "Paytm cash 100");
        for (int i = 0; i < 5; i++) {
            cash.findViewById(R.id.btn_inc_count).performClick();
        }
        cash.findViewById(R.id.btn_doRedeem).performClick();
        assertTrue(visibleTexts(cash).contains("Oops!! Insufficient Eligible to Redeem Crowns"));
    }

    @Test
    public void donationFromALinkGivesWhatItCounts() throws Exception {
        RedeemActivitynew redeem = openRedeemFromDrawer();
        backend().set("redeemOptions/1/type", "\"charity\"");
        backend().set("redeemOptions/1/redemptionOffers", "[{\"title\": \"Meal\", \"amount\": \"100\", \"crowns\": \"100\"},"
                + " {\"title\": \"Books\", \"amount\": \"200\", \"crowns\": \"200\"}]");
        Bundle link = new Bundle();
        link.putString("action_content", "62");
        link.putString("action_content_extra", "charity");
        new SendIntentHelper().sendIntentTo(redeem, SendIntentHelper.KEY_REDEMPTION_OPTION_DETAILS, link);
        RedeemDetailsActivity donate = Robolectric.buildActivity(RedeemDetailsActivity.class, nextStarted(redeem)).setup().get();
        waitForText(donate, "Books");
        ViewGroup causes = donate.findViewById(R.id.lv_od_offers);
        // The first cause is counted from the start, and its box says so; the second is ticked.
        assertTrue("the first cause is counted but not ticked", ((CheckBox) causes.getChildAt(0).findViewById(R.id.chb_applied)).isChecked());
        ((CheckBox) causes.getChildAt(1).findViewById(R.id.chb_applied)).setChecked(true);
        donate.findViewById(R.id.btn_doRedeem).performClick();
        assertTrue(dialogTexts().contains("300"));
        record();
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button2).performClick();
        waitFor(() -> dialogTexts().contains("Your request is being processed."), 10000);
        // The 300 the dialog names are the 300 given, and what comes off the eligible crowns.
        assertEquals("[{\"redeemCount\":1,\"amount\":\"100\"},{\"redeemCount\":1,\"amount\":\"200\"}]",
                lastSentTo("/api/v1/p/redemptions").get("redeemData"));
        assertEquals(200, StaticData.eligibleToRedeem, 0);
    }

    /** With no options to redeem, the page shows neither the category filters nor a View more. */
    @Test
    public void redeemWithNoOptionsShowsNoFiltersNorViewMore() throws Exception {
        backend().set("redeemOptions", "[]");
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.side_redeem).performClick();
        RedeemActivitynew redeem = Robolectric.buildActivity(RedeemActivitynew.class, nextStarted(home.get())).setup().get();
        waitFor(() -> redeem.findViewById(R.id.rf_progresBar).getVisibility() == View.GONE, 10000);
        assertEquals(View.GONE, redeem.findViewById(R.id.ll_rf_filters).getVisibility());
        assertEquals(View.GONE, redeem.findViewById(R.id.rl_viewMoreRdm).getVisibility());
    }

    /** The user leaves the redeem screen, and then its options request fails, the server out of reach: the app goes on. */
    @Test
    public void redeemOptionsFailingAfterTheScreenIsLeftAreDropped() {
        signIn();
        com.android.volley.RequestQueue queue = CrownitApplication.getInstance().getRequestQueue();
        String backend = System.getProperty("crownit.backend");
        // The requests wait until the screen is gone; then the server can't be reached.
        queue.stop();
        try {
            Robolectric.buildActivity(RedeemActivitynew.class).setup().pause().stop().destroy();
            System.setProperty("crownit.backend", "http://127.0.0.1:9");
            whenAnswered(queue::start, com.android.volley.Request.Method.GET, "/api/redeem-options");
        } finally {
            System.setProperty("crownit.backend", backend);
            queue.start();
        }
    }

    @Test
    public void redemptionHistoryListsTheRedemptionsAndOpensTheSummaryOfOneWithDetails() throws Exception {
        signIn();
        Intent started = new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_BOOKINGS, RuntimeEnvironment.getApplication(), new Bundle());
        HotelBookingHistory history = Robolectric.buildActivity(HotelBookingHistory.class, started).setup().get();
        ((androidx.viewpager.widget.ViewPager) history.findViewById(R.id.pager)).setCurrentItem(1);
        waitForText(history, "Movie voucher");
        // Its row has details: its arrow says that it opens them.
        View row = ((RecyclerView) history.findViewById(R.id.rh_lv_redmp_history)).getChildAt(0);
        assertTrue(((android.widget.ImageView) row.findViewById(R.id.iv_red_arrow)).getDrawable() != null);
        row.performClick();
        Intent summary = nextStarted(history);
        assertEquals(RedemptionDetailsActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(71, summary.getIntExtra("redeemId", 0));

        // Two Paytm cash 100 redeemed are listed first, at the 200 crowns they took.
        call("POST", "/api/v1/p/redemptions", "redeemOptionId=61&redeemData=%5B%7B%22redeemCount%22%3A2%2C%22amount%22%3A%22100%22%7D%5D");
        HotelBookingHistory again = Robolectric.buildActivity(HotelBookingHistory.class, started).setup().get();
        ((androidx.viewpager.widget.ViewPager) again.findViewById(R.id.pager)).setCurrentItem(1);
        waitForText(again, "Paytm cash 100");
        assertEquals("200", ((TextView) ((RecyclerView) again.findViewById(R.id.rh_lv_redmp_history)).getChildAt(0).findViewById(R.id.rh_tv_redm_amount)).getText().toString());
    }

    /** A next page of the redemption history that fails to load is asked for again on the next scroll to the end. */
    @Test
    public void redemptionHistoryPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        signIn();
        Intent started = new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_BOOKINGS, RuntimeEnvironment.getApplication(), new Bundle());
        HotelBookingHistory history = Robolectric.buildActivity(HotelBookingHistory.class, started).setup().get();
        ((androidx.viewpager.widget.ViewPager) history.findViewById(R.id.pager)).setCurrentItem(1);
        waitForText(history, "Movie voucher");
        RecyclerView list = history.findViewById(R.id.rh_lv_redmp_history);
        layOutShort(list, 60);
        backend().set("replies/redemptions", "null");
        whenAnswered(() -> list.scrollBy(0, 5000), com.android.volley.Request.Method.GET, "/api/redemptions?page_no=2");
        backend().reset();
        layOutShort(list, 60);
        list.scrollBy(0, -20);
        whenAnswered(() -> list.scrollBy(0, 5000), com.android.volley.Request.Method.GET, "/api/redemptions?page_no=2");
    }

    @Test
    public void redemptionSummaryFromALinkShowsItsCodes() throws Exception {
        backend().set("redeemOptions/1/note", "\"Valid for three months\"");
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle link = new Bundle();
        link.putString("action_content", "71");
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_REDEMPTION_DETAILS, link);
        RedemptionDetailsActivity summary = Robolectric.buildActivity(RedemptionDetailsActivity.class, nextStarted(home)).setup().get();
        waitForText(summary, "1 Deal Code(s)");
        assertTrue(visibleTexts(summary).contains("Worth ₹300"));
        // Its option's note comes under a heading that names it.
        assertTrue(visibleTexts(summary).contains("Terms and conditions"));

        summary.findViewById(R.id.ll_reff_view_voucher_code).performClick();
        MyVoucherandCoupon_Detail_Activity codes =
                Robolectric.buildActivity(MyVoucherandCoupon_Detail_Activity.class, nextStarted(summary)).setup().get();
        // This voucher keeps its code behind the show-code button.
        VoucherJobsTest.showCode(codes);
        waitForText(codes, "MOV-4821-XZ");
    }

    @Test
    public void gamePurchaseHasItsSummary() throws Exception {
        signIn();
        // Flappy Rush lives bought with crowns (as the game buys them) are listed with the redemptions; the summary opens.
        String bought = call("POST", "/api/v1/p/redemptions", "redeemOptionId=1497&redeemData=%5B%7B%22redeemCount%22%3A1%2C%22amount%22%3A%2250%22%7D%5D");
        Bundle link = new Bundle();
        link.putString("action_content", com.google.gson.JsonParser.parseString(bought).getAsJsonObject().get("redemptionId").getAsString());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_REDEMPTION_DETAILS, link);
        RedemptionDetailsActivity summary = Robolectric.buildActivity(RedemptionDetailsActivity.class, nextStarted(home)).setup().get();
        waitForText(summary, "Flappy Rush lives");
        assertTrue(dialogTexts().isEmpty());
    }

    /** An option whose details fail to load shows no empty sections nor a blank redeem button. */
    @Test
    public void redeemOptionThatFailsToLoadShowsNoEmptySectionsNorBlankButton() throws Exception {
        backend().set("replies/redeemOption/responseCode", "0");
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle link = new Bundle();
        link.putString("action_content", "62");
        link.putString("action_content_extra", "coupon");
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_REDEMPTION_OPTION_DETAILS, link);
        RedeemDetailsActivity details = Robolectric.buildActivity(RedeemDetailsActivity.class, nextStarted(home)).setup().get();
        waitForText(details, "We apologise something went wrong. Please try again.");
        assertFalse(visibleTexts(details).contains("How to redeem"));
        assertFalse(visibleTexts(details).contains("Terms and conditions"));
        assertFalse(visibleTexts(details).contains("About"));
        assertEquals(View.GONE, details.findViewById(R.id.btn_doRedeem).getVisibility());
    }
}
