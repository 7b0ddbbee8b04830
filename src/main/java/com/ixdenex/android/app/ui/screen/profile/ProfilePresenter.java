/*
 * Drives the older profile screen through ProfileView. loadUser works out which profile to show,
 * fetches it through the ApiClient and keeps it in user; paging the videos, following and opening
 * a video all read that field, and it stays null until a profile loads. The refreshUser and
 * refreshLomotifs flags decide whether a load goes back to the server, and the screen's listeners
 * set them before calling the loads. Saved projects are read on a background pool once the storage
 * permission is granted. Editing, deleting and photo upload go through helpers the constructor
 * builds from one AppContext.
 */
package com.ixdenex.android.app.ui.screen.profile;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.model.helper.PermissionRequester;
import com.ixdenex.android.app.model.helper.PermissionResultListener;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.model.pojo.Video;
import com.ixdenex.android.base.RequestBuilder;
import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.core.data.source.ProjectSource;
import com.ixdenex.android.core.data.source.ThumbnailSource;
import com.ixdenex.android.core.project.ProjectCache;
import com.ixdenex.android.core.project.SavedProjectLoader;
import com.ixdenex.android.core.usecase.PhotoUploader;
import com.ixdenex.android.core.usecase.ProjectDeleter;
import com.ixdenex.android.data.project.IxdenexProjectLoader;
import com.ixdenex.android.data.project.ProjectRepository;
import com.ixdenex.android.data.project.ProjectStore;
import com.ixdenex.android.domain.entity.common.LoadableItemList;
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo;
import com.ixdenex.android.domain.error.BaseDomainException;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;
import com.ixdenex.android.network.download.DownloadManager;
import com.ixdenex.android.network.upload.PhotoUploadRequest;
import com.ixdenex.android.session.UserSession;
import com.ixdenex.android.util.AppSettings;
import com.ixdenex.android.util.thread.ThreadPools;
import com.ixdenex.android.view.ui.ControllerException;
import com.ixdenex.android.view.ui.video.VideoFeedActivity_;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.mvp.MvpView;
import app.mvp.WeakRefViewPresenter;

/**
 * Presenter of the older profile screen (ProfileFragment): loads the profile of its username (the
 * signed-in user's own when it has none) and that user's videos through the app's ApiClient, the
 * saved projects (drafts) from the projects folder, and follows / unfollows; it hands each result
 * to its view.
 */
public class ProfilePresenter extends WeakRefViewPresenter<ProfilePresenter.ProfileView> {

    /** Error code the backend gives a call that needs a signed-in user. */
    private static final int NOT_LOGGED_IN = 521;

    /**
     * Holds every call the presenter makes on its screen. The view also answers isOwnProfile,
     * which both showUser and openVideo consult.
     */
    public interface ProfileView extends MvpView {
        void showNoUser();

        /**
         * session is null when signed out. ownProfile is true when the view says so or when the
         * session's username equals the loaded profile's.
         */
        void showProfile(User userInfo, User session, boolean ownProfile);

        void setLoading(boolean loading);

        void trackFollow();

        /**
         * errorCode is NOT_LOGGED_IN both when signed out locally and on HTTP 401; otherwise it is
         * the backend's error code.
         */
        void onFollowFailed(int errorCode);

        void onUnfollowFailed(int errorCode);

        /**
         * downloadable is false only when loading the project failed with a ControllerException.
         */
        void showProjectError(boolean downloadable, IxdenexProject project);

        void showNoClipsError(IxdenexProject project);

        void showOldProjects(List<IxdenexProject> data);

        void showProjectsEmpty();

        void showProjectsLoading();

        void setInProgressTabVisible(boolean visible);

        void onEditProject(IxdenexProject project);

        void showLocalError();

        void onProjectDeleted(IxdenexProject project);

        void showLomotifsPanel(boolean visible);

