// Stand-in for the PayU checkout screens (com.payu.payuui), which no registry here serves. It
// takes no payment: every payment ends unpaid.
package com.payu.payuui.Activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The PayU checkout screen, started for a result with the "payuConfig", "payment_params" and
 * "payu_hashes" extras. No gateway can be reached, so it closes at once with
 * {@link Activity#RESULT_CANCELED} and no data, which the app handles as a payment that did not
 * go through.
 */
public class PayUBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
