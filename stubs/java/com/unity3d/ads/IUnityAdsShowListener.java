// Stand-in for the Unity Ads SDK: the end of a shown ad.
package com.unity3d.ads;

public interface IUnityAdsShowListener {
    void onUnityAdsShowComplete();
}
