/*
 * Builds the detail page from the "subjects" intent extra. Each object in the array becomes a
 * board_detail card showing its title and keywords. Each entry of its "article" array becomes an
 * ArticleSectionView stacked inside that card. Cards are added to detail_subjects in array order.
 * The promoted slot and a small ad are filled through AdManager after the content, whether or not
 * parsing succeeded.
 */
package com.tallemex.ads;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallemex.R;
import com.tallemex.bnuui.ooiu.ertt.AdManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows every subject of the "subjects" extra, a JSON array string, in full on one scrolling page:
 * its title, keywords and article sections.
 */
public class DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_detail);

        LinearLayout detailSubjects = this.findViewById(R.id.detail_subjects);

        try {
            // Only this parse can throw JSONException here; if it does, no cards are added and
            // execution jumps to the catch.
            JSONArray subjects = new JSONArray(getIntent().getStringExtra("subjects"));

            for (int i = 0; i < subjects.length(); i++) {
                JSONObject subject = subjects.optJSONObject(i);
                // Inflated with detailSubjects as parent for its layout params but not attached,
                // so it is added only after its sections are filled.
                View board = getLayoutInflater().inflate(R.layout.board_detail, detailSubjects, false);

                ((TextView) board.findViewById(R.id.subject_title)).setText(subject.optString("title"));
                ((TextView) board.findViewById(R.id.subject_keywords)).setText(subject.optString("keywords"));

                LinearLayout subjectArticle = board.findViewById(R.id.subject_article);
                JSONArray article = subject.optJSONArray("article");

                // Sections keep array order; each optString gives "" for a key the section lacks,
                // so the view always receives six strings.
                for (int j = 0; j < article.length(); j++) {
                    JSONObject section = article.optJSONObject(j);

                    subjectArticle.addView(new ArticleSectionView(this,
                            section.optString("heading"),
                            section.optString("figure"),
                            section.optString("paragraph"),
                            section.optString("video"),
                            section.optString("action"),
                            section.optString("url")
                    ));
                }

                detailSubjects.addView(board);
            }
        } catch (JSONException e) {
            // The error is only logged, and the ad calls below still run.
            e.printStackTrace();
        }

        AdManager.initPromoted(this.findViewById(R.id.promoted_space));
        AdManager.displaySmallAd(this.findViewById(R.id.small_space));
    }
}
