// Stand-in for the Yandex Mobile Ads SDK's native ad loader.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.common.MobileAds;

/**
 * Loads need no server: initialised plus a non-empty block id.
 */
public class NativeAdLoader {
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequestConfiguration configuration) {
        MobileAds.load(configuration.blockId, () -> listener.onAdLoaded(new NativeAd()), error -> listener.onAdFailedToLoad(error));
    }
}
