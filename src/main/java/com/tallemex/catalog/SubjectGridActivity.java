/*
 * Shows the tapped subject array as a two-column staggered grid through SubjectAdapter. Around it
 * sit a rating button, an optional random art card, a promoted slot and two small ad slots. The
 * list data comes only from the "subjects" intent extra, while the art card and ad slots read
 * AdManager's shared state.
 */
package com.tallemex.catalog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.tallemex.R;
import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.bnuui.ooiu.ertt.salam.ArtGalleryActivity;
import com.tallemex.ads.catalog.core.tae.dal.SubjectAdapter;

import org.json.JSONArray;
import org.json.JSONException;

public class SubjectGridActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mechanism_d);

        RecyclerView recyclerView = findViewById(R.id.recycler);

        ImageView starRate = findViewById(R.id.starRate);

        CardView artCard = findViewById(R.id.art_card);

        // Shown whenever extraList has images, with no settings check; floor(random × length)
        // picks an index from 0 to length-1.
        if (AdManager.extraList != null && AdManager.extraList.length() > 0) {
            int pos = (int) Math.floor(Math.random() * AdManager.extraList.length());

            Glide
                    .with(this)
                    .load(AdManager.extraList.optString(pos))
                    .placeholder(R.mipmap.ic_launcher)
                    .into((ImageView) findViewById(R.id.art_placement_figure));
        } else {
            artCard.setVisibility(View.GONE);
        }

        // extraList is read again when tapped, and an empty list passes a null intent to
        // displayLargeAd.
        artCard.setOnClickListener(v -> {
            if (AdManager.extraList != null && AdManager.extraList.length() > 0) {
                AdManager.displayLargeAd(
                        SubjectGridActivity.this,
                        new Intent(this, ArtGalleryActivity.class)
                );
            } else {
                AdManager.displayLargeAd(
                        SubjectGridActivity.this,
                        null
                );
            }
        });

        // Two spans stacked vertically; in a staggered layout each column holds items of different
        // heights without aligning rows.
        RecyclerView.LayoutManager mLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);

        try {
            // A malformed extra causes JSONException to be logged and no adapter to be set,
            // leaving the grid blank.
            recyclerView.setAdapter(new SubjectAdapter(new JSONArray(getIntent().getStringExtra("subjects"))));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        starRate.setOnClickListener(v -> {
            try {
                // The market: scheme targets the store app; when no app handles it,
                // ActivityNotFoundException triggers the fallback to the web page for the same
                // package.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        AdManager.initPromoted(findViewById(R.id.promoted_space));

        AdManager.displaySmallAd(findViewById(R.id.gallery_small_space));

        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }
}
