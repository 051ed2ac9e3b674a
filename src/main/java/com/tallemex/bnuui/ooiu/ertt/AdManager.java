/*
 * Shows ads from several networks, chosen by a JSON config held in the static fields below, in
 * three slots (large full-screen, small banner, medium), plus an optional content locker and a
 * promoted web page. Each display method counts its calls in its own static counter and shows an
 * ad only when that counter equals the slot's value under "delay". It then picks a network code at
 * random from the slot's list under "networks" and resets the counter. The matching Fallback
 * methods walk the slot's list under "fallback" by index, skipping an entry equal to the network
 * that failed. Large ads carry an Intent, which is started when no ad is shown.
 */
package com.tallemex.bnuui.ooiu.ertt;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.tallemex.ads.AdMobAds;
import com.tallemex.ads.AppodealAds;
import com.tallemex.catalog.FacebookAds;
import com.tallemex.bnuui.ooiu.ertt.salam.DeviceUtils;
import com.tallemex.bnuui.ooiu.ertt.salam.IronSourceAds;
import com.tallemex.catalog.content.ertt.tae.WebAds;
import com.tallemex.catalog.content.ertt.tae.WebViewActivity;
import com.tallemex.catalog.content.ertt.tae.YandexAds;
import com.tallemex.catalog.content.ertt.tae.VungleAds;
import com.tallemex.bnuui.ooiu.ertt.tae.dal.MoPubAds;
import com.onesignal.OneSignal;
import com.startapp.sdk.adsbase.StartAppSDK;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {
    /**
     * Network codes, matched against the integers found in the config's network and fallback
     * lists. A code that matches none makes the large-ad methods start the target intent, and
     * makes the small and medium methods show nothing.
     */
    public static final int WEB = 99;
    public static final int FACEBOOK = 1;
    public static final int YANDEX = 2;
    public static final int STARTIO = 3;
    public static final int UNITY = 4;
    public static final int ADMOB = 5;
    public static final int TAPDAQ = 6;
    public static final int APPODEAL = 7;
    public static final int MOPUB = 8;
    public static final int IRONSRC = 9;
    public static final int VUNGLE = 10;
    /**
     * Every method here reads this object, under the keys "networks", "delay", "fallback",
     * "locker", "onesignal" and "settings", so it must hold them before the display methods run.
     */
    public static JSONObject config = new JSONObject();
    public static JSONObject extraConfig = new JSONObject();
    public static JSONArray extraList = new JSONArray();

    /**
     * Calls since the slot last showed an ad. The display methods compare the value before
     * incrementing it against the slot's delay, so a delay of 0 shows an ad on every call and a
     * delay of 2 on every third call.
     */
    public static int largeAdDelayCount = 0;
    public static int smallAdDelayCount = 0;
    public static int mediumAdDelayCount = 0;
    public static int rewardedDelayCount = 0;
    public static int lockerDelayCount = 0;

    public static boolean lockerIntroduced = false;

    /**
     * Opens ContentLockerActivity, carrying the target intent, only when locker.link and
     * locker.key are non-empty, the stored app_opened count is a multiple of locker.frequency, and
     * locker_finished is not set. Otherwise it falls through to displayLargeAd. Example: with
     * frequency 3, an app_opened of 6 qualifies and 7 does not. Only 0 is a multiple of a
     * frequency of 0 or none, so such a locker comes once.
     */
    public static void showContentLocker(Context context, Intent intent) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        JSONObject lockerJSON = config.optJSONObject("locker");
        // isNull is true both for a missing key and for JSON null. optString gives "" for a
        // missing key, so each value must be present and non-empty.
        boolean isIntroducable = lockerJSON != null && !lockerJSON.isNull("link") && !lockerJSON.optString("link").isEmpty() && !lockerJSON.isNull("key") && !lockerJSON.optString("key").isEmpty() && isMultiple(sharedPreferences.getInt("app_opened", 0), lockerJSON.optInt("frequency")) && !sharedPreferences.getBoolean("locker_finished", false);

        // The counter is incremented only when isIntroducable is true, because && short-circuits,
        // and nothing here resets it. With delay 2, the first two qualifying calls fall through
        // (count 0 and 1), and the third and every later one opens the locker.
        if (isIntroducable && lockerDelayCount++ >= lockerJSON.optInt("delay")) {
            context.startActivity(new Intent(context, ContentLockerActivity.class).putExtra("intent", intent));
        } else {
            AdManager.displayLargeAd(context, intent);
        }
    }

    /**
     * The zero branch avoids the ArithmeticException that count % 0 would throw.
     */
    public static boolean isMultiple(int count, int frequency) {
        return frequency == 0 ? count == 0 : count % frequency == 0;
    }

    /**
     * Starts OneSignal and then each network helper with the same context. OneSignal reads config,
     * so the "onesignal" entry must be loaded before this runs for it to take effect.
     */
    public static void initialize(Context context) {
        initializeOneSignal(context);
        FacebookAds.initialize(context);
        YandexAds.initialize(context);
        StartIoAds.initialize(context);
        UnityAds.initialize(context);
        AdMobAds.initialize(context);
        TapdaqAds.initialize(context);
        MoPubAds.initialize(context);
        AppodealAds.initialize(context);
        IronSourceAds.initialize(context);
        VungleAds.initialize(context);
    }

    public static void initializeOneSignal(Context context) {
        // Initializes only when a "onesignal" entry exists and its "app" string is non-empty.
        if (!config.isNull("onesignal") && !config.optJSONObject("onesignal").optString("app").isEmpty()) {
            OneSignal.initWithContext(context, config.optJSONObject("onesignal").optString("app"));
        }
    }

    public static void setConsentStatus(Context context, boolean consent) {
        // Passes the user's consent choice to the StartApp SDK, stamped with the current time in
        // milliseconds.
        StartAppSDK.setUserConsent(context, "pas", System.currentTimeMillis(), consent);
    }

    public static void initPromoted(final WebView webView) {
        // With no non-empty settings.promoted URL the view is hidden. Otherwise that URL loads
        // with JavaScript on, no cache and a transparent background, and every navigation is sent
        // out of the view.
        if (config.isNull("settings") || config.optJSONObject("settings").isNull("promoted") || config.optJSONObject("settings").optString("promoted").isEmpty()) {
            webView.setVisibility(View.GONE);
        } else {
            final Context context = webView.getContext();
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(config.optJSONObject("settings").optString("promoted"));
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // After each page load the view is hidden if DeviceUtils.isConnected reports
                    // false.
                    if (!DeviceUtils.isConnected(context)) {
                        view.setVisibility(View.GONE);
                    }
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.contains("https://play.google.com/store/apps/details?id=")) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url.replaceFirst("^(.*?)?id=", ""))));
                        } catch (ActivityNotFoundException e) {
                            // Without a store app the store's web page opens in WebViewActivity.
                            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
                        }
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        // Other web links open in WebViewActivity, passed under the "url" extra.
                        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
                    } else {
                        // Non-web schemes go to the system. Returning true in every branch keeps
                        // this WebView on its original page. A scheme that no app handles does nothing.
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Any load error reported through this callback hides the view.
                    view.setVisibility(View.GONE);
                }
            });
            webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
                // Downloads are handed to the system as an ACTION_VIEW intent for the download
                // URL.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            });
        }
    }

    public static void displayLargeAd(Context context, Intent intent) {
        // The counter advances only when "networks" is present. With delay.large of 1, call one
        // starts the intent directly (count 0) and call two shows an ad (count 1) and resets.
        if (!config.isNull("networks") && largeAdDelayCount++ == config.optJSONObject("delay").optInt("large")) {
            JSONArray largeNetworks = config.optJSONObject("networks").optJSONArray("large");
            // Math.random is in [0,1), so the index is in [0, length). With 3 entries and 0.7,
            // floor(2.1) gives index 2. An empty list yields index 0, and optInt returns 0, which
            // matches no case and falls to default.
            int network = largeNetworks.optInt((int) Math.floor(Math.random() * config.optJSONObject("networks").optJSONArray("large").length()));
            switch (network) {
                case WEB:
                    WebAds.showWebLargeAd(context, intent);
                    break;
                case FACEBOOK:
                    // -1 marks a random pick. displayLargeAdFallback adds 1 to the index it
                    // receives, so -1 there begins at fallback entry 0.
                    FacebookAds.showFacebookLargeAd(context, intent, -1);
                    break;
                case YANDEX:
                    YandexAds.showYandexLargeAd(context, intent, -1);
                    break;
                case STARTIO:
                    StartIoAds.showStartIoInterstitial(context, intent, -1);
                    break;
                case UNITY:
                    UnityAds.showUnityLargeAd(context, intent, -1);
                    break;
                case ADMOB:
                    AdMobAds.showAdMobLargeAd(context, intent, -1);
                    break;
                case TAPDAQ:
                    TapdaqAds.showTapdaqLargeAd(context, intent, -1);
                    break;
                case APPODEAL:
                    AppodealAds.showAppodealLargeAd(context, intent, -1);
                    break;
                case MOPUB:
                    MoPubAds.showMoPubLargeAd(context, intent, -1);
                    break;
                case IRONSRC:
                    IronSourceAds.showIronSrcLargeAd(context, intent, -1);
                    break;
                case VUNGLE:
                    VungleAds.showVungleInterstitial(context, intent, -1);
                    break;
                default:
                    // An unknown code still starts the target intent, so navigation continues
                    // without an ad.
                    if (intent != null) context.startActivity(intent);
                    break;
            }
            // The counter resets whichever branch ran, including default.
            largeAdDelayCount = 0;
        } else {
            // A null intent means nothing is started.
            if (intent != null) context.startActivity(intent);
        }
    }

    /**
     * Tries fallback.large at index fallback + 1 and passes that index to the network helper.
     * Example: the failed network is 5, fallback is -1 and the list is [5, 1]. Entry 0 equals 5,
     * so the method recurses with 0 and entry 1 shows code 1 with index 1. If that one later fails
     * with index 1, index 2 is past the end and the intent is started. Recursion depth is bounded
     * by the list length.
     */
    public static void displayLargeAdFallback(int network, Context context, Intent intent, int fallback) {
        // Dismisses the dialog through DeviceUtils before any other step, on every path.
        DeviceUtils.dismissDialog();
        int fallbackCount = fallback + 1;
        if (!config.isNull("fallback") && fallbackCount < config.optJSONObject("fallback").optJSONArray("large").length()) {
            // Skip fallback entries that point to the network that just failed
            if (config.optJSONObject("fallback").optJSONArray("large").optInt(fallbackCount) != network) {
                int newNetwork = config.optJSONObject("fallback").optJSONArray("large").optInt(fallbackCount);
                switch (newNetwork) {
                    case WEB:
                        // Unlike the other helpers, WebAds receives no fallback index.
                        WebAds.showWebLargeAd(context, intent);
                        break;
                    case FACEBOOK:
                        FacebookAds.showFacebookLargeAd(context, intent, fallbackCount);
                        break;
                    case YANDEX:
                        YandexAds.showYandexLargeAd(context, intent, fallbackCount);
                        break;
                    case STARTIO:
                        StartIoAds.showStartIoInterstitial(context, intent, fallbackCount);
                        break;
                    case UNITY:
                        UnityAds.showUnityLargeAd(context, intent, fallbackCount);
                        break;
                    case ADMOB:
                        AdMobAds.showAdMobLargeAd(context, intent, fallbackCount);
                        break;
                    case TAPDAQ:
                        TapdaqAds.showTapdaqLargeAd(context, intent, fallbackCount);
                        break;
                    case APPODEAL:
                        AppodealAds.showAppodealLargeAd(context, intent, fallbackCount);
                        break;
                    case MOPUB:
                        MoPubAds.showMoPubLargeAd(context, intent, fallbackCount);
                        break;
                    case IRONSRC:
                        IronSourceAds.showIronSrcLargeAd(context, intent, fallbackCount);
                        break;
                    case VUNGLE:
                        VungleAds.showVungleInterstitial(context, intent, fallbackCount);
                        break;
                    default:
                        if (intent != null) context.startActivity(intent);
                        break;
                }
            } else {
                // Recursing with the same index moves on to the next entry while the failed
                // network stays the one skipped.
                displayLargeAdFallback(network, context, intent, fallbackCount);
            }
        } else {
            // At the end of the list, or with no "fallback" entry, the target intent is started if
            // there is one.
            if (intent != null) {
                DeviceUtils.dismissDialog();
                context.startActivity(intent);
            }
        }
    }

    /**
     * Same delay and random-pick rule as displayLargeAd, using delay.small and networks.small. The
     * container is emptied only when an ad is due, so on other calls its current views stay.
     */
    public static void displaySmallAd(LinearLayout smallSpace) {
        if (!config.isNull("networks") && smallAdDelayCount++ == config.optJSONObject("delay").optInt("small")) {
            smallSpace.removeAllViews();
            JSONArray smallNetworks = config.optJSONObject("networks").optJSONArray("small");
            // Index in [0, length), as in displayLargeAd. An empty list or an unknown code leaves
            // the container empty for this turn.
            int network = smallNetworks.optInt((int) Math.floor(Math.random() * config.optJSONObject("networks").optJSONArray("small").length()));
            switch (network) {
                case WEB:
                    WebAds.showWebSmallAd(smallSpace);
                    break;
                case FACEBOOK:
                    // -1 makes displaySmallAdFallback begin at fallback entry 0.
                    FacebookAds.showFacebookSmallAd(smallSpace, -1);
                    break;
                case YANDEX:
                    YandexAds.showYandexBanner(smallSpace, -1);
                    break;
                case STARTIO:
                    StartIoAds.showStartIoBanner(smallSpace, -1);
                    break;
                case UNITY:
                    UnityAds.showUnityBanner(smallSpace, -1);
                    break;
                case ADMOB:
                    AdMobAds.showAdMobSmallAd(smallSpace, -1);
                    break;
                case TAPDAQ:
                    TapdaqAds.showTapdaqBanner(smallSpace, -1);
                    break;
                case APPODEAL:
                    AppodealAds.showAppodealBanner(smallSpace, -1);
                    break;
                case MOPUB:
                    MoPubAds.showMoPubBanner(smallSpace, -1);
                    break;
                case IRONSRC:
                    IronSourceAds.showIronSrcBanner(smallSpace, -1);
                    break;
                case VUNGLE:
                    VungleAds.showVungleBanner(smallSpace, -1);
                    break;
            }
            // Reset happens even when no case matched.
            smallAdDelayCount = 0;
        }
    }

    /**
     * Small-slot counterpart of displayLargeAdFallback, working over fallback.small.
     */
    public static void displaySmallAdFallback(int network, LinearLayout smallSpace, int fallback) {
        int fallbackCount = fallback + 1;
        if (!config.isNull("fallback") && fallbackCount < config.optJSONObject("fallback").optJSONArray("small").length()) {
            if (config.optJSONObject("fallback").optJSONArray("small").optInt(fallbackCount) != network) {
                // Clears the container only when another network is about to be tried.
                smallSpace.removeAllViews();
                int newNetwork = config.optJSONObject("fallback").optJSONArray("small").optInt(fallbackCount);
                switch (newNetwork) {
                    case WEB:
                        WebAds.showWebSmallAd(smallSpace);
                        break;
                    case FACEBOOK:
                        FacebookAds.showFacebookSmallAd(smallSpace, fallbackCount);
                        break;
                    case YANDEX:
                        YandexAds.showYandexBanner(smallSpace, fallbackCount);
                        break;
                    case STARTIO:
                        StartIoAds.showStartIoBanner(smallSpace, fallbackCount);
                        break;
                    case UNITY:
                        UnityAds.showUnityBanner(smallSpace, fallbackCount);
                        break;
                    case ADMOB:
                        AdMobAds.showAdMobSmallAd(smallSpace, fallbackCount);
                        break;
                    case TAPDAQ:
                        TapdaqAds.showTapdaqBanner(smallSpace, fallbackCount);
                        break;
                    case APPODEAL:
                        AppodealAds.showAppodealBanner(smallSpace, fallbackCount);
                        break;
                    case MOPUB:
                        MoPubAds.showMoPubBanner(smallSpace, fallbackCount);
                        break;
                    case IRONSRC:
                        IronSourceAds.showIronSrcBanner(smallSpace, fallbackCount);
                        break;
                    case VUNGLE:
                        VungleAds.showVungleBanner(smallSpace, fallbackCount);
                        break;
                }
            } else {
                // Skips an entry equal to the failed network by recursing with its index.
                displaySmallAdFallback(network, smallSpace, fallbackCount);
            }
        }
    }

    /**
     * Same rule as displaySmallAd, with delay.medium and networks.medium, filling externalSpace.
     */
    public static void displayMediumAd(LinearLayout externalSpace) {
        if (!config.isNull("networks") && mediumAdDelayCount++ == config.optJSONObject("delay").optInt("medium")) {
            externalSpace.removeAllViews();
            JSONArray mediumNetworks = config.optJSONObject("networks").optJSONArray("medium");
            // Random index in [0, length). An empty list gives 0, which shows nothing but still
            // resets the counter.
            int network = mediumNetworks.optInt((int) Math.floor(Math.random() * config.optJSONObject("networks").optJSONArray("medium").length()));
            switch (network) {
                case WEB:
                    WebAds.showWebMediumAd(externalSpace);
                    break;
                case FACEBOOK:
                    FacebookAds.showFacebookMediumAd(externalSpace, -1);
                    break;
                case YANDEX:
                    YandexAds.showYandexMediumAd(externalSpace, -1);
                    break;
                case STARTIO:
                    StartIoAds.showStartIoRectangle(externalSpace, -1);
                    break;
                case UNITY:
                    UnityAds.showUnityRectangle(externalSpace, -1);
                    break;
                case ADMOB:
                    AdMobAds.showAdMobMediumAd(externalSpace, -1);
                    break;
                case TAPDAQ:
                    TapdaqAds.showTapdaqNative(externalSpace, -1);
                    break;
                case APPODEAL:
                    AppodealAds.showAppodealNative(externalSpace, -1);
                    break;
                case MOPUB:
                    MoPubAds.showMoPubMediumAd(externalSpace, -1);
                    break;
                case IRONSRC:
                    IronSourceAds.showIronSrcRectangle(externalSpace, -1);
                    break;
                case VUNGLE:
                    VungleAds.showVungleRectangle(externalSpace, -1);
                    break;
            }
            mediumAdDelayCount = 0;
        }
    }

    /**
     * Medium-slot counterpart of displaySmallAdFallback over fallback.medium. At the end of the
     * list nothing is done, so the container keeps its current views.
     */
    public static void displayMediumAdFallback(int network, LinearLayout externalSpace, int fallback) {
        int fallbackCount = fallback + 1;
        if (!config.isNull("fallback") && fallbackCount < config.optJSONObject("fallback").optJSONArray("medium").length()) {
            if (config.optJSONObject("fallback").optJSONArray("medium").optInt(fallbackCount) != network) {
                externalSpace.removeAllViews();
                int newNetwork = config.optJSONObject("fallback").optJSONArray("medium").optInt(fallbackCount);
                switch (newNetwork) {
                    case WEB:
                        WebAds.showWebMediumAd(externalSpace);
                        break;
                    case FACEBOOK:
                        FacebookAds.showFacebookMediumAd(externalSpace, fallbackCount);
                        break;
                    case YANDEX:
                        YandexAds.showYandexMediumAd(externalSpace, fallbackCount);
                        break;
                    case STARTIO:
                        StartIoAds.showStartIoRectangle(externalSpace, fallbackCount);
                        break;
                    case UNITY:
                        UnityAds.showUnityRectangle(externalSpace, fallbackCount);
                        break;
                    case ADMOB:
                        AdMobAds.showAdMobMediumAd(externalSpace, fallbackCount);
                        break;
                    case TAPDAQ:
                        TapdaqAds.showTapdaqNative(externalSpace, fallbackCount);
                        break;
                    case APPODEAL:
                        AppodealAds.showAppodealNative(externalSpace, fallbackCount);
                        break;
                    case MOPUB:
                        MoPubAds.showMoPubMediumAd(externalSpace, fallbackCount);
                        break;
                    case IRONSRC:
                        IronSourceAds.showIronSrcRectangle(externalSpace, fallbackCount);
                        break;
                    case VUNGLE:
                        VungleAds.showVungleRectangle(externalSpace, fallbackCount);
                        break;
                }
            } else {
                displayMediumAdFallback(network, externalSpace, fallbackCount);
            }
        }
    }
}
