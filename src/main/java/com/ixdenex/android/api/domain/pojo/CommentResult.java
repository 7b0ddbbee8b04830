/*
 * One page of comments: a total count, references to the next and previous pages, and this page's
 * items.
 */
package com.ixdenex.android.api.domain.pojo;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CommentResult {
    @SerializedName("count")
    public int count;

    @SerializedName("next")
    public String next;

    @SerializedName("previous")
    public String previous;

    @SerializedName("results")
    public List<ACComment> comments;
}
