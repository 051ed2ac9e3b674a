// Stand-in for the Yandex Mobile Ads SDK's native ad template: a blank view.
package com.yandex.mobile.ads.nativeads.template;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.nativeads.NativeAd;

public class NativeBannerView extends FrameLayout {
    public NativeBannerView(Context context) {
        super(context);
    }

    // The stand-in's ad has no content to bind.
    public void setAd(NativeAd nativeAd) {
    }
}
