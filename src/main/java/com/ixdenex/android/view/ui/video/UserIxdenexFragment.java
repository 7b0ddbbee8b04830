/*
 * Shows a user's video feed in a snapping list, turning adapter taps (like, delete, privacy,
 * report, comments, profile) into presenter requests, and turning the presenter's UserIxdenexView
 * callbacks into dialogs, toasts, count refreshes and analytics events. The order of setup
 * matters: newInstance stores user and video, initPresenters builds the presenter from them, and
 * initData builds the adapter and FeedTrackManager and then starts loading. initData calls the
 * presenter, so initPresenters must have run first. onResume and onStop use trackManager, so
 * initData must have run before them. Requests that show progressDialog rely on a later presenter
 * callback to dismiss it through hideLoading.
 */
package com.ixdenex.android.view.ui.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent2;
import com.ixdenex.android.app.model.serializer.VideoSerializer;
import com.ixdenex.android.app.view.ui.CommentsActivity_;
import com.ixdenex.android.app.view.ui.ProfileActivity_;
import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.network.AuthManager;
import com.ixdenex.android.network.download.DownloadManager;
import com.ixdenex.android.network.service.RatingService;
import com.ixdenex.android.util.AnalyticsParamsBuilder;
import com.ixdenex.android.util.DialogHelper;
import com.ixdenex.android.util.ImageDisplayOptions;
import com.ixdenex.android.util.ViewUtils;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.view.ui.friends.UserListActivity_;
import com.ixdenex.android.view.ui.profile.ProfileEvent;
import com.ixdenex.android.view.widget.LMFeedVideoView;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;
import com.ixdenex.android.view.widget.LMSnapRecyclerView;

import org.greenrobot.eventbus.EventBus;

import listener.DataClickListener;

/**
 * Shows one user's ixdenex feed in a snapping list. The presenter loads data and calls back
 * through the UserIxdenexView methods, and this fragment keeps the list, playback and analytics in
 * step.
 */
public class UserIxdenexFragment extends BaseFragment implements UserIxdenexPresenter.UserIxdenexView {
    /**
     * Built in initPresenters with this fragment as its view, so all its results come back through
     * the UserIxdenexView methods below.
     */
    private UserIxdenexPresenter presenter;
    /**
     * Holds only the most recently shown dialog. Each request assigns a new one here, and
     * hideLoading dismisses whatever this field points to.
     */
    private ProgressDialog progressDialog;

    /**
     * Set through newInstance or setUser before initPresenters runs. openProfile also sends it as
     * the user_info extra.
     */
    private IxdenexUser user;
    /**
     * The video the presenter is built around, set the same way as user.
     */
    private IxdenexVideo video;
    /**
     * Remembers the exact object handed to the comments screen, so onActivityResult can update
     * that instance's count in place.
     */
    private IxdenexVideo commentedVideo;

    @BindView(R.id.label_screen_title)
    TextView screenTitle;
    @BindView(R.id.list_feed)
    LMSnapRecyclerView feedList;
    @BindView(R.id.panel_load_error)
    View panelLoadError;
    /**
     * Created in initData. Its item list is also handed to trackManager.
     */
    private FeedAdapter adapter;
    /**
     * trackManager is only created in initData, and this listener is handed to the adapter only
     * there, so progress is never forwarded before the manager exists.
     */
    private LMFeedVideoView.PlaybackCallback videoViewListener = new LMFeedVideoView.PlaybackCallback() {
        @Override
        public void onPlaybackProgress(IxdenexVideo video, int millis, int percent) {
            trackManager.onPlaybackProgress(video, millis, percent);
        }
    };

    /**
     * Built in initData from the adapter's items. onResume enables it and onStop disables and
     * clears it, so playback progress is only tracked while the screen is visible.
     */
    private FeedTrackManager trackManager;

    /**
     * Runs from the retry icon on the error panel, refreshing before loading in the same order
     * initData uses.
     */
    @OnClick(R.id.icon_action_retry)
    public void retry() {
        presenter.refresh();
        presenter.loadVideos();
    }

