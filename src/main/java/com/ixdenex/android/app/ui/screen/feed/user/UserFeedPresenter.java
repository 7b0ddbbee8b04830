/*
 * Drives the user feed screen for one username. On its first start it titles the screen and either
 * shows the list it was given or requests the first page. Pages are chained through nextUrl, which
 * each load's FeedCallback overwrites, and the view hears of the start and outcome of every load.
 * The like, unlike, delete, privacy and report actions each call a use case or an API looked up
 * through the service locator, and report back to the view by video id.
 */
package com.ixdenex.android.app.ui.screen.feed.user;

import com.google.gson.JsonObject;
import com.ixdenex.android.Ixdenex;
import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.data.network.download.DownloadManager;
import com.ixdenex.android.app.data.usecase.social.user.LikeVideoUseCase;
import com.ixdenex.android.app.data.usecase.social.user.UnlikeVideoUseCase;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.ui.screen.feed.FeedItemResolver;
import com.ixdenex.android.core.data.user.AnalyticsLikeVideoUseCase;
import com.ixdenex.android.core.domain.device.storage.DownloadVideoUseCase;
import com.ixdenex.android.core.domain.video.usecase.account.GetOldFeedWithAccountIdUseCase;
import com.ixdenex.android.core.domain.video.usecase.feed.GetDeviceRecentVideosUseCase;
import com.ixdenex.android.core.domain.video.usecase.feed.GetFeedVideoByIdUseCase;
import com.ixdenex.android.core.domain.video.usecase.feed.GetFeedVideoByIndexUseCase;
import com.ixdenex.android.core.domain.video.usecase.feed.GetPathsFromMediaStore;
import com.ixdenex.android.core.domain.video.usecase.feed.RemoveFeedVideoByIndexUseCase;
import com.ixdenex.android.core.domain.video.usecase.feed.SaveFeedIntoCacheUseCase;
import com.ixdenex.android.core.domain.video.usecase.load.GetUserFeedUseCase;
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo;
import com.ixdenex.android.dvpc.core.MvpPresenter;

import java.util.List;
import java.util.Map;

import api.endpoints.IxdenexEditApi;
import api.endpoints.LikeApi;
import api.endpoints.ReportApi;
import app.callback.BoundResponseHandler;
import app.service2.ServiceLocatorKt;

/**
 * The user feed screen's presenter: loads the user's videos page by page (or shows the ones the
 * screen was opened with) and runs what the user does to a video through the app's API, handing
 * each outcome to the view.
 */
public class UserFeedPresenter extends MvpPresenter<UserFeedView> {

    private final List<Video> videoList;
    private final String username;
    private final GetUserFeedUseCase getUserFeed;
    private final GetOldFeedWithAccountIdUseCase getOldFeed;
    private final LikeVideoUseCase likeVideo;
    private final UnlikeVideoUseCase unlikeVideo;
    private final Navigator navigator;
    /**
     * URL of the next page; null means no more pages, and loadMore then does nothing.
     */
    private String nextUrl;
    /**
     * Makes onStart run its body once per presenter, so returning to the screen does not reload.
     */
    private boolean started;

    public UserFeedPresenter(List<Video> videoList, String username, GetUserFeedUseCase getUserFeed,
                             GetOldFeedWithAccountIdUseCase getOldFeed, LikeVideoUseCase likeVideo,
                             UnlikeVideoUseCase unlikeVideo, AnalyticsLikeVideoUseCase analyticsLikeVideo,
                             GetFeedVideoByIndexUseCase getFeedVideoByIndex, GetFeedVideoByIdUseCase getFeedVideoById,
                             RemoveFeedVideoByIndexUseCase removeFeedVideoByIndex, SaveFeedIntoCacheUseCase saveFeedIntoCache,
                             GetDeviceRecentVideosUseCase getDeviceRecentVideos, GetPathsFromMediaStore getPathsFromMediaStore,
                             FeedItemResolver feedItemResolver, DownloadVideoUseCase downloadVideo,
                             DownloadManager downloadManager, Navigator navigator) {
        this.videoList = videoList;
        this.username = username;
        this.getUserFeed = getUserFeed;
        this.getOldFeed = getOldFeed;
        this.likeVideo = likeVideo;
        this.unlikeVideo = unlikeVideo;
        this.navigator = navigator;
    }

    /**
     * The first start titles the screen with the user and shows the videos it was opened with,
     * else loads the user's feed.
     */
    @Override
    public void onStart() {
        if (started) {
            return;
        }
        started = true;
        User user = new User();
        user.username = username;
        getView().showUser(user);
        // The opening list is shown with clear=true and hasMore=false. nextUrl stays null, so
        // loadMore does nothing until a loadFeed.
        if (videoList != null && !videoList.isEmpty()) {
            getView().onLoadFeedDone(getOldFeed.wrap(videoList), true, false);
        } else {
            loadFeed(false);
        }
    }

