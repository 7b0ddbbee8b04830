/*
 * Shows one video on one user's screen and sends what the user does to it to the backend,
 * reporting each result back to the UserIxdenexView. A fully loaded video is shown at once. One
 * that holds only an id is searched for page by page through the VideoRepository, which keeps the
 * paging position, so refresh resets it before loadVideos starts a lookup. Like and unlike need a
 * signed-in user, while delete, privacy and report send their requests without that check. Each
 * API interface is fetched from the service locator at call time.
 */
package com.ixdenex.android.view.ui.video;

import com.google.gson.JsonObject;
import com.ixdenex.android.Ixdenex;
import com.ixdenex.android.core.data.mapper.VideoMapper;
import com.ixdenex.android.core.data.model.IxdenexInfo;
import com.ixdenex.android.core.data.remote.VideoRemote;
import com.ixdenex.android.core.usecase.VideoRepository;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.network.AuthManager;
import com.ixdenex.android.network.NetworkException;
import com.ixdenex.android.network.api.ApiClient;

import java.util.Map;

import api.endpoints.IxdenexEditApi;
import api.endpoints.LikeApi;
import api.endpoints.ReportApi;
import app.callback.BoundResponseHandler;
import app.service2.ServiceLocatorKt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One user's video as UserIxdenexFragment shows it: the video it was opened with, or (opened by
 * a link, with only the video's id) the video looked up among the user's videos; and what the
 * user does to it (like, delete, privacy, report), through the app's API.
 */
public class UserIxdenexPresenter {

    public interface UserIxdenexView {
        void showVideos(IxdenexVideo video);

        void showLoadError(Throwable e);

        void onVideoDeleted(IxdenexVideo video);

        void onVideoRefreshed(IxdenexVideo video);

        void onPrivacyChangeFailed(IxdenexVideo video, boolean previousState);

        void onDeleteFailed(IxdenexVideo video);

        void onReportFailed(IxdenexVideo video, String reason);

        void onReportSuccess(String videoId, String reason);

        void trackLikeAttempt(boolean viaDoubleTap, IxdenexVideo video, boolean isLoggedin);

        void trackLikeSuccess(boolean viaDoubleTap, boolean previousState, IxdenexVideo video);

        void openProfile(String user, boolean isCurrentUser);

        void showUserTitle(IxdenexUser user);
    }

    private final IxdenexUser user;
    private final IxdenexVideo video;
    private final UserIxdenexView view;
    private final VideoRepository videoRepository;
    /**
     * Turns the repository's IxdenexInfo into the IxdenexVideo the view shows.
     */
    private final VideoMapper videoMapper = new VideoMapper();

    public UserIxdenexPresenter(IxdenexUser user, IxdenexVideo video, UserIxdenexView view) {
        this.user = user;
        this.video = video;
        this.view = view;
        ApiClient apiClient = ApiClient.getInstance();
        // The shared ApiClient serves as both arguments of VideoRemote.
        this.videoRepository = new VideoRepository(new VideoRemote(apiClient, apiClient));
    }

    /** Starts over: the user's title, and the lookup from the first page of the user's videos. */
    public void refresh() {
        if (user != null) {
            view.showUserTitle(user);
        }
        // Resets paging so the next lookup begins from the first page of the user's videos.
        videoRepository.resetPaging();
    }

    public void loadVideos() {
        // With no video there is nothing to show, and the view hears nothing.
        if (video == null) {
            return;
        }
        // A video with more than its id is shown as given, with no request.
        if (!video.isIdOnly()) {
            view.showVideos(video);
            return;
        }
        // The lookup needs the owner's username; without it, a 404 NetworkException is reported as
        // if the video was not found.
        if (user == null || user.getUsername() == null) {
            view.showLoadError(new NetworkException(404, 0, null, null));
            return;
        }
        // The callback goes back to the repository for more pages until the video turns up or the
        // pages run out.
        videoRepository.getUserVideos(user.getUsername(), new VideoLookup());
    }

    /** Looks the video up page by page among the user's videos. */
    private class VideoLookup implements VideoRepository.Callback {
        @Override
        public void onVideosLoaded(boolean hasNext, IxdenexInfo... videos) {
            // Matches by id within each page; the first match is mapped and shown and the search
            // stops, so a video found on page two never requests page three.
            for (IxdenexInfo info : videos) {
                if (video.getId() != null && video.getId().equals(info.id)) {
                    view.showVideos(videoMapper.map(info));
                    return;
                }
            }
            // No match on this page: the same callback asks for the next page, or a 404 is
            // reported when this was the last page.
            if (hasNext) {
                videoRepository.getMoreVideos(this);
            } else {
                view.showLoadError(new NetworkException(404, 0, null, null));
            }
        }

