/*
 * Holds what the RecyclerView adapters of this package share: the item list, the context, the load
 * options and the optional image loader and listener, as package-visible fields that subclasses
 * read directly. Subclasses call load from onBindViewHolder; clear and addAll change the items
 * without notifying the RecyclerView.
 */
package com.ixdenex.android.app.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** What the list adapters here share: their items, the image loader with its options, and the item listener. */
public abstract class ImageListAdapter<T, L, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    final Context context;
    final BitmapLoader.LoadOptions options;
    final List<T> items = new ArrayList<>();
    ImageLoader imageLoader;
    L itemListener;

    ImageListAdapter(Context context, BitmapLoader.LoadOptions options) {
        this.context = context;
        this.options = options;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setItemListener(L itemListener) {
        this.itemListener = itemListener;
    }

    public void clear() {
        items.clear();
    }

    public void addAll(List<T> more) {
        items.addAll(more);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Empties target, then loads url into it when an image loader is set. */
    void load(final String url, final ImageView target) {
        target.setImageDrawable(null);
        // The url becomes the view's tag so the callback can tell whether the view has been
        // rebound in the meantime.
        target.setTag(url);
        if (imageLoader == null) return;
        imageLoader.load(url, new BitmapLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // A reference comparison: once the view is tagged with another url object, this
                // late bitmap is dropped instead of landing in a recycled view.
                if (target.getTag() != url) return;
                target.setImageBitmap(bitmap);
            }
        }, options);
    }
}