    /** The feed from its first page. */
    public void loadFeed(final boolean refreshing) {
        getView().onLoadFeedStarted();
        // A null page URL asks for the first page; clear=true makes the result replace the list.
        getUserFeed.execute(username, null, new FeedCallback(true, refreshing));
    }

    public void loadMore() {
        if (nextUrl == null) {
            return;
        }
        getView().onLoadMoreStarted();
        // clear=false makes the page append to the list already shown.
        getUserFeed.execute(username, nextUrl, new FeedCallback(false, false));
    }

    /**
     * Carries per request whether its result replaces the list, and whether a failure came from a
     * refresh.
     */
    private class FeedCallback implements GetUserFeedUseCase.Callback {
        private final boolean clear;
        private final boolean refreshing;

        FeedCallback(boolean clear, boolean refreshing) {
            this.clear = clear;
            this.refreshing = refreshing;
        }

        @Override
        public void onLoaded(List<Video> videos, String next) {
            // Set even for a first page, so a refresh restarts paging. A failure leaves nextUrl as
            // it was, so the same page can be asked for again.
            nextUrl = next;
            // hasMore is just next != null; for example, a last page with next null turns paging
            // off.
            getView().onLoadFeedDone(getOldFeed.wrap(videos), clear, next != null);
        }

        @Override
        public void onFailed(int errorType) {
            getView().onLoadFeedFailed(refreshing, errorType);
        }
    }

    public void likeVideo(final FeedVideo video) {
        // The view is told by video id, as the use case reports it back.
        likeVideo.execute(video.info.id, new LikeVideoUseCase.Callback() {
            @Override
            public void onDone(String id) {
                getView().onLikeVideoDone(id);
            }

            @Override
            public void onFailed(String id) {
                getView().onLikeVideoFailed(id);
            }
        });
    }

    public void unlikeVideo(final FeedVideo video) {
        unlikeVideo.execute(video.info.id, new LikeVideoUseCase.Callback() {
            @Override
            public void onDone(String id) {
                getView().onUnlikeVideoDone(id);
            }

            @Override
            public void onFailed(String id) {
                getView().onUnlikeVideoFailed(id);
            }
        });
    }

    public void deleteVideo(final String videoId) {
        // LikeApi's fetchIxdenexLikeInfo is the delete call (DELETE video/ixdenex/{id}/).
        api(LikeApi.class).fetchIxdenexLikeInfo(videoId, new BoundResponseHandler<IxdenexInfo>(null) {
            @Override
            public void onSuccess(int statusCode, IxdenexInfo response, Map<String, String> headers) {
                getView().onDeleteVideoDone(videoId);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                getView().onDeleteVideoFailed(videoId);
            }
        });
    }

    /** Sets the video's privacy to the one its model holds. */
    public void changePrivacy(final FeedVideo video) {
        // Captured before the async call so the failure callback reports what was asked for, even
        // if the model changes meanwhile.
        final boolean requested = video.info.privacy;
        // The view hears the requested value before the request is sent.
        getView().onChangePrivacyStarted(video, requested);
        api(IxdenexEditApi.class).setIxdenexPrivacy(video.info.id, requested, new BoundResponseHandler<IxdenexInfo>(null) {
            @Override
            public void onSuccess(int statusCode, IxdenexInfo response, Map<String, String> headers) {
                getView().onChangePrivacyDone(video.info.id, true);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                getView().onChangePrivacyFailed(video.info.id, requested);
            }
        });
    }

    public void reportVideo(final String videoId, final String reason) {
        api(ReportApi.class).submitReport("ixdenex", videoId, reason, null, new BoundResponseHandler<String>(null) {
            @Override
            public void onSuccess(int statusCode, String response, Map<String, String> headers) {
                getView().onReportVideoDone(videoId, reason);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                getView().onReportVideoFailed(videoId, reason);
            }
        });
    }

    public void navigateBack(NavigationArgs args) {
        navigator.navigateBack();
    }

    /** Detaches the view; with end the presenter is done for good. */
    public void detach(boolean end) {
        // The view is detached first; with end set, onDestroy also runs.
        detachView();
        if (end) {
            onDestroy();
        }
    }

    /**
     * Looks the API up through the service locator with the application context on every call;
     * nothing is cached here.
     */
    private static <T> T api(Class<T> type) {
        return ServiceLocatorKt.fromContext(Ixdenex.getContext(), type);
    }
}
