// Stand-in for the Vungle ads SDK's banners: they load like any other placement and show a blank view.
package com.vungle.warren;

public class Banners {
    public static void loadBanner(String placementId, AdConfig.AdSize adSize, LoadAdCallback callback) {
        Vungle.loadAd(placementId, callback);
    }

    public static VungleBanner getBanner(String placementId, AdConfig.AdSize adSize, PlayAdCallback callback) {
        return Vungle.canPlayAd(placementId) ? new VungleBanner(Vungle.context) : null;
    }
}
