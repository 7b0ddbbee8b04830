/*
 * Shows videos in the profile's grid: it gives PictureGridAdapter each video's image URL as the
 * cell picture and passes taps to an optional VideoClickListener.
 */
package com.ixdenex.android.view.ui.profile;

import android.content.Context;

import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexVideo;

/** The profile's grid of videos: each cell shows the video's picture; a tap opens the video. */
public class IxdenexGridAdapter extends PictureGridAdapter<IxdenexVideo> {

    public interface VideoClickListener {
        void onVideoClick(IxdenexVideo video);
    }

    private VideoClickListener videoClickListener;

    public IxdenexGridAdapter(Context context, ImageLoader imageLoader, BitmapLoader.LoadOptions options) {
        super(context, imageLoader, options);
    }

    public void setVideoClickListener(VideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    @Override
    protected String pictureOf(IxdenexVideo video) {
        return video.getImageUrl();
    }

    @Override
    protected void onVideoClick(IxdenexVideo video) {
        // With no listener set, a tap is ignored.
        if (videoClickListener != null) videoClickListener.onVideoClick(video);
    }
}
