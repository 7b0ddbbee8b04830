/*
 * Listener and Runnable classes for UserIxdenexFragment. Each turns a click, a dialog answer or a
 * player event into a call on the fragment or its feedPresenter. Player events enter through
 * VideoStateCallback and VideoActionCallback; the Runnable tasks, when run, act on the fragment's
 * videoUserIxdenex view. A More tap builds a PopupMenu whose MoreMenuListener routes each choice,
 * opening the report or delete-confirm dialog where a second step is needed, and the retry
 * listeners send a failed change again. The fragment's popupMenu field is shared so that opening a
 * menu first dismisses the one before.
 */
package com.ixdenex.android.app.ui.screen.feed.userlomotif;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.ixdenex.android.R;
import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.model.helper.PermissionRequest;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView;
import com.ixdenex.android.app.ui.screen.feed.StorageRationaleListener;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.util.DialogHelper;
import com.ixdenex.android.view.ui.video.VideoReportDialog;

import butterknife.internal.DebouncingOnClickListener;

/** ButterKnife's click listener of the back icon (icon_action_back): calls the fragment's onBackClicked. */
class BackClickListener extends DebouncingOnClickListener {
    private final UserIxdenexFragment target;

    BackClickListener(UserIxdenexFragment_ViewBinding binding, UserIxdenexFragment target) {
        this.target = target;
    }

    /**
     * Runs for clicks the debouncing base lets through; the clicked view itself is not needed.
     */
    @Override
    public void doClick(View p0) {
        target.onBackClicked();
    }
}

/** The video view's player events, handed to the fragment. */
class VideoStateCallback implements LMFullscreenVideoView.VideoStateListener {
    private final UserIxdenexFragment fragment;

    VideoStateCallback(UserIxdenexFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes each event to the fragment unchanged.
     */
    @Override
    public void onVideoStateChanged(int state) {
        fragment.onVideoStateChanged(state);
    }

    @Override
    public void onVideoLoaded(FeedVideo video) {
        fragment.onVideoLoaded(video);
    }

    @Override
    public void onVideoProgress(FeedVideo video, float progress) {
        fragment.onVideoProgress(video, progress);
    }
}

/** The video view's taps, handed to the fragment. */
class VideoActionCallback implements LMFullscreenVideoView.ActionListener {
    private final UserIxdenexFragment fragment;

    VideoActionCallback(UserIxdenexFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes every tap to the fragment, whatever its action.
     */
    @Override
    public void onVideoAction(FeedVideo video, int action) {
        fragment.onVideoAction(video, action);
    }
}

/** The video is ready to play: its loading indicator goes. */
class VideoLoadedTask implements Runnable {
    private final UserIxdenexFragment fragment;

    VideoLoadedTask(UserIxdenexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The view may be gone by the time the task runs.
        if (fragment.videoUserIxdenex != null) fragment.videoUserIxdenex.hideLoading();
    }
}

/** The video plays on: once it has moved, no loading indicator is left. */
class VideoProgressTask implements Runnable {
    private final UserIxdenexFragment fragment;
    private final float progress;

    VideoProgressTask(UserIxdenexFragment fragment, float progress) {
        this.fragment = fragment;
        this.progress = progress;
    }

    @Override
    public void run() {
        // A progress of 0 leaves the indicator up; any value above it, for example 0.01, hides it.
        if (progress > 0 && fragment.videoUserIxdenex != null) fragment.videoUserIxdenex.hideLoading();
    }
}

/**
 * A tap on the video. "More" opens the video's menu (what its viewer may do to it); a follow is
 * shown at once (the button waits for the answer); the rest goes to the presenter.
 */
class VideoActionTask implements Runnable {
    private final UserIxdenexFragment fragment;
    /**
     * One of LMFullscreenVideoView's ACTION_ values.
     */
    private final int action;