        /**
         * isOldData receives the first-page flag: true for a fresh first page and for the empty
         * list shown with no profile, false for an appended page. hasMoreData is true while a
         * next-page URL is known.
         */
        void showLomotifs(List<Video> data, boolean isOldData, boolean hasMoreData);

        void onLomotifsRefresh();

        boolean isOwnProfile();

        void onStarted();

        void onRetry();

        void onReload();

        void onRefresh();

        void onLoadMore();

        void onEmptyAction();

        void onContentReady();

        void onNoop();

        void onIdle();
    }

    private final Context context;
    private final ApiClient apiClient;
    private final PermissionRequester permissionRequester;
    private final Navigator navigator;
    private final AppContext appContext;
    private final SavedProjectLoader savedProjectLoader;
    private final ProjectCache projectCache;
    private final ProjectDeleter projectDeleter;
    private final PhotoUploader photoUploader;
    /**
     * Posts view calls to a later turn of the main thread; loadUser uses it for the answers that
     * need no request.
     */
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private String username;
    private User user;
    /**
     * Starts true, so the first loadUser with a profile name goes to the server. It is cleared
     * once a usable profile arrives.
     */
    private boolean refreshUser = true;
    private boolean refreshLomotifs = true;
    /**
     * Stops a second video request while one is in flight; both callback paths clear it.
     */
    private boolean loadingLomotifs;
    /**
     * Holds the next page's URL from the last answer. Null means there is no further page, so
     * loadMoreLomotifs does nothing.
     */
    private String nextLomotifsUrl;

    public ProfilePresenter(String username, Context context, ApiClient apiClient, PermissionRequester permissionRequester,
                            Navigator navigator) {
        this.username = username;
        // The application context is kept rather than the given one, so the presenter does not
        // hold on to a screen's context.
        this.context = context.getApplicationContext();
        this.apiClient = apiClient;
        this.permissionRequester = permissionRequester;
        this.navigator = navigator;
        // This one AppContext, with the configured output and project folders, backs the project
        // cache, the deleter and the thumbnail source below.
        appContext = new AppContext(this.context);
        appContext.setOutputDirectory(AppSettings.getInstance().outputDirectory);
        appContext.setProjectDirectory(AppSettings.getInstance().projectDirectory);
        savedProjectLoader = new SavedProjectLoader(new IxdenexProjectLoader());
        // The same ImageLoader serves both the project repository and the thumbnail source.
        ImageLoader imageLoader = new ImageLoader(this.context);
        projectCache = new ProjectCache(new ProjectRepository(imageLoader, appContext, DownloadManager.getInstance()));
        projectDeleter = new ProjectDeleter(new ProjectSource(new ProjectStore(appContext)));
        photoUploader = new PhotoUploader(new ThumbnailSource(imageLoader, appContext));
    }

    /**
     * Set true before loadUser to force a server fetch even when a profile is already held.
     */
    public void setRefreshUser(boolean refreshUser) {
        this.refreshUser = refreshUser;
    }

    /**
     * loadLomotifs returns at once unless this is true, so callers set it before a reload.
     */
    public void setRefreshLomotifs(boolean refreshLomotifs) {
        this.refreshLomotifs = refreshLomotifs;
    }

    /** The signed-in user as the screen shows users (null when signed out). */
    private static User sessionUser() {
        // Only id and username are copied; every other field keeps its default.
        IxdenexUser current = UserSession.INSTANCE.getUser();
        if (current == null) return null;
        User session = new User();
        session.id = current.getId();
        session.username = current.getUsername();
        return session;
    }

    /** The profile shown: the screen's username, else the signed-in user's own; none when signed out. */
    private String profileUsername() {
        // For example, a screen opened with username "a" shows "a". With null or "" it falls back
        // to the session's username, or to null when signed out.
        if (username != null && !username.isEmpty()) return username;
        User session = sessionUser();
        return session == null ? null : session.username;
    }

