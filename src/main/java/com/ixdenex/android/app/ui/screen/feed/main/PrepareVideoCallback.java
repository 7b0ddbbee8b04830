/*
 * Relays FeedVideoManager's prepared notice to the view for the feed and video given at
 * construction.
 */
package com.ixdenex.android.app.ui.screen.feed.main;

import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.app.ui.screen.feed.FeedVideoManager;

/** A prepared feed video: the screen updates its items. */
class PrepareVideoCallback implements FeedVideoManager.Callback {
    private final VideoFeedPresenter presenter;
    private final VideoFeedPresenter.Feed feed;
    private final FeedVideo video;

    PrepareVideoCallback(VideoFeedPresenter presenter, VideoFeedPresenter.Feed feed, FeedVideo video) {
        this.presenter = presenter;
        this.feed = feed;
        this.video = video;
    }

    @Override
    public void onVideoPrepared(FeedVideo prepared) {
        // The prepared argument is not read; the view gets the stored video, flagged true.
        presenter.getView().onVideoStateUpdated(feed, video, true);
    }
}
