package com.syberia.crownit;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * The mobile wallet's payment page, for wallets whose payment needs the user on the wallet's own
 * site. The page at "url" is opened with the form "param" posted to it; when the payment is over
 * the site goes to the backend's response page "/wallet/shmart-iframe-response", whose "status"
 * and "txnId" are handed back to RegisterWalletDialogActivity (request 911) as "responseCode"
 * (1 only for status 1), "response" and "txnId". Leaving the page before that reports a failed payment.
 */
public class WalletPaymentWebView extends WebActionActivity {

    private static final String RESPONSE_PATH = "/wallet/shmart-iframe-response";
    private boolean resultSent = false;

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void loadPage() {
        String param = getIntent().getStringExtra("param");
        if (param == null) {
            webview_help.loadUrl(url);
        } else {
            webview_help.postUrl(url, formBody(param).getBytes());
        }
    }

    /**
     * The server sends the form either ready encoded or as a JSON object of its fields.
     */
    private String formBody(String param) {
        try {
            JSONObject fields = new JSONObject(param);
            StringBuilder body = new StringBuilder();
            Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(fields.optString(key), "UTF-8"));
            }
            return body.toString();
        } catch (JSONException | UnsupportedEncodingException e) {
            return param;
        }
    }

    /**
     * The wallet's site is not ours: it gets no user session and no "app" script interface.
     */
    @Override
    protected boolean isSameOrigin(String pageUrl) {
        return false;
    }

    @Override
    protected boolean onPageAddress(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        if (page.getPath() == null || !page.getPath().endsWith(RESPONSE_PATH)) {
            return false;
        }
        webview_help.stopLoading();
        String txnId = page.getQueryParameter("txnId");
        sendResult("1".equals(page.getQueryParameter("status")) ? 1 : 0, txnId);
        return true;
    }

    private void sendResult(int responseCode, String txnId) {
        if (resultSent) {
            return;
        }
        resultSent = true;
        Intent result = new Intent();
        result.putExtra("responseCode", responseCode);
        JSONObject response = new JSONObject();
        try {
            response.put("txnId", txnId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.putExtra("response", response.toString());
        try {
            result.putExtra("txnId", Integer.parseInt(txnId));
        } catch (NumberFormatException e) {
            result.putExtra("txnId", 0);
        }
        setResult(911, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        sendResult(0, null);
    }
}
