/*
 * Keeps the user feed's FeedVideo list and binds each entry to an LMFullscreenVideoView row
 * inflated from item_user_feed_video. Callers change the list through clear, addAll, remove,
 * updateFollowState and resetUser. Of these, only remove notifies RecyclerView itself, so after
 * the others refresh() must be called before rows show the change. The fullscreen flag is read
 * when a row is created, and the listeners and actionsEnabled when it is bound, so a change
 * reaches only rows made or rebound afterwards. Recycled rows get stop(true) before they are
 * reused.
 */
package com.ixdenex.android.app.ui.screen.feed.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;
import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView;
import com.ixdenex.android.media.image.BitmapLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The user feed's rows: one LMFullscreenVideoView a FeedVideo, its player events handed to the
 * item listener and (while actions are enabled) its taps to the action listener.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> {

    /**
     * Only wraps the row; bind and recycle cast holder.itemView back to LMFullscreenVideoView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(LMFullscreenVideoView itemView) {
            super(itemView);
        }
    }

    /**
     * May be cleared by the time rows are created; onCreateViewHolder then falls back to the
     * parent's context.
     */
    private final WeakReference<Context> context;
    private final BitmapLoader.LoadOptions thumbnailOptions;
    /**
     * The backing list itself; getItems hands out this same list, so edits made through it also
     * need refresh() to appear.
     */
    private final List<FeedVideo> items = new ArrayList<>();
    /**
     * Read only in onCreateViewHolder, so rows already created keep the height they were given.
     */
    private boolean fullscreen;
    /**
     * Read in onBindViewHolder: turning it off removes the action listener and double-tap only
     * from rows bound afterwards.
     */
    private boolean actionsEnabled;
    private LMFullscreenVideoView.VideoStateListener itemListener;
    private LMFullscreenVideoView.ActionListener actionListener;

    /** thumbnailOptions: how the list's pictures are shown (the rows load their own thumbnails). */
    public FeedAdapter(WeakReference<Context> context, BitmapLoader.LoadOptions thumbnailOptions) {
        this.context = context;
        this.thumbnailOptions = thumbnailOptions;
    }

    /** Fullscreen rows fill the list; others take their content's height. */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setItemListener(LMFullscreenVideoView.VideoStateListener listener) {
        itemListener = listener;
    }

    public void setActionListener(LMFullscreenVideoView.ActionListener listener) {
        actionListener = listener;
    }

    public void setActionsEnabled(boolean enabled) {
        actionsEnabled = enabled;
    }

    public List<FeedVideo> getItems() {
        return items;
    }

    public int getDataSize() {
        return items.size();
    }

    /**
     * No notify here; the usual order is clear, addAll, then refresh().
     */
    public void clear() {
        items.clear();
    }

    public void addAll(List<FeedVideo> videos) {
        items.addAll(videos);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first match, or null. Entries with a null info or id are
     * skipped, and a null id never matches.
     */
    public FeedVideo findVideo(String id) {
        for (FeedVideo item : items) {
            if (item.info != null && item.info.id != null && item.info.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * indexOf goes by equals(). Only that one position is notified, so the other rows keep their
     * state; a video not in the list changes nothing.
     */
    public void remove(FeedVideo video) {
        int index = items.indexOf(video);
        if (index > -1) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /** The follow state of every video of the owner of the video with either id. */
    public void updateFollowState(boolean following, String originalId, String videoId) {
        // The original id is tried first and the video id only as a fallback. For example, if
        // originalId is not in the list but videoId is, the owner of the videoId entry is used.
        FeedVideo video = findVideo(originalId);
        if (video == null) {
            video = findVideo(videoId);
        }
        if (video == null || video.info.user == null) {
            return;
        }
        // With a null owner id no entry matches and nothing changes. No notify follows, so rows
        // show the new follow state only when they are rebound.
        String userId = video.info.user.id;
        for (FeedVideo item : items) {
            Video info = item.info;
            if (info != null && info.user != null && userId != null && userId.equals(info.user.id)) {
                info.isFollowing = following;
            }
        }
    }

    /** Nobody is signed in any more: no video is the user's own. */
    public void resetUser() {
        // Flags change in place without a notify, like updateFollowState.
        for (FeedVideo item : items) {
            item.deletable = false;
            item.mutable = false;
            item.reportable = true;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context ctx = context.get() != null ? context.get() : parent.getContext();
        LMFullscreenVideoView view = (LMFullscreenVideoView) LayoutInflater.from(ctx).inflate(R.layout.item_user_feed_video, parent, false);
        // Replaces the inflated layout params: the width always fills the parent, and the height
        // depends on fullscreen.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LMFullscreenVideoView view = (LMFullscreenVideoView) holder.itemView;
        // Set on every bind because a holder is reused across positions.
        view.setVideoStateListener(itemListener);
        // null clears a listener left over from an earlier bind when actions are off.
        view.setActionListener(actionsEnabled ? actionListener : null);
        view.setDoubleTapEnabled(actionsEnabled);
        view.setVideo(items.get(position));
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        ((LMFullscreenVideoView) holder.itemView).stop(true);
    }
}
