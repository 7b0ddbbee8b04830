/*
 * Deletes a video by id through FeedVideoService.delete and VideoCall, answering on the main
 * thread.
 */
package com.ixdenex.android.core.data.usecase.video.action;

import com.ixdenex.android.app.domain.social.video.error.BaseVideoException;
import com.ixdenex.android.core.data.usecase.video.FeedVideoService;
import com.ixdenex.android.core.data.usecase.video.VideoCall;
import com.ixdenex.android.domain.error.BaseDomainException;

/** Deletes one of the user's videos (by id). */
public class DeleteVideo {
    public interface Callback {
        void onDeleteError(BaseVideoException ex);

        void onDeleteNotice(String videoId);

        void onDeleted();
    }

    private final FeedVideoService service;

    public DeleteVideo(FeedVideoService service) {
        this.service = service;
    }

    public void execute(final Callback callback, final String videoId) {
        VideoCall.enqueue(service.delete(videoId), new VideoCall.Result<Void>() {
            @Override
            public void onSuccess(Void body) {
                // On success the callback gets onDeleteNotice with the id first, then onDeleted.
                callback.onDeleteNotice(videoId);
                callback.onDeleted();
            }

            @Override
            public void onError(BaseDomainException e) {
                // The error keeps the video id with the code VideoCall chose: a 404 stays 404, a
                // timeout becomes 257 and a 401 becomes 521.
                callback.onDeleteError(new BaseVideoException(videoId, e.getCode()));
            }
        });
    }
}
