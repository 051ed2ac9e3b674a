// Stand-in for the Yandex Mobile Ads SDK's banner size: the stand-in's banner is blank, so no size is kept.
package com.yandex.mobile.ads.banner;

public class AdSize {
    public static AdSize flexibleSize(int width, int height) {
        return new AdSize();
    }
}
