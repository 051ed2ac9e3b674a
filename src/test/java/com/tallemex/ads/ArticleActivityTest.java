/*
 * Robolectric tests of ArticleActivity, which is opened with a "subject" extra holding a JSON
 * object of title, keywords and an article array of sections. The first test checks the texts
 * shown, checks that empty section fields and the video player are hidden, and checks that a
 * section's action opens the browser at its url. The second test serves a page from a local
 * HttpServer. It checks which stream each section's player gets and how often a large ad follows
 * player interactions.
 */
package com.tallemex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.sun.net.httpserver.HttpServer;
import com.tallemex.Configs;
import com.tallemex.R;
import com.tallemex.catalog.content.ertt.tae.WebAds;
import com.tallemex.catalog.content.ertt.tae.WebViewActivity;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {
    /**
     * Builds the activity around a subject whose article JSON is spliced in raw, and returns the
     * content root so sections can be found by id.
     */
    private static ViewGroup open(String article) {
        return Robolectric.buildActivity(ArticleActivity.class, new Intent()
                .putExtra("subject", "{\"title\":\"T\",\"keywords\":\"k\",\"article\":" + article + "}")).setup().get().findViewById(android.R.id.content);
    }

    /**
     * Sections are the children of subject_article in article order, so index 0 is the first JSON
     * element.
     */
    private static View section(View root, int index) {
        return ((ViewGroup) root.findViewById(R.id.subject_article)).getChildAt(index);
    }

    // The text of a view that shows, else null.
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // A hidden view gives null, which lets a test tell a hidden field from an empty one.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void showsTheSubjectAndItsSections() throws Exception {
        Configs.use("{}");
        // The second section is an empty object, so its heading, action and player are all
        // expected to be hidden.
        ViewGroup root = open("[{\"heading\":\"H\",\"paragraph\":\"P\",\"action\":\"Go\",\"url\":\"https://example.com/\"},{}]");
        View first = section(root, 0), second = section(root, 1);

        // Title, keywords, heading and paragraph joined with spaces: T, k, H and P.
        assertEquals("T k H P", text(root, R.id.subject_title) + " " + text(root, R.id.subject_keywords) + " "
                + text(first, R.id.article_section_heading) + " " + text(first, R.id.article_section_paragraph));
        assertNull(text(second, R.id.article_section_heading));
        assertNull(text(second, R.id.article_section_action));
        assertEquals(View.GONE, second.findViewById(R.id.video_player).getVisibility());

        first.findViewById(R.id.article_section_action).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/", web.getStringExtra("url"));
    }

    // The page's 720p stream is prepared, an unfetchable page is played as is; frequency 1: an ad every 2nd interaction.
    @Test
    public void playsTheVideoFoundAndShowsAnAdEveryFrequencyInteractions() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            // Three sources with labels; the test expects the one labelled 720p to be chosen,
            // which is neither the first nor the last.
            byte[] page = "<source src=\"/480.mp4\" label=\"480p\"><source src=\"/720.mp4\" label=\"720p\"><source src=\"/1080.mp4\" label=\"1080p\">".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // Network 99 for large ads, negative small and medium delays, and an exoplayer
            // frequency of 1.
            Configs.use("{\"networks\":{\"large\":[99]},\"delay\":{\"small\":-1,\"medium\":-1},\"frequency\":{\"exoplayer\":1}}");
            ViewGroup root = open("[{\"video\":\"" + base + "/page\"},{\"video\":\"" + base + "/missing\"}]");
            PlayerView found = section(root, 0).findViewById(R.id.video_player);
            PlayerView missing = section(root, 1).findViewById(R.id.video_player);
            // Players are set asynchronously after the page fetch, so the looper is idled for up
            // to 500 rounds of 20 ms, about 10 s, until both players exist.
            for (int wait = 0; (found.getPlayer() == null || missing.getPlayer() == null) && wait < 500; wait++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(base + "/720.mp4", found.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
            // /missing has no handler, so the page cannot be read and the section plays that URL
            // itself.
            assertEquals(base + "/missing", missing.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());

            // Rewind presses count as interactions: with frequency 1 the 2nd and 4th start
            // WebAds.WebLargeAd, and the 1st and 3rd start nothing.
            for (int interaction = 1; interaction <= 4; interaction++) {
                found.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_REWIND));
                Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(interaction % 2 == 0 ? WebAds.WebLargeAd.class.getName() : null, ad == null ? null : ad.getComponent().getClassName());
            }
        } finally {
            // Stopping the server in finally keeps its thread and port from outliving a failed
            // assertion.
            server.stop(0);
        }
    }
}
