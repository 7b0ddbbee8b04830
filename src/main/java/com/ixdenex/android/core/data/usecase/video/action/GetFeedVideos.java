/*
 * Pages through one feed with FeedVideoService. Each execute starts over, follows the next-page
 * address kept from the last successful page, or reports an empty final page. Results arrive
 * through VideoCall on the main thread, with each Video wrapped in a FeedVideo.
 */
package com.ixdenex.android.core.data.usecase.video.action;

import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.core.data.usecase.video.FeedVideoService;
import com.ixdenex.android.core.data.usecase.video.VideoCall;
import com.ixdenex.android.core.data.usecase.video.model.FeedVideoPage;
import com.ixdenex.android.domain.error.BaseDomainException;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Loads a feed page by page: a refresh starts from the first page, else the next page the last
 * one named. feedName null is the following feed.
 */
public class GetFeedVideos {
    public interface Callback {
        void onFeedError(BaseDomainException ex);

        void onFeedLoaded(FeedVideoPage page);

        void onLoadingChanged();
    }

    private final FeedVideoService service;
    private final String feedName;
    /**
     * Set from every successful page, a refresh included, so a refresh restarts paging. It is null
     * before the first page and after the last one.
     */
    private String nextPageUrl;

    public GetFeedVideos(FeedVideoService service, String feedName) {
        this.service = service;
        this.feedName = feedName;
    }

    public void execute(final Callback callback, boolean refresh) {
        Call<FeedVideoService.Page> call;
        if (refresh) {
            call = feedName == null ? service.getFollowingFeed() : service.getFeed(feedName);
        } else if (nextPageUrl != null) {
            call = service.getPage(nextPageUrl);
        } else {
            // Also reached when a non-refresh call comes before any refresh. The answer is an
            // empty page with nothing more to load, given at once and without onLoadingChanged.
            callback.onFeedLoaded(new FeedVideoPage(new ArrayList<>(), false));
            return;
        }
        callback.onLoadingChanged();
        VideoCall.enqueue(call, new VideoCall.Result<FeedVideoService.Page>() {
            @Override
            public void onSuccess(FeedVideoService.Page page) {
                // Example: a page of 10 videos whose next names another address gives 10
                // FeedVideos and hasMore true, and the next non-refresh execute fetches that
                // address.
                nextPageUrl = page == null ? null : page.getNext();
                List<FeedVideo> videos = new ArrayList<>();
                if (page != null && page.getResults() != null) {
                    for (Video video : page.getResults()) {
                        FeedVideo feedVideo = new FeedVideo();
                        feedVideo.info = video;
                        videos.add(feedVideo);
                    }
                }
                callback.onFeedLoaded(new FeedVideoPage(videos, nextPageUrl != null));
            }

            @Override
            public void onError(BaseDomainException e) {
                // Errors leave nextPageUrl unchanged, so the next non-refresh call retries the
                // same page.
                callback.onFeedError(e);
            }
        });
    }
}
