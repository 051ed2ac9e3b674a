/*
 * Wraps the Appodeal SDK for the app's ad slots. It handles one-time setup, full-screen ads
 * (rewarded video or interstitial) that can come before a screen change, banners placed into a
 * container, and native ads placed into a container. Each show method first checks that its ad
 * type was initialized. It then installs a fresh callback object and asks the SDK to cache an ad,
 * and the ad is shown from the loaded callback. When something fails, the caller's fallback value
 * is passed to AdManager's fallback methods, and a rewarded failure is first retried as an
 * interstitial. Shared state lives in AdManager: its config JSON and rewardedDelayCount.
 */
package com.tallemex.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.Native;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;
import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.bnuui.ooiu.ertt.salam.DeviceUtils;

import java.util.List;

public class AppodealAds {
    /**
     * Must run before any show method; otherwise isInitialized stays false and every request goes
     * straight to the fallback path.
     */
    public static void initialize(Context ctx) {
        Appodeal.disableLocationPermissionCheck();
        Appodeal.disableWriteExternalStoragePermissionCheck();

        // With auto-caching off for these three types, nothing loads until a show method calls
        // Appodeal.cache, so each request triggers its own load; banners keep the SDK default.
        Appodeal.setAutoCache(Appodeal.NATIVE, false);
        Appodeal.setAutoCache(Appodeal.INTERSTITIAL, false);
        Appodeal.setAutoCache(Appodeal.REWARDED_VIDEO, false);

        // isNull is true both for a missing key and for a JSON null, so either one skips
        // initialization entirely.
        if (!AdManager.config.isNull("appodeal")) {
            // optString returns an empty string for a missing "app" key, so an absent key also
            // leaves the SDK uninitialized.
            if (!AdManager.config.optJSONObject("appodeal").optString("app").isEmpty())
                Appodeal.initialize(DeviceUtils.getActivity(ctx), AdManager.config.optJSONObject("appodeal").optString("app"), Appodeal.INTERSTITIAL | Appodeal.BANNER | Appodeal.REWARDED_VIDEO | Appodeal.NATIVE, true);
        }
    }

    /**
     * Chooses rewarded or interstitial; the counter only advances while "rewarded" is enabled in
     * the config.
     */
    public static void showAppodealLargeAd(Context ctx, Intent intent, int fallback) {
        if (AdManager.config.optJSONObject("appodeal").optBoolean("rewarded")) {
            // The post-increment compares the old count: with frequency.rewarded = 2, calls see 0
            // and 1 and get an interstitial, and the third sees 2 and gets a rewarded video. The
            // counter is reset only when a rewarded video closes.
            if (AdManager.rewardedDelayCount++ >= AdManager.config.optJSONObject("frequency").optInt("rewarded")) {
                AppodealAds.showAppodealRewarded(ctx, intent, fallback);
                return;
            }
        }

        AppodealAds.showAppodealInterstitial(ctx, intent, fallback);
    }

    public static void showAppodealInterstitial(Context ctx, Intent intent, int fallback) {
        if (Appodeal.isInitialized(Appodeal.INTERSTITIAL)) {
            // A non-null intent means the ad comes before a screen change, so a dialog covers the
            // wait until the ad closes and the activity is started.
            if (intent != null) {
                DeviceUtils.initDialog(ctx);
            }

            // Each call installs a new listener, replacing the one from any earlier request, so
            // this request's ctx, intent and fallback are the ones used.
            Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                @Override
                public void onInterstitialLoaded(boolean isPrecache) {
                    // Shows the ad as soon as loading finishes; the load itself is started by the
                    // cache call below.
                    Appodeal.show(DeviceUtils.getActivity(ctx), Appodeal.INTERSTITIAL);
                }

                @Override
                public void onInterstitialFailedToLoad() {
                    AdManager.displayLargeAdFallback(AdManager.APPODEAL, ctx, intent, fallback);
                }

                @Override
                public void onInterstitialShown() {
                }

                @Override
                public void onInterstitialShowFailed() {
                    AdManager.displayLargeAdFallback(AdManager.APPODEAL, ctx, intent, fallback);
                }

                @Override
                public void onInterstitialClicked() {
                }

                @Override
                public void onInterstitialClosed() {
                    // Navigation happens only after the user closes the ad; with a null intent
                    // nothing follows the close.
                    if (intent != null) {
                        DeviceUtils.dismissDialog();
                        ctx.startActivity(intent);
                    }
                }

                @Override
                public void onInterstitialExpired() {
                }
            });

            // Callbacks are set before this call so the loaded or failed event reaches this
            // request's listener.
            Appodeal.cache(DeviceUtils.getActivity(ctx), Appodeal.INTERSTITIAL);

