/*
 * Drives a two-tab video feed: it runs use cases for loading pages, liking, following, reporting,
 * deleting, changing privacy, downloading and sharing, and passes each outcome to the attached
 * VideoFeedView. Every request gets its own inner callback that holds the feed, and usually the
 * video, it concerns, so results reach the view tagged with the right tab. The current user, set
 * through loadCurrentUser's callback, decides which videos become deletable or mutable when a page
 * arrives and whether an opened profile is the user's own. Per-feed flags make the first load of
 * each tab run once, until the setters arm it again.
 */
package com.ixdenex.android.app.ui.screen.feed.main;

import com.ixdenex.android.core.navigation.screen.args.FriendsRepository;
import com.ixdenex.android.core.data.usecase.user.action.GetCurrentUser;
import com.ixdenex.android.core.data.usecase.video.action.DeleteVideo;
import com.ixdenex.android.core.data.usecase.video.action.GetFeedVideos;
import com.ixdenex.android.core.data.usecase.video.action.LikeVideo;
import com.ixdenex.android.core.data.usecase.video.action.ReportVideo;
import com.ixdenex.android.core.data.usecase.video.action.UnlikeVideo;
import com.ixdenex.android.core.data.usecase.video.action.UpdateVideoPrivacy;
import com.ixdenex.android.core.data.usecase.video.model.FeedVideoPage;
import com.ixdenex.android.core.data.usecase.video.model.ReportVideoRequest;
import com.ixdenex.android.core.data.usecase.video.model.ReportVideoResult;
import com.ixdenex.android.core.ui.base.presenter.NavigationRouter;
import com.ixdenex.android.app.data.network.download.DownloadRequest;
import com.ixdenex.android.app.data.network.download.Downloader;
import com.ixdenex.android.app.data.util.DeeplinkHost;
import com.ixdenex.android.app.domain.social.video.error.BaseVideoException;
import com.ixdenex.android.app.domain.social.video.error.ReportVideoException;
import com.ixdenex.android.app.domain.social.video.error.VideoException;
import com.ixdenex.android.domain.error.BaseDomainException;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.api.domain.pojo.user.User;
import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.ui.screen.feed.FeedVideoManager;
import com.ixdenex.android.platform.service.link.ShareLinkGenerator;
import com.ixdenex.android.platform.service.social.user.FollowUser;
import com.ixdenex.android.platform.service.social.user.UnfollowUser;

import java.util.List;

public class VideoFeedPresenter extends NavigationRouter<VideoFeedView>
{
    /**
     * Null until loadCurrentUser succeeds and again after a user error; while it is null every
     * video is treated as another user's and no profile counts as the user's own, so loading the
     * user before the first page gives correct flags.
     */
    private User currentUser;
    // Whether each feed still has to be loaded for the first time
    private boolean featuredNeedsLoad;
    /**
     * Both flags start true in the constructor, so the first loadFeedIfNeeded for each tab always
     * loads.
     */
    private boolean followingNeedsLoad;
    private final GetCurrentUser getCurrentUser;
    /**
     * Two instances of the same use case type, one per tab; which tab each serves is fixed only by
     * the order of the constructor arguments.
     */
    private final GetFeedVideos getFeaturedVideos;
    private final GetFeedVideos getFollowingVideos;
    private final FollowUser followUserUseCase;
    private final UnfollowUser unfollowUserUseCase;
    private final LikeVideo likeVideoUseCase;
    private final UnlikeVideo unlikeVideoUseCase;
    private final ReportVideo reportVideoUseCase;
    private final DeleteVideo deleteVideoUseCase;
    private final UpdateVideoPrivacy updateVideoPrivacy;
    private final Downloader downloader;
    /**
     * Not private, so other classes in this package can use the same manager that prepareVideo and
     * downloadVideo work with.
     */
    final FeedVideoManager videoManager;
    private final ShareLinkGenerator linkGenerator;
    
