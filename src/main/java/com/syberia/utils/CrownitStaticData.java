package com.syberia.utils;

/**
 * Where the user is when a sign-in step starts: the screen and its sub-part, reported with the
 * registration requests and analytics events, and the phone number entered for the OTP.
 */
public class CrownitStaticData {

    /**
     * Name of the screen the user last opened, e.g. "Rewards" or "Weekly rush".
     */
    public static String screenName = "None";

    /**
     * Part of that screen, e.g. "Login card" or an outlet id, or "None".
     */
    public static String screenParam = "None";

    /**
     * Phone number entered on the registration screen, used to ask for the OTP again.
     */
    public static String userPhoneNumber;
}
