/*
 * Drives a profile screen. It builds repositories and use-case objects over one shared ApiClient
 * and one AppContext, then loads the user, the videos and the saved projects. Results go to the
 * ProfileView it was given, or into AuthManager for the own profile. Each video callback maps raw
 * data to the view's model types and works out canDelete from the DisplayMode, from currentUser
 * and from the signed-in user in AuthManager. A null currentUser means the signed-in user's own
 * profile. The constructor registers with the default EventBus, so unregister must be called when
 * the screen goes away.
 */
package com.ixdenex.android.view.ui.profile;

import android.content.Context;
import android.net.Uri;

import com.ixdenex.android.R;
import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.source.MediaSource2;
import com.ixdenex.android.base.RequestBuilder;
import com.ixdenex.android.core.project.ProjectCache;
import com.ixdenex.android.core.project.ProjectUploader;
import com.ixdenex.android.core.project.SavedProjectLoader;
import com.ixdenex.android.core.usecase.FollowManager;
import com.ixdenex.android.core.usecase.PhotoUploader;
import com.ixdenex.android.core.usecase.ProjectDeleter;
import com.ixdenex.android.core.usecase.UserRepository;
import com.ixdenex.android.core.usecase.VideoRepository;
import com.ixdenex.android.core.data.mapper.UserMapper;
import com.ixdenex.android.core.data.mapper.VideoMapper;
import com.ixdenex.android.core.data.source.ProjectSource;
import com.ixdenex.android.core.data.source.ThumbnailSource;
import com.ixdenex.android.core.data.source.UserApi;
import com.ixdenex.android.core.data.remote.UserRemote;
import com.ixdenex.android.core.data.remote.VideoRemote;
import com.ixdenex.android.core.data.model.IxdenexInfo;
import com.ixdenex.android.core.data.model.User;
import com.ixdenex.android.data.event.ActionEvent;
import com.ixdenex.android.data.event.UploadFailedEvent;
import com.ixdenex.android.data.event.UserUpdateEvent;
import com.ixdenex.android.data.project.IxdenexProjectLoader;
import com.ixdenex.android.data.project.ProjectRepository;
import com.ixdenex.android.data.project.ProjectStore;
import com.ixdenex.android.app.event.SignOutEvent;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.network.AuthManager;
import com.ixdenex.android.network.NetworkException;
import com.ixdenex.android.network.download.DownloadManager;
import com.ixdenex.android.network.upload.PhotoUploadRequest;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.util.thread.ThreadPools;
import com.ixdenex.android.util.AppSettings;
import com.ixdenex.android.util.thread.Priority;
import com.ixdenex.android.util.thread.PriorityTask;
import com.ixdenex.android.view.ui.ControllerException;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileController2 {
    /**
     * Where the profile was opened from; it picks the tab set in applyDisplayMode, whether videos
     * may be deleted, and whether user updates and sign-out are handled.
     */
    public enum DisplayMode {
        SELF_PROFILE_FROM_HOME,
        SELF_PROFILE_FROM_OTHERS,
        OTHER_PROFILES,
    }

    private final DisplayMode displayMode;
    final ProfileView view;
    private final FollowManager followManager;
    private final UserRepository userRepository;
    private final VideoRepository videoRepository;
    private final SavedProjectLoader savedProjectLoader;
    private final PhotoUploader photoUploader;
    private final ProjectCache projectCache;
    private final ProjectUploader projectUploader;
    private final ProjectDeleter projectDeleter;
    /**
     * One AppContext shared by the project store, the project repository, the uploader, the
     * thumbnail source and every RequestBuilder made here.
     */
    private final AppContext requestFactory;
    /**
     * The profile being shown; null means the signed-in user. In the self modes handleUserUpdate
     * replaces it, possibly with null.
     */
    private IxdenexUser currentUser;
    /**
     * The project last passed to showProject; showProject uses it to decide whether the loading
     * indicator must be reset.
     */
    private IxdenexProject project;

    /**
     * currentUser may be null, which makes loadProfile, refreshProfile and loadVideos fall back to
     * the signed-in user's own data.
     */
    public ProfileController2(Context context, DisplayMode displayMode, IxdenexUser currentUser, ProfileView view) {
        this.displayMode = displayMode;
        this.currentUser = currentUser;
        this.view = view;

        ApiClient apiClient = ApiClient.getInstance();
        UserRemote userRemote = new UserRemote(apiClient);
        UserApi userApi = new UserApi(apiClient);
        userRepository = new UserRepository(userRemote);
        followManager = new FollowManager(userApi);

        IxdenexProjectLoader ixdenexProjectLoader = new IxdenexProjectLoader();
        // createMediaSource reads the directories through the getters at call time, so it uses
        // whatever the two setters below stored, not values captured here.
        requestFactory = new AppContext(context) {
            @Override
            public MediaSource2 createMediaSource() {
                return buildMediaSource(getOutputDirectory(), getProjectDirectory());
            }
        };
        requestFactory.setOutputDirectory(AppSettings.getInstance().outputDirectory);
        requestFactory.setProjectDirectory(AppSettings.getInstance().projectDirectory);
        VideoRemote videoRemote = new VideoRemote(apiClient, apiClient);
        videoRepository = new VideoRepository(videoRemote);
        savedProjectLoader = new SavedProjectLoader(ixdenexProjectLoader);

        ProjectSource projectSource = new ProjectSource(new ProjectStore(requestFactory));

        ImageLoader imageLoader2 = new ImageLoader(context);
        ProjectRepository projectRepository = new ProjectRepository(imageLoader2, requestFactory, DownloadManager.getInstance());
        projectCache = new ProjectCache(projectRepository);
        projectUploader = new ProjectUploader(requestFactory);
        projectDeleter = new ProjectDeleter(projectSource);

        // Image Repository for uploading profile photo
        ImageLoader imageLoader = new ImageLoader(context);
        ThumbnailSource thumbnailSource = new ThumbnailSource(imageLoader, requestFactory);
        photoUploader = new PhotoUploader(thumbnailSource);

        // Registered last so that a sticky UserUpdateEvent, which EventBus delivers during
        // register, reaches a controller whose fields are all set.
        EventBus.getDefault().register(this);
    }

    /**
     * Fetches a profile by id and shows it mapped to IxdenexUser; a null user is reported as error
     * -1, and failures go through handleLoadError, so a 401 or 404 get their own screens.
     */
    public void loadUserProfile(String userId) {
        userRepository.getProfile(userId, new UserRepository.Callback() {
            @Override
            public void onUserLoaded(User user) {
                if (user != null) {
                    UserMapper userMapper = new UserMapper();
                    IxdenexUser ixdenexUser = userMapper.map(user);
                    view.showUserProfile(ixdenexUser);
                } else {
                    view.showError(-1);
                }
            }

            @Override
            public void onError(Throwable cause) {
                handleLoadError(cause);
            }
        });
    }

    /**
     * Runs on the shared background executor at HIGH priority; a fresh RequestBuilder points at
     * the project directory read from AppSettings when the task runs, and the loaded list goes
     * straight to showProjects.
     */
    public void loadSavedProjects() {
        ThreadPools.getInstance().getBackgroundExecutor().submit(new PriorityTask(Priority.HIGH) {
            @Override
            public void run() {
                RequestBuilder requestBuilder = new RequestBuilder(requestFactory);
                requestBuilder.setProjectDirectory(AppSettings.getInstance().projectDirectory);
                savedProjectLoader.load(requestBuilder.build(), new SavedProjectLoader.Callback() {
                    @Override
                    public void onProjectsLoaded(boolean loadSuccessful, List<IxdenexProject> p) {
                        view.showProjects(p);
                    }
                });
            }
        });
    }

    /**
     * Both self modes use the own-videos endpoint; OTHER_PROFILES loads by currentUser's id, and a
     * null currentUser there ends in showError(-1) inside loadVideosForUser.
     */
    public void loadVideos() {
        if (displayMode == DisplayMode.SELF_PROFILE_FROM_HOME || displayMode == DisplayMode.SELF_PROFILE_FROM_OTHERS) {
            loadSelfVideos();
        } else {
            loadVideosForUser(this.currentUser == null ? null : this.currentUser.getId());
        }
    }

    /**
     * Own videos are passed as deletable and fromSelf; the mapped list keeps the order of the
     * received array, and isAuthenticated is read when the callback runs.
     */
    public void loadSelfVideos() {
        videoRepository.getOwnVideos(new VideoRepository.Callback() {
            @Override
            public void onVideosLoaded(boolean hasNext, IxdenexInfo... videos) {
                boolean isAuthenticated = AuthManager.isLoggedIn();
                VideoMapper videoMapper = new VideoMapper();
                List<IxdenexVideo> list = new ArrayList<>();
                for (IxdenexInfo info : videos) {
                    IxdenexVideo video = videoMapper.map(info);
                    list.add(video);
                }
                view.showVideos(true, hasNext, true, list, isAuthenticated);
            }

            @Override
            public void onError(Throwable cause) {
                reportError(cause);
            }
        });
    }

    /**
     * Fetches the next page of videos and shows them with fromSelf false.
     */
    public void loadOtherVideos() {
        videoRepository.getMoreVideos(new VideoRepository.Callback() {
            @Override
            public void onVideosLoaded(boolean hasNext, IxdenexInfo... videos) {
                boolean isAuthenticated = AuthManager.isLoggedIn();
                boolean canDelete = false;
                // Deletion needs a signed-in user. With no currentUser only HOME mode may delete;
                // otherwise the signed-in id must equal currentUser's id, so ids "u1" and "u1"
                // allow it while "u1" and "u2" do not.
                if (isAuthenticated) {
                    if (currentUser == null) {
                        canDelete = displayMode == DisplayMode.SELF_PROFILE_FROM_HOME;
                    } else {
                        String authUserId = AuthManager.getCurrentUser().getId();
                        canDelete = authUserId.equals(currentUser.getId());
                    }
                }
                VideoMapper videoMapper = new VideoMapper();
                List<IxdenexVideo> list = new ArrayList<>();
                for (IxdenexInfo info : videos) {
                    IxdenexVideo video = videoMapper.map(info);
                    list.add(video);
                }
                view.showVideos(canDelete, hasNext, false, list, isAuthenticated);
            }

            @Override
            public void onError(Throwable cause) {
                reportError(cause);
            }
        });
    }

    /**
     * A null id is not sent to the repository: OTHER_PROFILES shows error -1, and the self modes
     * go to loadVideos, which in those modes calls loadSelfVideos, so the two methods do not call
     * each other in a loop.
     */
    public void loadVideosForUser(String userId) {
        if (userId == null) {
            if (displayMode == DisplayMode.OTHER_PROFILES) {
                view.showError(-1);
            } else {
                loadVideos();
            }
        } else {
            videoRepository.getUserVideos(userId, new VideoRepository.Callback() {
                @Override
                public void onVideosLoaded(boolean hasNext, IxdenexInfo... videos) {
                    boolean isAuthenticated = AuthManager.isLoggedIn();
                    boolean canDelete = false;
                    // Unlike loadOtherVideos, a null currentUser here never allows deletion,
                    // whatever the mode.
                    if (isAuthenticated && currentUser != null) {
                        String authUserId = AuthManager.getCurrentUser().getId();
                        canDelete = authUserId.equals(currentUser.getId());
                    }
                    VideoMapper videoMapper = new VideoMapper();
                    List<IxdenexVideo> list = new ArrayList<>();
                    for (IxdenexInfo info : videos) {
                        IxdenexVideo video = videoMapper.map(info);
                        list.add(video);
                    }
                    view.showVideos(canDelete, hasNext, true, list, isAuthenticated);
                }

                @Override
                public void onError(Throwable cause) {
                    reportError(cause);
                }
            });
        }
    }

    /** Shows the tabs of the display mode and loads the profile shown: the given user's, else the signed-in user's. */
    public void loadProfile() {
        applyDisplayMode();
        if (currentUser != null) {
            loadUserProfile(currentUser.getId());
        } else {
            loadSelfProfile();
        }
    }

    /** The videos load from their first page again. */
    public void resetPaging() {
        videoRepository.resetPaging();
    }

    public void refreshProfile() {
        // Only HOME refreshes through the own-profile endpoint; the other modes reload by
        // currentUser's id, or fall back as loadProfile does when there is none.
        if (displayMode == DisplayMode.SELF_PROFILE_FROM_HOME) {
            loadSelfProfile();
        } else if (currentUser == null) {
            loadSelfProfile();
        } else {
            loadUserProfile(currentUser.getId());
        }
    }

    /**
     * The own profile is stored in AuthManager instead of being passed to the view; errors share
     * handleLoadError with loadUserProfile.
     */
    public void loadSelfProfile() {
        userRepository.getOwnProfile(new UserRepository.Callback() {
            @Override
            public void onUserLoaded(User user) {
                UserMapper userMapper = new UserMapper();
                IxdenexUser ixdenexUser = userMapper.map(user);
                AuthManager.setCurrentUser(ixdenexUser);
            }

            @Override
            public void onError(Throwable cause) {
                handleLoadError(cause);
            }
        });
    }

    /**
     * setTabState's first two flags pick the self and the other video tabs: OTHER_PROFILES shows
     * only the other tab, SELF_PROFILE_FROM_OTHERS shows both, and SELF_PROFILE_FROM_HOME shows
     * only the self tab.
     */
    public void applyDisplayMode() {
        Logger.info("Display Mode: << " + displayMode + " >>");
        switch (displayMode) {
            case OTHER_PROFILES:
                view.setTabState(false, true, AuthManager.isLoggedIn());
                break;
            case SELF_PROFILE_FROM_OTHERS:
                view.setTabState(true, true, AuthManager.isLoggedIn());
                break;
            case SELF_PROFILE_FROM_HOME:
                view.setTabState(true, false, AuthManager.isLoggedIn());
                break;
        }
    }

    /**
     * Loads one project into the detail view through the project cache; a null project only turns
     * loading off and clears the stored project.
     */
    public void showProject(IxdenexProject project) {
        // Loading is switched off before a previously shown project is replaced or cleared, so the
        // indicator is reset before the new load switches it on.
        if (this.project != null || project == null) {
            view.setLoading(false);
        }
        this.project = project;
        if (project == null) {
            return;
        }
        view.setLoading(true);
        // normalize runs on the same object the caller passed in, not on a copy.
        this.project.normalize(true);
        // ProjectCallback keeps the requested project, so error reports name the project that was
        // asked for.
        projectCache.load(this.project, new ProjectCallback(project) {
            @Override
            public void onProjectLoaded(IxdenexProject loaded) {
                // A loaded project with zero clips shows the empty state instead of details.
                if (loaded.getClips().size() == 0) {
                    view.showNoProjects();
                } else {
                    view.showProjectDetails(loaded);
                }
            }

            @Override
            public void onError(Throwable cause) {
                // ControllerException carries its own error code; any other failure is reported as
                // -1.
                if (cause instanceof ControllerException) {
                    view.showProjectError(((ControllerException)cause).getErrorCode(), project);
                } else {
                    view.showProjectError(-1, project);
                }
            }
        });
    }

    /**
     * Only the start of the upload is reported through this callback; handleProfilePicUploadError
     * reacts separately to UploadFailedEvent from the event bus.
     */
    public void uploadProfilePhoto(Uri imageUri) {
        photoUploader.upload(imageUri, new PhotoUploader.Callback() {
            @Override
            public void onUploadStarted(PhotoUploadRequest request) {
                view.onPhotoUploadStarted(request);
            }
        });
    }

    /**
     * Builds a request for the project directory, as loadSavedProjects does, and passes the
     * uploaded project to the view.
     */
    public void uploadProject(IxdenexProject project) {
        RequestBuilder requestBuilder = new RequestBuilder(requestFactory);
        requestBuilder.setProjectDirectory(AppSettings.getInstance().projectDirectory);
        projectUploader.upload(requestBuilder.build(), project, new ProjectUploader.Callback() {
            @Override
            public void onUploaded(IxdenexProject project) {
                view.onProjectUploaded(project);
            }
        });

    }

    /**
     * Any delete failure shows the generic error -1.
     */
    public void deleteProjects(List<IxdenexProject> projects) {
        projectDeleter.delete(projects, new ProjectDeleter.Callback() {
            @Override
            public void onDeleted() {
                view.onProjectsDeleted();
            }

            @Override
            public void onError(Throwable cause) {
                view.showError(-1);
            }
        });
    }

    /**
     * The callback type covers both follow and unfollow; here only follow outcomes reach the view,
     * with success false on error, and the sign-in state is read when the result arrives.
     */
    public void followUser(final IxdenexUser user) {
        followManager.follow(user.getId(), new FollowManager.Callback() {
            @Override
            public void onError(Throwable cause) {
                view.onFollowResult(user, false, AuthManager.isLoggedIn());
            }

            @Override
            public void onFollowed() {
                view.onFollowResult(user, true, AuthManager.isLoggedIn());
            }

            @Override
            public void onUnfollowed() {

            }
        });
    }

    /**
     * Mirror of followUser: onFollowed is ignored and unfollow outcomes go to onUnfollowResult.
     */
    public void unfollowUser(final IxdenexUser user) {
        followManager.unfollow(user.getId(), new FollowManager.Callback() {
            @Override
            public void onError(Throwable cause) {
                view.onUnfollowResult(user, false, AuthManager.isLoggedIn());
            }

            @Override
            public void onFollowed() {
            }

            @Override
            public void onUnfollowed() {
                view.onUnfollowResult(user, true, AuthManager.isLoggedIn());
            }
        });
    }

    /**
     * Must be called when the screen is finished, since the default EventBus keeps a reference to
     * the controller, and with it the view, until then.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * In the detail view, deletion depends only on the mode: both self modes allow it and
     * OTHER_PROFILES does not.
     */
    public void openVideo(IxdenexVideo video) {
        boolean canDelete = displayMode == DisplayMode.SELF_PROFILE_FROM_HOME || displayMode == DisplayMode.SELF_PROFILE_FROM_OTHERS;
        view.showVideoDetail(canDelete, currentUser, video);
    }

    /**
     * Maps the HTTP status of a NetworkException: 401 goes to showUnauthorized and 404 to
     * showNotFound. Other statuses and non-network failures show -1.
     */
    private void handleLoadError(Throwable cause) {
        if (cause instanceof NetworkException) {
            int error = ((NetworkException)cause).getStatusCode();
            if (error == 401) {
                view.showUnauthorized();
            } else if (error == 404) {
                view.showNotFound();
            } else {
                view.showError(-1);
            }

        } else {
            view.showError(-1);
        }
    }

    /**
     * Unlike handleLoadError, this passes the NetworkException's error code, not its HTTP status,
     * straight to showError.
     */
    private void reportError(Throwable cause) {
        if (cause instanceof NetworkException) {
            int error = ((NetworkException)cause).getErrorCode();
            view.showError(error);
        } else {
            view.showError(-1);
        }
    }

    /**
     * MAIN thread mode makes EventBus call this on the Android main thread, so the view can be
     * touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProfilePicUploadError(UploadFailedEvent event) {
        view.onProfilePicUploadError();
    }

    /**
     * Only HOME mode reacts to sign-out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignOut(SignOutEvent event) {
        if (displayMode == DisplayMode.SELF_PROFILE_FROM_HOME) {
            view.onSignedOut();
        }
    }

    /**
     * Being sticky, the latest posted UserUpdateEvent is also delivered when the controller
     * registers; with the default POSTING mode it runs on the thread that posted it.
     */
    @Subscribe(sticky = true)
    public void handleUserUpdate(UserUpdateEvent event) {
        IxdenexUser user = event.user;
        Logger.info("User Update: " + displayMode);
        // Other profiles ignore updates. In the self modes the view shows the new user, or else
        // AuthManager's user, but only while signed in.
        if (displayMode == DisplayMode.SELF_PROFILE_FROM_HOME || displayMode == DisplayMode.SELF_PROFILE_FROM_OTHERS) {
            currentUser = user;
            if (AuthManager.isLoggedIn()) {
                if (user != null) {
                    view.showUserProfile(user);
                } else if (AuthManager.getCurrentUser() != null) {
                    view.showUserProfile(AuthManager.getCurrentUser());
                }
            }
        }
    }

    @Subscribe
    public void processSocialAction(ActionEvent action) {
        // Logging in or registering reloads the profile; every other action id is ignored.
        switch (action.action) {
            case R.id.action_login:
            case R.id.action_registered:
                view.reloadProfile();
                break;
        }
    }
    /**
     * Base for cache callbacks that holds the project the load was started for, for use in its
     * error reports.
     */
    abstract class ProjectCallback implements ProjectCache.Callback {
        public final IxdenexProject project;
        protected ProjectCallback(IxdenexProject project) {
            this.project = project;
        }
    }


    /**
     * Screen side of the controller; showError takes an error code, and -1 is used for generic
     * failures.
     */
    public interface ProfileView {
        void showUnauthorized();
        void showNotFound();
        void showError(int errorId);


        void showUserProfile(IxdenexUser user);
        void showVideos(boolean canDelete, boolean hasNext, boolean fromSelf, List<IxdenexVideo> videos, boolean isAuthenticated);
        void setTabState(boolean showSelfVideos, boolean showOtherVideos, boolean authed);

        void showProjectError(int errorId, IxdenexProject project);
        void setLoading(boolean b);
        void showProjectDetails(IxdenexProject project);
        void showNoProjects();

        void showProjects(List<IxdenexProject> p);
        void onProjectUploaded(IxdenexProject preview);
        void onProjectsDeleted();


        void reloadProfile();
        void onSignedOut();
        void onPhotoUploadStarted(PhotoUploadRequest request);
        void onProfilePicUploadError();
        void onFollowResult(IxdenexUser user, boolean success, boolean authenticated);
        void onUnfollowResult(IxdenexUser user, boolean success, boolean authenticated);
        void showVideoDetail(boolean canDelete, IxdenexUser user, IxdenexVideo video);
    }

}
