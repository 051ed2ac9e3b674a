/*
 * Shows the tapped subject array as a single-column vertical list through SubjectAdapter. It uses
 * the same setup as the grid screen, with a LinearLayoutManager in place of the staggered grid. It
 * adds a rating button that prefers the store app, an optional random art card from
 * AdManager.extraList, a promoted slot and two small ad slots.
 */
package com.tallemex.catalog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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

      setContentView(R.layout.mechanism_e);

      RecyclerView recyclerView = findViewById(R.id.recycler);

      final ImageView starRate = findViewById(R.id.starRate);

      CardView artCard = findViewById(R.id.art_card);

      // Shown whenever extraList has images; the random index is floor(random × length), so 3
      // images give 0, 1 or 2.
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

      // extraList is checked again at tap time; with no images, displayLargeAd receives a null
      // intent.
      artCard.setOnClickListener(v -> {
         if (AdManager.extraList != null && AdManager.extraList.length() > 0) {
            AdManager.displayLargeAd(
                    SubjectListActivity.this,
                    new Intent(this, ArtGalleryActivity.class)
            );
         } else {
            AdManager.displayLargeAd(
                    SubjectListActivity.this,
                    null
            );
         }
      });

      // Default vertical orientation, one item per row.
      RecyclerView.LayoutManager mLayoutManager =
              new LinearLayoutManager(this);

      recyclerView.setLayoutManager(mLayoutManager);

      try {
         // If the extra does not parse, JSONException is logged and no adapter is set, so the list
         // stays blank.
         recyclerView.setAdapter(new SubjectAdapter(new JSONArray(getIntent().getStringExtra("subjects"))));
      } catch (JSONException e) {
         e.printStackTrace();
      }

      starRate.setOnClickListener(v -> {
         try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
         } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
         }
      });

      AdManager.initPromoted(findViewById(R.id.promoted_space));

      AdManager.displaySmallAd(findViewById(R.id.gallery_small_space));

      AdManager.displaySmallAd(findViewById(R.id.small_space));
   }
}
