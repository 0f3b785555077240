// Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which no registry here serves. Only the
// members the app calls are present. It takes no payment: every transaction ends unpaid.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The payment gateway. No gateway can be reached, so {@link #startPaymentTransaction} never
 * charges anything: once the call has returned it reports, on the main thread,
 * {@link PaytmPaymentTransactionCallback#onTransactionFailure} with STATUS "TXN_FAILURE" for the
 * order, and the app treats the payment as not made.
 */
public class PaytmPGService {

    private static final String FAILURE_MESSAGE = "Payment gateway not available";

    private final boolean production;
    private PaytmOrder order;
    private PaytmMerchant merchant;

    private PaytmPGService(boolean production) {
        this.production = production;
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService(true);
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService(false);
    }

    /** Sets the order to pay and the merchant; the app passes no client certificate. */
    public synchronized void initialize(PaytmOrder order, PaytmMerchant merchant, Object clientCertificate) {
        this.order = order;
        this.merchant = merchant;
    }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader,
                                                     boolean sendAllChecksumResponseParamsToPG,
                                                     final PaytmPaymentTransactionCallback callback) {
        final PaytmOrder current = order;
        final boolean initialised = order != null && merchant != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!initialised) {
                    callback.someUIErrorOccurred("Order and merchant must be initialised first");
                    return;
                }
                Bundle response = new Bundle();
                response.putString("ORDERID", current.get("ORDER_ID"));
                response.putString("MID", current.get("MID"));
                response.putString("STATUS", "TXN_FAILURE");
                response.putString("RESPMSG", FAILURE_MESSAGE);
                callback.onTransactionFailure(FAILURE_MESSAGE, response);
            }
        });
    }
}
