/*
 * Shows one user's video in a fullscreen player and acts as the view that UserIxdenexPresenter
 * drives. Arguments are read into username, videoId and source, and createPresenter then builds
 * the repositories and use cases and passes videoId and username to the presenter. The presenter
 * reports back through the UserIxdenexView callbacks, which update the bound player view, the
 * title label and the progress indicator, show dialogs, or send analytics events. Player callbacks
 * such as onVideoLoaded are posted as tasks to the video view. Lifecycle methods start and stop
 * playback, and onPause clears the fullscreen window flag.
 */
package com.ixdenex.android.app.ui.screen.feed.userlomotif;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.annotation.ScreenLayout;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.app.data.network.download.DownloadManager;
import com.ixdenex.android.app.data.network.service.ServiceFactory;
import com.ixdenex.android.app.data.usecase.social.user.FollowUserUseCase;
import com.ixdenex.android.app.data.usecase.social.user.UnfollowUserUseCase;
import com.ixdenex.android.app.model.helper.PermissionListener;
import com.ixdenex.android.app.model.helper.PermissionRequest;
import com.ixdenex.android.app.model.helper.PermissionRequester;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.ui.common.annotation.State;
import com.ixdenex.android.app.ui.screen.feed.DataSourceWrapper;
import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView;
import com.ixdenex.android.app.ui.screen.profile.ProfileFragment;
import com.ixdenex.android.core.domain.share.payload.GetIxdenexPayload;
import com.ixdenex.android.core.domain.usecase.ixdenex.action.DeleteIxdenex;
import com.ixdenex.android.core.domain.usecase.ixdenex.action.GetIxdenex;
import com.ixdenex.android.core.domain.usecase.ixdenex.action.GetIxdenexDetail;
import com.ixdenex.android.core.domain.usecase.ixdenex.action.LikeIxdenex;
import com.ixdenex.android.core.domain.usecase.ixdenex.action.ReportIxdenex;
import com.ixdenex.android.core.domain.usecase.ixdenex.action.ShareIxdenex;
import com.ixdenex.android.core.domain.usecase.ixdenex.action.UnlikeIxdenex;
import com.ixdenex.android.core.domain.usecase.ixdenex.privacy.ChangePrivacy;
import com.ixdenex.android.core.domain.usecase.ixdenex.session.SessionUseCase;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;
import com.ixdenex.android.core.repository.device.ConnectivityChecker;
import com.ixdenex.android.core.repository.device.UserIdProvider;
import com.ixdenex.android.core.repository.preference.PreferenceUserStore;
import com.ixdenex.android.core.repository.remote.api.ContactRepository;
import com.ixdenex.android.dvpc.core.ViewLayer;
import com.ixdenex.android.network.NetworkHelper;
import com.ixdenex.android.session.UserSession;
import com.ixdenex.android.util.AlertDialogs;
import com.ixdenex.android.app.util.AppPreferences;

import java.lang.ref.WeakReference;

import app.user.follow.FollowApi;

/**
 * Fullscreen screen for a single user's ixdenex. It acts as the presenter's view and as the
 * storage-permission listener. Most presenter callbacks end by clearing the progress indicator.
 */
@ScreenLayout(resourceLayout = R.layout.screen_user_ixdenex, state = State.FULLSCREEN)
public class UserIxdenexFragment extends BaseMvpFragment implements UserIxdenexView, PermissionListener {

    @BindView(R.id.panel_action_bar)
    View panelActionBar;
    @BindView(R.id.label_screen_title)
    TextView labelScreenTitle;
    @BindView(R.id.video_user_ixdenex)
    LMFullscreenVideoView videoUserIxdenex;

    /**
     * Read from the "username" argument and handed to the presenter at creation. It stays null
     * when no bundle was supplied.
     */
    String username;
    String videoId;
    String source;
    /**
     * Set only in createPresenter. Every method that calls goBack or navigateTo relies on it being
     * set by then.
     */
    UserIxdenexPresenter feedPresenter;

    /**
     * Built for WRITE_EXTERNAL_STORAGE with this fragment passed as its listener, then registered
     * through setPermissionHelper.
     */
    PermissionRequester permissionHelper;
    /**
     * Dismissed in onDestroyView when set, so an open menu is closed with the view.
     */
    PopupMenu popupMenu;

