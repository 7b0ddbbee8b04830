/*
 * Serializable paged video response with a fixed serialVersionUID; count is a String, which Gson
 * fills from a JSON number or string.
 */
package com.ixdenex.android.app.model.pojo;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VideoResult implements Serializable {

    private static final long serialVersionUID = -593800046718135225L;

    @SerializedName("count")
    public String count;
    @SerializedName("next")
    public String next;
    @SerializedName("previous")
    public String previous;
    @SerializedName("results")
    public List<Video> videoList;

}
