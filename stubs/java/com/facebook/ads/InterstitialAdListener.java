// Stand-in for the Facebook Audience Network SDK: an interstitial's load result and its close.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDismissed();
}
