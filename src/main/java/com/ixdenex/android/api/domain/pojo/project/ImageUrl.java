/*
 * Holds a url string and a signed_url string read from JSON.
 */
package com.ixdenex.android.api.domain.pojo.project;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageUrl {

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("signed_url")
    public String signedUrl;
}
