package com.syberia.utils;

/**
 * Build-wide settings of the app's servers and partners: the environment switch, the API version
 * sent in every request header, the request signing secret, partner merchant keys and the fixed
 * pages the app opens.
 */
public class Urls {

    /**
     * True in the production build: real Paytm and Ola values are sent, analytics are posted and
     * the test entries of the side menu are hidden.
     */
    public static final boolean LIVE_ENVIRONMENT = true;

    /**
     * The same switch under the spelling that the Ola screens and the side menu read.
     */
    public static final boolean LIVE_ENVIORMENT = LIVE_ENVIRONMENT;

    /**
     * Version of the backend API the app speaks, sent as the Api-Version header.
     */
    public static final int apiVersion = 23;

    /**
     * Request signing secret shared with the backend, Base64 as ButtonIdDigestHelper decodes it.
     */
    public static final String homeButtonId = "bG9jYWwtc2lnbmluZy1zZWNyZXQ=";

    /**
     * Outlet ids of the partner outlets that get their own flows.
     */
    public static final int olaOutletId = 1001;
    public static final String zomatoOutletId = "1002";
    public static final int rblOutletId = 1003;

    /**
     * Ola partner API.
     */
    public static final String XappToken = "ola-app-token";
    public static final String olaLoginURL = "https://devapi.olacabs.com/oauth2/authorize?response_type=token"
            + "&client_id=ola-client-id&redirect_uri=https://api.rewards.example/api/v1/p/ola/redirect"
            + "&scope=profile%20booking&state=ola";

    /**
     * Paytm merchant values.
     */
    public static final String payTmMID = "paytm-merchant-id";
    public static final String payTmChannelid = "WAP";
    public static final String payTmIndustryTypeId = "Retail";
    public static final String payTmWEBSITE = "APPPROD";

    /**
     * PayU merchant key. BillPaymentsActivity switches it to the nodal key for nodal outlets.
     */
    public static String payU_key = "payu-merchant-key";
    public static final String pauU_nodalKey = "payu-nodal-merchant-key";

    /**
     * PayU success and failure page; [bookingTrackId] is replaced with the order id.
     */
    public static final String PayU_surl_furl = "https://api.rewards.example/api/v1/p/payu/[bookingTrackId]/response";

    /**
     * Help page opened in the help screen; it gets "?user_id=" appended, so it has no query.
     */
    public static final String QUERY_SUPPORT_URL = "https://www.rewards.example/support";

    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.syberia.crownit";
}
