// Stand-in for the ironSource SDK: the events of an interstitial.
package com.ironsource.mediationsdk.sdk;

public interface InterstitialListener {
    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed();

    void onInterstitialAdShowFailed();

    void onInterstitialAdClosed();
}
