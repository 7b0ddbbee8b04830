/*
 * Connects a video feed screen to its repositories and reports every outcome to one FeedCallbacks
 * listener. The constructor builds each repository on a remote that uses the shared NetworkClient
 * or ApiClient instance, then registers the controller on the default EventBus. Each action method
 * starts one repository call and turns its success or error into a listener call tagged with a
 * DisplayMode. Feed results pass through VideoMapper into IxdenexVideo lists. AuthManager's
 * sign-in state is read when a callback runs, not when the request starts. Call unregister when
 * the controller is retired, because the bus keeps a reference to it from construction onward.
 */
package com.ixdenex.android.view.ui.video;

import com.ixdenex.android.app.event.SignOutEvent;
import com.ixdenex.android.core.repository.FeaturedFeedRepo;
import com.ixdenex.android.core.repository.FollowingFeedRepo;
import com.ixdenex.android.core.repository.LikeRepo;
import com.ixdenex.android.core.repository.IxdenexRepo;
import com.ixdenex.android.core.repository.SubmitRepo;
import com.ixdenex.android.core.repository.VideoRepo;
import com.ixdenex.android.core.data.mapper.VideoMapper;
import com.ixdenex.android.core.data.remote.LikeRemote;
import com.ixdenex.android.core.data.remote.IxdenexRemote;
import com.ixdenex.android.core.data.remote.SubmitRemote;
import com.ixdenex.android.core.data.remote.VideoRemote;
import com.ixdenex.android.core.data.feed.FeaturedRemote;
import com.ixdenex.android.core.data.feed.FollowingRemote;
import com.ixdenex.android.core.data.model.IxdenexFeedInfo;
import com.ixdenex.android.core.data.model.IxdenexInfo;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.network.AuthManager;
import com.ixdenex.android.network.NetworkException;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.client.NetworkClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

class VideoFeedController {
    /**
     * Tells the listener which tab a result belongs to; the featured and following load and
     * refresh methods set their own mode, while the per-video methods pass through whatever mode
     * the caller gave.
     */
    enum DisplayMode {
        FEED_FOLLOWING,
        FEED_FEATURED
    }

    /**
     * Every callback and handleSignOut call this without a null check, so it must be non-null.
     */
    final FeedCallbacks listener;

    private final FeaturedFeedRepo featuredFeedRepo;
    private final FollowingFeedRepo followingFeedRepo;
    private final SubmitRepo submitRepo;
    private final VideoRepo videoRepo;
    private final IxdenexRepo ixdenexRepo;
    private final LikeRepo likeRepo;

    VideoFeedController(FeedCallbacks feedListener) {
        listener = feedListener;
        NetworkClient networkClient = NetworkClient.getInstance();
        ApiClient apiClient = ApiClient.getInstance();

        FeaturedRemote featuredRemote = new FeaturedRemote(networkClient);
        // FollowingRemote and VideoRemote receive the same ApiClient for both of their constructor
        // arguments.
        FollowingRemote followingRemote = new FollowingRemote(apiClient, apiClient);
        SubmitRemote submitRemote = new SubmitRemote(apiClient);
        VideoRemote videoRemote = new VideoRemote(apiClient, apiClient);
        IxdenexRemote ixdenexRemote = new IxdenexRemote(apiClient);
        LikeRemote likeRemote = new LikeRemote(apiClient);

        featuredFeedRepo = new FeaturedFeedRepo(featuredRemote);
        followingFeedRepo = new FollowingFeedRepo(followingRemote);
        submitRepo = new SubmitRepo(submitRemote);
        videoRepo = new VideoRepo(videoRemote);
        ixdenexRepo = new IxdenexRepo(ixdenexRemote);
        likeRepo = new LikeRepo(likeRemote);


        // From here until unregister(), SignOutEvent posts reach handleSignOut.
        EventBus.getDefault().register(this);
    }

    void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The fetched IxdenexInfo is ignored: both success and failure hand back the same video object
     * that was passed in, and the anonymous callback reads the method's parameters rather than the
     * ModeVideoCallback fields.
     */
    void loadVideo(final DisplayMode mode, final IxdenexVideo video) {
        videoRepo.loadInfo(video.getId(), new ModeVideoCallback(mode, video) {
            @Override
            public void onSuccess(IxdenexInfo data) {
                listener.onVideoLoaded(mode, video);
            }

            @Override
            public void onError(Throwable e) {
                listener.onVideoFetchFailed(mode, video);
            }
        });
    }

