// Stand-in for the MoPub SDK: a blank banner or rectangle that loads when MoPub is initialised and the
// ad unit id is non-empty.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.mopub.common.MoPub;

public class MoPubView extends FrameLayout {
    private String adUnitId;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(MoPub.isSdkInitialized() && !adUnitId.isEmpty() ? listener::onBannerLoaded : listener::onBannerFailed);
    }

    public interface BannerAdListener {
        void onBannerLoaded();

        void onBannerFailed();
    }
}
