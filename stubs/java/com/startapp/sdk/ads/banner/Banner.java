// Stand-in for the Start.io ads SDK's banner: a blank view that loads as it is made.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.model.AdPreferences;

public class Banner extends FrameLayout {
    public Banner(Context context, AdPreferences preferences, BannerListener listener) {
        super(context);
        StartAppSDK.load(preferences, () -> listener.onReceiveAd(this), () -> listener.onFailedToReceiveAd(this));
    }
}
