// Stand-in for the MoPub SDK: an interstitial loads when MoPub is initialised and the ad unit id is
// non-empty; shown, it is dismissed at once.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPub;

public class MoPubInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(MoPub.isSdkInitialized() && !adUnitId.isEmpty() ? listener::onInterstitialLoaded : listener::onInterstitialFailed);
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(listener::onInterstitialDismissed);
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded();

        void onInterstitialFailed();

        void onInterstitialDismissed();
    }
}
