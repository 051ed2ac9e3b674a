/*
 * Fills gallery_images with one full-width ImageView per URL string in AdManager.extraList, in
 * list order. Each image loads through Glide with the launcher icon as placeholder. A small ad
 * then goes into small_space.
 */
package com.tallemex.bnuui.ooiu.ertt.salam;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.tallemex.R;
import com.tallemex.bnuui.ooiu.ertt.AdManager;

/**
 * Shows every image of AdManager.extraList, one under another.
 */
public class ArtGalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_gallery);

        LinearLayout galleryImages = this.findViewById(R.id.gallery_images);

        for (int i = 0; i < AdManager.extraList.length(); i++) {
            ImageView imageView = new ImageView(this);
            // With adjusted bounds, the WRAP_CONTENT height follows the image's aspect ratio at
            // full width instead of leaving blank bands.
            imageView.setAdjustViewBounds(true);
            galleryImages.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Glide.with(this) ties each load to this Activity's lifecycle, so pending loads stop
            // when it is destroyed.
            Glide.with(this)
                    .load(AdManager.extraList.optString(i))
                    .placeholder(R.mipmap.ic_launcher)
                    .into(imageView);
        }

        AdManager.displaySmallAd(this.findViewById(R.id.small_space));
    }
}
