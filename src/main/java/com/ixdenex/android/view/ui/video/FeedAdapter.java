/*
 * Holds the feed's videos in one list that callers fill through addVideo, addToTop, addAll and
 * clear. Each row is a full-width LMFeedVideoView, and one action listener is shared by all rows.
 * Binding sets the current playback callback and the row's video, and recycling stops playback.
 * Taps on likes, comments, the profile and the more button go through the FeedAdapterListener and
 * do nothing while no listener is set or the row has no video. The more button first shows a
 * dialog whose options depend on whether the signed-in user owns the video.
 */
package com.ixdenex.android.view.ui.video;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;
import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.network.AuthManager;
import com.ixdenex.android.network.download.DownloadManager;
import com.ixdenex.android.view.widget.LMFeedVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The older feeds' rows: one LMFeedVideoView a video, with its taps handed to the listener (the
 * more button offers delete and privacy on the user's own video, report on another's).
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> {

    public interface FeedAdapterListener {
        void onDeleteClicked(IxdenexVideo video);

        /** previousState: whether the video was public, i.e. whether it is to be private now. */
        void onPrivacyChanged(boolean previousState, IxdenexVideo video);

        void onLikeToggled(boolean isDoubleTap, boolean isLiked, IxdenexVideo video);

        void onReportClicked(IxdenexVideo video);

        void onUserClicked(IxdenexVideo video);

        void onLikesClicked(IxdenexVideo video);

        void onCommentsClicked(IxdenexVideo video);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(LMFeedVideoView itemView) {
            super(itemView);
        }
    }

    private final Context context;
    private final ImageLoader imageLoader;
    /**
     * The methods below change this list without notifying the RecyclerView, so callers notify
     * after a change.
     */
    private final List<IxdenexVideo> items = new ArrayList<>();
    private FeedAdapterListener listener;
    /**
     * Read at bind time, so a callback set after rows exist reaches a row only when that row is
     * next bound.
     */
    private LMFeedVideoView.PlaybackCallback videoViewListener;

    public FeedAdapter(Context context, ImageLoader imageLoader, DownloadManager downloadManager, AppContext appContext, Object imageOptions) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public void setListener(FeedAdapterListener listener) {
        this.listener = listener;
    }

    public void setVideoViewListener(LMFeedVideoView.PlaybackCallback videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    /**
     * Returns this list itself, so changes made through it change what the adapter shows.
     */
    public List<IxdenexVideo> getItems() {
        return items;
    }

    public void addVideo(IxdenexVideo video) {
        items.add(video);
    }

    public void addToTop(IxdenexVideo video) {
        // Inserting at 0 shifts every other video down one position.
        items.add(0, video);
    }

    public void addAll(List<IxdenexVideo> videos) {
        items.addAll(videos);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LMFeedVideoView view = new LMFeedVideoView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setImageLoader(imageLoader);
        // Every row shares the one actions listener. It works from the view and video it is
        // handed, so no per-row state is kept.
        view.setActionListener(actions);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LMFeedVideoView view = (LMFeedVideoView) holder.itemView;
        // Set on each bind, not at creation, so a reused view picks up the current
        // videoViewListener.
        view.setCallback(videoViewListener);
        view.setVideoInfo(items.get(position));
    }

    /**
     * Stops a row's playback when it is recycled, so a reused view does not keep playing its old
     * video.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        ((LMFeedVideoView) holder.itemView).stop();
    }

    private final LMFeedVideoView.ActionListener actions = new LMFeedVideoView.ActionListener() {
        @Override
        public void onVideoStateChange(View view, boolean autoPlay, boolean onScreen, IxdenexVideo video) {
        }

        @Override
        public void onVideoClick(View view, IxdenexVideo video) {
            // The view passed in is the row itself, so it can be cast and played directly.
            LMFeedVideoView feedView = (LMFeedVideoView) view;
            feedView.setEnabled(true);
            feedView.play();
        }

        @Override
        public void onLikeClick(View view, IxdenexVideo video) {
            if (listener != null && video != null) {
                // Asks for the opposite of the current state, so a liked video asks to unlike.
                // isDoubleTap is false because this is the button, and the row's counts are
                // redrawn right after.
                listener.onLikeToggled(false, !video.isLiked(), video);
                ((LMFeedVideoView) view).refreshCounts();
            }
        }

        @Override
        public void onCommentClick(View view, IxdenexVideo video) {
            if (listener != null && video != null) listener.onCommentsClicked(video);
        }

        @Override
        public void onProfileClick(View view, IxdenexVideo video) {
            if (listener != null && video != null) listener.onUserClicked(video);
        }

        @Override
        public void onLikeCountClick(View view, IxdenexVideo video) {
            if (listener != null && video != null) listener.onLikesClicked(video);
        }

        @Override
        public void onMoreClick(View view, final IxdenexVideo video) {
            if (listener == null || video == null) {
                return;
            }
            IxdenexUser current = AuthManager.getCurrentUser();
            // Ownership is a username match, so with no signed-in user or no username every video
            // gets only the report option.
            boolean own = current != null && current.getUsername() != null && current.getUsername().equals(video.getOwnerName());
            if (own) {
                // Option 0 is delete and option 1 toggles privacy; its label reads make public
                // when the video is private now.
                String[] options = {context.getString(R.string.label_delete_ixdenex),
                        context.getString(video.isPrivacy() ? R.string.label_make_public : R.string.label_make_private)};
                new AlertDialog.Builder(context).setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            listener.onDeleteClicked(video);
                        } else {
                            // Passes the opposite of the current privacy: a public video
                            // (isPrivacy false) sends true, asking to make it private.
                            listener.onPrivacyChanged(!video.isPrivacy(), video);
                        }
                    }
                }).show();
            } else {
                new AlertDialog.Builder(context).setItems(new String[]{context.getString(R.string.label_report_item_ixdenex)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog's only item is report, so which needs no check.
                                listener.onReportClicked(video);
                            }
                        }).show();
            }
        }
    };
}