    /**
     * Success forwards the repository's two strings into onVideoSubmitted, whose parameters are
     * named message and url. Failure returns the video and caption, so the listener has everything
     * that was sent.
     */
    void submitVideo(final DisplayMode mode, final IxdenexVideo video, final String caption) {
        submitRepo.submit(video, caption, new SubmitRepo.Callback() {
            @Override
            public void onSuccess(String value, String id) {
                listener.onVideoSubmitted(mode, value, id);
            }

            @Override
            public void onError(Throwable e) {
                listener.onVideoActionError(mode, video, caption);
            }
        });
    }

    /**
     * The third repository argument is always null here. Results are split across two listener
     * methods: success goes to onVideoInfoLoaded with a freshly mapped video, and failure goes to
     * onVideoStatusChanged with the original video and the requested isPublic value.
     */
    void updateIxdenexStatus(final DisplayMode mode, final IxdenexVideo video, final boolean isPublic) {
        ixdenexRepo.updateStatus(video.getId(), isPublic, null, new IxdenexRepo.Callback() {
            @Override
            public void onSuccess(IxdenexInfo data) {
                // Success hands the listener a new IxdenexVideo mapped from the returned info, not
                // the video passed in.
                listener.onVideoInfoLoaded(mode, new VideoMapper().map(data));
            }

            @Override
            public void onError(Throwable e) {
                listener.onVideoStatusChanged(mode, video, isPublic);
            }
        });
    }

    /**
     * Makes no request and answers synchronously. For example, if the signed-in user's id is "42",
     * then userId "42" gives isUser true. Any other id, being signed out, or a null current user
     * gives false.
     */
    void loadUserVideos(final DisplayMode mode, String userId) {
        // Tells whether the given user is the one currently signed in
        boolean isUser = false;
        if (AuthManager.isLoggedIn()) {
            IxdenexUser loggedInUser = AuthManager.getCurrentUser();
            if (loggedInUser != null) {
                isUser = loggedInUser.getId().equals(userId);
            }
        }
        listener.onUserFeedLoaded(mode, userId, isUser);
    }

    /**
     * The repository's like call runs whatever requestedValue is. requestedValue is only passed
     * along, so the listener can compare it with the value the server returns. On failure the
     * listener also learns whether the user is signed in at that moment.
     */
    void setVideoLiked(final boolean requestedValue, final DisplayMode mode, final IxdenexVideo video) {
        likeRepo.like(video.getId(), new LikeRepo.Callback() {
            @Override
            public void onSuccess(boolean value, IxdenexInfo ixdenexInfo) {
                listener.onLikeRequestSucceeded(mode, requestedValue, value, video);
            }

            @Override
            public void onError(Throwable e) {
                listener.onLikeRequestFailed(mode, requestedValue, video, AuthManager.isLoggedIn());
            }
        });
    }

    /**
     * A first load passes replaceData=true, so the listener should replace its list;
     * refreshFeaturedFeed passes false.
     */
    void loadFeaturedFeed() {
        featuredFeedRepo.load(new FeaturedFeedRepo.Callback() {
            @Override
            public void onSuccess(boolean hasMore, IxdenexFeedInfo... data) {

                VideoMapper mapper = new VideoMapper();
                List<IxdenexVideo> newVideos = new ArrayList<>();
                // The mapped list keeps the order in which the repository delivered the entries.
                for (IxdenexFeedInfo info : data) {
                    newVideos.add(mapper.map(info));
                }
                listener.onFeedLoaded(DisplayMode.FEED_FEATURED, hasMore, true, newVideos, AuthManager.isLoggedIn());
            }

            @Override
            public void onError(Throwable e) {
                // A NetworkException supplies its own error code; any other throwable is reported
                // as -1, so listeners must treat -1 as "no server code".
                if (e instanceof NetworkException) {
                    NetworkException exception = (NetworkException) e;
                    listener.onFeedError(DisplayMode.FEED_FEATURED, exception.getErrorCode());
                }
                else {
                    listener.onFeedError(DisplayMode.FEED_FEATURED, -1);
                }
            }
        });
    }

    /**
     * Always reports requestedValue=false, because the only request this method makes is to remove
     * a like.
     */
    void removeLike(final DisplayMode mode, final IxdenexVideo video) {
        likeRepo.unlike(video.getId(), new LikeRepo.Callback() {
            @Override
            public void onSuccess(boolean value, IxdenexInfo ixdenexInfo) {
                listener.onLikeRequestSucceeded(mode, false, value, video);
            }

            @Override
            public void onError(Throwable e) {
                listener.onLikeRequestFailed(mode, false, video, AuthManager.isLoggedIn());
            }
        });
    }