    VideoActionTask(UserIxdenexFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void run() {
        LMFullscreenVideoView videoView = fragment.videoUserIxdenex;
        FeedVideo video = videoView == null ? null : videoView.getVideo();
        // Without a view, a video, its info or a presenter the tap does nothing.
        if (video == null || video.info == null || fragment.feedPresenter == null) return;
        if (action == LMFullscreenVideoView.ACTION_MORE) {
            showMoreMenu(videoView, video);
        } else if (action == LMFullscreenVideoView.ACTION_FOLLOW && !video.info.isFollowing) {
            videoView.setFollowEnabled(false);
            videoView.setFollowing(true, video.info);
            fragment.feedPresenter.follow(video.info);
        } else {
            fragment.feedPresenter.onVideoAction(video, action);
        }
    }

    private void showMoreMenu(LMFullscreenVideoView videoView, FeedVideo video) {
        // Only one menu stays open at a time.
        if (fragment.popupMenu != null) fragment.popupMenu.dismiss();
        // Falls back to the whole view when there is no More button to anchor on.
        View anchor = videoView.actionMoreOption != null ? videoView.actionMoreOption : videoView;
        PopupMenu popupMenu = new PopupMenu(fragment.getContext(), anchor);
        popupMenu.getMenuInflater().inflate(R.menu.video_action_menu, popupMenu.getMenu());
        Menu menu = popupMenu.getMenu();
        // Save is hidden on this screen whatever the video.
        menu.findItem(R.id.view_video_action_save).setVisible(false);
        // For example, mutable with privacy true shows only "make public"; a video that is not
        // mutable shows neither privacy item.
        menu.findItem(R.id.view_video_action_make_public).setVisible(video.mutable && video.info.privacy);
        menu.findItem(R.id.view_video_action_make_private).setVisible(video.mutable && !video.info.privacy);
        menu.findItem(R.id.view_video_action_report).setVisible(video.reportable);
        menu.findItem(R.id.view_video_action_delete).setVisible(video.deletable);
        // One object serves as both the item-click and the dismiss listener.
        MoreMenuListener listener = new MoreMenuListener(fragment, video.info);
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.setOnDismissListener(listener);
        // Stored so the next menu, or the fragment, can dismiss this one.
        fragment.popupMenu = popupMenu;
        popupMenu.show();
    }
}

/** The video menu's choices; a report asks for its reason first, a delete for a yes. */
class MoreMenuListener implements PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener,
        VideoReportDialog.ReportListener {
    private final UserIxdenexFragment fragment;
    private final Video video;

    MoreMenuListener(UserIxdenexFragment fragment, Video video) {
        this.fragment = fragment;
        this.video = video;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for every item, matched or not, so the click counts as handled.
        int id = item.getItemId();
        if (id == R.id.view_video_action_copy_link) {
            fragment.showProgress();
            fragment.feedPresenter.shareIxdenex();
        } else if (id == R.id.view_video_action_make_public || id == R.id.view_video_action_make_private) {
            // The new value comes from which item was chosen: make_private gives true, make_public
            // false.
            video.privacy = id == R.id.view_video_action_make_private;
            // The view shows the change before the request is sent, with progress shown until the
            // presenter answers.
            fragment.videoUserIxdenex.updateVideoInfo(video);
            fragment.showProgress();
            fragment.feedPresenter.changePrivacy(video, video.privacy);
        } else if (id == R.id.view_video_action_report) {
            // No video is handed to the dialog; its answer comes back to this listener's onReport
            // or onCancel.
            VideoReportDialog.show(fragment.getParentFragmentManager(), null, this);
        } else if (id == R.id.view_video_action_delete) {
            // DeleteRetryListener serves both as this confirmation and as the retry after a failed
            // delete.
            DialogHelper.showConfirmDialog(fragment.getActivity(), "", fragment.getString(R.string.message_delete_ixdenex), new DeleteRetryListener(fragment));
        }
        return true;
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        fragment.onDismissPopup();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onReport(IxdenexVideo ignored, String reason) {
        fragment.showProgress();
        fragment.feedPresenter.reportIxdenex(video.id, reason);
    }
}

/** The "video deleted" dialog's button: the dialog closes (and the screen with it, see below). */
class DeletedDialogClickListener implements DialogInterface.OnClickListener {
    private final UserIxdenexFragment fragment;

    DeletedDialogClickListener(UserIxdenexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closing the dialog runs whatever dismiss listener it carries.
        dialog.dismiss();
    }
}

/** However the "video deleted" dialog closes, the screen of the deleted video is left. */
class DeletedDialogDismissListener implements DialogInterface.OnDismissListener {
    private final UserIxdenexFragment fragment;

    DeletedDialogDismissListener(UserIxdenexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs however the dialog closed, whether by button, back or outside touch.
        fragment.feedPresenter.goBack();
    }
}

/** The storage permission's rationale: its OK asks for the permission again. */
class RationaleDialogListener extends StorageRationaleListener {
    RationaleDialogListener(UserIxdenexFragment fragment, PermissionRequest request) {
        super(request);
    }
}

/** The failed privacy change's retry: the change is shown and sent again. */
class PrivacyRetryListener implements DialogInterface.OnClickListener {
    private final UserIxdenexFragment fragment;
    private final Video video;

    PrivacyRetryListener(UserIxdenexFragment fragment, Video video) {
        this.fragment = fragment;
        this.video = video;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The flag is flipped first and then sent as an explicit argument, so view and request
            // carry the same value.
            video.privacy = !video.privacy;
            fragment.videoUserIxdenex.updateVideoInfo(video);
            fragment.showProgress();
            fragment.feedPresenter.changePrivacy(video, video.privacy);
        }
    }
}

/** The failed report's retry: the same report is sent again. */
class ReportRetryListener implements DialogInterface.OnClickListener {
    private final UserIxdenexFragment fragment;
    private final String ixdenexId;

    ReportRetryListener(UserIxdenexFragment fragment, String ixdenexId) {
        this.fragment = fragment;
        this.ixdenexId = ixdenexId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.showProgress();
            // Sends the id only, through the one-argument reportIxdenex.
            fragment.feedPresenter.reportIxdenex(ixdenexId);
        }
    }
}

/** The delete's confirmation, and the failed delete's retry: the video is deleted. */
class DeleteRetryListener implements DialogInterface.OnClickListener {
    private final UserIxdenexFragment fragment;

    DeleteRetryListener(UserIxdenexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.showProgress();
            // deleteIxdenex takes no id, so which video is deleted is up to the presenter.
            fragment.feedPresenter.deleteIxdenex();
        }
    }
}

/** The "log in first" dialog: its positive button opens the log-in. */
class LoginDialogListener implements DialogInterface.OnClickListener {
    private final UserIxdenexFragment fragment;

    LoginDialogListener(UserIxdenexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Other buttons close the dialog without opening the log-in.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.feedPresenter.login();
        }
    }
}
