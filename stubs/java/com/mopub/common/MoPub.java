// Stand-in for the MoPub SDK (no ad server here): initialising with an ad unit id marks it ready.
package com.mopub.common;

import android.content.Context;

public class MoPub {
    private static boolean initialized;

    public static void initializeSdk(Context context, String adUnitId) {
        initialized = !adUnitId.isEmpty();
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }
}
