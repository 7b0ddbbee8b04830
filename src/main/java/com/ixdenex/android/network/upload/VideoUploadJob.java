/*
 * Serializable pairing of a video upload request with the two destinations the service uploads to:
 * one for the video file and one for its thumbnail image.
 */
package com.ixdenex.android.network.upload;

import java.io.Serializable;

public class VideoUploadJob implements Serializable {
    private static final long serialVersionUID = -3189216791135443602L;

    public final VideoUploadRequest uploadRequest;
    public final String videoUploadUrl;
    public final String thumbnailUploadUrl;

    public VideoUploadJob(VideoUploadRequest request, String videoUploadUrl, String thumbnailUploadUrl) {
        this.uploadRequest = request;
        this.videoUploadUrl = videoUploadUrl;
        this.thumbnailUploadUrl = thumbnailUploadUrl;
    }
}