    public VideoFeedPresenter(final GetCurrentUser getCurrentUser, final GetFeedVideos getFeaturedVideos, final GetFeedVideos getFollowingVideos, final FollowUser followUser, final UnfollowUser unfollowUser, final LikeVideo likeVideo, final UnlikeVideo unlikeVideo, final ReportVideo reportVideo, final DeleteVideo deleteVideo, final UpdateVideoPrivacy updateVideoPrivacy, final Downloader downloader, final FeedVideoManager videoManager, final ShareLinkGenerator linkGenerator, final FriendsRepository friendsRepository) {
        super(friendsRepository);
        this.featuredNeedsLoad = true;
        this.followingNeedsLoad = true;
        this.getCurrentUser = getCurrentUser;
        this.getFeaturedVideos = getFeaturedVideos;
        this.getFollowingVideos = getFollowingVideos;
        this.followUserUseCase = followUser;
        this.unfollowUserUseCase = unfollowUser;
        this.likeVideoUseCase = likeVideo;
        this.unlikeVideoUseCase = unlikeVideo;
        this.reportVideoUseCase = reportVideo;
        this.deleteVideoUseCase = deleteVideo;
        this.updateVideoPrivacy = updateVideoPrivacy;
        this.downloader = downloader;
        this.videoManager = videoManager;
        this.linkGenerator = linkGenerator;
    }
    
    /**
     * Sets the three flags on each video in place and returns the same list. Worked case: with
     * current user "ann", a video by "ann" becomes deletable and mutable but not reportable; a
     * video by "bob", a video with no user, or any video while currentUser is null gets the
     * opposite values. The match is by username string, so current.username must not be null, and
     * video.info must be set on every element.
     */
    private List<FeedVideo> applyVideoPermissions(final List<FeedVideo> list) {
        for (final FeedVideo feedVideo : list) {
            final User current = this.currentUser;
            if (current != null) {
                final User user = feedVideo.info.user;
                if (user != null && current.username.equals(user.username)) {
                    feedVideo.deletable = true;
                    feedVideo.reportable = false;
                    feedVideo.mutable = true;
                    continue;
                }
            }
            feedVideo.deletable = false;
            feedVideo.reportable = true;
            feedVideo.mutable = false;
        }
        return list;
    }
    
    /**
     * isCurrentUser is true only when both users are known and their usernames match; a null user
     * is still passed on to the view, with false.
     */
    public void openUserProfile(final User user) {
        final User current = this.currentUser;
        final boolean isCurrentUser = current != null && user != null && current.username.equals(user.username);
        this.getView().openUserProfile(user, isCurrentUser);
    }
    
    /**
     * Clears the flag before starting the refresh, so repeated calls for the same tab start only
     * one first load; setFeaturedNeedsLoad or setFollowingNeedsLoad arm it again.
     */
    public void loadFeedIfNeeded(final Feed feed) {
        switch (feed) {
            case FEATURED:
                if (this.featuredNeedsLoad) {
                    this.featuredNeedsLoad = false;
                    this.refreshFeaturedFeed();
                }
                break;
            case FOLLOWING:
                if (this.followingNeedsLoad) {
                    this.followingNeedsLoad = false;
                    this.refreshFollowingFeed();
                }
                break;
            default:
                break;
        }
    }
    
    public void deleteVideo(final Feed feed, final FeedVideo video) {
        // Sends only the id; the outcome comes back through DeleteVideoCallback, which keeps the
        // feed and the video.
        this.deleteVideoUseCase.execute(new DeleteVideoCallback(feed, video), video.info.id);
    }
    
    public void reportVideo(final Feed feed, final FeedVideo video, final String reason) {
        final ReportVideoRequest request = new ReportVideoRequest(video.info.id, reason);
        this.reportVideoUseCase.execute(new ReportVideoCallback(feed, video, reason), request);
    }
    
    /**
     * Builds the link from the feed deep-link host and a view path; for id 42 the generator
     * receives the host followed by "/view?id=42", and the result goes to ShareLinkCallback.
     */
    void shareVideo(final String videoId) {
        final String host = DeeplinkHost.VIDEO_FEED.getHost();
        final String path = "view?id=" + videoId;
        this.linkGenerator.generate(host + "/" + path, new ShareLinkCallback(this));
    }
    
