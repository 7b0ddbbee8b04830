/*
 * Supplies rows for a list of found users, kept in order and growing page by page. getView reuses
 * or inflates a row and fills its text, follow-button state and picture. It then sets click
 * handlers that reach two optional listeners: ItemListener for taps and long presses,
 * OnUserActionListener for taps and the follow button. Only updateUser notifies the list; after
 * setItems and clear, the caller must notify it.
 */
package com.ixdenex.android.view.ui.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdenex.android.R;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.media.image.ImageViewTarget;
import com.ixdenex.android.model.IxdenexUser;

import java.util.ArrayList;
import java.util.List;

/** The rows of found users: picture, username, name; a tap opens, a long press follows. */
public class UserAdapter extends BaseAdapter {

    public interface ItemListener {
        void onUserLongClick(View view, IxdenexUser user);

        void onUserClick(View view, IxdenexUser user);
    }

    private final Context context;
    private final BitmapLoader.LoadOptions options;
    private final ImageLoader imageLoader;
    private final List<IxdenexUser> items = new ArrayList<>();
    private ItemListener listener;
    private OnUserActionListener actionListener;

    /** A list whose rows follow with their button (a tap on the row opens the user). */
    public interface OnUserActionListener {
        void onUserClick(View view, IxdenexUser user);

        void onFollowClick(View view, IxdenexUser user);
    }

    public UserAdapter(Context context, BitmapLoader.LoadOptions options, ImageLoader imageLoader) {
        this.context = context;
        this.options = options;
        this.imageLoader = imageLoader;
    }

    public void setActionListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setOnUserActionListener(OnUserActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** New users are added after the ones shown (the next page). */
    public void setItems(List<IxdenexUser> users) {
        // Appends without clearing or notifying, so a new search needs clear first or its users
        // follow the old ones.
        items.addAll(users);
    }

    public void clear() {
        items.clear();
    }

    /** Shows the user's state again (its row, matched by username). */
    public void updateUser(IxdenexUser user) {
        // Every row with the same username is replaced, not only the first; rows with no username
        // never match.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUsername() != null && items.get(i).getUsername().equals(user.getUsername())) {
                items.set(i, user);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IxdenexUser getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id does not stay with a user when rows are cleared
        // or reordered.
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // A recycled row is reused as it is, so each view below is set on every call to overwrite
        // the last user's state.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.list_item_relative_user, parent, false);
        }
        final IxdenexUser user = items.get(position);
        ((TextView) row.findViewById(R.id.label_username)).setText(user.getUsername());
        ((TextView) row.findViewById(R.id.label_display_name)).setText(user.getName());
        row.findViewById(R.id.action_user_button).setSelected(user.isFollowing());
        ImageView picture = row.findViewById(R.id.image_user_profile);
        // Clearing first keeps a recycled row from showing the previous user's picture while
        // loading, or at all when this user has none.
        picture.setImageDrawable(null);
        if (user.getImageUrl() != null) {
            imageLoader.load(user.getImageUrl(), new ImageViewTarget(picture), options);
        }
        // A tap is passed to both listeners when both are set.
        row.setOnClickListener(v -> {
            if (listener != null) listener.onUserClick(v, user);
            if (actionListener != null) actionListener.onUserClick(v, user);
        });
        // With no action listener the button's click handler is removed, so it does nothing on a
        // recycled row.
        row.findViewById(R.id.action_user_button).setOnClickListener(actionListener == null ? null : v -> actionListener.onFollowClick(v, user));
        row.setOnLongClickListener(v -> {
            if (listener != null) listener.onUserLongClick(v, user);
            // The long press counts as handled only when a listener took it.
            return listener != null;
        });
        return row;
    }
}
