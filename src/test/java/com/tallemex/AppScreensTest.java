/*
 * Robolectric tests that drive the app's main screens by clicking their views and check which
 * activity each tap starts, and with what data, through the Screens helpers. setUp gives every
 * test the same config: the funnel and update settings, and a locker whose key is 1234 with
 * frequency 1 and delay 0. Several tests switch on checkActivities so that intents with no
 * matching activity fail to resolve, which covers the paths where no app can handle a link.
 */
package com.tallemex;

import static com.tallemex.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tallemex.ads.StartActivity;
import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.bnuui.ooiu.ertt.ContentLockerActivity;
import com.tallemex.bnuui.ooiu.ertt.tae.dal.FunnelActivity;
import com.tallemex.bnuui.ooiu.ertt.tae.dal.SettingsActivity;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.tallemex.catalog.ExitDialogActivity;
import com.tallemex.catalog.ModuleListActivity;
import com.tallemex.catalog.content.ertt.tae.UpdateActivity;
import com.tallemex.catalog.content.ertt.tae.WebViewActivity;

import java.lang.reflect.Proxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.tallemex";

    @Before
    public void setUp() throws Exception {
        // Configs.use also clears the module list and every delay counter, so each test starts
        // from the same AdManager state whatever the order.
        Configs.use("{\"settings\":{\"funnel\":true,\"update\":\"market://details?id=new\"},"
                + "\"locker\":{\"link\":\"http://127.0.0.1/key\",\"key\":\"1234\",\"frequency\":1,\"delay\":0}}");
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void startScreenButtonsAndBack() throws Exception {
        StartActivity start = open(StartActivity.class);
        // Each click's intent is read by expect or next before the following click, so started
        // activities are checked in order; an unread intent would be picked up by the next check.
        click(start, R.id.start);
        expect(ModuleListActivity.class);
        click(start, R.id.settings);
        expect(SettingsActivity.class);
        click(start, R.id.rate);
        assertEquals(STORE, next().getDataString());
        click(start, R.id.share);
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        // Back on the start screen opens the exit dialog screen instead of finishing.
        start.onBackPressed();
        expect(ExitDialogActivity.class);
    }

    /**
     * Opens the module list with the given modules extra and lays the RecyclerView out at 480 by
     * 800 so its view holders exist. It also checks that noContent shows exactly when the list is
     * empty.
     */
    private static RecyclerView catalog(String modules) throws Exception {
        ModuleListActivity screen = open(new Intent(getApplication(), ModuleListActivity.class).putExtra("modules", modules));
        RecyclerView list = screen.findViewById(R.id.recycler);
        // Without measure and layout the list creates no children, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(list.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE,
                screen.findViewById(R.id.noContent).getVisibility());
        return list;
    }

    @Test
    public void catalogListsModulesAndOpensNestedOnes() throws Exception {
        // With a null modules extra the list comes from AdManager.extraConfig. Two top-level keys
        // give two rows, and Basics, an object with one key, opens a nested list with one row.
        AdManager.extraConfig = new JSONObject("{\"Basics\":{\"Intro\":[]},\"More\":[]}");
        RecyclerView modules = catalog(null);
        assertEquals(2, modules.getAdapter().getItemCount());
        View basics = modules.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Basics", ((TextView) basics.findViewById(R.id.guide_item_text)).getText().toString());
        basics.performClick();
        Intent nested = expect(ModuleListActivity.class);
        assertEquals(1, catalog(nested.getStringExtra("modules")).getAdapter().getItemCount());
        // An empty extraConfig gives an empty list, so noContent must show.
        AdManager.extraConfig = new JSONObject();
        assertEquals(0, catalog(null).getAdapter().getItemCount());
    }

    @Test
    public void exitDialogExitsRatesAndGoesHome() throws Exception {
        ExitDialogActivity exit = open(ExitDialogActivity.class);
        // Back opens a dialog, and its home, rate and exit buttons are then found on the latest
        // dialog.
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.home).performClick();
        expect(FunnelActivity.class);
        dialog.findViewById(R.id.rate).performClick();
        assertEquals(STORE, next().getDataString());
        dialog.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void updateScreenOpensTheUpdate() throws Exception {
        click(open(UpdateActivity.class), R.id.getItOn);
        assertEquals("market://details?id=new", next().getDataString());
        // With no store app the tap does nothing.
        shadowOf(getApplication()).checkActivities(true);
        // No assertion follows: the tap must simply not throw when the market intent cannot be
        // resolved.
        click(open(UpdateActivity.class), R.id.getItOn);
    }

    @Test
    public void browserLoadsTheUrlSendsStoreLinksToTheStoreAndGoesBack() throws Exception {
        WebViewActivity browser = open(new Intent(getApplication(), WebViewActivity.class).putExtra("url", "http://127.0.0.1/page"));
        WebView web = browser.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1/page", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, STORE));
        assertEquals("market://details?id=com.tallemex", next().getDataString());
        assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/next"));
        // With no app for them, a store link loads as a page and another scheme is passed over.
        shadowOf(getApplication()).checkActivities(true);
        assertFalse(client.shouldOverrideUrlLoading(web, STORE));
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:1"));
        // A part of the page that fails to load leaves the browser open.
        client.onReceivedError(web, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> false), null);
        assertFalse(browser.isFinishing());
        click(browser, R.id.back);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void lockerOpensOnlyWithTheRightKey() throws Exception {
        Intent subject = new Intent(getApplication(), StartActivity.class);
        // With this config the locker is started instead of the subject, and the locker screen is
        // then built from that started intent.
        AdManager.showContentLocker(open(StartActivity.class), subject);
        ContentLockerActivity locker = open(expect(ContentLockerActivity.class));
        click(locker, R.id.locker_link);
        assertEquals("http://127.0.0.1/key", expect(WebViewActivity.class).getStringExtra("url"));
        EditText key = locker.findViewById(R.id.locker_key);
        // A wrong key sets an error on the field, starts nothing, keeps the locker open and stores
        // no locker_finished flag.
        key.setText("4321");
        click(locker, R.id.locker_unlock);
        assertNotNull(key.getError());
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
        assertFalse(locker.isFinishing() || prefs().getBoolean("locker_finished", false));
        // The right key starts the original subject intent unchanged, finishes the locker and
        // stores locker_finished in prefs.
        key.setText("1234");
        click(locker, R.id.locker_unlock);
        assertEquals(subject, expect(StartActivity.class));
        assertTrue(locker.isFinishing() && prefs().getBoolean("locker_finished", false));
    }

    @Test
    public void settingsSwitchKeepsTheConsent() throws Exception {
        // With empty preferences the switch starts off. A click stores consent in prefs and sets
        // StartAppSDK.consent, and a fresh settings screen reads it back as checked.
        SwitchCompat consent = open(SettingsActivity.class).findViewById(R.id.consent);
        assertFalse(consent.isChecked());
        consent.performClick();
        assertTrue(prefs().getBoolean("consent", false));
        assertTrue(StartAppSDK.consent);
        assertTrue(((SwitchCompat) open(SettingsActivity.class).findViewById(R.id.consent)).isChecked());
    }
}
