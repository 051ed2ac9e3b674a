/*
 * Drives AdManager's static entry points directly and reads the outcome from the activities
 * started on one test activity and from the children added to spare LinearLayouts. Configs.use
 * runs at the start of every test to replace the whole config and zero every counter, so no pacing
 * state carries between tests. setUp also clears VungleAds' static native and banner fields for
 * the same reason. The config JSON is built from small helpers: nets gives every network the same
 * settings object plus the web section, and each repeats one id list for the large, small and
 * medium formats.
 */
package com.tallemex.bnuui.ooiu.ertt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallemex.Configs;
import com.tallemex.R;
import com.tallemex.catalog.content.ertt.tae.CompletionActivity;
import com.tallemex.catalog.content.ertt.tae.VungleAds;
import com.tallemex.catalog.content.ertt.tae.WebAds;
import com.tallemex.catalog.content.ertt.tae.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** AdManager's pacing, dispatch and fallback walk over the eleven networks, the locker, the promoted space and web ads. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Id 99 is the one showAll expects to produce WebAds pages; each id is tried on its own in
     * showAll.
     */
    private static final int[] IDS = {99, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    // Every network's keys at once, each its own id: each class reads the ones it needs.
    private static final String ON = "{\"app\":\"a\",\"interstitial\":\"i\",\"banner\":\"b\",\"rectangle\":\"r\",\"native\":\"n\",\"mrec\":\"m\"}";
    /**
     * Web pages for each format and a countdown of 2, which the web large ad test waits out before
     * the cross appears.
     */
    private static final String WEB = "\"web\":{\"large\":\"https://example.com/l\",\"small\":\"https://example.com/s\",\"medium\":\"https://example.com/m\",\"timer\":2}";

    private Activity activity;
    private Intent next;

    @Before
    public void setUp() throws Exception {
        // Every network is configured here, so AdManager.initialize below sees all of them.
        Configs.use("{" + nets(ON) + "}");
        VungleAds.nativeAdView = null;
        VungleAds.vungleNativeAd = null;
        VungleAds.vungleBanner = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.initialize(activity);
        // The screen each large ad is expected to open when it closes or fails; CompletionActivity
        // only serves as a recognisable target.
        next = new Intent(activity, CompletionActivity.class);
    }

    /**
     * Starts with the web entry, so the result is a comma-separated run of members ready to sit
     * inside braces.
     */
    private static String nets(String network) {
        StringBuilder json = new StringBuilder(WEB);
        for (String name : "facebook yandex startio unity admob tapdaq appodeal mopub ironsource vungle".split(" ")) {
            json.append(",\"").append(name).append("\":").append(network);
        }
        return json.toString();
    }

    /**
     * each("1,99") gives {"large":[1,99],"small":[1,99],"medium":[1,99]}.
     */
    private static String each(String list) {
        return "{\"large\":[" + list + "],\"small\":[" + list + "],\"medium\":[" + list + "]}";
    }

    /**
     * Idles the main looper so queued callbacks run, then returns the class name of the next
     * started activity, or null if none started.
     */
    private String started() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Configures one network for all three formats, with a fallback list of that id followed by
     * 99, and shows one ad of each format. When the network works, the large ad opens next
     * directly and both spaces get a child that is not a WebView. When it fails, the fallback to
     * 99 starts a WebAds.WebLargeAd and fills both spaces with WebViews. With an empty delay
     * object the first call of each format is expected to show.
     */
    private void showAll(int id, String network, boolean shows) throws Exception {
        Configs.use("{\"delay\":{},\"networks\":" + each("" + id) + ",\"fallback\":" + each(id + ",99") + "," + nets(network) + "}");
        LinearLayout small = new LinearLayout(activity), medium = new LinearLayout(activity);
        AdManager.displayLargeAd(activity, next);
        AdManager.displaySmallAd(small);
        AdManager.displayMediumAd(medium);
        boolean web = id == 99 || !shows;
        assertEquals("network " + id, (web ? WebAds.WebLargeAd.class : CompletionActivity.class).getName(), started());
        // A second read must find nothing, so each large ad starts exactly one activity.
        assertNull(started());
        for (LinearLayout space : new LinearLayout[] {small, medium}) {
            assertEquals("network " + id, 1, space.getChildCount());
            assertEquals("network " + id, web, space.getChildAt(0) instanceof WebView);
        }
    }

    @Test
    public void everyNetworkShowsItsAdsAndClosedOpensTheIntent() throws Exception {
        for (int id : IDS) showAll(id, ON, true);
    }

    @Test
    public void aNetworkNotConfiguredHandsOnToTheNextFallback() throws Exception {
        // WEB never fails; Appodeal, once started, loads without placement ids.
        for (int id : IDS) if (id != 99 && id != 7) showAll(id, "{}", false);
    }

    @Test
    public void eachFormatPicksExactlyOnItsDelayThenStartsOver() throws Exception {
        // With delays 1, 2 and 3 over four calls counted from 0, the large ad shows on calls 1 and
        // 3, the small on call 2 and the medium on call 3. Each count starts over once its ad
        // shows.
        Configs.use("{\"delay\":{\"large\":1,\"small\":2,\"medium\":3},\"networks\":" + each("99") + "," + WEB + "}");
        LinearLayout small = new LinearLayout(activity), medium = new LinearLayout(activity);
        for (int call = 0; call < 4; call++) {
            AdManager.displayLargeAd(activity, next);
            AdManager.displaySmallAd(small);
            AdManager.displayMediumAd(medium);
            assertEquals((call % 2 == 1 ? WebAds.WebLargeAd.class : CompletionActivity.class).getName(), started());
            assertEquals(call >= 2 ? 1 : 0, small.getChildCount());
            assertEquals(call >= 3 ? 1 : 0, medium.getChildCount());
        }
        // A count already past its delay (a config with a lower delay) is never hit again.
        AdManager.largeAdDelayCount = 2;
        AdManager.smallAdDelayCount = 3;
        AdManager.mediumAdDelayCount = 4;
        AdManager.displayLargeAd(activity, next);
        AdManager.displaySmallAd(small);
        AdManager.displayMediumAd(medium);
        assertEquals(CompletionActivity.class.getName(), started());
        // A count past its delay only grows by one, so 2, 3 and 4 become 3, 4 and 5, summing to
        // 12, and no ad shows.
        assertEquals(3 + 4 + 5, AdManager.largeAdDelayCount + AdManager.smallAdDelayCount + AdManager.mediumAdDelayCount);
    }

    @Test
    public void noNetworksOrAnUnknownIdOnlyOpensTheIntent() throws Exception {
        // Two cases: no networks key, and networks listing only id 0. A space that already has a
        // child keeps it when the key is missing but is emptied when id 0 is listed, and neither
        // case moves a delay counter.
        for (String networks : new String[] {"", "\"networks\":" + each("0") + ","}) {
            Configs.use("{\"delay\":{}," + networks + WEB + "}");
            LinearLayout small = new LinearLayout(activity);
            small.addView(new View(activity));
            AdManager.displayLargeAd(activity, next);
            AdManager.displaySmallAd(small);
            assertEquals(CompletionActivity.class.getName(), started());
            assertEquals(networks.isEmpty() ? 1 : 0, small.getChildCount());
            assertEquals(0, AdManager.largeAdDelayCount + AdManager.smallAdDelayCount);
        }
    }

    @Test
    public void aFallbackListRunOutOrMissingOpensTheIntentAndLeavesTheSpace() throws Exception {
        // Network 1 has no settings, so it fails. With no fallback list, or with a fallback list
        // of 1 then 4 where 4 is unconfigured too, the large ad ends by opening next once and both
        // spaces stay empty.
        for (String fallback : new String[] {"", "\"fallback\":" + each("1,4") + ","}) {
            Configs.use("{\"delay\":{},\"networks\":" + each("1") + "," + fallback + nets("{}") + "}");
            LinearLayout small = new LinearLayout(activity), medium = new LinearLayout(activity);
            AdManager.displayLargeAd(activity, next);
            AdManager.displaySmallAd(small);
            AdManager.displayMediumAd(medium);
            assertEquals(CompletionActivity.class.getName(), started());
            assertNull(started());
            assertEquals(0, small.getChildCount() + medium.getChildCount());
        }
        // An unknown fallback id with no intent opens nothing.
        Configs.use("{\"fallback\":" + each("0") + "}");
        // Called directly with a null intent and -1 as the fallback argument, while the only
        // fallback id is 0.
        AdManager.displayLargeAdFallback(1, activity, null, -1);
        assertNull(started());
    }

    @Test
    public void aVungleRectangleWithNoNativeAdLeavesItsSpace() throws Exception {
        // The interstitial plays the placement that the rectangle then finds gone.
        Configs.use("{\"delay\":{},\"networks\":" + each("10") + ",\"vungle\":{\"interstitial\":\"m\",\"mrec\":\"m\"}}");
        LinearLayout medium = new LinearLayout(activity);
        // The large ad runs first on the placement "m" that the medium format shares, and the
        // medium space is then expected to stay empty.
        AdManager.displayLargeAd(activity, next);
        AdManager.displayMediumAd(medium);
        assertEquals(CompletionActivity.class.getName(), started());
        assertEquals(0, medium.getChildCount());
    }

    @Test
    public void aRewardedAdComesAtItsFrequencyAndRestartsTheCount() throws Exception {
        // Ids 7 and 2 get a rewarded flag here. With frequency 1, rewardedDelayCount goes from 0
        // to 1 on the first large ad and back to 0 on the second, while next opens both times.
        for (int id : new int[] {7, 2}) {
            Configs.use("{\"delay\":{},\"frequency\":{\"rewarded\":1},\"networks\":" + each("" + id) + ","
                    + nets("{\"app\":\"k\",\"interstitial\":\"k\",\"rewarded\":\"true\"}") + "}");
            AdManager.displayLargeAd(activity, next);
            assertEquals(CompletionActivity.class.getName(), started());
            assertEquals("network " + id, 1, AdManager.rewardedDelayCount);
            AdManager.displayLargeAd(activity, next);
            assertEquals(CompletionActivity.class.getName(), started());
            assertEquals("network " + id, 0, AdManager.rewardedDelayCount);
        }
    }

    @Test
    public void theLockerOpensOnlyWhenEligibleAndPastItsDelay() throws Exception {
        // Frequency 3 and delay 1. app_opened 6 qualifies, so the first call only counts and opens
        // next, and the second opens the locker with next in its "intent" extra.
        Configs.use("{\"locker\":{\"link\":\"https://example.com/u\",\"key\":\"k\",\"frequency\":3,\"delay\":1}}");
        SharedPreferences prefs = activity.getSharedPreferences("prefs", 0);
        prefs.edit().putInt("app_opened", 6).commit();
        AdManager.showContentLocker(activity, next);
        assertEquals(CompletionActivity.class.getName(), started());
        AdManager.showContentLocker(activity, next);
        Intent locker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentLockerActivity.class.getName(), locker.getComponent().getClassName());
        assertEquals(next.getComponent(), ((Intent) locker.getParcelableExtra("intent")).getComponent());

        // From here each case opens next directly: app_opened 7, then locker_finished set, then an
        // empty key.
        prefs.edit().putInt("app_opened", 7).commit();
        AdManager.showContentLocker(activity, next);
        assertEquals(CompletionActivity.class.getName(), started());
        prefs.edit().putInt("app_opened", 6).putBoolean("locker_finished", true).commit();
        AdManager.showContentLocker(activity, next);
        assertEquals(CompletionActivity.class.getName(), started());
        prefs.edit().putBoolean("locker_finished", false).commit();
        AdManager.config.getJSONObject("locker").put("key", "");
        AdManager.showContentLocker(activity, next);
        assertEquals(CompletionActivity.class.getName(), started());
        // Without a frequency only an app_opened of 0 qualifies.
        Configs.use("{\"locker\":{\"link\":\"https://example.com/u\",\"key\":\"k\"}}");
        prefs.edit().putInt("app_opened", 0).commit();
        AdManager.showContentLocker(activity, next);
        assertEquals(ContentLockerActivity.class.getName(), started());
        prefs.edit().putInt("app_opened", 1).commit();
        AdManager.showContentLocker(activity, next);
        assertEquals(CompletionActivity.class.getName(), started());
    }

    @Test
    public void thePromotedSpaceHidesWithoutAUrlAndLoadsIt() throws Exception {
        // An empty promoted URL hides the WebView; a non-empty one shows it and loads that URL.
        WebView hidden = new WebView(activity), shown = new WebView(activity);
        Configs.use("{\"settings\":{\"promoted\":\"\"}}");
        AdManager.initPromoted(hidden);
        assertEquals(View.GONE, hidden.getVisibility());
        Configs.use("{\"settings\":{\"promoted\":\"https://example.com/p\"}}");
        AdManager.initPromoted(shown);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("https://example.com/p", shadowOf(shown).getLastLoadedUrl());
        shadowOf(shown).getWebViewClient().shouldOverrideUrlLoading(shown, "https://play.google.com/store/apps/details?id=com.x");
        assertEquals("market://details?id=com.x", shadowOf(activity).getNextStartedActivity().getDataString());
        // With no app for them, a store link opens as a page and another scheme is passed over.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(shown).getWebViewClient().shouldOverrideUrlLoading(shown, "https://play.google.com/store/apps/details?id=com.x");
        assertEquals(WebViewActivity.class.getName(), started());
        shadowOf(shown).getWebViewClient().shouldOverrideUrlLoading(shown, "tel:1");
        assertNull(started());
    }

    @Test
    public void theWebLargeAdCountsDownThenItsCrossOpensTheIntent() throws Exception {
        Configs.use("{" + WEB + "}");
        // The ad screen takes the screen to open afterwards from its "intent" extra.
        Intent show = new Intent(activity, WebAds.WebLargeAd.class).putExtra("intent", next);
        WebAds.WebLargeAd ad = Robolectric.buildActivity(WebAds.WebLargeAd.class, show).setup().get();
        WebView page = (WebView) ((LinearLayout) ad.findViewById(R.id.big_space)).getChildAt(0);
        assertEquals("https://example.com/l", shadowOf(page).getLastLoadedUrl());
        shadowOf(ad.getApplication()).checkActivities(true);
        // A tel: link with no app to handle it must not crash the ad.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:1");
        TextView timer = ad.findViewById(R.id.timer);
        // While the 2 s countdown runs, a tap on the timer opens nothing.
        timer.performClick();
        assertNull(shadowOf(ad).getNextStartedActivity());
        // Three seconds cover the 2 s countdown; after that the timer shows the cross, and a tap
        // on it opens next and finishes the ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("✖", timer.getText().toString());
        timer.performClick();
        assertEquals(CompletionActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());

        // A timer of -1 hides the progress view, and the ad stays open until back is pressed.
        AdManager.config.getJSONObject("web").put("timer", -1);
        ad = Robolectric.buildActivity(WebAds.WebLargeAd.class, show).setup().get();
        assertEquals(View.GONE, ad.findViewById(R.id.progress).getVisibility());
        assertFalse(ad.isFinishing());
        // With no cross, back closes the ad and opens the intent.
        ad.onBackPressed();
        assertEquals(CompletionActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }
}
