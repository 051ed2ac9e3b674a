// Stand-in for the Yandex Mobile Ads SDK's native ad: a loaded ad with no content.
package com.yandex.mobile.ads.nativeads;

public class NativeAd {
}
