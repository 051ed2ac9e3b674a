/*
 * Lists the top-level keys of one JSON object as text cards and, on tap, passes the key's value
 * onward through AdManager.displayLargeAd. Row count, row text and the click lookup all read the
 * same object, so position n means the n-th name that names() returns. A nested JSON object opens
 * ModuleListActivity with that object as its "modules" extra, so levels can nest. A non-empty JSON
 * array goes, as the "subjects" extra, to one of six subject screens chosen by the shared
 * AdManager.config settings.
 */
package com.tallemex.catalog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallemex.R;
import com.tallemex.bnuui.ooiu.ertt.AdManager;
import com.tallemex.catalog.content.ertt.tae.SubjectActivity;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These six values are the numbers read from settings.architecture, both here and in
     * ModuleListActivity, where only TYPE_ZERO lets the art card show.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_ZERO = 0;

    /**
     * The constructor assigns this object directly, and its key set fixes both the row count and
     * the key each row shows.
     */
    private final JSONObject entry;

    public CatalogAdapter(JSONObject json) {
        super();

        entry = json;

        // Stable ids come from getItemId, which returns the position itself, so an id only keeps
        // its meaning while entry is unchanged.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same card layout whatever the viewType, and the inflated root must be
        // a CardView or the cast throws ClassCastException.
        CardView view = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.board_catalog, parent, false);

        return new ItemHolder(view);
    }

    /**
     * names() returns the keys as an array, or null for an empty object. requireNonNull cannot
     * fail here, because an empty object reports zero items and so no row is ever bound. For an
     * object with keys A and B, row 0 shows whichever name names() lists first.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ((ItemHolder) holder).textView.setText(Objects.requireNonNull(entry.names()).optString(position));
    }

    @Override
    public int getItemCount() {
        // One row per key, so an empty object gives an empty list.
        return entry.length();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        TextView textView;

        ItemHolder(CardView view) {
            super(view);

            // The click reads the holder's position at tap time rather than capturing it at bind
            // time, so a recycled holder resolves to the key it currently shows.
            textView = view.findViewById(R.id.guide_item_text);

            view.setOnClickListener(v -> {
                Object object = entry.opt(Objects.requireNonNull(entry.names()).optString(getAbsoluteAdapterPosition()));

                // A value that is neither an object nor an array, such as a plain string, leads to
                // no call at all.
                if (object instanceof JSONObject) {
                    AdManager.displayLargeAd(
                            v.getContext(),
                            new Intent(v.getContext(), ModuleListActivity.class)
                                    .putExtra("modules", object.toString())
                    );
                } else if (object instanceof JSONArray) {
                    // An empty array still calls displayLargeAd, but with a null intent in place
                    // of a subject screen.
                    if (((JSONArray)object).length() > 0) {
                        // isNull is true both for a missing key and for a JSON null, and in both
                        // cases the else branch runs. When present, settings must be a JSON
                        // object: optJSONObject returns null for any other type, and
                        // requireNonNull then throws.
                        if (!AdManager.config.isNull("settings")) {
                            // "architecture" picks the subject screen. 0 is SubjectActivity, 1 is
                            // DetailActivity, 2 is com.tallemex.ads.SubjectListActivity (the default
                            // when the key is absent), 3 is the carousel, 4 the grid, and 5 this
                            // package's SubjectListActivity. Any other value does nothing.
                            switch (Objects.requireNonNull(AdManager.config.optJSONObject("settings")).optInt("architecture", TYPE_TWO)) {
                                // Each case passes the array serialized back to a string, because
                                // intent extras carry text; the screens in this package rebuild it
                                // with new JSONArray.
                                case TYPE_ZERO:
                                    AdManager.displayLargeAd(
                                            v.getContext(),
                                            new Intent(v.getContext(), SubjectActivity.class)
                                                    .putExtra("subjects", object.toString())
                                    );

                                    break;

                                case TYPE_ONE:
                                    AdManager.displayLargeAd(
                                            v.getContext(),
                                            new Intent(v.getContext(), com.tallemex.ads.DetailActivity.class)
                                                    .putExtra("subjects", object.toString())
                                    );

                                    break;

                                case TYPE_TWO:
                                    AdManager.displayLargeAd(
                                            v.getContext(),
                                            new Intent(v.getContext(), com.tallemex.ads.SubjectListActivity.class)
                                                    .putExtra("subjects", object.toString())
                                    );

                                    break;

                                case TYPE_THREE:
                                    AdManager.displayLargeAd(
                                            v.getContext(),
                                            new Intent(v.getContext(), SubjectCarouselActivity.class)
                                                    .putExtra("subjects", object.toString())
                                    );

                                    break;

                                case TYPE_FOUR:
                                    AdManager.displayLargeAd(
                                            v.getContext(),
                                            new Intent(v.getContext(), SubjectGridActivity.class)
                                                    .putExtra("subjects", object.toString())
                                    );

                                    break;

                                case TYPE_FIVE:
                                    AdManager.displayLargeAd(
                                            v.getContext(),
                                            new Intent(v.getContext(), SubjectListActivity.class)
                                                    .putExtra("subjects", object.toString())
                                    );

                                    break;

                                default:
                                    // do nothing
                            }
                        } else {
                            // This fallback is the same screen as the TYPE_TWO default. A missing
                            // settings object and a settings object with no architecture key
                            // therefore open the same screen.
                            AdManager.displayLargeAd(
                                    v.getContext(),
                                    new Intent(v.getContext(), com.tallemex.ads.SubjectListActivity.class)
                                            .putExtra("subjects", object.toString())
                            );
                        }
                    } else {
                        AdManager.displayLargeAd(
                                v.getContext(),
                                null
                        );
                    }
                }
            });
        }
    }
}
