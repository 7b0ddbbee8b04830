/*
 * Saves a video's privacy flag with a PATCH that sends only is_private, taken from video.privacy,
 * and answers through VideoCall on the main thread.
 */
package com.ixdenex.android.core.data.usecase.video.action;

import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.domain.social.video.error.VideoException;
import com.ixdenex.android.core.data.usecase.video.FeedVideoService;
import com.ixdenex.android.core.data.usecase.video.VideoCall;
import com.ixdenex.android.domain.error.BaseDomainException;

import java.util.Collections;

/** Saves the privacy flag the video carries (is_private). */
public class UpdateVideoPrivacy {
    public interface Callback {
        void onSuccess();

        void onVideoChanged(Video video);

        void onVideoError(VideoException ex);
    }

    private final FeedVideoService service;

    public UpdateVideoPrivacy(FeedVideoService service) {
        this.service = service;
    }

    public void execute(final Callback callback, final Video video) {
        // The id goes in the path, and no other field of the video is sent.
        VideoCall.enqueue(service.update(video.id, Collections.<String, Object>singletonMap("is_private", video.privacy)),
            new VideoCall.Result<Video>() {
                @Override
                public void onSuccess(Video saved) {
                    // The saved video from the response is preferred; with no body, the video
                    // passed in is reported instead. onSuccess follows in both cases.
                    callback.onVideoChanged(saved != null ? saved : video);
                    callback.onSuccess();
                }

                @Override
                public void onError(BaseDomainException e) {
                    // The error names the video by the older pojo the exception carries.
                    com.ixdenex.android.app.model.pojo.Video failed = new com.ixdenex.android.app.model.pojo.Video();
                    // Only the id is copied into the older pojo; its other fields keep their
                    // defaults.
                    failed.id = video.id;
                    callback.onVideoError(new VideoException(failed, e.getCode()));
                }
            });
    }
}
