// Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which no registry here serves. Only the
// members the app calls are present.
package com.paytm.pgsdk;

/**
 * The merchant's server addresses that sign a payment request and check the gateway's answer.
 */
public class PaytmMerchant {

    private final String checksumGenerationUrl;
    private final String checksumValidationUrl;

    public PaytmMerchant(String checksumGenerationUrl, String checksumValidationUrl) {
        this.checksumGenerationUrl = checksumGenerationUrl;
        this.checksumValidationUrl = checksumValidationUrl;
    }
}
