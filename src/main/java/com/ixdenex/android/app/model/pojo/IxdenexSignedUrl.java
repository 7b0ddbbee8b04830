package com.ixdenex.android.app.model.pojo;

import serialization.SerializedField;

/**
 * The image, video and preview entries share the ImageUrl shape.
 */
public class IxdenexSignedUrl {

    @SerializedField("uuid")
    public String uuid;
    @SerializedField("image")
    public ImageUrl imageUrl;
    @SerializedField("video")
    public ImageUrl videoUrl;
    @SerializedField("preview")
    public ImageUrl previewUrl;

}
