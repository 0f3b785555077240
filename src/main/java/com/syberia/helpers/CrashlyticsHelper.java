/*
 * Static hooks for registration, exceptions and API failures; every body is empty, and
 * apiParamsCrash only builds a string of the params and discards it.
 */
package com.syberia.helpers;

import java.util.Map;

public class CrashlyticsHelper {

    public static void beforeRegister() {
    }

    public static void afterRegister() {
    }

    public static void logExcption(Exception e) {
    }

    public static void apiResultCrash(String result) {
    }

    public static void apiParamsCrash(Map<String, String> params, int method) {
        if (params != null) {
            params.toString();
        }
    }

    public static void apiResultCrashFromPush(String result) {
    }
}
