/*
 * Adapts a JSONArray of subject objects to a RecyclerView. The item count is the array length, and
 * each row is a board_subject CardView showing the object's "title". Tapping a card serializes
 * that subject back to a JSON string in the "subject" extra. It then hands the ArticleActivity
 * intent to AdManager.displayLargeAd.
 */
package com.tallemex.ads.catalog.core.tae.dal;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tallemex.R;
import com.tallemex.ads.ArticleActivity;
import com.tallemex.bnuui.ooiu.ertt.AdManager;

import org.json.JSONArray;

/**
 * Shows each subject of a JSON array as a card with its title. A tap opens the subject in
 * ArticleActivity.
 */
public class SubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; adapter positions index straight into it.
     */
    private final JSONArray subjects;

    public SubjectAdapter(JSONArray json) {
        super();

        subjects = json;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast relies on board_subject having a CardView root; attachToRoot is false because
        // the RecyclerView attaches rows itself.
        CardView view = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.board_subject, parent, false);

        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ((ItemHolder) holder).textView.setText(subjects.optJSONObject(position).optString("title"));
    }

    @Override
    public int getItemCount() {
        return subjects.length();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        TextView textView;

        ItemHolder(CardView view) {
            super(view);

            textView = view.findViewById(R.id.subject_item_title);

            // The position is read at tap time so it matches the holder's current binding.
            view.setOnClickListener(v -> AdManager.displayLargeAd(
                    v.getContext(),
                    new Intent(v.getContext(), ArticleActivity.class)
                            .putExtra("subject", subjects.optJSONObject(getAbsoluteAdapterPosition()).toString())
            ));
        }
    }
}
