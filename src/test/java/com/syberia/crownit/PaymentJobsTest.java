package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.payu.payuui.Activity.PayUBaseActivity;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A phone recharge with a plan (the recharge outlet, operators and plans of stubs/backend/seed.json) up to its
 * purchase summary, and the bill paid through the gateways, whose stand-ins take no payment, or with the coupon and
 * crowns, which show on its final summary and are gone from the next bill.
 */
public class PaymentJobsTest extends AppTestBase {

    /**
     * The recharge screen opened by its key, once it knows the operator and circle of the user's own number; the first
     * screen of a run may take longer while the classes load.
     */
    static RechargeActivity openRecharge() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_RECHARGE_SCREEN, new Bundle());
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, nextStarted(home)).setup().get();
        waitFor(() -> recharge.findViewById(R.id.spinner_region) != null
                && "Delhi NCR".equals(String.valueOf(((Spinner) recharge.findViewById(R.id.spinner_region)).getSelectedItem()))
                && "Airtel".equals(String.valueOf(((Spinner) recharge.findViewById(R.id.spinner_operator)).getSelectedItem())), 30000);
        assertEquals("9810000501", ((EditText) recharge.findViewById(R.id.edittext_phone_num)).getText().toString());
        return recharge;
    }

    /** Pays the amount on the recharge screen and opens the purchase summary that the app starts. */
    private static PurchaseSummaryActivity proceed(RechargeActivity recharge) {
        recharge.findViewById(R.id.ll_bottom_footer).performClick();
        Intent summary = nextStarted(recharge);
        assertEquals(PurchaseSummaryActivity.class.getName(), summary.getComponent().getClassName());
        return Robolectric.buildActivity(PurchaseSummaryActivity.class, summary).setup().get();
    }

    @Test
    public void rechargeWithAPlanFromTheList() {
        RechargeActivity recharge = openRecharge();
        EditText amount = recharge.findViewById(R.id.textView_rechg_amount);
        // No amount yet: refused.
        recharge.findViewById(R.id.ll_bottom_footer).performClick();
        assertEquals("Enter amount", String.valueOf(amount.getError()));
        assertEquals(null, nextStarted(recharge));

        recharge.findViewById(R.id.btn_browse_plans).performClick();
        Intent plansIntent = nextStarted(recharge);
        assertEquals("1", plansIntent.getStringExtra("operatorId"));
        assertEquals("5", plansIntent.getStringExtra("regionId"));
        RechargePlansActivity plans = Robolectric.buildActivity(RechargePlansActivity.class, plansIntent).setup().get();
        waitForText(plans, "Talktime of 39.37");
        ListView list = plans.findViewById(R.id.rv_plans);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(plans.isFinishing());
        assertEquals("50", amount.getText().toString());

        PurchaseSummaryActivity summary = proceed(recharge);
        waitForText(summary, "9810000501 (Airtel, Delhi NCR)");
        assertTrue(visibleTexts(summary).contains("₹50.0"));

        // An operator with no plans (Jio) says so.
        plansIntent.putExtra("operatorId", "2");
        waitForText(Robolectric.buildActivity(RechargePlansActivity.class, plansIntent).setup().get(), "No plans for this operator");
    }

    @Test
    public void landlineBillDueOnTheNumberIsFetched() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_LANDLINE, new Bundle());
        RechargeActivity landline = Robolectric.buildActivity(RechargeActivity.class, nextStarted(home)).setup().get();
        Spinner operator = landline.findViewById(R.id.spinner_operator);
        waitFor(() -> operator.getCount() > 1, 30000);
        operator.setSelection(1);
        idleFor(100);
        // The number takes digits only: a space typed between the STD code and the number is not taken.
        EditText number = landline.findViewById(R.id.tv_number_with_std);
        number.requestFocus();
        for (char digit : "124 4000501".toCharArray()) {
            number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, digit == ' ' ? KeyEvent.KEYCODE_SPACE : KeyEvent.KEYCODE_0 + digit - '0'));
        }
        assertEquals("1244000501", number.getText().toString());
        ((EditText) landline.findViewById(R.id.tv_account_no)).setText("1001");
        ((Spinner) landline.findViewById(R.id.spinner_service_Type)).setSelection(1);
        waitFor(() -> "₹1186.0".equals(((TextView) landline.findViewById(R.id.tv_fake_amount)).getText().toString()), 10000);
        // A landline has no plans to browse.
        assertEquals(View.GONE, landline.findViewById(R.id.btn_browse_plans).getVisibility());
        // The bill is paid only with a 10 digit account number; with one, its summary bills the amount due.
        EditText account = landline.findViewById(R.id.tv_account_no);
        landline.findViewById(R.id.ll_bottom_footer).performClick();
        assertEquals("Please enter a valid 10 digit account no", String.valueOf(account.getError()));
        assertEquals(null, nextStarted(landline));
        // A new account number asks for the service type again, which fetches the bill again.
        account.setText("1000000001");
        ((Spinner) landline.findViewById(R.id.spinner_service_Type)).setSelection(1);
        waitFor(() -> "₹1186.0".equals(((TextView) landline.findViewById(R.id.tv_fake_amount)).getText().toString()), 10000);
        waitForText(proceed(landline), "₹1186.0");
        // A number with no bill due gets the server's word instead of an amount.
        ((EditText) landline.findViewById(R.id.tv_number_with_std)).setText("1244000999");
        idleFor(100);
        ((Spinner) landline.findViewById(R.id.spinner_service_Type)).setSelection(1);
        waitFor(() -> dialogTexts().contains("No bill is due on this number"), 10000);
        assertEquals("", ((TextView) landline.findViewById(R.id.tv_fake_amount)).getText().toString());
    }

    /** The recharge screen's share hands its link to another app as plain text. */
    @Test
    public void rechargeScreenIsSharedAsText() {
        RechargeActivity recharge = openRecharge();
        recharge.findViewById(R.id.im_share).performClick();
        Intent share = nextStarted(recharge);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://rewardly.example/recharge"));
    }

    /** A number recharged before is among the recent recharges, whose View all opens the purchases listing it. */
    @Test
    public void recentRechargesViewAllOpensThePurchases() throws Exception {
        // A recharge of 149 paid for another number, as the payment screen books it.
        call("POST", "/api/v1/p/outlets/26460/bookings", "recharge=" + java.net.URLEncoder.encode("{\"phoneNo\": \"9810000777\", \"amount\": \"149\","
                + " \"simType\": \"prepaid\", \"operator\": {\"id\": 1, \"name\": \"Airtel\"}, \"region\": {\"id\": 5, \"name\": \"Delhi NCR\"}}", "UTF-8"));
        RechargeActivity recharge = openRecharge();
        waitFor(() -> recharge.findViewById(R.id.recent_field_cardview).getVisibility() == View.VISIBLE, 10000);
        recharge.findViewById(R.id.view_all_tran).performClick();
        Intent all = nextStarted(recharge);
        assertEquals(HotelBookingHistory.class.getName(), all.getComponent().getClassName());
        assertEquals(0, all.getIntExtra("tab", -1));
        HotelBookingHistory purchases = Robolectric.buildActivity(HotelBookingHistory.class, all).setup().get();
        waitForText(purchases, "Mobile recharge");
        assertTrue(visibleTexts(purchases).toString(), visibleTexts(purchases).contains("₹149"));
    }

    /** Opened from a notification, alone in its task, Back leads to a fresh home; opened over home it only closes. */
    @Test
    public void backFromARechargeOpenedByANotificationGoesHome() {
        signIn();
        Intent pushed = new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_RECHARGE_SCREEN, RuntimeEnvironment.getApplication(), new Bundle());
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, pushed).setup().get();
        shadowOf(recharge).setIsTaskRoot(true);
        com.syberia.utils.StaticData.isHomeRefresh = false;
        recharge.onBackPressed();
        assertTrue(recharge.isFinishing());
        assertTrue(com.syberia.utils.StaticData.isHomeRefresh);
        assertEquals(HomeActivity.class.getName(), nextStarted(recharge).getComponent().getClassName());

        RechargeActivity over = Robolectric.buildActivity(RechargeActivity.class, pushed).setup().get();
        shadowOf(over).setIsTaskRoot(false);
        over.onBackPressed();
        assertTrue(over.isFinishing());
        assertEquals(null, nextStarted(over));
    }

    /** The payment screen of a recharge of this amount, opened from its summary. */
    private static BillPaymentsActivity payFor(String amount) {
        RechargeActivity recharge = openRecharge();
        ((EditText) recharge.findViewById(R.id.textView_rechg_amount)).setText(amount);
        PurchaseSummaryActivity summary = proceed(recharge);
        waitForText(summary, "PROCEED");
        summary.findViewById(R.id.bt_hbi_addGest).performClick();
        return Robolectric.buildActivity(BillPaymentsActivity.class, nextStarted(summary)).setup().get();
    }

    /** A user registered with the wallet (switched on, as the splash stores it) sees its balance and no "not registered" icon. */
    @Test
    public void registeredWalletShowsItsBalanceWithoutTheNotRegisteredIcon() throws Exception {
        backend().set("wallet/isUserRegistered", "1");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setUpPaymentGatewaysActivation(1, 1, 1);
        BillPaymentsActivity pay = payFor("999");
        waitFor(() -> pay.findViewById(R.id.tv_p_walletBalance).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, pay.findViewById(R.id.iv_p_walletInfoIcon).getVisibility());
    }

    /** A user without crowns, whose coupon covers part of the bill, pays the rest through the gateways: no Pay now. */
    @Test
    public void billLeftToPayByAUserWithoutCrownsShowsNoPayNow() throws Exception {
        backend().set("user/currentE2r", "0");
        BillPaymentsActivity pay = payFor("999");
        waitForText(pay, "899.0");
        waitForText(pay, "( Your Crowns : 0.0 )");
        assertEquals(View.GONE, pay.findViewById(R.id.tv_p_payNow).getVisibility());
    }

    @Test
    public void billPaidThroughTheGatewaysIsReportedAsNotGoneThrough() {
        BillPaymentsActivity pay = payFor("999");
        // The user's coupon worth 100 (stubs/backend/seed.json "vouchers") is taken off first.
        waitForText(pay, "899.0");

        // Paytm takes no payment: the app says so and offers to retry.
        pay.findViewById(R.id.ll_p_payTmLayout).performClick();
        waitFor(() -> dialogTexts().contains("Payment error. Please try again"), 10000);
        assertTrue(dialogTexts().contains("Retry"));
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();

        // The card page of PayU closes without paying: the same report.
        pay.findViewById(R.id.ll_p_cardLayout).performClick();
        Intent card = waitForStart(pay);
        assertEquals(PayUBaseActivity.class.getName(), card.getComponent().getClassName());
        PayUBaseActivity gateway = Robolectric.buildActivity(PayUBaseActivity.class, card).setup().get();
        shadowOf(pay).receiveResult(card, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        waitFor(() -> dialogTexts().contains("Payment error. Please try again"), 10000);
        // That error closed with Back rather than Retry, the card page opens again.
        ShadowDialog.getLatestDialog().cancel();
        pay.findViewById(R.id.ll_p_cardLayout).performClick();
        assertEquals(PayUBaseActivity.class.getName(), waitForStart(pay).getComponent().getClassName());

        // The attempts paid nothing: the recharge screen opens with no recent recharge.
        RechargeActivity recharge = openRecharge();
        waitFor(() -> recharge.findViewById(R.id.recent_field_cardview).getVisibility() == View.GONE, 10000);
    }

    /** A user with neither a Facebook nor another e-mail paying through Paytm still gets to Paytm, which says how it went. */
    @Test
    public void billPaidThroughPaytmByAUserWithoutAnEmailGoesToPaytm() {
        BillPaymentsActivity pay = payFor("999");
        waitForText(pay, "899.0");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setAlternativeEmailID(null);
        pay.findViewById(R.id.ll_p_payTmLayout).performClick();
        waitFor(() -> dialogTexts().contains("Payment error. Please try again"), 10000);
    }

    /** A payment that did not go through, cancelled rather than retried, leaves the bill for a fresh home. */
    @Test
    public void billPaymentCancelledAfterAnErrorLeadsHome() {
        BillPaymentsActivity pay = payFor("999");
        waitForText(pay, "899.0");
        pay.findViewById(R.id.ll_p_payTmLayout).performClick();
        waitFor(() -> dialogTexts().contains("Cancel"), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button2).performClick();
        Intent home = nextStarted(pay);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void billCoveredByCouponAndCrownsShowsItsSummaryAndUsesThemUp() {
        BillPaymentsActivity pay = payFor("300");
        waitForText(pay, "- ₹ 100");
        waitForText(pay, "( Your Crowns : 500.0 )");
        // The coupon worth 100 and 200 of the crowns pay it all.
        ((CheckBox) pay.findViewById(R.id.cb_crowns)).setChecked(true);
        pay.findViewById(R.id.tv_p_payNow).performClick();
        waitFor(() -> dialogTexts().contains("Payment Successful!"), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();
        PurchaseSummaryFinal done = Robolectric.buildActivity(PurchaseSummaryFinal.class, nextStarted(pay)).setup().get();
        waitForText(done, "Approval Status: Successful");
        assertTrue(visibleTexts(done).contains("₹300.0"));
        // The recharge earns what its screen showed, 2% of 300 in crowns and the prepaid offer's ticket, and its draw is
        // offered for the calendar.
        assertEquals(java.util.List.of("6", "1"), textsOf(done.findViewById(R.id.ll_psf_crown_lottery)));
        assertEquals(java.util.List.of("Add to calendar", "Not now"), dialogTexts());
        // Its cross, like Back, leads to a fresh home, not back to the bill just paid.
        done.findViewById(R.id.iv_cross).performClick();
        Intent home = nextStarted(done);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The next bill has 300 crowns left and no coupon to offer.
        BillPaymentsActivity next = Robolectric.buildActivity(BillPaymentsActivity.class, pay.getIntent()).setup().get();
        waitForText(next, "( Your Crowns : 300.0 )");
        waitFor(() -> field(next, "isVoucherLoadedOnce"), 10000);
        assertFalse(visibleTexts(next).contains("- ₹ 100"));

        // The recharge screen lists the bill among the number's recent ones.
        android.widget.AbsListView recents = openRecharge().findViewById(R.id.listview_recentRecharge);
        waitFor(() -> recents.getAdapter() != null, 10000);
        assertEquals(java.util.List.of("Successful", "Airtel", "9810000501", "300", "Delhi NCR", "prepaid"),
                textsOf(recents.getAdapter().getView(0, null, recents)));
    }

    /**
     * The gym's day pass (list price 500) added twice and taken back once is billed once: a promo code whose answer
     * gives the gym a flat 10% bills the passes chosen at their list price.
     */
    @Test
    public void packageAddedTwiceAndTakenBackOnceIsBilledOnce() throws Exception {
        signIn();
        NewOutletDetailActivity gym = CheckinJobsTest.openOutlet("2103", "FitZone Gym");
        View dayPass = ((ViewGroup) gym.findViewById(R.id.nop_ll_combooffer_list)).getChildAt(0);
        dayPass.findViewById(R.id.btn_inc_count).performClick();
        dayPass.findViewById(R.id.btn_inc_count).performClick();
        dayPass.findViewById(R.id.btn_dec_count).performClick();
        // The pass's ticket shows in the footer as ticket x 1, not as a bare 1.
        assertTrue(gym.findViewById(R.id.tv_cross_ticket1).isShown());
        assertEquals("x", ((TextView) gym.findViewById(R.id.tv_cross_ticket1)).getText().toString());
        gym.findViewById(R.id.ll_prepaid_footer).performClick();
        PurchaseSummaryActivity summary = CheckinJobsTest.open(gym, PurchaseSummaryActivity.class);
        backend().set("outlets/2/offerDetails/discountFlatPct/value", "10");
        ((EditText) summary.findViewById(R.id.pc_et_promoCode)).setText("WELCOME50");
        summary.findViewById(R.id.tv_promo_apply).performClick();
        waitForText(summary, "50 crowns will be added after your first check-in");
        assertEquals("₹450", ((TextView) summary.findViewById(R.id.tv_hbi_total)).getText().toString());
        // PROCEED takes the one pass to payment.
        summary.findViewById(R.id.bt_hbi_addGest).performClick();
        Intent pay = nextStarted(summary);
        assertEquals(BillPaymentsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("[{\"id\":34,\"count\":1}]", pay.getStringExtra("offerIds"));
    }

    /** Apply with the code field still empty asks for a code, and the code typed next is applied. */
    @Test
    public void promoCodeTypedAfterAnEmptyApplyIsApplied() throws Exception {
        signIn();
        NewOutletDetailActivity gym = CheckinJobsTest.openOutlet("2103", "FitZone Gym");
        ((ViewGroup) gym.findViewById(R.id.nop_ll_combooffer_list)).getChildAt(0).findViewById(R.id.btn_inc_count).performClick();
        gym.findViewById(R.id.ll_prepaid_footer).performClick();
        PurchaseSummaryActivity summary = CheckinJobsTest.open(gym, PurchaseSummaryActivity.class);
        EditText code = summary.findViewById(R.id.pc_et_promoCode);
        summary.findViewById(R.id.tv_promo_apply).performClick();
        assertEquals("Please enter a promo code", String.valueOf(code.getError()));
        code.setText("WELCOME50");
        summary.findViewById(R.id.tv_promo_apply).performClick();
        waitForText(summary, "50 crowns will be added after your first check-in");
    }

    /** The summary of a package booking (opened as its push opens it) offers the purchases it made, with words. */
    @Test
    public void packageBookingSummaryOffersItsPurchases() throws Exception {
        signIn();
        backend().set("hotelBookings/0/type", "\"package\"");
        backend().set("hotelBookings/0/packages", "[{\"id\": 34, \"name\": \"Day pass\", \"purchases\": [{\"id\": 7701}]}]");
        Bundle push = new Bundle();
        push.putInt("bookingId", 8801);
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new SendIntentHelper().sendIntentTo(from, SendIntentHelper.KEY_BOOKING_DETAILS, push);
        PurchaseSummaryActivity summary = Robolectric.buildActivity(PurchaseSummaryActivity.class, nextStarted(from)).setup().get();
        waitFor(() -> summary.findViewById(R.id.ll_package_view).getVisibility() == View.VISIBLE, 10000);
        TextView purchases = summary.findViewById(R.id.tv_view_packages);
        assertTrue(purchases.isShown());
        assertEquals("View purchases", purchases.getText().toString());
    }

    /** A package booking of one purchase opens that purchase from its summary, in a task of its own: Back leads home. */
    @Test
    public void packageBookingOpensItsOnePurchaseWhoseBackLeadsHome() throws Exception {
        signIn();
        backend().set("hotelBookings/0/type", "\"package\"");
        backend().set("hotelBookings/0/packages", "[{\"id\": 34, \"name\": \"Day pass\", \"purchases\": [{\"id\": \"401\"}]}]");
        Bundle push = new Bundle();
        push.putInt("bookingId", 8801);
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new SendIntentHelper().sendIntentTo(from, SendIntentHelper.KEY_BOOKING_DETAILS, push);
        PurchaseSummaryActivity summary = Robolectric.buildActivity(PurchaseSummaryActivity.class, nextStarted(from)).setup().get();
        waitFor(() -> summary.findViewById(R.id.ll_package_view).getVisibility() == View.VISIBLE, 10000);
        summary.findViewById(R.id.tv_view_packages).performClick();
        Intent opened = nextStarted(summary);
        assertEquals(PurchaseItemDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("401", opened.getStringExtra("purchaseId"));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        PurchaseItemDetailsActivity purchase = Robolectric.buildActivity(PurchaseItemDetailsActivity.class, opened).setup().get();
        waitForText(purchase, "FitZone day pass");
        purchase.onBackPressed();
        assertEquals(HomeActivity.class.getName(), nextStarted(purchase).getComponent().getClassName());
        assertTrue(purchase.isFinishing());
    }

    /** A DTH recharge needs its customer id, which its summary gets as the account billed. */
    @Test
    public void dthRechargeNeedsItsCustomerIdAndBillsThatAccount() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_DTH, new Bundle());
        RechargeActivity dth = Robolectric.buildActivity(RechargeActivity.class, nextStarted(home)).setup().get();
        Spinner operator = dth.findViewById(R.id.spinner_operator);
        waitFor(() -> operator.getCount() > 1, 30000);
        operator.setSelection(1);
        idleFor(100);
        ((EditText) dth.findViewById(R.id.textView_rechg_amount)).setText("299");
        EditText customer = dth.findViewById(R.id.tv_customer_id);
        waitFor(() -> {
            dth.findViewById(R.id.ll_bottom_footer).performClick();
            return customer.getError() != null;
        }, 10000);
        assertEquals("Please enter a valid customer id", String.valueOf(customer.getError()));
        assertEquals(null, nextStarted(dth));
        customer.setText("1029384756");
        dth.findViewById(R.id.ll_bottom_footer).performClick();
        Intent summary = nextStarted(dth);
        assertEquals(PurchaseSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(28871, summary.getIntExtra("outletId", 0));
        com.google.gson.JsonObject bill = com.google.gson.JsonParser.parseString(summary.getStringExtra("rechargeString")).getAsJsonObject();
        assertEquals("1029384756", bill.get("accountNo").getAsString());
        assertEquals("dth", bill.get("type").getAsString());
        assertEquals("Tata Play", bill.getAsJsonObject("operator").get("name").getAsString());
        waitForText(Robolectric.buildActivity(PurchaseSummaryActivity.class, summary).setup().get(), "\u20b9299.0");
    }

    /** The same DTH amount on the same customer id within 30 minutes of a recharge is refused, as TRAI's rule says. */
    @Test
    public void dthRechargeRepeatedWithinHalfAnHourIsRefused() throws Exception {
        call("POST", "/api/v1/p/outlets/28871/bookings", "recharge=" + java.net.URLEncoder.encode("{\"accountNo\": \"1029384756\", \"amount\": \"299\","
                + " \"type\": \"dth\", \"operator\": {\"id\": 21, \"name\": \"Tata Play\"}}", "UTF-8"));
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_DTH, new Bundle());
        RechargeActivity dth = Robolectric.buildActivity(RechargeActivity.class, nextStarted(home)).setup().get();
        Spinner operator = dth.findViewById(R.id.spinner_operator);
        waitFor(() -> operator.getCount() > 1 && dth.findViewById(R.id.recent_field_cardview).getVisibility() == View.VISIBLE, 30000);
        operator.setSelection(1);
        idleFor(100);
        ((EditText) dth.findViewById(R.id.textView_rechg_amount)).setText("299");
        ((EditText) dth.findViewById(R.id.tv_customer_id)).setText("1029384756");
        dth.findViewById(R.id.ll_bottom_footer).performClick();
        assertTrue(dialogTexts().contains("As per TRAI regulations, you cannot recharge the same amount on the same number within 30 minutes."));
        assertEquals(null, nextStarted(dth));
    }

    /** A recharge outlet that shows its own offer, with no spin, no base offer range and no base offer, still opens ready to pay. */
    @Test
    public void rechargeOutletWithoutABaseOfferOpensReadyToPay() throws Exception {
        backend().set("serviceOutlets/1/showOutletOffer", "1");
        backend().set("serviceOutlets/1/baseOffer", "null");
        RechargeActivity recharge = openRecharge();
        ((EditText) recharge.findViewById(R.id.textView_rechg_amount)).setText("50");
        waitForText(proceed(recharge), "9810000501 (Airtel, Delhi NCR)");
    }

    /** The pay card of an outlet whose pay offer has a percentage but no extra ticket shows the outlet's own tickets. */
    @Test
    public void payCardWithoutAnExtraTicketShowsTheOutletsTickets() throws Exception {
        signIn();
        backend().set("outlets/2/payByCrownitDetails/offerDetails", "{\"pct\": {\"name\": \"Off\", \"value\": 20}}");
        NewOutletDetailActivity gym = CheckinJobsTest.openOutlet("2103", "FitZone Gym");
        assertEquals("1x", ((TextView) gym.findViewById(R.id.nod_tv_noOfTickets_pay)).getText().toString());
    }

    /** The summary of booking 8801 opened as its push opens it. */
    private static PurchaseSummaryActivity openBookingSummary() {
        Bundle push = new Bundle();
        push.putInt("bookingId", 8801);
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new SendIntentHelper().sendIntentTo(from, SendIntentHelper.KEY_BOOKING_DETAILS, push);
        return Robolectric.buildActivity(PurchaseSummaryActivity.class, nextStarted(from)).setup().get();
    }

    /** The final summary of the user's one booking, opened from the bookings list as a tap on it opens it. */
    private static PurchaseSummaryFinal openBookingFromHistory() {
        Intent started = new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_BOOKINGS, RuntimeEnvironment.getApplication(), new Bundle());
        HotelBookingHistory history = Robolectric.buildActivity(HotelBookingHistory.class, started).setup().get();
        androidx.recyclerview.widget.RecyclerView bookings = history.findViewById(R.id.hbh_lv_bookingList);
        waitFor(() -> bookings.getAdapter() != null && bookings.getChildCount() > 0, 10000);
        bookings.getChildAt(0).performClick();
        return Robolectric.buildActivity(PurchaseSummaryFinal.class, nextStarted(history)).setup().get();
    }

    /** A package booking of several purchases opens the user's purchases from its summary, in a task of its own. */
    @Test
    public void packageBookingOfSeveralPurchasesOpensThePurchasesList() throws Exception {
        signIn();
        backend().set("hotelBookings/0/type", "\"package\"");
        backend().set("hotelBookings/0/packages", "[{\"id\": 34, \"name\": \"Day pass\", \"price\": \"400\", \"purchases\": [{\"id\": \"401\"}, {\"id\": \"402\"}]}]");
        PurchaseSummaryActivity summary = openBookingSummary();
        waitFor(() -> summary.findViewById(R.id.ll_package_view).getVisibility() == View.VISIBLE, 10000);
        summary.findViewById(R.id.tv_view_packages).performClick();
        Intent opened = nextStarted(summary);
        assertEquals(MyvoucherAndCoupons_Activity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        waitForText(Robolectric.buildActivity(MyvoucherAndCoupons_Activity.class, opened).setup().get(), "FitZone day pass");
    }

    /** A booking that gave vouchers shows their worth on its summary and its final summary, and each opens their codes. */
    @Test
    public void bookingOfVouchersOpensTheirCodes() throws Exception {
        signIn();
        backend().set("hotelBookings/0/voucherCards", "[{\"code\": \"SHOPKART-250\", \"price\": \"250\", \"voucherTypeId\": 31},"
                + " {\"code\": \"SHOPKART-500\", \"price\": \"500\", \"voucherTypeId\": 31}]");
        PurchaseSummaryActivity summary = openBookingSummary();
        waitForText(summary, "Worth \u20b9750");
        assertTrue(visibleTexts(summary).contains("x2"));
        summary.findViewById(R.id.tv_reff_view_vouchercode).performClick();
        Intent codes = nextStarted(summary);
        assertEquals(MyVoucherandCoupon_Detail_Activity.class.getName(), codes.getComponent().getClassName());
        assertEquals("31", codes.getStringExtra("id"));
        assertEquals("Lakeview Residency", codes.getStringExtra("title"));
        MyVoucherandCoupon_Detail_Activity list = Robolectric.buildActivity(MyVoucherandCoupon_Detail_Activity.class, codes).setup().get();
        VoucherJobsTest.showCode(list);
        waitForText(list, "SHOPKART-250");

        PurchaseSummaryFinal booking = openBookingFromHistory();
        waitFor(() -> booking.findViewById(R.id.tv_psf_view_details).hasOnClickListeners(), 10000);
        assertEquals("x2", ((TextView) booking.findViewById(R.id.tv_psf_detail_one_num)).getText().toString());
        booking.findViewById(R.id.tv_psf_view_details).performClick();
        Intent fromFinal = nextStarted(booking);
        assertEquals(MyVoucherandCoupon_Detail_Activity.class.getName(), fromFinal.getComponent().getClassName());
        assertEquals("31", fromFinal.getStringExtra("id"));
        assertEquals("Lakeview Residency", fromFinal.getStringExtra("title"));
    }

    /**
     * The final summary of a package booking opens its one purchase in a task of its own, or the user's purchases when
     * it made several; its Close leads home.
     */
    @Test
    public void packageBookingFinalSummaryOpensItsPurchasesAndClosesHome() throws Exception {
        signIn();
        backend().set("hotelBookings/0/type", "\"package\"");
        backend().set("hotelBookings/0/packages", "[{\"id\": 34, \"name\": \"Day pass\", \"price\": \"400\", \"purchases\": [{\"id\": \"401\"}]}]");
        PurchaseSummaryFinal booking = openBookingFromHistory();
        waitForText(booking, "Day pass");
        booking.findViewById(R.id.tv_psf_view_details).performClick();
        Intent one = nextStarted(booking);
        assertEquals(PurchaseItemDetailsActivity.class.getName(), one.getComponent().getClassName());
        assertEquals("401", one.getStringExtra("purchaseId"));
        assertTrue((one.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        backend().set("hotelBookings/0/packages", "[{\"id\": 34, \"name\": \"Day pass\", \"price\": \"400\", \"purchases\": [{\"id\": \"401\"}, {\"id\": \"402\"}]}]");
        PurchaseSummaryFinal two = Robolectric.buildActivity(PurchaseSummaryFinal.class, booking.getIntent()).setup().get();
        waitForText(two, "Day pass (2)");
        assertTrue(visibleTexts(two).contains("\u20b9800"));
        two.findViewById(R.id.tv_psf_view_details).performClick();
        Intent several = nextStarted(two);
        assertEquals(MyvoucherAndCoupons_Activity.class.getName(), several.getComponent().getClassName());
        assertTrue((several.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        two.findViewById(R.id.tv_psf_close).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(two).getComponent().getClassName());
        assertTrue(two.isFinishing());
    }

    /**
     * A booking that brings lottery tickets offers to remind of the draw, once for that draw; put off with Not now, it is
     * not offered on the next visit but is on a later one.
     */
    @Test
    public void drawReminderPutOffIsOfferedAgainLater() {
        signIn();
        PurchaseSummaryFinal booking = openBookingFromHistory();
        waitFor(() -> dialogTexts().contains("Not now"), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_not_now).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        PurchaseSummaryFinal next = Robolectric.buildActivity(PurchaseSummaryFinal.class, booking.getIntent()).setup().get();
        waitForText(next, "Approval Status: Confirmed");
        assertFalse(dialogTexts().contains("Not now"));
        boolean offered = false;
        for (int visit = 0; visit < 4 && !offered; visit++) {
            PurchaseSummaryFinal later = Robolectric.buildActivity(PurchaseSummaryFinal.class, booking.getIntent()).setup().get();
            waitForText(later, "Approval Status: Confirmed");
            offered = dialogTexts().contains("Not now");
        }
        assertTrue(offered);
    }

    /** The draw's reminder, added with the calendar allowed, puts the draw in the calendar five minutes before it starts, with an alert. */
    @Test
    public void drawReminderAddedPutsTheDrawInTheCalendar() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        PurchaseSummaryFinal booking = openBookingFromHistory();
        waitFor(() -> dialogTexts().contains("Add to calendar"), 10000);
        long before = System.currentTimeMillis();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_addto_calender).performClick();
        java.util.List<org.robolectric.shadows.ShadowContentResolver.InsertStatement> inserted =
                shadowOf(booking.getContentResolver()).getInsertStatements();
        assertEquals(2, inserted.size());
        assertEquals(android.provider.CalendarContract.Events.CONTENT_URI, inserted.get(0).getUri());
        // The draw goes live in a day (stubs/backend/seed.json "hotelBookingSummary"): the event starts 5 minutes earlier.
        long start = inserted.get(0).getContentValues().getAsLong(android.provider.CalendarContract.Events.DTSTART);
        assertTrue(start >= before + 86400000L - 300000L && start <= System.currentTimeMillis() + 86400000L - 300000L);
        assertEquals(android.provider.CalendarContract.Reminders.CONTENT_URI, inserted.get(1).getUri());
        assertEquals(Integer.valueOf(5), inserted.get(1).getContentValues().getAsInteger(android.provider.CalendarContract.Reminders.MINUTES));
        assertEquals(1201, SessionManager.getInstance(booking).getLotteryId());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A booking's summary offers its draw's reminder; added with the calendar allowed, the draw goes in the calendar. */
    @Test
    public void bookingSummaryDrawReminderAddedPutsTheDrawInTheCalendar() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        PurchaseSummaryActivity summary = openBookingSummary();
        waitFor(() -> dialogTexts().contains("Add to calendar"), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_addto_calender).performClick();
        java.util.List<org.robolectric.shadows.ShadowContentResolver.InsertStatement> inserted =
                shadowOf(summary.getContentResolver()).getInsertStatements();
        assertEquals(2, inserted.size());
        assertEquals(android.provider.CalendarContract.Events.CONTENT_URI, inserted.get(0).getUri());
        assertEquals(android.provider.CalendarContract.Reminders.CONTENT_URI, inserted.get(1).getUri());
        assertEquals(1201, SessionManager.getInstance(summary).getLotteryId());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A booking's cancel answered No sends nothing; answered Yes it is cancelled, and the Ok of its notice leads home. */
    @Test
    public void bookingCancelRefusedSendsNothingAndMadeLeadsHome() {
        signIn();
        PurchaseSummaryActivity summary = openBookingSummary();
        View cancel = summary.findViewById(R.id.bt_hbi_addGest);
        waitFor(cancel::hasOnClickListeners, 10000);
        record();
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button2).performClick();
        idleFor(100);
        assertTrue(sentTo("/cancel").isEmpty());
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();
        waitFor(() -> dialogTexts().contains("Your Booking has been cancelled !"), 10000);
        assertEquals(1, sentTo("/bookings/8801/cancel").size());
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(summary).getComponent().getClassName());
        assertTrue(summary.isFinishing());
    }

    /** A recent recharge of another number, tapped, fills the form with its number, operator, circle and amount. */
    @Test
    public void recentRechargeTappedFillsTheForm() throws Exception {
        backend().set("bookings", "[{\"id\": 9901, \"outletId\": \"26460\", \"status\": 1, \"statusText\": \"Successful\", \"datetime\": \"2025-06-01 11:30:00\","
                + " \"bookingAmount\": \"149\", \"totalAmount\": \"149\", \"accountNo\": \"\","
                + " \"userDetails\": {\"phoneNo\": \"9810000777\", \"simType\": \"prepaid\"},"
                + " \"operator\": {\"id\": 2, \"name\": \"Jio\"}, \"region\": {\"id\": 6, \"name\": \"Mumbai\"}}]");
        RechargeActivity recharge = openRecharge();
        android.widget.AbsListView recents = recharge.findViewById(R.id.listview_recentRecharge);
        waitFor(() -> recents.getAdapter() != null && recents.getAdapter().getCount() == 1, 10000);
        recents.performItemClick(recents.getAdapter().getView(0, null, recents), 0, 0);
        // The form is filled once the scroll to its top has run (a second).
        idleFor(1500);
        assertEquals("9810000777", ((EditText) recharge.findViewById(R.id.edittext_phone_num)).getText().toString());
        assertEquals("149", ((EditText) recharge.findViewById(R.id.textView_rechg_amount)).getText().toString());
        assertEquals("Jio", String.valueOf(((Spinner) recharge.findViewById(R.id.spinner_operator)).getSelectedItem()));
        assertEquals("Mumbai", String.valueOf(((Spinner) recharge.findViewById(R.id.spinner_region)).getSelectedItem()));
    }

    /** A bill whose outlet takes no coupons says how it is paid, and its Know more opens the payments help page. */
    @Test
    public void billWithoutCouponsOpensItsKnowMorePage() throws Exception {
        backend().set("serviceOutlets/1/paymentData/paymentAllowed", "0");
        BillPaymentsActivity pay = payFor("999");
        View knowMore = pay.findViewById(R.id.tv_p_knowMore);
        waitFor(knowMore::hasOnClickListeners, 10000);
        assertTrue(visibleTexts(pay).contains("Pay in the app"));
        knowMore.performClick();
        Intent help = nextStarted(pay);
        assertEquals(WebActionActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(backend().baseUrl() + "/help/payments", help.getStringExtra("action_content"));
    }

    /** A booking's summary shows its cancellation policy, with its payment policy, in a dialog that Ok closes. */
    @Test
    public void bookingCancellationPolicyShowsInADialog() {
        signIn();
        PurchaseSummaryActivity summary = openBookingSummary();
        View policy = summary.findViewById(R.id.tv_hbi_paymentPol);
        waitFor(policy::hasOnClickListeners, 10000);
        policy.performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Full refund \nPaid in full"));
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The tickets a booking brought open the draws, from its summary and from its final summary. */
    @Test
    public void bookingTicketsOpenTheDraws() {
        signIn();
        PurchaseSummaryActivity summary = openBookingSummary();
        View tickets = summary.findViewById(R.id.ll_reff_ticket_earned);
        waitFor(tickets::hasOnClickListeners, 10000);
        assertEquals("2", ((TextView) summary.findViewById(R.id.tv_hbi_ticketEarned)).getText().toString());
        tickets.performClick();
        assertEquals(LotteryActivity.class.getName(), nextStarted(summary).getComponent().getClassName());

        PurchaseSummaryFinal booking = openBookingFromHistory();
        View ticket = booking.findViewById(R.id.iv_psf_lottery);
        waitFor(ticket::hasOnClickListeners, 10000);
        ticket.performClick();
        assertEquals(LotteryActivity.class.getName(), nextStarted(booking).getComponent().getClassName());
    }

    /** Unticking the coupon bills the whole 999 less the 500 crowns it then takes; ticking it again takes the coupon off too. */
    @Test
    public void couponUntickedAndTickedAgainOnTheBill() {
        BillPaymentsActivity pay = payFor("999");
        waitForText(pay, "899.0");
        CheckBox coupons = pay.findViewById(R.id.cb_vouchers);
        // The box takes its listener half a second after the coupons are applied.
        idleFor(600);
        coupons.setChecked(false);
        waitForText(pay, "499.0");
        assertTrue(visibleTexts(pay).contains("- \u20b9 0"));
        coupons.setChecked(true);
        waitForText(pay, "399.0");
        assertTrue(visibleTexts(pay).contains("- \u20b9 100"));
    }
}
