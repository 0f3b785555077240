package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.syberia.helpers.SendIntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The wallet job: the balance from the server, the statement, and money loaded into the wallet, which first
 * registers the wallet with an OTP (stubs/backend/seed.json "wallet" starts unregistered, "otp" is the code).
 */
public class WalletJobsTest extends AppTestBase {

    static ActivityController<WalletActivity> openWalletFromItsScreenKey() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The drawer's wallet row is hidden; the wallet opens from its screen key (a push or the server's next screen).
        SendIntentHelper.getInstance().sendIntentTo(home, SendIntentHelper.KEY_CROWNIT_WALLET, new Bundle());
        ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class, nextStarted(home)).setup();
        waitForText(wallet.get(), "250");
        return wallet;
    }

    @Test
    public void walletShowsBalanceAndOpensStatement() {
        WalletActivity wallet = openWalletFromItsScreenKey().get();
        assertTrue(visibleTexts(wallet).contains("Rewards Wallet"));
        // The amount to add takes digits only (the screen reads it as a number as it is typed).
        EditText amount = wallet.findViewById(R.id.edt_amt);
        amount.requestFocus();
        amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("5", amount.getText().toString());

        wallet.findViewById(R.id.iv_wallet_statement).performClick();
        Intent statement = nextStarted(wallet);
        assertEquals(WalletStatement.class.getName(), statement.getComponent().getClassName());
        WalletStatement screen = Robolectric.buildActivity(WalletStatement.class, statement).setup().get();
        assertTrue(visibleTexts(screen).contains("Statement"));
    }

    /** A user without an email is asked to complete the profile first: its Ok leaves the wallet for the profile. */
    @Test
    public void walletSendsAUserWithoutAnEmailToTheProfile() {
        signIn().setAlternativeEmailID("");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SendIntentHelper.getInstance().sendIntentTo(home, SendIntentHelper.KEY_CROWNIT_WALLET, new Bundle());
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, nextStarted(home)).setup().get();
        assertTrue(dialogTexts().contains("Please complete your profile to continue"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();
        assertEquals(ProfileActivityMaterial.class.getName(), nextStarted(wallet).getComponent().getClassName());
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void moneyLoadedAfterTheWalletIsRegisteredByOtp() {
        ActivityController<WalletActivity> controller = openWalletFromItsScreenKey();
        WalletActivity wallet = controller.get();
        EditText amount = wallet.findViewById(R.id.edt_amt);
        wallet.findViewById(R.id.tv_amt_150).performClick();
        assertEquals("500", amount.getText().toString());

        // Not registered yet: adding money asks for the OTP the server sends; a wrong one is refused.
        wallet.findViewById(R.id.tv_add_amt).performClick();
        waitFor(() -> otpDialog(wallet) != null && otpDialog(wallet).getView() != null, 5000);
        DialogFragment otp = otpDialog(wallet);
        EditText code = otp.getView().findViewById(R.id.do_et_otp);
        code.setText("1111");
        otp.getView().findViewById(R.id.do_btn_verify_otp).performClick();
        waitFor(() -> textsOf(otp.getDialog().getWindow().getDecorView()).contains("The OTP you entered is incorrect"), 10000);

        code.setText("4321");
        otp.getView().findViewById(R.id.do_btn_verify_otp).performClick();
        // Verified: the balance is read again and the add goes on by itself to the payment page for 500.
        waitFor(() -> otpDialog(wallet) == null, 10000);
        Intent payment = waitForStart(wallet);
        assertEquals(WalletPaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertTrue(payment.getStringExtra("action_content").endsWith("amount=500"));
        // The payment page of the wallet takes no money: back on the wallet the load is reported as failed.
        WalletPaymentActivity page = Robolectric.buildActivity(WalletPaymentActivity.class, payment).setup().get();
        WebView web = page.findViewById(R.id.webview_help);
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        assertTrue(page.isFinishing());
        controller.pause().resume();
        assertTrue(visibleTexts(wallet).contains("Payment Failed"));
        assertEquals("0", amount.getText().toString());

        // The amount rules: at least 100, below 10000.
        idleFor(3000);
        amount.setText("50");
        wallet.findViewById(R.id.tv_add_amt).performClick();
        waitForText(wallet, "Please enter valid amount between 100 & 10000");
        amount.setText("10000");
        wallet.findViewById(R.id.tv_add_amt).performClick();
        assertTrue(dialogTexts().contains("According to the RBI guidelines, you can only load Rs. 10,000 in the wallet each month."));
    }

    /** A registered wallet goes straight to the payment page, which hands the session only to its own site's pages. */
    @Test
    public void paymentPageHandsTheSessionOnlyToItsOwnSite() throws Exception {
        backend().set("wallet/isUserRegistered", "1");
        WalletActivity wallet = openWalletFromItsScreenKey().get();
        wallet.findViewById(R.id.tv_amt_150).performClick();
        wallet.findViewById(R.id.tv_add_amt).performClick();
        Intent payment = waitForStart(wallet);
        assertEquals(WalletPaymentActivity.class.getName(), payment.getComponent().getClassName());
        WalletPaymentActivity page = Robolectric.buildActivity(WalletPaymentActivity.class, payment).setup().get();
        WebView web = page.findViewById(R.id.webview_help);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(payment.getStringExtra("action_content"), url);

        // A page of the same site (not its response page, which closes the screen as it starts).
        shadowOf(web).getWebViewClient().onPageFinished(web, url.substring(0, url.indexOf("/wallet/")) + "/wallet/pay");
        String session = "javascript:setUserId('501','stand-in-session-501')";
        assertEquals(session, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://pay.example/checkout");
        assertEquals(session, shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());
    }

    /** The drawer's "Bill payments" row opens the payment screen for a bill of 5. */
    @Test
    public void drawersBillPaymentsRowOpensThePaymentOfTheBill() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_Payment).performClick();
        Intent bill = nextStarted(home);
        assertEquals(BillPaymentsActivity.class.getName(), bill.getComponent().getClassName());
        BillPaymentsActivity pay = Robolectric.buildActivity(BillPaymentsActivity.class, bill).setup().get();
        // The user's 100 voucher covers the bill: nothing is left to pay by other means.
        waitForText(pay, "₹ 5.0");
        assertTrue(visibleTexts(pay).contains("- ₹ 100"));
        assertEquals(" 0", ((TextView) pay.findViewById(R.id.tv_p_mainAmount)).getText().toString());
    }

    private static DialogFragment otpDialog(WalletActivity wallet) {
        return (DialogFragment) wallet.getFragmentManager().findFragmentByTag("walletOtp");
    }
}
