/*
 * Runs LaunchActivity under Robolectric against a local HTTP server and checks which screen it
 * opens for each config the server returns. setUp starts the server on a free loopback port and
 * points ServerConfig.baseUrl at it. tearDown stops the server and restores the earlier URL.
 * Before each launch, serve encrypts the config into the shared body field, and the server's
 * handler returns that body and records the request query. Three cases are checked: routing by the
 * config's settings, funnel and locker state kept in prefs, and retry when the server cannot be
 * reached or its config read.
 */
package com.tallemex.bnuui.ooiu.ertt.salam;

import static com.tallemex.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.tallemex.Configs;
import com.tallemex.R;
import com.tallemex.ads.StartActivity;
import com.tallemex.bnuui.ooiu.ertt.OsChooserActivity;
import com.tallemex.bnuui.ooiu.ertt.tae.dal.AndroidFunnelActivity;
import com.tallemex.bnuui.ooiu.ertt.tae.dal.FunnelActivity;
import com.tallemex.catalog.ExitDialogActivity;
import com.tallemex.catalog.ServerConfig;
import com.tallemex.catalog.content.ertt.tae.UpdateActivity;
import com.tallemex.catalog.content.ertt.tae.WebViewActivity;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private static final String FUNNEL = "{\"settings\":{\"funnel\":true}}";
    /**
     * Captured when the test object is built, before setUp overwrites the static URL, so that
     * tearDown can put it back for later tests.
     */
    private final String home = ServerConfig.baseUrl;
    private HttpServer server;
    /**
     * Volatile because serve writes it on the test thread and the server's handler thread reads
     * it.
     */
    private volatile byte[] body;
    private volatile String query;
    /**
     * Kept so the retry test can point the app back at the live server after aiming it at a closed
     * port.
     */
    private String local;

    @Before
    public void setUp() throws Exception {
        Configs.use("{}");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            query = x.getRequestURI().getQuery();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        ServerConfig.baseUrl = local = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
        ServerConfig.baseUrl = home;
    }

    /** Serves {"a": config} encrypted as the config server does: AES/CBC, space-padded, hex. */
    private void serve(String config) throws Exception {
        // The config sits under "a", next to an empty "b" object and "c" array. The loop pads with
        // spaces to a multiple of 16 characters, which equals the byte count only for ASCII text:
        // 40 characters gain 8 spaces to reach 48.
        StringBuilder plain = new StringBuilder("{\"a\":" + config + ",\"b\":{},\"c\":[]}");
        while (plain.length() % 16 != 0) plain.append(' ');
        // With NoPadding, doFinal throws unless the input is whole 16-byte blocks, so the space
        // padding above is required.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES"),
                new IvParameterSpec("199a188b205c252d".getBytes()));
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits, negative bytes included, so 48 cipher bytes
        // give a 96-character body.
        for (byte b : cipher.doFinal(plain.toString().getBytes())) hex.append(String.format("%02x", b));
        body = hex.toString().getBytes();
    }

    /**
     * serve must run first: setup() takes the activity through create, start and resume, which is
     * when the config is requested.
     */
    private Intent launch(String config, Class<?> screen) throws Exception {
        serve(config);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        return expect(screen);
    }

    @Test
    public void routesByTheConfig() throws Exception {
        // A non-empty offer URL opens WebViewActivity, with the URL passed in the "url" extra.
        assertEquals("http://127.0.0.1/offer", launch("{\"settings\":{\"offer\":\"http://127.0.0.1/offer\"}}", WebViewActivity.class).getStringExtra("url"));
        // Passing the query as the message shows the actual query if the assertion fails.
        assertTrue(query, query.startsWith("id=com.tallemex&country="));
        // With an empty offer, the update link decides the screen instead, here UpdateActivity.
        launch("{\"settings\":{\"offer\":\"\",\"update\":\"market://details?id=x\"}}", UpdateActivity.class);
    }

    @Test
    public void funnelRunsOnceThenTheStartScreen() throws Exception {
        open(launch(FUNNEL, FunnelActivity.class)).findViewById(R.id.funnel_continue).performClick();
        open(expect(OsChooserActivity.class)).findViewById(R.id.android).performClick();
        open(expect(AndroidFunnelActivity.class)).findViewById(R.id.funnel_finish).performClick();
        expect(StartActivity.class);
        // The first launch ends by setting funnel_finished, so the next launch with the same
        // FUNNEL config goes straight to StartActivity.
        assertTrue(prefs().getBoolean("funnel_finished", false));
        launch(FUNNEL, StartActivity.class);
        // Pressing back on the exit screen shows a dialog, and its home button leads back to
        // StartActivity.
        open(ExitDialogActivity.class).onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.home).performClick();
        expect(StartActivity.class);
    }

    @Test
    public void countsOpeningsAndReopensTheLockerEveryFrequency() throws Exception {
        String locker = "{\"locker\":{\"frequency\":3}}";
        // apply() updates the in-memory prefs at once, so the first launch already sees app_opened
        // 1 and a finished locker.
        prefs().edit().putBoolean("locker_finished", true).putInt("app_opened", 1).apply();
        launch(locker, StartActivity.class);
        assertEquals(2, prefs().getInt("app_opened", 0));
        assertTrue(prefs().getBoolean("locker_finished", false));
        // The count goes 2 to 3, a multiple of the frequency 3, so locker_finished is cleared. On
        // the launch after that, the count stays at 3.
        launch(locker, StartActivity.class);
        assertEquals(3, prefs().getInt("app_opened", 0));
        assertFalse(prefs().getBoolean("locker_finished", true));
        launch(locker, StartActivity.class);
        assertEquals(3, prefs().getInt("app_opened", 0));
        launch("{\"locker\":{}}", StartActivity.class);
    }

    private static void awaitVisible(View view) throws InterruptedException {
        // Polls at most 200 times, 25 ms apart, so about 5 s. Each pass idles the main looper so
        // that results posted from the background request can run.
        for (int i = 0; i < 200 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void offersRetryWhenTheServerCannotBeReachedOrItsConfigRead() throws Exception {
        // Binding and then closing the socket leaves a port with nothing listening, so the launch
        // cannot reach a server.
        try (ServerSocket closed = new ServerSocket(0)) {
            ServerConfig.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View retry = launch.findViewById(R.id.retry);
        awaitVisible(retry);
        assertEquals(View.GONE, launch.findViewById(R.id.loading).getVisibility());
        ServerConfig.baseUrl = local;
        // A reachable server whose "a" value is null still leaves the retry button shown. Only a
        // real object such as {} moves on to StartActivity.
        serve("null");
        retry.performClick();
        awaitVisible(retry);
        serve("{}");
        retry.performClick();
        expect(StartActivity.class);
    }
}
