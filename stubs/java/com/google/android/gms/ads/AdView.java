// Stand-in for the Google Mobile Ads SDK: a blank banner or rectangle that loads when the SDK is
// initialised and the ad unit id is non-empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(MobileAds.initialized && !adUnitId.isEmpty() ? listener::onAdLoaded : listener::onAdFailedToLoad);
    }
}
