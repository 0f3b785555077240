// Stand-in for the PayU checkout screens (com.payu.payuui), which no registry here serves. It
// takes no payment: every payment ends unpaid.
package com.payu.payuui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The PayU checkout screen, started for a result with the "payuConfig", "payment_params" and
 * "payu_hashes" extras. No gateway can be reached, so it closes at once with
 * {@link Activity#RESULT_CANCELED} and no data, which the app handles as a payment that did not
 * go through. Only a test may choose another answer, through {@link #setAnswerForTests(String)}.
 */
public class PayUBaseActivity extends Activity {

    /** Set by tests only; null means every payment is cancelled. */
    private static String answerForTests;

    /**
     * For tests only: with a gateway response, later payments close with
     * {@link Activity#RESULT_OK} and that response in the "payu_response" extra; null goes back
     * to cancelling every payment. The app never calls it.
     */
    public static void setAnswerForTests(String payuResponse) {
        answerForTests = payuResponse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String answer = answerForTests;
        if (answer != null && getIntent().hasExtra("payment_params")) {
            setResult(RESULT_OK, new Intent().putExtra("payu_response", answer));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
