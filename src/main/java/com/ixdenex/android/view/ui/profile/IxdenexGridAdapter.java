package com.ixdenex.android.view.ui.profile;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.media.image.ImageViewTarget;
import com.ixdenex.android.model.IxdenexVideo;

import java.util.ArrayList;
import java.util.List;

/** The profile's grid of videos: each cell shows the video's picture; a tap opens the video. */
public class IxdenexGridAdapter extends RecyclerView.Adapter<IxdenexGridAdapter.Cell> {

    public interface VideoClickListener {
        void onVideoClick(IxdenexVideo video);
    }

    static final class Cell extends RecyclerView.ViewHolder {
        final ImageView picture;

        Cell(ImageView picture) {
            super(picture);
            this.picture = picture;
        }
    }

    private final Context context;
    private final ImageLoader imageLoader;
    private final BitmapLoader.LoadOptions options;
    private final List<IxdenexVideo> videos = new ArrayList<>();
    private VideoClickListener videoClickListener;

    public IxdenexGridAdapter(Context context, ImageLoader imageLoader, BitmapLoader.LoadOptions options) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    public void setVideoClickListener(VideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    public void clear() {
        videos.clear();
    }

    /** The next page's videos, after the ones shown. */
    public void addAll(List<IxdenexVideo> list) {
        videos.addAll(list);
    }

    @Override
    public Cell onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int side = parent.getResources().getDisplayMetrics().widthPixels / 3;
        picture.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        return new Cell(picture);
    }

    @Override
    public void onBindViewHolder(Cell cell, int position) {
        final IxdenexVideo video = videos.get(position);
        cell.picture.setImageDrawable(null);
        if (video.getImageUrl() != null) {
            imageLoader.load(video.getImageUrl(), new ImageViewTarget(cell.picture), options);
        }
        cell.picture.setOnClickListener(v -> {
            if (videoClickListener != null) videoClickListener.onVideoClick(video);
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