    public void followUser(final String username, final Feed feed, final FeedVideo video) {
        this.followUserUseCase.execute(username, new FollowUserCallback(this, feed, username, video));
    }
    
    public void setFeaturedNeedsLoad(final boolean featuredNeedsLoad) {
        this.featuredNeedsLoad = featuredNeedsLoad;
    }
    
    /**
     * Load-more runs only for the two known feeds; the default branch does nothing.
     */
    public void loadMore(final Feed feed) {
        switch (feed) {
            case FEATURED:
                this.loadMoreFeaturedFeed();
                break;
            case FOLLOWING:
                this.loadMoreFollowingFeed();
                break;
            default:
                break;
        }
    }
    
    /**
     * Reports zero progress first so the view starts from an empty indicator, then hands the video
     * to the manager with a callback that holds this presenter, the feed and the video.
     */
    public void prepareVideo(final Feed feed, final FeedVideo video) {
        this.getView().onVideoProgress(feed, video, 0.0F);
        this.videoManager.prepare(video, new PrepareVideoCallback(this, feed, video));
    }
    
    public void unfollowUser(final String username, final Feed feed, final FeedVideo video) {
        this.unfollowUserUseCase.execute(username, new UnfollowUserCallback(this, feed, username, video));
    }
    
    public void setFollowingNeedsLoad(final boolean followingNeedsLoad) {
        this.followingNeedsLoad = followingNeedsLoad;
    }
    
    /**
     * Removes the video from the manager and resets the view's position to 0 before downloading,
     * then copies from info.video to the video's local path; the outcome goes to
     * DownloadVideoCallback.
     */
    public void downloadVideo(final Feed feed, final FeedVideo video) {
        this.videoManager.remove(video.info.id);
        this.getView().onVideoPositionChanged(feed, video, 0);
        final DownloadRequest request = new DownloadRequest();
        request.source = video.info.video;
        request.destination = video.path;
        this.downloader.download(request, new DownloadVideoCallback(this, feed, video));
    }
    
    public void likeVideo(final Feed feed, final FeedVideo video) {
        this.likeVideoUseCase.execute(new LikeVideoCallback(feed, video), video.info.id);
    }
    
    /**
     * Changes the flag on video.info before the request, and that same object is what the use case
     * receives; the callback keeps the value true so each outcome reports the state that was asked
     * for. makeVideoPublic does the same with false.
     */
    public void makeVideoPrivate(final Feed feed, final FeedVideo video) {
        video.info.privacy = true;
        this.updateVideoPrivacy.execute(new PrivacyUpdateCallback(feed, video, true), video.info);
    }
    
    public void makeVideoPublic(final Feed feed, final FeedVideo video) {
        video.info.privacy = false;
        this.updateVideoPrivacy.execute(new PrivacyUpdateCallback(feed, video, false), video.info);
    }
    
    public void unlikeVideo(final Feed feed, final FeedVideo video) {
        this.unlikeVideoUseCase.execute(new UnlikeVideoCallback(feed, video), video.info.id);
    }
    
    /**
     * A refresh passes true both to the use case and as the callback's loading flag; load-more
     * passes false for both, which changes how the callback reports errors and loading changes.
     */
    public void refreshFeaturedFeed() {
        this.getFeaturedVideos.execute(new FeedLoadCallback(Feed.FEATURED, true), true);
    }
    
    public void refreshFollowingFeed() {
        this.getFollowingVideos.execute(new FeedLoadCallback(Feed.FOLLOWING, true), true);
    }
    
    public void loadMoreFeaturedFeed() {
        this.getFeaturedVideos.execute(new FeedLoadCallback(Feed.FEATURED, false), false);
    }
    
    public void loadMoreFollowingFeed() {
        this.getFollowingVideos.execute(new FeedLoadCallback(Feed.FOLLOWING, false), false);
    }
    
    /**
     * The use case gets null as its parameter; the loaded user or the error arrives through
     * CurrentUserCallback.
     */
    public void loadCurrentUser() {
        this.getCurrentUser.execute(new CurrentUserCallback(), null);
    }
    
