// Stand-in for the ironSource SDK (no ad server here): initialising with an app key marks it ready, an
// interstitial loads when it is ready and shows when given a placement name, closing at once, and a
// banner loads when it is ready and its placement name is non-empty.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static boolean initialized;
    private static InterstitialListener interstitialListener;

    public static void init(Activity activity, String appKey) {
        initialized = !appKey.isEmpty();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(initialized ? interstitialListener::onInterstitialAdReady : interstitialListener::onInterstitialAdLoadFailed);
    }

    public static void showInterstitial(String placementName) {
        new Handler(Looper.getMainLooper()).post(placementName.isEmpty() ? interstitialListener::onInterstitialAdShowFailed : interstitialListener::onInterstitialAdClosed);
    }

    public static IronSourceBannerLayout createBanner(Activity activity) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        new Handler(Looper.getMainLooper()).post(initialized && !placementName.isEmpty() ? banner.listener::onBannerAdLoaded : banner.listener::onBannerAdLoadFailed);
    }
}