    @Override
    protected void readArguments(Bundle arguments) {
        // A missing bundle leaves all three fields null. A bundle without one of the keys yields
        // null for that field only.
        if (arguments != null) {
            username = arguments.getString("username");
            videoId = arguments.getString("video_id");
            source = arguments.getString("source");
        }
    }

    @OnClick(R.id.icon_action_back)
    public void onBackClicked() {
        // Navigation is left to the presenter. onBackPressed makes the same call.
        feedPresenter.goBack();
    }

    @Override
    public void onExtStorageBlocked() {
        // Shown without a title. The denied and blocked cases differ only in their message string.
        AlertDialogs.show(getActivity(), null, getString(R.string.message_access_ext_storage_blocked));
    }

    @Override
    public void onExtStorageDenied() {
        AlertDialogs.show(getActivity(), null, getString(R.string.message_access_ext_storage_denied));
    }

    /**
     * This needs readArguments to have run first, because videoId and username are passed to
     * the presenter constructor here. It also creates permissionHelper, which is registered before
     * the presenter is returned.
     */
    @Override
    public UserIxdenexPresenter createPresenter() {
        PreferenceUserStore userStore = new PreferenceUserStore(AppPreferences.getInstance());
        // Each repository slot below is filled from ContactRepository.getInstance rather than from
        // a distinct repository type.
        ContactRepository privacyRepository = ContactRepository.getInstance();
        NetworkHelper networkHelper = new NetworkHelper(getContext());
        UserIdProvider userIdProvider = new UserIdProvider();
        ContactRepository ixdenexRepository = ContactRepository.getInstance();
        ContactRepository likeRepository = ContactRepository.getInstance();
        ContactRepository reportRepository = ContactRepository.getInstance();
        DownloadManager downloadManager = DownloadManager.getInstance();
        SessionUseCase sessionUseCase = new SessionUseCase(userStore);
        ChangePrivacy changePrivacy = new ChangePrivacy(privacyRepository, networkHelper, userIdProvider);
        GetIxdenex getIxdenex = new GetIxdenex(ixdenexRepository);
        ConnectivityChecker connectivityChecker = new ConnectivityChecker(networkHelper);
        GetIxdenexDetail getIxdenexDetail = new GetIxdenexDetail(getIxdenex, connectivityChecker);
        LikeIxdenex likeIxdenex = new LikeIxdenex(likeRepository);
        UnlikeIxdenex unlikeIxdenex = new UnlikeIxdenex(likeRepository);
        ReportIxdenex reportIxdenex = new ReportIxdenex(reportRepository);
        DeleteIxdenex deleteIxdenex = new DeleteIxdenex(ixdenexRepository);
        ShareIxdenex shareIxdenex = new ShareIxdenex(ixdenexRepository);
        Navigator navigator = getNavigator();
        // One weak reference to the context is shared by the data source wrapper and the payload
        // builder, so neither holds the context strongly.
        WeakReference reference = new WeakReference<>(getContext());
        DataSourceWrapper dataSrc = new DataSourceWrapper(reference, new NetworkHelper(getContext()));
        GetIxdenexPayload getIxdenexPayload = new GetIxdenexPayload(reference);
        // Follow and unfollow each get their own FollowApi service, built by ServiceFactory with
        // this fragment.
        feedPresenter = new UserIxdenexPresenter(videoId, username, sessionUseCase, changePrivacy, getIxdenexDetail,
                new FollowUserUseCase(ServiceFactory.createService(this, FollowApi.class)),
                new UnfollowUserUseCase(ServiceFactory.createService(this, FollowApi.class)), likeIxdenex, unlikeIxdenex,
                reportIxdenex, deleteIxdenex, shareIxdenex, downloadManager, dataSrc, getIxdenexPayload, navigator);
        permissionHelper = new PermissionRequester(this, this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        setPermissionHelper(permissionHelper);
        return feedPresenter;
    }

    /**
     * The view stays disabled until showVideo supplies a video. Listeners are attached here, and
     * initView calls this before handing the view out.
     */
    public UserIxdenexView setupVideoView() {
        videoUserIxdenex.setEnabled(false);
        videoUserIxdenex.setImageScaleDownFactor(5);
        videoUserIxdenex.setBlurFactor(10);
        videoUserIxdenex.setIndicatorsVisible(false, false);
        videoUserIxdenex.setDoubleTapEnabled(true);
        videoUserIxdenex.setLooping(true);
        // Both callbacks receive this fragment, so player state changes and user actions come back
        // into the methods below.
        videoUserIxdenex.setVideoStateListener(new VideoStateCallback(this));
        videoUserIxdenex.setActionListener(new VideoActionCallback(this));
        return this;
    }

    @Override
    public ViewLayer initView() {
        setupVideoView();
        return this;
    }

    @Override
    public void onDeleteIxdenex() {
        hideProgress();
        // The event is built from the video still held by the player view. getVideo must return a
        // loaded video here.
        Video video = videoUserIxdenex.getVideo().info;
        Analytics.getInstance().event("Delete Ixdenex").put("Privacy", Boolean.valueOf(video.privacy)).put("Caption", video.caption).put("Username", video.user.username).put("Ixdenex ID", video.id).send();
        AlertDialogs.show(getActivity(), null, getString(R.string.message_deleted_ixdenex),
                new DeletedDialogClickListener(this), new DeletedDialogDismissListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 returns an updated comment count, 101 an updated like count
        if (requestCode == 100 && data != null) {
            // -1 is the default when the extra is absent, so the check below skips the update. A
            // count of 0 is still applied.
            int commentCount = data.getIntExtra("comment_count", -1);
            if (commentCount > -1) {
                // The Video is changed in place and then passed back so the view redraws its
                // counters.
                Video updatedVideo = videoUserIxdenex.getVideo().info;
                updatedVideo.comments = commentCount;
                videoUserIxdenex.updateVideoInfo(updatedVideo);
            }
        } else if (requestCode == 101 && data != null) {
            int likesCount = data.getIntExtra("likes_count", -1);
            if (likesCount > -1) {
                Video updatedVideo = videoUserIxdenex.getVideo().info;
                updatedVideo.likes = likesCount;
                videoUserIxdenex.updateVideoInfo(updatedVideo);
            }
        }
    }

    @Override
    public void onStoragePermissionRationale(PermissionRequest request) {
        // An OK-only dialog. RationaleDialogListener receives the pending request along with the
        // fragment.
        AlertDialogs.show(getActivity(), null, getString(R.string.message_access_ext_storage_rationale),
                getString(R.string.label_button_ok), null, null, false,
                new RationaleDialogListener(this, request));
    }

    /**
     * Status changes are ignored here.
     */
    @Override
    public void onVideoStateChanged(int status) {

    }

    @Override
    public void onVideoLoaded(FeedVideo video) {
        // Player callbacks are not handled inline; each one is wrapped in a task and passed to
        // the video view's queue.
        videoUserIxdenex.post(new VideoLoadedTask(this));
    }

    @Override
    public void onVideoProgress(FeedVideo video, float progress) {
        // The progress value is captured in the task when it is posted, not when it runs.
        videoUserIxdenex.post(new VideoProgressTask(this, progress));
    }

    @Override
    public void onVideoAction(FeedVideo video, int action) {
        videoUserIxdenex.post(new VideoActionTask(this, action));
    }

    @Override
    public void openProfile(User user, boolean isCurrentUser) {
        // A null user does nothing. isCurrentUser is not consulted, so every profile opens the
        // same way with source "Profile Stream".
        if (user != null) {
            NavigationArgs.Builder builder = new NavigationArgs.Builder();
            builder.put("username", user.username);
            builder.put("source", "Profile Stream");
            NavigationArgs args = builder.build();
            feedPresenter.navigateTo(ProfileFragment.class, args);
        }
    }

    @Override
    public void shareLink(String link) {
        hideProgress();
        FragmentActivity activity = getActivity();
        // When the fragment is detached, getActivity is null and the share chooser is skipped.
        // Progress has already been cleared either way.
        if (activity != null) {
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);
            builder.setType("text/plain");
            builder.setText(link);
            builder.startChooser();
        }
    }

    @Override
    public void onFollowed(String videoId, Video video) {
        Analytics.getInstance().event("follow_user").put("source", "feed_follow").send();
        // Only re-enables the follow control. The following state itself is left as the view set
        // it.
        videoUserIxdenex.setFollowEnabled(true);
    }

    @Override
    public void onFollowFailed(String videoId, Video video, int errorCode) {
        // Rolls the follow state for this video back to not-following and re-enables the control.
        videoUserIxdenex.setFollowing(false, video);
        videoUserIxdenex.setFollowEnabled(true);
        // Only error code 521 leads to the login prompt. Other codes just roll back.
        if (errorCode == 521) {
            showLoginRequiredDialog();
        }
    }

    @Override
    public void onRefresh() {
        hideProgress();
        videoUserIxdenex.hideLoading();
    }

    @Override
    public void showVideo(FeedVideo video) {
        hideProgress();
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the username.
        if (!TextUtils.isEmpty(video.info.user.name)) {
            labelScreenTitle.setText(video.info.user.name);
        } else {
            labelScreenTitle.setText(video.info.user.username);
        }
        // Enabling the view undoes the disabled state from setupVideoView before the video is set
        // and played.
        videoUserIxdenex.setEnabled(true);
        videoUserIxdenex.setVideo(video);
        videoUserIxdenex.play();
    }

    @Override
    public void onHideLoading() {
        hideProgress();
        videoUserIxdenex.hideLoading();
    }

    @Override
    public void onUnfollowed(User user) {
        hideProgress();
        // Only a null user updates the current video. A non-null user leaves the view unchanged.
        // The inner check covers the case where no video is loaded yet.
        if (user == null) {
            FeedVideo feedVideo = videoUserIxdenex.getVideo();
            if (feedVideo != null) {
                Video updatedVideo = feedVideo.info;
                updatedVideo.isFollowing = false;
                videoUserIxdenex.updateVideoInfo(updatedVideo);
            }
        }
    }

    @Override
    public void onPrivacyChanged(boolean newPrivacy) {
        hideProgress();
        // Privacy is set to the opposite of newPrivacy before the failure dialog. For example,
        // newPrivacy true leaves privacy false and selects the private-change-failed title.
        Video updatedVideo = videoUserIxdenex.getVideo().info;
        updatedVideo.privacy = !newPrivacy;
        videoUserIxdenex.updateVideoInfo(updatedVideo);
        String title = updatedVideo.privacy ? getString(R.string.title_change_public_fail) : getString(R.string.title_change_private_fail);
        // PrivacyRetryListener receives the video with its reverted privacy value.
        AlertDialogs.show(getActivity(), title, getString(R.string.message_change_privacy_fail),
                getString(R.string.label_button_ok), getString(R.string.label_button_cancel), null,
                new PrivacyRetryListener(this, updatedVideo));
    }

    /**
     * Popup dismissal needs no handling here.
     */
    @Override
    public void onDismissPopup() {

    }

    @Override
    public void onShowLoading() {
        // Shows the screen-level progress indicator while hiding the player's own loading
        // indicator.
        showProgress();
        videoUserIxdenex.hideLoading();
    }

    @Override
    public void showReportDialog(String ixdenexId) {
        hideProgress();
        // The retry listener is given the ixdenex id, so a retry refers to the same item.
        AlertDialogs.show(getActivity(), getString(R.string.title_report_ixdenex_fail), getString(R.string.message_report_ixdenex_fail), getString(R.string.label_button_ok), getString(R.string.label_button_cancel), null, new ReportRetryListener(this, ixdenexId));
    }

    @Override
    public void onFollowStateChanged(boolean isChange) {
        // isChange is ignored. Any change shows progress until a later callback hides it.
        showProgress();
    }

    @Override
    public void onReportDone(String message) {
        hideProgress();
        // The message is inserted as the format argument of the done string.
        Toast.makeText(getContext(), getString(R.string.message_report_ixdenex_done, message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadingChanged(boolean isVisible) {
        hideProgress();
    }

    @Override
    public void showDeleteFailedDialog() {
        hideProgress();
        // DeleteRetryListener gets only the fragment. The video to delete is not passed to it.
        AlertDialogs.show(getActivity(), getString(R.string.title_delete_ixdenex_fail), getString(R.string.message_delete_ixdenex_fail), getString(R.string.label_button_ok), getString(R.string.label_button_cancel), null, new DeleteRetryListener(this));
    }

    @Override
    public void onUnlikeVideo() {
        // The like is undone locally first, so 10 likes become 9. The login prompt follows when no
        // session is logged in, and the local change stays in place.
        Video updatedVideo = videoUserIxdenex.getVideo().info;
        updatedVideo.liked = false;
        updatedVideo.likes = updatedVideo.likes - 1;
        videoUserIxdenex.updateVideoInfo(updatedVideo);
        if (!UserSession.isLoggedIn()) {
            showLoginRequiredDialog();
        }
    }

    @Override
    public void onRetry() {
        showProgress();
    }

    @Override
    public void onToggleVideoPlayback() {
        // The branch follows the fragment's hidden state, not the current playback state.
        if (isHidden()) {
            videoUserIxdenex.pause();
        } else {
            videoUserIxdenex.play();
        }
    }

    @Override
    public void onLikeVideo() {
        Video updatedVideo = videoUserIxdenex.getVideo().info;
        updatedVideo.liked = true;
        // The count is raised locally, so 9 likes become 10. Unlike onUnlikeVideo, no login check
        // follows.
        updatedVideo.likes = updatedVideo.likes + 1;
        videoUserIxdenex.updateVideoInfo(updatedVideo);
    }

    @Override
    public void onVideoResumed() {
        // Resume, details and end all show the progress indicator and leave the player untouched.
        showProgress();
    }

    @Override
    public void onShowDetails() {
        showProgress();
    }

    @Override
    public void onVideoEnded() {
        showProgress();
    }

    @Override
    public void onVideoPaused() {
        // Hides only the player's loading indicator. The screen-level progress is left as it was.
        videoUserIxdenex.hideLoading();
    }

    @Override
    public void onReload() {
        hideProgress();
        videoUserIxdenex.hideLoading();
    }

    @Override
    public void trackLikeTap() {
        // The R.id.tag_data tag must hold a Boolean before this runs, because unboxing a missing
        // tag throws. true is reported as a double tap and false as a heart tap.
        boolean isHeart = (Boolean) videoUserIxdenex.getTag(R.id.tag_data);
        Video video = videoUserIxdenex.getVideo().info;
        Analytics.getInstance().event("Like Video").put("Method", isHeart ? "Double tap" : "Tap Heart").put("Video ID", video.id).put("Source", "Profile Feed").send();
    }

    @Override
    public void onItemAction(int itemId) {
        hideProgress();
        // itemId is mapped to display text by the inherited getErrorMessage.
        showMessage(getErrorMessage(itemId));
    }

    private void showLoginRequiredDialog() {
        // The same string is used as both title and message. The positive button carries the
        // social action label.
        showDialog(getString(R.string.message_not_logged_in),
                getString(R.string.message_not_logged_in),
                getString(R.string.label_social_action),
                getString(R.string.label_button_cancel),
                new LoginDialogListener(this));
    }

    private void trackVideoView(FeedVideo feedVideo, int maxPosition, int totalDuration) {
        // Negative durations are clamped to 0. For example, totalDuration 15000 with maxPosition
        // -1 gives total_time 15.0 and video_duration 15.0, because milliseconds are sent as
        // seconds.
        if (totalDuration < 0) totalDuration = 0;
        // A negative watched position falls back to the whole duration
        if (maxPosition < 0) maxPosition = totalDuration;
        double videoDuration = totalDuration;
        double currentTime = System.currentTimeMillis();
        double totalWatchTime = maxPosition;
        // rank is always 0, and action_time is the current epoch time in seconds.
        Analytics.getInstance().event("view_video")
                .put("rank", 0).put("video_id", feedVideo.info.id)
                .put("action_time", currentTime / 1000.0)
                .put("owner_username", feedVideo.info.user.username)
                .put("publish_time", feedVideo.info.created)
                .put("source", "profile_feed")
                .put("total_time", totalWatchTime / 1000.0)
                .put("video_duration", videoDuration / 1000.0)
                .put("likes", feedVideo.info.likes)
                .put("comments", feedVideo.info.comments)
                .send();
    }

    @Override
    public void onDismissLoading() {
        hideProgress();
        videoUserIxdenex.hideLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The window flag is cleared only while attached, but stop(true) runs either way.
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        videoUserIxdenex.stop(true);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDestroyView() {
        // The popup is dismissed before playback stops and before the base class tears down the
        // view.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        // Playback is stopped only when the screen was visible to the user. This matches the
        // user-visible check in onStart. The base step comes last, as it unbinds the video view.
        if (getUserVisibleHint()) {
            videoUserIxdenex.stop(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity();
        // onResume checks only isHidden, while onStart also requires the user-visible hint.
        if (!isHidden()) {
            // A shown fragment resumes playback every time it returns to the foreground.
            videoUserIxdenex.play();
        }
    }

    @Override
    public boolean onBackPressed() {
        feedPresenter.goBack();
        // Returning true reports the press as handled once the presenter's goBack has run.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both conditions must hold, so a fragment that is hidden or not user-visible stays paused
        // after start.
        if (getUserVisibleHint() && !isHidden()) {
            videoUserIxdenex.play();
        }
    }
}
