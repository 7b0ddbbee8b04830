/*
 * Gson target for a paged like response: count, next, previous, and a results array read into
 * likeList.
 */
package com.ixdenex.android.app.model.pojo;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LikeResult {

    @SerializedName("count")
    public int count;
    @SerializedName("results")
    public List<Like> likeList;
    @SerializedName("next")
    public String next;
    @SerializedName("previous")
    public String previous;

}
