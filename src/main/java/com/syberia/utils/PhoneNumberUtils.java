package com.syberia.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Normalises phone numbers, such as the one picked in the phone number hint, to the international
 * form, using the country of the SIM or network, else of the device locale.
 */
public class PhoneNumberUtils {

    /**
     * A phone number as digits only, country code included, e.g. "919876543210".
     */
    public static class PhoneNumber {

        private final String phoneNumber;

        PhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    /**
     * The number in E.164 form ("+919876543210"), or null when it is empty or cannot be read as a
     * number of the current country.
     */
    public static String formatUsingCurrentCountry(String number, Context context) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        return android.telephony.PhoneNumberUtils.formatNumberToE164(number, getCurrentCountryIso(context));
    }

    /**
     * The digits of a normalised number; null when the number is null.
     */
    public static PhoneNumber getPhoneNumber(String normalizedNumber) {
        if (normalizedNumber == null) {
            return new PhoneNumber(null);
        }
        return new PhoneNumber(normalizedNumber.replaceAll("\\D", ""));
    }

    private static String getCurrentCountryIso(Context context) {
        String iso = null;
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                iso = telephonyManager.getSimCountryIso();
                if (TextUtils.isEmpty(iso)) {
                    iso = telephonyManager.getNetworkCountryIso();
                }
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return iso.toUpperCase(Locale.US);
    }
}
