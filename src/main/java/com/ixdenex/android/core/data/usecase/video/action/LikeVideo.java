/*
 * Likes a video by id with FeedVideoService.like, answering through VideoCall on the main thread.
 */
package com.ixdenex.android.core.data.usecase.video.action;

import com.ixdenex.android.app.domain.social.video.error.BaseVideoException;
import com.ixdenex.android.core.data.usecase.video.FeedVideoService;
import com.ixdenex.android.core.data.usecase.video.VideoCall;
import com.ixdenex.android.domain.error.BaseDomainException;

/** Likes a video (by id). */
public class LikeVideo {
    public interface Callback {
        void onLikeError(BaseVideoException ex);

        void onLikeMessage(String videoId);

        void onLikeSucceeded();
    }

    private final FeedVideoService service;

    public LikeVideo(FeedVideoService service) {
        this.service = service;
    }

    public void execute(final Callback callback, final String videoId) {
        // The callback hears of the like with the video id before the request is sent, so any
        // failure arrives after this message.
        callback.onLikeMessage(videoId);
        VideoCall.enqueue(service.like(videoId), new VideoCall.Result<Void>() {
            @Override
            public void onSuccess(Void body) {
                callback.onLikeSucceeded();
            }

            @Override
            public void onError(BaseDomainException e) {
                // The error keeps the video id and the code VideoCall mapped; for example, any 5xx
                // answer becomes 258.
                callback.onLikeError(new BaseVideoException(videoId, e.getCode()));
            }
        });
    }
}
