/*
 * Rows come from one of two lists, chosen by the current Search type. HASHTAG shows the strings in
 * hashtags, MENTION shows the users, and NONE or any other type shows no rows. Callers fill the
 * lists through the getters, set the type, and then call notifySuggestionsChanged, because neither
 * the getters nor setSearchType refresh the list. The view type is the Search ordinal, which keeps
 * the plain TextView rows apart from the FrameLayout rows when views are recycled.
 */
package com.ixdenex.android.app.ui.screen.save;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.app.ui.screen.save.SaveIxdenexPresenter.Search;
import com.ixdenex.android.domain.entity.social.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for the hashtag or mention being typed: with HASHTAG the rows are the hashtags (a
 * row is its TextView), with MENTION the users (a row holds the username). A tap hands the listener
 * the row and, for a user row, its user.
 */
public class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionAdapter.Holder> {

    public interface SuggestionListener {
        void onSuggestionClicked(View view, User user);
    }

    /**
     * The live list is handed out by getHashtags and edited in place by the caller.
     */
    private final List<String> hashtags = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private Search searchType = Search.NONE;
    private SuggestionListener listener;

    public void setListener(SuggestionListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify, so the row count only changes on screen after notifySuggestionsChanged.
     */
    public void setSearchType(Search searchType) {
        this.searchType = searchType;
    }

    public List<String> getHashtags() {
        return hashtags;
    }

    public List<User> getUsers() {
        return users;
    }

    public void notifySuggestionsChanged() {
        notifyDataSetChanged();
    }

    /**
     * Only the list for the current type counts. For example, MENTION with 3 users and 10 hashtags
     * gives 3 rows.
     */
    @Override
    public int getItemCount() {
        if (searchType == Search.HASHTAG) return hashtags.size();
        if (searchType == Search.MENTION) return users.size();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return searchType.ordinal();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        View row = label;
        // Mention rows wrap the label in a FrameLayout; the holder still keeps the label itself,
        // so binding sets text the same way for both kinds.
        if (viewType == Search.MENTION.ordinal()) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.addView(label);
            row = frame;
        }
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row, label);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // For hashtag rows, user stays null, so the listener receives a null user and must read
        // the tapped text from the view.
        final User user = searchType == Search.MENTION ? users.get(position) : null;
        holder.label.setText(user != null ? user.getUsername() : hashtags.get(position));
        // A new listener is set on each bind, so a recycled row reports the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSuggestionClicked(v, user);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(View row, TextView label) {
            super(row);
            this.label = label;
        }
    }
}
