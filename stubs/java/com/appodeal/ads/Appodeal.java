// Stand-in for the Appodeal ads SDK: no ad server exists here, so ads are blank and load by a plain rule.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {
    public static final int INTERSTITIAL = 1;
    public static final int BANNER = 2;
    public static final int BANNER_VIEW = 4;
    public static final int REWARDED_VIDEO = 8;
    public static final int NATIVE = 16;

    private static int initialized;
    private static int loaded;
    private static final List<NativeAd> nativeAds = new ArrayList<>();
    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;
    private static BannerCallbacks bannerCallbacks;
    private static NativeCallbacks nativeCallbacks;

    /**
     * An empty body here, while the Appodeal SDK uses this call to turn off its check for the
     * location permission.
     */
    public static void disableLocationPermissionCheck() {
    }

    public static void disableWriteExternalStoragePermissionCheck() {
    }

    // Nothing loads by itself here, so there is nothing to switch off.
    public static void setAutoCache(int adTypes, boolean autoCache) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        if (!appKey.isEmpty()) initialized |= adTypes;
    }

    public static boolean isInitialized(int adType) {
        return (initialized & adType) != 0;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        nativeCallbacks = callbacks;
    }

    /**
     * Ignored in this stub, as is the media asset type below, whereas the Appodeal SDK uses both
     * to choose which native ads it loads.
     */
    public static void setNativeAdType(Native.NativeAdType type) {
    }

    public static void setRequiredNativeMediaAssetType(Native.MediaAssetType type) {
    }

    // A load succeeds for every type the SDK was initialised with; the result is posted to the main thread.
    public static void cache(Activity activity, int adType) {
        boolean ok = isInitialized(adType);
        post(() -> {
            if (ok) loaded |= adType;
            if (adType == INTERSTITIAL) {
                if (ok) interstitialCallbacks.onInterstitialLoaded(false);
                else interstitialCallbacks.onInterstitialFailedToLoad();
            } else if (adType == REWARDED_VIDEO) {
                if (ok) rewardedVideoCallbacks.onRewardedVideoLoaded(false);
                else rewardedVideoCallbacks.onRewardedVideoFailedToLoad();
            } else if (adType == NATIVE) {
                if (ok) {
                    nativeAds.add(new NativeAd());
                    nativeCallbacks.onNativeLoaded();
                } else {
                    nativeCallbacks.onNativeFailedToLoad();
                }
            }
        });
    }

    // A loaded full-screen ad reports shown and then closed at once; a banner loads when shown.
    public static boolean show(Activity activity, int adType) {
        if (adType == BANNER_VIEW) {
            boolean ok = isInitialized(BANNER);
            post(() -> {
                if (ok) bannerCallbacks.onBannerLoaded(50, false);
                else bannerCallbacks.onBannerFailedToLoad();
            });
            return ok;
        }
        boolean ok = (loaded & adType) != 0;
        loaded &= ~adType;
        post(() -> {
            if (adType == INTERSTITIAL) {
                if (ok) {
                    interstitialCallbacks.onInterstitialShown();
                    interstitialCallbacks.onInterstitialClosed();
                } else {
                    interstitialCallbacks.onInterstitialShowFailed();
                }
            } else if (adType == REWARDED_VIDEO) {
                if (ok) {
                    rewardedVideoCallbacks.onRewardedVideoShown();
                    rewardedVideoCallbacks.onRewardedVideoClosed(true);
                } else {
                    rewardedVideoCallbacks.onRewardedVideoShowFailed();
                }
            }
        });
        return ok;
    }

    public static BannerView getBannerView(Context context) {
        return new BannerView(context);
    }

    // Takes up to count loaded native ads out of the cache.
    public static List<NativeAd> getNativeAds(int count) {
        List<NativeAd> ads = new ArrayList<>();
        while (ads.size() < count && !nativeAds.isEmpty()) ads.add(nativeAds.remove(0));
        return ads;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
