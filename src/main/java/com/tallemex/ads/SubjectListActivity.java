/*
 * Lists the subjects from a JSON array passed in the "subjects" extra, using SubjectAdapter in a
 * RecyclerView. The screen also has an art card with a random image from AdManager.extraList that
 * opens ArtGalleryActivity after a large ad, plus a rate button, a promoted slot and two small ad
 * slots.
 */
package com.tallemex.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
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
import com.tallemex.ads.catalog.core.tae.dal.SubjectAdapter;

import org.json.JSONArray;
import org.json.JSONException;

public class SubjectListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mechanism_b);

        RecyclerView recyclerView = this.findViewById(R.id.recycler);
        ImageView rateTheApp = this.findViewById(R.id.starRate);
        CardView artCard = this.findViewById(R.id.art_card);

        // The card is hidden when the list is null or empty. Otherwise a random index is
        // floor(random × length); for example, a length of 5 gives 0 to 4.
        if (AdManager.extraList == null || AdManager.extraList.length() <= 0) artCard.setVisibility(View.GONE);
        else Glide.with(this)
                .load(AdManager.extraList.optString((int) Math.floor(Math.random() * AdManager.extraList.length())))
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) this.findViewById(R.id.art_placement_figure));

        artCard.setOnClickListener(view -> {
            // With no images, a click shows only the ad, without navigating anywhere.
            if (AdManager.extraList == null || AdManager.extraList.length() <= 0) AdManager.displayLargeAd(this, null);
            else AdManager.displayLargeAd(this, new Intent(this, ArtGalleryActivity.class));
        });

        WebView promotedSpace = this.findViewById(R.id.promoted_space);
        LinearLayout smallSpace = this.findViewById(R.id.small_space);
        LinearLayout gallerySmallSpace = this.findViewById(R.id.gallery_small_space);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        try {
            // If the JSON fails to parse, the error is only logged and no adapter is set, so the
            // list stays empty.
            recyclerView.setAdapter(new SubjectAdapter(new JSONArray(getIntent().getStringExtra("subjects"))));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Tries the market: URI first and falls back to the web listing when no app handles it.
        rateTheApp.setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        // Both small slots are requested separately, so this screen asks for two small ads.
        AdManager.initPromoted(promotedSpace);
        AdManager.displaySmallAd(smallSpace);
        AdManager.displaySmallAd(gallerySmallSpace);
    }
}
