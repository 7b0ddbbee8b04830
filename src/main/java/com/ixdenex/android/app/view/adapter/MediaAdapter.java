/*
 * Binds each Media item to a grid cell with its thumbnail and a mark that shows when item.selected
 * is true. The adapter never changes selected itself: a tap first calls the listener, which may
 * change it, and then rebinds the cell so that the mark follows.
 */
package com.ixdenex.android.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.media.image.BitmapLoader;

/** A grid of media: thumbnail, and a mark on the picked ones; a tap picks or unpicks. */
public class MediaAdapter extends ImageListAdapter<Media, MediaAdapter.ItemListener, MediaAdapter.Holder> {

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

    public MediaAdapter(Context context, BitmapLoader.LoadOptions options) {
        super(context, options);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.grid_item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Media item = items.get(position);
        // GONE rather than INVISIBLE, so the mark takes no space while unpicked.
        holder.selected.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        load(item.thumbnailUrl, holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) itemListener.onMediaSelected(v, item);
                // Uses the holder's position at tap time, not the one captured at bind time,
                // because items may have moved since this bind.
                notifyItemChanged(holder.getBindingAdapterPosition());
            }
        });
    }
}
