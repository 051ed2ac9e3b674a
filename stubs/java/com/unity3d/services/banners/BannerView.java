// Stand-in for the Unity Ads SDK: a blank banner that loads when Unity Ads is initialised and the
// placement id is non-empty.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;

public class BannerView extends FrameLayout {
    private final String placementId;
    private IListener listener;

    public BannerView(Activity activity, String placementId) {
        super(activity);
        this.placementId = placementId;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(UnityAds.isInitialized() && !placementId.isEmpty() ? listener::onBannerLoaded : listener::onBannerFailedToLoad);
    }

    public interface IListener {
        void onBannerLoaded();

        void onBannerFailedToLoad();
    }
}
