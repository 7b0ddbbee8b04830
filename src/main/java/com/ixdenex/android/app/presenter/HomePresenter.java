/*
 * Feeds a HomeView. On attach it plays the stored background video if one is set, then shows the
 * unseen count from the cached notification result so the badge has a value at once, and then
 * starts a notification load. The loaded count replaces the cached one, while load errors are only
 * logged, which leaves the cached count showing. Plain navigation goes through the callback
 * handler, and paged navigation goes through a PageSwitchEvent posted on the event dispatcher.
 */
package com.ixdenex.android.app.presenter;

import com.ixdenex.android.api.retrofit.NotificationResult;
import com.ixdenex.android.app.event.PageSwitchEvent;
import com.ixdenex.android.app.model.data.ApiRequestHandler;
import com.ixdenex.android.app.model.handler.EventDispatcher;
import com.ixdenex.android.app.model.handler.SocialCallbackHandler;
import com.ixdenex.android.app.model.interactor.remote.NotificationCacheReader;
import com.ixdenex.android.app.model.loader.notification.NotificationLoader;
import com.ixdenex.android.app.model.preference.PreferenceStore;
import com.ixdenex.android.app.view.LifecycleComponent;

/**
 * The legacy home page: plays its background video, shows the count of unseen notifications (the
 * kept count first, then the loaded one) and opens the other screens.
 */
public class HomePresenter implements LifecycleComponent {

    public interface HomeView {
        void setNotificationBadgeCount(int count);

        void playBackgroundVideo(String videoUrl);
    }

    private final PreferenceStore preferenceStore;
    private final ApiRequestHandler requestHandler;
    private final NotificationLoader loader;
    private final NotificationCacheReader source;
    private final EventDispatcher eventDispatcher;
    private final SocialCallbackHandler callbackHandler;
    private HomeView view;

    public HomePresenter(PreferenceStore preferenceStore, ApiRequestHandler requestHandler,
                         NotificationLoader loader, NotificationCacheReader source,
                         EventDispatcher eventDispatcher, SocialCallbackHandler callbackHandler) {
        this.preferenceStore = preferenceStore;
        this.requestHandler = requestHandler;
        this.loader = loader;
        this.source = source;
        this.eventDispatcher = eventDispatcher;
        this.callbackHandler = callbackHandler;
    }

    public void setView(HomeView view) {
        this.view = view;
        if (view == null) return;
        String video = preferenceStore.getBackgroundVideoUrl();
        if (video != null) view.playBackgroundVideo(video);
        NotificationResult kept = source.read();
        // With nothing cached yet, the badge starts at 0.
        view.setNotificationBadgeCount(kept == null ? 0 : kept.unseen);
        loadNotifications();
    }

    public void loadNotifications() {
        loader.load(new NotificationLoader.LoadCallback() {
            @Override
            public void onLoaded(NotificationResult result, boolean first) {
                // The first flag is not used: every loaded result overwrites the badge with its
                // unseen count.
                if (view != null) view.setNotificationBadgeCount(result.unseen);
            }

            @Override
            public void onError(boolean offline, Throwable error) {
                // The badge keeps whatever count it showed before the failed load.
                timber.log.Timber.w(error, "Notifications not loaded");
            }
        });
    }

    public void navigateTo(Class<?> screen) {
        callbackHandler.navigateTo(screen, null);
    }

    /** Switches the landing screen of that class to the page. */
    public void navigateTo(Class<?> screen, int page) {
        // Nothing is opened here directly; the event carries the target screen class and the page
        // index.
        eventDispatcher.post(new PageSwitchEvent(screen, page, null));
    }

    @Override
    public void onDestroy() {
        // Load callbacks that complete after this skip the badge update.
        view = null;
    }
}
