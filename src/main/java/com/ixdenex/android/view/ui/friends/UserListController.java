/*
 * Loads lists of users for a UserListView page by page and handles follow and unfollow from the
 * list. The load methods fetch a first page through ApiClient, and the loadMore methods follow the
 * stored nextPage link. Both list kinds share that one field, which every successful response
 * sets. Each callback maps its response type into IxdenexUser objects and reports them with flags
 * for first page and more remaining. Follow and unfollow go through FollowManager and restore the
 * user's flag on error.
 */
package com.ixdenex.android.view.ui.friends;

import android.content.Context;

import com.ixdenex.android.api.domain.pojo.ACLikes;
import com.ixdenex.android.api.domain.pojo.ACUser2;
import com.ixdenex.android.api.domain.pojo.PaginationResponse;
import com.ixdenex.android.api.domain.pojo.response.ACLikeListResponse;
import com.ixdenex.android.core.data.source.UserApi;
import com.ixdenex.android.core.usecase.FollowManager;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.network.AuthManager;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Presenter of a list of users: a user's followers, the users a user follows, or the users who
 * liked a video, page by page through ApiClient; following and unfollowing from the list.
 */
public class UserListController {
    /** In the order of the "display_mode" extra (0, 1, 2). */
    public enum DisplayMode {
        FOLLOWERS,
        FOLLOWING,
        LIKES,
    }

    public interface UserListView {
        void showProfile(IxdenexUser user, boolean loggedInUserProfile);

        void onLoadError(boolean userInitiated, boolean isConnectionError, boolean paged, int loadCode);

        void onFollowResult(IxdenexUser user, boolean result, boolean isLoggedIn);

        void onUnfollowResult(IxdenexUser user, boolean result, boolean isLoggedIn);

        void showUserList(boolean loggedInUserList, boolean hasMoreData, boolean userInitiated, List<IxdenexUser> userList, boolean autoLoadMore);

        void onError(Throwable error);
    }

    private final UserListView view;
    private final ApiClient apiClient = ApiClient.getInstance();
    private final FollowManager followManager = new FollowManager(new UserApi(ApiClient.getInstance()));
    private String username;
    /**
     * The next-page link from the last successful response, shared by both list kinds. It is null
     * before any load and when no page remains, and then the loadMore methods do nothing.
     */
    private String nextPage;

    public UserListController(Context context, UserListView view) {
        this.view = view;
    }

    /**
     * True only when a user is signed in, a username is loaded and the two match.
     */
    private boolean isOwnList() {
        IxdenexUser current = AuthManager.getCurrentUser();
        return current != null && username != null && username.equals(current.getUsername());
    }

    public void loadUsers(DisplayMode displayMode, String username) {
        this.username = username;
        // Only FOLLOWING asks for the followed users; any other mode asks for followers here.
        apiClient.getFollowList(username, displayMode == DisplayMode.FOLLOWING, userPage(true));
    }

    public void loadMoreUsers(DisplayMode displayMode) {
        // displayMode is not read: the stored link decides which list continues, so it must belong
        // to the list last loaded.
        if (nextPage == null) return;
        apiClient.getFollowListPage(nextPage, userPage(false));
    }

    public void loadLikes(String videoId) {
        // Clearing username keeps the own-list check false once a likes list is loaded.
        this.username = null;
        apiClient.getVideoLikes(videoId, likePage(true));
    }

    public void loadMoreLikes() {
        if (nextPage == null) return;
        apiClient.getVideoLikesPage(nextPage, likePage(false));
    }

    private RequestCallback<PaginationResponse<ACUser2>> userPage(final boolean first) {
        return new RequestCallback<PaginationResponse<ACUser2>>() {
            @Override
            public void onSuccess(PaginationResponse<ACUser2> response, Map<String, String> headers) {
                List<IxdenexUser> users = new ArrayList<>();
                // A null response clears the link, which ends paging, and reports an empty page.
                nextPage = response == null ? null : response.getNext();
                if (response != null && response.getResults() != null) {
                    for (ACUser2 source : response.getResults()) {
                        IxdenexUser user = new IxdenexUser();
                        // The username is also used as the id.
                        user.setId(source.getUsername());
                        user.setUsername(source.getUsername());
                        user.setName(source.getName());
                        user.setImageUrl(source.getImage());
                        // Boolean.TRUE.equals turns a null following flag into false without
                        // unboxing it.
                        user.setFollowing(Boolean.TRUE.equals(source.isFollowing()));
                        users.add(user);
                    }
                }
                view.showUserList(isOwnList(), nextPage != null, first, users, false);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, PaginationResponse<ACUser2> response, Throwable error) {
                // Status code 0 is reported as a connection error; paged is the inverse of first.
                view.onLoadError(first, statusCode == 0, !first, statusCode);
            }
        };
    }

    private RequestCallback<ACLikeListResponse> likePage(final boolean first) {
        return new RequestCallback<ACLikeListResponse>() {
            @Override
            public void onSuccess(ACLikeListResponse response, Map<String, String> headers) {
                List<IxdenexUser> users = new ArrayList<>();
                nextPage = response == null ? null : response.getNext();
                if (response != null && response.getLikeList() != null) {
                    for (ACLikes like : response.getLikeList()) {
                        // Likes without a user are skipped, so a page can report fewer users than
                        // it held.
                        if (like.getUser() == null) continue;
                        IxdenexUser user = new IxdenexUser();
                        user.setId(like.getUser().getUsername());
                        user.setUsername(like.getUser().getUsername());
                        user.setName(like.getUser().getName());
                        user.setImageUrl(like.getUser().getImage());
                        user.setFollowing(like.getUser().isFollowing());
                        users.add(user);
                    }
                }
                // A likes list is never reported as the signed-in user's own list.
                view.showUserList(false, nextPage != null, first, users, false);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, ACLikeListResponse response, Throwable error) {
                view.onLoadError(first, statusCode == 0, !first, statusCode);
            }
        };
    }

    public void follow(final IxdenexUser user) {
        followManager.follow(user.getUsername(), new FollowManager.Callback() {
            @Override
            public void onError(Throwable cause) {
                // A failed follow sets the flag back to not following; the view gets the sign-in
                // state read at that moment.
                user.setFollowing(false);
                view.onFollowResult(user, false, AuthManager.isLoggedIn());
            }

            @Override
            public void onFollowed() {
                view.onFollowResult(user, true, AuthManager.isLoggedIn());
            }

            // Ignored for a follow request.
            @Override
            public void onUnfollowed() {
            }
        });
    }

    public void unfollow(final IxdenexUser user) {
        followManager.unfollow(user.getUsername(), new FollowManager.Callback() {
            @Override
            public void onError(Throwable cause) {
                // A failed unfollow sets the flag back to following.
                user.setFollowing(true);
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

    /** Opens the user's profile; the signed-in user's own opens as such. */
    public void openProfile(IxdenexUser user) {
        IxdenexUser current = AuthManager.getCurrentUser();
        // The flag is true only when a user is signed in and both usernames exist and are equal.
        view.showProfile(user, current != null && user.getUsername() != null && user.getUsername().equals(current.getUsername()));
    }
}
