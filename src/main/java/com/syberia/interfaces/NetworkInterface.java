package com.syberia.interfaces;

/**
 * Callback of every request made through NetworkHelper and the apis classes. It receives the
 * response body as text, or null when the request failed.
 */
public interface NetworkInterface {

    void callback(String result);
}
