/*
 * Serializable holder that pairs a video's info with its path and cache path and with the
 * deletable, reportable and mutable flags.
 */
package com.ixdenex.android.app.model.pojo;

import com.ixdenex.android.api.domain.pojo.video.Video;

import java.io.Serializable;

public class FeedVideo implements Serializable {
    public boolean deletable;
    public boolean reportable;
    public boolean mutable;
    public String cachePath;
    public String path;
    public Video info;
}
