// Stand-in for the Facebook Audience Network SDK: an interstitial loads when the SDK is initialised
// and the placement id is non-empty; shown, it is dismissed at once.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(AudienceNetworkAds.initialized && !placementId.isEmpty() ? listener::onAdLoaded : listener::onError);
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(listener::onInterstitialDismissed);
    }
}
