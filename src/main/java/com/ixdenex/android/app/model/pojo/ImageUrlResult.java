/*
 * Wraps the ImageUrl that a response carries under its image key.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageUrlResult {
    @Expose
    @SerializedName("image")
    public ImageUrl imageUrl;
}
