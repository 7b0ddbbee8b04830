/*
 * Gson fields shared by video records; the JSON key aspect_ratio fills aspectRatio.
 */
package com.ixdenex.android.core.data.model;

import com.google.gson.annotations.SerializedName;

public abstract class CommonVideoInfo {

    public String id;
    public String video;
    public String caption;
    @SerializedName("aspect_ratio")
    public String aspectRatio;

}
