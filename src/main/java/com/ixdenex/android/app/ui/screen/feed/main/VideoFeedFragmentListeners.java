/*
 * Listener and callback classes that connect the two-tab video feed's lists, adapters, dialogs and
 * background work to VideoFeedFragment and its presenter. Most come in a featured/following pair
 * that fixes a VideoFeedPresenter.Feed value for a shared base class. The base classes use that
 * value to pick the feed's list or adapter through the static helpers, or pass it to the
 * presenter. They read and change the fragment's fields (lists, adapters, tabs, presenter)
 * directly, so they only work while the fragment holds its views. The Runnable actions pick the
 * list from whichever tab is selected.
 */
package com.ixdenex.android.app.ui.screen.feed.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.ixdenex.android.app.model.helper.PermissionRequest;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMFeedRecyclerView;
import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView;
import com.ixdenex.android.app.ui.screen.feed.StorageRationaleListener;
import com.ixdenex.android.core.ui.common.callback.ResultCallback;

/**
 * The older feed screen's listeners. Each feed has its own (Featured... / Following...): they act
 * on that feed's list, adapter and presenter calls.
 */
final class VideoFeedFragmentListeners {
    /**
     * Private so the class is used only through its static helpers.
     */
    private VideoFeedFragmentListeners() {
    }

    /**
     * Only FEATURED maps to the featured list; every other Feed value, FOLLOWING included, gets
     * the following list.
     */
    static LMFeedRecyclerView list(VideoFeedFragment fragment, VideoFeedPresenter.Feed feed) {
        return feed == VideoFeedPresenter.Feed.FEATURED ? fragment.featuredList : fragment.followingList;
    }

    /**
     * Maps FEATURED to the featured adapter and any other value to the following adapter, in the
     * same way as list.
     */
    static VideoFeedAdapter adapter(VideoFeedFragment fragment, VideoFeedPresenter.Feed feed) {
        return feed == VideoFeedPresenter.Feed.FEATURED ? fragment.featuredAdapter : fragment.followingAdapter;
    }
}

/** A video's view was bound (it is prepared), let go, or reports its playback. */
class FeedVideoCallback implements VideoFeedAdapter.FeedCallback {
    private final VideoFeedFragment fragment;
    private final VideoFeedPresenter.Feed feed;

    FeedVideoCallback(VideoFeedFragment fragment, VideoFeedPresenter.Feed feed) {
        this.fragment = fragment;
        this.feed = feed;
    }

    /**
     * Binding a video asks the presenter to prepare it for this feed, so playback setup starts
     * when the row is bound, not when it is snapped to.
     */
    @Override
    public void onVideoBound(FeedVideo video) {
        fragment.presenter.prepareVideo(feed, video);
    }

    @Override
    public void onVideoRecycled(FeedVideo video) {
        fragment.onVideoRecycled(feed, video);
    }

    @Override
    public void onVideoProgress(FeedVideo video, float progress) {
        fragment.onVideoProgress(feed, video, progress);
    }
}

/**
 * Pairs FeedVideoCallback with FEATURED so the adapter needs no feed argument.
 */
class FeaturedFeedCallback extends FeedVideoCallback {
    FeaturedFeedCallback(VideoFeedFragment fragment) {
        super(fragment, VideoFeedPresenter.Feed.FEATURED);
    }
}

class FollowingFeedCallback extends FeedVideoCallback {
    FollowingFeedCallback(VideoFeedFragment fragment) {
        super(fragment, VideoFeedPresenter.Feed.FOLLOWING);
    }
}

/**
 * Taps on a video: the like heart (liked at once, put back if the request fails), the author,
 * the follow button and the privacy flag.
 */
class FeedVideoActionCallback implements VideoFeedAdapter.FeedActionCallback {
    private final VideoFeedFragment fragment;
    private final VideoFeedPresenter.Feed feed;

    FeedVideoActionCallback(VideoFeedFragment fragment, VideoFeedPresenter.Feed feed) {
        this.fragment = fragment;
        this.feed = feed;
    }

