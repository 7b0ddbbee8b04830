package com.ixdenex.android.platform.domain.usecase.music;

import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.platform.infra.bus.dispatch.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The last list of songs loaded (all its pages so far) and the link of its next page, in memory.
 */
public class MusicCacheDataSource {

    private final List<Media> songs = new ArrayList<>();
    private String nextPage;

    public MusicCacheDataSource(EventBus eventBus) {
    }

    public synchronized void put(List<? extends Media> page, String next, boolean firstPage) {
        if (firstPage) {
            songs.clear();
        }
        songs.addAll(page);
        nextPage = next;
    }

    public synchronized List<Media> getSongs() {
        return new ArrayList<>(songs);
    }

    public synchronized String getNextPage() {
        return nextPage;
    }

    public synchronized boolean isEmpty() {
        return songs.isEmpty();
    }
}