    /**
     * Touches only the children currently attached to the list, so recycled off-screen rows are
     * left alone. With doFullRelease each video view gets stop(), otherwise pause(). Either way it ends
     * up disabled, and only playFirstVisibleVideo enables it again.
     */
    private void releaseVideos(LMSnapRecyclerView feedList, boolean doFullRelease) {
        int childCount = feedList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = feedList.getChildAt(i);
            if (child instanceof LMFeedVideoView) {
                LMFeedVideoView videoView = ((LMFeedVideoView) child);
                videoView.setOffscreen(false);
                if (doFullRelease) {
                    videoView.stop();
                } else {
                    videoView.pause();
                }
                videoView.setEnabled(false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A full release stops the views rather than pausing them. Tracking is turned off and its
        // current video cleared, so a later resume does not carry over progress from before the
        // stop.
        releaseVideos(feedList, true);
        trackManager.setEnabled(false);
        trackManager.clearVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables and plays only the first attached video view, the one releaseVideos left
        // disabled. Tracking is switched on after playback is asked to start.
        playFirstVisibleVideo(feedList);
        trackManager.setEnabled(true);
    }

    @OnClick(R.id.icon_action_back)
    public void back() {
        // Returns RESULT_OK with an empty Intent, so the caller sees success with no extras. The
        // deleted-video dialog also ends the screen through this method.
        getActivity().setResult(Activity.RESULT_OK, new Intent());
        getActivity().finish();
    }

    @Override
    protected void inflateView(ViewGroup root, LayoutInflater inflater) {
        // The layout is inflated without a parent and then added to root. ButterKnife binds after
        // the add because it looks the ids up under root, and a missing required view makes
        // binding fail.
        root.addView(inflater.inflate(R.layout.screen_user_lomotifs, null));
        ButterKnife.bind(this, root);
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // Page changes, refresh and load-more do nothing here. The list is loaded only through the
        // presenter calls in initData and retry.
        feedList.setScrollCallback(new LMSnapRecyclerView.ScrollCallback() {
            @Override
            public void onSnapPositionChanged(int pageNumber) {

            }
        });
        feedList.setActionListener(new LMSimpleRecyclerView.ActionListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }
        });

        View actionBar = root.findViewById(R.id.panel_action_bar);
        ViewUtils.adjustTopMargin(getResources(), R.dimen.margin_24dp, actionBar);
        onViewsReady();
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        // Reads the user and video fields as they are at this moment. Setting them later does not
        // reach the presenter.
        presenter = new UserIxdenexPresenter(user, video, this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter gets the DownloadManager singleton and a fresh ImageLoader and AppContext
        // for this fragment's context.
        adapter = new FeedAdapter(getContext(), new ImageLoader(getContext()), DownloadManager.getInstance(), new AppContext(getContext()), ImageDisplayOptions.DEFAULT_OPTIONS);
        adapter.setListener(new FeedAdapter.FeedAdapterListener() {
            @Override
            public void onUserClicked(IxdenexVideo video) {
                presenter.viewProfile(video.getOwnerName());
            }

            @Override
            public void onDeleteClicked(final IxdenexVideo video) {
                // DataClickListener carries the video, and getData() returns it in onClick. Only
                // the positive button deletes, and cancelling leaves everything unchanged.
                DialogHelper.showConfirmDialog(getActivity(), "", getString(R.string.message_delete_ixdenex), new DataClickListener<IxdenexVideo>(video) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The dialog has an empty title and message. It stays up until a
                            // delete result callback calls hideLoading.
                            progressDialog = ProgressDialog.show(getContext(), "", "");
                            presenter.deleteVideo(getData());
                        }
                    }
                });
            }

            @Override
            public void onPrivacyChanged(boolean previousState, final IxdenexVideo video) {
                progressDialog = ProgressDialog.show(getContext(), "", "");
                // setPrivate(previousState) is applied before the request. If the request fails,
                // onPrivacyChangeFailed negates isPrivacy() again.
                video.setPrivate(previousState);
                presenter.changePrivacy(video, previousState);
            }

            @Override
            public void onLikeToggled(boolean viaDoubleTap, boolean previousState, final IxdenexVideo video) {
                // Update UI
                video.setLiked(!video.isLiked());
                // Adjusts the count locally before the request. getLikesCount() rises by one when
                // previousState is true and drops by one when it is false, so 5 becomes 6 or 4. A
                // true previousState sends a like and a false one sends an unlike.
                video.setLikesCount(video.getLikesCount() + (!previousState ? -1 : 1));
                if (previousState) {
                    presenter.likeVideo(viaDoubleTap, video);
                } else {
                    // Unlikes are tracked here, before the request. Likes are tracked only after
                    // they succeed, in trackLikeSuccess.
                    Analytics.getInstance().track(new AnalyticsEvent2("Unlike Video", new AnalyticsParamsBuilder()
                            .put("Video ID", video.getId())
                            .put("Source", "Profile Feed")
                            .build()));
                    presenter.unlikeVideo(video);
                }

                // Refresh UI
                UserIxdenexFragment.this.stopVideo(feedList, video);
            }

            @Override
            public void onLikesClicked(IxdenexVideo video) {
                Intent intent = new Intent(UserIxdenexFragment.this.getActivity(), UserListActivity_.class);
                // The user list screen receives display mode 2 and the whole video object as
                // extras.
                intent.putExtra("display_mode", 2);
                intent.putExtra("ixdenex_info", video);
                UserIxdenexFragment.this.startActivity(intent);
            }

            @Override
            public void onCommentsClicked(IxdenexVideo video) {
                Intent intent = new Intent(UserIxdenexFragment.this.getActivity(), CommentsActivity_.class);
                // The comments screen gets a serialized copy made by VideoSerializer. The live
                // object is kept in commentedVideo for the result.
                intent.putExtra("video", new VideoSerializer().serialize(video));
                commentedVideo = video;
                // Request code 100 must match the check in onActivityResult, or the returned
                // comment count is ignored.
                UserIxdenexFragment.this.startActivityForResult(intent, 100);
            }

            @Override
            public void onReportClicked(final IxdenexVideo video) {
                // Cancelling the report dialog does nothing. A report first logs an analytics
                // event with a fixed "none" rank and then shows progress and sends the request.
                VideoReportDialog.show(getFragmentManager(), video, new VideoReportDialog.ReportListener() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onReport(IxdenexVideo video, String reason) {
                        Analytics.getInstance().track(new AnalyticsEvent2("Report Video", new AnalyticsParamsBuilder()
                                .put("Properties", reason)
                                .put("Video ID", video.getId())
                                .put("Owner Username", video.getOwnerName())
                                .put("View", "Profile View of Others")
                                .put("Rank", "none")
                                .build()));
                        progressDialog = ProgressDialog.show(getContext(), "", "");
                        presenter.reportVideo(video, reason);
                    }
                });
            }
        });
        feedList.setAdapter(adapter);
        // The playback listener is attached only here, after trackManager... is created two lines
        // below but before any video can play, since nothing is loaded until the presenter calls
        // at the end of this method.
        adapter.setVideoViewListener(videoViewListener);

        RatingService ratingService = RatingService.getInstance();
        // Feeds RatingService and analytics with the adapter's items under the source label
        // "Profile Strean".
        trackManager = new FeedTrackManager(Analytics.getInstance(), ratingService, adapter.getItems(), "Profile Strean");

        // Refresh and load run in the same order retry uses.
        presenter.refresh();
        presenter.loadVideos();
    }

    @Override
    public void showVideos(IxdenexVideo video) {
        // Each call adds one video, hides any earlier error panel and redraws the whole list.
        panelLoadError.setVisibility(View.GONE);
        adapter.addVideo(video);
        adapter.notifyDataSetChanged();
        // Posting defers playback until after the list lays out the new row. Run straight away,
        // the new child might not be attached yet, and playFirstVisibleVideo would find nothing to
        // play.
        feedList.post(new Runnable() {
            @Override
            public void run() {
                playFirstVisibleVideo(feedList);
            }
        });
    }

    /** Dismisses the progress dialog a request showed. */
    private void hideLoading() {
        // The null check covers callbacks that arrive when no request has shown a dialog yet.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showLoadError(Throwable e) {
        // The throwable is ignored. The panel's retry icon calls retry() to load again.
        panelLoadError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoDeleted(IxdenexVideo video) {
        hideLoading();
        Bundle params = new Bundle();
        params.putBoolean("Privacy", video.isPrivacy());
        params.putString("Caption", video.getCaption());
        // Records the current signed-in user's name, not the feed owner's, along with the deleted
        // video's privacy, caption and id.
        params.putString("Username", AuthManager.getCurrentUser().getUsername());
        params.putString("Ixdenex ID", video.getId());
        Analytics.getInstance().track(new AnalyticsEvent2("Delete Ixdenex", params));
        // Without the isAdded check, getString and getActivity would be used after the fragment
        // left its activity. The EventBus post and the dialog only happen while it is still
        // attached.
        if (isAdded()) {
            EventBus.getDefault().post(new ProfileEvent(1, video));
            // Both the button listener and the dismiss listener call back(), so closing the dialog
            // by either path finishes the activity.
            DialogHelper.showDialog(getActivity(), null, getString(R.string.message_deleted_ixdenex), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    back();
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    back();
                }
            });
        }
    }

    @Override
    public void onVideoRefreshed(IxdenexVideo video) {
        hideLoading();
        // Only the attached view showing this video redraws its counts, through stopVideo.
        stopVideo(feedList, video);
    }

    @Override
    public void onPrivacyChangeFailed(final IxdenexVideo video, final boolean previousState) {
        hideLoading();

        // Revert UI
        video.setPrivate(!video.isPrivacy());

        // The title is picked after the revert. For example, a request to make the video public
        // (previousState false) failed, so the revert sets it private again and the title is the
        // "change public" failure.
        String title = video.isPrivacy() ? getString(R.string.title_change_public_fail) : getString(R.string.title_change_private_fail);
        DialogHelper.showConfirmDialog(getActivity(),
                title, getString(R.string.message_change_privacy_fail),
                getString(R.string.label_button_ok), getString(R.string.label_button_cancel),
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            progressDialog = ProgressDialog.show(getContext(), "", "");
                            // The retry reapplies previousState before sending the request, the
                            // same order onPrivacyChanged uses, so a second failure reverts
                            // correctly again.
                            video.setPrivate(previousState);
                            presenter.changePrivacy(video, previousState);
                        }
                    }
                });
    }

    @Override
    public void onDeleteFailed(final IxdenexVideo video) {
        hideLoading();
        DialogHelper.showConfirmDialog(getActivity(),
                getString(R.string.title_delete_ixdenex_fail), getString(R.string.message_delete_ixdenex_fail),
                getString(R.string.label_button_ok), getString(R.string.label_button_cancel),
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button retries, with the same video object. Cancel
                        // keeps the video in the list.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            progressDialog = ProgressDialog.show(getContext(), "", "");
                            presenter.deleteVideo(video);
                        }
                    }
                });
    }

    @Override
    public void onReportFailed(final IxdenexVideo video, final String reason) {
        hideLoading();
        DialogHelper.showConfirmDialog(getActivity(),
                getString(R.string.title_report_ixdenex_fail), getString(R.string.message_report_ixdenex_fail),
                getString(R.string.label_button_ok), getString(R.string.label_button_cancel),
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            progressDialog = ProgressDialog.show(getContext(), "", "");
                            // The retry sends the same reason string the user picked first.
                            presenter.reportVideo(video, reason);
                        }
                    }
                });
    }

    @Override
    public void onReportSuccess(String videoId, String reason) {
        hideLoading();
        // The report reason is placed into the toast text.
        Toast.makeText(getContext(), getString(R.string.message_report_ixdenex_done, reason), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void trackLikeAttempt(boolean viaDoubleTap, IxdenexVideo video, boolean isLoggedin) {
        // After setLiked flips isLiked(), the count drops by one when isLiked() is now true and rises by
        // one when it is false. For example, if isLiked() becomes true, 6 becomes 5.
        video.setLiked(!video.isLiked());
        video.setLikesCount(video.getLikesCount() - (video.isLiked() ? -1 : 1));

        stopVideo(feedList, video);
        // Only logged-out attempts are recorded here. Logged-in successes are recorded in
        // trackLikeSuccess.
        if (!isLoggedin) {
            Analytics.getInstance().track(new AnalyticsEvent2("Like Video attempts while logged out", new AnalyticsParamsBuilder()
                    .put("Method", viaDoubleTap ? "Double tap" : "Tap Heart")
                    .put("Video ID", video.getId())
                    .put("Source", "Profile Feed")
                    .build()));
        }
    }

    @Override
    public void trackLikeSuccess(boolean viaDoubleTap, boolean previousState, IxdenexVideo video) {
        Analytics.getInstance().track(new AnalyticsEvent2("Like Video Success", new AnalyticsParamsBuilder()
                .put("Method", viaDoubleTap ? "Double tap" : "Tap Heart")
                .put("Video ID", video.getId())
                .put("Source", "Profile Feed")
                .build()));
    }

    @Override
    public void openProfile(String user, boolean isCurrentUser) {
        Intent intent = new Intent(getActivity(), ProfileActivity_.class);
        // The name argument is not put in the intent. user_info carries this fragment's user
        // field, and the display mode is 1 for the current user and 2 otherwise.
        intent.putExtra("profile_display_mode", isCurrentUser ? 1 : 2);
        intent.putExtra("source", "Profile Stream");
        intent.putExtra("user_info", this.user);
        startActivity(intent);
    }

    /**
     * Enables and starts play() on the first attached LMFeedVideoView only, then stops. With no such
     * child nothing happens.
     */
    private void playFirstVisibleVideo(LMSnapRecyclerView feedList) {
        int childCount = feedList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = feedList.getChildAt(i);
            if (child instanceof LMFeedVideoView) {
                LMFeedVideoView videoView = ((LMFeedVideoView) child);
                videoView.setEnabled(true);
                videoView.play();
                break;
            }
        }
    }

    @Override
    public void showUserTitle(IxdenexUser user) {
        // The title shows the username of the user the presenter passes in.
        screenTitle.setText(user.getUsername());
    }

    /**
     * User and video are set before the fragment is added, because initPresenters reads them.
     */
    public static UserIxdenexFragment newInstance(IxdenexUser user, IxdenexVideo video) {
        UserIxdenexFragment fragment = new UserIxdenexFragment();
        fragment.setUser(user);
        fragment.setVideo(video);
        return fragment;
    }

    public void setUser(IxdenexUser user) {
        this.user = user;
    }

    public void setVideo(IxdenexVideo video) {
        this.video = video;
    }

    /**
     * Called after the like, comment and refresh paths change a video model, so the matching
     * on-screen view redraws its counts from that model.
     */
    private void stopVideo(LMSnapRecyclerView feedList, IxdenexVideo video) {
        int childCount = feedList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = feedList.getChildAt(i);
            if (child instanceof LMFeedVideoView) {
                LMFeedVideoView videoView = ((LMFeedVideoView) child);
                // getVideoInfo().getId() must not be null for the equals call. Only the first matching
                // attached view gets refreshCounts(); a video scrolled out of the list is not found.
                if (videoView.getVideoInfo().getId().equals(video.getId())) {
                    videoView.refreshCounts();
                    return;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 matches the comments request. A null intent, which the comments screen can
        // return, is skipped.
        if (requestCode == 100 && data != null) {
            // A missing extra gives -1 and nothing changes. A returned 0 still passes the check,
            // so a count of 3 becomes 0 if every comment was removed.
            int newCount = data.getIntExtra("comment_count", -1);
            // commentedVideo is null until a comments screen has been opened from this fragment.
            if (newCount > -1 && commentedVideo != null) {
                commentedVideo.setCommentsCount(newCount);
                stopVideo(feedList, commentedVideo);
            }
        }
    }
}
