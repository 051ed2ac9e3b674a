// Stand-in for the Appodeal ads SDK's native ad: a loaded ad with no content.
package com.appodeal.ads;

public class NativeAd {
}
