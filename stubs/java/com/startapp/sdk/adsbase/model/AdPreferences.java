// Stand-in for the Start.io ads SDK's request settings: the ad tag names the placement.
package com.startapp.sdk.adsbase.model;

public class AdPreferences {
    private String adTag = "";

    public AdPreferences setAdTag(String adTag) {
        this.adTag = adTag;
        return this;
    }

    public String getAdTag() {
        return adTag;
    }
}
