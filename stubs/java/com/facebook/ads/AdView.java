// Stand-in for the Facebook Audience Network SDK: a blank banner or rectangle that loads when the SDK
// is initialised and the placement id is non-empty.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(AudienceNetworkAds.initialized && !placementId.isEmpty() ? listener::onAdLoaded : listener::onError);
    }
}