            return;
        }

        AdManager.displayLargeAdFallback(AdManager.APPODEAL, ctx, intent, fallback);
    }

    /**
     * Same shape as the interstitial flow, but load and show failures fall back to an interstitial
     * before AdManager's fallback; that retry calls initDialog again when an intent is present.
     */
    public static void showAppodealRewarded(Context ctx, Intent intent, int fallback) {
        if (Appodeal.isInitialized(Appodeal.REWARDED_VIDEO)) {
            if (intent != null) {
                DeviceUtils.initDialog(ctx);
            }

            Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
                @Override
                public void onRewardedVideoLoaded(boolean b) {
                    Appodeal.show(DeviceUtils.getActivity(ctx), Appodeal.REWARDED_VIDEO);
                }

                @Override
                public void onRewardedVideoFailedToLoad() {
                    AppodealAds.showAppodealInterstitial(ctx, intent, fallback);
                }

                @Override
                public void onRewardedVideoShown() {
                }

                @Override
                public void onRewardedVideoShowFailed() {
                    AppodealAds.showAppodealInterstitial(ctx, intent, fallback);
                }

                @Override
                public void onRewardedVideoFinished(double v, String s) {
                }

                @Override
                public void onRewardedVideoClosed(boolean b) {
                    // Restarts the count so the next rewarded video waits another
                    // frequency.rewarded requests.
                    AdManager.rewardedDelayCount = 0;

                    if (intent != null) {
                        DeviceUtils.dismissDialog();
                        ctx.startActivity(intent);
                    }
                }

                @Override
                public void onRewardedVideoExpired() {
                }

                @Override
                public void onRewardedVideoClicked() {
                }
            });

            Appodeal.cache(DeviceUtils.getActivity(ctx), Appodeal.REWARDED_VIDEO);

            return;
        }

        AdManager.displayLargeAdFallback(AdManager.APPODEAL, ctx, intent, fallback);
    }

    /**
     * Banners are not cached manually here: the view is added and shown immediately. Only a load
     * failure triggers the fallback, and show failures are ignored.
     */
    public static void showAppodealBanner(LinearLayout adContainer, int fallback) {
        if (Appodeal.isInitialized(Appodeal.BANNER)) {
            adContainer.addView(Appodeal.getBannerView(DeviceUtils.getActivity(adContainer.getContext())));
            Appodeal.show(DeviceUtils.getActivity(adContainer.getContext()), Appodeal.BANNER_VIEW);

            Appodeal.setBannerCallbacks(new BannerCallbacks() {
                @Override
                public void onBannerLoaded(int i, boolean b) {
                }

                @Override
                public void onBannerFailedToLoad() {
                    AdManager.displaySmallAdFallback(AdManager.APPODEAL, adContainer, fallback);
                }

                @Override
                public void onBannerShown() {
                }

                @Override
                public void onBannerShowFailed() {
                }

                @Override
                public void onBannerClicked() {
                }

                @Override
                public void onBannerExpired() {
                }
            });

            return;
        }

        AdManager.displaySmallAdFallback(AdManager.APPODEAL, adContainer, fallback);
    }

    /**
     * Requests a single native ad and appends it to the container once loaded; a load that yields
     * an empty list adds nothing and does not fall back.
     */
    public static void showAppodealNative(LinearLayout adContainer, int fallback) {
        if (Appodeal.isInitialized(Appodeal.NATIVE)) {
            Appodeal.setNativeAdType(Native.NativeAdType.Auto);
            Appodeal.setRequiredNativeMediaAssetType(Native.MediaAssetType.ALL);

            Appodeal.setNativeCallbacks(new NativeCallbacks() {
                @Override
                public void onNativeLoaded() {
                    List<NativeAd> nativeAds = Appodeal.getNativeAds(1);
                    if (!nativeAds.isEmpty()) {
                        NativeAd nativeAd = nativeAds.get(0);
                        NativeAdViewContentStream nativeAdView = new NativeAdViewContentStream(adContainer.getContext(), nativeAd);

                        // A white background is set on the native view before it is added to the
                        // container.
                        nativeAdView.setBackgroundColor(Color.WHITE);

                        adContainer.addView(nativeAdView);
                    }
                }

                @Override
                public void onNativeFailedToLoad() {
                    AdManager.displayMediumAdFallback(AdManager.APPODEAL, adContainer, fallback);
                }

                @Override
                public void onNativeShown(NativeAd nativeAd) {
                }

                @Override
                public void onNativeShowFailed(NativeAd nativeAd) {
                }

                @Override
                public void onNativeClicked(NativeAd nativeAd) {
                }

                @Override
                public void onNativeExpired() {
                }
            });

            Appodeal.cache(DeviceUtils.getActivity(adContainer.getContext()), Appodeal.NATIVE);

            return;
        }

        AdManager.displayMediumAdFallback(AdManager.APPODEAL, adContainer, fallback);
    }
}
