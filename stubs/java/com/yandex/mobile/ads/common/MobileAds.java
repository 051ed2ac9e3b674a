// Stand-in for the Yandex Mobile Ads SDK: no ad server exists here, so ads are blank and load by a plain rule.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

public class MobileAds {
    private static boolean initialized;

    public static void initialize(Context context, InitializationListener listener) {
        initialized = true;
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }

    // Used by the stand-in's ads: a load succeeds once initialised with a non-empty block id; the
    // result is posted to the main thread.
    public static void load(String blockId, Runnable loaded, Consumer<AdRequestError> failed) {
        boolean ok = initialized && !TextUtils.isEmpty(blockId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) loaded.run();
            else failed.accept(new AdRequestError());
        });
    }
}
