// Stand-in for the Unity Ads SDK (no ad server here): initialising with a game id marks it ready, a
// load succeeds when it is ready and the placement id is non-empty, and a shown ad completes at once.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    private static boolean initialized;

    public static void initialize(Context context, String gameId) {
        initialized = !gameId.isEmpty();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(initialized && !placementId.isEmpty() ? listener::onUnityAdsAdLoaded : listener::onUnityAdsFailedToLoad);
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onUnityAdsShowComplete);
    }
}