    /** Loads the profile again when asked to (setRefreshUser) or when none is loaded yet. */
    public void loadUser() {
        final String name = profileUsername();
        // like the server's answers, these come on a later turn of the main thread (the first load
        // starts while the screen still builds its view)
        if (name == null) {
            // Clearing user makes later video loads show an empty list, and makes follow and
            // openVideo return early.
            user = null;
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    getView().showNoUser();
                    getView().setLoading(false);
                    getView().setInProgressTabVisible(true);
                }
            });
            return;
        }
        // A profile already held is shown again without a request, unless a refresh was asked for.
        if (!refreshUser && user != null) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    showUser();
                }
            });
            return;
        }
        apiClient.getProfile(name, new RequestCallback<com.ixdenex.android.domain.entity.social.user.User>() {
            @Override
            public void onSuccess(com.ixdenex.android.domain.entity.social.user.User response, Map<String, String> headers) {
                // A null answer leaves user and refreshUser unchanged, so the next loadUser asks
                // the server again.
                if (response == null) {
                    getView().showLomotifsPanel(true);
                    return;
                }
                // refreshUser is cleared only on a usable answer, before the profile is stored and
                // shown.
                refreshUser = false;
                user = toUser(response);
                showUser();
            }

            @Override
            public void onFailure(int statusCode, int errorCode, com.ixdenex.android.domain.entity.social.user.User response, Throwable error) {
                getView().showLomotifsPanel(true);
            }
        });
    }

    /**
     * Needs user to be set; both callers reach it only after user is non-null. Signed in as "b",
     * viewing "b" gives own true; viewing "c" gives false unless the view's isOwnProfile says
     * otherwise. The in-progress tab's visibility follows own.
     */
    private void showUser() {
        User session = sessionUser();
        boolean own = getView().isOwnProfile() || (session != null && session.username != null && session.username.equals(user.username));
        getView().setLoading(true);
        getView().showProfile(user, session, own);
        getView().setInProgressTabVisible(own);
    }

    /** The profile user's videos, from the first page when asked to (setRefreshLomotifs) or none are loaded yet. */
    public void loadLomotifs() {
        // Returns at once while a request runs or when no refresh was asked for. A successful
        // first page clears refreshLomotifs, so repeated calls do nothing until
        // setRefreshLomotifs(true).
        if (loadingLomotifs || !refreshLomotifs) return;
        // Without a profile, the view gets an empty first page with no more data.
        if (user == null) {
            getView().showLomotifs(Collections.<Video>emptyList(), true, false);
            return;
        }
        loadingLomotifs = true;
        getView().onLomotifsRefresh();
        // The first page is fetched by username; later pages follow nextLomotifsUrl.
        apiClient.getUserVideos(user.username, new LomotifsCallback(true));
    }

    /** The next page of the user's videos. */
    public void loadMoreLomotifs() {
        // Returns while a request runs or when the last answer gave no next URL.
        if (loadingLomotifs || nextLomotifsUrl == null) return;
        loadingLomotifs = true;
        apiClient.getVideosPage(nextLomotifsUrl, new LomotifsCallback(false));
    }

    /**
     * Serves both first and later pages. firstPage is passed on to the view and decides whether
     * refreshLomotifs is cleared.
     */
    private class LomotifsCallback implements RequestCallback<LoadableItemList<IxdenexInfo>> {
        private final boolean firstPage;

        LomotifsCallback(boolean firstPage) {
            this.firstPage = firstPage;
        }

        @Override
        public void onSuccess(LoadableItemList<IxdenexInfo> response, Map<String, String> headers) {
            loadingLomotifs = false;
            if (firstPage) refreshLomotifs = false;
            List<Video> videos = new ArrayList<>();
            if (response != null) {
                for (IxdenexInfo info : response.getItems()) {
                    videos.add(toVideo(info));
                }
                // A null next URL ends paging. For example, a page that comes with a next URL
                // gives hasMoreData true, and the final page gives false.
                nextLomotifsUrl = response.getNextItemListUrl();
            } else {
                // A null answer shows an empty page and stops paging.
                nextLomotifsUrl = null;
            }
            getView().showLomotifs(videos, firstPage, nextLomotifsUrl != null);
        }

        @Override
        public void onFailure(int statusCode, int errorCode, LoadableItemList<IxdenexInfo> response, Throwable error) {
            // A failure clears only the in-flight flag. refreshLomotifs and nextLomotifsUrl stay
            // as they were, so a retry or a load-more repeats the same request.
            loadingLomotifs = false;
            getView().showLomotifsPanel(true);
        }
    }

    public void followUser() {
        follow(true);
    }

    public void unfollowUser() {
        follow(false);
    }

    /**
     * Returns quietly with no profile. When signed out, the failure goes to the view with
     * NOT_LOGGED_IN and no request is made.
     */
    private void follow(final boolean follow) {
        if (user == null) return;
        if (!UserSession.INSTANCE.isLoggedIn()) {
            failFollow(follow, NOT_LOGGED_IN);
            return;
        }
        apiClient.follow(user.username, follow, new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response, Map<String, String> headers) {
                // The held user's follow state changes only on success, and trackFollow runs for
                // follows, not unfollows.
                user.isFollowing = follow;
                if (follow) getView().trackFollow();
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject response, Throwable error) {
                // HTTP 401 is turned into NOT_LOGGED_IN, so a rejected session and a local
                // sign-out reach the view with one code.
                failFollow(follow, statusCode == 401 ? NOT_LOGGED_IN : errorCode);
            }
        });
    }

    /**
     * Picks the view callback by direction: true goes to onFollowFailed, false to
     * onUnfollowFailed.
     */
    private void failFollow(boolean follow, int errorCode) {
        if (follow) {
            getView().onFollowFailed(errorCode);
        } else {
            getView().onUnfollowFailed(errorCode);
        }
    }

    /** The saved projects (drafts), once the storage permission is there. */
    public void loadProjects(boolean refresh) {
        // Projects are read only after the permission is granted. A rejection just marks the
        // content ready, and a failure shows the local error.
        permissionRequester.requestPermissions(new PermissionResultListener() {
            @Override
            public void onGranted() {
                readProjects();
            }

            @Override
            public void onRejected() {
                getView().onContentReady();
            }

            @Override
            public void onFailure(BaseDomainException e) {
                getView().showLocalError();
            }
        });
    }

    /** The drafts of the own profile's in-progress tab. */
    public void loadInProgressProjects() {
        // The loading state goes up before the permission request and the read that follows it.
        getView().showProjectsLoading();
        loadProjects(true);
    }

    private void readProjects() {
        // The project folder is read off the main thread, on the shared background pool.
        ThreadPools.getInstance().getBackgroundExecutor().submit(new Runnable() {
            @Override
            public void run() {
                RequestBuilder request = new RequestBuilder(appContext);
                // The project folder is read from AppSettings on each load, not only when the
                // presenter is built.
                request.setProjectDirectory(AppSettings.getInstance().projectDirectory);
                savedProjectLoader.load(request.build(), new SavedProjectLoader.Callback() {
                    @Override
                    public void onProjectsLoaded(boolean loadSuccessful, List<IxdenexProject> projects) {
                        // A null list counts as empty and shows the empty state.
                        if (projects == null || projects.isEmpty()) {
                            getView().showProjectsEmpty();
                        } else {
                            getView().showOldProjects(projects);
                        }
                    }
                });
            }
        });
    }

    /** Makes the project's pieces local and hands it to the view to edit. */
    public void editProject(final IxdenexProject project) {
        // onStarted reaches the view before the cache starts fetching the project's pieces.
        getView().onStarted();
        projectCache.load(project, new ProjectCache.Callback() {
            @Override
            public void onProjectLoaded(IxdenexProject loaded) {
                // A project that loads with no clips is not handed on for editing; the view gets
                // the no-clips error instead.
                if (loaded.getClips().isEmpty()) {
                    getView().showNoClipsError(loaded);
                } else {
                    getView().onEditProject(loaded);
                }
            }

            @Override
            public void onError(Throwable cause) {
                // a piece that could not be fetched may come with a connection; a local fault won't
                getView().showProjectError(!(cause instanceof ControllerException), project);
            }
        });
    }

    public void deleteProject(final IxdenexProject project) {
        // The deleter takes a list; a one-item list removes just this project.
        projectDeleter.delete(Collections.singletonList(project), new ProjectDeleter.Callback() {
            @Override
            public void onDeleted() {
                getView().onProjectDeleted(project);
            }

            @Override
            public void onError(Throwable cause) {
                getView().showLocalError();
            }
        });
    }

    /** Uploads the picked picture as the user's profile picture (the upload service posts its progress). */
    public void handleImageUri(String uri) {
        // Only the start of the upload reaches the view, which marks the content ready.
        photoUploader.upload(Uri.parse(uri), new PhotoUploader.Callback() {
            @Override
            public void onUploadStarted(PhotoUploadRequest request) {
                getView().onContentReady();
            }
        });
    }

    /** Plays the video in the video feed of the profile's user. */
    public void openVideo(Video video) {
        // Returns with no profile held, since the owner fields below come from user.
        if (user == null) return;
        IxdenexUser owner = new IxdenexUser();
        // The owner's id is set to the username, not to user.id.
        owner.setId(user.username);
        owner.setUsername(user.username);
        owner.setName(user.name);
        owner.setImageUrl(user.image);
        IxdenexVideo shown = new IxdenexVideo();
        shown.setId(video.id);
        shown.setVideoUrl(video.video);
        shown.setImageUrl(video.image);
        shown.setCaption(video.caption);
        shown.setLikesCount(video.likes);
        shown.setCommentsCount(video.comments);
        shown.setLiked(video.liked);
        // The video's owner name is the profile's username.
        shown.setOwnerName(user.username);
        // Only isOwnProfile decides the display mode here, unlike showUser, which also compares
        // the session's username.
        boolean own = getView().isOwnProfile();
        // 0 opens the feed as the viewer's own profile, 1 as someone else's
        navigator.navigateTo(VideoFeedActivity_.class, new NavigationArgs.Builder()
                .put("user", owner).put("video", shown).put("display_mode", own ? 0 : 1).build());
    }

    /**
     * Opens a screen with null arguments.
     */
    public void navigateTo(Class<?> screen) {
        navigator.navigateTo(screen, null);
    }

    public void navigateTo(Class<?> screen, NavigationArgs args) {
        navigator.navigateTo(screen, args);
    }

    public void navigateBack() {
        navigator.navigateBack();
    }

    /**
     * Copies the API's user into the screen's User field by field, including the counts and the
     * follow state.
     */
    private static User toUser(com.ixdenex.android.domain.entity.social.user.User source) {
        User user = new User();
        user.id = source.getId();
        user.username = source.getUsername();
        user.name = source.getName();
        user.caption = source.getCaption();
        user.image = source.getImageUrl();
        user.email = source.getEmail();
        user.isVerifed = source.isVerified();
        user.isStaff = source.isStaff();
        user.followers = source.getFollowersCount();
        user.following = source.getFollowingCount();
        user.lomotifs = source.getLomotifsCount();
        user.isFollowing = source.isFollowing();
        return user;
    }

    /**
     * Builds a grid Video from an API item. The thumbnail URL becomes image, which is the picture
     * the grid adapter shows.
     */
    private static Video toVideo(IxdenexInfo info) {
        Video video = new Video();
        video.id = info.getId();
        video.video = info.getVideoUrl();
        video.preview = info.getPreviewUrl();
        video.caption = info.getCaption();
        video.image = info.getThumbnailUrl();
        video.likes = info.getLikesCount();
        video.comments = info.getCommentsCount();
        video.liked = info.getLiked();
        return video;
    }
}
