// Stand-in for the PayU India SDK (com.payu.india), which no registry here serves. Only the
// members the app calls are present.
package com.payu.india.Model;

import java.io.Serializable;

/**
 * Which PayU environment a payment goes to; it travels to the payment screen as an intent extra.
 */
public class PayuConfig implements Serializable {

    private int environment;

    public void setEnvironment(int environment) {
        this.environment = environment;
    }
}
