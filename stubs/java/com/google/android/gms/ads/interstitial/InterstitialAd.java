// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
// registry here serves. Only the members the app calls are present; no ad is ever fetched.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * A full-screen ad. {@link #load} never yields one: the callback always hears
 * {@link InterstitialAdLoadCallback#onAdFailedToLoad(LoadAdError)}, so the app keeps its
 * reference null and goes on without an ad.
 */
public abstract class InterstitialAd {

    /**
     * Answers "no ad" on the main thread after the call has returned, as the real SDK answers
     * later.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    /** Shows the ad over the given activity. */
    public abstract void show(Activity activity);
}
