/*
 * One page of Music entries under results, with next and previous page references; count is held
 * as a String, so callers must parse it to get a number.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MusicResult {
    @SerializedName(value = "count")
    public String count;
    @SerializedName(value = "next")
    public String next;
    @SerializedName(value = "previous")
    public String previous;
    @SerializedName(value = "results")
    public List<Music> musicList;
}
