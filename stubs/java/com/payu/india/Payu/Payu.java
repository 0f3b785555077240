// Stand-in for the PayU India SDK (com.payu.india), which no registry here serves. Only the
// members the app calls are present.
package com.payu.india.Payu;

import android.content.Context;

/**
 * Holds the application context the payment screens work with; the app sets it when its
 * payment screen opens.
 */
public final class Payu {

    private static Context context;

    private Payu() {
    }

    public static synchronized void setInstance(Context context) {
        Payu.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
