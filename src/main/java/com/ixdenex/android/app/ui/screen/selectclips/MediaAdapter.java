/*
 * A thin renaming over the media grid adapter of the same name: each method forwards to an
 * inherited one, so rows, binding and clicks come from the superclass.
 */
package com.ixdenex.android.app.ui.screen.selectclips;

import android.content.Context;

import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.media.image.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/** The motif screen's clip grid: the build's media grid (app.view.adapter.MediaAdapter) under the names the screen calls. */
public class MediaAdapter extends com.ixdenex.android.app.view.adapter.MediaAdapter {

    /**
     * An empty subtype, so setListener accepts a listener named after this adapter.
     */
    public interface Listener extends ItemListener {
    }

    public MediaAdapter(Context context, BitmapLoader.LoadOptions options) {
        super(context, options);
    }

    public void setListener(Listener listener) {
        setItemListener(listener);
    }

    public void addItems(List<? extends Media> items) {
        // The copy turns the wildcard list into the List<Media> that addAll takes.
        addAll(new ArrayList<Media>(items));
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public int getCount() {
        return getItemCount();
    }
}
