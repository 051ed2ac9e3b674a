// Stand-in for the Google Mobile Ads SDK (no ad server here): initialising marks it ready.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
