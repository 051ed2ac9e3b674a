// Stand-in for the Facebook Audience Network SDK (no ad server here): initialising marks it ready.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
