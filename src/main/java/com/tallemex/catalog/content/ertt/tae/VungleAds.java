/*
 * Vungle integration for three ad formats, each driven by the "vungle" block of AdManager.config:
 * a full-screen interstitial, a medium rectangle shown through a native ad view, and a banner.
 * initialize must run first. Each show method checks Vungle.isInitialized, and when it is not
 * initialized or a load or play fails, it hands its arguments to the matching AdManager fallback
 * with the VUNGLE tag. The native view and the banner are kept in static fields, so a later show
 * moves or replaces the earlier ad and gives its old container a fallback.
 */
package com.tallemex.catalog.content.ertt.tae;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.bnuui.ooiu.ertt.salam.DeviceUtils;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

public class VungleAds {

    /**
     * Vungle is started only when config has a "vungle" object with a non-empty app id. The init
     * callbacks ignore the result; the show methods check Vungle.isInitialized instead.
     */
    public static void initialize(Context context) {
        if (!AdManager.config.isNull("vungle") && !AdManager.config.optJSONObject("vungle").optString("app").isEmpty()) {
            Vungle.init(AdManager.config.optJSONObject("vungle").optString("app"), context.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(VungleException throwable) {
                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {
                }
            });
        }
    }

    /**
     * Set by the first successful native lookup in showVungleRectangle and never cleared, so later
     * rectangle loads reuse it.
     */
    public static VungleNativeAd vungleNativeAd;
    /**
     * A non-null intent is the screen to open after the ad. It makes the method show the
     * DeviceUtils dialog while loading and start the intent when the ad ends. fallback is passed
     * unchanged to AdManager.displayLargeAdFallback on any failure.
     */
    public static void showVungleInterstitial(Context context, Intent intent, int fallback) {
        if (intent != null) {
            DeviceUtils.initDialog(context);
        }
        if (Vungle.isInitialized()) {
            String placement = AdManager.config.optJSONObject("vungle").optString("interstitial");
            Vungle.loadAd(placement, new LoadAdCallback() {
                @Override
                public void onAdLoad(String s) {
                    // A load can succeed while the ad is still unplayable; that case goes to the
                    // fallback like a load error.
                    if (Vungle.canPlayAd(placement)) {
                        Vungle.playAd(placement, new AdConfig(), new PlayAdCallback() {
                            @Override
                            public void creativeId(String creativeId) {

                            }

                            @Override
                            public void onAdStart(String placementId) {

                            }

                            @Override
                            public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {

                            }

                            @Override
                            public void onAdEnd(String placementId) {
                                // With no intent the ad just closes and the caller's screen stays.
                                if (intent != null) {
                                    DeviceUtils.dismissDialog();
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void onAdClick(String placementId) {

                            }

                            @Override
                            public void onAdRewarded(String placementId) {

                            }

                            @Override
                            public void onAdLeftApplication(String placementId) {

                            }

                            @Override
                            public void onError(String placementId, VungleException exception) {
                                // A playback error also goes to the fallback, which receives the
                                // intent and fallback unchanged.
                                AdManager.displayLargeAdFallback(AdManager.VUNGLE, context, intent, fallback);
                            }

                            @Override
                            public void onAdViewed(String placementId) {

                            }
                        });
                        // The dialog is dismissed right after playAd is called, so it covers only
                        // the loading phase.
                        DeviceUtils.dismissDialog();
                    } else {
                        AdManager.displayLargeAdFallback(AdManager.VUNGLE, context, intent, fallback);
                    }
                }

                @Override
                public void onError(String placementId, VungleException exception) {
                    AdManager.displayLargeAdFallback(AdManager.VUNGLE, context, intent, fallback);
                }
            });
        } else {
            AdManager.displayLargeAdFallback(AdManager.VUNGLE, context, intent, fallback);
        }
    }

    /**
     * nativeAdView holds the rendered native view. Together with vungleNativeAd it makes the
     * rectangle one shared view that moves between containers.
     */
    public static VungleBanner vungleBanner;
    public static View nativeAdView;
    public static void showVungleRectangle(LinearLayout adContainer, int fallback) {
        if (Vungle.isInitialized()) {
            final String placement = AdManager.config.optJSONObject("vungle").optString("mrec");

            Vungle.loadAd(placement, new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    AdConfig adConfig = new AdConfig();
                    adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
                    adConfig.setMuted(true);
                    // When a native view already exists, its current container (the LinearLayout
                    // holding its RelativeLayout wrapper) gets the medium fallback and the view is
                    // detached. The view is then re-added below to adContainer, so a second call
                    // moves the ad to the new container and leaves the fallback in the first.
                    if (nativeAdView != null || vungleNativeAd != null) {
                        if (nativeAdView != null) {
                            AdManager.displayMediumAdFallback(AdManager.VUNGLE, ((LinearLayout) nativeAdView.getParent().getParent()), fallback);
                            ((RelativeLayout) nativeAdView.getParent()).removeView(nativeAdView);
                        }
                    } else {
                        vungleNativeAd = Vungle.getNativeAd(placement, adConfig, null);
                        if (vungleNativeAd != null) {
                            nativeAdView = vungleNativeAd.renderNativeView();
                        }
                    }
                    // No native ad to show (the lookup gave none): the container stays as it is.
                    if (nativeAdView == null) return;
                    // A fresh RelativeLayout wrapper is made for each display. The getParent casts
                    // above rely on this wrapper sitting directly inside a LinearLayout container.
                    RelativeLayout relativeLayout = new RelativeLayout(adContainer.getContext());
                    relativeLayout.addView(nativeAdView);
                    adContainer.addView(relativeLayout);
                }

                @Override
                public void onError(String id, VungleException cause) {
                    AdManager.displayMediumAdFallback(AdManager.VUNGLE, adContainer, fallback);
                }
            });
        } else {
            AdManager.displayMediumAdFallback(AdManager.VUNGLE, adContainer, fallback);
        }
    }

    public static void showVungleBanner(LinearLayout adContainer, int fallback) {
        if (Vungle.isInitialized()) {
            final String placement = AdManager.config.optJSONObject("vungle").optString("banner");
            Banners.loadBanner(placement, AdConfig.AdSize.BANNER, new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    // An earlier banner is destroyed, and its container, cast from its parent,
                    // gets the small fallback before the new banner is created. The cast holds
                    // because banners are added straight to a LinearLayout.
                    if (vungleBanner != null) {
                        vungleBanner.destroyAd();
                        AdManager.displaySmallAdFallback(AdManager.VUNGLE, (LinearLayout) vungleBanner.getParent(), fallback);
                    }
                    // Banners.getBanner is given no play callback.
                    vungleBanner = Banners.getBanner(placement, AdConfig.AdSize.BANNER, null);
                    adContainer.addView(vungleBanner);
                }

                @Override
                public void onError(String id, VungleException cause) {
                    AdManager.displaySmallAdFallback(AdManager.VUNGLE, adContainer, fallback);
                }
            });
        } else {
            AdManager.displaySmallAdFallback(AdManager.VUNGLE, adContainer, fallback);
        }
    }
}
