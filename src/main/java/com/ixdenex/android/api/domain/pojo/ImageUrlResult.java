/*
 * Holds one image reference read from the image key; Expose matters only when Gson excludes
 * unannotated fields.
 */
package com.ixdenex.android.api.domain.pojo;

import com.ixdenex.android.api.domain.pojo.project.ImageUrl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageUrlResult {

    @Expose
    @SerializedName("image")
    public ImageUrl imageUrl;

}
