// Stand-in for the Yandex Mobile Ads SDK's rewarded ad listener.
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdRequestError;

public interface RewardedAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdShown();

    void onAdDismissed();

    void onReturnedToApplication();

    void onLeftApplication();

    void onRewarded(Reward reward);
}