        @Override
        public void onError(Throwable cause) {
            // A failed page ends the search, and its cause goes to the view as is.
            view.showLoadError(cause);
        }
    }

    public void viewProfile(String username) {
        IxdenexUser current = AuthManager.getCurrentUser();
        // isCurrentUser is true only when a user is signed in and the name equals theirs; a null
        // username gives false.
        view.openProfile(username, current != null && username != null && username.equals(current.getUsername()));
    }

    public void likeVideo(final boolean viaDoubleTap, final IxdenexVideo video) {
        // While signed out, no request is sent and the attempt is tracked with isLoggedin false.
        if (!AuthManager.isLoggedIn()) {
            view.trackLikeAttempt(viaDoubleTap, video, false);
            return;
        }
        // LikeApi's getIxdenexInfo is the like call (POST video/ixdenex/{id}/like/).
        api(LikeApi.class).getIxdenexInfo(video.getId()).enqueue(new Callback<com.ixdenex.android.api.domain.pojo.ACLikes>() {
            @Override
            public void onResponse(Call<com.ixdenex.android.api.domain.pojo.ACLikes> call, Response<com.ixdenex.android.api.domain.pojo.ACLikes> response) {
                // Only a successful response counts as a like; a refused response or a network
                // failure is tracked as an attempt made while logged in.
                if (response.isSuccessful()) {
                    view.trackLikeSuccess(viaDoubleTap, true, video);
                } else {
                    view.trackLikeAttempt(viaDoubleTap, video, true);
                }
            }

            @Override
            public void onFailure(Call<com.ixdenex.android.api.domain.pojo.ACLikes> call, Throwable t) {
                view.trackLikeAttempt(viaDoubleTap, video, true);
            }
        });
    }

    public void unlikeVideo(final IxdenexVideo video) {
        if (!AuthManager.isLoggedIn()) {
            view.trackLikeAttempt(false, video, false);
            return;
        }
        // LikeApi's superlike is the unlike call (DELETE video/ixdenex/{id}/like/).
        api(LikeApi.class).superlike(video.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // A successful unlike tells the view nothing; only a refusal or a failure is
                // tracked, as a non-double-tap attempt.
                if (!response.isSuccessful()) {
                    view.trackLikeAttempt(false, video, true);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                view.trackLikeAttempt(false, video, true);
            }
        });
    }

    public void deleteVideo(final IxdenexVideo video) {
        // LikeApi's fetchIxdenexLikeInfo is the delete call (DELETE video/ixdenex/{id}/).
        api(LikeApi.class).fetchIxdenexLikeInfo(video.getId(), new BoundResponseHandler<com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo>(null) {
            @Override
            public void onSuccess(int statusCode, com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo response, Map<String, String> headers) {
                // The view is told with the same video object it passed in, not with the server's
                // response.
                view.onVideoDeleted(video);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                view.onDeleteFailed(video);
            }
        });
    }

    /** isPrivate is the privacy the screen has just set on the video. */
    public void changePrivacy(final IxdenexVideo video, final boolean isPrivate) {
        api(IxdenexEditApi.class).setIxdenexPrivacy(video.getId(), isPrivate, new BoundResponseHandler<com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo>(null) {
            @Override
            public void onSuccess(int statusCode, com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo response, Map<String, String> headers) {
                // The response is not used; the view gets back the video it passed, to redraw.
                view.onVideoRefreshed(video);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                // The view gets back isPrivate, the privacy it asked for, as its previousState.
                view.onPrivacyChangeFailed(video, isPrivate);
            }
        });
    }

    public void reportVideo(final IxdenexVideo video, final String reason) {
        // The report is filed under the "ixdenex" kind with the video's id; on success the view
        // gets the id and the reason rather than the video.
        api(ReportApi.class).submitReport("ixdenex", video.getId(), reason, null, new BoundResponseHandler<String>(null) {
            @Override
            public void onSuccess(int statusCode, String response, Map<String, String> headers) {
                view.onReportSuccess(video.getId(), reason);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                view.onReportFailed(video, reason);
            }
        });
    }

    private static <T> T api(Class<T> type) {
        // Looks the service up on each call with the app context, so no API instance is held here.
        return ServiceLocatorKt.fromContext(Ixdenex.getContext(), type);
    }
}
