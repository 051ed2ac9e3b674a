/*
 * Drives the Start.io SDK with placements from AdManager.config's "startio" object. After
 * initialize, each call loads an interstitial, a banner or an Mrec rectangle. For the
 * interstitial, a non-null intent puts the ad between screens: the shared loading dialog goes up
 * before loading, and once the ad is hidden it is dismissed and the intent started. A failed load,
 * or an interstitial that loads but is not displayed, goes to the matching AdManager fallback
 * tagged STARTIO. Each placement string becomes the ad tag of a fresh AdPreferences built by
 * preferences.
 */
package com.tallemex.bnuui.ooiu.ertt;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.ads.banner.Mrec;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.model.AdPreferences;
import com.tallemex.bnuui.ooiu.ertt.salam.DeviceUtils;

import org.json.JSONObject;

public class StartIoAds {

    public static final char[] manana = {'/','a','p','i'};

    public static void initialize(Context context) {
        // Init needs both a non-null "startio" entry and a non-empty "app" id; otherwise the SDK
        // is left uninitialised.
        if (!AdManager.config.isNull("startio") && !AdManager.config.optJSONObject("startio").optString("app").isEmpty()) {
            StartAppSDK.init(context, AdManager.config.optJSONObject("startio").optString("app"), false);
        }
    }

    /**
     * A null intent shows the ad on its own, with no dialog and no screen change; fallback passes
     * through to AdManager unchanged.
     */
    public static void showStartIoInterstitial(Context context, Intent intent, int fallback) {
        if (intent != null) {
            DeviceUtils.initDialog(context);
        }
        final StartAppAd startAppAd = new StartAppAd(context);
        // Load and show are chained: showing is only tried from onReceiveAd, on the same
        // StartAppAd instance.
        startAppAd.loadAd(preferences("interstitial"), new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    // Nothing to do on display; the flow continues from adHidden or
                    // adNotDisplayed.
                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adHidden(Ad ad) {
                        // Only an ad between screens dismisses the dialog and starts the next
                        // screen.
                        if (intent != null) {
                            DeviceUtils.dismissDialog();
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        // A received ad that cannot be shown is treated like a failed load, so the
                        // fallback chain still runs.
                        AdManager.displayLargeAdFallback(AdManager.STARTIO, context, intent, fallback);
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                AdManager.displayLargeAdFallback(AdManager.STARTIO, context, intent, fallback);
            }
        });
    }

    public static void showStartIoBanner(LinearLayout adContainer, int fallback) {
        // No reference to the Banner is kept here; it reaches the layout only through onReceiveAd,
        // which adds it to adContainer.
        new Banner(adContainer.getContext(), preferences("banner"), new BannerListener() {
            @Override
            public void onReceiveAd(View banner) {
                adContainer.addView(banner);
            }

            @Override
            public void onFailedToReceiveAd(View banner) {
                AdManager.displaySmallAdFallback(AdManager.STARTIO, adContainer, fallback);
            }
        });
    }

    public static void showStartIoRectangle(LinearLayout adContainer, int fallback) {
        // Same flow as the banner, using an Mrec, the "rectangle" placement and the medium
        // fallback.
        new Mrec(adContainer.getContext(), preferences("rectangle"), new BannerListener() {
            @Override
            public void onReceiveAd(View rectangle) {
                adContainer.addView(rectangle);
            }

            @Override
            public void onFailedToReceiveAd(View rectangle) {
                AdManager.displayMediumAdFallback(AdManager.STARTIO, adContainer, fallback);
            }
        });
    }

    // The placement of one format from config.startio; empty when startio is not configured.
    private static AdPreferences preferences(String format) {
        JSONObject startio = AdManager.config.optJSONObject("startio");
        // For example, with startio {"banner":"b1"}, preferences("banner") tags the request "b1",
        // and preferences("rectangle") tags it "".
        return new AdPreferences().setAdTag(startio == null ? "" : startio.optString(format));
    }
}
