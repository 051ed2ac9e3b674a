// Stand-in for the Yandex Mobile Ads SDK's rewarded ad: a loaded ad, when shown, reports shown and dismissed at once.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.MobileAds;

/**
 * Never calls onRewarded here, unlike the SDK, which reports a reward once the viewer earns it.
 */
public class RewardedAd {
    private String blockId;
    private RewardedAdEventListener listener;
    private boolean loaded;

    public RewardedAd(Context context) {
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.load(blockId, () -> {
            loaded = true;
            listener.onAdLoaded();
        }, error -> listener.onAdFailedToLoad(error));
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShown();
            listener.onAdDismissed();
        });
    }
}
