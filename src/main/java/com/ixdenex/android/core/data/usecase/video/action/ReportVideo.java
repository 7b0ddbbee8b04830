/*
 * Reports a video through FeedVideoService.report, sending the reason in the body, and answers
 * through VideoCall on the main thread.
 */
package com.ixdenex.android.core.data.usecase.video.action;

import com.ixdenex.android.app.domain.social.video.error.ReportVideoException;
import com.ixdenex.android.core.data.usecase.video.FeedVideoService;
import com.ixdenex.android.core.data.usecase.video.VideoCall;
import com.ixdenex.android.core.data.usecase.video.model.ReportVideoRequest;
import com.ixdenex.android.core.data.usecase.video.model.ReportVideoResult;
import com.ixdenex.android.domain.error.BaseDomainException;

import java.util.Collections;

/** Reports a video with a reason. */
public class ReportVideo {
    public interface Callback {
        void onReportError(ReportVideoException ex);

        void onReportReceived(ReportVideoResult result);

        void onSuccess();
    }

    private final FeedVideoService service;

    public ReportVideo(FeedVideoService service) {
        this.service = service;
    }

    public void execute(final Callback callback, final ReportVideoRequest request) {
        // The body is a one-entry JSON object whose reason key holds the request's reason; the
        // video id goes in the path.
        VideoCall.enqueue(service.report(request.getVideoId(), Collections.singletonMap("reason", request.getReason())),
            new VideoCall.Result<Void>() {
                @Override
                public void onSuccess(Void body) {
                    // Success hands the video id and reason back as a ReportVideoResult before the
                    // plain onSuccess.
                    callback.onReportReceived(new ReportVideoResult(request.getVideoId(), request.getReason()));
                    callback.onSuccess();
                }

                @Override
                public void onError(BaseDomainException e) {
                    // Errors carry the video id and reason with the mapped code; for example, a
                    // failure other than a timeout gives 256.
                    callback.onReportError(new ReportVideoException(request.getVideoId(), request.getReason(), e.getCode()));
                }
            });
    }
}
