// Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which no registry here serves. Only the
// members the app calls are present.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of one payment (order id, amount, customer ...), keyed as the gateway names
 * them.
 */
public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = new HashMap<>(requestParamMap);
    }

    String get(String key) {
        return requestParamMap.get(key);
    }
}
