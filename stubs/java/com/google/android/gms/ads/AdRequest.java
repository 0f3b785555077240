// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
// registry here serves. Only the members the app calls are present; no ad is ever fetched.
package com.google.android.gms.ads;

/**
 * A request for one ad. The app never sets targeting, so a request carries nothing but its own
 * identity; the stand-in ad views and loaders answer every request with "no ad".
 */
public final class AdRequest {

    /** Reported to the app's failure callbacks: the stand-in has no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Builds a request; the app only calls {@code new AdRequest.Builder().build()}.
     */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
