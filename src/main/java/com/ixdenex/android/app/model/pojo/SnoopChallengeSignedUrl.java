/*
 * Gson model grouping a uuid with three ImageUrl values read from the keys image, preview and
 * video; each field has a plain getter and setter with no checks.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;

public final class SnoopChallengeSignedUrl {
    @SerializedName(value = "image")
    private ImageUrl imageUrl;
    @SerializedName(value = "preview")
    private ImageUrl previewUrl;
    @SerializedName(value = "uuid")
    private String uuid;
    /**
     * The video entry reuses the ImageUrl type, so it is read with the same shape as the image and
     * preview entries.
     */
    @SerializedName(value = "video")
    private ImageUrl videoUrl;

    public final ImageUrl getImageUrl() {
        return this.imageUrl;
    }

    public final ImageUrl getPreviewUrl() {
        return this.previewUrl;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public final ImageUrl getVideoUrl() {
        return this.videoUrl;
    }

    public final void setImageUrl(ImageUrl imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setPreviewUrl(ImageUrl previewUrl) {
        this.previewUrl = previewUrl;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public final void setVideoUrl(ImageUrl videoUrl) {
        this.videoUrl = videoUrl;
    }
}
