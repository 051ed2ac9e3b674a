// Stand-in for the Vungle ads SDK: no ad server exists here, so ads are blank and load by a plain rule.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    static Context context;
    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();

    public static void init(String appId, Context context, InitCallback callback) {
        Vungle.context = context;
        if (!appId.isEmpty()) initialized = true;
        post(() -> {
            if (initialized) callback.onSuccess();
            else callback.onError(new VungleException("Not initialised"));
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    // A load succeeds once initialised with a non-empty placement; the result is posted to the main thread.
    public static void loadAd(String placementId, LoadAdCallback callback) {
        boolean ok = initialized && !placementId.isEmpty();
        if (ok) loaded.add(placementId);
        post(() -> {
            if (ok) callback.onAdLoad(placementId);
            else callback.onError(placementId, new VungleException("No ad for " + placementId));
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    // A loaded ad reports its start and then its end at once.
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        boolean ok = loaded.remove(placementId);
        post(() -> {
            if (ok) {
                callback.onAdStart(placementId);
                callback.onAdEnd(placementId);
            } else {
                callback.onError(placementId, new VungleException("No ad loaded for " + placementId));
            }
        });
    }

    public static VungleNativeAd getNativeAd(String placementId, AdConfig config, PlayAdCallback callback) {
        return canPlayAd(placementId) ? new VungleNativeAd() : null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
