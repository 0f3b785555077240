package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syberia.helpers.SendIntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The wallet job: the balance from the server, the statement, and loading money (registration by OTP first).
 */
public class WalletJobsTest extends AppTestBase {

    @Test
    public void walletShowsBalanceAndOpensStatement() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_wallet).performClick();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, nextStarted(home)).setup().get();
        TextView balance = wallet.findViewById(R.id.tv_wallet_balance);
        try { waitFor(() -> balance.getText().toString().equals("250"), 10000); } catch (AssertionError e) { System.out.println("TEXTS " + visibleTexts(wallet)); throw e; }
        wallet.findViewById(R.id.iv_wallet_statement).performClick();
        Intent statement = nextStarted(wallet);
        assertEquals(WalletStatement.class.getName(), statement.getComponent().getClassName());
        WalletStatement screen = Robolectric.buildActivity(WalletStatement.class, statement).setup().get();
        assertTrue(visibleTexts(screen).contains("Statement"));
    }
}
