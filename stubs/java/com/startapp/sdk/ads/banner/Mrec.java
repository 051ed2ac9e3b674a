// Stand-in for the Start.io ads SDK's medium rectangle: a blank view that loads as it is made.
package com.startapp.sdk.ads.banner;

import android.content.Context;

import com.startapp.sdk.adsbase.model.AdPreferences;

public class Mrec extends Banner {
    public Mrec(Context context, AdPreferences preferences, BannerListener listener) {
        super(context, preferences, listener);
    }
}
