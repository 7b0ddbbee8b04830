package com.ixdenex.android.app.ui.screen.feed;

import com.ixdenex.android.app.model.pojo.FeedVideo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the feed's prepared videos by id. Preparing points a video at its local copy (its path)
 * when that file is there, else it plays from its address.
 */
public class FeedVideoManager {
    public interface Callback {
        void onVideoPrepared(FeedVideo video);
    }

    private final Map<String, FeedVideo> prepared = new HashMap<>();

    public void prepare(FeedVideo video, Callback callback) {
        if (video.path != null && new File(video.path).isFile()) {
            video.cachePath = video.path;
        }
        if (video.info != null && video.info.id != null) {
            prepared.put(video.info.id, video);
        }
        callback.onVideoPrepared(video);
    }

    public void remove(String videoId) {
        FeedVideo video = prepared.remove(videoId);
        if (video != null) {
            video.cachePath = null;
        }
    }
}
