package com.ixdenex.android.platform.domain.usecase.pipeline.step;

import com.ixdenex.android.app.model.pojo.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the rows the list can offer as its kind (songs: audio with something to play).
 */
public class MusicQueryFilter implements MusicFilter {

    private final String kind;

    public MusicQueryFilter(String kind) {
        this.kind = kind;
    }

    @Override
    public List<Media> apply(List<Media> songs) {
        List<Media> kept = new ArrayList<>();
        for (Media media : songs) {
            if (media.type == Media.Type.AUDIO && media.dataUrl != null && !media.dataUrl.isEmpty()) {
                kept.add(media);
            }
        }
        return kept;
    }

    @Override
    public String toString() {
        return "MusicQueryFilter(" + kind + ")";
    }
}
