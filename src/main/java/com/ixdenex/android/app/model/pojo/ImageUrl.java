/*
 * Holds a signed_url and url pair; the @Expose marks matter only to a Gson built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageUrl {

    @Expose
    @SerializedName("signed_url")
    public String signedUrl;

    @Expose
    @SerializedName("url")
    public String url;
}
