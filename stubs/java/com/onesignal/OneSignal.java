// Stand-in for the OneSignal push SDK: no push server exists here; it keeps the app id it was started with.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static String appId;

    public static void initWithContext(Context context, String appId) {
        OneSignal.appId = appId;
    }
}
