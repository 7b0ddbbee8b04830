package com.ixdenex.android.app.ui.screen.selectmusic.global;

import android.content.Context;

import com.ixdenex.android.app.domain.main.music.pojo.Genre;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The music screen's songs: the top songs page by page, a search's or a genre's songs; a tap on a
 * song picks it and plays its preview.
 */
public class IxdenexMusicAdapter extends SelectMusicAdapter {

    /**
     * The genres the screen was given for the list's header (kept until a search or a genre's songs
     * replace them; the app's music API serves no genres, so the presenter loads none).
     */
    private final List<Genre> genres = new ArrayList<>();

    public IxdenexMusicAdapter(WeakReference<Context> contextRef) {
        super(contextRef);
    }

    public void setListeners(final MusicPlayerCallbacks.PlayerListener playerListener, final MusicItemListener selectionListener) {
        setMusicItemListener(media -> {
            selectionListener.onMusicClicked(media);
            playerListener.onPlayClicked(media);
        });
    }

    public void setGenres(List<? extends Genre> list) {
        genres.clear();
        genres.addAll(list);
        notifyDataSetChanged();
    }

    public void setSearchResults(List<? extends Media> list) {
        setItems(list);
    }

    public void setGenreMedia(List<? extends Media> list) {
        genres.clear();
        setItems(list);
    }

    public void addItems(List<? extends Media> list) {
        int start = getItems().size();
        getItems().addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clearItems() {
        clear();
    }

    /** No genres and no songs. */
    public void resetContent() {
        genres.clear();
        clear();
    }

    public boolean isEmpty() {
        return getItems().isEmpty();
    }
}
