/*
 * Robolectric tests of the subject screens, most of them fed from SUBJECTS: subject A with one
 * article section and subject B with two. They check that a list row opens ArticleActivity with
 * that subject's JSON and that DetailActivity shows every subject. They also check that Next in
 * SubjectActivity passes through the content locker and ends at CompletionActivity and then home.
 * The last test checks that ArtGalleryActivity shows an image for each entry of
 * AdManager.extraList.
 */
package com.tallemex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallemex.Configs;
import com.tallemex.R;
import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.bnuui.ooiu.ertt.ContentLockerActivity;
import com.tallemex.bnuui.ooiu.ertt.salam.ArtGalleryActivity;
import com.tallemex.catalog.content.ertt.tae.CompletionActivity;
import com.tallemex.catalog.content.ertt.tae.SubjectActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubjectScreensTest {
    /**
     * The section counts 1 and 2 let the detail test tell the subjects apart by their article
     * size.
     */
    private static final String SUBJECTS = "[{\"title\":\"A\",\"keywords\":\"ka\",\"article\":[{\"heading\":\"a1\"}]},"
            + "{\"title\":\"B\",\"keywords\":\"kb\",\"article\":[{\"heading\":\"b1\"},{\"heading\":\"b2\"}]}]";

    @Before
    public void setUp() throws Exception {
        // An empty config and zeroed counters for every test; the locker test replaces the config
        // with its own.
        Configs.use("{}");
    }

    private static View open(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get().findViewById(android.R.id.content);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view and returns the class name of the activity it started, throwing a
     * NullPointerException if nothing started.
     */
    private static String tap(View root, int id) {
        root.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aSubjectTapInAListOpensItsArticle() throws Exception {
        View root = open(SubjectListActivity.class, new Intent().putExtra("subjects", SUBJECTS));
        RecyclerView list = root.findViewById(R.id.recycler);

        // Children of the laid-out RecyclerView follow list order, so child 1 is B.
        assertEquals("B", text(list.getChildAt(1), R.id.subject_item_title));
        list.getChildAt(1).performClick();
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // The subject extra carries B's whole JSON, down to the heading of its second section.
        assertEquals("b2", new JSONObject(article.getStringExtra("subject")).optJSONArray("article").optJSONObject(1).optString("heading"));
    }

    @Test
    public void theDetailPageShowsEverySubject() {
        ViewGroup subjects = open(DetailActivity.class, new Intent().putExtra("subjects", SUBJECTS)).findViewById(R.id.detail_subjects);

        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < subjects.getChildCount(); i++) {
            View board = subjects.getChildAt(i);
            shown.append(text(board, R.id.subject_title)).append(text(board, R.id.subject_keywords))
                    .append(((ViewGroup) board.findViewById(R.id.subject_article)).getChildCount());
        }
        // Each board adds its title, keywords and section count: A, ka and 1, then B, kb and 2.
        assertEquals("Aka1Bkb2", shown.toString());
    }

    // Next drops the subject shown and opens the rest through the content locker; after the last
    // subject comes the completion screen, and from there home.
    @Test
    public void nextGoesThroughTheLockerToTheNextSubjectThenCompletesTheModule() throws Exception {
        // Frequency 1 and delay 0 make the first Next go to the locker.
        Configs.use("{\"locker\":{\"link\":\"https://example.com/\",\"key\":\"k\",\"frequency\":1,\"delay\":0}}");
        View first = open(SubjectActivity.class, new Intent().putExtra("subjects", SUBJECTS));
        assertEquals("A", text(first, R.id.subject_title));

        first.findViewById(R.id.subject_next).performClick();
        Intent locker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContentLockerActivity.class.getName(), locker.getComponent().getClassName());

        // The locker carries the following SubjectActivity intent in its "intent" extra; opening
        // it directly skips the locker screen and shows B.
        View last = open(SubjectActivity.class, locker.getParcelableExtra("intent"));
        assertEquals("B", text(last, R.id.subject_title));
        // B is the last subject, so its Next leads to CompletionActivity.
        assertEquals(CompletionActivity.class.getName(), tap(last, R.id.subject_next));
        assertEquals(StartActivity.class.getName(), tap(open(CompletionActivity.class, new Intent()), R.id.completion_home));
    }

    @Test
    public void theArtGalleryShowsEveryImage() throws Exception {
        // Two image URIs in extraList should give two ImageViews, each with a drawable.
        AdManager.extraList = new JSONArray("[\"file:///art/one.png\",\"file:///art/two.png\"]");
        ViewGroup images = open(ArtGalleryActivity.class, new Intent()).findViewById(R.id.gallery_images);

        assertEquals(2, images.getChildCount());
        for (int i = 0; i < 2; i++) assertNotNull(((ImageView) images.getChildAt(i)).getDrawable());
    }
}