    /**
     * Keeps currentUser in step with each result and tells the view, so later permission checks
     * and profile opens use the newest user.
     */
    private class CurrentUserCallback implements GetCurrentUser.Callback
    {
        @Override
        public void onUserError(final BaseDomainException ex) {
            VideoFeedPresenter.this.currentUser = null;
            VideoFeedPresenter.this.getView().onUserChanged(null);
        }
        
        @Override
        public void onUserLoaded(final User user) {
            VideoFeedPresenter.this.currentUser = user;
            VideoFeedPresenter.this.getView().onUserChanged(user);
        }
        
        @Override
        public void onUserLoading() {
            VideoFeedPresenter.this.getView().onRetry();
        }
    }
    
    /**
     * Keeps the feed and video so completion can name them; an error reports the id carried by the
     * exception instead.
     */
    private class DeleteVideoCallback implements DeleteVideo.Callback
    {
        final Feed feed;
        final FeedVideo video;
        
        public DeleteVideoCallback(final Feed feed, final FeedVideo video) {
            this.feed = feed;
            this.video = video;
        }
        
        @Override
        public void onDeleteError(final BaseVideoException ex) {
            VideoFeedPresenter.this.getView().onDeleteFailed(this.feed, ex.getVideoId());
        }
        
        @Override
        public void onDeleteNotice(final String s) {
            VideoFeedPresenter.this.getView().onConfirmDelete(this.feed, s);
        }
        
        @Override
        public void onDeleted() {
            VideoFeedPresenter.this.getView().onVideoBound(this.feed, this.video);
        }
    }
    
    /**
     * The loading flag is true for a refresh and false for load-more, and it decides what each
     * callback method tells the view.
     */
    private class FeedLoadCallback implements GetFeedVideos.Callback
    {
        private final Feed feed;
        private final boolean loading;
        
        public FeedLoadCallback(final Feed feed, final boolean loading) {
            this.feed = feed;
            this.loading = loading;
        }
        
        @Override
        public void onFeedError(final BaseDomainException ex) {
            // Errors during load-more are dropped without telling the view.
            if (!this.loading) {
                return;
            }
            // Trace: code 256, 257 or 258 maps to no connection, request timeout or server error
            // and returns; 521 on the following feed shows the offline state; 521 on the featured
            // feed, and any other code, only ends the refresh through onRefreshFinished.
            final int code = ex.getCode();
            if (code != 521) {
                switch (code) {
                    case 256: {
                        VideoFeedPresenter.this.getView().onNoConnection();
                        return;
                    }
                    case 257: {
                        VideoFeedPresenter.this.getView().onRequestTimeout();
                        return;
                    }
                    case 258: {
                        VideoFeedPresenter.this.getView().onServerError();
                        return;
                    }
                    default: {
                        break;
                    }
                }
            }
            else if (this.feed == Feed.FOLLOWING) {
                VideoFeedPresenter.this.getView().onOfflineState();
                return;
            }
            VideoFeedPresenter.this.getView().onRefreshFinished();
        }
        
        @Override
        public void onFeedLoaded(final FeedVideoPage page) {
            // Permissions are applied to the page's list in place before the view receives it,
            // along with whether this was a refresh and whether more pages exist.
            final List<FeedVideo> a = page.getVideos();
            final boolean b = page.hasMore();
            final VideoFeedView view = VideoFeedPresenter.this.getView();
            VideoFeedPresenter.this.applyVideoPermissions(a);
            view.onFeedLoaded(this.feed, a, this.loading, b);
        }
        
        @Override
        public void onLoadingChanged() {
            // During a refresh this marks the refresh start for the feed; during load-more it
            // calls onFeedEmpty instead.
            if (this.loading) {
                VideoFeedPresenter.this.getView().onFeedRefreshStarted(this.feed);
            }
            else {
                VideoFeedPresenter.this.getView().onFeedEmpty(this.feed);
            }
        }
    }
    
    private class LikeVideoCallback implements LikeVideo.Callback
    {
        final Feed feed;
        final FeedVideo video;
        
        LikeVideoCallback(final Feed feed, final FeedVideo video) {
            this.feed = feed;
            this.video = video;
        }
        
