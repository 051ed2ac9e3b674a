// Stand-in for the Vungle ads SDK's ad settings: the stand-in's ads are blank, so nothing is kept.
package com.vungle.warren;

public class AdConfig {
    public enum AdSize { BANNER, VUNGLE_MREC }

    public void setAdSize(AdSize adSize) {
    }

    public void setMuted(boolean muted) {
    }
}
