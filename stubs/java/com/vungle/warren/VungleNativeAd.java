// Stand-in for the Vungle ads SDK's native (MREC) ad: renders a blank view.
package com.vungle.warren;

import android.view.View;
import android.widget.FrameLayout;

public class VungleNativeAd {
    public View renderNativeView() {
        return new FrameLayout(Vungle.context);
    }
}
