// Stand-in for the Start.io ads SDK: no ad server exists here, so ads are blank and load by a plain rule.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.model.AdPreferences;

public class StartAppSDK {
    private static boolean initialized;
    // The user's last consent to personalised ads, which the SDK keeps for its ad requests.
    public static boolean consent;

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        if (!appId.isEmpty()) initialized = true;
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        consent = enabled;
    }

    // Used by the stand-in's ads: a load succeeds once initialised with a non-empty ad tag; the
    // result is posted to the main thread.
    public static void load(AdPreferences preferences, Runnable loaded, Runnable failed) {
        boolean ok = initialized && !preferences.getAdTag().isEmpty();
        new Handler(Looper.getMainLooper()).post(ok ? loaded : failed);
    }
}
