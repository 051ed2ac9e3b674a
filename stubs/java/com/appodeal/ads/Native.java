// Stand-in for the Appodeal ads SDK's native ad settings.
package com.appodeal.ads;

public class Native {
    public enum NativeAdType { Auto }

    public enum MediaAssetType { ALL }
}