    /**
     * Unlike a first load, a failed refresh goes to the generic onError with the raw throwable
     * rather than to onFeedError with a code.
     */
    void refreshFeaturedFeed() {
        featuredFeedRepo.refresh(new FeaturedFeedRepo.Callback() {
            @Override
            public void onSuccess(boolean hasMore, IxdenexFeedInfo... data) {
                VideoMapper mapper = new VideoMapper();
                List<IxdenexVideo> newVideos = new ArrayList<>();
                for (IxdenexFeedInfo info : data) {
                    newVideos.add(mapper.map(info));
                }
                listener.onFeedLoaded(DisplayMode.FEED_FEATURED, hasMore, false, newVideos, AuthManager.isLoggedIn());
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }
        });
    }

    /**
     * Sign-in is checked before any request. When the user is signed out, no network call is made
     * and the listener is asked to prompt for login instead.
     */
    void loadFollowingFeed() {
        if (AuthManager.isLoggedIn()) {
            followingFeedRepo.load(new FollowingFeedRepo.Callback() {
                @Override
                public void onSuccess(boolean hasMore, IxdenexInfo... data) {
                    VideoMapper mapper = new VideoMapper();
                    List<IxdenexVideo> newVideos = new ArrayList<>();
                    for (IxdenexInfo info : data) {
                        newVideos.add(mapper.map(info));
                    }
                    listener.onFeedLoaded(DisplayMode.FEED_FOLLOWING, hasMore, true, newVideos, AuthManager.isLoggedIn());
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof NetworkException) {
                        NetworkException exception = (NetworkException) e;
                        listener.onFeedError(DisplayMode.FEED_FOLLOWING, exception.getErrorCode());
                    }
                    else {
                        listener.onFeedError(DisplayMode.FEED_FOLLOWING, -1);
                    }
                }
            });
        }
        else {
            listener.onLoginRequired(DisplayMode.FEED_FOLLOWING);
        }
    }

    /**
     * Unlike loadFollowingFeed, this runs without checking sign-in first; any failure reaches
     * onError.
     */
    void refreshFollowingFeed() {
        followingFeedRepo.refresh(new FollowingFeedRepo.Callback() {
            @Override
            public void onSuccess(boolean hasMore, IxdenexInfo... data) {
                VideoMapper mapper = new VideoMapper();
                List<IxdenexVideo> newVideos = new ArrayList<>();
                for (IxdenexInfo info : data) {
                    newVideos.add(mapper.map(info));
                }
                listener.onFeedLoaded(DisplayMode.FEED_FOLLOWING, hasMore, false, newVideos, AuthManager.isLoggedIn());
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers the event on the Android main thread whatever thread posted it.
     * Only the following tab is marked as needing login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignOut(SignOutEvent event) {
        listener.onLoginRequired(DisplayMode.FEED_FOLLOWING);
    }

    /**
     * Implemented by the screen. Every method except onError receives the DisplayMode of the
     * request that produced it.
     */
    interface FeedCallbacks {
        void onVideoLoaded(DisplayMode mode, IxdenexVideo video);
        void onVideoInfoLoaded(DisplayMode mode, IxdenexVideo video);
        void onVideoFetchFailed(DisplayMode mode, IxdenexVideo video);
        void onVideoStatusChanged(DisplayMode mode, IxdenexVideo video, boolean status);
        void onVideoActionError(DisplayMode mode, IxdenexVideo video, String caption);
        void onVideoSubmitted(DisplayMode mode, String message, String url);
        void onUserFeedLoaded(DisplayMode mode, String userId, boolean isUser);
        void onLikeRequestFailed(DisplayMode mode, boolean requestedStatus, IxdenexVideo video, boolean isUserLoggedIn);
        void onLikeRequestSucceeded(DisplayMode mode, boolean requestedValue, boolean serverValue, IxdenexVideo video);
        void onLoginRequired(DisplayMode mode);
        void onFeedLoaded(DisplayMode mode, boolean hasMore, boolean replaceData, List<IxdenexVideo> feed, boolean loggedIn);
        void onFeedError(DisplayMode mode, int code);
        void onError(Throwable e);
    }

    // Video callback that keeps the display mode and video of its request
    abstract class ModeVideoCallback implements VideoRepo.Callback {
        /**
         * As a non-static inner class, each instance also keeps a reference to the enclosing
         * controller.
         */
        public final DisplayMode mode;
        public final IxdenexVideo video;

        ModeVideoCallback(DisplayMode displayMode, IxdenexVideo ixdenexVideo) {
            mode = displayMode;
            video = ixdenexVideo;
        }
    }
}
