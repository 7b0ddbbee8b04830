/*
 * Holds a copy of the stickers and the id of the chosen one. Binding marks the row whose sticker
 * id equals that id, starts an asynchronous thumbnail load, and attaches a click handler that
 * reports the sticker captured at bind time. The image view's tag holds the url last bound to it,
 * so a late load for a recycled row is dropped.
 */
package com.ixdenex.android.view.ui.create;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.model.IxdenexSticker;
import com.ixdenex.android.view.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The older editor's sticker list: each sticker's thumbnail, the chosen one marked. A tap tells the
 * selection listener which sticker was picked.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {

    public interface StickerSelectionListener {
        void onStickerSelected(IxdenexSticker sticker);
    }

    private final BaseActivity activity;
    private final BitmapLoader imageLoader;
    private final List<IxdenexSticker> stickers = new ArrayList<>();
    private StickerSelectionListener selectionListener;
    /**
     * A null id marks no row, and so does any sticker with a null id.
     */
    private String selectedStickerId;

    public StickerAdapter(BaseActivity activity, BitmapLoader imageLoader) {
        this.activity = activity;
        this.imageLoader = imageLoader;
    }

    public void setSelectionListener(StickerSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setSelectedStickerId(String stickerId) {
        selectedStickerId = stickerId;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying the adapter, so rows change on screen only after a later
     * notify call, such as the one in setSelectedStickerId.
     */
    public void setStickers(IxdenexSticker... stickers) {
        this.stickers.clear();
        Collections.addAll(this.stickers, stickers);
    }

    @NonNull
    @Override
    public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_create_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
        IxdenexSticker sticker = stickers.get(position);
        holder.itemView.setSelected(sticker.getId() != null && sticker.getId().equals(selectedStickerId));
        // Clearing first keeps a recycled row from showing the previous sticker's image while the
        // new one loads.
        holder.thumbnail.setImageBitmap(null);
        final String thumbnailUrl = sticker.getThumbnailUrl();
        holder.thumbnail.setTag(thumbnailUrl);
        // A null url leaves the row blank, with a null tag, so no earlier load can fill it.
        if (thumbnailUrl != null) {
            imageLoader.load(thumbnailUrl, bitmap -> {
                // For example, a row bound to url A is rebound to url B before A loads; the tag
                // now reads B, so A's bitmap is ignored.
                if (thumbnailUrl.equals(holder.thumbnail.getTag())) {
                    holder.thumbnail.setImageBitmap(bitmap);
                }
            }, null);
        }
        holder.itemView.setOnClickListener(view -> {
            if (selectionListener != null) {
                selectionListener.onStickerSelected(sticker);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    static final class StickerHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        StickerHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image_sticker_thumbnail);
        }
    }
}
