/*
 * Loads Audience Network interstitials and banner-style views, reading placement ids from the
 * config's "facebook" object through setting. Each show method builds its ad, attaches a listener
 * and only then calls loadAd, so results arrive later through callbacks. A loaded interstitial is
 * shown at once and a loaded view is added to its container. An error passes the same arguments to
 * the AdManager fallback for that format, tagged with AdManager.FACEBOOK. initialize starts the
 * SDK only when an "app" value is set.
 */
package com.tallemex.catalog;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.bnuui.ooiu.ertt.salam.DeviceUtils;

import org.json.JSONObject;

/**
 * Wrapper around the Audience Network SDK, configured by config's "facebook" object. A failed ad
 * hands off to the AdManager fallback of its format.
 */
public class FacebookAds {

    // The value under key in config's "facebook" object, empty when there is none
    private static String setting(String key) {
        JSONObject facebook = AdManager.config.optJSONObject("facebook");
        // optString returns "" for a missing key, so a missing object and a missing key both give
        // an empty string.
        return facebook == null ? "" : facebook.optString(key);
    }

    public static void initialize(Context context) {
        // Without an "app" value the SDK is left uninitialized, and the show methods below still
        // build their ads with whatever placement ids are set.
        if (!setting("app").isEmpty()) {
            AudienceNetworkAds.initialize(context.getApplicationContext());
        }
    }

    public static void showFacebookLargeAd(Context context, Intent intent, int fallback) {
        if (intent != null) {
            // initDialog runs only when there is an intent, and the dismissal handler calls
            // dismissDialog under the same condition, so the two stay paired.
            DeviceUtils.initDialog(context);
        }
        final InterstitialAd interstitialAd = new InterstitialAd(context, setting("interstitial"));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onError() {
                // The intent and fallback pass on unchanged, so whatever AdManager tries next
                // still has the screen to open.
                AdManager.displayLargeAdFallback(AdManager.FACEBOOK, context, intent, fallback);
            }

            @Override
            public void onInterstitialDismissed() {
                if (intent != null) {
                    DeviceUtils.dismissDialog();
                    // With a null intent, closing the ad opens nothing and the caller stays where
                    // it is.
                    context.startActivity(intent);
                }
            }
        });
        interstitialAd.loadAd();
    }

    public static void showFacebookSmallAd(LinearLayout adContainer, int fallback) {
        showFacebookAdView(adContainer, setting("banner"), () -> AdManager.displaySmallAdFallback(AdManager.FACEBOOK, adContainer, fallback));
    }

    public static void showFacebookMediumAd(LinearLayout adContainer, int fallback) {
        showFacebookAdView(adContainer, setting("rectangle"), () -> AdManager.displayMediumAdFallback(AdManager.FACEBOOK, adContainer, fallback));
    }

    /**
     * Shared by the small and medium formats, which differ only in placement key and fallback
     * call. The view joins the container only once it has loaded, so a failed load leaves the
     * container as it was, and onFailure runs from the listener rather than during this call.
     */
    private static void showFacebookAdView(LinearLayout adContainer, String placement, Runnable onFailure) {
        final AdView adView = new AdView(adContainer.getContext(), placement);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError() {
                onFailure.run();
            }

            @Override
            public void onAdLoaded() {
                adContainer.addView(adView);
            }
        });
        adView.loadAd();
    }
}
