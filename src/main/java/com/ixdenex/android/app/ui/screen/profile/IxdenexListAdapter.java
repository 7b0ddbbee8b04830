package com.ixdenex.android.app.ui.screen.profile;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.app.model.pojo.Video;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageViewTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** The older profile's grid of the user's videos: each cell shows the video's picture; a tap opens it. */
public class IxdenexListAdapter extends RecyclerView.Adapter<IxdenexListAdapter.Cell> {

    public interface ActionListener {
        void onVideoClicked(Video video, List<Video> videos);
    }

    static final class Cell extends RecyclerView.ViewHolder {
        final ImageView picture;

        Cell(ImageView picture) {
            super(picture);
            this.picture = picture;
        }
    }

    private final Context context;
    private final List<Video> videos = new ArrayList<>();
    private final BitmapLoader.LoadOptions options = new BitmapLoader.LoadOptions();
    private BitmapLoader imageLoader;
    private ActionListener actionListener;

    public IxdenexListAdapter(Context context, Executor executor) {
        this.context = context;
        options.crop = true;
        options.scaleType = BitmapLoader.ScaleType.CENTER_CROP;
    }

    public void setImageLoader(BitmapLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void clear() {
        videos.clear();
    }

    /** The page's videos, after the ones shown. */
    public void addAll(List<Video> list) {
        videos.addAll(list);
    }

    /** Shows the cells as they are now. */
    public void refresh() {
        notifyDataSetChanged();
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
        final Video video = videos.get(position);
        cell.picture.setImageDrawable(null);
        if (imageLoader != null && video.image != null) {
            imageLoader.load(video.image, new ImageViewTarget(cell.picture), options);
        }
        cell.picture.setOnClickListener(v -> {
            if (actionListener != null) actionListener.onVideoClicked(video, new ArrayList<>(videos));
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
