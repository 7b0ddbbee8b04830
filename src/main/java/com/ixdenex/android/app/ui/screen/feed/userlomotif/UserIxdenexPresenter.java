/*
 * Loads one video by its id and carries out what the viewer does to it, reporting each outcome to
 * a weakly held view. onStart loads the video only while none is held. The loaded `FeedVideo` then
 * backs sharing and deleting, which do nothing until it is set. Like and unlike update the view
 * before the request and undo that change if the request fails. Follow and unfollow go through
 * Retrofit calls, while the other actions use repository callbacks that report success or an error
 * code.
 */
package com.ixdenex.android.app.ui.screen.feed.userlomotif;

import com.ixdenex.android.api.domain.pojo.ACUser;
import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.data.network.download.DownloadManager;
import com.ixdenex.android.app.data.usecase.social.user.FollowUserUseCase;
import com.ixdenex.android.app.data.usecase.social.user.UnfollowUserUseCase;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.ui.screen.feed.DataSourceWrapper;
import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView;
import com.ixdenex.android.app.ui.screen.social.SocialLandingActivity;
import com.ixdenex.android.core.domain.share.payload.GetIxdenexPayload;
import com.ixdenex.android.core.domain.usecase.ixdenex.action.DeleteIxdenex;
import com.ixdenex.android.core.domain.usecase.ixdenex.action.GetIxdenexDetail;
import com.ixdenex.android.core.domain.usecase.ixdenex.action.LikeIxdenex;
import com.ixdenex.android.core.domain.usecase.ixdenex.action.ReportIxdenex;
import com.ixdenex.android.core.domain.usecase.ixdenex.action.ShareIxdenex;
import com.ixdenex.android.core.domain.usecase.ixdenex.action.UnlikeIxdenex;
import com.ixdenex.android.core.domain.usecase.ixdenex.privacy.ChangePrivacy;
import com.ixdenex.android.core.domain.usecase.ixdenex.session.SessionUseCase;
import com.ixdenex.android.core.repository.remote.api.ContactRepository;
import com.ixdenex.android.domain.error.NoConnectionException;

