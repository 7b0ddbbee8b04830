/*
 * One page of videos from a paged listing: the results, the next and previous page links, and the
 * total count, which arrives as a String.
 */
package com.ixdenex.android.api.domain.pojo.video;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VideoResult implements Serializable {
    private static final long serialVersionUID = -593800046718135225L;

    @SerializedName(value = "results") public List<Video> videoList;
    @SerializedName(value = "next") public String next;
    @SerializedName(value = "previous") public String previous;
    @SerializedName(value = "count") public String count;
}
