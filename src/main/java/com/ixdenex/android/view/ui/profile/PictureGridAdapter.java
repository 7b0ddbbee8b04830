/*
 * Subclasses give the item type, each item's picture address and the tap action. The adapter keeps
 * the items in the order they were added and binds each cell by loading that address into it
 * through the bitmap loader, with the shared load options. clear and addAll only change the list
 * and call no notify method, so whoever calls them must notify the RecyclerView afterwards.
 */
package com.ixdenex.android.view.ui.profile;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageViewTarget;

import java.util.ArrayList;
import java.util.List;

/** A profile's grid of videos, three to a row: each cell shows the video's picture; a tap goes to {@link #onVideoClick}. */
public abstract class PictureGridAdapter<T> extends RecyclerView.Adapter<PictureGridAdapter.Cell> {

    /**
     * The cell's item view is the ImageView itself, built in code, with no inflated layout around
     * it.
     */
    static final class Cell extends RecyclerView.ViewHolder {
        final ImageView picture;

        Cell(ImageView picture) {
            super(picture);
            this.picture = picture;
        }
    }

    private final Context context;
    protected final List<T> videos = new ArrayList<>();
    protected final BitmapLoader.LoadOptions options;
    /**
     * May be null: cells are then cleared and left without a picture.
     */
    protected BitmapLoader imageLoader;

    protected PictureGridAdapter(Context context, BitmapLoader imageLoader, BitmapLoader.LoadOptions options) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    /** The video's picture address, or null. */
    protected abstract String pictureOf(T video);

    protected abstract void onVideoClick(T video);

    public void clear() {
        videos.clear();
    }

    /** The next page's videos, after the ones shown. */
    public void addAll(List<T> list) {
        videos.addAll(list);
    }

    @Override
    public Cell onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each cell fills the parent's width and is a third of the display width tall, e.g. a 1080
        // px wide display gives 360 px, whatever the parent's own width.
        int side = parent.getResources().getDisplayMetrics().widthPixels / 3;
        picture.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        return new Cell(picture);
    }

    @Override
    public void onBindViewHolder(Cell cell, int position) {
        final T video = videos.get(position);
        // A recycled cell still holds the last item's picture; clearing it keeps that picture from
        // showing while the new one loads or when there is no address.
        cell.picture.setImageDrawable(null);
        String picture = pictureOf(video);
        if (imageLoader != null && picture != null) {
            imageLoader.load(picture, new ImageViewTarget(cell.picture), options);
        }
        // Set anew on every bind, so a recycled cell's tap goes to the item bound to it last.
        cell.picture.setOnClickListener(v -> onVideoClick(video));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
