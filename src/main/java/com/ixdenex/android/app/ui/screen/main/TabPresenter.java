/*
 * Keeps the main screen's notification badge in step with the server and opens other screens.
 * Counts are loaded and mapped on one background thread, then posted to the main looper before the
 * view is touched. Marking notifications seen clears local state at once and sends the server call
 * to the same thread, so loads and marks run one at a time in call order. Screens open through the
 * router transition, the bound activity's navigator or a mail chooser. None of these background
 * calls may come after onDestroy, since a shut-down executor rejects new tasks.
 */
package com.ixdenex.android.app.ui.screen.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ixdenex.android.app.data.interactors.social.notification.NotificationInteractor;
import com.ixdenex.android.app.data.interactors.social.notification.NotificationNavigator;
import com.ixdenex.android.app.data.interactors.social.notification.NotificationPrefsInteractor;
import com.ixdenex.android.app.data.usecase.social.user.FollowUserUseCase;
import com.ixdenex.android.app.domain.social.notification.pojo.NotificationResult;
import com.ixdenex.android.app.domain.social.notification.pojo.NotificationState;
import com.ixdenex.android.app.ui.base.component.activity.BaseIxdenexActivity;
import com.ixdenex.android.platform.data.context.notification.NotificationLoader;
import com.ixdenex.android.platform.data.context.provider.ActivityContextProvider;
import com.ixdenex.android.platform.local.binding.ActivityBinding;
import com.ixdenex.android.platform.local.mapper.notification.NotificationStateMapper;
import com.ixdenex.android.platform.navigation.core.common.NavArgs;
import com.ixdenex.android.platform.ui.nav.router.RouterTransition;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.mvp.WeakRefViewPresenter;
import timber.log.Timber;

/**
 * Presenter of the tabbed main screen: the notification badge (loaded off the main thread, shown
 * on it) and opening other screens.
 */
public class TabPresenter extends WeakRefViewPresenter<TabView> {

    private final RouterTransition transition;
    private final NotificationInteractor interactor;
    private final NotificationNavigator navigator;
    private final NotificationPrefsInteractor prefsInteractor;
    private final NotificationStateMapper mapper;
    private final ActivityContextProvider contextProvider;
    private final ActivityBinding binding;
    private final NotificationLoader notificationLoader;
    private final FollowUserUseCase followUserUseCase;

    /**
     * A single thread means that a mark-seen followed by a reload runs in that order and never
     * overlaps.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    /**
     * Carries load results back to the UI thread, the only thread on which the view is updated.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public TabPresenter(RouterTransition transition, NotificationInteractor interactor,
                        NotificationNavigator navigator, NotificationPrefsInteractor prefsInteractor,
                        NotificationStateMapper mapper, ActivityContextProvider contextProvider,
                        ActivityBinding binding, NotificationLoader notificationLoader,
                        FollowUserUseCase followUserUseCase) {
        this.transition = transition;
        this.interactor = interactor;
        this.navigator = navigator;
        this.prefsInteractor = prefsInteractor;
        this.mapper = mapper;
        this.contextProvider = contextProvider;
        this.binding = binding;
        this.notificationLoader = notificationLoader;
        this.followUserUseCase = followUserUseCase;
    }

    /** Starts the given activity with the arguments as its extras. */
    public void launchActivity(Class<?> screen, NavArgs args) {
        // A null args starts the activity with no extras bundle.
        transition.startActivity(screen, args != null ? args.toBundle() : null);
    }

    /** Opens a screen (fragment or activity) through the activity's navigator. */
    public void openScreen(Class<?> screen) {
        // Nothing opens unless the bound activity is a BaseIxdenexActivity; a null activity also
        // fails the instanceof check.
        Activity activity = binding.getActivity();
        if (activity instanceof BaseIxdenexActivity) {
            ((BaseIxdenexActivity<?, ?>) activity).getNavigator().registerHandler(screen, null);
        }
    }

    /** Opens the user's mail app with a new message. */
    public void sendEmail(String to, String subject, String body) {
        Context context = contextProvider.getContext();
        // With no context available, the mail request is dropped without any message.
        if (context == null) return;
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps; the subject also serves
        // as the chooser's title.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, subject));
    }

    /** A notification arrived: load the counts again. */
    public void checkNotifications() {
        reloadNotifications();
    }

    /** Loads the notification counts and shows them on the badge. */
    public void reloadNotifications() {
        background.execute(() -> {
            try {
                NotificationResult result = interactor.load();
                NotificationState state = mapper.map(result);
                // result and state both come from the same load, so the count and the state shown
                // together always match.
                main.post(() -> {
                    getView().setNotificationCount(result.unseen);
                    getView().onNotificationStateChanged(state);
                });
            } catch (Exception e) {
                // A failure in load or map leaves the badge as it was and is only logged.
                Timber.w(e, "notifications not loaded");
            }
        });
    }

    /** The user saw the notifications: they count as read, here and on the server. */
    public void markNotificationsViewed() {
        // The local viewed mark and the mapper reset run at once on the calling thread; only the
        // server call waits its turn on the background thread.
        prefsInteractor.markViewed();
        mapper.reset();
        background.execute(() -> {
            try {
                interactor.markSeen();
            } catch (Exception e) {
                // A failed server call is only logged, and the local viewed mark stays set.
                Timber.w(e, "notifications not marked seen");
            }
        });
    }

    @Override
    public void onDestroy() {
        // shutdown lets already queued loads and marks finish but takes no new tasks.
        background.shutdown();
    }
}
