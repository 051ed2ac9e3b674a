/*
 * Puts the Yandex mobile ads SDK behind AdManager's three ad sizes, reading block ids from the
 * "yandex" object of the shared AdManager.config. Large ads try a rewarded ad once a counter
 * reaches the configured frequency, then an interstitial, then AdManager's fallback. Medium ads
 * try native, then a 320-high banner, then the fallback, and small ads use a 90-high banner or the
 * fallback. Every failure passes AdManager.YANDEX, the container or intent, and adIndex on to the
 * next format or to AdManager. Apart from initialize, every method calls Objects.requireNonNull on
 * the "yandex" object, so the config must contain it or a NullPointerException is thrown.
 */
package com.tallemex.catalog.content.ertt.tae;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.bnuui.ooiu.ertt.salam.DeviceUtils;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import java.util.Objects;

import org.json.JSONObject;

public class YandexAds {

    public static final char[] hoy = {'m','o','b','i','f','y'};

    /**
     * Metrica is activated only when the "yandex" object exists and its "metrica" key is
     * non-empty. Any exception there is swallowed, so MobileAds.initialize still runs in every
     * case.
     */
    public static void initialize(Context context) {

        if (!AdManager.config.isNull("yandex") && !Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("metrica").isEmpty()) {
            try {
                YandexMetricaConfig configuration = YandexMetricaConfig.newConfigBuilder(Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("metrica")).build();
                YandexMetrica.activate(context.getApplicationContext(), configuration);
                YandexMetrica.enableActivityAutoTracking(DeviceUtils.getActivity(context).getApplication());
            } catch (Exception ignored) {
            }
        }

        MobileAds.initialize(context, () -> {
        });
    }

        public static void showYandexLargeAd(Context context, Intent intent, int adIndex) {

            // A rewarded ad is shown once the counter reaches the configured frequency
            if (!Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("rewarded").isEmpty()) {
                // The counter is compared before it is incremented. With a "rewarded" frequency of
                // 2, the first two calls see 0 and 1 and fall through, and the third sees 2 and
                // shows a rewarded ad. A missing frequency key reads as 0, so every call tries a
                // rewarded ad.
                if (AdManager.rewardedDelayCount++ >= Objects.requireNonNull(AdManager.config.optJSONObject("frequency")).optInt("rewarded")) {
                    showYandexRewarded(context, intent, adIndex);
                    return;
                }
            }

            if (!Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("interstitial").isEmpty()) {
                showYandexInterstitial(context, intent, adIndex);
            } else {
                // With no interstitial block id configured, the large ad goes straight to
                // AdManager's fallback.
                AdManager.displayLargeAdFallback(AdManager.YANDEX, context, intent, adIndex);
            }
        }

        /**
         * When an intent is given, a dialog from DeviceUtils stays up while the ad loads, and the
         * intent is started only after the ad is dismissed; a null intent just shows the ad.
         */
        public static void showYandexRewarded(final Context context, final Intent intent, final int adIndex) {
            if (intent != null) {
                DeviceUtils.initDialog(context);
            }
            final RewardedAd rewardedAd = new RewardedAd(context);
            rewardedAd.setBlockId(Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("rewarded"));
            rewardedAd.setRewardedAdEventListener(new RewardedAdEventListener() {
                @Override
                public void onAdLoaded() {
                    rewardedAd.show();
                    DeviceUtils.dismissDialog();
                }

                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    // A failed rewarded load falls back to an interstitial with the same intent
                    // and index.
                    showYandexInterstitial(context, intent, adIndex);
                }

                @Override
                public void onAdShown() {

                }

                @Override
                public void onAdDismissed() {
                    // The counter is reset only when a rewarded ad is dismissed, so after a failed
                    // load it stays at or above the frequency and the next large ad tries a
                    // rewarded ad again.
                    AdManager.rewardedDelayCount = 0;
                    if (intent != null) {
                        DeviceUtils.dismissDialog();
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onReturnedToApplication() {

                }

                @Override
                public void onLeftApplication() {

                }

                @Override
                public void onRewarded(Reward reward) {
                }
            });
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            rewardedAd.loadAd(adRequest);
        }

        /**
         * Follows the same dialog and intent rules as showYandexRewarded, but touches no counter.
         */
        public static void showYandexInterstitial(final Context context, final Intent intent, final int adIndex) {
            if (intent != null) {
                DeviceUtils.initDialog(context);
            }
            final InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setBlockId(Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("interstitial"));
            interstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                    DeviceUtils.dismissDialog();
                }

                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    // On failure, the pending intent and index are handed to AdManager's large-ad
                    // fallback.
                    AdManager.displayLargeAdFallback(AdManager.YANDEX, context, intent, adIndex);
                }

