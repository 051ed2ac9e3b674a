// Stand-in for the LowCostVideo library's XModel: one video stream and its quality label.
package com.htetznaing.lowcostvideo.Model;

public class XModel {
    private final String url;
    private final String quality;

    public XModel(String url, String quality) {
        this.url = url;
        this.quality = quality;
    }

    public String getUrl() {
        return url;
    }

    public String getQuality() {
        return quality;
    }
}
