/*
 * Shows one user's videos as a fullscreen vertical feed and turns the presenter's callbacks into
 * changes on the list, its adapter and dialogs. Setup runs in order: readArguments fills username,
 * index, videoList and source; createPresenter builds the presenter from them and registers a
 * storage permission requester; attachView then builds the adapter and configures the list. Pages
 * of videos arrive in onLoadFeedDone, which fills the adapter, scrolls to the requested index once
 * and starts playback. Playback follows the lifecycle through onShow, onHide, onPause and
 * onResume. Like, unlike, follow and privacy failures roll back state held in the adapter's items
 * or the list's active item, and leaving the screen hands an OK result to the presenter's back
 * navigation.
 */
package com.ixdenex.android.app.ui.screen.feed.user;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import video.api.VideoActionApi;
import com.ixdenex.android.app.data.event.DeleteIxdenexEvent;
import com.ixdenex.android.app.data.network.download.DownloadManager;
import com.ixdenex.android.app.data.usecase.social.user.LikeVideoUseCase;
import com.ixdenex.android.app.data.usecase.social.user.UnlikeVideoUseCase;
import com.ixdenex.android.app.model.helper.PermissionRequest;
import com.ixdenex.android.app.model.helper.PermissionRequester;
import com.ixdenex.android.app.model.helper.PermissionCallback;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.ui.common.annotation.LayoutResource;
import com.ixdenex.android.app.ui.common.annotation.State;
import com.ixdenex.android.app.ui.common.widgets.LMFeedRecyclerView;
import com.ixdenex.android.app.ui.screen.feed.FeedItemResolver;
import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView;
import com.ixdenex.android.data.platform.contacts.source.ContactRepository;
import com.ixdenex.android.core.data.prefs.FeedPrefsDataSource;
import com.ixdenex.android.core.data.user.AnalyticsLikeVideoUseCase;
import com.ixdenex.android.core.data.user.LocalUserDataSource;
import com.ixdenex.android.app.data.network.service.ServiceFactory;
import com.ixdenex.android.core.domain.device.storage.DownloadVideoUseCase;
import com.ixdenex.android.core.domain.video.notification.DefaultFeedNotification;
import com.ixdenex.android.core.domain.video.usecase.account.GetOldFeedWithAccountIdUseCase;
import com.ixdenex.android.core.domain.video.usecase.feed.GetDeviceRecentVideosUseCase;
import com.ixdenex.android.core.domain.video.usecase.feed.GetFeedVideoByIdUseCase;
import com.ixdenex.android.core.domain.video.usecase.feed.GetFeedVideoByIndexUseCase;
import com.ixdenex.android.core.domain.video.usecase.feed.GetPathsFromMediaStore;
import com.ixdenex.android.core.domain.video.usecase.feed.RemoveFeedVideoByIndexUseCase;
import com.ixdenex.android.core.domain.video.usecase.feed.SaveFeedIntoCacheUseCase;
import com.ixdenex.android.core.domain.video.usecase.load.GetUserFeedUseCase;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.core.ui.base.fragment.mvp.BaseMvpFragment;
import com.ixdenex.android.dvpc.core.ViewLayer;
import com.ixdenex.android.provider.ResourceProvider;
import com.ixdenex.android.session.UserSession;
import com.ixdenex.android.util.AlertDialogs;
import com.ixdenex.android.app.util.BundleBuilder;
import com.ixdenex.android.util.ImageDisplayOptions;
import com.ixdenex.android.app.util.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Fullscreen screen that acts both as the presenter's view and as the callback for storage
 * permission requests; the four bound views below are filled in by the binding class before use.
 */
@LayoutResource(resourceLayout = R.layout.screen_user_feed, state = State.FULLSCREEN)
public class UserFeedFragment extends BaseMvpFragment implements UserFeedView, PermissionCallback {

    @BindView(R.id.panel_action_bar)
    View panelActionBar;

    @BindView(R.id.label_screen_title)
    TextView labelScreenTitle;

    @BindView(R.id.refresh_feed)
    SwipeRefreshLayout refreshFeed;

    @BindView(R.id.list_video_feed)
    LMFeedRecyclerView videoFeedList;

    /**
     * Values read from the arguments: the user whose feed is shown, the position to scroll to once
     * data arrives (reset to -1 after use) and an optional preloaded list handed to the presenter.
     */
    String username;
    int index;
    ArrayList<Video> videoList;
    String source;

