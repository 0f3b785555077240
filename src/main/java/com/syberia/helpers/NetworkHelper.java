/*
 * Wraps the app's shared Volley request queue to send JSON-body and form-encoded string requests,
 * handing each result to a NetworkInterface callback as a String, with null meaning failure. Both
 * request methods first look the URL up in the queue's cache, then build an anonymous request
 * subclass that supplies priority, headers and body, set a retry policy, and enqueue it under a
 * tag that cancelRequest can match later. stringRequest also stores the credentials and start time
 * on the instance. It builds the Basic auth, API version and session headers when Volley asks for
 * headers, and posts timing and size through postAPIresponseEvent after each response.
 */
package com.syberia.helpers;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.syberia.crownit.CrownitApplication;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.utils.LogThis;
import com.syberia.utils.Urls;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Make network request
 */
public class NetworkHelper {
    public String TAG = "Network Helper";
    /**
     * Set from the caller's header map at the start of each stringRequest call and read later
     * inside getHeaders, so they hold whatever the most recent call on this instance stored.
     */
    String userId, sessionId;
    /**
     * Shared by all requests from this instance; timings are measured from the latest
     * stringRequest call and include queue wait and retries.
     */
    private long mRequestStartTime;

    /**
     * Cancel any pending request
     */
    public void cancelRequest(String tag) {
        // Only requests enqueued through addToRequestQueue with an equal tag are cancelled.
        CrownitApplication.getInstance().getRequestQueue().cancelAll(tag);

    }

    /**
     * Cancel any pending request
     */
    public void cancelRequestAll() {
        // The filter accepts every request, so everything on the shared application queue is
        // cancelled, whatever its tag or sender.
        CrownitApplication.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }


