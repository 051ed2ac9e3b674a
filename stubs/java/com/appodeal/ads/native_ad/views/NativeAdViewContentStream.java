// Stand-in for the Appodeal ads SDK's native ad view: a blank view.
package com.appodeal.ads.native_ad.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.appodeal.ads.NativeAd;

public class NativeAdViewContentStream extends FrameLayout {
    public NativeAdViewContentStream(Context context, NativeAd nativeAd) {
        super(context);
    }
}
