package com.ixdenex.android.app.model.loader.notification;

import com.ixdenex.android.Ixdenex;
import com.ixdenex.android.api.retrofit.NotificationResult;
import com.ixdenex.android.app.model.data.NotificationStore;
import com.ixdenex.android.app.model.network.manager.NetworkManager;
import com.ixdenex.android.app.util.UserAuth;
import com.ixdenex.android.platform.data.di.api.DependencyResolver;

import notification.NotificationApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the signed-in user's notifications from the backend, a page at a time. The first page is
 * kept in the store when caching is on; without auto refresh a kept page is handed back instead of
 * loading again.
 */
public class NotificationLoader {

    public interface LoadCallback {
        /** first: the page is the first one (a refresh), not a further page. */
        void onLoaded(NotificationResult result, boolean first);

        void onError(boolean offline, Throwable error);
    }

    private final NotificationStore<NotificationResult> store;
    private final NetworkManager networkManager;
    private boolean autoRefresh;
    private boolean requiresLogin = true;
    private boolean cacheEnabled;
    private boolean paginated;
    private String nextPage;

    public NotificationLoader(NotificationStore<NotificationResult> store, NetworkManager networkManager) {
        this.store = store;
        this.networkManager = networkManager;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setRequiresLogin(boolean requiresLogin) {
        this.requiresLogin = requiresLogin;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setPaginated(boolean paginated) {
        this.paginated = paginated;
    }

    public boolean hasMore() {
        return paginated && nextPage != null;
    }

    /** Loads the first page; a signed-out user gets nothing when login is required. */
    public void load(LoadCallback callback) {
        if (requiresLogin && !UserAuth.isLoggedIn()) return;
        NotificationResult kept = store.get();
        if (!autoRefresh && kept != null) {
            nextPage = kept.next;
            callback.onLoaded(kept, true);
            return;
        }
        request(api().getFeedResult(), true, callback);
    }

    /** Loads the first page from the backend, whatever is kept. */
    public void reload(LoadCallback callback) {
        if (requiresLogin && !UserAuth.isLoggedIn()) return;
        request(api().getFeedResult(), true, callback);
    }

    /** Loads the page after the last one loaded, when there is one. */
    public void loadMore(LoadCallback callback) {
        if (!hasMore()) return;
        request(api().getFeedResultNextPage(nextPage), false, callback);
    }

    private NotificationApi api() {
        return DependencyResolver.createService(Ixdenex.getContext(), NotificationApi.class);
    }

    private void request(Call<NotificationResult> call, final boolean first, final LoadCallback callback) {
        if (!networkManager.isConnected()) {
            callback.onError(true, null);
            return;
        }
        call.enqueue(new Callback<NotificationResult>() {
            @Override
            public void onResponse(Call<NotificationResult> call, Response<NotificationResult> response) {
                NotificationResult result = response.body();
                if (!response.isSuccessful() || result == null) {
                    callback.onError(false, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                nextPage = result.next;
                if (first && cacheEnabled) store.put(result);
                callback.onLoaded(result, first);
            }

            @Override
            public void onFailure(Call<NotificationResult> call, Throwable error) {
                callback.onError(false, error);
            }
        });
    }
}
