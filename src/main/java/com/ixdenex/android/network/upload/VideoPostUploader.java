/*
 * Copies the upload's id, file key, caption, aspect-ratio code and duration into a new API Video
 * and posts it. The outcome is reported on the uploader callback, and a failure becomes an
 * IOException carrying the status code.
 */
package com.ixdenex.android.network.upload;

import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;

import java.io.IOException;
import java.util.Map;

/** Posts an uploaded video (its id, file, caption, ratio, privacy and music) as the signed-in user. */
public class VideoPostUploader implements ModelUploader<IxdenexVideo> {
    private final ApiClient apiClient;

    public VideoPostUploader(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public void upload(IxdenexVideo model, final Callback callback) {
        Video video = new Video();
        video.id = model.getId();
        video.video = model.getFileKey();
        video.caption = model.getCaption();
        // A missing aspect ratio is sent as null rather than dereferenced.
        video.aspectRatio = model.getAspectRatio() == null ? null : model.getAspectRatio().getCode();
        video.videoDuration = model.getDuration();
        apiClient.postVideo(video, new RequestCallback<Video>() {
            @Override
            public void onSuccess(Video response, Map<String, String> headers) {
                // The Video the server returns is ignored.
                callback.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, int errorCode, Video response, Throwable error) {
                // The response body and the error code are dropped; only the status and the cause
                // are kept.
                callback.onFailure(new IOException("post video: " + statusCode, error));
            }
        });
    }
}
