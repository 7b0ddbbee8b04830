package com.ixdenex.android.view.ui.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.model.IxdenexVideo;

import java.util.ArrayList;
import java.util.List;

/** A profile's videos as a grid of thumbnails; a tap opens the video. */
public class IxdenexGridAdapter extends RecyclerView.Adapter<IxdenexGridAdapter.Holder> {

    public interface VideoClickListener {
        void onVideoClick(IxdenexVideo video);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        Holder(View row) {
            super(row);
            thumbnail = row.findViewById(R.id.image_thumbnail);
            row.findViewById(R.id.icon_selected).setVisibility(View.GONE);
        }
    }

    private final Context context;
    private final BitmapLoader imageLoader;
    private final BitmapLoader.LoadOptions options;
    private final List<IxdenexVideo> videos = new ArrayList<>();
    private VideoClickListener videoClickListener;

    public IxdenexGridAdapter(Context context, BitmapLoader imageLoader, BitmapLoader.LoadOptions options) {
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

    public void addAll(List<IxdenexVideo> more) {
        videos.addAll(more);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.grid_item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final IxdenexVideo video = videos.get(position);
        holder.thumbnail.setImageDrawable(null);
        imageLoader.load(video.getImageUrl(), new BitmapLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                holder.thumbnail.setImageBitmap(bitmap);
            }
        }, options);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoClickListener != null) videoClickListener.onVideoClick(video);
            }
        });
    }
}
