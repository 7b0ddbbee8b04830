/*
 * A thin renaming over MotifAdapter: each method forwards to an inherited one, so rows, binding
 * and clicks all come from the superclass.
 */
package com.ixdenex.android.app.ui.screen.selectclips;

import android.content.Context;

import com.ixdenex.android.app.model.pojo.MediaBucket;
import com.ixdenex.android.app.view.adapter.MotifAdapter;
import com.ixdenex.android.media.image.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/** The motif screen's bucket grid: the build's motif bucket list (MotifAdapter) under the names the screen calls. */
public class BucketAdapter extends MotifAdapter {

    /**
     * An empty subtype, so callers can pass a listener named after this adapter to setListener.
     */
    public interface Listener extends ItemListener {
    }

    public BucketAdapter(Context context, BitmapLoader.LoadOptions options) {
        super(context, options);
    }

    public void setListener(Listener listener) {
        setItemListener(listener);
    }

    public void addItems(List<? extends MediaBucket> items) {
        // The copy turns the wildcard list into the List<MediaBucket> that addAll takes.
        addAll(new ArrayList<MediaBucket>(items));
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public int getCount() {
        return getItemCount();
    }
}
