// Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which no registry here serves. Only the
// members the app calls are present.
package com.paytm.pgsdk;

import android.os.Bundle;

/**
 * Hears how a payment started by {@link PaytmPGService#startPaymentTransaction} ended.
 */
public interface PaytmPaymentTransactionCallback {

    void someUIErrorOccurred(String inErrorMessage);

    void onTransactionSuccess(Bundle inResponse);

    void onTransactionFailure(String inErrorMessage, Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();
}
