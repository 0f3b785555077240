package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.TableMobileWallet;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Rules of the money screens (stubs/backend/seed.json: the wallet of 250, the user's 1250 crowns of which 500 may be
 * redeemed, the recharge outlet 26460 giving 2% on prepaid from 10 and 1% on postpaid from 100 with at most 50
 * crowns, the coupon worth 100 used for payment, the mobile wallet "App wallet"): the wallet's quick amounts and the
 * answer of its payment page, what a redemption takes off the balance and a redemption the server refuses, the
 * recharge footer's crowns and tickets and its field checks, the purchase summary's discount, the crowns and coupon
 * taken off a bill with the amount handed to a mobile wallet, the wallet link form and the credit card form.
 */
public class MoneyRulesTest extends AppTestBase {

    // ---------------------------------------------------------------------------------------
    // Wallet

    @Test
    public void walletQuickAmountsAddUpAndStopShortOfTheMonthlyLimit() {
        WalletActivity wallet = WalletJobsTest.openWalletFromItsScreenKey().get();
        EditText amount = wallet.findViewById(R.id.edt_amt);
        View add100 = wallet.findViewById(R.id.tv_amt_50);
        View add200 = wallet.findViewById(R.id.tv_amt_100);
        View add500 = wallet.findViewById(R.id.tv_amt_150);

        // Despite their ids the buttons add 100, 200 and 500; on an empty field they put that amount in.
        add100.performClick();
        assertEquals("100", amount.getText().toString());
        add200.performClick();
        assertEquals("300", amount.getText().toString());
        add500.performClick();
        assertEquals("800", amount.getText().toString());

        // The sum must stay below 10000: at 9500 another 500 would reach it, so that button is let go, while 200 still
        // fits; at 9900 none fits any more.
        amount.setText("9500");
        add500.performClick();
        assertEquals("9500", amount.getText().toString());
        add200.performClick();
        assertEquals("9700", amount.getText().toString());
        add200.performClick();
        assertEquals("9900", amount.getText().toString());
        assertFalse(add100.hasOnClickListeners() || add200.hasOnClickListeners() || add500.hasOnClickListeners());
        add100.performClick();
        assertEquals("9900", amount.getText().toString());
        // Let go, the button does nothing at all: not even the limit message of its click handler shows.
        idleFor(500);
        assertFalse(visibleTexts(wallet).contains("You have reached the maximum amount limit"));

        // Back under the limit every button works again.
        amount.setText("50");
        add500.performClick();
        assertEquals("550", amount.getText().toString());
    }

