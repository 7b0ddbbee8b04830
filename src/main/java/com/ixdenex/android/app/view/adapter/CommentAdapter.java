/*
 * Keeps a list of Comment objects and turns each into a list row, reusing recycled rows and
 * guarding late avatar loads. The mutators (clear, addAll, insert, replace, remove) change only
 * the list and none notifies the ListView, so the caller has to call notifyDataSetChanged.
 * updateIfPresent and removeIfPresent find a row by identity, server id or temporary id, so a row
 * can be reached from a different Comment object that carries the same id or tempId. Taps and long
 * presses on a row go to the CommentAdapterListener, which decides what the menus do.
 */
package com.ixdenex.android.app.view.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdenex.android.R;
import com.ixdenex.android.app.model.pojo.Comment;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a video's comments: avatar, username, text and time. A long press opens the row's
 * menu: retry/discard for a comment that failed to post, delete for a posted one.
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * Callbacks from a row; each call passes the touched view and that row's Comment.
     */
    public interface CommentAdapterListener {
        void onCommentUserClicked(View view, Comment comment);

        void onCommentAvatarClicked(View view, Comment comment);

        void showCommentMenu(View anchor, Comment comment);

        void showRetryMenu(View anchor, Comment comment);
    }

    private CommentAdapterListener listener;
    private ImageLoader imageLoader;

    private final List<Comment> comments = new ArrayList<>();

    public void setListener(CommentAdapterListener listener) {
        this.listener = listener;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Comment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes whenever rows are inserted or removed
        // above it.
        return position;
    }

    public int getPosition(Comment comment) {
        // Uses List.indexOf, which means Comment.equals, not the id and tempId matching that
        // updateIfPresent and removeIfPresent use; gives -1 when absent.
        return comments.indexOf(comment);
    }

    public void clear() {
        comments.clear();
    }

    public void addAll(List<Comment> more) {
        comments.addAll(more);
    }

    /**
     * Returns the first row that is the same object, or has the given comment's non-null id, or
     * its non-null tempId. Example: a comment with id null and tempId t1 matches a row whose
     * tempId is t1 even if that row has an id; with both null only the very same object matches.
     */
    private int indexOf(Comment comment) {
        for (int i = 0; i < comments.size(); i++) {
            Comment c = comments.get(i);
            if (c == comment || (comment.id != null && comment.id.equals(c.id))
                    || (comment.tempId != null && comment.tempId.equals(c.tempId))) {
                return i;
            }
        }
        return -1;
    }

    /** Puts the comment in place of the row of the same comment; true when there was one. */
    public boolean updateIfPresent(Comment comment) {
        int index = indexOf(comment);
        if (index < 0) return false;
        comments.set(index, comment);
        return true;
    }

    public boolean removeIfPresent(Comment comment) {
        int index = indexOf(comment);
        if (index < 0) return false;
        comments.remove(index);
        return true;
    }

    /** A new comment goes at the end, the newest last. */
    public void insertComment(Comment comment) {
        comments.add(comment);
    }

    public void replaceComment(Comment comment) {
        // Works as an upsert: a comment with no matching row is appended at the end, as
        // insertComment would do.
        if (!updateIfPresent(comment)) comments.add(comment);
    }

    public void removeComment(Comment comment) {
        // The found or not-found result is dropped; removing an absent comment changes nothing.
        removeIfPresent(comment);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old state, so every view property below is set on each bind,
        // not only when it differs.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment, parent, false);
        final Comment comment = getItem(position);
        TextView username = row.findViewById(R.id.label_username);
        final ImageView avatar = row.findViewById(R.id.image_user_profile);
        username.setText(comment.user == null ? null : comment.user.username);
        ((TextView) row.findViewById(R.id.text_user_comment)).setText(comment.text);
        ((TextView) row.findViewById(R.id.label_timestamp)).setText(comment.posting ? null : comment.created);
        // Half opacity marks a comment still posting or failed to post; the timestamp set above is
        // blank only while posting.
        row.setAlpha(comment.posting || comment.failed ? 0.5f : 1f);
        // The avatar is cleared and tagged with this comment before the load starts, so a recycled
        // row does not keep showing the previous user's picture.
        avatar.setImageDrawable(null);
        avatar.setTag(R.id.image_user_profile, comment);
        if (imageLoader != null && comment.user != null) {
            imageLoader.load(comment.user.image, new BitmapLoader.Callback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    // Drops the bitmap if the row was bound to another comment before the load
                    // finished; the comparison is by identity.
                    if (avatar.getTag(R.id.image_user_profile) != comment) return;
                    avatar.setImageBitmap(bitmap);
                }
            }, null);
        }
        username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCommentUserClicked(v, comment);
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCommentAvatarClicked(v, comment);
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false while posting leaves the long press unconsumed and opens no
                // menu. A comment that is neither failed nor deletable still returns true, which
                // consumes the press with no menu.
                if (listener == null || comment.posting) return false;
                if (comment.failed) {
                    listener.showRetryMenu(v, comment);
                } else if (comment.deletable) {
                    listener.showCommentMenu(v, comment);
                }
                return true;
            }
        });
        return row;
    }
}