import app.mvp.WeakRefViewPresenter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One user's video, opened by its id: it is loaded when the screen starts, and what the user does
 * to it (like, follow its owner, open the owner's profile, share, privacy, report, delete) goes
 * to the app's API, its outcome to the view.
 */
public class UserIxdenexPresenter extends WeakRefViewPresenter<UserIxdenexView> {

    /**
     * The id given to `getIxdenexDetail` on every load. `username` is only a fallback owner name
     * for follow and unfollow when the video carries none.
     */
    private final String videoId;
    private final String username;
    private final SessionUseCase sessionUseCase;
    private final ChangePrivacy changePrivacy;
    private final GetIxdenexDetail getIxdenexDetail;
    private final FollowUserUseCase followUser;
    private final UnfollowUserUseCase unfollowUser;
    private final LikeIxdenex likeIxdenex;
    private final UnlikeIxdenex unlikeIxdenex;
    private final ReportIxdenex reportIxdenex;
    private final DeleteIxdenex deleteIxdenex;
    private final ShareIxdenex shareIxdenex;
    private final DataSourceWrapper dataSource;
    private final GetIxdenexPayload getIxdenexPayload;
    private final Navigator navigator;

    /**
     * Stays null until a load succeeds. onStart uses it to load only once, and share and delete
     * return early while it is null.
     */
    private FeedVideo video;
    /**
     * Kept between calls, so the one-argument `reportIxdenex` resends the reason given last. It is
     * null if the two-argument overload has never run.
     */
    private String reportReason;

    public UserIxdenexPresenter(String videoId, String username, SessionUseCase sessionUseCase,
                                ChangePrivacy changePrivacy, GetIxdenexDetail getIxdenexDetail,
                                FollowUserUseCase followUser, UnfollowUserUseCase unfollowUser,
                                LikeIxdenex likeIxdenex, UnlikeIxdenex unlikeIxdenex, ReportIxdenex reportIxdenex,
                                DeleteIxdenex deleteIxdenex, ShareIxdenex shareIxdenex,
                                DownloadManager downloadManager, DataSourceWrapper dataSource,
                                GetIxdenexPayload getIxdenexPayload, Navigator navigator) {
        this.videoId = videoId;
        this.username = username;
        this.sessionUseCase = sessionUseCase;
        this.changePrivacy = changePrivacy;
        this.getIxdenexDetail = getIxdenexDetail;
        this.followUser = followUser;
        this.unfollowUser = unfollowUser;
        this.likeIxdenex = likeIxdenex;
        this.unlikeIxdenex = unlikeIxdenex;
        this.reportIxdenex = reportIxdenex;
        this.deleteIxdenex = deleteIxdenex;
        this.shareIxdenex = shareIxdenex;
        this.dataSource = dataSource;
        this.getIxdenexPayload = getIxdenexPayload;
        this.navigator = navigator;
    }

    @Override
    public void onStart() {
        // onStart can run many times. A failed load leaves `video` null, so the next start tries
        // again, and a successful one stops later reloads.
        if (video == null) {
            loadVideo();
        }
    }

    public void loadVideo() {
        getIxdenexDetail.execute(videoId, new ContactRepository.Callback<Video>() {
            @Override
            public void onSuccess(Video result) {
                // The second argument is false when the video has no user. For example, if
                // `result.user.id` is the signed-in user's id, it is true.
                video = dataSource.wrap(result, result.user != null && sessionUseCase.isCurrentUser(result.user.id));
                getView().showVideo(video);
            }

            @Override
            public void onError(int errorCode) {
                // A failed load hands only its error code to the view, through `onItemAction`.
                getView().onItemAction(errorCode);
            }
        });
    }

    /** A tap on the video: like, follow its owner, or open the owner's profile. */
    public void onVideoAction(FeedVideo feedVideo, int action) {
        // Taps on a video without info are ignored, so the cases below can read `info` without
        // null checks.
        if (feedVideo == null || feedVideo.info == null) return;
        Video info = feedVideo.info;
        switch (action) {
            case LMFullscreenVideoView.ACTION_LIKE:
                // The current `liked` flag chooses the direction, so the same tap toggles the
                // like.
                if (info.liked) unlike(info);
                else like(info);
                break;
            case LMFullscreenVideoView.ACTION_FOLLOW:
                if (info.isFollowing) unfollow(info);
                else follow(info);
                break;
            // The profile opened gets only the owner's id and username. The second argument tells
            // the view whether that profile is the viewer's own.
            case LMFullscreenVideoView.ACTION_USER:
                if (info.user != null) {
                    User owner = new User();
                    owner.id = info.user.id;
                    owner.username = info.user.username;
                    getView().openProfile(owner, sessionUseCase.isCurrentUser(owner.id));
                }
                break;
        }
    }

    private void like(Video info) {
        // The like is shown before the request is sent. Success needs no step, and failure reverts
        // it with `onUnlikeVideo`.
        getView().trackLikeTap();
        getView().onLikeVideo();
        likeIxdenex.execute(info.id, new ContactRepository.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onError(int errorCode) {
                getView().onUnlikeVideo();
            }
        });
    }

    private void unlike(Video info) {
        // This mirrors `like`: the unlike is shown at once and restored with `onLikeVideo` if the
        // request fails.
        getView().onUnlikeVideo();
        unlikeIxdenex.execute(info.id, new ContactRepository.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onError(int errorCode) {
                getView().onLikeVideo();
            }
        });
    }

    private String ownerName(Video info) {
        // The video's own owner name wins. If `info.user` or its username is null, the presenter's
        // `username` is used instead.
        return info.user != null && info.user.username != null ? info.user.username : username;
    }

    public void follow(final Video info) {
        // When signed out, no request is made and the failure is reported at once as
        // `NOT_LOGGED_IN`.
        if (!sessionUseCase.isLoggedIn()) {
            getView().onFollowFailed(info.id, info, ContactRepository.NOT_LOGGED_IN);
            return;
        }
        followUser.follow(ownerName(info)).enqueue(new Callback<ACUser>() {
            @Override
            public void onResponse(Call<ACUser> call, Response<ACUser> response) {
                if (response.isSuccessful()) {
                    // The flag is set only on success, so the next follow tap on the same info
                    // goes to `unfollow`.
                    info.isFollowing = true;
                    getView().onFollowed(info.id, info);
                } else {
                    // 401 and 403 are both reported as `NOT_LOGGED_IN`. Other codes pass through
                    // unchanged, so a 500 is reported as 500.
                    getView().onFollowFailed(info.id, info,
                            response.code() == 401 || response.code() == 403 ? ContactRepository.NOT_LOGGED_IN : response.code());
                }
            }

            @Override
            public void onFailure(Call<ACUser> call, Throwable t) {
                // A call that never got a response, such as a network failure, is reported with
                // `NoConnectionException`'s code.
                getView().onFollowFailed(info.id, info, NoConnectionException.INSTANCE.getCode());
            }
        });
    }

    private void unfollow(final Video info) {
        // The view shows the change before the request. It is called without a login check, unlike
        // `follow`.
        getView().onFollowStateChanged(true);
        final User owner = new User();
        owner.username = ownerName(info);
        unfollowUser.unfollow(owner.username).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The view gets null on success and the owner on failure, which tells it whether
                // to keep the shown state.
                getView().onUnfollowed(response.isSuccessful() ? null : owner);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                getView().onUnfollowed(owner);
            }
        });
    }

    /** The link to the video, to share: the server's, else the app's web link. */
    public void shareIxdenex() {
        // The id is captured now, so both callbacks build the fallback link for the same video.
        if (video == null) return;
        final String id = video.info.id;
        shareIxdenex.execute(id, new ContactRepository.Callback<String>() {
            @Override
            public void onSuccess(String link) {
                // A null or empty server link falls back to the payload's link for the id.
                getView().shareLink(link != null && !link.isEmpty() ? link : getIxdenexPayload.getLink(id));
            }

            @Override
            public void onError(int errorCode) {
                // A failed request also ends in `shareLink` with the payload link, so the view is
                // not told of the error.
                getView().shareLink(getIxdenexPayload.getLink(id));
            }
        });
    }

    /** The video (already shown with isPrivate) is made private or public. */
    public void changePrivacy(Video info, final boolean isPrivate) {
        // Success only clears the loading state. Failure hands back the privacy that was asked
        // for, through `onPrivacyChanged`.
        changePrivacy.execute(info.id, isPrivate, new ContactRepository.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                getView().onLoadingChanged(false);
            }

            @Override
            public void onError(int errorCode) {
                getView().onPrivacyChanged(isPrivate);
            }
        });
    }

    public void reportIxdenex(String ixdenexId, String reason) {
        // The reason is stored before delegating, so a later one-argument call can send it again.
        reportReason = reason;
        reportIxdenex(ixdenexId);
    }

    /** Reports again, for the reason last given. */
    public void reportIxdenex(final String ixdenexId) {
        reportIxdenex.execute(ixdenexId, reportReason, new ContactRepository.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                getView().onReportDone(reportReason);
            }

            @Override
            public void onError(int errorCode) {
                // A failed report reopens the report dialog for the same id, and from there the
                // report can be sent again.
                getView().showReportDialog(ixdenexId);
            }
        });
    }

    public void deleteIxdenex() {
        if (video == null) return;
        // Only the loaded video can be deleted. The view is told of either outcome.
        deleteIxdenex.execute(video.info.id, new ContactRepository.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                getView().onDeleteIxdenex();
            }

            @Override
            public void onError(int errorCode) {
                getView().showDeleteFailedDialog();
            }
        });
    }

    public void login() {
        // Opens the social landing screen with "Profile Feed" as its source argument.
        navigator.navigateTo(SocialLandingActivity.class,
                new NavigationArgs.Builder().put("source", "Profile Feed").build());
    }

    public void navigateTo(Class<?> screen, NavigationArgs args) {
        navigator.navigateTo(screen, args);
    }

    public void goBack() {
        navigator.navigateBack();
    }
}
