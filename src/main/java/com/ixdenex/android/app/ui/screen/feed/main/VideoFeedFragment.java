/*
 * Shows two vertically scrolling video feeds, featured and following, in a pager that cannot be
 * swiped, with a tab bar above it, and turns the presenter's callbacks into list, adapter, dialog
 * and analytics updates. createPresenter builds the presenter and registers the fragment on the
 * EventBus. initViews then wires each feed's refresh layout, list and adapter and requests the
 * first featured load. The selected flag of the two tab views decides which feed's active item is
 * played, paused or updated, and switching tabs pauses the feed being left. Failed actions show
 * dialogs with retry callbacks for the feed concerned, and upload and logout events arrive through
 * EventBus subscribers.
 */
package com.ixdenex.android.app.ui.screen.feed.main;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.api.domain.pojo.user.User;
import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.data.event.UserLogoutEvent;
import com.ixdenex.android.app.event.UploadProgressEvent;
import com.ixdenex.android.app.model.helper.PermissionCallback;
import com.ixdenex.android.app.model.helper.PermissionRequest;
import com.ixdenex.android.app.model.helper.PermissionRequester;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.app.model.pojo.UploadProgress;
import com.ixdenex.android.app.ui.common.annotation.State;
import com.ixdenex.android.app.ui.common.widgets.LMFeedRecyclerView;
import com.ixdenex.android.app.ui.screen.feed.FeedVideoManager;
import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView;
import com.ixdenex.android.app.ui.screen.finduser.FindUserFragment;
import com.ixdenex.android.app.ui.screen.profile.ProfileFragment;
import com.ixdenex.android.app.ui.screen.social.SocialMainActivity;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.util.BundleBuilder;
import com.ixdenex.android.core.data.platform.download.VideoFileDownloader;
import com.ixdenex.android.core.data.usecase.user.action.GetCurrentUser;
import com.ixdenex.android.core.data.usecase.video.FeedVideoService;
import com.ixdenex.android.core.data.usecase.video.action.DeleteVideo;
import com.ixdenex.android.core.data.usecase.video.action.GetFeedVideos;
import com.ixdenex.android.core.data.usecase.video.action.LikeVideo;
import com.ixdenex.android.core.data.usecase.video.action.ReportVideo;
import com.ixdenex.android.core.data.usecase.video.action.UnlikeVideo;
import com.ixdenex.android.core.data.usecase.video.action.UpdateVideoPrivacy;
import com.ixdenex.android.core.navigation.screen.args.FriendsRepository;
import com.ixdenex.android.core.ui.base.mvp.fragment.BaseMvpFragment;
import com.ixdenex.android.core.ui.common.callback.ResultCallback;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.platform.service.link.ShareLinkGenerator;
import com.ixdenex.android.platform.service.social.user.FollowUser;
import com.ixdenex.android.platform.service.social.user.UnfollowUser;
import com.ixdenex.android.session.UserSession;
import com.ixdenex.android.util.AlertDialogs;
import com.ixdenex.android.util.ImageDisplayOptions;
import com.ixdenex.android.view.widget.LMViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

import app.navigation.PermissionResultHandler;
import app.ui.annotation.ScreenLayout;
import logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Each view callback names its feed with VideoFeedPresenter.Feed. The featured feed and the
 * following feed each have their own refresh layout, list, adapter and tab. Only the following
 * page also holds the upload panel, the new-content button and the social action panel.
 */
