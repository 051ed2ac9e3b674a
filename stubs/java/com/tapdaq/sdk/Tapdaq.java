// Stand-in for the Tapdaq SDK (no ad server here): initialising with an app id marks it ready, a load
// succeeds when it is ready and the placement tag is non-empty, and a shown interstitial closes at once.
package com.tapdaq.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapdaq.sdk.listeners.TMAdListener;

public class Tapdaq {
    private static final Tapdaq instance = new Tapdaq();
    private boolean initialized;

    public static Tapdaq getInstance() {
        return instance;
    }

    public void initialize(Activity activity, String appId) {
        initialized = !appId.isEmpty();
    }

    public void loadInterstitial(Activity activity, String placementTag, TMAdListener listener) {
        load(placementTag, listener);
    }

    public void showInterstitial(Activity activity, String placementTag, TMAdListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::didClose);
    }

    void load(String placementTag, TMAdListener listener) {
        new Handler(Looper.getMainLooper()).post(initialized && !placementTag.isEmpty() ? listener::didLoad : listener::didFailToLoad);
    }
}
