// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
// registry here serves. Only the members the app calls are present.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Hears how an {@link InterstitialAd#load} ended. With the stand-in it is always
 * {@link #onAdFailedToLoad(LoadAdError)}.
 */
public abstract class InterstitialAdLoadCallback {

    /** An ad is ready to be shown. */
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // nothing by default
    }

    /** No ad could be had. */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // nothing by default
    }
}