@ScreenLayout(
    name = "Feed View",
    resourceLayout = R.layout.screen_video_feed_tabs,
    state = State.FULLSCREEN_WITH_NAV
)
public class VideoFeedFragment extends BaseMvpFragment<VideoFeedPresenter, VideoFeedView>
    implements VideoFeedView, PermissionCallback {
    /**
     * Set from the "tab" key of a saved state in restoreState. The values 0 and 1 are the same
     * pager page indices that onRestoreInstanceState handles.
     */
    public int tabIndex;
    // For Featured Feed
    SwipeRefreshLayout featuredRefresh;
    /**
     * These feed views are not bound by ButterKnife. initViews looks them up inside the two pages
     * of FeedPagerAdapter, so they stay null until initViews has run, and lifecycle methods such
     * as onStop that touch them rely on that order.
     */
    LMFeedRecyclerView featuredList;
    /**
     * Holds the featured feed's FeedVideo items. The like, privacy, delete, follow and scroll
     * handlers look videos up in it by id or by index.
     */
    VideoFeedAdapter featuredAdapter;
    // For Following Feed
    VideoFeedAdapter followingAdapter;
    /**
     * Following-feed counterparts of the featured fields. The upload and social views below are
     * found in the following page layout only.
     */
    SwipeRefreshLayout followingRefresh;
    LMFeedRecyclerView followingList;
    /**
     * Shown while an upload is running. handleUploadProgressEvent hides it on any state other than
     * uploading, and also when no user is logged in.
     */
    View uploadPanel;
    ProgressBar uploadProgress;
    TextView uploadLabel;
    /**
     * Appears with a fade-and-scale animation after an upload succeeds. Its enabled flag is the
     * guard that loadNewContent uses so a refresh runs only once per appearance.
     */
    View loadNewContentButton;
    /**
     * Shown in place of following-feed content when that feed is empty or offline. The button's
     * tag_data Boolean decides what a tap does.
     */
    View socialActionPanel;
    TextView socialActionMessage;
    TextView socialActionButton;
    /**
     * The pager and tab bar views are filled by ButterKnife binding to the screen layout. A tab
     * view's selected flag is the only record of which feed is current.
     */
    @BindView(R.id.feed_pager)
    LMViewPager feedPager;
    @BindView(R.id.tab_featured)
    View featuredTab;
    @BindView(R.id.tab_featured_hightlight_bar)
    View featuredTabHighlight;
    @BindView(R.id.tab_following)
    View followingTab;
    @BindView(R.id.tab_following_hightlight_bar)
    View followingTabHighlight;
    /**
     * Its measured height is added to the refresh spinner offset in initViews, so the spinner
     * appears below the tab bar.
     */
    @BindView(R.id.panel_tab)
    View tabPanel;
    @BindView(R.id.panel_feed_overlay)
    View panelOverlay;

    /**
     * Built in createPresenter, which also registers this fragment on the EventBus.
     */
    VideoFeedPresenter presenter;
    /**
     * The PermissionRequester made in createPresenter, which asks for permission to write to
     * external storage.
     */
    PermissionResultHandler permissionHelper;
    /**
     * Holds the last user reported by onUserChanged, and becomes null when a null user is
     * reported.
     */
    User currentUser;
    /**
     * Dismissed in onPause when set, so a menu does not stay open over a paused feed.
     */
    PopupMenu popupMenu;

    /**
     * Returns true on every call, so the press counts as consumed whatever the presenter does with
     * it.
     */
    @Override
    public boolean onBackPressed() {
        presenter.handleBackPressed();
        return true;
    }

    /**
     * Runs when this screen's tab becomes current. It logs analytics for the selected feed, then,
     * on the list's next queue turn, either forces a load when the feed is empty or resumes the
     * active item when nothing is playing.
     */
    @Override
    public void onTabSelected() {
        super.onTabSelected();
        presenter.onViewSelected();
        getHostActivity();
        if (isViewSelected(featuredTab)) {
            // Leanplum - Track opened feed
            Analytics.getInstance("leanplum").event("Featured Feed Tab").send();
            Analytics.getInstance().screen("Featured Feed").send();
            // Posting runs the check after pending layout passes, so playActiveItem can find an
            // attached active item.
            featuredList.post(() -> {
                if (featuredAdapter.getItemCount() == 0) {
                    // The needs-load flag is set before loadFeedIfNeeded so an empty feed counts
                    // as needing a load, the same pairing initViews uses.
                    presenter.setFeaturedNeedsLoad(true);
                    presenter.loadFeedIfNeeded(VideoFeedPresenter.Feed.FEATURED);
                } else {
                    // Skips playActiveItem when a video is already playing, so a running video is
                    // not restarted.
                    if (!isVideoPlaying()) {
                        featuredList.playActiveItem();
                    }
                }
            });
        } else {
            Analytics.getInstance().event("Following Feed Tab").send();
            Analytics.getInstance().screen("Following Feed").send();
            followingList.post(() -> {
                if (followingAdapter.getItemCount() == 0) {
                    presenter.setFollowingNeedsLoad(true);
                    presenter.loadFeedIfNeeded(VideoFeedPresenter.Feed.FOLLOWING);
                } else {
                    if (!isVideoPlaying()) {
                        followingList.playActiveItem();
                    }
                }
            });
        }
    }

    @Override
    public void scrollToTop() {
        LMFeedRecyclerView list;
        if (isViewSelected(featuredTab)) {
            list = featuredList;
        } else {
            list = followingList;
        }
        list.pauseActiveItem(true);
    }

    /**
     * Returns the base result unchanged; only a debug log is added.
     */
    @Override
    public boolean onBackstackChanged() {
        boolean result = super.onBackstackChanged();
        Logger.Companion.d("onBackstackChanged: " + result);
        return result;
    }

    /**
     * Unregisters from the EventBus that createPresenter registered with, so the subscribers below
     * stop receiving upload and logout events once the views they touch are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the selected feed's active item is paused, because the tab handlers already pause the
     * feed that is left when the tabs switch.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        // isFeedVisible only checks the fragment's own visibility, so a hidden fragment skips the
        // pause.
        if (isFeedVisible()) {
            if (isViewSelected(featuredTab)) {
                featuredList.pauseActiveItem(true);
            } else {
                followingList.pauseActiveItem(true);
            }
        }
    }

    /**
     * Resumes the selected feed's active item only when the fragment is visible and nothing is
     * playing, so returning to the screen does not restart a running video.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFeedVisible() && !isVideoPlaying()) {
            if (isViewSelected(featuredTab)) {
                featuredList.playActiveItem();
            } else {
                followingList.playActiveItem();
            }
        }
    }

    /**
     * Clears both refresh spinners before stopping, so neither shows a stale refresh when the
     * screen comes back.
     */
    @Override
    public void onStop() {
        featuredRefresh.setRefreshing(false);
        followingRefresh.setRefreshing(false);
        super.onStop();
    }

    /**
     * Builds the presenter with its use cases, all sharing one FeedVideoService. One GetFeedVideos
     * gets the "featured" argument for the featured feed and another gets null for the following
     * feed. The EventBus registration made here is undone in onDestroyView. The presenter field
     * must be set before initViews runs, because initViews calls into it.
     */
    @Override
    public VideoFeedPresenter createPresenter() {
        FeedVideoService service = FeedVideoService.get();
        FriendsRepository friendsRepository = getFriendsRepository();
        // Subscribe to event bus
        EventBus.getDefault().register(this);
        // Init presenter
        presenter = new VideoFeedPresenter(new GetCurrentUser(service), new GetFeedVideos(service, "featured"),
            new GetFeedVideos(service, null), new FollowUser(ApiClient.getInstance()), new UnfollowUser(ApiClient.getInstance()),
            new LikeVideo(service), new UnlikeVideo(service), new ReportVideo(service), new DeleteVideo(service),
            new UpdateVideoPrivacy(service), new VideoFileDownloader(), new FeedVideoManager(), new ShareLinkGenerator(),
            friendsRepository);
        // Permission
        permissionHelper = new PermissionRequester(this, this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        // The fragment is passed as both constructor arguments. It implements PermissionCallback,
        // whose rationale, denied and blocked methods appear further down.
        setPermissionRequester((PermissionRequester) permissionHelper);
        return presenter;
    }

    /**
     * Wires the pager, both feeds and all their callbacks, then selects the featured tab and
     * requests its first load. Each feed gets its own adapter, callbacks and listeners, all built
     * around this fragment, and both adapters share one weak Context reference.
     */
    @Override
    public VideoFeedView initViews() {
        // Views
        FeedPagerAdapter feedPagerAdapter = new FeedPagerAdapter(getContextSafe());
        feedPager.setAdapter(feedPagerAdapter);
        // With swiping off, pages change only through the tab click handlers, which also move
        // playback from one feed to the other.
        feedPager.setSwipeable(false);
        feedPager.setForceHorizontalScrollFreeze(true);
        // Init children views
        View featuredFeedLayout = feedPagerAdapter.getPageView(0);
        View followingFeedLayout = feedPagerAdapter.getPageView(1);

        featuredRefresh = featuredFeedLayout.findViewById(R.id.refresh_featured_feed);
        followingRefresh = followingFeedLayout.findViewById(R.id.refresh_following_feed);
        featuredList = featuredFeedLayout.findViewById(R.id.list_featured_feed);
        followingList = followingFeedLayout.findViewById(R.id.list_following_feed);
        uploadPanel = followingFeedLayout.findViewById(R.id.panel_upload);
        uploadProgress = followingFeedLayout.findViewById(R.id.progress_uploading);
        uploadLabel = followingFeedLayout.findViewById(R.id.label_uploading);
        loadNewContentButton = followingFeedLayout.findViewById(R.id.action_load_new_content);
        socialActionPanel = followingFeedLayout.findViewById(R.id.panel_social_action);
        socialActionMessage = followingFeedLayout.findViewById(R.id.label_action_message);
        socialActionButton = followingFeedLayout.findViewById(R.id.action_social);
        socialActionButton.setOnClickListener(new SocialActionClick(this));
        loadNewContentButton.setOnClickListener(new LoadNewContentClick(this));
        // Progress color
        TypedArray a;
        // Before Lollipop the accent color comes from the app's own colorAccent attribute, because
        // the framework's colorAccent attribute exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            a = getContextSafe().getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        } else {
            a = getContextSafe().getTheme().obtainStyledAttributes(new int[]{R.attr.colorAccent});
        }
        // A missing attribute yields the default 0, which is a fully transparent color. The
        // TypedArray is recycled straight after the read because it is a pooled object.
        int progressColor = a.getColor(0, 0);
        a.recycle();
        // SRC_IN keeps the progress drawable's shape but paints it in the accent color.
        uploadProgress.getProgressDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
        // Adapter
        WeakReference<Context> contextRef = new WeakReference<>(getContextSafe());
        featuredAdapter = new VideoFeedAdapter(contextRef, ImageDisplayOptions.DEFAULT);
        followingAdapter = new VideoFeedAdapter(contextRef, ImageDisplayOptions.DEFAULT);
        featuredAdapter.setFeedCallback(new FeaturedFeedCallback(this));
        featuredAdapter.setFeedActionCallback(new FeaturedFeedActionCallback(this));
        followingAdapter.setFeedCallback(new FollowingFeedCallback(this));
        followingAdapter.setFeedActionCallback(new FollowingFeedActionCallback(this));
        // Scroll behavior
        int offsetStart = getResourcesSafe().getDimensionPixelSize(R.dimen.margin_42dp) + tabPanel.getMeasuredHeight();
        featuredRefresh.setProgressViewOffset(true, offsetStart, offsetStart * 2);
        followingRefresh.setProgressViewOffset(true, offsetStart, offsetStart * 2);
        // Init list
        featuredList.setAdapter(featuredAdapter);
        followingList.setAdapter(followingAdapter);
        // List behaviour
        featuredList.setOrientation(LinearLayoutManager.VERTICAL);
        followingList.setOrientation(LinearLayoutManager.VERTICAL);
        featuredList.setAdapterContentCallback(new FeaturedContentCallback(this));
        followingList.setAdapterContentCallback(new FollowingContentCallback(this));
        featuredList.setListener(new FeaturedListListener(this));
        followingList.setListener(new FollowingListListener(this));
        // List options
        featuredList.setSnapVisibilityTriggerThreshold(0.1f);
        featuredList.setHasFixedSize(true);
        featuredList.setRefreshLayout(featuredRefresh);
        // Featured Video Actions
        featuredList.setContentActionListener(new FeaturedContentActionListener(this));
        // List options
        followingList.setSnapVisibilityTriggerThreshold(0.1f);
        followingList.setHasFixedSize(true);
        followingList.setRefreshLayout(followingRefresh);
        // Following Video Actions
        followingList.setContentActionListener(new FollowingContentActionListener(this));
        // The featured tab starts selected to match pager page 0, and its feed is marked as
        // needing a load before the request is made.
        featuredTab.setSelected(true);
        followingTab.setSelected(false);
        presenter.setFeaturedNeedsLoad(true);
        presenter.loadFeedIfNeeded(VideoFeedPresenter.Feed.FEATURED);
        return this;
    }

    /**
     * A null bundle, as on first creation, leaves tabIndex at its default of 0.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt("tab");
        }
    }

    /**
     * Does nothing if the featured tab is already selected. Otherwise it flips the selection flags
     * first, because every later isViewSelected check reads them. It then shows page 0, pauses the
     * following feed, plays the featured feed, moves the highlight bar and asks the presenter to
     * load the featured feed if needed.
     */
    @OnClick(R.id.tab_featured)
    public void onFeaturedTabClicked() {
        if (!isViewSelected(featuredTab)) {
            // Leanplum - Track opened feed
            Analytics.getInstance("leanplum").event("Featured Feed Tab").send();
            followingTab.setSelected(false);
            featuredTab.setSelected(true);
            feedPager.setCurrentItem(0);
            followingList.pauseActiveItem(true);
            featuredList.playActiveItem();
            featuredTabHighlight.setBackgroundColor(getResourcesSafe().getColor(R.color.ixdenex_primary));
            followingTabHighlight.setBackground(null);
            presenter.loadFeedIfNeeded(VideoFeedPresenter.Feed.FEATURED);
        }
    }

    /**
     * Mirror of onFeaturedTabClicked for page 1: the following feed plays, the featured feed
     * pauses and the highlight moves to the following tab.
     */
    @OnClick(R.id.tab_following)
    public void onFollowingTabClicked() {
        if (!isViewSelected(followingTab)) {
            Analytics.getInstance().event("Following Feed Tab").send();
            featuredTab.setSelected(false);
            followingTab.setSelected(true);
            feedPager.setCurrentItem(1);
            featuredList.pauseActiveItem(true);
            followingList.playActiveItem();
            followingTabHighlight.setBackgroundColor(getResourcesSafe().getColor(R.color.ixdenex_primary));
            featuredTabHighlight.setBackground(null);
            presenter.loadFeedIfNeeded(VideoFeedPresenter.Feed.FOLLOWING);
        }
    }

    @Override
    public void onRetry() {
        // Currently not implemented
    }

    /**
     * Stops both spinners, because the callback does not say which feed finished.
     */
    @Override
    public void onRefreshFinished() {
        featuredRefresh.setRefreshing(false);
        followingRefresh.setRefreshing(false);
    }

    /**
     * Closes any open dialog before showing the error message for the given pager position.
     */
    @Override
    public void onFeedPageSelected(int position) {
        dismissDialogs();
        showErrorMessage(getErrorMessage(position));
    }

    /**
     * Request codes 102 and 103 are the ones set by onFindFriendsClicked and openSocialMain. Codes
     * 100 and 101 bring back updated comment and like counts, which are applied to the selected
     * feed's list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
            case 103:
                // After the find-friends or social screen returns, the following feed is marked
                // for reload. If its tab is showing, a refresh starts at once with the spinner.
                // Otherwise the social button, disabled before the navigation, is enabled again so
                // it can be tapped.
                presenter.setFollowingNeedsLoad(true);
                if (isViewSelected(followingTab)) {
                    followingRefresh.post(() -> {
                        followingRefresh.setRefreshing(true);
                        presenter.refreshFollowingFeed();
                    });
                } else {
                    socialActionButton.setClickable(true);
                    socialActionButton.setEnabled(true);
                }
                break;
            case 100:
                if (data != null) {
                    // -1 is the fallback for a missing extra, so only a count of 0 or more is
                    // applied. For example, comment_count 5 updates the list, while a missing
                    // extra changes nothing.
                    int commentCount = data.getIntExtra("comment_count", -1);
                    if (commentCount > -1) {
                        if (isViewSelected(followingTab)) {
                            followingList.updateCommentCount(commentCount);
                        } else {
                            featuredList.updateCommentCount(commentCount);
                        }
                    }
                }
                break;
            case 101:
                if (data != null) {
                    int likesCount = data.getIntExtra("likes_count", -1);
                    if (likesCount > -1) {
                        if (isViewSelected(followingTab)) {
                            followingList.updateLikeCount(likesCount);
                        } else {
                            featuredList.updateLikeCount(likesCount);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Uses the same string for the title and the message. The positive button shows the social
     * action label, and the listener is given this fragment.
     */
    private void showNotLoggedInDialog() {
        showAlertDialog(
            getStringRes(R.string.message_not_logged_in),
            getStringRes(R.string.message_not_logged_in),
            getStringRes(R.string.label_social_action),
            getStringRes(R.string.label_button_cancel),
            new NotLoggedInListener(this));
    }

    private void trackVideoView(VideoFeedPresenter.Feed feedType, FeedVideo video, int watchedTime, int duration) {
        if (duration < 0) {
            duration = 0;
        }
        // A negative watched time falls back to the full duration
        int totalTime = watchedTime < 0 ? duration : watchedTime;
        int rank = (feedType == VideoFeedPresenter.Feed.FEATURED ? featuredAdapter : followingAdapter).indexOf(video);
        String source = feedType == VideoFeedPresenter.Feed.FEATURED ? "featured_feed" : "following_feed";
        double videoDuration = duration;
        double actionTime = System.currentTimeMillis();
        double watched = totalTime;
        AnalyticsEvent event = Analytics.getInstance()
            .event("view_video")
            .put("rank", rank);
        event.put("video_id", video.info.id);
        event.put("action_time", actionTime / 1000.0);
        event.put("owner_username", video.info.user.username);
        event.put("publish_time", video.info.created);
        event.put("source", source);
        event.put("total_time", watched / 1000.0);
        event.put("video_duration", videoDuration / 1000.0);
        event.put("likes", video.info.likes);
        event.put("comments", video.info.comments);
        event.send();
    }

    /**
     * Shows the storage rationale with a single OK button. The listener is given both this
     * fragment and the pending permission request.
     */
    @Override
    public void onShowPermissionRationale(PermissionRequest request) {
        AlertDialogs.show(getHostActivity(),
            null,
            getStringRes(R.string.message_access_ext_storage_rationale),
            getStringRes(R.string.label_button_ok),
            null,
            null,
            false,
            new StoragePermissionRationaleListener(this, request));
    }

    /**
     * Navigates to ProfileFragment by username, with the source always set to "Following Stream"
     * whichever feed the request came from. A null user is ignored.
     */
    @Override
    public void openUserProfile(User user, boolean isFollowing) {
        if (user != null) {
            NavigationArgs.NavigationArgsBuilder builder = new NavigationArgs.NavigationArgsBuilder();
            builder.putExtra("username", user.username);
            builder.putExtra("source", "Following Stream");
            NavigationArgs arguments = builder.build();
            presenter.navigate(ProfileFragment.class, arguments);
        }
    }

    /**
     * Only the named feed's spinner is started. The change is posted to that refresh layout's
     * queue rather than applied at once.
     */
    @Override
    public void onFeedRefreshStarted(VideoFeedPresenter.Feed feedType) {
        switch (feedType) {
            case FEATURED:
                featuredRefresh.post(() -> featuredRefresh.setRefreshing(true));
                break;
            case FOLLOWING:
                followingRefresh.post(() -> followingRefresh.setRefreshing(true));
                break;
        }
    }

    @Override
    public void onVideoShown(VideoFeedPresenter.Feed feedType, FeedVideo video) {
    }

    @Override
    public void onVideoIndexChanged(VideoFeedPresenter.Feed feedType, FeedVideo video, int index) {
    }

    /**
     * The index and the percentage are captured in an action object and run through runOnUiThread,
     * not applied directly on the calling thread.
     */
    @Override
    public void onVideoPositionChanged(VideoFeedPresenter.Feed feedType, FeedVideo video, int index) {
        runOnUiThread(new VideoIndexAction(this, index));
    }

    @Override
    public void onVideoProgress(VideoFeedPresenter.Feed feedType, FeedVideo video, float percent) {
        runOnUiThread(new VideoProgressAction(this, percent));
    }

    /**
     * A playback state change redraws the info of every attached item in both feeds, not only the
     * item concerned.
     */
    @Override
    public void onVideoStateUpdated(VideoFeedPresenter.Feed feedType, FeedVideo video, boolean playWhenReady) {
        refreshFeedItems();
    }

    @Override
    public void onVideoDeleted(VideoFeedPresenter.Feed feedType, FeedVideo video) {
    }

    /**
     * Offers a retry for the failed delete. The dialog's result callback is built for the feed
     * that failed and holds the video id.
     */
    @Override
    public void onDeleteFailed(VideoFeedPresenter.Feed feedType, String ixdenexId) {
        dismissDialogs();
        ResultCallback<String> report = null;
        switch (feedType) {
            case FEATURED:
                report = new FeaturedDeleteRetry(this, ixdenexId);
                break;
            case FOLLOWING:
                report = new FollowingDeleteRetry(this, ixdenexId);
                break;
        }

        AlertDialogs.show(getHostActivity(),
            getStringRes(R.string.title_delete_ixdenex_fail),
            getStringRes(R.string.message_delete_ixdenex_fail),
            getStringRes(R.string.label_button_ok),
            getStringRes(R.string.label_button_cancel),
            null,
            report);
    }

    /**
     * Reverses a like in local state: the matching video becomes unliked and its count drops by
     * one, so 10 likes with liked true becomes 9 with liked false. When the active item shows that
     * id, it is changed directly and redrawn. Otherwise the first adapter item with that id is
     * changed, without a redraw.
     */
    @Override
    public void onVideoLiked(VideoFeedPresenter.Feed feedType, String ixdenexId, int errorCode) {
        LMFullscreenVideoView itemView;
        if (feedType == VideoFeedPresenter.Feed.FOLLOWING) {
            itemView = (LMFullscreenVideoView) followingList.getActiveItem();
        } else {
            itemView = (LMFullscreenVideoView) featuredList.getActiveItem();
        }
        VideoFeedAdapter adapter;
        if (feedType == VideoFeedPresenter.Feed.FOLLOWING) {
            adapter = followingAdapter;
        } else {
            adapter = featuredAdapter;
        }
        // With no active item, only the first adapter entry with that id is changed, because the
        // loop stops there.
        if (itemView == null) {
            for (FeedVideo video : adapter.getItems()) {
                if (video.info.id.equals(ixdenexId)) {
                    video.info.liked = false;
                    video.info.likes--;
                    break;
                }
            }
        } else {
            // getVideo() is used without a null check, so the active item is expected to carry a
            // FeedVideo here; only its info may be null.
            Video video = itemView.getVideo().info;
            if (video != null) {
                if (video.id.equals(ixdenexId)) {
                    video.liked = false;
                    video.likes--;
                    itemView.updateVideoInfo(video);
                } else {
                    for (FeedVideo invoker : adapter.getItems()) {
                        if (invoker.info.id.equals(ixdenexId)) {
                            invoker.info.liked = false;
                            invoker.info.likes--;
                            break;
                        }
                    }
                }
            } else {
                for (FeedVideo invoker : adapter.getItems()) {
                    if (invoker.info.id.equals(ixdenexId)) {
                        invoker.info.liked = false;
                        invoker.info.likes--;
                        break;
                    }
                }
            }
        }
        // Error code 521 also brings up the not-logged-in dialog, after the local state has
        // already been changed. Other codes only change the state.
        if (errorCode == 521) {
            showNotLoggedInDialog();
        }
    }

    /**
     * Reverses an unlike: matching videos become liked and gain one like, so 9 unliked becomes 10
     * liked. The adapter loops here have no break, so every entry with that id is changed, not
     * only the first.
     */
    @Override
    public void onVideoUnliked(VideoFeedPresenter.Feed feedType, String ixdenexId, int errorCode) {
        LMFullscreenVideoView itemView;
        if (feedType == VideoFeedPresenter.Feed.FOLLOWING) {
            itemView = (LMFullscreenVideoView) followingList.getActiveItem();
        } else {
            itemView = (LMFullscreenVideoView) featuredList.getActiveItem();
        }
        VideoFeedAdapter adapter;
        if (feedType == VideoFeedPresenter.Feed.FOLLOWING) {
            adapter = followingAdapter;
        } else {
            adapter = featuredAdapter;
        }
        if (itemView == null) {
            for (FeedVideo video : adapter.getItems()) {
                if (video.info.id.equals(ixdenexId)) {
                    video.info.liked = true;
                    video.info.likes++;
                    break;
                }
            }
        } else {
            Video video = itemView.getVideo().info;
            if (video == null) {
                for (FeedVideo invoker : adapter.getItems()) {
                    if (invoker.info.id.equals(ixdenexId)) {
                        invoker.info.liked = true;
                        invoker.info.likes++;
                    }
                }
            } else if (video.id.equals(ixdenexId)) {
                video.liked = true;
                video.likes++;
                itemView.updateVideoInfo(video);
            } else {
                for (FeedVideo invoker : adapter.getItems()) {
                    if (invoker.info.id.equals(ixdenexId)) {
                        invoker.info.liked = true;
                        invoker.info.likes++;
                    }
                }
            }
        }
        if (errorCode == 521) {
            showNotLoggedInDialog();
        }
    }

    @Override
    public void onUserUnfollowed(VideoFeedPresenter.Feed feedType, String followId, Video video) {
    }

    @Override
    public void onUnfollowFailed(VideoFeedPresenter.Feed feedType, String followId, Video video, int errorCode) {
    }

    /**
     * Logs the follow, then refreshes the item and marks it followed in the list of the feed that
     * asked. Both adapters are updated too, so the followed user shows as followed when either
     * feed rebinds.
     */
    @Override
    public void onVideoFollowed(VideoFeedPresenter.Feed feedType, String followId, Video video) {
        Analytics.getInstance()
            .event("follow_user")
            .put("source", "feed_follow")
            .send();
        if (feedType == VideoFeedPresenter.Feed.FOLLOWING) {
            followingList.refreshItem(video.id, true);
            followingList.updateFollowState(true, followId);
        } else {
            featuredList.refreshItem(video.id, true);
            featuredList.updateFollowState(true, followId);
        }
        featuredAdapter.updateFollowState(true, followId, video.id);
        followingAdapter.updateFollowState(true, followId, video.id);
    }

    /**
     * Only the list of the feed that asked is refreshed and set to not-followed for that video;
     * the other feed is left as it is.
     */
    @Override
    public void onUserBlocked(VideoFeedPresenter.Feed feedType, String blockId, Video video, int errorCode) {
        switch (feedType) {
            case FEATURED:
                featuredList.refreshItem(video.id, true);
                featuredList.setFollowState(false, video);
                break;
            case FOLLOWING:
                followingList.refreshItem(video.id, true);
                followingList.setFollowState(false, video);
                break;
        }
        if (errorCode == 521) {
            showNotLoggedInDialog();
        }
    }

    /**
     * Requests focus only when the feed's active item shows the video with this id. A missing
     * view, FeedVideo, info or an empty id skips the request.
     */
    @Override
    public void onVideoFocused(VideoFeedPresenter.Feed feedType, String ixdenexId) {
        LMFullscreenVideoView view;
        switch (feedType) {
            case FEATURED:
                view = (LMFullscreenVideoView) featuredList.getActiveItem();
                if (view != null &&
                    view.getVideo() != null &&
                    view.getVideo().info != null &&
                    !TextUtils.isEmpty(view.getVideo().info.id) &&
                    view.getVideo().info.id.equals(ixdenexId)) {
                    view.requestFocus();
                }
                break;
            case FOLLOWING:
                view = (LMFullscreenVideoView) followingList.getActiveItem();
                if (view != null &&
                    view.getVideo() != null &&
                    view.getVideo().info != null &&
                    !TextUtils.isEmpty(view.getVideo().info.id) &&
                    view.getVideo().info.id.equals(ixdenexId)) {
                    view.requestFocus();
                }
                break;
        }
    }

    /**
     * Toggles play and pause of the active item, but only when the feed named is the selected tab
     * and its active item shows this id. A request for the hidden feed returns at once.
     * isVideoPlaying reads the selected feed, which at that point is this same feed.
     */
    @Override
    public void onVideoPlaybackRequested(VideoFeedPresenter.Feed feedType, String ixdenexId) {
        LMFullscreenVideoView view;
        switch (feedType) {
            case FEATURED:
                if (isViewSelected(featuredTab)) {
                    view = (LMFullscreenVideoView) featuredList.getActiveItem();
                } else {
                    return;
                }
                if (view != null &&
                    view.getVideo() != null &&
                    view.getVideo().info != null &&
                    !TextUtils.isEmpty(view.getVideo().info.id) &&
                    view.getVideo().info.id.equals(ixdenexId)) {
                    if (isVideoPlaying()) {
                        view.pause();
                    } else {
                        view.play();
                    }
                }
                break;
            case FOLLOWING:
                if (isViewSelected(followingTab)) {
                    view = (LMFullscreenVideoView) followingList.getActiveItem();
                } else {
                    return;
                }
                if (view != null &&
                    view.getVideo() != null &&
                    view.getVideo().info != null &&
                    !TextUtils.isEmpty(view.getVideo().info.id) &&
                    view.getVideo().info.id.equals(ixdenexId)) {
                    if (isVideoPlaying()) {
                        view.pause();
                    } else {
                        view.play();
                    }
                }
                break;
        }
    }

    /**
     * Sends a "Like Video" analytics event. The method is "Double tap" only when the active item
     * shows this id and its tag_data holds true; otherwise it is "Tap Heart". The source is
     * "Featured Feed" for the featured feed and "Following Feed" for the other.
     */
    @Override
    public void onVideoLikeRequested(VideoFeedPresenter.Feed feedType, String ixdenexId) {
        LMFullscreenVideoView itemView = (LMFullscreenVideoView) (feedType == VideoFeedPresenter.Feed.FOLLOWING ? followingList : featuredList)
            .getActiveItem();
        String source = "Featured Feed";
        String method = "Tap Heart";
        AnalyticsEvent event;
        if (itemView == null) {
            event = Analytics.getInstance().event("Like Video").put("Method", "Tap Heart");
            event.put("Video ID", ixdenexId);
            if (feedType != VideoFeedPresenter.Feed.FEATURED) {
                source = "Following Feed";
            }
        } else {
            // tag_data is read as a Boolean when it is set, and a view without the tag counts as a
            // tap.
            Object tag = itemView.getTag(R.id.tag_data);
            boolean doubleTapped = false;
            if (tag != null) {
                doubleTapped = (Boolean) itemView.getTag(R.id.tag_data);
            }
            // When the active item has video info, that video's id is sent as the Video ID and the
            // method returns early. Without it, the fallback event below uses the id that was
            // passed in.
            Video video = itemView.getVideo().info;
            if (video != null) {
                AnalyticsEvent likeEvent = Analytics.getInstance().event("Like Video")
                    .put("Method", video.id.equals(ixdenexId) && doubleTapped ? "Double tap" : method);
                likeEvent.put("Video ID", video.id);
                likeEvent.put("Source", feedType != VideoFeedPresenter.Feed.FEATURED ? "Following Feed" : source);
                likeEvent.send();
                return;
            }
            event = Analytics.getInstance().event("Like Video").put("Method", "Tap Heart");
            event.put("Video ID", ixdenexId);
            if (feedType != VideoFeedPresenter.Feed.FEATURED) {
                source = "Following Feed";
            }
        }
        event.put("Source", source);
        event.send();
    }

    /**
     * Packs the video id and the reason into a Bundle and shows the report-failed dialog. The
     * retry callback for the matching feed receives that Bundle.
     */
    @Override
    public void onReportVideo(VideoFeedPresenter.Feed feedType, String ixdenexId, String reason) {
        dismissDialogs();
        BundleBuilder builder = new BundleBuilder();
        builder.putString("videoId", ixdenexId);
        builder.putString("reason", reason);
        Bundle params = builder.getBundle();
        switch (feedType) {
            case FEATURED:
                AlertDialogs.show(getHostActivity(),
                    getStringRes(R.string.title_report_ixdenex_fail),
                    getStringRes(R.string.message_report_ixdenex_fail),
                    getStringRes(R.string.label_button_ok),
                    getStringRes(R.string.label_button_cancel),
                    null,
                    new FeaturedReportRetry(this, params));
                break;
            case FOLLOWING:
                AlertDialogs.show(getHostActivity(),
                    getStringRes(R.string.title_report_ixdenex_fail),
                    getStringRes(R.string.message_report_ixdenex_fail),
                    getStringRes(R.string.label_button_ok),
                    getStringRes(R.string.label_button_cancel),
                    null,
                    new FollowingReportRetry(this, params));
                break;
        }
    }

    /**
     * Confirms the report in a short toast, with text built from the string resource and the
     * reason.
     */
    @Override
    public void onVideoReportDone(VideoFeedPresenter.Feed feedType, String videoId, String reason) {
        dismissDialogs();
        Toast toast = Toast.makeText(getContextSafe(),
            showToastText(R.string.message_report_ixdenex_done, reason),
            Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onVideoSaved(VideoFeedPresenter.Feed feedType, String ixdenexId) {
    }

    /**
     * Logs the deletion details only if the video is found in that feed's adapter. It then shows
     * the confirm dialog with the feed's own confirm and dismiss listeners, and the dialog appears
     * even when the video was not found.
     */
    @Override
    public void onConfirmDelete(VideoFeedPresenter.Feed feedType, String ixdenexId) {
        dismissDialogs();
        FeedVideo feedVideo = feedType == VideoFeedPresenter.Feed.FOLLOWING ?
            followingAdapter.findById(ixdenexId) : featuredAdapter.findById(ixdenexId);
        if (feedVideo != null) {
            Video video = feedVideo.info;
            AnalyticsEvent event = Analytics.getInstance()
                .event("Delete Ixdenex")
                .put("Privacy", video.privacy);
            event.put("Caption", video.caption);
            event.put("Username", video.user.username);
            event.put("Ixdenex ID", video.id);
            event.send();
        }

        DialogInterface.OnClickListener confirmListener = null;
        DialogInterface.OnDismissListener dismissListener = null;

        switch (feedType) {
            case FEATURED:
                confirmListener = new FeaturedDeleteConfirm(this);
                dismissListener = new FeaturedDeleteDismiss(this);
                break;
            case FOLLOWING:
                confirmListener = new FollowingDeleteConfirm(this);
                dismissListener = new FollowingDeleteDismiss(this);
                break;
        }

        AlertDialogs.show(getHostActivity(),
            null,
            getStringRes(R.string.message_deleted_ixdenex),
            confirmListener,
            dismissListener);
    }

    /**
     * Sets the found video's privacy flag to the opposite of changedToPublic, redraws the active
     * item if it shows that video, then shows a failure dialog with a retry callback. The title
     * follows the new flag: changedToPublic true gives privacy false and the change-private title,
     * and false gives privacy true and the change-public title. A video not found in that feed's
     * adapter shows nothing.
     */
    @Override
    public void onVideoPrivacyToggled(VideoFeedPresenter.Feed feedType, String ixdenexId, boolean changedToPublic) {
        dismissDialogs();
        FeedVideo video = (feedType == VideoFeedPresenter.Feed.FEATURED) ?
            featuredAdapter.findById(ixdenexId) : followingAdapter.findById(ixdenexId);
        if (video != null) {
            Video data = video.info;
            data.privacy = !changedToPublic;
            LMFullscreenVideoView itemView;
            if (feedType == VideoFeedPresenter.Feed.FEATURED) {
                itemView = (LMFullscreenVideoView) featuredList.getActiveItem();
            } else {
                itemView = (LMFullscreenVideoView) followingList.getActiveItem();
            }
            if (itemView != null &&
                itemView.getVideo() != null &&
                itemView.getVideo().info != null &&
                !TextUtils.isEmpty(itemView.getVideo().info.id) &&
                itemView.getVideo().info.id.equals(data.id)) {
                itemView.updateVideoInfo(data);
            }
            String title = getStringRes(video.info.privacy ?
                R.string.title_change_public_fail : R.string.title_change_private_fail);
            ResultCallback<FeedVideo> callback = null;
            switch (feedType) {
                case FEATURED:
                    callback = new FeaturedPrivacyRetry(this, video);
                    break;
                case FOLLOWING:
                    callback = new FollowingPrivacyRetry(this, video);
                    break;
            }
            AlertDialogs.show(getHostActivity(),
                title,
                getStringRes(R.string.message_change_privacy_fail),
                getStringRes(R.string.label_button_ok),
                getStringRes(R.string.label_button_cancel),
                null,
                callback);
        }
    }

    @Override
    public void onPrivacyUpdated(VideoFeedPresenter.Feed feedType, String ixdenexId, boolean isPublic) {
        dismissDialogs();
    }

    /**
     * Binding an item redraws the info of every attached item in both feeds.
     */
    @Override
    public void onVideoBound(VideoFeedPresenter.Feed feedType, FeedVideo video) {
        refreshFeedItems();
    }

    /**
     * Recycling an item also triggers a full redraw of the attached items in both feeds.
     */
    @Override
    public void onVideoRecycled(VideoFeedPresenter.Feed feedType, FeedVideo video) {
        refreshFeedItems();
    }

    /**
     * Dismissing the dialogs and showing the toast both run through runOnUiThread rather than
     * directly on the calling thread.
     */
    @Override
    public void onVideoDownloaded(VideoFeedPresenter.Feed feedType, FeedVideo video) {
        runOnUiThread(() -> {
            dismissDialogs();
            showToast(getStringRes(R.string.message_downloaded));
        });
    }

    /**
     * Sends the loaded page to that feed's update method. clearExisting replaces the list, and
     * canLoadMore decides whether the list asks for more at its end.
     */
    @Override
    public void onFeedLoaded(VideoFeedPresenter.Feed feedType, List<FeedVideo> videos, boolean clearExisting, boolean canLoadMore) {
        switch (feedType) {
            case FEATURED:
                updateFeaturedFeed(videos, clearExisting, canLoadMore);
                break;
            case FOLLOWING:
                updateFollowingFeed(videos, clearExisting, canLoadMore);
                break;
        }
    }

    @Override
    public void onFeedEmpty(VideoFeedPresenter.Feed feedType) {
    }

    /**
     * Opens a system chooser that shares the URL as plain text. With no host activity, nothing is
     * shown once the dialogs are dismissed.
     */
    @Override
    public void shareText(String shareUrl) {
        dismissDialogs();
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from(activity);
            shareBuilder.setType("text/plain");
            shareBuilder.setText(shareUrl);
            shareBuilder.startChooser();
        }
    }

    /**
     * The enabled flag makes this a one-shot action. The button is disabled at once, so repeated
     * taps during the 250 ms hide animation do nothing, and it becomes GONE only when the
     * animation ends. The following feed's spinner is shown and a refresh is requested.
     * handleUploadProgressEvent enables the button again after the next successful upload.
     */
    public void loadNewContent() {
        if (loadNewContentButton.isEnabled()) {
            loadNewContentButton.setEnabled(false);
            ViewPropertyAnimator animator = loadNewContentButton.animate();
            animator.alpha(0f);
            animator.scaleX(0f).scaleY(0f);
            animator.setDuration(250L);
            animator.withEndAction(() -> loadNewContentButton.setVisibility(View.GONE));
            animator.start();
            followingRefresh.setRefreshing(true);
            presenter.refreshFollowingFeed();
        }
    }

    @Override
    public void onStorageDenied() {
        AlertDialogs.show(getHostActivity(), null, getStringRes(R.string.message_access_ext_storage_denied));
    }

    @Override
    public void onStorageBlocked() {
        AlertDialogs.show(getHostActivity(), null, getStringRes(R.string.message_access_ext_storage_blocked));
    }

    /**
     * Stops both spinners in every case. The error dialog, and the timeout event tagged with the
     * selected feed, appear only when hasNetworkTimeout is set.
     */
    @Override
    public void onRequestTimeout() {
        featuredRefresh.setRefreshing(false);
        followingRefresh.setRefreshing(false);
        if (hasNetworkTimeout) {
            AlertDialogs.show(getHostActivity(),
                getStringRes(R.string.label_error),
                getStringRes(R.string.message_error_download_timeout));
            Analytics.getInstance().event("[Error] Request Timed Out")
                .put("Source", isViewSelected(featuredTab) ? "Featured Feed" : "Following Feed")
                .send();
        }
    }

    /**
     * Same pattern as onRequestTimeout, but with the server error message and no analytics event.
     */
    @Override
    public void onServerError() {
        featuredRefresh.setRefreshing(false);
        followingRefresh.setRefreshing(false);
        if (hasNetworkTimeout) {
            AlertDialogs.show(getHostActivity(),
                getStringRes(R.string.label_error),
                getStringRes(R.string.message_error_server));
        }
    }

    /**
     * Same pattern again, with the no-connection message and no analytics event.
     */
    @Override
    public void onNoConnection() {
        featuredRefresh.setRefreshing(false);
        followingRefresh.setRefreshing(false);
        if (hasNetworkTimeout) {
            AlertDialogs.show(getHostActivity(),
                getStringRes(R.string.label_error),
                getStringRes(R.string.message_error_no_connection));
        }
    }

    /**
     * Stores the user in currentUser. A non-null user leaves both adapters as they are.
     */
    @Override
    public void onUserChanged(User user) {
        currentUser = user;
        // No user: clear user-specific state in both feeds
        if (user == null) {
            featuredAdapter.clearUserState();
            followingAdapter.clearUserState();
        }
    }

    /**
     * Empties the following feed and marks it for reload, then shows the offline panel. Setting
     * tag_data to false makes onSocialActionClicked open the social main screen instead of
     * find-friends. The featured feed's items are kept.
     */
    @Override
    public void onOfflineState() {
        // Stop Refreshing
        featuredRefresh.setRefreshing(false);
        followingRefresh.setRefreshing(false);
        followingAdapter.clear();
        followingAdapter.notifyDataSetChanged();
        presenter.setFollowingNeedsLoad(true);
        // Display offline panel message.
        socialActionPanel.setVisibility(View.VISIBLE);
        socialActionButton.setText(getStringRes(R.string.label_social_action));
        socialActionButton.setClickable(true);
        socialActionButton.setEnabled(true);
        socialActionButton.setTag(R.id.tag_data, false);
        socialActionMessage.setText(getStringRes(R.string.message_following_feed_offline));
    }

    /**
     * Pauses the selected feed's active item and smooth-scrolls back to the first item. It does
     * nothing when there is no active item, when its FeedVideo is missing or not found (index -1),
     * or when it is already first (index 0). For example, an active item at index 4 is paused and
     * the list scrolls to 0.
     */
    public void scrollActiveVideoToTop() {
        LMFullscreenVideoView itemView;
        if (isViewSelected(featuredTab)) {
            itemView = (LMFullscreenVideoView) featuredList.getActiveItem();
            if (itemView == null) {
                return;
            }
            FeedVideo feedVideo = itemView.getVideo();
            int index = -1;
            if (feedVideo != null) {
                index = featuredAdapter.indexOf(feedVideo);
            }
            if (index <= 0) {
                return;
            }
            featuredList.pauseActiveItem(true);
            featuredList.smoothScrollToPosition(0);
        } else {
            itemView = (LMFullscreenVideoView) followingList.getActiveItem();
            if (itemView == null) {
                return;
            }
            FeedVideo feedVideo = itemView.getVideo();
            int index = -1;
            if (feedVideo != null) {
                index = followingAdapter.indexOf(feedVideo);
            }
            if (index <= 0) {
                return;
            }
            followingList.pauseActiveItem(true);
            followingList.smoothScrollToPosition(0);
        }
    }

    /**
     * Stops the spinner, replaces or appends the videos, and turns load-more on or off from
     * canLoadMore. After a replacement on the selected tab, playback of the new active item is
     * posted so it runs once the list has laid out the new data.
     */
    private void updateFeaturedFeed(List<FeedVideo> videos, boolean clearExisting, boolean canLoadMore) {
        featuredRefresh.setRefreshing(false);
        if (clearExisting) {
            featuredAdapter.clear();
        }
        featuredList.setEnableLoadMore(canLoadMore);
        featuredAdapter.addAll(videos);
        featuredAdapter.notifyDataSetChanged();
        if (clearExisting && isViewSelected(featuredTab)) {
            featuredList.post(() -> {
                featuredList.playActiveItem();
            });
        }
    }

    /**
     * Works like updateFeaturedFeed, but the social panel is hidden first and shown again as the
     * find-friends prompt when the adapter is still empty after the update. The list also returns
     * to position 0 after a replacement.
     */
    private void updateFollowingFeed(List<FeedVideo> videos, boolean clearExisting, boolean canLoadMore) {
        socialActionPanel.setVisibility(View.GONE);
        followingRefresh.setRefreshing(false);
        if (clearExisting) {
            followingAdapter.clear();
        }
        followingList.setEnableLoadMore(canLoadMore);
        followingAdapter.addAll(videos);
        followingAdapter.notifyDataSetChanged();
        // Checked after addAll, so an empty page appended to a feed that already has items still
        // counts as content.
        if (followingAdapter.getItemCount() == 0) {
            Analytics.getInstance().event("Invite Friends").send();
            socialActionPanel.setVisibility(View.VISIBLE);
            socialActionButton.setClickable(true);
            socialActionButton.setEnabled(true);
            socialActionButton.setText(getStringRes(R.string.label_find_friends));
            // Setting tag_data to true sends the next social button tap to onFindFriendsClicked.
            socialActionButton.setTag(R.id.tag_data, true);
            socialActionMessage.setText(getStringRes(R.string.message_following_feed_none));
        } else {
            if (clearExisting && isViewSelected(followingTab)) {
                followingList.post(() -> {
                    followingList.playActiveItem();
                });
            }
        }
        if (clearExisting) {
            followingList.scrollToPosition(0);
        }
    }

    /**
     * A logout puts the following feed into the offline state.
     */
    @org.greenrobot.eventbus.Subscribe
    public void handleLogoutEvent(UserLogoutEvent event) {
        onOfflineState();
    }

    /**
     * Updates the upload panel for each upload event. With no logged-in user, the panel is hidden
     * and the new-content button is reset to transparent, zero scale, gone and disabled, which is
     * the state its show animation starts from.
     */
    @org.greenrobot.eventbus.Subscribe
    public void handleUploadProgressEvent(UploadProgressEvent event) {
        if (!UserSession.isLoggedIn()) {
            uploadPanel.setVisibility(View.GONE);
            loadNewContentButton.setAlpha(0f);
            loadNewContentButton.setScaleX(0f);
            loadNewContentButton.setScaleY(0f);
            loadNewContentButton.setVisibility(View.GONE);
            loadNewContentButton.setEnabled(false);
            return;
        } else {
            uploadPanel.setVisibility(View.VISIBLE);
        }
        // The event carries the upload's state: uploading (with its percentage), done or failed.
        UploadProgress progress = event.progress;
        // Any state other than uploading counts as 100 percent. For example, Uploading at 40 shows
        // 40 and keeps the panel visible, while success or failure sets 100 and then hides the
        // panel.
        int percent = progress instanceof UploadProgress.Uploading ? ((UploadProgress.Uploading) progress).getProgress() : 100;
        uploadLabel.setText(showToastText(R.string.label_upload_progress, percent));
        uploadProgress.setProgress(percent);
        // The percentage is out of 100.
        uploadProgress.setMax(100);
        // Only a successful upload brings the new-content button back, enabled and animated to
        // full size over 250 ms.
        if (progress instanceof UploadProgress.UploadSuccess) {
            loadNewContentButton.setVisibility(View.VISIBLE);
            loadNewContentButton.setEnabled(true);
            ViewPropertyAnimator animator = loadNewContentButton.animate();
            animator.alpha(1f);
            animator.scaleX(1f).scaleY(1f);
            animator.setDuration(250L);
            animator.start();
        }
        if (!(progress instanceof UploadProgress.Uploading)) {
            uploadPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies the saved tab through the click handlers. Those handlers do nothing when their tab
     * is already selected, so the flag is cleared first to force the full switch, including pager
     * page, playback and highlight bar. Values other than 0 and 1 are ignored.
     */
    @Override
    public void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        if (inState.containsKey("tab")) {
            int tab = inState.getInt("tab");
            switch (tab) {
                case 0:
                    if (isViewSelected(featuredTab)) {
                        featuredTab.setSelected(false);
                    }
                    onFeaturedTabClicked();
                    break;
                case 1:
                    if (isViewSelected(followingTab)) {
                        followingTab.setSelected(false);
                    }
                    onFollowingTabClicked();
                    break;
            }
        }
    }

    /**
     * Makes the button unclickable at once, then navigates only if it is still enabled and no user
     * is logged in. Disabling it before the navigation stops a second tap from opening the screen
     * twice. The result returns as request code 103 in onActivityResult.
     */
    public void openSocialMain() {
        socialActionButton.setClickable(false);
        if (socialActionButton.isEnabled() && !UserSession.isLoggedIn()) {
            socialActionButton.setEnabled(false);
            NavigationArgs.NavigationArgsBuilder builder = new NavigationArgs.NavigationArgsBuilder();
            builder.putExtra("source", VideoFeedFragment.class.getSimpleName());
            builder.setRequestCode(103);
            presenter.navigate(SocialMainActivity.class, builder.build());
        }
    }

    /**
     * The tag_data Boolean is set to true by updateFollowingFeed and to false by onOfflineState,
     * and chooses between find-friends and the social main screen. It is unboxed, so the tag must
     * have been set before a tap.
     */
    public void onSocialActionClicked() {
        Boolean isFindUserAction = (Boolean) socialActionButton.getTag(R.id.tag_data);
        if (isFindUserAction) {
            onFindFriendsClicked();
        } else {
            openSocialMain();
        }
    }

    /**
     * Uses the same one-tap guard as openSocialMain, but without the login check. The result
     * returns as request code 102, which marks the following feed for reload.
     */
    public void onFindFriendsClicked() {
        socialActionButton.setClickable(false);
        if (socialActionButton.isEnabled()) {
            socialActionButton.setEnabled(false);
            NavigationArgs.NavigationArgsBuilder builder = new NavigationArgs.NavigationArgsBuilder();
            builder.setRequestCode(102);
            presenter.navigate(FindUserFragment.class, builder.build());
        }
    }

    /** Whether the selected feed's active video is playing. */
    private boolean isVideoPlaying() {
        // Only the selected feed's active item is checked. A missing active item or a null
        // videoIxdenex counts as not playing.
        LMFullscreenVideoView itemView = (LMFullscreenVideoView) (isViewSelected(featuredTab) ? featuredList : followingList).getActiveItem();
        return itemView != null && itemView.videoIxdenex != null && itemView.videoIxdenex.isPlaying();
    }

    /** Whether the feed is on screen (added, shown and not hidden). */
    private boolean isFeedVisible() {
        return isVisible();
    }

    /** Shows the current state of each attached item's video again, in both feeds. */
    private void refreshFeedItems() {
        for (LMFeedRecyclerView list : new LMFeedRecyclerView[]{featuredList, followingList}) {
            // The null check on list covers calls that arrive before initViews has set the lists.
            // Only attached child views are visited, not every item in the adapter.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (child instanceof LMFullscreenVideoView) {
                    FeedVideo video = ((LMFullscreenVideoView) child).getVideo();
                    if (video != null && video.info != null) {
                        ((LMFullscreenVideoView) child).updateVideoInfo(video.info);
                    }
                }
            }
        }
    }

    /**
     * A null view counts as not selected, so tab checks made before ButterKnife binding fall to
     * the following-feed branch of the conditionals that use this method.
     */
    private boolean isViewSelected(View view) {
        return view != null && view.isSelected();
    }
}
