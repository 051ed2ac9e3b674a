/*
 * Loads MoPub ad units named in AdManager.config's "mopub" object. The interstitial is created on
 * the context's Activity, shown from its load callback, and on dismissal drops the loading dialog
 * and starts a waiting intent. Banner and rectangle share showMoPubView, which attaches a
 * MoPubView only after it loads and otherwise runs the format's fallback tagged AdManager.MOPUB. A
 * non-null intent makes the interstitial a step between screens.
 */
package com.tallemex.bnuui.ooiu.ertt.tae.dal;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.bnuui.ooiu.ertt.salam.DeviceUtils;

import org.json.JSONObject;

/**
 * Wrapper around the MoPub SDK, configured by config's "mopub" object. A failed ad hands off to the
 * AdManager fallback of its format.
 */
public class MoPubAds {

    // The value under key in config's "mopub" object, empty when there is none
    private static String setting(String key) {
        JSONObject mopub = AdManager.config.optJSONObject("mopub");
        return mopub == null ? "" : mopub.optString(key);
    }

    public static void initialize(Context context) {
        if (!setting("app").isEmpty()) {
            // Skipped when no "app" id is set; the application context is passed rather than the
            // caller's.
            MoPub.initializeSdk(context.getApplicationContext(), setting("app"));
        }
    }

    /**
     * With a null intent the ad shows on its own, with no dialog and no screen change; fallback
     * passes through unchanged on failure.
     */
    public static void showMoPubLargeAd(Context context, Intent intent, int fallback) {
        if (intent != null) {
            DeviceUtils.initDialog(context);
        }
        // Built on the Activity behind the context; getActivity returns null when the context
        // wraps none.
        final MoPubInterstitial interstitial = new MoPubInterstitial(DeviceUtils.getActivity(context), setting("interstitial"));
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {
                // Showing waits for the load, on the same captured instance.
                interstitial.show();
            }

            @Override
            public void onInterstitialFailed() {
                // The same intent and fallback go to AdManager, tagged MOPUB as the network that
                // failed.
                AdManager.displayLargeAdFallback(AdManager.MOPUB, context, intent, fallback);
            }

            @Override
            public void onInterstitialDismissed() {
                if (intent != null) {
                    DeviceUtils.dismissDialog();
                    context.startActivity(intent);
                }
            }
        });
        // Loading starts after the listener is set, so the result reaches it.
        interstitial.load();
    }

    public static void showMoPubBanner(LinearLayout adContainer, int fallback) {
        showMoPubView(adContainer, setting("banner"), () -> AdManager.displaySmallAdFallback(AdManager.MOPUB, adContainer, fallback));
    }

    public static void showMoPubMediumAd(LinearLayout adContainer, int fallback) {
        showMoPubView(adContainer, setting("rectangle"), () -> AdManager.displayMediumAdFallback(AdManager.MOPUB, adContainer, fallback));
    }

    private static void showMoPubView(LinearLayout adContainer, String adUnitId, Runnable onFailure) {
        // The view enters adContainer only after onBannerLoaded, so a failed unit leaves the
        // container to the fallback.
        final MoPubView moPubView = new MoPubView(adContainer.getContext());
        moPubView.setAdUnitId(adUnitId);
        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded() {
                adContainer.addView(moPubView);
            }

            @Override
            public void onBannerFailed() {
                onFailure.run();
            }
        });
        moPubView.loadAd();
    }
}