    /** The OTP verified while the connection is lost: the wait closes again with the message, and the OTP dialog stays. */
    @Test
    public void walletOtpVerifiedOfflineLeavesTheOtpDialogUsable() {
        WalletActivity wallet = WalletJobsTest.openWalletFromItsScreenKey().get();
        wallet.findViewById(R.id.tv_amt_150).performClick();
        wallet.findViewById(R.id.tv_add_amt).performClick();
        waitFor(() -> wallet.getFragmentManager().findFragmentByTag("walletOtp") != null
                && ((android.app.DialogFragment) wallet.getFragmentManager().findFragmentByTag("walletOtp")).getView() != null, 5000);
        android.app.DialogFragment otp = (android.app.DialogFragment) wallet.getFragmentManager().findFragmentByTag("walletOtp");
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) wallet.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((EditText) otp.getView().findViewById(R.id.do_et_otp)).setText("4321");
        otp.getView().findViewById(R.id.do_btn_verify_otp).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(otp.getDialog().isShowing());
    }

    @Test
    public void walletPaymentPageReportsPaidOnlyForStatusOne() {
        ActivityController<WalletActivity> controller = WalletJobsTest.openWalletFromItsScreenKey();
        WalletActivity wallet = controller.get();
        EditText amount = wallet.findViewById(R.id.edt_amt);
        amount.setText("500");

        // The payment page as the add-money answer opens it; the gateway's own pages go by without an answer.
        String base = System.getProperty("crownit.backend");
        Intent page = new Intent(wallet, WalletPaymentActivity.class);
        page.putExtra("action_content", base + "/wallet/pay?amount=500");
        WalletPaymentActivity payment = Robolectric.buildActivity(WalletPaymentActivity.class, page).setup().get();
        WebView web = payment.findViewById(R.id.webview_help);
        shadowOf(web).getWebViewClient().onPageStarted(web, base + "/gateway/card?amount=500", null);
        assertFalse(payment.isFinishing());
        assertEquals("", WalletActivity.payment);

        // The gateway sends the user back to the response page with status 1 (and more parameters): paid.
        shadowOf(web).getWebViewClient().onPageStarted(web, base + "/wallet/shmart-iframe-response?status=1&txn=T77", null);
        assertTrue(payment.isFinishing());
        controller.pause().resume();
        assertTrue(visibleTexts(wallet).contains("Payment confirmed"));
        assertEquals("0", amount.getText().toString());
        // The message goes away when tapped.
        wallet.findViewById(R.id.tv_payment_message).performClick();
        assertFalse(visibleTexts(wallet).contains("Payment confirmed"));

        // Status 1 as the only parameter is paid too; any other status (here 10) is not.
        pay(page, base + "/wallet/shmart-iframe-response?status=1");
        controller.pause().resume();
        assertTrue(visibleTexts(wallet).contains("Payment confirmed"));
        wallet.findViewById(R.id.tv_payment_message).performClick();
        pay(page, base + "/wallet/shmart-iframe-response?status=10");
        controller.pause().resume();
        assertTrue(visibleTexts(wallet).contains("Payment Failed"));
        assertFalse(visibleTexts(wallet).contains("Payment confirmed"));
    }

    /** Opens the wallet's payment page and lets the gateway send it to the given page. */
    private static void pay(Intent page, String url) {
        WalletPaymentActivity payment = Robolectric.buildActivity(WalletPaymentActivity.class, page).setup().get();
        WebView web = payment.findViewById(R.id.webview_help);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertTrue(payment.isFinishing());
    }

    // ---------------------------------------------------------------------------------------
    // Redeeming crowns

    @Test
    public void redemptionTakesItsAmountOffTheBalanceUnlessTheServerRefuses() throws Exception {
        RedeemActivitynew redeem = RedeemJobsTest.openRedeemFromDrawer();
        assertEquals("1250", StaticData.totalCrown);

        // Nothing chosen: the count stops at 0 and nothing is offered for purchase.
        RedeemDetailsActivity movie = RedeemJobsTest.openOption(redeem, "Movie voucher");
        TextView count = movie.findViewById(R.id.tv_count);
        movie.findViewById(R.id.btn_dec_count).performClick();
        movie.findViewById(R.id.btn_dec_count).performClick();
        assertEquals("0", count.getText().toString());
        movie.findViewById(R.id.btn_doRedeem).performClick();
        assertTrue(visibleTexts(movie).contains("Please make a valid selection."));
        assertFalse(dialogTexts().contains("Purchase"));

        // 100 cash (100 crowns) redeemed: its amount comes off the crowns the screen keeps.
        redeem.findViewById(R.id.tab_rf_Vouchers).performClick();
        RedeemDetailsActivity cash = RedeemJobsTest.openOption(redeem, "Paytm cash 100");
        cash.findViewById(R.id.btn_doRedeem).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button2).performClick();
        waitFor(() -> dialogTexts().contains("Your request is being processed."), 10000);
        assertEquals(400.0, StaticData.eligibleToRedeem, 0.0);
        assertEquals("1150", StaticData.totalCrown);
        assertEquals("400", ((TextView) cash.findViewById(R.id.rf_tv_crownBal)).getText().toString());

        // The movie voucher (300) still fits the 400 left here, but the server has only 250 eligible crowns left
        // meanwhile: it refuses, the screen says so and keeps its balance, and the button can be pressed again.
        backend().set("user/currentE2r", "250");
        redeem.findViewById(R.id.tab_rf_Coupons).performClick();
        RedeemDetailsActivity movieAgain = RedeemJobsTest.openOption(redeem, "Movie voucher");
        movieAgain.findViewById(R.id.btn_doRedeem).performClick();
        assertTrue(dialogTexts().contains("1 Coupons"));
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button2).performClick();
        waitForText(movieAgain, "You do not have enough crowns");
        assertEquals(400.0, StaticData.eligibleToRedeem, 0.0);
        assertEquals("1150", StaticData.totalCrown);
        assertTrue(movieAgain.findViewById(R.id.btn_doRedeem).isEnabled());
    }

    /** A user whose profile the server found incomplete is asked on a redemption to complete it; Update opens the profile. */
    @Test
    public void redemptionAsksAUserWithAnIncompleteProfileToCompleteIt() {
        RedeemActivitynew redeem = RedeemJobsTest.openRedeemFromDrawer();
        // As sign-in leaves a user whose phone type and operator the server lacks.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).completeProfile(false, null, null);
        RedeemDetailsActivity movie = RedeemJobsTest.openOption(redeem, "Movie voucher");
        Dialog ask = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && textsOf(d.getWindow().getDecorView()).contains("Please complete your profile.")).findFirst().get();
        assertEquals("Update", ((TextView) ask.findViewById(R.id.db_btn_button2)).getText().toString());
        ask.findViewById(R.id.db_btn_button2).performClick();
        assertFalse(ask.isShowing());
        assertEquals(ProfileActivityMaterial.class.getName(), nextStarted(movie).getComponent().getClassName());
    }

    /** A coupon sent by email shows the address it goes to in its purchase dialog, whose edit button opens the profile. */
    @Test
    public void emailedCouponsAddressIsChangedInTheProfile() throws Exception {
        backend().set("redeemOptions/1/isEmail", "1");
        RedeemActivitynew redeem = RedeemJobsTest.openRedeemFromDrawer();
        RedeemDetailsActivity movie = RedeemJobsTest.openOption(redeem, "Movie voucher");
        movie.findViewById(R.id.btn_doRedeem).performClick();
        Dialog purchase = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("asha.verma@mail.test"));
        purchase.findViewById(R.id.iv_email_editbtn).performClick();
        assertFalse(purchase.isShowing());
        assertEquals(ProfileActivityMaterial.class.getName(), nextStarted(movie).getComponent().getClassName());
    }

    /** A redemption that can also be used at an outlet says so, and the line opens that outlet. */
    @Test
    public void redemptionsOutletLineOpensTheOutlet() throws Exception {
        backend().set("redeemOptions/1/voucherOutletId", "2101");
        backend().set("redeemOptions/1/voucherOutletMessage", "\"Also good at Cafe Aroma\"");
        RedeemActivitynew redeem = RedeemJobsTest.openRedeemFromDrawer();
        RedeemDetailsActivity movie = RedeemJobsTest.openOption(redeem, "Movie voucher");
        waitForText(movie, "Also good at Cafe Aroma");
        movie.findViewById(R.id.ll_od_mainVoucherAvailable).performClick();
        CheckinJobsTest.untilShown(CheckinJobsTest.open(movie, NewOutletDetailActivity.class), "Cafe Aroma");
    }

    // ---------------------------------------------------------------------------------------
    // Recharge, purchase summary and bill payment

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rechargeCountsCrownsAndTicketsByPlanTypeAndChecksItsFields() {
        RechargeActivity recharge = PaymentJobsTest.openRecharge();
        EditText amount = recharge.findViewById(R.id.textView_rechg_amount);
        View tickets = recharge.findViewById(R.id.rc_ll_tickets_earned);

        // Prepaid: 2% of the amount in whole crowns, at most 50, and the ticket from an amount of 10.
        amount.setText("5");
        assertEquals("0", text(recharge, R.id.rc_tv_crown_earned));
        assertEquals(View.GONE, tickets.getVisibility());
        amount.setText("999");
        assertEquals("₹999", text(recharge, R.id.rc_tv_total));
        assertEquals("19", text(recharge, R.id.rc_tv_crown_earned));
        assertEquals(View.VISIBLE, tickets.getVisibility());
        assertEquals("1", text(recharge, R.id.rc_tv_tickets_earned));
        amount.setText("5000");
        assertEquals("50", text(recharge, R.id.rc_tv_crown_earned));

        // Zeros count as no amount, and a number may not start with 0: neither goes further.
        amount.setText("0000");
        recharge.findViewById(R.id.ll_bottom_footer).performClick();
        assertEquals("Enter amount", String.valueOf(amount.getError()));
        amount.setText("999");
        EditText number = recharge.findViewById(R.id.edittext_phone_num);
        number.setText("0981000050");
        recharge.findViewById(R.id.ll_bottom_footer).performClick();
        assertEquals("Enter valid number", String.valueOf(number.getError()));
        assertNull(nextStarted(recharge));

        // The own number again: the summary gets the crowns and ticket of the footer.
        number.setText("9810000501");
        waitFor(() -> ((RadioButton) recharge.findViewById(R.id.radio_prepaid)).isChecked()
                && "Airtel".equals(String.valueOf(((Spinner) recharge.findViewById(R.id.spinner_operator)).getSelectedItem())), 10000);
        recharge.findViewById(R.id.ll_bottom_footer).performClick();
        Intent summaryIntent = nextStarted(recharge);
        assertEquals(19, summaryIntent.getIntExtra("crowns", -1));
        PurchaseSummaryActivity summary = Robolectric.buildActivity(PurchaseSummaryActivity.class, summaryIntent).setup().get();
        waitForText(summary, "₹999.0");
        assertEquals("19", text(summary, R.id.tv_hbi_crownsEarned));
        assertEquals("1", text(summary, R.id.tv_hbi_ticketEarned));
        // A promo code is checked for the recharge outlet, whose offer it keeps.
        ((EditText) summary.findViewById(R.id.pc_et_promoCode)).setText("WELCOME50");
        summary.findViewById(R.id.tv_promo_apply).performClick();
        waitForText(summary, "50 crowns will be added after your first check-in");
        assertEquals("19", text(summary, R.id.tv_hbi_crownsEarned));

        // Postpaid: 1% from a bill of 100.
        ((RadioButton) recharge.findViewById(R.id.radio_postpaid)).performClick();
        amount.setText("999");
        assertEquals("9", text(recharge, R.id.rc_tv_crown_earned));
        // The bill goes on to the summary as a postpaid one, with its crowns.
        recharge.findViewById(R.id.ll_bottom_footer).performClick();
        Intent bill = nextStarted(recharge);
        assertEquals("postpaid", bill.getStringExtra("simtype"));
        assertEquals(9, bill.getIntExtra("crowns", -1));
        amount.setText("99");
        assertEquals("0", text(recharge, R.id.rc_tv_crown_earned));
        assertEquals(View.GONE, tickets.getVisibility());

        // DTH opens on its own outlet 28871, 2% from 10.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_DTH, new Bundle());
        RechargeActivity dth = Robolectric.buildActivity(RechargeActivity.class, nextStarted(home)).setup().get();
        waitForText(dth, "2% back in crowns on DTH recharges of 10 or more");
        ((EditText) dth.findViewById(R.id.textView_rechg_amount)).setText("999");
        assertEquals("19", text(dth, R.id.rc_tv_crown_earned));
        // The plans of its operator are the DTH operator's, not a phone's.
        ((Spinner) dth.findViewById(R.id.spinner_operator)).setSelection(1);
        dth.findViewById(R.id.btn_browse_plans).performClick();
        RechargePlansActivity plans = Robolectric.buildActivity(RechargePlansActivity.class, nextStarted(dth)).setup().get();
        waitForText(plans, "Hindi basic pack");
    }

    /** Pays the amount on the recharge screen; returns the intent of the purchase summary that the app starts. */
    private static Intent summaryIntent(RechargeActivity recharge, String amount) {
        ((EditText) recharge.findViewById(R.id.textView_rechg_amount)).setText(amount);
        recharge.findViewById(R.id.ll_bottom_footer).performClick();
        return nextStarted(recharge);
    }

    /** Recharge waits for its operators behind a dialog the user can't close: an answer that never comes closes it too. */
    @Test
    public void rechargeWhoseOperatorsDoNotComeIsNotLockedBehindItsWait() throws Exception {
        backend().set("replies/operators", "null");
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_RECHARGE_SCREEN, new Bundle());
        Robolectric.buildActivity(RechargeActivity.class, nextStarted(home)).setup();
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(() -> !wait.isShowing(), 10000);
    }

    @Test
    public void purchaseSummaryTakesTheOutletDiscountOffTheRecharge() {
        RechargeActivity recharge = PaymentJobsTest.openRecharge();
        // The recharge outlet of the seed gives no discount; one that does gives it to the summary as the "discount"
        // extra (RechargeActivity.updateJsonAndMakePayment), as here.
        Intent withDiscount = summaryIntent(recharge, "99");
        withDiscount.putExtra("discount", 30);
        PurchaseSummaryActivity summary = Robolectric.buildActivity(PurchaseSummaryActivity.class, withDiscount).setup().get();
        waitForText(summary, "₹69.0");
        assertTrue(visibleTexts(summary).containsAll(Arrays.asList("Amount", "₹99.0", "- ₹ 30")));

        // The bill payment gets the amount and the discount; the coupon worth 100 covers the 69 left, so nothing is
        // due and the card and wallet gateways are off.
        summary.findViewById(R.id.bt_hbi_addGest).performClick();
        Intent payIntent = nextStarted(summary);
        assertEquals(30, payIntent.getIntExtra("discount", 0));
        BillPaymentsActivity pay = Robolectric.buildActivity(BillPaymentsActivity.class, payIntent).setup().get();
        waitFor(() -> text(pay, R.id.tv_p_mainAmount).trim().equals("0"), 10000);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_p_payNow).getVisibility());
        assertFalse(pay.findViewById(R.id.ll_p_cardLayout).hasOnClickListeners());

        // A discount as large as the amount leaves nothing to pay.
        Intent free = summaryIntent(recharge, "99");
        free.putExtra("discount", 120);
        PurchaseSummaryActivity freeSummary = Robolectric.buildActivity(PurchaseSummaryActivity.class, free).setup().get();
        waitForText(freeSummary, "₹ 0");
    }

    @Test
    public void billPaymentUsesCrownsForWhatTheCouponLeavesAndHandsTheRestToAMobileWallet() {
        RechargeActivity recharge = PaymentJobsTest.openRecharge();
        Intent summaryIntent = summaryIntent(recharge, "999");
        PurchaseSummaryActivity summary = Robolectric.buildActivity(PurchaseSummaryActivity.class, summaryIntent).setup().get();
        waitForText(summary, "PROCEED");
        summary.findViewById(R.id.bt_hbi_addGest).performClick();
        Intent payIntent = nextStarted(summary);
        BillPaymentsActivity pay = Robolectric.buildActivity(BillPaymentsActivity.class, payIntent).setup().get();
        // Loaded: the coupon is taken off and the user's 500 redeemable crowns are offered.
        waitForText(pay, "899.0");
        waitFor(() -> text(pay, R.id.tv_p_crownBalance).contains("500"), 10000);

        // Without crowns only the coupon comes off; crowns (one rupee each) go after it: 999 - 100 - 500.
        CheckBox crowns = pay.findViewById(R.id.cb_crowns);
        crowns.setChecked(false);
        assertEquals("899.0", text(pay, R.id.tv_p_mainAmount).trim());
        crowns.setChecked(true);
        assertEquals("500", text(pay, R.id.tv_p_crownAmount));
        assertEquals("399.0", text(pay, R.id.tv_p_mainAmount).trim());

        // Without the coupon the crowns are counted again against the whole bill.
        ((CheckBox) pay.findViewById(R.id.cb_vouchers)).setChecked(false);
        assertEquals("499.0", text(pay, R.id.tv_p_mainAmount).trim());
        ((CheckBox) pay.findViewById(R.id.cb_vouchers)).setChecked(true);
        assertEquals("399.0", text(pay, R.id.tv_p_mainAmount).trim());

        // A mobile wallet is asked for what is left after coupon and crowns.
        RecyclerView wallets = pay.findViewById(R.id.rcv_mobile_wallet);
        layOutList(wallets);
        // The wallets' list stands under its heading (the code shows it only with the list).
        assertEquals("Mobile wallets", text(pay, R.id.tv_mobile_wallet));
        wallets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_main_layout).performClick();
        Intent link = waitForStart(pay);
        assertEquals(RegisterWalletDialogActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("399.0", link.getStringExtra("amount"));

        // Linked with the OTP, the next bill payment lists the wallet as linked, with its balance.
        RegisterWalletDialogActivity linking = Robolectric.buildActivity(RegisterWalletDialogActivity.class, link).setup().get();
        whenAnswered(linking.findViewById(R.id.tv_btn_send)::performClick, Request.Method.POST, "/api/wallet/register");
        ((EditText) linking.findViewById(R.id.et_OTP_num)).setText("4321");
        whenAnswered(linking.findViewById(R.id.tv_btn_verify)::performClick, Request.Method.POST, "/api/wallet/verify");
        RecyclerView listed = Robolectric.buildActivity(BillPaymentsActivity.class, payIntent).setup().get().findViewById(R.id.rcv_mobile_wallet);
        layOutList(listed);
        assertEquals(View.VISIBLE, listed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_wallet_balance).getVisibility());
    }

    @Test
    public void mobileWalletPaidOnItsOwnPageReportsPaidAtTheWalletResponsePage() throws Exception {
        RechargeActivity recharge = PaymentJobsTest.openRecharge();
        // A linked wallet whose payment answer sends the user to the wallet's own page.
        backend().set("wallet/linkStatus", "6");
        backend().set("replies/walletPayment", "{\"responseCode\": 1, \"errorMessage\": \"\", \"result\": {\"openWebView\": 1,"
                + " \"redirectUrl\": \"{base}/wallet/pay\", \"params\": \"amount=399\"}}");
        PurchaseSummaryActivity summary = Robolectric.buildActivity(PurchaseSummaryActivity.class, summaryIntent(recharge, "999")).setup().get();
        waitForText(summary, "PROCEED");
        summary.findViewById(R.id.bt_hbi_addGest).performClick();
        BillPaymentsActivity pay = Robolectric.buildActivity(BillPaymentsActivity.class, nextStarted(summary)).setup().get();
        RecyclerView wallets = pay.findViewById(R.id.rcv_mobile_wallet);
        layOutList(wallets);
        wallets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_main_layout).performClick();
        RegisterWalletDialogActivity paying = Robolectric.buildActivity(RegisterWalletDialogActivity.class, waitForStart(pay)).setup().get();
        paying.findViewById(R.id.tv_btn_ADD_Money).performClick();
        Intent pageIntent = waitForStart(paying);
        assertEquals(WalletPaymentWebView.class.getName(), pageIntent.getComponent().getClassName());

        // The wallet's site sends the user to the backend's response page with status 1: paid.
        WalletPaymentWebView page = Robolectric.buildActivity(WalletPaymentWebView.class, pageIntent).setup().get();
        WebView web = page.findViewById(R.id.webview_help);
        String base = System.getProperty("crownit.backend");
        shadowOf(web).getWebViewClient().onPageStarted(web, base + "/wallet/shmart-iframe-response?status=1&txnId=5501", null);
        assertTrue(page.isFinishing());
        shadowOf(paying).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(paying.isFinishing());
        assertEquals(1, shadowOf(paying).getResultIntent().getIntExtra("responseCode", 0));
        assertTrue(shadowOf(paying).getResultIntent().getStringExtra("response").contains("5501"));
    }

    /** Back on a mobile wallet's page asks first: No stays on the page, Yes leaves it, the payment not made. */
    @Test
    public void backOnAMobileWalletsPageAsksBeforeCancellingThePayment() throws Exception {
        RechargeActivity recharge = PaymentJobsTest.openRecharge();
        backend().set("wallet/linkStatus", "6");
        PurchaseSummaryActivity summary = Robolectric.buildActivity(PurchaseSummaryActivity.class, summaryIntent(recharge, "999")).setup().get();
        waitForText(summary, "PROCEED");
        summary.findViewById(R.id.bt_hbi_addGest).performClick();
        BillPaymentsActivity pay = Robolectric.buildActivity(BillPaymentsActivity.class, nextStarted(summary)).setup().get();
        RecyclerView wallets = pay.findViewById(R.id.rcv_mobile_wallet);
        layOutList(wallets);
        wallets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_main_layout).performClick();
        RegisterWalletDialogActivity paying = Robolectric.buildActivity(RegisterWalletDialogActivity.class, waitForStart(pay)).setup().get();
        record();
        paying.onBackPressed();
        assertTrue(dialogTexts().contains("Are you sure, you want to cancel payment?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();
        assertFalse(paying.isFinishing());
        paying.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button2).performClick();
        assertTrue(paying.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(paying).getResultCode());
        assertTrue(sent.isEmpty());
    }

    // ---------------------------------------------------------------------------------------
    // Wallet registration and the credit card form

    @Test
    public void walletLinkFormChecksEmailAndPhoneBeforeRegistering() {
        signIn();
        // A wallet of the bill payment's list that asks for email and phone to be linked (the seed's wallet asks for
        // neither), chosen as MobileWalletAdapter hands it over.
        String base = System.getProperty("crownit.backend");
        StaticData.TableMobileWallet = new Gson().fromJson("{\"key\": \"crownit\", \"name\": \"App wallet\", \"caption\": \"Balance\","
                + " \"iconImage\": \"" + base + "/img/wallet.png\", \"status\": 1, \"WALLETBALANCE\": 250,"
                + " \"regfields\": [\"email\", \"phone_no\"], \"values\": [\"9810000501\"]}", TableMobileWallet.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterWalletDialogActivity.class);
        intent.putExtra("amount", "899.0");
        intent.putExtra("id", "BK-1");
        RegisterWalletDialogActivity link = Robolectric.buildActivity(RegisterWalletDialogActivity.class, intent).setup().get();
        assertTrue(visibleTexts(link).contains("Link your App wallet wallet with Perkloop"));
        // Nothing is on its way: no spinner (the code shows it only while a request is out).
        assertEquals(View.GONE, link.findViewById(R.id.od_dialog_pb).getVisibility());
        EditText email = link.findViewById(R.id.et_email_num);
        EditText phone = link.findViewById(R.id.et_mobile_num);
        assertEquals("9810000501", phone.getText().toString());
        View send = link.findViewById(R.id.tv_btn_send);

        // The whole address must fit: a domain without a dot is refused.
        for (String bad : new String[]{"", "asha.verma@mail", "asha verma@mail.example"}) {
            email.setText(bad);
            email.setError(null);
            send.performClick();
            assertEquals(bad, "Enter valid email address", String.valueOf(email.getError()));
        }
        email.setText("asha.verma@mail.example");
        // The phone: present, and 10 or 11 digits only.
        phone.setText("  ");
        send.performClick();
        assertEquals("Please enter phone number", String.valueOf(phone.getError()));
        for (String bad : new String[]{"981000050", "981000050123", "98100-0501"}) {
            phone.setText(bad);
            phone.setError(null);
            send.performClick();
            assertEquals(bad, "Please enter a valid phone number", String.valueOf(phone.getError()));
        }
        phone.setText("09810000501");
        whenAnswered(send::performClick, Request.Method.POST, "/api/wallet/register");
        // Registered: the OTP the server sent is asked for, and it can be sent again for this wallet and amount.
        waitFor(() -> link.findViewById(R.id.cv_OTP_main).getVisibility() == View.VISIBLE, 10000);
        // The number the OTP went to stands under its heading, not as a bare number.
        assertTrue(visibleTexts(link).toString(), visibleTexts(link).contains("Enter the OTP sent to"));
        assertEquals(View.GONE, link.findViewById(R.id.od_dialog_pb).getVisibility());
        record();
        whenAnswered(link.findViewById(R.id.tv_btn_Resend)::performClick, Request.Method.POST, "/api/wallet/resend");
        assertEquals("[crownit, 899.0]", Arrays.asList(lastSentTo("/api/wallet/resend").get("wallet"),
                lastSentTo("/api/wallet/resend").get("amount")).toString());
    }

    /** An email whose domain has several parts, as mail.co.in, is taken: the wallet is sent to be linked. */
    @Test
    public void walletLinkFormTakesAnEmailWhoseDomainHasSeveralParts() {
        signIn();
        String base = System.getProperty("crownit.backend");
        StaticData.TableMobileWallet = new Gson().fromJson("{\"key\": \"crownit\", \"name\": \"App wallet\", \"caption\": \"Balance\","
                + " \"iconImage\": \"" + base + "/img/wallet.png\", \"status\": 1, \"WALLETBALANCE\": 250,"
                + " \"regfields\": [\"email\", \"phone_no\"], \"values\": [\"9810000501\"]}", TableMobileWallet.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterWalletDialogActivity.class);
        intent.putExtra("amount", "899.0");
        intent.putExtra("id", "BK-1");
        RegisterWalletDialogActivity link = Robolectric.buildActivity(RegisterWalletDialogActivity.class, intent).setup().get();
        EditText email = link.findViewById(R.id.et_email_num);
        email.setText("asha.verma@mail.co.in");
        whenAnswered(link.findViewById(R.id.tv_btn_send)::performClick, Request.Method.POST, "/api/wallet/register");
        assertEquals(null, email.getError());
    }

    @Test
    public void creditCardFormRefusesEachMissingOrMalformedFieldInTurn() {
        RBLApplicationFormActivity form =
                Robolectric.buildActivity(RBLApplicationFormActivity.class, CardJobsTest.creditCardScreen()).setup().get();
        EditText first = form.findViewById(R.id.ed_first_name);
        EditText last = form.findViewById(R.id.ed_last_name);
        EditText mobile = form.findViewById(R.id.ed_mobile_no);
        EditText email = form.findViewById(R.id.ed_emailId);
        EditText address = form.findViewById(R.id.ed_address);
        EditText pan = form.findViewById(R.id.ed_pan_no);
        View submit = form.findViewById(R.id.tv_submit);
        // the terms row, whose tap opens and closes the card's terms, has its label
        assertTrue(visibleTexts(form).containsAll(Arrays.asList("Terms and conditions", "Card terms apply")));
        record();

        // Checked in the form's order, each stopping the rest. The name comes from the session: it is cleared.
        first.setText(" ");
        last.setText("");
        submit.performClick();
        assertEquals("Please enter your first name", String.valueOf(first.getError()));
        first.setText("Asha");
        submit.performClick();
        assertEquals("Please enter your last name", String.valueOf(last.getError()));
        last.setText("Verma");
        submit.performClick();
        waitForText(form, "Please select your gender");
        ((Spinner) form.findViewById(R.id.sp_gender)).setSelection(2);
        // The spinner reports the choice on its next layout.
        idleFor(100);
        mobile.setText("981000050");
        submit.performClick();
        assertEquals("Please enter a valid phone number", String.valueOf(mobile.getError()));
        mobile.setText("9810000501");
        email.setText("asha.verma@");
        submit.performClick();
        assertEquals("Please enter your valid emailId", String.valueOf(email.getError()));
        email.setText("asha.verma@mail.example");
        submit.performClick();
        // Snackbars queue: this one shows once the gender's has slid away, as the clock runs on a second at a time; as a
        // user would, Submit is tapped again while it has not shown (for up to half a minute however slowly the machine
        // runs the frames).
        try {
            waitFor(() -> {
                idleFor(1000);
                if (visibleTexts(form).contains("Please select your city")) {
                    return true;
                }
                submit.performClick();
                return false;
            }, 30000);
        } catch (AssertionError e) {
            throw new AssertionError("no city message; the screen shows " + visibleTexts(form));
        }
        ((Spinner) form.findViewById(R.id.sp_city)).setSelection(1);
        idleFor(100);
        submit.performClick();
        assertEquals("Please enter your valid address", String.valueOf(address.getError()));
        address.setText("12 Galleria Market, Gurugram");
        // A PAN needs P fourth and digits from the sixth to the ninth place; typing is upper-cased.
        pan.setText("abcpe12x4f");
        assertEquals("ABCPE12X4F", pan.getText().toString());
        submit.performClick();
        assertEquals("Please enter your valid PAN number", String.valueOf(pan.getError()));
        for (String bad : new String[]{"ABCDE1234F", "ABCPE1234"}) {
            pan.setText(bad);
            pan.setError(null);
            submit.performClick();
            assertEquals(bad, "Please enter your valid PAN number", String.valueOf(pan.getError()));
        }
        // Without a date of birth the date is the field marked.
        pan.setText("ABCPE1234F");
        address.setError(null);
        submit.performClick();
        assertEquals("Please select your date of birth", String.valueOf(((TextView) form.findViewById(R.id.tv_dob)).getError()));
        assertNull(address.getError());
        assertTrue(sentTo("/api/rbl/register").isEmpty());
    }

    /** The credit card form's info item, added once the card's status names a page to know more, opens that page. */
    @Test
    public void creditCardFormsInfoOpensItsKnowMorePage() {
        RBLApplicationFormActivity form =
                Robolectric.buildActivity(RBLApplicationFormActivity.class, CardJobsTest.creditCardScreen()).setup().get();
        androidx.appcompat.widget.Toolbar bar = form.findViewById(R.id.tool_bar);
        idleFor(300);
        android.view.MenuItem info = bar.getMenu().findItem(R.id.action_info);
        assertTrue(info != null && info.isVisible());
        form.onOptionsItemSelected(info);
        Intent page = nextStarted(form);
        assertEquals(WebActionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend().baseUrl() + "/help/card", page.getStringExtra("action_content"));
    }
}