    /**
     * Built in initFeed; holds the FeedVideo items that the like, unlike, privacy and delete
     * callbacks search and change.
     */
    FeedAdapter feedAdapter;
    UserFeedPresenter presenter;
    /**
     * Created in createPresenter to request WRITE_EXTERNAL_STORAGE, with this fragment receiving
     * the rationale, denied and blocked callbacks.
     */
    PermissionRequester permissionHelper;
    PopupMenu popupMenu;

    @Override
    protected void readArguments(Bundle bundle) {
        // With no bundle the fields keep their defaults, so index stays 0 and videoList stays
        // null; a missing "index" key also gives 0, which onLoadFeedDone treats as a valid
        // position.
        if (bundle != null) {
            username = bundle.getString("username");
            index = bundle.getInt("index");
            // getSerializable returns null when "data_list" is absent, and the presenter then
            // receives null.
            videoList = (ArrayList<Video>) bundle.getSerializable("data_list");
            source = bundle.getString("source");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the press as handled once the result is handed to the presenter's back
        // navigation.
        sendBackResult();
        return true;
    }

    @Override
    public void onShow() {
        super.onShow();
        getActivity();
        // View.post defers the resume to the UI message queue, so it runs after any pending layout
        // of the list; nothing is posted while the fragment is not resumed.
        if (isResumed()) {
            videoFeedList.post(new ResumePlaybackRunnable(this));
        }
    }

    @Override
    public void onHide() {
        // Pauses before clearing the fullscreen flag so a hidden screen stops playing even when no
        // activity is attached.
        videoFeedList.pausePlayback(true);
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup menu is created elsewhere and may be null; dismissing it keeps it from staying
        // open over a paused screen.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        // Only a visible feed has active playback to pause; onResume uses the same check so each
        // pause is paired with a resume.
        if (isVisible()) {
            videoFeedList.pausePlayback(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            if (isResumed()) {
                videoFeedList.resumePlayback();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The refresh indicator is stopped and the presenter detached before the base class tears
        // the view down, while the bound views still exist.
        refreshFeed.setRefreshing(false);
        presenter.detach(true);
        super.onDestroyView();
    }

    @Override
    public void onActionFailed(int i) {
        hideLoading();
        showMessage(getErrorMessage(i));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 100 returns an updated comment count and 101 an updated like count for the
        // active item; any other code is ignored.
        switch (requestCode) {
            case 100:
                if (intent != null) {
                    // -1 marks a missing extra, so a real count of 0 still passes the check and
                    // resets the shown count to 0.
                    int result_comment_count = intent.getIntExtra("comment_count", -1);
                    if (result_comment_count > -1) {
                        videoFeedList.updateCommentsCount(result_comment_count);
                    }
                }
                break;
            case 101:
                if (intent != null) {
                    int like_count = intent.getIntExtra("likes_count", -1);
                    if (like_count > -1) {
                        videoFeedList.updateLikesCount(like_count);
                    }
                }
                break;
        }
    }

    @Override
    public void showPermissionRationale(PermissionRequest permissionRequest) {
        // The OK button's listener continues the pending permission request once the user has read
        // the rationale.
        AlertDialogs.show(getActivity(), null, getString(R.string.message_access_ext_storage_rationale), getString(R.string.label_button_ok), null, null, false, new PermissionRationaleListener(this, permissionRequest));
    }

    @Override
    public void onVideoStarted(FeedVideo feedVideo) {
        // Player callbacks are posted onto the list's queue so the UI change runs on the UI thread
        // after any pending layout.
        videoFeedList.post(new VideoStartedAction(this));
    }

    @Override
    public void onVideoProgress(FeedVideo feedVideo, float time) {
        videoFeedList.post(new VideoProgressAction(this, time));
    }

    @Override
    public void onVideoBuffering(FeedVideo feedVideo, int bufferPercent) {
        videoFeedList.post(new VideoBufferingAction(this, bufferPercent));
    }

    @Override
    public void onChangePrivacyStarted(FeedVideo feedVideo, boolean b) {
        // Both the start and the end of a privacy change only toggle the loading indicator; a
        // rollback is done in onChangePrivacyFailed.
        showLoading();
    }

    @Override
    public void onShareVideoDone(String text) {
        hideLoading();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The chooser is only offered while an activity is attached; otherwise the shared text
            // is dropped after the loading indicator is hidden.
            ShareCompat.IntentBuilder share = ShareCompat.IntentBuilder.from(activity);
            share.setType("text/plain");
            share.setText(text);
            share.startChooser();
        }
    }

    @Override
    public void onFollowUserDone(String videoId, Video video) {
        // The analytics event is sent before the UI shows the new follow state.
        Analytics.getInstance().event("follow_user")
                .put("source", "feed_follow")
                .send();
        updateFollowState(videoId, video, true);
    }

    /**
     * Re-enables the follow control for the video that sent the request, sets the following flag
     * keyed by the original id and mirrors the same state into the adapter's items so recycled
     * pages show it too.
     */
    private void updateFollowState(String originalId, Video video, boolean status) {
        videoFeedList.setFollowEnabled(video.id, true);
        videoFeedList.setFollowing(status, originalId);
        feedAdapter.updateFollowState(status, originalId, video.id);
    }

    @Override
    public void onFollowUserFailed(String videoId, Video video, int errorCode) {
        videoFeedList.setFollowEnabled(video.id, true);
        videoFeedList.resetFollowing(false, video);
        // Error code 521 means the user is not logged in, so the login prompt follows; for any
        // other code the control is only reset.
        if (errorCode == 521) {
            showNotLoggedInDialog();
        }
    }

    @Override
    public void onChangePrivacyDone(String videoId, boolean success) {
        hideLoading();
    }

    /**
     * The refresh indicator is stopped even when no dialog follows. Dialogs appear only while the
     * screen is visible, and error types other than 256, 257 and 258 produce none.
     */
    @Override
    public void onLoadFeedFailed(boolean isRefreshing, int errorType) {
        hideLoading();
        refreshFeed.setRefreshing(false);
        if (isVisible()) {
            switch (errorType) {
                case 256:
                    AlertDialogs.show(getActivity(), getString(R.string.label_error), getString(R.string.message_error_no_connection));
                    break;
                case 257:
                    AlertDialogs.show(getActivity(), getString(R.string.label_error), getString(R.string.message_error_download_timeout));
                    break;
                case 258:
                    AlertDialogs.show(getActivity(), getString(R.string.label_error), getString(R.string.message_error_server));
                    break;
            }
        }
    }

    @Override
    public void onVideoCapacityChanged(FeedVideo feedVideo, int capacity) {

    }

    @Override
    public void onReportVideoFailed(String videoId, String reason) {
        hideLoading();
        // videoId and reason are packed into a bundle so the retry listener can resend the same
        // report if the user picks OK.
        BundleBuilder builder = new BundleBuilder();
        builder.putString("videoId", videoId);
        builder.putString("reason", reason);
        final Bundle bundle = builder.getBundle();
        AlertDialogs.show(getActivity(), getString(R.string.title_report_ixdenex_fail), getString(R.string.message_report_ixdenex_fail), getString(R.string.label_button_ok), getString(R.string.label_button_cancel),
                null, new RetryReportListener(this, bundle));
    }

    @Override
    public void onLoadFeedDone(List<? extends FeedVideo> list, boolean clear, boolean hasMore) {

        // The list is copied into an ArrayList of the base type so the adapter can take a list of
        // any FeedVideo subtype.
        refreshFeed.setRefreshing(false);

        ArrayList<FeedVideo> videos = new ArrayList<>(list);

        // clear is set for a fresh load or refresh; otherwise the page is appended after the
        // existing items.
        if (clear) {
            feedAdapter.clear();
        }

        feedAdapter.addAll(videos);
        feedAdapter.refresh();
        // Load-more stays disabled from initFeed until a page reports that more items exist.
        videoFeedList.setEnableLoadMore(hasMore);
        // Scrolls only once enough items are loaded, then sets index to -1 so later pages never
        // jump back; with index 3 and a first page of 2 items no scroll happens and index stays 3
        // until a later page brings the size to at least 4.
        if (index > -1 && index < feedAdapter.getDataSize()) {
            videoFeedList.scrollToIndex(index);
            index = -1;
        }
        // Playback is started only for a visible screen; a hidden one starts it later through
        // onShow.
        if (isVisible()) {
            videoFeedList.post(new StartPlaybackRunnable(this));
        }
    }

    @Override
    public void onVideoCompleted(FeedVideo feedVideo) {

    }

    @Override
    public void onReportVideoDone(String videoId, String reason) {
        hideLoading();
        Toast.makeText(requireContext(), getString(R.string.message_report_ixdenex_done, reason), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onChangePrivacyFailed(String videoId, boolean error) {
        hideLoading();
        // Unknown ids are ignored, so no dialog appears for a video no longer in the adapter.
        final FeedVideo currentVideo = feedAdapter.findVideo(videoId);
        if (currentVideo != null) {
            // Restores privacy from the error flag: error true gives privacy false, and the title
            // below then becomes title_change_private_fail.
            currentVideo.info.privacy = !error;
            LMFullscreenVideoView activeLayer = (LMFullscreenVideoView) videoFeedList.getActiveItem();
            // The player view is refreshed only when it currently shows this video; other items
            // pick up the changed model when they are bound again.
            if (activeLayer != null && activeLayer.getVideo() != null && activeLayer.getVideo().info.id.equals(currentVideo.info.id)) {
                activeLayer.updateInfo(currentVideo.info);
            }
            String title = getString(currentVideo.info.privacy ? R.string.title_change_public_fail : R.string.title_change_private_fail);
            // Choosing OK hands the same video to the retry listener to attempt the privacy change
            // again.
            AlertDialogs.show(getActivity(), title, getString(R.string.message_change_privacy_fail), getString(R.string.label_button_ok),
                    getString(R.string.label_button_cancel), null, new RetryPrivacyListener(this, currentVideo));
        }
    }

    @Override
    public void onDeleteVideoStarted(FeedVideo feedVideo) {
        showLoading();
    }

    @Override
    public void onVideoReleased(FeedVideo feedVideo) {

    }

    @Override
    public void onLoadUserDone(User user) {
        hideLoading();
        // A null user clears the user held by the adapter; a loaded user leaves the adapter
        // unchanged.
        if (user == null) {
            feedAdapter.resetUser();
        }
    }

    @Override
    public void onLoadFeedStarted() {

    }

    @Override
    public void onReportVideoStarted(FeedVideo feedVideo) {
        showLoading();
    }

    @Override
    public void showUser(User user) {
        if (user == null) {
            labelScreenTitle.setText("");
        } else {
            // The display name falls back to the username when name is null; a null user blanks
            // the title.
            labelScreenTitle.setText(user.name == null ? user.username : user.name);
        }
    }

    @Override
    public void onLikeVideoFailed(String videoId) {
        // Rolls back a like that the server rejected: the flag becomes false and the count drops
        // by one, either on the active player's model, which is then redrawn, or on the matching
        // adapter item.
        LMFullscreenVideoView videoView = (LMFullscreenVideoView) videoFeedList.getActiveItem();
        if (videoView == null) {
            // Update model only
            for (FeedVideo wrapper : feedAdapter.getItems()) {
                if (wrapper.info.id.equals(videoId)) {
                    wrapper.info.liked = false;
                    wrapper.info.likes--;
                    break;
                }
            }
        } else if (videoView.getVideo() == null || videoView.getVideo().info == null) {
            // Update model only
            for (FeedVideo wrapper : feedAdapter.getItems()) {
                if (wrapper.info.id.equals(videoId)) {
                    wrapper.info.liked = false;
                    wrapper.info.likes--;
                    break;
                }
            }
        } else if (!videoView.getVideo().info.id.equals(videoId)) {
            // Not currently active
            for (FeedVideo wrapper : feedAdapter.getItems()) {
                if (wrapper.info.id.equals(videoId)) {
                    wrapper.info.liked = false;
                    wrapper.info.likes--;
                    break;
                }
            }
        } else {
            // is currently active
            Video video = videoView.getVideo().info;
            video.liked = false;
            video.likes--;
            videoView.updateInfo(video);
        }
        // The login prompt appears on any like failure while no session is logged in, after the
        // rollback.
        if (!UserSession.isLoggedIn()) {
            showNotLoggedInDialog();
        }
    }

    @Override
    public void onVideoStopped(String videoId) {
        LMFullscreenVideoView videoView = (LMFullscreenVideoView) videoFeedList.getActiveItem();
        // Only the active item is stopped, and only when it shows the same video id.
        if (videoView != null && videoView.getVideo() != null) {
            if (videoView.getVideo().info.id.equals(videoId)) {
                videoView.stopVideo();
            }
        }
    }

    @Override
    public void onLoadMoreStarted() {

    }

    @Override
    public void onVideoPrepared(String videoId) {
        LMFullscreenVideoView videoView = (LMFullscreenVideoView) videoFeedList.getActiveItem();
        if (videoView != null && videoView.getVideo() != null && videoView.getVideo().info.id.equals(videoId)) {
            // A video that finishes preparing while the fragment is not resumed is held paused so
            // it doesn't play behind another screen.
            if (!isResumed()) {
                videoView.pauseVideo();
            } else {
                videoView.playVideo();
            }
        }
    }

    @Override
    public void onDeleteVideoFailed(final String videoId) {
        hideLoading();
        // Choosing OK hands the same video id to the retry listener to attempt the delete again.
        AlertDialogs.show(getActivity(), getString(R.string.title_delete_ixdenex_fail), getString(R.string.message_delete_ixdenex_fail), getString(R.string.label_button_ok), getString(R.string.label_button_cancel),
                null, new RetryDeleteListener(this, videoId));
    }

    @Override
    public void onDeleteVideoDone(String id) {
        hideLoading();
        // currentVideo may be null when the id isn't in the adapter; analytics is then skipped,
        // but the event and dialog below still run and their listeners receive null.
        FeedVideo currentVideo = feedAdapter.findVideo(id);
        if (currentVideo != null) {
            Video video = currentVideo.info;
            AnalyticsEvent bundle = Analytics.getInstance().event("Delete Ixdenex")
                    .put("Privacy", video.privacy);
            bundle.put("Caption", video.caption);
            bundle.put("Username", video.user.username);
            bundle.put("Ixdenex ID", video.id);
            bundle.send();
        }
        // Posted on the default EventBus so other subscribers learn of the deletion before the
        // confirmation dialog is dismissed.
        EventBus.getDefault().post(new DeleteIxdenexEvent());
        AlertDialogs.show(getActivity(), null, getString(R.string.message_deleted_ixdenex),
                new VideoDeletedClickListener(this, currentVideo), new VideoDeletedDismissListener(this, currentVideo));
    }

    @Override
    public void onUnlikeVideoDone(String id) {

    }

    @Override
    public void onUnlikeVideoFailed(String videoId) {
        // Mirror of onLikeVideoFailed: a rejected unlike sets the flag back to true and adds one
        // to the count on the active player's model or on the adapter items.
        LMFullscreenVideoView videoView = (LMFullscreenVideoView) videoFeedList.getActiveItem();
        if (videoView == null) {
            // Update model only
            for (FeedVideo wrapper : feedAdapter.getItems()) {
                if (wrapper.info.id.equals(videoId)) {
                    wrapper.info.liked = true;
                    wrapper.info.likes++;
                    break;
                }
            }
        } else if (videoView.getVideo() == null || videoView.getVideo().info == null) {
            // Update model only
            for (FeedVideo wrapper : feedAdapter.getItems()) {
                if (wrapper.info.id.equals(videoId)) {
                    wrapper.info.liked = true;
                    wrapper.info.likes++;
                }
            }
        } else if (videoView.getVideo().info.id.equals(videoId)) {
            // is currently active
            Video video = videoView.getVideo().info;
            video.liked = true;
            video.likes++;
            videoView.updateInfo(video);
        } else {
            // Not currently active
            for (FeedVideo wrapper : feedAdapter.getItems()) {
                if (wrapper.info.id.equals(videoId)) {
                    wrapper.info.liked = true;
                    wrapper.info.likes++;
                }
            }
        }
    }

    @Override
    public void onLikeVideoDone(String id) {
        // The active player's tag_data holds a Boolean set for a double tap; without it the method
        // stays "Tap Heart".
        AnalyticsEvent eventBundle = null;
        LMFullscreenVideoView videoView = (LMFullscreenVideoView) videoFeedList.getActiveItem();
        if (videoView != null) {
            boolean isDoubleTap = false;
            if (videoView.getTag(R.id.tag_data) != null) {
                isDoubleTap = (boolean) videoView.getTag(R.id.tag_data);
            }
            Video video = videoView.getVideo() != null ? videoView.getVideo().info : null;
            if (video != null) {
                String actionMethod = "Tap Heart";
                // "Double tap" is reported only when the active video's id equals the liked id and
                // the flag is set.
                if (video.id.equals(id) && isDoubleTap) {
                    actionMethod = "Double tap";
                }

                eventBundle = Analytics.getInstance().event("Like Video")
                        .put("Method", actionMethod);
                eventBundle.put("Video ID", video.id);
                eventBundle.put("Source", "Profile Feed");
                eventBundle.send();
            }
        }
        // Fallback when there is no active player or it has no video: the event uses the given id
        // and "Tap Heart".
        if (eventBundle == null) {
            eventBundle = Analytics.getInstance().event("Like Video")
                    .put("Method", "Tap Heart");
            eventBundle.put("Video ID", id);
            eventBundle.put("Source", "Profile Feed");
            eventBundle.send();
        }
    }

    @Override
    public void onLoadUserStarted() {

    }

    @Override
    public void onShareVideoStarted() {
        showLoading();
    }

    @Override
    public void onStorageBlocked() {
        AlertDialogs.show(getActivity(), null, getString(R.string.message_access_ext_storage_blocked));
    }

    @Override
    public void onStorageDenied() {
        AlertDialogs.show(getActivity(), null, getString(R.string.message_access_ext_storage_denied));
    }

    @Override
    public UserFeedPresenter createPresenter() {
        // Builds the presenter's dependencies by hand; the Context-holding helpers get a
        // WeakReference so they don't keep the fragment's context alive on their own.
        FeedPrefsDataSource feedPrefsDataSource = new FeedPrefsDataSource(AppPreferences.getInstance());
        ContactRepository oldFeedRepository = ContactRepository.getInstance();
        ResourceProvider resourceProvider = new ResourceProvider(requireContext());
        LocalUserDataSource userDataSource = new LocalUserDataSource();
        ContactRepository indexRepository = ContactRepository.getInstance();
        ContactRepository idRepository = ContactRepository.getInstance();
        ContactRepository cacheRepository = ContactRepository.getInstance();
        DownloadManager downloadManager = DownloadManager.getInstance();
        NotificationManager notificationManager = (NotificationManager) requireContext().getSystemService(Context.NOTIFICATION_SERVICE);
        new DefaultFeedNotification(notificationManager, requireContext());
        GetUserFeedUseCase getUserFeed = new GetUserFeedUseCase(feedPrefsDataSource);
        GetOldFeedWithAccountIdUseCase getOldFeed = new GetOldFeedWithAccountIdUseCase(oldFeedRepository, resourceProvider, userDataSource);
        GetFeedVideoByIndexUseCase getFeedVideoByIndex = new GetFeedVideoByIndexUseCase(indexRepository);
        AnalyticsLikeVideoUseCase analyticsLikeVideo = new AnalyticsLikeVideoUseCase(resourceProvider);
        GetFeedVideoByIdUseCase getFeedVideoById = new GetFeedVideoByIdUseCase(idRepository);
        RemoveFeedVideoByIndexUseCase removeFeedVideoByIndex = new RemoveFeedVideoByIndexUseCase(idRepository);
        SaveFeedIntoCacheUseCase saveFeedIntoCache = new SaveFeedIntoCacheUseCase(cacheRepository);
        GetDeviceRecentVideosUseCase getDeviceRecentVideos = new GetDeviceRecentVideosUseCase(indexRepository);
        GetPathsFromMediaStore getPathsFromMediaStore = new GetPathsFromMediaStore(indexRepository);
        Navigator navigator = getNavigator();
        WeakReference<Context> reference = new WeakReference<>(requireContext());
        FeedItemResolver feedItemResolver = new FeedItemResolver(reference, new ResourceProvider(requireContext()));
        DownloadVideoUseCase downloadVideo = new DownloadVideoUseCase(reference);
        // videoList and username are passed as they stand now, so readArguments must already have
        // run.
        presenter = new UserFeedPresenter(
                videoList, username,
                getUserFeed,
                getOldFeed,
                new LikeVideoUseCase(ServiceFactory.createService(this, VideoActionApi.class)),
                new UnlikeVideoUseCase(ServiceFactory.createService(this, VideoActionApi.class)),
                analyticsLikeVideo, getFeedVideoByIndex,
                getFeedVideoById,
                removeFeedVideoByIndex,
                saveFeedIntoCache,
                getDeviceRecentVideos,
                getPathsFromMediaStore,
                feedItemResolver,
                downloadVideo,
                downloadManager,
                navigator
        );
        // The requester is registered with the base fragment so permission results reach it, with
        // this fragment as the callback.
        permissionHelper = new PermissionRequester(this, this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        registerPermissionRequester(permissionHelper);
        return presenter;
    }

    @Override
    public ViewLayer attachView() {
        // The adapter and list must be configured before this fragment is handed to the presenter
        // as its view.
        initFeed();
        return this;
    }

    public UserFeedView initFeed() {
        // Fullscreen mode with actions enabled; item and action events go to handlers holding this
        // fragment.
        FeedAdapter adapter = new FeedAdapter(new WeakReference<Context>(requireContext()), ImageDisplayOptions.DEFAULT);
        feedAdapter = adapter;
        adapter.setFullscreen(true);

        feedAdapter.setItemListener(new FeedItemHandler(this));

        feedAdapter.setActionListener(new FeedActionHandler(this));
        feedAdapter.setActionsEnabled(true);

        int padding = getResources().getDimensionPixelSize(R.dimen.margin_42dp);
        // Places the refresh spinner below the action bar: with a 42dp margin of 126px and a bar
        // measured at 168px, the offset is 294px and the spinner ends at 588px; an action bar not
        // yet measured adds 0.
        int offset = padding + panelActionBar.getMeasuredHeight();
        refreshFeed.setProgressViewOffset(true, offset, 2 * offset);

        videoFeedList.setAdapter(feedAdapter);
        videoFeedList.setOrientation(RecyclerView.VERTICAL);
        videoFeedList.setRefreshLayout(refreshFeed);
        videoFeedList.setSnapVisibilityTriggerThreshold(0.1f);
        // setHasFixedSize tells RecyclerView that adapter changes don't alter its own size, so it
        // can skip a relayout of itself.
        videoFeedList.setHasFixedSize(true);
        videoFeedList.setEnableLoadMore(false);

        videoFeedList.setContentActionListener(new ContentActionListener(this));

        videoFeedList.setListener(new VideoListListener(this));
        return this;
    }

    @OnClick(R.id.icon_action_back)
    public void onBackClicked() {
        sendBackResult();
    }

    private void showNotLoggedInDialog() {
        // The same string serves as both title and message; the positive button's listener starts
        // the login flow.
        showConfirmDialog(getString(R.string.message_not_logged_in), getString(R.string.message_not_logged_in), getString(R.string.label_social_action), getString(R.string.label_button_cancel), new LoginClickListener(this));
    }

    private void sendBackResult() {
        NavigationArgs.NavigationArgsBuilder builder = new NavigationArgs.NavigationArgsBuilder();
        // requireArguments throws IllegalStateException when the fragment has no arguments; a
        // missing "request_id" yields request code 0, and the result code is always RESULT_OK.
        builder.requestCode(requireArguments().getInt("request_id"));
        builder.resultCode(Activity.RESULT_OK);
        presenter.navigateBack(builder.build());
    }

    private void trackVideoView(FeedVideo currentVideo, int totalWatched, int videoDuration) {
        // Clamps the inputs: a negative duration becomes 0 and a negative watched time falls back
        // to the duration, so totalWatched -1 with videoDuration 15000 reports total_time 15.0 and
        // video_duration 15.0 seconds.
        if (videoDuration < 0) {
            videoDuration = 0;
        }
        if (totalWatched < 0) {
            totalWatched = videoDuration;
        }
        Analytics.getInstance().event("view_video")
                .put("rank", 0)
                .put("video_id", currentVideo.info.id)
                .put("action_time", (double) System.currentTimeMillis() / 1000)
                .put("owner_username", currentVideo.info.user.username)
                .put("publish_time", currentVideo.info.created)
                .put("source", "profile_feed")
                .put("total_time", (double) totalWatched / 1000)
                .put("video_duration", (double) videoDuration / 1000)
                .put("likes", currentVideo.info.likes)
                .put("comments", currentVideo.info.comments)
                .send();
    }
}
