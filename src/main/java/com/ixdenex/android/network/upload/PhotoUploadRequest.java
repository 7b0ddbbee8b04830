package com.ixdenex.android.network.upload;

import java.io.Serializable;

/**
 * Carries one image URI to upload; it is final and set only at construction.
 */
public class PhotoUploadRequest implements Serializable{
    private static final long serialVersionUID = -8451961209126783722L;

    public final String imageUri;

    public PhotoUploadRequest(String imageUri) {
        this.imageUri = imageUri;
    }
}
