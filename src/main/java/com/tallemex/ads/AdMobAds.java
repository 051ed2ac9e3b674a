/*
 * Reads ad unit ids from AdManager.config and runs one load-then-show cycle per call: a
 * full-screen interstitial, or a banner or rectangle view placed in a caller's LinearLayout. For
 * the interstitial, a non-null intent makes the ad a step between screens. DeviceUtils' loading
 * dialog goes up before the load, and when the ad closes it is dismissed just before the intent
 * starts. The two inline formats share showAdMobAdView, which attaches the view only after it
 * loads and otherwise runs the format's fallback tagged AdManager.ADMOB. AdManager.config must be
 * non-null before any method here runs, since every lookup dereferences it.
 */
package com.tallemex.ads;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.bnuui.ooiu.ertt.salam.DeviceUtils;

import org.json.JSONObject;

/**
 * Wrapper around the Google Mobile Ads SDK, configured by config's "admob" object. A failed ad
 * hands off to the AdManager fallback of its format.
 */
public class AdMobAds {

    // The value under key in config's "admob" object, empty when there is none
    private static String setting(String key) {
        // optJSONObject gives null for a missing "admob" entry, and optString gives "" for a
        // missing key, so an unconfigured network yields empty ids.
        JSONObject admob = AdManager.config.optJSONObject("admob");
        return admob == null ? "" : admob.optString(key);
    }

    public static void initialize(Context context) {
        // With no "app" id the SDK is not started; the application context is passed rather than
        // the caller's.
        if (!setting("app").isEmpty()) {
            MobileAds.initialize(context.getApplicationContext());
        }
    }

    /**
     * With a null intent the ad shows on its own, with no dialog and no screen change; fallback is
     * passed on unchanged if loading fails.
     */
    public static void showAdMobLargeAd(Context context, Intent intent, int fallback) {
        if (intent != null) {
            DeviceUtils.initDialog(context);
        }
        // The listener captures this instance, so onAdLoaded shows the same ad that was loaded.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(setting("interstitial"));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad() {
                // The same intent and fallback go to AdManager, tagged ADMOB as the network that
                // failed.
                AdManager.displayLargeAdFallback(AdManager.ADMOB, context, intent, fallback);
            }

            @Override
            public void onAdClosed() {
                if (intent != null) {
                    DeviceUtils.dismissDialog();
                    context.startActivity(intent);
                }
            }
        });
        // The listener is attached before loading starts, so the load's outcome reaches it.
        interstitialAd.loadAd();
    }

    public static void showAdMobSmallAd(LinearLayout adContainer, int fallback) {
        showAdMobAdView(adContainer, setting("banner"), () -> AdManager.displaySmallAdFallback(AdManager.ADMOB, adContainer, fallback));
    }

    public static void showAdMobMediumAd(LinearLayout adContainer, int fallback) {
        showAdMobAdView(adContainer, setting("rectangle"), () -> AdManager.displayMediumAdFallback(AdManager.ADMOB, adContainer, fallback));
    }

    /**
     * Shared by banner and rectangle. The view enters adContainer only once loaded, so a failed
     * unit adds no empty view and leaves the container to the fallback.
     */
    private static void showAdMobAdView(LinearLayout adContainer, String adUnitId, Runnable onFailure) {
        final AdView adView = new AdView(adContainer.getContext());
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.addView(adView);
            }

            @Override
            public void onAdFailedToLoad() {
                onFailure.run();
            }
        });
        adView.loadAd();
    }
}
