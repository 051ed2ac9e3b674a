// Stand-in for the Google Mobile Ads SDK: the events of an ad, each a no-op unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad() {
    }

    public void onAdClosed() {
    }
}
