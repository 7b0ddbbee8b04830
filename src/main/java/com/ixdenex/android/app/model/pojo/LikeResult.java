package com.ixdenex.android.app.model.pojo;

import java.util.List;

import serialization.SerializedField;

/**
 * Page of Like entries; count is an int, next and previous are Strings.
 */
public class LikeResult {

    @SerializedField("count")
    public int count;
    @SerializedField("results")
    public List<Like> likeList;
    @SerializedField("next")
    public String next;
    @SerializedField("previous")
    public String previous;

}
