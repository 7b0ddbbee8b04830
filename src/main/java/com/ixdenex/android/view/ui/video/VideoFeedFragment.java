/*
 * Shows two vertically snapping video feeds, featured and following, as the pages of a pager that
 * cannot be swiped, and plays only the video whose view covers the list's vertical midpoint.
 * VideoFeedController does the loading and the server actions and answers through the
 * FeedCallbacks methods here. Those callbacks fill the two FeedAdapters, close the progress dialog
 * and show error or retry dialogs. Tab clicks and PageSwitchEvent pick a page and enable one list
 * while disabling the other, and the first load of each page is triggered through the
 * featuredNeedsLoad and followingNeedsLoad flags. Lifecycle hooks and the scroll callbacks stop,
 * pause and restart playback, while EventBus upload events drive the upload panel and the
 * load-new-content button on the following page.
 */
package com.ixdenex.android.view.ui.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.app.annotation.ScreenLayout;
import com.ixdenex.android.app.presenter.DefaultPermissionCallback;
import com.ixdenex.android.app.event.PageSwitchEvent;
import com.ixdenex.android.app.event.UploadProgressEvent;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent2;
import com.ixdenex.android.analytics.ScreenViewEvent;
import com.ixdenex.android.app.model.pojo.UploadProgress;
import com.ixdenex.android.app.model.serializer.VideoSerializer;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.app.view.ui.CommentsActivity_;
import com.ixdenex.android.app.view.ui.LMLandingActivity_;
import com.ixdenex.android.app.view.ui.ProfileActivity_;
import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.network.AuthManager;
import com.ixdenex.android.network.download.DownloadManager;
import com.ixdenex.android.util.AnalyticsParamsBuilder;
import com.ixdenex.android.util.DialogHelper;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.util.ImageDisplayOptions;
import com.ixdenex.android.util.ViewUtils;
import com.ixdenex.android.view.ui.friends.FindUserActivity_;
import com.ixdenex.android.view.ui.friends.UserListActivity_;
import com.ixdenex.android.view.ui.social.SocialActivity;
import com.ixdenex.android.view.widget.LMFeedVideoView;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;
import com.ixdenex.android.view.widget.LMSnapRecyclerView;
import com.ixdenex.android.view.widget.LMViewPager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import listener.DataClickListener;

/**
 * The BindView fields are views of the annotated layout. The plain view fields belong to the
 * pager's two page views, are looked up only in initViews and stay null until then.
 */
@ScreenLayout(name = "Feed View", layout = R.layout.screen_video_feed)
public class VideoFeedFragment extends BaseFragment implements VideoFeedController.FeedCallbacks {
    /**
     * Each switch method checks the selected state of these tabs to tell a real tab change from a
     * repeat click.
     */
    @BindView(R.id.tab_1) View featuredTab;
    @BindView(R.id.tab_2) View followingTab;

    /**
     * Current item 0 is the featured page and 1 is the following page, and most playback and
     * result code branches on this value.
     */
    @BindView(R.id.feed_pager) LMViewPager feedPager;

    /**
     * The upload widgets sit inside the following page view, so the featured page never shows
     * upload progress.
     */
    View uploadPanel;
    ProgressBar uploadProgressBar;
    TextView uploadLabel;
    /**
     * Revealed by scaling from 0 to 1 after a successful upload. Its enabled flag is cleared at
     * the start of each shrink so that taps during the 250 ms animation do nothing.
     */
    View loadNewContentButton;

    /**
     * Each spinner is attached to its list in initViews and is turned off by every load result or
     * error callback.
     */
    SwipeRefreshLayout featuredRefresh;
    SwipeRefreshLayout followingRefresh;

    LMSnapRecyclerView featuredList;
    LMSnapRecyclerView followingList;

    /**
     * Panel shown on the following page when the feed is empty or needs a login. feedStateAction
     * leads to finding users or to the social sign-in screen, depending on AuthManager.
     */
    View followingActionsPanel;
    TextView feedStateAction;
    TextView followingActionLabel;

    /**
     * Besides the layout role, this view carries the computed top offset as a tag so that a
     * runnable posted after layout can read it.
     */
    @BindView(R.id.panel_feed_overlay) View panelOverlay;

    private View extrasPanel;
    @BindView(R.id.panel_tab) View tabPanel;

    /**
     * Created in initPresenter and unregistered in onDestroy. Its requests report back through
     * this fragment's FeedCallbacks methods.
     */
    private VideoFeedController feedController;

    /**
     * Only the following adapter gets a FeedAdapterListener in initViews, so delete, privacy,
     * like, report, user, likes and comments actions are wired for the following list alone.
     */
    private FeedAdapter featuredAdapter;
    private FeedAdapter followingAdapter;

    /**
     * These flags start true so that the first visit to each tab starts a load. Each is cleared
     * just before its load is posted. The following flag is set again by onLoginRequired and by a
     * successful return from the social screen while another page is showing.
     */
    private boolean featuredNeedsLoad = true;
    private boolean followingNeedsLoad = true;

    /**
     * Set by onFragmentHidden and cleared by onFragmentShown. playCenteredVideo and onResume check
     * it so that playback does not restart while the fragment is hidden.
     */
    private boolean paused;

    /**
     * Holds the most recent blocking spinner, opened right before a controller request and closed
     * by dismissProgressDialog in the matching callback. A new show overwrites the reference.
     */
    ProgressDialog progressDialog;

    public static VideoFeedFragment createInstance() {
        return new VideoFeedFragment();
    }

