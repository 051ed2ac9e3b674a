/*
 * Uses the ironSource SDK's static API with settings from AdManager.config's "ironsource" object.
 * For the interstitial, each call installs one global listener and then loads. That listener shows
 * the ad when ready and runs the AdManager fallback tagged IRONSRC if loading or showing fails. On
 * close it dismisses the loading dialog and starts the waiting intent. Banner and rectangle share
 * showIronSrcBannerLayout, which creates a banner layout on the context's Activity and attaches it
 * once loaded.
 */
package com.tallemex.bnuui.ooiu.ertt.salam;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.tallemex.bnuui.ooiu.ertt.AdManager;

import org.json.JSONObject;

/**
 * Wrapper around the ironSource SDK, configured by config's "ironsource" object. A failed ad hands
 * off to the AdManager fallback of its format.
 */
public class IronSourceAds {

    // The value under key in config's "ironsource" object, empty when there is none
    private static String setting(String key) {
        JSONObject ironSource = AdManager.config.optJSONObject("ironsource");
        return ironSource == null ? "" : ironSource.optString(key);
    }

    public static void initialize(Context context) {
        if (!setting("app").isEmpty()) {
            // Initialization takes an Activity; getActivity returns null when the context wraps
            // none.
            IronSource.init(DeviceUtils.getActivity(context), setting("app"));
        }
    }

    /**
     * With a null intent the ad shows on its own, with no dialog and no screen change on close;
     * fallback passes through unchanged.
     */
    public static void showIronSrcLargeAd(Context context, Intent intent, int fallback) {
        if (intent != null) {
            DeviceUtils.initDialog(context);
        }
        // The listener is set before the load, so this call's result reaches it. It replaces the
        // listener of any earlier call.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                // The "interstitial" value is used as a placement only when showing;
                // loadInterstitial below takes none.
                IronSource.showInterstitial(setting("interstitial"));
            }

            @Override
            public void onInterstitialAdLoadFailed() {
                AdManager.displayLargeAdFallback(AdManager.IRONSRC, context, intent, fallback);
            }

            @Override
            public void onInterstitialAdShowFailed() {
                // A ready ad that fails to show falls back the same way as a failed load.
                AdManager.displayLargeAdFallback(AdManager.IRONSRC, context, intent, fallback);
            }

            @Override
            public void onInterstitialAdClosed() {
                if (intent != null) {
                    DeviceUtils.dismissDialog();
                    context.startActivity(intent);
                }
            }
        });
        IronSource.loadInterstitial();
    }

    public static void showIronSrcBanner(LinearLayout adContainer, int fallback) {
        showIronSrcBannerLayout(adContainer, setting("banner"), () -> AdManager.displaySmallAdFallback(AdManager.IRONSRC, adContainer, fallback));
    }

    public static void showIronSrcRectangle(LinearLayout adContainer, int fallback) {
        showIronSrcBannerLayout(adContainer, setting("rectangle"), () -> AdManager.displayMediumAdFallback(AdManager.IRONSRC, adContainer, fallback));
    }

    private static void showIronSrcBannerLayout(LinearLayout adContainer, String placement, Runnable onFailure) {
        // The layout is created on an Activity, loaded with the format's placement, and added to
        // adContainer only from onBannerAdLoaded; a failure runs onFailure instead.
        final IronSourceBannerLayout banner = IronSource.createBanner(DeviceUtils.getActivity(adContainer.getContext()));
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                adContainer.addView(banner);
            }

            @Override
            public void onBannerAdLoadFailed() {
                onFailure.run();
            }
        });
        IronSource.loadBanner(banner, placement);
    }
}
