/*
 * Shows one level of the catalog as a vertical list of keys through CatalogAdapter. The JSON
 * object comes from the "modules" extra when CatalogAdapter drills into a nested object, and
 * otherwise from the shared AdManager.extraConfig. An optional art card shows a random image from
 * AdManager.extraList and opens the gallery, and two ad slots are filled last.
 */
package com.tallemex.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tallemex.R;
import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.bnuui.ooiu.ertt.salam.ArtGalleryActivity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleListActivity extends AppCompatActivity {
    /**
     * Starts empty so the adapter always gets a non-null object, even when no source is found or
     * parsing fails.
     */
    private JSONObject modules = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_catalog);

        LinearLayout noContent = findViewById(R.id.noContent);
        RecyclerView recyclerView = findViewById(R.id.recycler);

        CardView artCard = findViewById(R.id.art_card);

        // Here the art card also needs architecture 0. optInt defaults to 0, so settings without
        // an architecture key still shows the card, while {"architecture":2} hides it.
        if (AdManager.extraList != null && AdManager.extraList.length() > 0
                && !AdManager.config.isNull("settings") && Objects.requireNonNull(
                        AdManager.config.optJSONObject("settings")
                ).optInt("architecture") == CatalogAdapter.TYPE_ZERO) {
            // Math.random() is in [0,1), so floor(random × length) is always a valid index: with 4
            // images and 0.9, 3.6 floors to 3.
            int pos = (int) Math.floor(Math.random() * AdManager.extraList.length());

            Glide
                    .with(this)
                    .load(AdManager.extraList.optString(pos))
                    .placeholder(R.mipmap.ic_launcher)
                    .into((ImageView) findViewById(R.id.art_placement_figure));
        } else {
            artCard.setVisibility(View.GONE);
        }

        // The listener is attached even when the card is hidden, and extraList is read again at
        // click time; an empty list passes a null intent.
        artCard.setOnClickListener(v -> {
            if (AdManager.extraList != null && AdManager.extraList.length() > 0) {
                AdManager.displayLargeAd(
                        ModuleListActivity.this,
                        new Intent(this, ArtGalleryActivity.class)
                );
            } else {
                AdManager.displayLargeAd(
                        ModuleListActivity.this,
                        null
                );
            }
        });

        RecyclerView.LayoutManager mLayoutManager =
                new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLayoutManager);

        try {
            // The intent extra takes precedence over extraConfig, so the root screen uses the
            // shared config and deeper screens use the object passed from the tapped row.
            if (getIntent().getStringExtra("modules") != null) {
                modules = new JSONObject(Objects.requireNonNull(getIntent().getStringExtra("modules")));
            } else if (AdManager.extraConfig != null && AdManager.extraConfig.length() != 0) {
                modules = AdManager.extraConfig;
            } else {
                // In this case modules stays empty, and the adapter shows no rows beneath the
                // noContent message.
                noContent.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // A malformed extra also leaves modules empty, but noContent stays hidden because this
            // path skips that branch.
            e.printStackTrace();
        }

        recyclerView.setAdapter(new CatalogAdapter(modules));

        AdManager.displayMediumAd(findViewById(R.id.medium_space));

        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }
}
