/*
 * Gson target for a paged comment response: count, the next and previous strings, and a results
 * array read as ACComment items.
 */
package com.ixdenex.android.app.model.pojo;

import com.ixdenex.android.api.domain.pojo.ACComment;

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
