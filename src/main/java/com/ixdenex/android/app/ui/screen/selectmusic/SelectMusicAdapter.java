/*
 * Keeps its own copy of the songs and at most one selected song, compared by id. A loading flag
 * shows progress on the selected row only. Every setter rebinds all rows through
 * notifyDataSetChanged, so selection and loading changes reach the screen at once. A tap hands the
 * row's song to the listener, which decides what picking means.
 */
package com.ixdenex.android.app.ui.screen.selectmusic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;
import com.ixdenex.android.app.model.pojo.Media;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The songs of the older music picker's lists: one row a song (title, artist); a tap picks it, and the picked
 * song's row shows the player's loading while it prepares.
 */
public class SelectMusicAdapter extends RecyclerView.Adapter<SelectMusicAdapter.SongHolder> {

    public interface MusicItemListener {
        void onMusicClicked(Media media);
    }

    /**
     * Weak, so the adapter does not keep the screen alive; inflation falls back to the parent's
     * context once it is gone.
     */
    private final WeakReference<Context> contextRef;
    private final List<Media> items = new ArrayList<>();
    private MusicItemListener musicItemListener;
    private Media selectedMedia;
    private boolean loading;

    public SelectMusicAdapter(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    public void setMusicItemListener(MusicItemListener listener) {
        this.musicItemListener = listener;
    }

    /**
     * The live list, not a copy; edits made through it are not announced to the RecyclerView.
     */
    public List<Media> getItems() {
        return items;
    }

    public void setItems(List<? extends Media> music) {
        items.clear();
        // Null clears the list and shows no rows.
        if (music != null) {
            items.addAll(music);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the selection but not the loading flag, so a song selected later still shows progress
     * if loading was left on.
     */
    public void clear() {
        items.clear();
        selectedMedia = null;
        notifyDataSetChanged();
    }

    public void setSelectedMedia(Media media) {
        selectedMedia = media;
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public SongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = contextRef.get();
        LayoutInflater inflater = LayoutInflater.from(context != null ? context : parent.getContext());
        return new SongHolder(inflater.inflate(R.layout.list_item_my_music_song, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SongHolder holder, int position) {
        final Media media = items.get(position);
        holder.title.setText(media.name);
        holder.artist.setText(media.author);
        // Songs match by id, not by instance, so a copy of the picked song still counts. A
        // selected song with a null id matches no row.
        boolean selected = selectedMedia != null && selectedMedia.id != null && selectedMedia.id.equals(media.id);
        holder.itemView.setSelected(selected);
        // For example, with the selected id "a" and loading on, only the row whose id is "a" shows
        // the progress view; every other row hides it.
        holder.loading.setVisibility(selected && loading ? View.VISIBLE : View.GONE);
        // The listener captures this bind's song, and rebinding a recycled row replaces it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicItemListener != null) {
                    musicItemListener.onMusicClicked(media);
                }
            }
        });
    }

    static class SongHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView artist;
        final View loading;

        SongHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.label_song_title);
            artist = itemView.findViewById(R.id.label_song_artist);
            // These three ids must exist in list_item_my_music_song, or the fields stay null and
            // binding fails.
            loading = itemView.findViewById(R.id.progress_song_loading);
        }
    }
}
