/*
 * Loads Unity Ads placements named in AdManager.config's "unity" object through the SDK's static
 * API. The interstitial is loaded by placement and shown from the load callback. The lambda given
 * to show dismisses the dialog and starts the intent when a non-null intent is waiting. Banner and
 * rectangle share showUnityBannerView, which builds a BannerView on the context's Activity. It
 * attaches the view after loading and otherwise runs the format's fallback tagged AdManager.UNITY.
 */
package com.tallemex.bnuui.ooiu.ertt;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.tallemex.bnuui.ooiu.ertt.salam.DeviceUtils;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.services.banners.BannerView;

import org.json.JSONObject;

/**
 * Wrapper around the Unity Ads SDK (named in full, as this class shares its name), configured by
 * config's "unity" object. A failed ad hands off to the AdManager fallback of its format.
 */
public class UnityAds {

    // The value under key in config's "unity" object, empty when there is none
    private static String setting(String key) {
        JSONObject unity = AdManager.config.optJSONObject("unity");
        return unity == null ? "" : unity.optString(key);
    }

    public static void initialize(Context context) {
        if (!setting("app").isEmpty()) {
            // Skipped when no "app" id is set; the application context is passed rather than the
            // caller's.
            com.unity3d.ads.UnityAds.initialize(context.getApplicationContext(), setting("app"));
        }
    }

    /**
     * With a null intent the ad shows on its own, with no dialog and no screen change; fallback
     * passes through unchanged on a failed load.
     */
    public static void showUnityLargeAd(Context context, Intent intent, int fallback) {
        if (intent != null) {
            DeviceUtils.initDialog(context);
        }
        // Read once and captured, so load and show use the same placement name.
        final String placement = setting("interstitial");
        com.unity3d.ads.UnityAds.load(placement, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded() {
                // show receives an Activity; getActivity returns null when the context wraps none.
                com.unity3d.ads.UnityAds.show(DeviceUtils.getActivity(context), placement, () -> {
                    if (intent != null) {
                        DeviceUtils.dismissDialog();
                        context.startActivity(intent);
                    }
                });
            }

            @Override
            public void onUnityAdsFailedToLoad() {
                // The same intent and fallback go to AdManager, tagged UNITY as the network that
                // failed.
                AdManager.displayLargeAdFallback(AdManager.UNITY, context, intent, fallback);
            }
        });
    }

    public static void showUnityBanner(LinearLayout adContainer, int fallback) {
        showUnityBannerView(adContainer, setting("banner"), () -> AdManager.displaySmallAdFallback(AdManager.UNITY, adContainer, fallback));
    }

    public static void showUnityRectangle(LinearLayout adContainer, int fallback) {
        showUnityBannerView(adContainer, setting("rectangle"), () -> AdManager.displayMediumAdFallback(AdManager.UNITY, adContainer, fallback));
    }

    private static void showUnityBannerView(LinearLayout adContainer, String placement, Runnable onFailure) {
        // The BannerView receives its placement at construction, unlike the interstitial, which is
        // loaded through the static API.
        final BannerView bannerView = new BannerView(DeviceUtils.getActivity(adContainer.getContext()), placement);
        bannerView.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded() {
                adContainer.addView(bannerView);
            }

            @Override
            public void onBannerFailedToLoad() {
                onFailure.run();
            }
        });
        // Loading starts after the listener is set, so the result reaches it.
        bannerView.load();
    }
}
