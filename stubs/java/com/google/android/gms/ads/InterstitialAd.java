// Stand-in for the Google Mobile Ads SDK: an interstitial loads when the SDK is initialised and the
// ad unit id is non-empty; shown, it closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(MobileAds.initialized && !adUnitId.isEmpty() ? listener::onAdLoaded : listener::onAdFailedToLoad);
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(listener::onAdClosed);
    }
}
