/*
 * Sends the wallet requests to the server: balance lookup, OTP generation and verification,
 * crediting, user registration, OTP verify and resend, and payment. A caller builds an instance
 * with parameter and header maps, then calls execute with a type code and a callback; execute maps
 * the code to a fixed URL and HTTP method and hands the request to NetworkHelper.stringRequest. No
 * URL here takes values from params, so the parameters travel only as the params argument. Every
 * wallet request passes the boolean flag true, unlike the game request classes, which pass false.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

public class WalletApis {

    /**
     * Static and not final, so reassigning a URL affects all instances; some URLs sit under
     * "/api/v1/p/wallet" and others under "/api/wallet".
     */
    public static String GET_WALLET_BALANCE = "https://nodeserver.example/api/v1/p/wallet/balance",
            GENERATE_WALLET_OTP = "https://nodeserver.example/api/v1/p/wallet",
            VERIFY_OTP = "https://nodeserver.example/api/v1/p/wallet/otp",
            ADD_AMOUNT = "https://nodeserver.example/api/v1/p/wallet/credit",
            REGISTER_USER_URL = "https://nodeserver.example/api/wallet/register",
            VERIFY_WALLET_OTP_URL = "https://nodeserver.example/api/wallet/verify",
            RESEND_WALLET_OTP_URL = "https://nodeserver.example/api/wallet/resend",
            WALLET_PAYMENT_URL = "https://nodeserver.example/api/wallet/payment";

    /**
     * Type codes for execute, 1 through 8; they reuse numbers that mean other requests in the
     * sibling API classes.
     */
    public static final int WALLET_BALANCE = 1, WALLET_OTP = 2, WALLET_OTP_VERIFY = 3, WALLET_CREDIT = 4, REGISTER_USER = 5
            , USER_WALLET_OTP_VERIFY = 6, WALLET_OTP_RESEND = 7, WALLET_PAYMENT = 8;

    private String TAG = WalletApis.class.getSimpleName();

    /**
     * Each instance creates its own NetworkHelper.
     */
    NetworkHelper networkHelper = new NetworkHelper();

    /**
     * The empty map is always overwritten by the constructor.
     */
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;
    int type;
    NetworkInterface callback;

    /**
     * Keeps references to the caller's maps rather than copies, so they are read as they stand
     * when execute runs.
     */
    public WalletApis(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }

    /**
     * Records type and callback on the instance, then sends one request; a code outside 1 to 8
     * matches no case and does nothing.
     */
    public void execute(int type, NetworkInterface callback) {
        this.type = type;
        this.callback = callback;
        switch (type) {
            case WALLET_BALANCE:
                String getBalance = GET_WALLET_BALANCE;
                networkHelper.stringRequest("Wallet Balance", Request.Method.GET, getBalance, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;
            case WALLET_OTP:
                String generateOtp = GENERATE_WALLET_OTP;
                networkHelper.stringRequest("Wallet OTP", Request.Method.POST, generateOtp, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;
            case WALLET_OTP_VERIFY:
                String verifyOtp = VERIFY_OTP;
                // The only wallet request sent with PUT; WALLET_OTP_VERIFY and
                // USER_WALLET_OTP_VERIFY hit different URLs with different methods.
                networkHelper.stringRequest("Wallet OTP Verify", Request.Method.PUT, verifyOtp, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;
            case WALLET_CREDIT:
                String addAmount = ADD_AMOUNT;
                networkHelper.stringRequest("Wallet Credit", Request.Method.POST, addAmount, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;
            case REGISTER_USER:
                String registerUser = REGISTER_USER_URL;
                networkHelper.stringRequest("Register User (Wallet)", Request.Method.POST, registerUser, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;
            case USER_WALLET_OTP_VERIFY:
                String verifyUserOtp = VERIFY_WALLET_OTP_URL;
                networkHelper.stringRequest("Verify OTP (Wallet)", Request.Method.POST, verifyUserOtp, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;
            case WALLET_OTP_RESEND:
                String resendOtp = RESEND_WALLET_OTP_URL;
                networkHelper.stringRequest("Resend OTP (Wallet)", Request.Method.POST, resendOtp, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;
            case WALLET_PAYMENT:
                String walletPaymentUrl = WALLET_PAYMENT_URL;
                networkHelper.stringRequest("Wallet Payment", Request.Method.POST, walletPaymentUrl, params, headers, Request.Priority.HIGH, true, TAG, callback);
                break;
        }
    }


}
