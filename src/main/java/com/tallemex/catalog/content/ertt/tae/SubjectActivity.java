/*
 * Shows one subject at a time from a JSON array passed as the "subjects" string extra. The first
 * element's "title" fills the title view, and each entry of its "article" array becomes an
 * ArticleSectionView. The next button drops that first element. If any subjects remain, it
 * restarts this activity with the shorter array through AdManager.showContentLocker; when none
 * remain, it goes to CompletionActivity through AdManager.displayLargeAd. Each screen therefore
 * uses up one subject, front to back.
 */
package com.tallemex.catalog.content.ertt.tae;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.tallemex.R;
import com.tallemex.ads.ArticleSectionView;
import com.tallemex.bnuui.ooiu.ertt.AdManager;

import org.json.JSONArray;
import org.json.JSONException;

public class SubjectActivity extends AppCompatActivity {

    private JSONArray subjects = new JSONArray();

    /**
     * Copies every element except the one at index into a new array; an empty array or an index
     * outside 0..length-1 returns the same array unchanged. For ["a","b","c"], index 0 gives
     * ["b","c"] and index 3 gives the input back.
     */
    public static JSONArray removeJsonObjectAtJsonArrayIndex(JSONArray param, int index) {
        if (index >= 0 && index <= (param.length() - 1) && param.length() != 0) {
            JSONArray newJson = new JSONArray();
            int len = param.length();
            for (int i = 0; i < len; i++) {
                if (i != index) {
                    newJson.put(param.opt(i));
                }
            }
            return newJson;
        }
        return param;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_z);

        TextView title = findViewById(R.id.subject_title);
        LinearLayout article = findViewById(R.id.subject_article);
        CardView button_next = findViewById(R.id.subject_next);

        try {
            // A JSONException here is caught below, which leaves the title and sections empty;
            // subjects then stays the initial empty array, so the next button goes straight to
            // CompletionActivity.
            subjects = new JSONArray(getIntent().getStringExtra("subjects"));
            title.setText(subjects.optJSONObject(0).optString("title"));

            // optString returns an empty string for a missing key, so absent fields reach
            // ArticleSectionView as empty strings rather than failing.
            JSONArray articles = subjects.optJSONObject(0).optJSONArray("article");
            for (int i=0; i < articles.length(); i++) {
                ArticleSectionView articleSubject = new ArticleSectionView(SubjectActivity.this,
                        articles.optJSONObject(i).optString("heading"),
                        articles.optJSONObject(i).optString("figure"),
                        articles.optJSONObject(i).optString("paragraph"),
                        articles.optJSONObject(i).optString("video"),
                        articles.optJSONObject(i).optString("action"),
                        articles.optJSONObject(i).optString("url")
                );
                article.addView(articleSubject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        button_next.setOnClickListener(v -> {
            // Drop the subject just shown and move on to the next one, if any
            subjects = removeJsonObjectAtJsonArrayIndex(subjects, 0);
            // With three subjects, a click leaves two and opens a new SubjectActivity carrying
            // them; with one, the array becomes empty and the completion screen follows.
            if (subjects.length() > 0) {
                AdManager.showContentLocker(SubjectActivity.this, new Intent(SubjectActivity.this, SubjectActivity.class).putExtra("subjects", subjects.toString()));
            } else {
                AdManager.displayLargeAd(SubjectActivity.this, new Intent(SubjectActivity.this, CompletionActivity.class));
            }
        });
        AdManager.displayMediumAd(findViewById(R.id.medium_space));
    }
}