    /**
     * Finds the first child whose vertical span contains half the list's measured height and plays
     * it if it is a feed video view. For example, a list 1000 px tall tests y = 500, so a child at
     * y 300 with height 400 (span 300 to 700) matches. The method returns at once while the
     * fragment is paused.
     */
    private void playCenteredVideo(LMSnapRecyclerView parent) {
        // paused is read under the fragment's own lock.
        synchronized (this) {
            if (paused) {
                return;
            }
        }
        int childCount = parent.getChildCount();
        int position = parent.getMeasuredHeight() / 2;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            float centerY = child.getY();
            float childCy = child.getY() + child.getMeasuredHeight();
            // Both bounds are inclusive, so a child whose edge lies exactly on the midpoint
            // matches. Because the loop breaks on the first match, the earlier child in child
            // order wins when two views touch at the midpoint.
            if (position >= centerY && position <= childCy) {
                if (child instanceof LMFeedVideoView) {
                    LMFeedVideoView videoPlayer = (LMFeedVideoView) child;
                    // A disabled list, meaning its tab is not selected, has all its videos stopped
                    // rather than playing the centered one. The true argument chooses stop over
                    // pause.
                    if (parent.isEnabled()) {
                        videoPlayer.setEnabled(true);
                        videoPlayer.play();
                    } else {
                        stopVideos(parent, true);
                    }
                }
                // The loop ends at the centered child even when it is not a video view, so no
                // other child is tried.
                break;
            }
        }
    }

    /**
     * Looks among the currently attached children for the view showing the given video id and
     * calls refreshCounts on it. The like handler and onVideoInfoLoaded use it to redraw counts. A
     * video whose view is no longer a child of the list is left untouched.
     */
    private void pauseVideo(LMSnapRecyclerView parent, IxdenexVideo video) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof LMFeedVideoView) {
                LMFeedVideoView videoPlayer = (LMFeedVideoView) child;
                if (videoPlayer.getVideoInfo().getId().equals(video.getId())) {
                    videoPlayer.refreshCounts();
                    break;
                }
            }
        }
    }

    /**
     * Writes the count returned by the comments screen into the matching visible view's video
     * object, then redraws that view's counts. Only the first view with that id is updated.
     */
    private void updateCommentCount(LMSnapRecyclerView parent, String videoId, int newCount) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof LMFeedVideoView) {
                LMFeedVideoView videoPlayer = (LMFeedVideoView) child;
                if (videoPlayer.getVideoInfo().getId().equals(videoId)) {
                    videoPlayer.getVideoInfo().setCommentsCount(newCount);
                    videoPlayer.refreshCounts();
                    break;
                }
            }
        }
    }

    /**
     * Handles every attached video view: clears its offscreen mark, then stops it when isSoft is
     * true or pauses it when false, and disables it. Lifecycle and tab switches pass true, while
     * the start of a scroll passes false.
     */
    private void stopVideos(LMSnapRecyclerView parent, boolean isSoft) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof LMFeedVideoView) {
                LMFeedVideoView videoPlayer = (LMFeedVideoView) child;
                videoPlayer.setOffscreen(false);
                if (isSoft) {
                    videoPlayer.stop();
                } else {
                    videoPlayer.pause();
                }
                videoPlayer.setEnabled(false);
            }
        }
    }

    /**
     * Uses the same midpoint test as playCenteredVideo, inverted: each child that does not span
     * the midpoint is marked offscreen, stopped and disabled. This loop does not break, so any
     * children that touch the midpoint are all skipped. Callers run it right before
     * playCenteredVideo.
     */
    private void stopOffscreenVideos(LMSnapRecyclerView parent) {
        int childCount = parent.getChildCount();
        int position = parent.getMeasuredHeight() / 2;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            float centerY = child.getY();
            float childCy = child.getY() + child.getMeasuredHeight();
            if (position >= centerY && position <= childCy) {
                continue;
            }
            if (child instanceof LMFeedVideoView) {
                LMFeedVideoView videoPlayer = (LMFeedVideoView) child;
                videoPlayer.setOffscreen(true);
                videoPlayer.stop();
                videoPlayer.setEnabled(false);
            }
        }
    }

    /**
     * Both spinners and the dialog are closed for either mode. For the following feed, the list is
     * emptied and flagged for a fresh load, and the action panel is shown with the social label so
     * that a tap leads to SocialActivity.
     */
    @Override
    public void onLoginRequired(final VideoFeedController.DisplayMode displayMode) {
        featuredRefresh.setRefreshing(false);
        followingRefresh.setRefreshing(false);
        dismissProgressDialog();
        if (displayMode == VideoFeedController.DisplayMode.FEED_FOLLOWING) {
            followingAdapter.clear();
            followingAdapter.notifyDataSetChanged();
            followingNeedsLoad = true;
            followingActionsPanel.setVisibility(View.VISIBLE);
            feedStateAction.setText(getString(R.string.label_social_action));
            feedStateAction.setClickable(true);
            followingActionLabel.setText(getString(R.string.message_following_feed_offline));
        }
    }

    /**
     * The text from ErrorMessages feeds both the analytics event and the dialog. The event name
     * gets a mode suffix, so a following failure is tracked as "No results - Feed View
     * (Following)".
     */
    @Override
    public void onFeedError(final VideoFeedController.DisplayMode displayMode, int errorCode) {
        featuredRefresh.setRefreshing(false);
        followingRefresh.setRefreshing(false);
        dismissProgressDialog();
        String errorMessage = ErrorMessages.getErrorMessage(getContext(), errorCode);
        String eventName = "No results - Feed View ";
        switch (displayMode) {
            case FEED_FEATURED:
                eventName += "(Featured)";
                break;
            case FEED_FOLLOWING:
                eventName += "(Following)";
                break;
        }
        Analytics.getInstance().track(new AnalyticsEvent2(eventName,
                new AnalyticsParamsBuilder().put("Error Message", errorMessage).build()));
        // Error code 2 gets a single-message dialog with no retry, and every other code gets Retry
        // and Cancel buttons.
        if (errorCode == 2) {
            DialogHelper.showDialog(getActivity(),
                    getString(R.string.label_error),
                    errorMessage);
        } else {
            DialogHelper.showDialog(getActivity(),
                    getString(R.string.label_error),
                    errorMessage,
                    getString(R.string.label_button_retry),
                    getString(R.string.label_button_cancel),
                    null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // Retry reloads the feed of the mode that failed. A following
                                // retry first shrinks the load-new-content button, just as a pull
                                // to refresh does.
                                case DialogInterface.BUTTON_POSITIVE:
                                    if (displayMode == VideoFeedController.DisplayMode.FEED_FOLLOWING) {
                                        hideLoadNewContent();
                                        feedController.loadFollowingFeed();
                                    } else {
                                        feedController.loadFeaturedFeed();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * The loaded video goes to the top of the adapter for its mode, and that list snaps to
     * position 0 with 100 as the second argument.
     */
    @Override
    public void onVideoLoaded(VideoFeedController.DisplayMode displayMode, IxdenexVideo video) {
        dismissProgressDialog();
        if (displayMode == VideoFeedController.DisplayMode.FEED_FEATURED) {
            featuredAdapter.addToTop(video);
            featuredAdapter.notifyDataSetChanged();
            featuredList.snapToPosition(0, 100);
        } else {
            followingAdapter.addToTop(video);
            followingAdapter.notifyDataSetChanged();
            followingList.snapToPosition(0, 100);
        }
    }

    /**
     * A failed report submission offers a retry. OK opens a new spinner and resubmits the same
     * video with the same status string.
     */
    @Override
    public void onVideoActionError(final VideoFeedController.DisplayMode displayMode, final IxdenexVideo ixdenex, final String newStatus) {
        dismissProgressDialog();
        DialogHelper.showDialog(getActivity(),
                getString(R.string.title_report_ixdenex_fail),
                getString(R.string.message_report_ixdenex_fail),
                getString(R.string.label_button_ok),
                getString(R.string.label_button_cancel),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                progressDialog = ProgressDialog.show(getContext(), "", "");
                                feedController.submitVideo(displayMode, ixdenex, newStatus);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * The video's privacy flag is inverted first, and the dialog title is chosen from the value
     * after inversion. OK sets the flag to isPublic again and resends the status update, whose
     * outcome comes back through these callbacks once more.
     */
    @Override
    public void onVideoStatusChanged(final VideoFeedController.DisplayMode displayMode, final IxdenexVideo ixdenex, final boolean isPublic) {
        dismissProgressDialog();
        ixdenex.setPrivate(!ixdenex.isPrivacy());
        String error = ixdenex.isPrivacy() ? getString(R.string.title_change_public_fail) : getString(R.string.title_change_private_fail);
        DialogHelper.showDialog(getActivity(),
                error,
                getString(R.string.message_change_privacy_fail),
                getString(R.string.label_button_ok),
                getString(R.string.label_button_cancel),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                progressDialog = ProgressDialog.show(getContext(), "", "");
                                ixdenex.setPrivate(isPublic);
                                feedController.updateIxdenexStatus(displayMode, ixdenex, isPublic);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void onVideoSubmitted(VideoFeedController.DisplayMode displayMode, String videoId, String videoTitle) {
        dismissProgressDialog();
        Toast.makeText(getContext(), getString(R.string.message_report_ixdenex_done, videoTitle), Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the profile screen with display mode 1 for the current user and 2 for anyone else. The
     * profile object carries only the username and is marked to be looked up by it.
     */
    @Override
    public void onUserFeedLoaded(VideoFeedController.DisplayMode displayMode, String username, boolean isCurrentUser) {
        Intent intent = new Intent(getActivity(), ProfileActivity_.class);
        intent.putExtra("profile_display_mode", isCurrentUser ? 1 : 2);
        IxdenexUser profile = new IxdenexUser();
        profile.setUsername(username);
        profile.setIdentifyByUsername(true);
        intent.putExtra("user_info", profile);
        intent.putExtra("source",
                displayMode == VideoFeedController.DisplayMode.FEED_FEATURED ?
                        "Featured Stream" :
                        "Following Stream");
        startActivity(intent);
    }

    /**
     * Undoes the local change made in onLikeToggled. The liked flag is flipped back, and the count
     * rises by 1 if the video is now liked or falls by 1 if not. Example: a like that moved 10 to
     * 11 fails, the flag returns to false and the count becomes 11 - 1 = 10. Only the following
     * adapter is redrawn, and the logged-out analytics event is sent only when isFailed is false.
     */
    @Override
    public void onLikeRequestFailed(final VideoFeedController.DisplayMode displayMode, final boolean isDoubleTap, final IxdenexVideo video, boolean isFailed) {
        video.setLiked(!video.isLiked());
        video.setLikesCount(video.getLikesCount() - (video.isLiked() ? -1 : 1));
        if (displayMode == VideoFeedController.DisplayMode.FEED_FOLLOWING) {
            followingAdapter.notifyDataSetChanged();
        }
        if (!isFailed) {
            Analytics.getInstance().track(new AnalyticsEvent2("Like Video attempts while logged out",
                    new AnalyticsParamsBuilder()
                            .put("Method", isDoubleTap ? "Double tap" : "Tap Heart")
                            .put("Video ID", video.getId())
                            .put("Source", displayMode == VideoFeedController.DisplayMode.FEED_FOLLOWING ?
                                    "Follow Feed" :
                                    "Featured Feed")
                            .build()));
        }
    }

    /**
     * The count was already changed locally in onLikeToggled, so success only records analytics.
     */
    @Override
    public void onLikeRequestSucceeded(final VideoFeedController.DisplayMode displayMode, final boolean isDoubleTap, final boolean isLiked, final IxdenexVideo video) {
        Analytics.getInstance().track(new AnalyticsEvent2("Like Video Success",
                new AnalyticsParamsBuilder()
                        .put("Method", isDoubleTap ? "Double tap" : "Tap Heart")
                        .put("Video ID", video.getId())
                        .put("Source", displayMode == VideoFeedController.DisplayMode.FEED_FOLLOWING ?
                                "Follow Feed" :
                                "Featured Feed")
                        .build()));
    }

    /**
     * Restores the tab panel's opacity, then handles the result for the page it belongs to. isFeed
     * true replaces the adapter's items and false appends to them, and hasMore tells the list
     * whether to offer loading more. Playback is restarted in a posted runnable so the new
     * children are laid out before the midpoint test, and only when that page is the current one.
     */
    @Override
    public void onFeedLoaded(VideoFeedController.DisplayMode displayMode, boolean hasMore, boolean isFeed, List<IxdenexVideo> result, boolean isLocal) {
        tabPanel.clearAnimation();
        ViewCompat.animate(tabPanel).alpha(1f).setDuration(250).start();
        switch (displayMode) {
            case FEED_FEATURED:
                featuredRefresh.setRefreshing(false);
                if (isFeed) {
                    featuredAdapter.clear();
                }
                featuredList.setHasLoadMore(hasMore);
                featuredAdapter.addAll(result);
                featuredAdapter.notifyDataSetChanged();
                if (feedPager.getCurrentItem() == 0) {
                    featuredList.post(new Runnable() {
                        @Override
                        public void run() {
                            stopOffscreenVideos(featuredList);
                            playCenteredVideo(featuredList);
                        }
                    });
                }
                break;
            case FEED_FOLLOWING:
                uploadPanel.clearAnimation();
                ViewCompat.animate(uploadPanel).alpha(1f).setDuration(250).start();
                followingActionsPanel.setVisibility(View.GONE);
                followingRefresh.setRefreshing(false);
                if (isFeed) {
                    followingAdapter.clear();
                }
                followingList.setHasLoadMore(hasMore);
                followingAdapter.addAll(result);
                followingAdapter.notifyDataSetChanged();
                // Only a full replacement scrolls the following list back to the top, so appended
                // pages keep the user's position.
                if (isFeed) {
                    followingList.snapToPosition(0);
                }
                // The check looks at this result alone, not at the adapter's total. An empty
                // result shows the find-friends action instead of starting playback.
                if (result.size() == 0) {
                    followingActionsPanel.setVisibility(View.VISIBLE);
                    feedStateAction.setText(getString(R.string.label_find_friends));
                    feedStateAction.setClickable(true);
                    followingActionLabel.setText(getString(R.string.message_following_feed_none));
                } else {
                    if (feedPager.getCurrentItem() == 1) {
                        followingList.post(new Runnable() {
                            @Override
                            public void run() {
                                stopOffscreenVideos(followingList);
                                playCenteredVideo(followingList);
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A generic failure only ends both spinners and the dialog, with no message shown.
     */
    @Override
    public void onError(Throwable error) {
        featuredRefresh.setRefreshing(false);
        followingRefresh.setRefreshing(false);
        dismissProgressDialog();
    }

    /**
     * Does nothing unless the button is visible. Disabling it first makes taps during the 250 ms
     * shrink ignored, and the view becomes GONE once the animation ends.
     */
    protected void hideLoadNewContent() {
        if (loadNewContentButton.getVisibility() == View.VISIBLE) {
            loadNewContentButton.setEnabled(false);
            ViewCompat.animate(loadNewContentButton).scaleX(0).scaleY(0).setDuration(250).withEndAction(new Runnable() {
                @Override
                public void run() {
                    loadNewContentButton.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    /**
     * Reached when the loadVideo request started from onDeleteClicked fails, hence the delete
     * texts. OK opens a spinner and repeats the same request for the same video.
     */
    @Override
    public void onVideoFetchFailed(final VideoFeedController.DisplayMode displayMode, final IxdenexVideo ixdenex) {
        dismissProgressDialog();
        DialogHelper.showDialog(getActivity(),
                getString(R.string.title_delete_ixdenex_fail),
                getString(R.string.message_delete_ixdenex_fail),
                getString(R.string.label_button_ok),
                getString(R.string.label_button_cancel),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                progressDialog = ProgressDialog.show(getContext(), "", "");
                                feedController.loadVideo(displayMode, ixdenex);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * The click listener has already made feedStateAction unclickable. Logged-in users get
     * clickability back at once and go to FindUserActivity_ with request 101. Others go to
     * SocialActivity with request 100, where a non-OK result restores clickability.
     */
    public void onFeedStateClicked() {
        if (AuthManager.isLoggedIn()) {
            feedStateAction.setClickable(true);
            startActivityForResult(new Intent(getActivity(), FindUserActivity_.class), 101);
        } else {
            Intent intent = new Intent(getActivity(), SocialActivity.class);
            intent.putExtra("from_others", true);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * After a following-mode answer, the counts of the matching visible video view are redrawn.
     */
    @Override
    public void onVideoInfoLoaded(VideoFeedController.DisplayMode mode, IxdenexVideo video) {
        dismissProgressDialog();
        if (mode == VideoFeedController.DisplayMode.FEED_FOLLOWING) {
            pauseVideo(followingList, video);
        }
    }

    /**
     * Skips the dismiss when no dialog was ever shown, when it is already closed, or while the
     * fragment is detached or being removed.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing() && !isDetached() && !isRemoving()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Clears the pause flag first so that the playCenteredVideo calls below are not skipped. The
     * current page either gets its pending first load through the tab switch or has its centered
     * video restarted.
     */
    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        paused = false;
        if (feedPager.getCurrentItem() == 0) {
            if (featuredNeedsLoad) {
                switchToFeaturedTab();
            } else {
                stopOffscreenVideos(featuredList);
                playCenteredVideo(featuredList);
            }
        } else {
            if (followingNeedsLoad) {
                switchToFollowingTab();
            } else {
                stopOffscreenVideos(followingList);
                playCenteredVideo(followingList);
            }
        }
    }

    /**
     * Events aimed at other classes are ignored. Page 0 selects featured and any other page number
     * selects following, and a tab that is already selected only runs its pending load.
     */
    @Subscribe
    public void handlePageSwitchEvent(PageSwitchEvent event) {
        if (event.targetClass.equals(getClass())) {
            if (event.page == 0) {
                switchToFeaturedTab();
            } else {
                switchToFollowingTab();
            }
        }
    }

    /**
     * Logged-out users get the upload panel hidden and the button collapsed to scale 0 and
     * disabled. Otherwise the panel is shown and a percentage is derived from the event.
     */
    @Subscribe
    public void handleUploadProgressEvent(UploadProgressEvent event) {
        if (!AuthManager.isLoggedIn()) {
            uploadPanel.setVisibility(View.GONE);
            loadNewContentButton.setScaleX(0);
            loadNewContentButton.setScaleY(0);
            loadNewContentButton.setVisibility(View.GONE);
            loadNewContentButton.setEnabled(false);
        } else {
            uploadPanel.setVisibility(View.VISIBLE);
            // The event carries the upload's state: uploading (with its percentage), done or failed.
            UploadProgress progress = event.progress;
            // Only an Uploading state carries its own percentage, and done and failed both show
            // 100. Example: Uploading at 40 sets the label and bar to 40. A success shows 100,
            // grows the button, and then hides the panel below because it is not Uploading.
            int percent = progress instanceof UploadProgress.Uploading ? ((UploadProgress.Uploading) progress).getProgress() : 100;
            uploadLabel.setText(getString(R.string.label_upload_progress, percent));
            uploadProgressBar.setProgress(percent);
            uploadProgressBar.setMax(100);
            // A failed upload hides the panel without revealing the button.
            if (progress instanceof UploadProgress.UploadSuccess) {
                loadNewContentButton.setVisibility(View.VISIBLE);
                loadNewContentButton.setEnabled(true);
                ViewCompat.animate(loadNewContentButton).scaleX(1).scaleY(1).setDuration(250).start();
            }
            if (!(progress instanceof UploadProgress.Uploading)) {
                uploadPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets paused before stopping so that a posted playback runnable finds it set. Only the
     * current page is stopped here, since each tab switch stops the other page's videos.
     */
    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
        paused = true;
        if (feedPager.getCurrentItem() == 0) {
            stopVideos(featuredList, true);
        } else {
            stopVideos(followingList, true);
        }
    }

    /**
     * Back is always consumed here and sends the landing screen to its page 1 instead.
     */
    @Override
    public boolean onBackPressed() {
        returnHome();
        return true;
    }

    /**
     * The EventBus registration made here is undone in onDestroyView, and the controller created
     * here is unregistered in onDestroy.
     */
    @Override
    public void initPresenter() {
        feedController = new VideoFeedController(this);
        EventBus.getDefault().register(this);
        addActivityResultListener(new DefaultPermissionCallback());
    }

    /**
     * Builds the pager, looks up each page's views, and wires refresh, scroll, playback and
     * adapter listeners.
     */
    @Override
    public void initViews() {
        // Top offset of the feed content: tab panel height plus an optional inset
        ViewUtils.adjustTopMargin(getResources(), R.dimen.margin_24dp, panelOverlay);
        // marginLineTop is 30dp plus the tab panel's measured height plus 24dp. For example, 90 px
        // + 150 px + 72 px gives 312 px, and it is used both for the extras panel and for the
        // refresh spinner.
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_24dp);
        int marginLineTop = getResources().getDimensionPixelSize(R.dimen.margin_30dp);
        marginLineTop += tabPanel.getMeasuredHeight();
        marginLineTop += padding;
        FeedPagerAdapter feedPagerAdapter = new FeedPagerAdapter(getContext());
        feedPager.setAdapter(feedPagerAdapter);
        // Swiping between pages is turned off, so the page changes only through the tab methods.
        feedPager.setSwipeable(false);
        feedPager.setForceHorizontalScrollFreeze(true);

        // Both pages use the same view ids, so each lookup below is made on its own page view
        // rather than on the fragment.
        View featuredFeedView = feedPagerAdapter.getPageView(0, feedPager);
        View followingFeedView = feedPagerAdapter.getPageView(1, feedPager);

        uploadPanel = followingFeedView.findViewById(R.id.panel_upload);
        uploadProgressBar = followingFeedView.findViewById(R.id.progress_uploading);
        uploadLabel = followingFeedView.findViewById(R.id.label_uploading);
        loadNewContentButton = followingFeedView.findViewById(R.id.action_load_new_content);
        // Eight radii of 50 px give all four corners of the button's red background a 50 px
        // rounding.
        RoundRectShape shape = new RoundRectShape(new float[]{50, 50, 50, 50, 50, 50, 50, 50}, null, null);
        ShapeDrawable background = new ShapeDrawable(shape);
        background.getPaint().setColor(getResources().getColor(R.color.ixdenex_action_red_2));
        loadNewContentButton.setBackground(background);
        // The button starts hidden at scale 0, so its first reveal grows from nothing.
        loadNewContentButton.setVisibility(View.GONE);
        loadNewContentButton.setScaleX(0);
        loadNewContentButton.setScaleY(0);
        // A tap shrinks the button the same way hideLoadNewContent does, then starts a following
        // reload with the spinner showing.
        loadNewContentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadNewContentButton.isEnabled()) {
                    loadNewContentButton.setEnabled(false);
                    ViewCompat.animate(loadNewContentButton).scaleX(0).scaleY(0).setDuration(250).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            loadNewContentButton.setVisibility(View.GONE);
                        }
                    }).start();
                    followingRefresh.setRefreshing(true);
                    feedController.loadFollowingFeed();
                }
            }
        });

        extrasPanel = followingFeedView.findViewById(R.id.panel_extras);
        // The offset travels as a tag and is added to the extras panel's existing top margin after
        // layout. Each run of this runnable adds the offset again.
        panelOverlay.setTag(R.id.tag_data, marginLineTop);
        panelOverlay.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) extrasPanel.getLayoutParams();
                lp.topMargin = lp.topMargin + (int)panelOverlay.getTag(R.id.tag_data);
                extrasPanel.setLayoutParams(lp);
            }
        });

        featuredRefresh = featuredFeedView.findViewById(R.id.refresh_feed);
        followingRefresh = followingFeedView.findViewById(R.id.refresh_feed);

        featuredList = featuredFeedView.findViewById(R.id.list_feed);
        followingList = followingFeedView.findViewById(R.id.list_feed);

        followingActionsPanel = followingFeedView.findViewById(R.id.panel_actions);
        followingActionLabel = followingFeedView.findViewById(R.id.label_action);
        feedStateAction = followingFeedView.findViewById(R.id.action_feed_state);
        feedStateAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedStateAction.setClickable(false);
                onFeedStateClicked();
            }
        });

        // The spinner starts at the offset and ends at twice it, for example 312 px and 624 px.
        featuredRefresh.setProgressViewOffset(true, marginLineTop, marginLineTop * 2);
        followingRefresh.setProgressViewOffset(true, marginLineTop, marginLineTop * 2);

        // Both tabs start unselected so that the first switch call counts as a change and takes
        // the full path.
        featuredTab.setSelected(false);
        followingTab.setSelected(false);

        featuredList.setSwipeRefreshLayout(featuredRefresh);
        followingList.setSwipeRefreshLayout(followingRefresh);

        // Keeps the last two scroll states. The sequence 2, 0, then 4 restarts centered playback,
        // and going from 4 to 1 pauses every video in the list. State 4 shows the tab panel, and
        // any other state fades it out when scrolling down and back in otherwise.
        featuredList.setScrollCallback(new LMSnapRecyclerView.ScrollCallback() {
            int previousState = 0;
            int currentState = 4;
            @Override
            public void onSnapPositionChanged(int state) {
                if (previousState == 2 && currentState == 0 && state == 4) {
                    stopOffscreenVideos(featuredList);
                    playCenteredVideo(featuredList);
                } else if (currentState == 4 && state == 1) {
                    stopVideos(featuredList, false);
                }
                if (state == 4) {
                    ViewCompat.animate(tabPanel).alpha(1.0f).setDuration(250).start();
                } else {
                    if(featuredList.isScrollingDown()) {
                        ViewCompat.animate(tabPanel).alpha(0.0f).setDuration(250).start();
                    } else {
                        ViewCompat.animate(tabPanel).alpha(1.0f).setDuration(250).start();
                    }
                }
                // The history shifts only after the checks, so the checks compare the new state
                // against the two earlier ones, starting from 0 and 4.
                previousState = currentState;
                currentState = state;
            }
        });
        // Same playback rules as the featured list, but the upload panel fades in step with the
        // tab panel.
        followingList.setScrollCallback(new LMSnapRecyclerView.ScrollCallback() {
            int previousState = 0;
            int currentState = 4;

            @Override
            public void onSnapPositionChanged(int state) {
                if (previousState == 2 && currentState == 0 && state == 4) {
                    stopOffscreenVideos(followingList);
                    playCenteredVideo(followingList);
                } else if (currentState == 4 && state == 1) {
                    stopVideos(followingList, false);
                }
                if (state == 4) {
                    ViewCompat.animate(tabPanel).alpha(1.0f).setDuration(250).start();
                    ViewCompat.animate(uploadPanel).alpha(1.0f).setDuration(250).start();
                } else {
                    if(followingList.isScrollingDown()) {
                        ViewCompat.animate(tabPanel).alpha(0.0f).setDuration(250).start();
                        ViewCompat.animate(uploadPanel).alpha(0.0f).setDuration(250).start();
                    } else {
                        ViewCompat.animate(tabPanel).alpha(1.0f).setDuration(250).start();
                        ViewCompat.animate(uploadPanel).alpha(1.0f).setDuration(250).start();
                    }
                }
                previousState = currentState;
                currentState = state;
            }
        });

        // Pull to refresh calls loadFeaturedFeed and reaching the end calls refreshFeaturedFeed.
        // Both results arrive in onFeedLoaded.
        featuredList.setActionListener(new LMSimpleRecyclerView.ActionListener() {
            @Override
            public void onRefresh() {
                feedController.loadFeaturedFeed();
            }

            @Override
            public void onLoadMore() {
                feedController.refreshFeaturedFeed();
            }
        });

        followingList.setActionListener(new LMSimpleRecyclerView.ActionListener() {
            @Override
            public void onRefresh() {
                // The new-content button is hidden before a manual reload because the reload
                // already brings in new posts.
                hideLoadNewContent();

                feedController.loadFollowingFeed();
            }

            @Override
            public void onLoadMore() {
                feedController.refreshFollowingFeed();
            }
        });

        // Both adapters share one image loader, download manager, app context and display options.
        ImageLoader imageLoader = new ImageLoader(getContext());
        DownloadManager downloadManager = DownloadManager.getInstance();
        AppContext appContext = new AppContext(getContext());
        Object imageSize = ImageDisplayOptions.DEFAULT_OPTIONS;
        featuredAdapter = new FeedAdapter(getContext(), imageLoader, downloadManager, appContext, imageSize);
        followingAdapter = new FeedAdapter(getContext(), imageLoader, downloadManager, appContext, imageSize);
        // Each action below works on the following feed, opens a spinner where it waits on the
        // server, and gets its answer through the FeedCallbacks methods.
        followingAdapter.setListener(new FeedAdapter.FeedAdapterListener() {
            @Override
            public void onDeleteClicked(IxdenexVideo video) {
                // The DataClickListener keeps the video for the dialog's click. OK opens a spinner
                // and calls loadVideo, and a failure returns in onVideoFetchFailed.
                DialogHelper.showConfirmDialog(getActivity(),
                        "",
                        getString(R.string.message_delete_ixdenex),
                        new DataClickListener<IxdenexVideo>(video) {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        progressDialog = ProgressDialog.show(getContext(), "", "");
                                        feedController.loadVideo(VideoFeedController.DisplayMode.FEED_FOLLOWING, getData());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            }

            // The flag is set before the request, and a failure is handled by
            // onVideoStatusChanged.
            @Override
            public void onPrivacyChanged(boolean isPublic, IxdenexVideo video) {
                progressDialog = ProgressDialog.show(getContext(), "", "");
                video.setPrivate(isPublic);
                feedController.updateIxdenexStatus(VideoFeedController.DisplayMode.FEED_FOLLOWING, video, isPublic);
            }

            // Changes the video locally before the server answers by flipping liked and adding 1
            // for a like or subtracting 1 for an unlike, so a like takes 10 to 11. A failed like
            // is undone in onLikeRequestFailed. Unlikes are tracked here, and the visible view's
            // counts are redrawn at the end.
            @Override
            public void onLikeToggled(boolean isDoubleTap, boolean isLiked, IxdenexVideo video) {
                video.setLiked(!video.isLiked());
                video.setLikesCount(video.getLikesCount() + (isLiked ? 1 : -1));
                if (isLiked) {
                    feedController.setVideoLiked(isDoubleTap, VideoFeedController.DisplayMode.FEED_FOLLOWING, video);
                } else {
                    Analytics.getInstance().track(new AnalyticsEvent2("Unlike Video",
                            new AnalyticsParamsBuilder()
                                    .put("Video ID", video.getId())
                                    .put("Source", "Follow Feed")
                                    .build()));
                    feedController.removeLike(VideoFeedController.DisplayMode.FEED_FOLLOWING, video);
                }
                pauseVideo(followingList, video);
            }

            @Override
            public void onReportClicked(final IxdenexVideo video) {
                VideoReportDialog.show(getFragmentManager(), video, new VideoReportDialog.ReportListener() {
                    @Override
                    public void onReport(IxdenexVideo ixdenex, String reasons) {
                        // Rank is the video's index in the following adapter, or "none" when
                        // indexOf returns -1.
                        int position = followingAdapter.getItems().indexOf(ixdenex);
                        Analytics.getInstance().track(new AnalyticsEvent2("Report Video",
                                new AnalyticsParamsBuilder()
                                        .put("Properties", reasons)
                                        .put("Video ID", ixdenex.getId())
                                        .put("Owner Username", ixdenex.getOwnerName())
                                        .put("View", "Followed Feed")
                                        .put("Rank", position == -1 ? "none" : String.valueOf(position))
                                        .build()));
                        progressDialog = ProgressDialog.show(getContext(), "", "");
                        feedController.submitVideo(VideoFeedController.DisplayMode.FEED_FOLLOWING, ixdenex, reasons);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }

            // The controller loads the owner's videos, and onUserFeedLoaded then opens the profile
            // screen.
            @Override
            public void onUserClicked(IxdenexVideo video) {
                feedController.loadUserVideos(VideoFeedController.DisplayMode.FEED_FOLLOWING, video.getOwnerName());
            }

            @Override
            public void onLikesClicked(IxdenexVideo video) {
                Intent intent = new Intent(getActivity(), UserListActivity_.class);
                intent.putExtra("display_mode", 2);
                intent.putExtra("ixdenex_info", video);
                startActivity(intent);
            }

            // The video is passed in serialized form under request 102, and onActivityResult
            // applies the returned comment count.
            @Override
            public void onCommentsClicked(IxdenexVideo video) {
                Intent intent = new Intent(getActivity(), CommentsActivity_.class);
                VideoSerializer serializer = new VideoSerializer();
                intent.putExtra("video", serializer.serialize(video));
                startActivityForResult(intent, 102);
            }
        });

        // Adapters are attached last, after all their listeners are set.
        featuredList.setAdapter(featuredAdapter);
        followingList.setAdapter(followingAdapter);

    }

    /**
     * Request 100 comes back from SocialActivity and request 102 from the comments screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // If the Following page is showing it reloads at once.
            // Otherwise it is flagged so the reload happens when the tab is next shown.
            if (resultCode == Activity.RESULT_OK) {
                if (feedPager.getCurrentItem() == 1) {
                    followingRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            followingRefresh.setRefreshing(true);
                            hideLoadNewContent();
                            feedController.loadFollowingFeed();
                        }
                    });
                } else {
                    followingNeedsLoad = true;
                }
            } else {
                // A cancelled social screen makes the action clickable again, undoing the click
                // listener.
                feedStateAction.setClickable(true);
            }
        } else if (requestCode == 102) {
            // A missing count reads as the default -1 and is skipped, so only counts of zero or
            // more are applied. A returned 5 sets the matching visible view's count to 5 on the
            // current page's list.
            if (data != null) {
                int newCount = data.getIntExtra("comment_count", -1);
                String videoId = data.getStringExtra("video_id");
                if (newCount > -1) {
                    updateCommentCount(feedPager.getCurrentItem() == 0 ? featuredList : followingList, videoId, newCount);
                }
            }
        }
    }

    /**
     * The controller is released here, while the EventBus link is dropped earlier in
     * onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        feedController.unregister();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Playback resumes only while the fragment is shown, and only on the current page.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!paused) {
            if (feedPager.getCurrentItem() == 0) {
                stopOffscreenVideos(featuredList);
                playCenteredVideo(featuredList);
            } else {
                stopOffscreenVideos(followingList);
                playCenteredVideo(followingList);
            }
        }
    }

    /**
     * Both lists are stopped here, whichever page is showing.
     */
    @Override
    public void onStop() {
        super.onStop();

        stopVideos(featuredList, true);
        stopVideos(followingList, true);
    }

    /**
     * Also bound to the home panel click, and it posts the same switch as the back button.
     */
    @OnClick(R.id.panel_home)
    public void returnHome() {
        EventBus.getDefault().post(new PageSwitchEvent(LMLandingActivity_.class, 1, null));
    }

    /**
     * A real change tracks the screen view and enables the featured list. It disables the
     * following list so that its centered-video check stops rather than plays. It then moves the
     * pager, stops the following videos, and either posts the pending first load or restarts
     * centered playback. A repeat click only posts a pending load.
     */
    @OnClick(R.id.tab_1)
    public void switchToFeaturedTab() {
        if (!featuredTab.isSelected()) {
            Analytics.getInstance().track(new ScreenViewEvent("Featured Feed"));
            Analytics.getInstance().track(new AnalyticsEvent2("Featured Feed Tab"));
            featuredList.setEnabled(true);
            followingList.setEnabled(false);
            featuredTab.setSelected(true);
            followingTab.setSelected(false);
            if (feedPager.getCurrentItem() == 1) {
                feedPager.setCurrentItem(0);
            }
            stopVideos(followingList, true);
            if (featuredNeedsLoad) {
                // The flag is cleared before posting, so a second call before the runnable runs
                // cannot post another load. Posting also lets the spinner show once the view is
                // laid out.
                featuredNeedsLoad = false;
                featuredRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        featuredRefresh.setRefreshing(true);
                        feedController.loadFeaturedFeed();
                    }
                });
            } else {
                stopOffscreenVideos(featuredList);
                playCenteredVideo(featuredList);
            }
        } else {
            if (featuredNeedsLoad) {
                featuredNeedsLoad = false;
                featuredRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        featuredRefresh.setRefreshing(true);
                        feedController.loadFeaturedFeed();
                    }
                });
            }
        }
    }

    /**
     * Mirrors switchToFeaturedTab for the following page. Before its first load it also hides the
     * action panel and the new-content button.
     */
    @OnClick(R.id.tab_2)
    public void switchToFollowingTab() {
        if (!followingTab.isSelected()) {
            Analytics.getInstance().track(new ScreenViewEvent("Following Feed"));
            Analytics.getInstance().track(new AnalyticsEvent2("Following Feed Tab"));
            followingList.setEnabled(true);
            featuredList.setEnabled(false);
            followingTab.setSelected(true);
            featuredTab.setSelected(false);

            if (feedPager.getCurrentItem() == 0) {
                feedPager.setCurrentItem(1);
            }
            stopVideos(featuredList, true);
            if (followingNeedsLoad) {
                followingNeedsLoad = false;
                followingActionsPanel.setVisibility(View.GONE);
                followingRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        followingRefresh.setRefreshing(true);
                        hideLoadNewContent();

                        feedController.loadFollowingFeed();
                    }
                });
            } else {
                stopOffscreenVideos(followingList);
                playCenteredVideo(followingList);
            }
        } else {
            if (followingNeedsLoad) {
                // The flag is cleared here too before posting, so a repeat click cannot queue a
                // second following load.
                followingNeedsLoad = false;
                followingActionsPanel.setVisibility(View.GONE);
                followingRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        followingRefresh.setRefreshing(true);
                        hideLoadNewContent();

                        feedController.loadFollowingFeed();
                    }
                });
            }
        }
    }
}
