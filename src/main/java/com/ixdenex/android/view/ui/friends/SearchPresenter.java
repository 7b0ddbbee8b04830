/*
 * Runs the user search's paging and follow actions for a SearchView. search stores the keyword and
 * resets to page 1, and loadMore advances the page. Both go through load, which fetches the page
 * from ApiClient, turns each JSON result into an IxdenexUser and reports whether a next page
 * exists. Follow and unfollow share one path that checks sign-in first. That path switches the
 * user's following flag back when the request fails or cannot be made.
 */
package com.ixdenex.android.view.ui.friends;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.network.AuthManager;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user search's presenter: searches users by keyword page by page, follows and unfollows them
 * as the signed-in user and opens the chosen user's profile.
 */
public class SearchPresenter {

    public interface SearchView {
        void openProfile(IxdenexUser user, boolean mainFeed);

        void onFollowResult(IxdenexUser user, boolean success, boolean isLoggedIn);

        void onUnfollowResult(IxdenexUser user, boolean success, boolean isLoggedIn);

        void showSearchResults(String keyword, boolean hasLoadMore, boolean clear, List<IxdenexUser> users, boolean isDefault);

        void onSearchError(int code);
    }

    private final Context context;
    private final SearchView view;
    private String keyword;
    /**
     * The last requested page, set to 1 by search; loadMore before any search asks for page 1 with
     * a null keyword.
     */
    private int page;

    public SearchPresenter(Context context, SearchView view) {
        this.context = context;
        this.view = view;
    }

    public void search(String keyword) {
        this.keyword = keyword;
        page = 1;
        load(true);
    }

    public void loadMore() {
        page++;
        load(false);
    }

    private void load(final boolean clear) {
        // Keyword and page are captured, so a later search or loadMore does not change what this
        // response is reported as.
        final String searched = keyword;
        final int requested = page;
        ApiClient.getInstance().searchUsers(searched, requested, new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response, Map<String, String> headers) {
                List<IxdenexUser> users = new ArrayList<>();
                for (JsonElement item : response.getAsJsonArray("results")) {
                    users.add(toUser(item.getAsJsonObject()));
                }
                // A missing or JSON-null "next" ends paging; any other value means more pages.
                boolean hasMore = response.has("next") && !response.get("next").isJsonNull();
                view.showSearchResults(searched, hasMore, clear, users, false);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject response, Throwable error) {
                // A failed next page steps the counter back so the next loadMore asks for it
                // again, but only if no later call has moved the page. For example, page 3 failing
                // while the counter is still 3 sets it back to 2. A failed first search leaves it
                // at 1.
                if (!clear && page == requested) page = requested - 1;
                view.onSearchError(statusCode);
            }
        });
    }

    /** The row's follow state was already switched; a refused follow switches it back. */
    public void followUser(final IxdenexUser user) {
        follow(user, true);
    }

    public void unfollowUser(final IxdenexUser user) {
        follow(user, false);
    }

    private void follow(final IxdenexUser user, final boolean follow) {
        // When signed out no request is made: the row's flag is switched back and the view hears
        // of a failure with isLoggedIn false.
        if (!AuthManager.isLoggedIn()) {
            user.setFollowing(!follow);
            answer(user, follow, false, false);
            return;
        }
        ApiClient.getInstance().follow(user.getUsername(), follow, new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response, Map<String, String> headers) {
                answer(user, follow, true, true);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject response, Throwable error) {
                // The flag goes back to the state before the action: false after a refused follow,
                // true after a refused unfollow.
                user.setFollowing(!follow);
                answer(user, follow, false, true);
            }
        });
    }

    private void answer(IxdenexUser user, boolean follow, boolean success, boolean loggedIn) {
        if (follow) {
            view.onFollowResult(user, success, loggedIn);
        } else {
            view.onUnfollowResult(user, success, loggedIn);
        }
    }

    /** The signed-in user's own row opens the own profile (as from another screen). */
    public void selectUser(IxdenexUser user) {
        IxdenexUser self = AuthManager.getCurrentUser();
        // The flag is true only when a user is signed in and both usernames are present and equal.
        view.openProfile(user, self != null && user.getUsername() != null && user.getUsername().equals(self.getUsername()));
    }

    private static IxdenexUser toUser(JsonObject json) {
        IxdenexUser user = new IxdenexUser();
        user.setId(string(json, "id"));
        user.setUsername(string(json, "username"));
        user.setName(string(json, "name"));
        user.setImageUrl(string(json, "image"));
        user.setFollowing(json.has("is_following") && json.get("is_following").getAsBoolean());
        // The followers count is set only when present and not null; otherwise the user keeps its
        // default count.
        if (json.has("followers") && !json.get("followers").isJsonNull()) user.setFollowersCount(json.get("followers").getAsInt());
        return user;
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        // Missing and JSON-null fields both give null; numbers come back in their string form.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
