// Stand-in for the ironSource SDK: the load result of a banner.
package com.ironsource.mediationsdk.sdk;

public interface BannerListener {
    void onBannerAdLoaded();

    void onBannerAdLoadFailed();
}
