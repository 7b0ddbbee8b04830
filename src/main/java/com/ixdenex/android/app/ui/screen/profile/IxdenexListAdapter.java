/*
 * Shows the profile's videos in the inherited picture grid, each cell's picture taken from the
 * video's image URL.
 */
package com.ixdenex.android.app.ui.screen.profile;

import android.content.Context;

import com.ixdenex.android.app.model.pojo.Video;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.view.ui.profile.PictureGridAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** The older profile's grid of the user's videos, as the profile's grid (IxdenexGridAdapter) shows them, of the older video form. */
public class IxdenexListAdapter extends PictureGridAdapter<Video> {

    public interface ActionListener {
        void onVideoClicked(Video video, List<Video> videos);
    }

    private ActionListener actionListener;

    /**
     * The superclass gets a null loader here; a loader comes later through setImageLoader.
     */
    public IxdenexListAdapter(Context context, Executor executor) {
        super(context, null, new BitmapLoader.LoadOptions());
        // Cropping and centre-crop scaling are set on the options the superclass keeps.
        options.crop = true;
        options.scaleType = BitmapLoader.ScaleType.CENTER_CROP;
    }

    public void setImageLoader(BitmapLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** Shows the cells as they are now. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    protected String pictureOf(Video video) {
        return video.image;
    }

    @Override
    protected void onVideoClick(Video video) {
        // The listener gets a copy of the list, so later changes to the adapter's own list don't
        // reach it. With no listener set, a tap does nothing.
        if (actionListener != null) actionListener.onVideoClicked(video, new ArrayList<>(videos));
    }
}
