/*
 * Serializable pairing of a photo upload request with its two URLs: the signed URL the image file
 * is uploaded to, and the plain image URL later stored on the user's profile.
 */
package com.ixdenex.android.network.upload;

import java.io.Serializable;

public class PhotoUploadJob implements Serializable {
    private static final long serialVersionUID = -299639669357653891L;

    public final PhotoUploadRequest uploadRequest;
    public final String imageSignedUrl;
    public final String imageUrl;

    public PhotoUploadJob(PhotoUploadRequest uploadRequest, String imageSignedUrl, String imageUrl) {
        this.uploadRequest = uploadRequest;
        this.imageSignedUrl = imageSignedUrl;
        this.imageUrl = imageUrl;
    }
}
