/*
 * Static helpers shared by the ad wrappers and screens. They find the Activity behind a Context,
 * manage one app-wide loading dialog, check the network and country, set immersive mode and
 * convert dp to px. The dialog lives in a single static field, so initDialog and dismissDialog
 * pair up across calls. The wrappers raise it before an interstitial loads and drop it before
 * starting the next screen.
 */
package com.tallemex.bnuui.ooiu.ertt.salam;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

public class DeviceUtils {

    /**
     * At most one dialog is tracked; it keeps a reference to its Activity until dismissDialog sets
     * the field back to null.
     */
    private static ProgressDialog dialog;

    // The Activity behind a context, unwrapping ContextWrappers; null when there is none.
    public static Activity getActivity(Context context) {
        // For example, a ContextThemeWrapper around an Activity yields that Activity on the second
        // pass. The application context ends the loop with null, since its base is not a
        // ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // One loading dialog covers an ad's load; a second call while it is up shows no other.
    public static void initDialog(Context context) {
        if (dialog != null && dialog.isShowing()) return;
        Activity activity = getActivity(context);
        // A dialog needs a live Activity window; without one nothing is shown, and a later
        // dismissDialog has nothing to close.
        if (activity == null || activity.isFinishing()) return;
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading…");
        // Not cancelable, so Back cannot remove it; only dismissDialog does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissDialog() {
        try {
            // dismiss can throw once the Activity's window is gone; the exception is swallowed,
            // and the field is cleared either way.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception ignored) {
        }
        dialog = null;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideSystemUI(Activity activity) {
        // Sticky immersive mode: the bars hide, and layout is laid out as if they were absent, so
        // content does not jump when they reappear on a swipe.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    // The device's country from the telephony service (SIM, then network), else the locale's.
    public static String getDeviceCountryCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            String country = telephony.getSimCountryIso();
            if (country == null || country.isEmpty()) country = telephony.getNetworkCountryIso();
            // Telephony ISO codes are lower-case; for example "de" becomes "DE", matching the
            // locale's country format.
            if (country != null && !country.isEmpty()) return country.toUpperCase(Locale.US);
        }
        // Reached when there is no telephony service or both codes are empty; this can itself be
        // "" for a locale without a country.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static int getDpInPx(Context context, int dp) {
        // For example, 16 dp at density 2.0 gives 32 px; the float is truncated, so 10 dp at
        // density 1.33 gives 13 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