                @Override
                public void onAdShown() {

                }

                @Override
                public void onAdDismissed() {
                    if (intent != null) {
                        DeviceUtils.dismissDialog();
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onLeftApplication() {

                }

                @Override
                public void onReturnedToApplication() {

                }
            });
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }

    /**
     * The priority is native block id first, then banner block id; AdManager's fallback is used
     * only when both are empty.
     */
    public static void showYandexMediumAd(final LinearLayout adContainer, final int adIndex) {
        if (!Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("native").isEmpty()) {
            showYandexNative(adContainer, adIndex);
        } else if (!Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("banner").isEmpty()) {
            showYandexRectangle(adContainer, adIndex);
        } else {
            AdManager.displayMediumAdFallback(AdManager.YANDEX, adContainer, adIndex);
        }
    }

    /**
     * A loaded native ad is wrapped in the SDK's NativeBannerView template and appended to the
     * container. A load failure moves on to the rectangle banner, which reads the "banner" block
     * id.
     */
    public static void showYandexNative(final LinearLayout adContainer, final int adIndex) {
        Context context = adContainer.getContext();
        NativeAdLoader nativeAdLoader = new NativeAdLoader(context);
        nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                NativeBannerView nativeBannerView = new NativeBannerView(adContainer.getContext());
                nativeBannerView.setAd(nativeAd);
                adContainer.addView(nativeBannerView);
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                showYandexRectangle(adContainer, adIndex);
            }
        });
        final String configName = Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("native");
        NativeAdRequestConfiguration adRequest = new NativeAdRequestConfiguration.Builder(configName)
                .setShouldLoadImagesAutomatically(true)
                .build();
        nativeAdLoader.loadAd(adRequest);
    }

    public static void showYandexRectangle(final LinearLayout adContainer, final int adIndex) {
        final BannerAdView bannerAdView = new BannerAdView(adContainer.getContext());
        bannerAdView.setBlockId(Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("banner"));
        // The width is given as LayoutParams.MATCH_PARENT and the height as 320, which keeps this
        // medium slot taller than the 90-high small banner.
        bannerAdView.setAdSize(AdSize.flexibleSize(LinearLayout.LayoutParams.MATCH_PARENT, 320));
        bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {

            @Override
            public void onAdLoaded() {
                // The view is added only after a successful load, so a failure leaves the
                // container untouched for the fallback; unlike the small banner, existing children
                // are not cleared.
                adContainer.addView(bannerAdView);
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                AdManager.displayMediumAdFallback(AdManager.YANDEX, adContainer, adIndex);
            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        bannerAdView.loadAd(adRequest);
    }

    /**
     * Without a banner block id, this goes directly to AdManager's small-ad fallback.
     */
    public static void showYandexBanner(final LinearLayout adContainer, final int adIndex) {
        if (!Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("banner").isEmpty()) {
            final BannerAdView bannerAdView = new BannerAdView(adContainer.getContext());
            bannerAdView.setBlockId(Objects.requireNonNull(AdManager.config.optJSONObject("yandex")).optString("banner"));
            bannerAdView.setAdSize(AdSize.flexibleSize(LinearLayout.LayoutParams.MATCH_PARENT, 90));
            bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {

                @Override
                public void onAdLoaded() {
                    // Existing children are cleared first, so loading again into the same
                    // container replaces the old banner instead of stacking a second one.
                    adContainer.removeAllViews();
                    adContainer.addView(bannerAdView);
                }

                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    // A failed banner load hands the same container and index to AdManager's
                    // small-ad fallback.
                    AdManager.displaySmallAdFallback(AdManager.YANDEX, adContainer, adIndex);
                }

                @Override
                public void onLeftApplication() {

                }

                @Override
                public void onReturnedToApplication() {

                }
            });
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            bannerAdView.loadAd(adRequest);
        } else {
            AdManager.displaySmallAdFallback(AdManager.YANDEX, adContainer, adIndex);
        }
    }

}
