// Stand-in for the Unity Ads SDK: the load result of an ad.
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded();

    void onUnityAdsFailedToLoad();
}
