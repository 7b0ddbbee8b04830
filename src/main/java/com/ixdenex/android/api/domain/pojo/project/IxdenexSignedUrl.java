/*
 * Groups the video, image and preview URL pairs for one item identified by uuid; any key missing
 * from the JSON leaves its field null.
 */
package com.ixdenex.android.api.domain.pojo.project;

import com.google.gson.annotations.SerializedName;

public class IxdenexSignedUrl {

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("video")
    public ImageUrl videoUrl;

    @SerializedName("image")
    public ImageUrl imageUrl;

    @SerializedName("preview")
    public ImageUrl previewUrl;
}
