/*
 * Takes back the like on a video by id with FeedVideoService.unlike, the DELETE on the like path,
 * and answers through VideoCall on the main thread.
 */
package com.ixdenex.android.core.data.usecase.video.action;

import com.ixdenex.android.app.domain.social.video.error.BaseVideoException;
import com.ixdenex.android.core.data.usecase.video.FeedVideoService;
import com.ixdenex.android.core.data.usecase.video.VideoCall;
import com.ixdenex.android.domain.error.BaseDomainException;

/** Takes back the like of a video (by id). */
public class UnlikeVideo {
    public interface Callback {
        void onUnlikeError(BaseVideoException ex);

        void onUnlikeMessage(String videoId);

        void onUnlikeSucceeded();
    }

    private final FeedVideoService service;

    public UnlikeVideo(FeedVideoService service) {
        this.service = service;
    }

    public void execute(final Callback callback, final String videoId) {
        // As in LikeVideo, the callback hears of the unlike before the request goes out.
        callback.onUnlikeMessage(videoId);
        VideoCall.enqueue(service.unlike(videoId), new VideoCall.Result<Void>() {
            @Override
            public void onSuccess(Void body) {
                callback.onUnlikeSucceeded();
            }

            @Override
            public void onError(BaseDomainException e) {
                // The error carries the video id and the mapped code; for example, a 401 answer
                // becomes 521.
                callback.onUnlikeError(new BaseVideoException(videoId, e.getCode()));
            }
        });
    }
}
