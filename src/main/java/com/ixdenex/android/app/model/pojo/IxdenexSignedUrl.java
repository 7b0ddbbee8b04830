/*
 * Pairs a uuid with ImageUrl objects for the image, video and preview keys, each holding a
 * signed_url and a url.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;

public class IxdenexSignedUrl {

    @SerializedName("uuid")
    public String uuid;
    @SerializedName("image")
    public ImageUrl imageUrl;
    @SerializedName("video")
    public ImageUrl videoUrl;
    @SerializedName("preview")
    public ImageUrl previewUrl;

}
