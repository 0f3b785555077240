// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
// registry here serves. Only the members the app calls are present.
package com.google.android.gms.ads;

/**
 * Receives the events of a banner {@link AdView}. Each hook does nothing by default; the app
 * overrides the ones it cares about and calls {@code super}. With the stand-in only
 * {@link #onAdFailedToLoad(LoadAdError)} is ever called.
 */
public abstract class AdListener {

    /** An ad was received and is showing. */
    public void onAdLoaded() {
        // nothing by default
    }

    /** The user opened the ad. */
    public void onAdOpened() {
        // nothing by default
    }

    /** No ad could be had for the request. */
    public void onAdFailedToLoad(LoadAdError error) {
        // nothing by default
    }
}
