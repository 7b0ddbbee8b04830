/*
 * Binds each MediaBucket to a row with its name and its display thumbnail, loaded through the
 * shared load helper. A tap remembers the bucket and then tells the listener. Nothing is rebound
 * on a tap, so the rows themselves show no selection.
 */
package com.ixdenex.android.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;
import com.ixdenex.android.app.model.pojo.MediaBucket;
import com.ixdenex.android.media.image.BitmapLoader;

/** The motif buckets: picture and name; a tap picks the bucket. */
public class MotifAdapter extends ImageListAdapter<MediaBucket, MotifAdapter.ItemListener, MotifAdapter.Holder> {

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

    /**
     * Is not reset by clear or addAll, so it can point at a bucket that is no longer in the list.
     */
    private MediaBucket selectedBucket;

    public MotifAdapter(Context context, BitmapLoader.LoadOptions options) {
        super(context, options);
    }

    public MediaBucket getItem(int position) {
        // Has no check of its own: an out-of-range position throws IndexOutOfBoundsException from
        // the list.
        return items.get(position);
    }

    /** The bucket last tapped, or null. */
    public MediaBucket getSelectedBucket() {
        return selectedBucket;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.list_item_motif, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final MediaBucket bucket = items.get(position);
        holder.name.setText(bucket.displayName);
        load(bucket.displayThumbnail, holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the listener runs, so a listener that calls getSelectedBucket already
                // sees this bucket.
                selectedBucket = bucket;
                if (itemListener != null) itemListener.onBucketSelected(v, bucket);
            }
        });
    }
}