    /**
     * Action codes other than like, user, follow and status fall through and do nothing.
     */
    @Override
    public void onVideoAction(FeedVideo video, int action) {
        switch (action) {
            case LMFullscreenVideoView.ACTION_LIKE:
                // The flag and count change before any request: liked false with 10 likes becomes
                // liked true with 11, then likeVideo is sent.
                video.info.liked = !video.info.liked;
                video.info.likes += video.info.liked ? 1 : -1;
                if (video.info.liked) {
                    fragment.presenter.likeVideo(feed, video);
                } else {
                    fragment.presenter.unlikeVideo(feed, video);
                }
                // Redraws the row through the fragment so the new heart and count show without
                // waiting for the server.
                fragment.onVideoBound(feed, video);
                break;
            case LMFullscreenVideoView.ACTION_USER:
                fragment.presenter.openUserProfile(video.info.user);
                break;
            case LMFullscreenVideoView.ACTION_FOLLOW:
                // With no user there is nobody to follow, so the tap does nothing.
                if (video.info.user != null) {
                    // The follow button for this video id is turned off before the request goes
                    // out, so a second tap cannot send it again.
                    VideoFeedFragmentListeners.list(fragment, feed).setFollowEnabled(video.info.id, false);
                    fragment.presenter.followUser(video.info.user.username, feed, video);
                }
                break;
            case LMFullscreenVideoView.ACTION_STATUS:
                // Sends the opposite of the current flag: a private video is made public and a
                // public one private.
                if (video.info.privacy) {
                    fragment.presenter.makeVideoPublic(feed, video);
                } else {
                    fragment.presenter.makeVideoPrivate(feed, video);
                }
                break;
            default:
                break;
        }
    }
}

class FeaturedFeedActionCallback extends FeedVideoActionCallback {
    FeaturedFeedActionCallback(VideoFeedFragment fragment) {
        super(fragment, VideoFeedPresenter.Feed.FEATURED);
    }
}

class FollowingFeedActionCallback extends FeedVideoActionCallback {
    FollowingFeedActionCallback(VideoFeedFragment fragment) {
        super(fragment, VideoFeedPresenter.Feed.FOLLOWING);
    }
}

/** A feed list's counts: its adapter's videos, with no header or footer. */
class FeedContentCallback implements ContentAwareRecyclerView.AdapterContentCallback {
    private final VideoFeedFragment fragment;
    private final VideoFeedPresenter.Feed feed;

    FeedContentCallback(VideoFeedFragment fragment, VideoFeedPresenter.Feed feed) {
        this.fragment = fragment;
        this.feed = feed;
    }

    /**
     * Header and footer counts are 0, so positions in the list match the adapter's positions one
     * to one.
     */
    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public int getFooterCount() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return VideoFeedFragmentListeners.adapter(fragment, feed).getItemCount();
    }

    @Override
    public int getLastDataPosition() {
        // Last index of the adapter's items: 5 videos give 4, and an empty feed gives -1.
        return getItemCount() - 1;
    }
}

class FeaturedContentCallback extends FeedContentCallback {
    FeaturedContentCallback(VideoFeedFragment fragment) {
        super(fragment, VideoFeedPresenter.Feed.FEATURED);
    }
}

class FollowingContentCallback extends FeedContentCallback {
    FollowingContentCallback(VideoFeedFragment fragment) {
        super(fragment, VideoFeedPresenter.Feed.FOLLOWING);
    }
}

/** The list settled on another video: it plays when its feed is the selected tab. */
class FeedSnapListener implements LMFeedRecyclerView.FeedListListener {
    private final VideoFeedFragment fragment;
    private final VideoFeedPresenter.Feed feed;

    FeedSnapListener(VideoFeedFragment fragment, VideoFeedPresenter.Feed feed) {
        this.fragment = fragment;
        this.feed = feed;
    }

    /**
     * Plays the new active item only when this list's tab is selected, so the other tab's list
     * does not start playing video.
     */
    @Override
    public void onActiveItemChanged(int position) {
        View tab = feed == VideoFeedPresenter.Feed.FEATURED ? fragment.featuredTab : fragment.followingTab;
        if (tab != null && tab.isSelected()) {
            VideoFeedFragmentListeners.list(fragment, feed).playActiveItem();
        }
    }
}

class FeaturedListListener extends FeedSnapListener {
    FeaturedListListener(VideoFeedFragment fragment) {
        super(fragment, VideoFeedPresenter.Feed.FEATURED);
    }
}

class FollowingListListener extends FeedSnapListener {
    FollowingListListener(VideoFeedFragment fragment) {
        super(fragment, VideoFeedPresenter.Feed.FOLLOWING);
    }
}

/** Pull to refresh reloads the feed; the end of the list loads its next page. */
class FeedContentActionListener implements ContentAwareRecyclerView.ContentActionListener {
    private final VideoFeedFragment fragment;
    private final VideoFeedPresenter.Feed feed;

    FeedContentActionListener(VideoFeedFragment fragment, VideoFeedPresenter.Feed feed) {
        this.fragment = fragment;
        this.feed = feed;
    }

