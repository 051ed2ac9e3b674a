// Stand-in for the Start.io ads SDK's splash settings: the stand-in's splash shows nothing, so nothing is kept.
package com.startapp.sdk.ads.splash;

public class SplashConfig {
    public enum Theme { USER_DEFINED }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layout) {
        return this;
    }
}
