// Stand-in for the Yandex Mobile Ads SDK's reward.
package com.yandex.mobile.ads.rewarded;

public interface Reward {
}
