/*
 * Builds ModuleListActivity from a JSON "modules" extra, taps its list rows and checks which
 * screen each tap starts. An object value opens a nested module list and an array opens a subject
 * screen that the architecture setting picks. An empty array opens nothing.
 */
package com.tallemex.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tallemex.Configs;
import com.tallemex.R;
import com.tallemex.ads.DetailActivity;
import com.tallemex.catalog.content.ertt.tae.SubjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatalogAdapterTest {
    private RecyclerView list;

    /**
     * The child index matches the list position only while every row is laid out with no
     * scrolling. getNextStartedActivity consumes the intent it returns and gives null when none
     * was started.
     */
    private Intent tap(int position) {
        list.getChildAt(position).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aTapOpensTheScreenOfItsValue() throws Exception {
        Configs.use("{}");
        list = Robolectric.buildActivity(ModuleListActivity.class, new Intent()
                .putExtra("modules", "{\"nested\":{\"x\":[]},\"subjects\":[{\"title\":\"T\"}],\"empty\":[]}")).setup().get().findViewById(R.id.recycler);

        Intent nested = tap(0);
        assertEquals(ModuleListActivity.class.getName(), nested.getComponent().getClassName());
        // The nested object is passed on as its own JSON text, so the next list is built from it
        // alone.
        assertEquals("{\"x\":[]}", nested.getStringExtra("modules"));

        Intent subjects = tap(1);
        assertEquals(com.tallemex.ads.SubjectListActivity.class.getName(), subjects.getComponent().getClassName());
        assertEquals("[{\"title\":\"T\"}]", subjects.getStringExtra("subjects"));

        Class<?>[] screens = {SubjectActivity.class, DetailActivity.class, com.tallemex.ads.SubjectListActivity.class,
                SubjectCarouselActivity.class, SubjectGridActivity.class, SubjectListActivity.class};
        // Architectures 0 to 5 map in order to these six screens. The config changes between taps
        // without rebuilding the activity, so the setting is read when the row is tapped.
        for (int architecture = 0; architecture < screens.length; architecture++) {
            Configs.use("{\"settings\":{\"architecture\":" + architecture + "}}");
            assertEquals(screens[architecture].getName(), tap(1).getComponent().getClassName());
        }

        // The third row holds an empty array, and tapping it starts no activity.
        assertNull(tap(2));
    }
}
