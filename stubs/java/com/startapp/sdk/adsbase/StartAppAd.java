// Stand-in for the Start.io ads SDK's full-screen ad: a loaded ad, when shown, reports displayed and hidden
// at once; the splash and the back-press ad show nothing.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.model.AdPreferences;

public class StartAppAd extends Ad {
    private boolean loaded;

    public StartAppAd(Context context) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig splashConfig) {
    }

    public static void onBackPressed(Context context) {
    }

    public void loadAd(AdPreferences preferences, AdEventListener listener) {
        StartAppSDK.load(preferences, () -> {
            loaded = true;
            listener.onReceiveAd(this);
        }, () -> listener.onFailedToReceiveAd(this));
    }

    public void showAd(AdDisplayListener listener) {
        boolean shown = loaded;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown) {
                listener.adDisplayed(this);
                listener.adHidden(this);
            } else {
                listener.adNotDisplayed(this);
            }
        });
    }
}
