/*
 * Forwards a feed download's events to the presenter's view for the feed and video it was made
 * with, turning progress counts into a whole percentage.
 */
package com.ixdenex.android.app.ui.screen.feed.main;

import com.ixdenex.android.app.data.network.download.Downloader;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.domain.error.BaseDomainException;

import java.io.File;

/** A feed video saved to the device: progress in percent, then done (or a server error). */
class DownloadVideoCallback implements Downloader.DownloadListener {
    private final VideoFeedPresenter presenter;
    private final VideoFeedPresenter.Feed feed;
    private final FeedVideo video;

    DownloadVideoCallback(VideoFeedPresenter presenter, VideoFeedPresenter.Feed feed, FeedVideo video) {
        this.presenter = presenter;
        this.feed = feed;
        this.video = video;
    }

    @Override
    public void onError(BaseDomainException e) {
        // The exception is not passed on; every failure gives the same server-error call.
        presenter.getView().onServerError();
    }

    @Override
    public void onSuccess(File... files) {
        // The files are not read; the view is told only which feed and video finished.
        presenter.getView().onVideoDownloaded(feed, video);
    }

    @Override
    public void onProgress(File file, int progress, int total) {
        // Skips updates with no known total, avoiding division by zero.
        if (total > 0) {
            // Integer division rounds down: progress 3 of 8 gives 300 / 8 = 37.
            presenter.getView().onVideoPositionChanged(feed, video, progress * 100 / total);
        }
    }
}
