// Stand-in for the Yandex Mobile Ads SDK's native ad request.
package com.yandex.mobile.ads.nativeads;

public class NativeAdRequestConfiguration {
    final String blockId;

    private NativeAdRequestConfiguration(String blockId) {
        this.blockId = blockId;
    }

    public static class Builder {
        private final String blockId;

        public Builder(String blockId) {
            this.blockId = blockId;
        }

        // The stand-in's native ad has no images to load.
        public Builder setShouldLoadImagesAutomatically(boolean load) {
            return this;
        }

        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration(blockId);
        }
    }
}
