package com.ixdenex.android.app.ui.screen.feed.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.R;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView;
import com.ixdenex.android.media.image.BitmapLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The older feed's list: one full-screen video view (LMFullscreenVideoView) a FeedVideo. Binding
 * and recycling are told to the feed callback, the taps on a video to the action callback.
 */
class VideoFeedAdapter extends RecyclerView.Adapter<VideoFeedAdapter.VideoHolder> {

    /** A video's view was given its video, or let it go; its player reports its progress. */
    interface FeedCallback {
        void onVideoBound(FeedVideo video);

        void onVideoRecycled(FeedVideo video);

        void onVideoProgress(FeedVideo video, float progress);
    }

    /** A tap on a video, as one of LMFullscreenVideoView's ACTION_ codes. */
    interface FeedActionCallback {
        void onVideoAction(FeedVideo video, int action);
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final LMFullscreenVideoView videoView;

        VideoHolder(LMFullscreenVideoView videoView) {
            super(videoView);
            this.videoView = videoView;
        }
    }

    private final WeakReference<Context> contextRef;
    private final List<FeedVideo> items = new ArrayList<>();
    private FeedCallback feedCallback;
    private FeedActionCallback feedActionCallback;

    /**
     * The thumbnail options are the screen's; each video view loads its own thumbnail and
     * background (LMFullscreenVideoView.setVideo) as it shows them.
     */
    VideoFeedAdapter(WeakReference<Context> contextRef, BitmapLoader.LoadOptions thumbnailOptions) {
        this.contextRef = contextRef;
    }

    void setFeedCallback(FeedCallback feedCallback) {
        this.feedCallback = feedCallback;
    }

    void setFeedActionCallback(FeedActionCallback feedActionCallback) {
        this.feedActionCallback = feedActionCallback;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = contextRef.get() != null ? contextRef.get() : parent.getContext();
        LMFullscreenVideoView view = (LMFullscreenVideoView) LayoutInflater.from(context)
            .inflate(R.layout.list_item_video_feed_main, parent, false);
        view.setLooping(true);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        final FeedVideo video = items.get(position);
        holder.videoView.setEnabled(true);
        holder.videoView.setVideo(video);
        holder.videoView.setActionListener(new LMFullscreenVideoView.ActionListener() {
            @Override
            public void onVideoAction(@NonNull FeedVideo tapped, int action) {
                if (feedActionCallback != null) {
                    feedActionCallback.onVideoAction(tapped, action);
                }
            }
        });
        holder.videoView.setVideoStateListener(new LMFullscreenVideoView.VideoStateListener() {
            @Override
            public void onVideoStateChanged(int state) {
            }

            @Override
            public void onVideoLoaded(@NonNull FeedVideo loaded) {
            }

            @Override
            public void onVideoProgress(@NonNull FeedVideo playing, float progress) {
                if (feedCallback != null) {
                    feedCallback.onVideoProgress(playing, progress);
                }
            }
        });
        if (feedCallback != null) {
            feedCallback.onVideoBound(video);
        }
    }

    @Override
    public void onViewRecycled(@NonNull VideoHolder holder) {
        FeedVideo video = holder.videoView.getVideo();
        holder.videoView.stop(true);
        if (feedCallback != null && video != null) {
            feedCallback.onVideoRecycled(video);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    List<FeedVideo> getItems() {
        return items;
    }

    int indexOf(FeedVideo video) {
        return items.indexOf(video);
    }

    FeedVideo findById(String videoId) {
        for (FeedVideo video : items) {
            if (video.info != null && video.info.id != null && video.info.id.equals(videoId)) {
                return video;
            }
        }
        return null;
    }

    void clear() {
        items.clear();
    }

    void addAll(List<FeedVideo> videos) {
        items.addAll(videos);
    }

    /** The follow state of every video of the user followed (followId, the user's id) or of this video. */
    void updateFollowState(boolean following, String followId, String videoId) {
        for (FeedVideo video : items) {
            if (video.info == null) continue;
            boolean byUser = video.info.user != null && followId != null && followId.equals(video.info.user.id);
            if (byUser || (videoId != null && videoId.equals(video.info.id))) {
                video.info.isFollowing = following;
            }
        }
    }

    /** Drops what the signed-out user had on the videos: likes, follows, own-video rights. */
    void clearUserState() {
        for (FeedVideo video : items) {
            video.deletable = false;
            video.mutable = false;
            video.reportable = true;
            if (video.info != null) {
                video.info.liked = false;
                video.info.isFollowing = false;
            }
        }
        notifyDataSetChanged();
    }
}
