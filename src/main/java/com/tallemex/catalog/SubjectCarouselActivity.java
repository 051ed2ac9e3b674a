/*
 * Shows the tapped subject array as a horizontal carousel, one card at a time, built on
 * SubjectAdapter, with an optional random art card and ad slots. A PagerSnapHelper settles each
 * fling on a single card. A scroll listener animates the snapped card's layoutOne between 80% and
 * full scale as scrolling starts and stops. A delayed post sets the first card to full size once
 * the list has laid out, since no scroll event has yet happened to do so.
 */
package com.tallemex.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.Glide;
import com.tallemex.R;
import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.bnuui.ooiu.ertt.salam.ArtGalleryActivity;
import com.tallemex.ads.catalog.core.tae.dal.SubjectAdapter;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class SubjectCarouselActivity extends AppCompatActivity {
    /**
     * Also read by the delayed first-card post, which runs after onCreate returns.
     */
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mechanism_c);

        recyclerView = findViewById(R.id.recycler);

        CardView artCard = findViewById(R.id.art_card);

        // The art card depends only on extraList being non-empty, with no settings check, and the
        // random index stays within 0 to length-1.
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

        // extraList is read again at click time; when it is empty, displayLargeAd gets a null
        // intent.
        artCard.setOnClickListener(v -> {
            if (AdManager.extraList != null && AdManager.extraList.length() > 0) {
                AdManager.displayLargeAd(
                        SubjectCarouselActivity.this,
                        new Intent(this, ArtGalleryActivity.class)
                );
            } else {
                AdManager.displayLargeAd(
                        SubjectCarouselActivity.this,
                        null
                );
            }
        });

        // Horizontal and not reversed, so position 0 sits at the left edge.
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);

        try {
            // The "subjects" extra is the array string sent by CatalogAdapter. If it fails to
            // parse, JSONException is logged and no adapter is set, so nothing is shown.
            recyclerView.setAdapter(new SubjectAdapter(new JSONArray(getIntent().getStringExtra("subjects"))));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Padding is in raw pixels, not dp: 120 px on each side and 10 px top and bottom, so the
        // inset's physical size differs across screen densities.
        recyclerView.setPadding(120, 10, 120, 10);

        // PagerSnapHelper moves at most one item per fling and settles the nearest item in the
        // centre.
        final SnapHelper snapHelper = new PagerSnapHelper();

        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Adds nothing to the default; all the scaling happens in onScrollStateChanged.
                super.onScrolled(recyclerView, dx, dy);
            }

            // Full size for the snapped card once scrolling stops, shrunk while scrolling
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // findSnapView returns null when no child can be snapped, for example with an
                // empty adapter, and requireNonNull then throws. The holder lookup likewise needs
                // the snapped item to be laid out.
                final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(layoutManager.getPosition(Objects.requireNonNull(snapHelper.findSnapView(layoutManager))));

                final RelativeLayout layoutOne = Objects.requireNonNull(viewHolder).itemView.findViewById(R.id.layoutOne);

                // Dragging and settling both shrink the card to 80% over 350 ms.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    layoutOne
                            .animate()
                            .setDuration(350)
                            .scaleX(1.0F)
                            .scaleY(1.0F)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();
                } else {
                    layoutOne
                            .animate()
                            .setDuration(350)
                            .scaleX(0.8F)
                            .scaleY(0.8F)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();
                }
            }
        });

        // The no-argument Handler posts to the looper of the calling thread, here the main thread.
        // The 100 ms delay gives the RecyclerView time to lay out its first holder; if position 0
        // still has none, the post does nothing.
        new Handler().postDelayed(() -> {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
            if (viewHolder != null) {
                RelativeLayout layoutOne = viewHolder.itemView.findViewById(R.id.layoutOne);
                layoutOne
                        .animate()
                        .scaleY(1.0F)
                        .scaleX(1.0F)
                        .setDuration(350)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
            }
        }, 100);

        AdManager.initPromoted(findViewById(R.id.promoted_space));

        AdManager.displaySmallAd(findViewById(R.id.small_space));
    }
}
