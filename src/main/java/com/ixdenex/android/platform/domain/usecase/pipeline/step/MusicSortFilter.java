package com.ixdenex.android.platform.domain.usecase.pipeline.step;

import com.ixdenex.android.app.model.pojo.Media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The songs most used in videos first; songs used as often keep the server's order.
 */
public class MusicSortFilter implements MusicFilter {

    @Override
    public List<Media> apply(List<Media> songs) {
        List<Media> sorted = new ArrayList<>(songs);
        Collections.sort(sorted, (a, b) -> Integer.compare(b.musicIxdenexCount, a.musicIxdenexCount));
        return sorted;
    }
}
