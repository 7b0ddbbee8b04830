package com.ixdenex.android.app.ui.screen.feed;

import android.content.Context;

import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.network.NetworkHelper;

import java.lang.ref.WeakReference;

/**
 * A loaded video as the older feed views play it: its playback address, and what its viewer may
 * do to it (the owner changes and deletes it, others report it).
 */
public class DataSourceWrapper {

    /** The video view streams the video from its address itself: neither argument is needed for that. */
    public DataSourceWrapper(WeakReference<Context> context, NetworkHelper networkHelper) {
    }

    public FeedVideo wrap(Video video, boolean own) {
        FeedVideo feedVideo = new FeedVideo();
        feedVideo.info = video;
        feedVideo.path = video.getPlaybackUrl();
        feedVideo.deletable = own;
        feedVideo.mutable = own;
        feedVideo.reportable = !own;
        return feedVideo;
    }
}
