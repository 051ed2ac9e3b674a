/*
 * Drives the Tapdaq singleton from placements in AdManager.config's "tapdaq" object. Every SDK
 * call receives an Activity, which DeviceUtils.getActivity finds by unwrapping the passed context.
 * The interstitial is loaded and then shown by placement name, in two steps with separate
 * TMAdListeners. Banner and native share showTapdaqAdView, which attaches the view only after it
 * loads and otherwise runs the format's fallback tagged AdManager.TAPDAQ. With a non-null intent,
 * the loading dialog covers the interstitial and the intent starts once the ad closes.
 */
package com.tallemex.bnuui.ooiu.ertt;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.tallemex.bnuui.ooiu.ertt.salam.DeviceUtils;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.TMNativeAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.listeners.TMAdListener;

import org.json.JSONObject;

/**
 * Wrapper around the Tapdaq SDK, configured by config's "tapdaq" object. A failed ad hands off to
 * the AdManager fallback of its format.
 */
public class TapdaqAds {

    // The value under key in config's "tapdaq" object, empty when there is none
    private static String setting(String key) {
        JSONObject tapdaq = AdManager.config.optJSONObject("tapdaq");
        return tapdaq == null ? "" : tapdaq.optString(key);
    }

    public static void initialize(Context context) {
        if (!setting("app").isEmpty()) {
            // Initialization takes an Activity rather than the application context; getActivity
            // returns null when the context wraps none.
            Tapdaq.getInstance().initialize(DeviceUtils.getActivity(context), setting("app"));
        }
    }

    /**
     * With a null intent the ad shows on its own, with no dialog and no screen change; fallback
     * passes through to AdManager unchanged.
     */
    public static void showTapdaqLargeAd(Context context, Intent intent, int fallback) {
        if (intent != null) {
            DeviceUtils.initDialog(context);
        }
        // Read once and captured, so load and show use the same placement name.
        final String placement = setting("interstitial");
        Tapdaq.getInstance().loadInterstitial(DeviceUtils.getActivity(context), placement, new TMAdListener() {
            @Override
            public void didLoad() {
                // Showing starts from didLoad with a second listener that only handles didClose;
                // failure is covered by the load listener's didFailToLoad.
                Tapdaq.getInstance().showInterstitial(DeviceUtils.getActivity(context), placement, new TMAdListener() {
                    @Override
                    public void didClose() {
                        if (intent != null) {
                            DeviceUtils.dismissDialog();
                            context.startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void didFailToLoad() {
                // The same intent and fallback go to AdManager, tagged TAPDAQ as the network that
                // failed.
                AdManager.displayLargeAdFallback(AdManager.TAPDAQ, context, intent, fallback);
            }
        });
    }

    public static void showTapdaqBanner(LinearLayout adContainer, int fallback) {
        // The view is built from the container's context, while its load call receives the
        // Activity behind that context.
        showTapdaqAdView(adContainer, new TMBannerAdView(adContainer.getContext()), setting("banner"), () -> AdManager.displaySmallAdFallback(AdManager.TAPDAQ, adContainer, fallback));
    }

    public static void showTapdaqNative(LinearLayout adContainer, int fallback) {
        showTapdaqAdView(adContainer, new TMNativeAdView(adContainer.getContext()), setting("native"), () -> AdManager.displayMediumAdFallback(AdManager.TAPDAQ, adContainer, fallback));
    }

    /**
     * Loads the placement, then adds adView to adContainer only after didLoad; otherwise onFailure
     * runs, leaving the container to the fallback.
     */
    private static void showTapdaqAdView(LinearLayout adContainer, TMBannerAdView adView, String placement, Runnable onFailure) {
        adView.load(DeviceUtils.getActivity(adContainer.getContext()), placement, new TMAdListener() {
            @Override
            public void didLoad() {
                adContainer.addView(adView);
            }

            @Override
            public void didFailToLoad() {
                onFailure.run();
            }
        });
    }
}