    /**
     * FEATURED refreshes the featured feed and any other value the following feed; loading more
     * passes the feed straight to the presenter.
     */
    @Override
    public void onRefresh() {
        if (feed == VideoFeedPresenter.Feed.FEATURED) {
            fragment.presenter.refreshFeaturedFeed();
        } else {
            fragment.presenter.refreshFollowingFeed();
        }
    }

    @Override
    public void onLoadMore() {
        fragment.presenter.loadMore(feed);
    }
}

class FeaturedContentActionListener extends FeedContentActionListener {
    FeaturedContentActionListener(VideoFeedFragment fragment) {
        super(fragment, VideoFeedPresenter.Feed.FEATURED);
    }
}

class FollowingContentActionListener extends FeedContentActionListener {
    FollowingContentActionListener(VideoFeedFragment fragment) {
        super(fragment, VideoFeedPresenter.Feed.FOLLOWING);
    }
}

/** The not-signed-in dialog: its positive button opens the sign-in screen. */
class NotLoggedInListener implements DialogInterface.OnClickListener {
    private final VideoFeedFragment fragment;

    NotLoggedInListener(VideoFeedFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the positive button opens the social sign-in screen.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.openSocialMain();
        }
    }
}

/** The storage rationale dialog's OK asks for the permission again. */
class StoragePermissionRationaleListener extends StorageRationaleListener {
    /**
     * The fragment argument is not kept; only the permission request goes to the base class.
     */
    StoragePermissionRationaleListener(VideoFeedFragment fragment, PermissionRequest request) {
        super(request);
    }
}

/** Scrolls the selected feed to a video (run on the UI thread). */
class VideoIndexAction implements Runnable {
    private final VideoFeedFragment fragment;
    private final int index;

    VideoIndexAction(VideoFeedFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void run() {
        // The featured list is chosen only when its tab exists and is selected; otherwise the
        // following list is used.
        LMFeedRecyclerView list = fragment.featuredTab != null && fragment.featuredTab.isSelected()
            ? fragment.featuredList : fragment.followingList;
        // Skipped when the chosen list is gone or the index is negative, so a missing video is
        // never scrolled to.
        if (list != null && index >= 0) {
            list.scrollToPosition(index);
        }
    }
}

/** Shows a video's progress (0..1) on the selected feed's active video (run on the UI thread). */
class VideoProgressAction implements Runnable {
    private final VideoFeedFragment fragment;
    private final float percent;

    VideoProgressAction(VideoFeedFragment fragment, float percent) {
        this.fragment = fragment;
        this.percent = percent;
    }

    @Override
    public void run() {
        LMFeedRecyclerView list = fragment.featuredTab != null && fragment.featuredTab.isSelected()
            ? fragment.featuredList : fragment.followingList;
        // The active item is cast to LMFullscreenVideoView, so each row of these lists has to be
        // that view.
        LMFullscreenVideoView item = list == null ? null : (LMFullscreenVideoView) list.getActiveItem();
        if (item != null && item.videoProgressPlayback != null) {
            // Scales the 0..1 fraction to the bar's maximum and truncates: 0.5 with a max of 1000
            // sets 500, and 0.9999 with a max of 100 sets 99.
            item.videoProgressPlayback.setProgress((int) (percent * item.videoProgressPlayback.getMax()));
        }
    }
}

/** The delete-failed dialog's OK deletes the video again. */
class DeleteRetry extends ResultCallback<String> {
    private final VideoFeedFragment fragment;
    private final VideoFeedPresenter.Feed feed;

    DeleteRetry(VideoFeedFragment fragment, VideoFeedPresenter.Feed feed, String videoId) {
        super(videoId);
        this.fragment = fragment;
        this.feed = feed;
    }

    /**
     * The id is looked up again in the feed's adapter at retry time; if the video has since left
     * the adapter, nothing is sent.
     */
    @Override
    public void onResult(String videoId) {
        FeedVideo video = VideoFeedFragmentListeners.adapter(fragment, feed).findById(videoId);
        if (video != null) {
            fragment.presenter.deleteVideo(feed, video);
        }
    }
}

class FeaturedDeleteRetry extends DeleteRetry {
    FeaturedDeleteRetry(VideoFeedFragment fragment, String videoId) {
        super(fragment, VideoFeedPresenter.Feed.FEATURED, videoId);
    }
}

class FollowingDeleteRetry extends DeleteRetry {
    FollowingDeleteRetry(VideoFeedFragment fragment, String videoId) {
        super(fragment, VideoFeedPresenter.Feed.FOLLOWING, videoId);
    }
}

/** The report-failed dialog's OK reports the video again ("videoId", "reason"). */
class ReportRetry extends ResultCallback<Bundle> {
    private final VideoFeedFragment fragment;
    private final VideoFeedPresenter.Feed feed;

