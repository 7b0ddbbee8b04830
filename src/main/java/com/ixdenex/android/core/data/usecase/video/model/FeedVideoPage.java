package com.ixdenex.android.core.data.usecase.video.model;

import com.ixdenex.android.app.model.pojo.FeedVideo;

import java.util.List;

/** One loaded page of a feed: its videos and whether a next page exists. */
public class FeedVideoPage {
    private final List<FeedVideo> videos;
    private final boolean hasMore;

    public FeedVideoPage(List<FeedVideo> videos, boolean hasMore) {
        this.videos = videos;
        this.hasMore = hasMore;
    }

    public List<FeedVideo> getVideos() {
        return videos;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
