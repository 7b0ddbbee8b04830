package com.ixdenex.android.core.repository;

import com.ixdenex.android.core.data.remote.VideoRemote;

/** loadInfo is the video's removal (DELETE video/ixdenex/{id}/), as the app's API names it. */
public class VideoRepo {
    public interface Callback extends VideoRemote.InfoCallback {
    }

    private final VideoRemote remote;

    public VideoRepo(VideoRemote remote) {
        this.remote = remote;
    }

    public void loadInfo(String videoId, Callback callback) {
        remote.loadInfo(videoId, callback);
    }
}
