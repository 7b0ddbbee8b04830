/*
 * Backs a NotificationView with pages from the NotificationLoader. Every load answer goes through
 * Callback, which posts to the callback handler and skips the view once it is detached. shownIds
 * records the id of each item handed to the view since the last first page. loadLatest uses these
 * ids to pick out fresh items from a reload, parks them in pending and signals
 * onNewContentAvailable. A later call to loadLatest then shows the parked items at the top of the
 * list.
 */
package com.ixdenex.android.app.presenter;

import android.os.Bundle;
import android.view.View;

import com.ixdenex.android.api.retrofit.Notification;
import com.ixdenex.android.api.retrofit.NotificationResult;
import com.ixdenex.android.app.model.data.ApiRequestHandler;
import com.ixdenex.android.app.model.handler.SocialCallbackHandler;
import com.ixdenex.android.app.model.loader.notification.NotificationLoader;
import com.ixdenex.android.app.util.UserAuth;
import com.ixdenex.android.app.view.LifecycleComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The legacy notifications list: loads the pages through the loader and hands them to the view;
 * newly arrived items are fetched first and shown at the top when the view asks for them.
 */
public class NotificationPresenter implements LifecycleComponent {

    public interface NotificationView {
        void startRefreshing();

        void stopRefreshing();

        void openProfile(View view, String username);

        void openVideo(View view, String username, String ixdenexId);

        void showNotifications(List<Notification> notifications, boolean reset, boolean top, boolean hasMore);

        void setSignUpEnabled(boolean enabled);

        void onNewContentAvailable();

        void onLoadingFinished();

        void showConnectivityError();

        void hideConnectivityError();
    }

    private final ApiRequestHandler requestHandler;
    private final NotificationLoader loader;
    private final SocialCallbackHandler callbackHandler;
    /**
     * Ids of the items shown since the last first page; loadLatest treats any id not in this set
     * as new.
     */
    private final Set<String> shownIds = new HashSet<>();
    /**
     * New items found by loadLatest but not yet shown; it is guarded by its own lock where
     * loadLatest reads or fills it.
     */
    private final List<Notification> pending = new ArrayList<>();
    private NotificationView view;

    public NotificationPresenter(ApiRequestHandler requestHandler, NotificationLoader loader,
                                 SocialCallbackHandler callbackHandler) {
        this.requestHandler = requestHandler;
        this.loader = loader;
        this.callbackHandler = callbackHandler;
    }

    public void attachView(NotificationView view) {
        this.view = view;
        if (view == null) return;
        view.setSignUpEnabled(UserAuth.isLoggedIn());
        view.startRefreshing();
        // Attaching and refresh share FirstPage, so both of them replace the list and reset the
        // bookkeeping.
        loader.load(new FirstPage());
    }

    public void refresh() {
        if (view != null) view.startRefreshing();
        loader.reload(new FirstPage());
    }

    private class FirstPage extends Callback {
        @Override
        void show(NotificationResult result) {
            // Both sets are cleared so that ids from the old list do not hide returning items and
            // stale pending items are not shown over the new list.
            shownIds.clear();
            pending.clear();
            List<Notification> items = items(result);
            remember(items);
            view.showNotifications(items, true, false, loader.hasMore());
        }
    }

    public void loadMore() {
        loader.loadMore(new Callback() {
            @Override
            void show(NotificationResult result) {
                List<Notification> items = items(result);
                remember(items);
                view.showNotifications(items, false, false, loader.hasMore());
            }
        });
    }

    /**
     * Shows the items fetched since the list was loaded at its top; with none fetched yet, looks
     * for new ones and tells the view when there are.
     */
    public void loadLatest() {
        synchronized (pending) {
            if (!pending.isEmpty()) {
                // The items are copied and pending is cleared inside the lock, so a second call
                // cannot show the same items twice.
                final List<Notification> latest = new ArrayList<>(pending);
                pending.clear();
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) return;
                        remember(latest);
                        // top is true, so the view puts these items above the current list rather
                        // than appending them.
                        view.showNotifications(latest, false, true, loader.hasMore());
                    }
                });
                return;
            }
        }
        // Example: the list shows a and b, and the reload returns c, a, b. Only c is missing from
        // shownIds, so fresh is [c] and it is parked in pending. The next loadLatest then shows c
        // at the top and records its id.
        loader.reload(new Callback() {
            @Override
            void show(NotificationResult result) {
                List<Notification> fresh = new ArrayList<>();
                for (Notification item : items(result)) {
                    if (!shownIds.contains(item.id)) fresh.add(item);
                }
                if (fresh.isEmpty()) {
                    // Nothing new: only the refresh indicator stops, and pending is left as it
                    // was.
                    view.stopRefreshing();
                    return;
                }
                synchronized (pending) {
                    // Pending is replaced rather than extended, because each reload returns the
                    // whole first page again.
                    pending.clear();
                    pending.addAll(fresh);
                }
                view.onNewContentAvailable();
            }
        });
    }

    public void navigateTo(Class<?> screen, Bundle data) {
        callbackHandler.navigateTo(screen, data);
    }

    public void navigateBack() {
        callbackHandler.navigateBack();
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    private void remember(List<Notification> items) {
        // Ids go into a set, so showing the same item twice does not change it.
        for (Notification item : items) shownIds.add(item.id);
    }

    private static List<Notification> items(NotificationResult result) {
        // A result with no list counts as an empty page rather than failing.
        return result.notificationList == null ? Collections.<Notification>emptyList() : result.notificationList;
    }

    /** Hands a loaded page (or the failure) to the view on the screen's thread. */
    private abstract class Callback implements NotificationLoader.LoadCallback {

        /**
         * This runs in the posted Runnable only while a view is attached, between
         * hideConnectivityError and onLoadingFinished, so implementations use view without a null
         * check.
         */
        abstract void show(NotificationResult result);

        @Override
        public void onLoaded(final NotificationResult result, boolean first) {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view == null) return;
                    view.hideConnectivityError();
                    show(result);
                    view.onLoadingFinished();
                }
            });
        }

        @Override
        public void onError(final boolean offline, Throwable error) {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view == null) return;
                    // Offline failures show the connectivity error; other failures only stop the
                    // refresh indicator. Both cases end loading.
                    if (offline) {
                        view.showConnectivityError();
                    } else {
                        view.stopRefreshing();
                    }
                    view.onLoadingFinished();
                }
            });
        }
    }
}
