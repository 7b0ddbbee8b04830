/*
 * Keeps its own copy of the suggestion words and shows each one as a single text row from the
 * platform layout simple_list_item_1. setSuggestions replaces the list with the given items and
 * clear empties it; both redraw every row. A row tap hands its item to the listener set through
 * setSuggestionClickListener, if one is set.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.app.domain.main.music.pojo.SuggestionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The words offered while the user types a search, one a row; a tap reports the word.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionHolder> {

    public interface SuggestionClickListener {
        void onSuggestionClicked(SuggestionItem item);
    }

    private final List<SuggestionItem> suggestions = new ArrayList<>();
    private SuggestionClickListener suggestionClickListener;

    public void setSuggestionClickListener(SuggestionClickListener listener) {
        this.suggestionClickListener = listener;
    }

    /**
     * The items are copied in, so later changes to the caller's list don't show here until the
     * next call.
     */
    public void setSuggestions(List<? extends SuggestionItem> list) {
        suggestions.clear();
        suggestions.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        suggestions.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    @NonNull
    @Override
    public SuggestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuggestionHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionHolder holder, int position) {
        final SuggestionItem item = suggestions.get(position);
        holder.keyword.setText(item.getKeyword());
        // The listener is read at tap time, so a listener set after binding still gets taps; with
        // none set, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (suggestionClickListener != null) {
                suggestionClickListener.onSuggestionClicked(item);
            }
        });
    }

    static class SuggestionHolder extends RecyclerView.ViewHolder {
        final TextView keyword;

        SuggestionHolder(View itemView) {
            super(itemView);
            // text1 is the TextView id inside simple_list_item_1.
            keyword = itemView.findViewById(android.R.id.text1);
        }
    }
}
