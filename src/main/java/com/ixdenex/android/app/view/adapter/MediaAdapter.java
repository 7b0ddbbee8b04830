package com.ixdenex.android.app.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** A grid of media: thumbnail, and a mark on the picked ones; a tap picks or unpicks. */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {

    public interface ItemListener {
        void onMediaSelected(View sender, Media media);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final View selected;

        Holder(View cell) {
            super(cell);
            thumbnail = cell.findViewById(R.id.image_thumbnail);
            selected = cell.findViewById(R.id.icon_selected);
        }
    }

    private final Context context;
    private final BitmapLoader.LoadOptions options;
    private final List<Media> media = new ArrayList<>();
    private ImageLoader imageLoader;
    private ItemListener itemListener;

    public MediaAdapter(Context context, BitmapLoader.LoadOptions options) {
        this.context = context;
        this.options = options;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void clear() {
        media.clear();
    }

    public void addAll(List<Media> more) {
        media.addAll(more);
    }

    @Override
    public int getItemCount() {
        return media.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.grid_item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Media item = media.get(position);
        holder.selected.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        holder.thumbnail.setImageDrawable(null);
        if (imageLoader != null) {
            imageLoader.load(item.thumbnailUrl, new BitmapLoader.Callback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    holder.thumbnail.setImageBitmap(bitmap);
                }
            }, options);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) itemListener.onMediaSelected(v, item);
                notifyItemChanged(holder.getBindingAdapterPosition());
            }
        });
    }
}
