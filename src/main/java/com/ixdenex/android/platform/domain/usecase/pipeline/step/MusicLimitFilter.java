/*
 * Caps a song list at 100 entries.
 */
package com.ixdenex.android.platform.domain.usecase.pipeline.step;

import com.ixdenex.android.app.model.pojo.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * At most {@link #MAX_SONGS} songs of a page.
 */
public class MusicLimitFilter implements MusicFilter {

    public static final int MAX_SONGS = 100;

    @Override
    public List<Media> apply(List<Media> songs) {
        // Lists within the cap come back as the same instance; longer ones are copied, so the
        // result doesn't share the caller's list.
        return songs.size() <= MAX_SONGS ? songs : new ArrayList<>(songs.subList(0, MAX_SONGS));
    }
}