    /**
     * Make JSONObject request
     */
    public void jsonObjectRequest(final int method, final String url, JSONObject data, final Request.Priority priority,
                                  boolean isCache, String tag, final NetworkInterface callBack, final Map<String, String> headerMap) {
        // The cache is keyed by the bare URL, so a cached entry is reused whatever the method or
        // body.
        Cache.Entry entry = CrownitApplication.getInstance().getRequestQueue().getCache().get(url);
        if (entry != null && isCache) {
            try {
                // Cached bytes are decoded as UTF-8 and passed on synchronously, without touching
                // the network; a decoding failure reports null.
                callBack.callback(new String(entry.data, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                callBack.callback(null);
            }
        } else {

            // The second argument is the JSON body, but getBody below overrides how it is actually
            // written.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url, data,
                    new Response.Listener<JSONObject>() {
                        JSONObject jsonObject;

                        @Override
                        public void onResponse(JSONObject response) {
                            // Callers receive the JSON re-serialised as a string, the same form as
                            // the cached branch.
                            callBack.callback(response.toString());
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    // Null is the only failure signal the callback gets; the VolleyError itself is
                    // only logged.
                    callBack.callback(null);

                }
            }) {

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public Priority getPriority() {
                    return priority;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The caller's map is returned as is, so only headers the caller supplied are
                    // sent.
                    return headerMap;
                }

                @Override
                public byte[] getBody() {
                    // If data is null, toString throws, requestBody stays null, and the second try
                    // then returns null, so no body is sent.
                    String requestBody = null;
                    try {
                        requestBody = data.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // getBytes uses the platform default charset, while the content type above
                        // declares UTF-8.
                        return requestBody.getBytes();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            };
            // Responses are not written to Volley's cache, so the cache lookup above only finds
            // entries stored by some other request.
            jsonObjectRequest.setShouldCache(false);
            // Volley's DefaultRetryPolicy grows the timeout by timeout times multiplier per retry:
            // 10 s, then 30 s, then 90 s across the two retries.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    2,
                    2f));

            // Adding request to request queue
            CrownitApplication.getInstance().addToRequestQueue(jsonObjectRequest, tag);

        }


    }


    /**
     * Make String request
     */
    public void stringRequest(final String apiName, final int method, final String url, final Map<String, String> params,
                              final Map<String, String> headerMap, final Request.Priority priority, boolean isCache, String tag, final NetworkInterface callBack) {

        try {
            mRequestStartTime = System.currentTimeMillis();
            // A null headerMap throws here, and the outer catch then returns without ever invoking
            // the callback.
            userId = headerMap.get("Username");
            sessionId = headerMap.get("Password");

            // isCache is always false after this, so the cache branch below never serves a
            // response and every call goes to the network.
            if (isCache)
                isCache = false;

            new LogThis().flow("Api Hit : Name :" + apiName);

            Cache.Entry entry = CrownitApplication.getInstance().getRequestQueue().getCache().get(url);

            CrashlyticsHelper.apiParamsCrash(params, method);

            if (entry != null && isCache) {
                try {
                    callBack.callback(new String(entry.data, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    callBack.callback(null);
                }
            } else {

                StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (callBack != null) {

                            // Exceptions thrown by the caller's callback are caught so that the
                            // timing event below is still posted.
                            try {
                                new LogThis().flow("ApiHit : Response :" + apiName + " " + response);
                                callBack.callback(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {

                                long timeTaken = (System.currentTimeMillis() - mRequestStartTime);
                                String sizeKB = "NONE";
                                // Size is the byte length of the decoded response in the default
                                // charset, sent as a string despite the KB name; for "ok" it is
                                // "2".
                                if (response != null)
                                    sizeKB = response.getBytes().length + "";
                                LocalyticsHelper.postAPIresponseEvent(apiName, timeTaken + "", "Success", methodType(method), sizeKB, 0L, 0L);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            long timeTaken = (System.currentTimeMillis() - mRequestStartTime);
                            // The error text goes in the status slot and "ERROR" in the size slot,
                            // so the same event can tell failures from successes.
                            LocalyticsHelper.postAPIresponseEvent(apiName, timeTaken + "", error + "", methodType(method), "ERROR", 0L, 0L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (callBack != null)
                            callBack.callback(null);
                    }
                }) {

                    /**
                     * Passing some request headers
                     */
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {

                        String password = sessionId;
                        String username = userId;

                        // Produces "Basic " plus the Base64 of "user:password" with NO_WRAP, so no
                        // line breaks end up inside the header value.
                        String credentials = username + ":" + password;
                        String basicAuth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

                        // A caller-supplied Authorization header wins; requests named "Terms and
                        // Conditions" (ignoring case) get none added.
                        if (!headerMap.containsKey("Authorization")) {
                            if (!apiName.equalsIgnoreCase("Terms and Conditions")) {
                                headerMap.put("Authorization", basicAuth);
                            }
                        }
                        // These entries are put into the caller's own map, which must therefore be
                        // mutable and is changed by this call.
                        headerMap.put("Api-Version", String.valueOf(Urls.apiVersion));
                        headerMap.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                        try {

                            String data = "";
                            // The session value is derived from the URL for GET and DELETE and
                            // from the canonical body for POST and PUT; other methods get no
                            // session header.
                            switch (method) {
                                case Request.Method.GET:
                                    headerMap.put("session", new ButtonIdDigestHelper().getSession(url));

                                    break;

                                case Request.Method.PUT:
                                case Request.Method.POST:

                                    if (params != null && params.size() != 0) {
                                        new TreeMap<String, String>(params);
                                        // The digest input is the params as a key-sorted JSON-like
                                        // string, so key insertion order does not change the
                                        // session value.
                                        data = getSortedMap(params);

                                        boolean removeSlash = false;
                                        try {

                                            removeSlash = data.contains("\\");

                                            if (removeSlash) {
                                                // replaceAll with the regex "\\\\" matches a single
                                                // backslash, so every backslash is stripped before
                                                // digesting.
                                                data = data.replaceAll("\\\\", "");
                                            }

                                            if (data.contains("\\\\")) {
                                                data = data.replaceAll("\\\\", "");
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            // In finally, so the session header is still set even
                                            // if the backslash stripping throws.
                                            headerMap.put("session", new ButtonIdDigestHelper().getSession(data));
                                        }
                                    } else {

                                        // Null or empty params are digested as an empty string.
                                        headerMap.put("session", new ButtonIdDigestHelper().getSession(""));
                                    }
                                    break;


                                case Request.Method.DELETE:

                                    headerMap.put("session", new ButtonIdDigestHelper().getSession(url));
                                    break;
                            }


                        } catch (Exception e) {
                            // Any failure while computing the session leaves the request to go out
                            // with the other headers but no session entry.
                            e.printStackTrace();
                        }

                        try {
                            headerMap.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return headerMap;
                    }


                    @Override
                    public Map<String, String> getParams() {
                        try {
                            params.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Volley form-encodes this map into the body; it is the raw params, not
                        // the sorted string used for the session.
                        return params;
                    }

                    /**
                     * Priority set
                     */
                    @Override
                    public Priority getPriority() {
                        return priority;
                    }

                    /**
                     * Response in String format
                     */
                    @Override
                    public Response<String> parseNetworkResponse(NetworkResponse response) {
                        String parsed = "";
                        try {
                            // Decodes with the charset named in Content-Type; when that charset is
                            // unsupported, the catch falls back to the platform default.
                            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            response.headers.toString();
                        } catch (UnsupportedEncodingException e) {
                            parsed = new String(response.data);
                            response.headers.toString();
                        }
                        // Cache headers are parsed, but setShouldCache(false) below keeps Volley
                        // from storing the entry.
                        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                    }

                };
                stringRequest.setShouldCache(false);
                // Same backoff as the JSON request, but longer: 60 s, 180 s, 540 s and 1620 s
                // across three retries.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        60000,
                        3,
                        2f));

                // Adding request to request queue
                CrownitApplication.getInstance().addToRequestQueue(stringRequest, tag);

            }
        } catch (Exception e) {
            // Any setup failure, such as a null headerMap, is only printed; the callback is not
            // told.
            e.printStackTrace();
        }

    }


    /**
     * Builds an unescaped JSON-like string in key order, skipping keys containing "imageCaption";
     * {b=2, a=1} gives {"a":"1","b":"2"}.
     */
    private String getSortedMap(Map<String, String> params) {
        Map<String, String> sorted = new TreeMap<>(params);
        Set<String> keys = sorted.keySet();
        String sortedMap = "{";
        for (String key : keys) {
            String value = sorted.get(key);
            if (!key.contains("imageCaption"))
                sortedMap += "\"" + key + "\":\"" + value + "\",";
        }
        // Drops the trailing comma; if every key was skipped, this removes the opening brace
        // instead and the result is just "}".
        sortedMap = sortedMap.substring(0, sortedMap.length() - 1);
        sortedMap += "}";
        return sortedMap;
    }

    /**
     * Labels the method for analytics; DELETE and any other method fall through to "METHOD".
     */
    private String methodType(int value) {
        switch (value) {
            case Request.Method.GET:
                return "GET";
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            default:
                return "METHOD";
        }
    }
}
