package com.ixdenex.android.app.model.pojo;

import com.ixdenex.android.api.domain.pojo.ACComment;

import java.util.List;

import serialization.SerializedField;

/**
 * One page of ACComment results; count is an int here, while UserResult and VideoResult keep it as
 * a String.
 */
public class CommentResult {

    @SerializedField("count")
    public int count;
    @SerializedField("next")
    public String next;
    @SerializedField("previous")
    public String previous;
    @SerializedField("results")
    public List<ACComment> comments;

}
