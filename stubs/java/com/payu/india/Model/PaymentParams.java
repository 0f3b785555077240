// Stand-in for the PayU India SDK (com.payu.india), which no registry here serves. The app makes
// its payment details under this older name and holds them as the helper package's type.
package com.payu.india.Model;

/**
 * The payment details under the SDK's older package; the same as
 * {@link com.payu.paymentparamhelper.PaymentParams}.
 */
public class PaymentParams extends com.payu.paymentparamhelper.PaymentParams {
}