    ReportRetry(VideoFeedFragment fragment, VideoFeedPresenter.Feed feed, Bundle params) {
        super(params);
        this.fragment = fragment;
        this.feed = feed;
    }

    @Override
    public void onResult(Bundle params) {
        // Reads the "videoId" and "reason" keys that were put in the bundle when the dialog was
        // built; an unknown id sends nothing.
        FeedVideo video = VideoFeedFragmentListeners.adapter(fragment, feed).findById(params.getString("videoId"));
        if (video != null) {
            fragment.presenter.reportVideo(feed, video, params.getString("reason"));
        }
    }
}

class FeaturedReportRetry extends ReportRetry {
    FeaturedReportRetry(VideoFeedFragment fragment, Bundle params) {
        super(fragment, VideoFeedPresenter.Feed.FEATURED, params);
    }
}

class FollowingReportRetry extends ReportRetry {
    FollowingReportRetry(VideoFeedFragment fragment, Bundle params) {
        super(fragment, VideoFeedPresenter.Feed.FOLLOWING, params);
    }
}

/** The video-deleted notice: OK reloads the feed without it. */
class DeleteConfirm implements DialogInterface.OnClickListener {
    private final VideoFeedFragment fragment;
    private final VideoFeedPresenter.Feed feed;

    DeleteConfirm(VideoFeedFragment fragment, VideoFeedPresenter.Feed feed) {
        this.fragment = fragment;
        this.feed = feed;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reuses FeedContentActionListener's refresh so the feed is reloaded in the same way as a
        // pull to refresh.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            new FeedContentActionListener(fragment, feed).onRefresh();
        }
    }
}

class FeaturedDeleteConfirm extends DeleteConfirm {
    FeaturedDeleteConfirm(VideoFeedFragment fragment) {
        super(fragment, VideoFeedPresenter.Feed.FEATURED);
    }
}

class FollowingDeleteConfirm extends DeleteConfirm {
    FollowingDeleteConfirm(VideoFeedFragment fragment) {
        super(fragment, VideoFeedPresenter.Feed.FOLLOWING);
    }
}

/** The video-deleted notice went away: the feed's video plays on. */
class DeleteDismiss implements DialogInterface.OnDismissListener {
    private final VideoFeedFragment fragment;
    private final VideoFeedPresenter.Feed feed;

    DeleteDismiss(VideoFeedFragment fragment, VideoFeedPresenter.Feed feed) {
        this.fragment = fragment;
        this.feed = feed;
    }

    /**
     * Resumes the active item of this feed's list without checking which tab is selected, unlike
     * FeedSnapListener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        VideoFeedFragmentListeners.list(fragment, feed).playActiveItem();
    }
}

class FeaturedDeleteDismiss extends DeleteDismiss {
    FeaturedDeleteDismiss(VideoFeedFragment fragment) {
        super(fragment, VideoFeedPresenter.Feed.FEATURED);
    }
}

class FollowingDeleteDismiss extends DeleteDismiss {
    FollowingDeleteDismiss(VideoFeedFragment fragment) {
        super(fragment, VideoFeedPresenter.Feed.FOLLOWING);
    }
}

/** The privacy-change-failed dialog's OK asks for the change again (the flag now shows the old value). */
class PrivacyRetry extends ResultCallback<FeedVideo> {
    private final VideoFeedFragment fragment;
    private final VideoFeedPresenter.Feed feed;

    PrivacyRetry(VideoFeedFragment fragment, VideoFeedPresenter.Feed feed, FeedVideo video) {
        super(video);
        this.fragment = fragment;
        this.feed = feed;
    }

    @Override
    public void onResult(FeedVideo video) {
        // Same choice as ACTION_STATUS: the flag still holds the old value, so privacy true is
        // retried as make public.
        if (video.info.privacy) {
            fragment.presenter.makeVideoPublic(feed, video);
        } else {
            fragment.presenter.makeVideoPrivate(feed, video);
        }
    }
}

class FeaturedPrivacyRetry extends PrivacyRetry {
    FeaturedPrivacyRetry(VideoFeedFragment fragment, FeedVideo video) {
        super(fragment, VideoFeedPresenter.Feed.FEATURED, video);
    }
}

class FollowingPrivacyRetry extends PrivacyRetry {
    FollowingPrivacyRetry(VideoFeedFragment fragment, FeedVideo video) {
        super(fragment, VideoFeedPresenter.Feed.FOLLOWING, video);
    }
}
