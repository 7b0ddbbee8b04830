package com.ixdenex.android.app.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;
import com.ixdenex.android.app.model.pojo.MediaBucket;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** The motif buckets: picture and name; a tap picks the bucket. */
public class MotifAdapter extends RecyclerView.Adapter<MotifAdapter.Holder> {

    public interface ItemListener {
        void onBucketSelected(View sender, MediaBucket bucket);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        Holder(View row) {
            super(row);
            thumbnail = row.findViewById(R.id.image_thumbnail);
            name = row.findViewById(R.id.label_name);
        }
    }

    private final Context context;
    private final BitmapLoader.LoadOptions options;
    private final List<MediaBucket> buckets = new ArrayList<>();
    private ImageLoader imageLoader;
    private ItemListener itemListener;
    private MediaBucket selectedBucket;

    public MotifAdapter(Context context, BitmapLoader.LoadOptions options) {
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
        buckets.clear();
    }

    public void addAll(List<MediaBucket> more) {
        buckets.addAll(more);
    }

    public MediaBucket getItem(int position) {
        return buckets.get(position);
    }

    /** The bucket last tapped, or null. */
    public MediaBucket getSelectedBucket() {
        return selectedBucket;
    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.list_item_motif, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final MediaBucket bucket = buckets.get(position);
        holder.name.setText(bucket.displayName);
        holder.thumbnail.setImageDrawable(null);
        if (imageLoader != null) {
            imageLoader.load(bucket.displayThumbnail, new BitmapLoader.Callback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    holder.thumbnail.setImageBitmap(bitmap);
                }
            }, options);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedBucket = bucket;
                if (itemListener != null) itemListener.onBucketSelected(v, bucket);
            }
        });
    }
}
