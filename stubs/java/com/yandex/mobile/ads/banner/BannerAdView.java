// Stand-in for the Yandex Mobile Ads SDK's banner: a blank view.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.MobileAds;

public class BannerAdView extends FrameLayout {
    private String blockId;
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    /**
     * The size is ignored here; the real SDK lays the banner out by it.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.load(blockId, () -> listener.onAdLoaded(), error -> listener.onAdFailedToLoad(error));
    }
}
