/*
 * Binds each Notification to a row with the actor's picture, a message and, when there is one, the
 * object's thumbnail. New pages come in through prependItems at the top or appendItems at the
 * bottom; neither of them notifies the RecyclerView. A tap on the picture opens the actor's
 * profile and a tap on the thumbnail opens the video, both through the listener with the item's
 * actor and object fields.
 */
package com.ixdenex.android.app.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;
import com.ixdenex.android.api.retrofit.Notification;
import com.ixdenex.android.media.image.BitmapLoader;

import java.util.List;

/** The notifications: who did it (picture), what happened, and the video it is about; taps open them. */
public class NotificationAdapter extends ImageListAdapter<Notification, NotificationAdapter.ItemListener, NotificationAdapter.Holder> {

    public interface ItemListener {
        void openProfile(View view, String username);

        void openVideo(View view, String username, String ixdenexId);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView actorImage;
        final TextView message;
        final ImageView thumbnail;

        Holder(View row) {
            super(row);
            actorImage = row.findViewById(R.id.image_user_profile);
            message = row.findViewById(R.id.label_message);
            thumbnail = row.findViewById(R.id.object_thumbnail);
        }
    }

    public NotificationAdapter(Context context, BitmapLoader.LoadOptions options) {
        super(context, options);
    }

    public void prependItems(List<Notification> more) {
        // The batch keeps its own order at the top: existing [C] with batch [A, B] gives [A, B,
        // C].
        items.addAll(0, more);
    }

    public void appendItems(List<Notification> more) {
        items.addAll(more);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.list_item_notif, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Notification item = items.get(position);
        // text is shown unless it is null or empty; in that case the message field is shown
        // instead.
        holder.message.setText(TextUtils.isEmpty(item.text) ? item.message : item.text);
        show(item.actorImage, holder.actorImage);
        // Loaded even when objectUrl is null, which still clears a recycled row's old image before
        // the view is hidden.
        show(item.objectUrl, holder.thumbnail);
        // Hidden only for null; any non-null url leaves the thumbnail visible and clickable.
        holder.thumbnail.setVisibility(item.objectUrl == null ? View.GONE : View.VISIBLE);
        holder.actorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) itemListener.openProfile(v, item.actor);
            }
        });
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) itemListener.openVideo(v, item.actor, item.object);
            }
        });
    }

    private void show(String url, ImageView target) {
        load(url, target);
    }
}
