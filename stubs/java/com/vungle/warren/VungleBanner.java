// Stand-in for the Vungle ads SDK's banner: a blank view.
package com.vungle.warren;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class VungleBanner extends FrameLayout {
    VungleBanner(Context context) {
        super(context);
    }

    // A destroyed banner shows nothing; it stays where it is in its container.
    public void destroyAd() {
        setVisibility(View.GONE);
    }
}
