package com.ixdenex.android.platform.domain.usecase.pipeline.step;

import com.ixdenex.android.app.model.pojo.Media;

import java.util.List;

/**
 * One step the loaded songs pass through before the screen shows them.
 */
public interface MusicFilter {
    List<Media> apply(List<Media> songs);
}
