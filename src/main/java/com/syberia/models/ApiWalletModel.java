/*
 * Defines response holders for wallet calls as non-static inner classes of ApiWalletModel, each
 * extending BaseModel. WalletPayment wraps a WalletApiResult, which carries the message, status,
 * redirect URL and transaction number of a payment call. WalletPaymentParams keeps upper-case
 * field names, so its getters follow them, as in getCALLBACK_URL. Each class exposes getters only,
 * so values reach these fields only from within the package or by reflection.
 */
package com.syberia.models;

public class ApiWalletModel {
    public class WalletPayment extends BaseModel {
        /**
         * Starts as a new WalletApiResult, so getResult returns a non-null object unless this
         * private field is overwritten.
         */
        private WalletApiResult result=new WalletApiResult();

        public WalletApiResult getResult() {
            return result;
        }
    }

    /**
     * message and status are package-private while the rest are private; status and openWebView
     * read 0 when never set, and transaction_no is a long.
     */
    public class WalletApiResult extends BaseModel{
        String message;
        private String method;
        private int openWebView;
        /**
         * params stays one String; nothing here splits or parses it.
         */
        private String params;
        private String redirectUrl;
        int status;
        long transaction_no;

        public String getMessage() {
            return message;
        }

        public String getMethod() {
            return method;
        }

        public int getOpenWebView() {
            return openWebView;
        }

        public String getParams() {
            return params;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public int getStatus() {
            return status;
        }

        public long getTransaction_no() {
            return transaction_no;
        }
    }

    public class WalletPaymentParams extends BaseModel{
        private String CALLBACK_URL;
        private String CHANNEL_ID;
        private String CHECKSUMHASH;
        private String CUST_ID;
        private String EMAIL;
        private String INDUSTRY_TYPE_ID;
        private String IS_USER_VERIFIED;
        private String MID;
        private String MOBILE_NO;
        private String ORDER_ID;
        private String REQUEST_TYPE;
        /**
         * Held as a long, so the amount is a whole number and a value with a fractional part
         * cannot be stored here.
         */
        private long TXN_AMOUNT;
        private String VERIFIED_BY;
        private String WEBSITE;
        private int openWebView;

        /**
         * The only mixed-case field name; its getter is getPayt_STATUS.
         */
        private String payt_STATUS;

        public String getCALLBACK_URL() {
            return CALLBACK_URL;
        }

        public String getCHANNEL_ID() {
            return CHANNEL_ID;
        }

        public String getCHECKSUMHASH() {
            return CHECKSUMHASH;
        }

        public String getCUST_ID() {
            return CUST_ID;
        }

        public String getEMAIL() {
            return EMAIL;
        }

        public String getINDUSTRY_TYPE_ID() {
            return INDUSTRY_TYPE_ID;
        }

        public String getIS_USER_VERIFIED() {
            return IS_USER_VERIFIED;
        }

        public String getMID() {
            return MID;
        }

        public String getMOBILE_NO() {
            return MOBILE_NO;
        }

        public String getORDER_ID() {
            return ORDER_ID;
        }

        public int getOpenWebView() {
            return openWebView;
        }

        public String getPayt_STATUS() {
            return payt_STATUS;
        }

        public String getREQUEST_TYPE() {
            return REQUEST_TYPE;
        }

        public long getTXN_AMOUNT() {
            return TXN_AMOUNT;
        }

        public String getVERIFIED_BY() {
            return VERIFIED_BY;
        }

        public String getWEBSITE() {
            return WEBSITE;
        }
    }

    /**
     * Declares nothing beyond BaseModel.
     */
    public class WalletOTP extends BaseModel{

    }

    public class WalletCredit extends BaseModel{
        private String url;

        public String getUrl() {
            return url;
        }
    }


    public class WalletDetails extends BaseModel{
        /**
         * Has no initializer, so getWalletDetails returns null unless the field was filled.
         */
        private TableWalletDetails walletDetails;

        public TableWalletDetails getWalletDetails() {
            return walletDetails;
        }
    }

}
