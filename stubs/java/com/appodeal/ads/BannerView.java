// Stand-in for the Appodeal ads SDK's banner view: a blank view.
package com.appodeal.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }
}
