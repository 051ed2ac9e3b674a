// Stand-in for the Facebook Audience Network SDK: the load result of an ad.
package com.facebook.ads;

public interface AdListener {
    void onError();

    void onAdLoaded();
}
