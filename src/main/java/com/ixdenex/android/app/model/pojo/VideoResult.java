package com.ixdenex.android.app.model.pojo;

import java.io.Serializable;
import java.util.List;

import serialization.SerializedField;

/**
 * Page of Video entries; count is a String here, unlike the int in LikeResult and CommentResult.
 */
public class VideoResult implements Serializable {

    private static final long serialVersionUID = -593800046718135225L;

    @SerializedField("count")
    public String count;
    @SerializedField("next")
    public String next;
    @SerializedField("previous")
    public String previous;
    @SerializedField("results")
    public List<Video> videoList;

}
