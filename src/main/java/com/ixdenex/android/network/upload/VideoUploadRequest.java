package com.ixdenex.android.network.upload;

import com.ixdenex.android.model.IxdenexProject;

import java.io.Serializable;

/**
 * Immutable record of one video upload: every field is final and set only by the constructor.
 * Serializing it also requires IxdenexProject to be Serializable. Otherwise writing fails with
 * NotSerializableException unless projectSource is null.
 */
public class VideoUploadRequest implements Serializable {
    private static final long serialVersionUID = -7821919885817642529L;

    public final IxdenexProject projectSource;
    public final String videoExportedUrl;
    public final String uploadRequestTimestamp;
    public final int uploadRequestId;
    public final String uploaderUsername;
    public final String uploaderToken;
    public final String videoCaption;
    public final boolean videoPrivacy;
    public final boolean videoSavedToGallery;

    public VideoUploadRequest(IxdenexProject projectSource, String videoExportedUrl, String uploadRequestTimestamp, int uploadRequestId, String uploaderUsername, String uploaderToken, String videoCaption, boolean videoPrivacy, boolean videoSavedToGallery) {
        this.projectSource = projectSource;
        this.videoExportedUrl = videoExportedUrl;
        this.uploadRequestTimestamp = uploadRequestTimestamp;
        this.uploadRequestId = uploadRequestId;
        this.uploaderUsername = uploaderUsername;
        this.uploaderToken = uploaderToken;
        this.videoCaption = videoCaption;
        this.videoPrivacy = videoPrivacy;
        this.videoSavedToGallery = videoSavedToGallery;
    }
}
