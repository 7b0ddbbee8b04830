package com.ixdenex.android.api.domain.pojo.video;

import java.io.Serializable;
import java.util.List;

import me.c_2;

/**
 * One page of videos. count is a String, so parse it before using it as a number.
 */
public class VideoResult implements Serializable {
    private static final long serialVersionUID = -593800046718135225L;

    @c_2(value = "results") public List<Video> videoList;
    @c_2(value = "next") public String next;
    @c_2(value = "previous") public String previous;
    @c_2(value = "count") public String count;
}
