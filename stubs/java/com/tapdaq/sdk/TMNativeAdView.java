// Stand-in for the Tapdaq SDK: a native ad, here a blank view that loads like a banner.
package com.tapdaq.sdk;

import android.content.Context;

public class TMNativeAdView extends TMBannerAdView {
    public TMNativeAdView(Context context) {
        super(context);
    }
}
