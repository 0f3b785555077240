// Stand-in for the PayU India SDK (com.payu.india), which no registry here serves. Only the
// members the app calls are present.
package com.payu.india.Payu;

import android.content.Context;

/**
 * The SDK's entry point; the app hands it its context when its payment screen opens. No gateway
 * can be reached, so nothing here uses it.
 */
public final class Payu {

    private Payu() {
    }

    public static synchronized void setInstance(Context context) {
    }
}
