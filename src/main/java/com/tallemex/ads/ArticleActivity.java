/*
 * Shows one article passed as a JSON string in the "subject" extra: its title, its keywords, and
 * one ArticleSectionView for each element of its "article" array, followed by promoted, medium and
 * small ad slots and a rate button that opens the store listing.
 */
package com.tallemex.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallemex.R;
import com.tallemex.bnuui.ooiu.ertt.AdManager;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_article);

        TextView title = this.findViewById(R.id.subject_title);
        TextView keywords = this.findViewById(R.id.subject_keywords);
        LinearLayout subjectArticle = this.findViewById(R.id.subject_article);
        ImageView rateTheApp = this.findViewById(R.id.starRate);
        JSONObject subject;

        try {
            // A missing extra makes requireNonNull throw NullPointerException, which this catch
            // does not handle. Malformed JSON is only logged, leaving the title and sections
            // unfilled.
            subject = new JSONObject(Objects.requireNonNull(getIntent().getStringExtra("subject")));

            title.setText(subject.optString("title"));
            keywords.setText(subject.optString("keywords"));

            JSONArray article = subject.optJSONArray("article");

            // Fields are read with optString, so a missing field becomes an empty string, which
            // ArticleSectionView treats as absent: heading, action or video is hidden.
            for (int i = 0; i < Objects.requireNonNull(article).length(); i++) {
                String heading = article.optJSONObject(i).optString("heading");
                String figure = article.optJSONObject(i).optString("figure");
                String paragraph = article.optJSONObject(i).optString("paragraph");
                String video = article.optJSONObject(i).optString("video");
                String action = article.optJSONObject(i).optString("action");
                String url = article.optJSONObject(i).optString("url");

                ArticleSectionView articleSection = new ArticleSectionView(this, heading, figure, paragraph, video, action, url);

                subjectArticle.addView(articleSection);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WebView promotedSpace = this.findViewById(R.id.promoted_space);
        LinearLayout mediumSpace = this.findViewById(R.id.medium_space);
        LinearLayout smallSpace = this.findViewById(R.id.small_space);

        // The ad slots are filled whether or not the article parsed.
        AdManager.initPromoted(promotedSpace);
        AdManager.displayMediumAd(mediumSpace);
        AdManager.displaySmallAd(smallSpace);

        // Tries the market: URI first and falls back to the web listing when no app handles it.
        rateTheApp.setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
    }
}