        @Override
        public void onLikeError(final BaseVideoException ex) {
            // The error reports the video id taken from the exception and its code, not the video
            // held by this callback; the view takes the like back.
            VideoFeedPresenter.this.getView().onVideoLiked(this.feed, ex.getVideoId(), ex.getCode());
        }
        
        @Override
        public void onLikeMessage(final String s) {
            VideoFeedPresenter.this.getView().onVideoLikeRequested(this.feed, s);
        }
        
        /**
         * Success passes the video held by this callback, while the other two outcomes pass only
         * an id or a message.
         */
        @Override
        public void onLikeSucceeded() {
            VideoFeedPresenter.this.getView().onVideoShown(this.feed, this.video);
        }
    }
    
    /**
     * Every outcome reports the privacy value that was requested, not one read back from the
     * response.
     */
    private class PrivacyUpdateCallback implements UpdateVideoPrivacy.Callback
    {
        private final Feed feed;
        private final boolean privacy;
        private final FeedVideo video;
        
        public PrivacyUpdateCallback(final Feed feed, final FeedVideo video, final boolean privacy) {
            this.feed = feed;
            this.video = video;
            this.privacy = privacy;
        }
        
        @Override
        public void onSuccess() {
            VideoFeedPresenter.this.getView().onVideoStateUpdated(this.feed, this.video, this.privacy);
        }
        
        @Override
        public void onVideoChanged(final Video video) {
            // The id comes from the Video argument, not from the FeedVideo held by this callback.
            VideoFeedPresenter.this.getView().onPrivacyUpdated(this.feed, video.id, this.privacy);
        }
        
        @Override
        public void onVideoError(final VideoException ex) {
            // The exception carries the app model's Video, a different type from the imported api
            // Video, so the full name is needed here.
            final com.ixdenex.android.app.model.pojo.Video video = ex.getVideo();
            VideoFeedPresenter.this.getView().onVideoPrivacyToggled(this.feed, video.id, this.privacy);
        }
    }
    
    /**
     * Error and result each report the id and reason from the object they receive; only success
     * uses the held video.
     */
    private class ReportVideoCallback implements ReportVideo.Callback
    {
        private final Feed feed;
        private final String reason;
        private final FeedVideo video;
        
        public ReportVideoCallback(final Feed feed, final FeedVideo video, final String reason) {
            this.feed = feed;
            this.video = video;
            this.reason = reason;
        }
        
        @Override
        public void onReportError(final ReportVideoException ex) {
            VideoFeedPresenter.this.getView().onReportVideo(this.feed, ex.getVideoId(), ex.getReason());
        }
        
        @Override
        public void onReportReceived(final ReportVideoResult result) {
            VideoFeedPresenter.this.getView().onVideoReportDone(this.feed, result.getVideoId(), result.getReason());
        }
        
        @Override
        public void onSuccess() {
            VideoFeedPresenter.this.getView().onVideoRecycled(this.feed, this.video);
        }
    }
    
    private class UnlikeVideoCallback implements UnlikeVideo.Callback
    {
        final Feed feed;
        final FeedVideo video;
        
        UnlikeVideoCallback(final Feed feed, final FeedVideo video) {
            this.feed = feed;
            this.video = video;
        }
        
        @Override
        public void onUnlikeError(final BaseVideoException ex) {
            // The error reports the video id taken from the exception and its code to the view,
            // which puts the like back.
            VideoFeedPresenter.this.getView().onVideoUnliked(this.feed, ex.getVideoId(), ex.getCode());
        }
        
        @Override
        public void onUnlikeMessage(final String s) {
            VideoFeedPresenter.this.getView().onVideoSaved(this.feed, s);
        }
        
        /**
         * Success passes the held video, while the error passes only the id and code from the
         * exception.
         */
        @Override
        public void onUnlikeSucceeded() {
            VideoFeedPresenter.this.getView().onVideoDeleted(this.feed, this.video);
        }
    }
    
    /**
     * Tags each request and view call with its tab; loadFeedIfNeeded and loadMore switch on it,
     * and their default branches do nothing.
     */
    public enum Feed
    {
        FEATURED, 
        FOLLOWING;
    }
}
