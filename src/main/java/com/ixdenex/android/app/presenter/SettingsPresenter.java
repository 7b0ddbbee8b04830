/*
 * Fills a SettingsView and handles its actions. attachView chooses between the signed-in and
 * signed-out panels and always hands over a Debug record of app, device, locale and auth data,
 * although its panels are visible only in a debug build. The other actions delegate to the
 * navigator, the share manager and the auth interactor. signOut tears down local state only inside
 * the auth interactor's callback. clearCache recursively empties the activity's cache directory.
 */
package com.ixdenex.android.app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.ixdenex.android.BuildConfig;
import com.ixdenex.android.app.event.SignOutEvent;
import com.ixdenex.android.app.model.data.ApiRequestHandler;
import com.ixdenex.android.app.model.data.AppNotificationManager;
import com.ixdenex.android.app.model.handler.SocialCallbackHandler;
import com.ixdenex.android.app.model.helper.PermissionHelper;
import com.ixdenex.android.app.model.interactor.account.AuthInteractor;
import com.ixdenex.android.app.model.interactor.account.ProfileInteractor;
import com.ixdenex.android.app.model.interactor.sharing.ShareManager;
import com.ixdenex.android.app.model.platform.ActivityNavigator;
import com.ixdenex.android.app.model.platform.SessionManager;
import com.ixdenex.android.app.model.platform.SocialAccountManager;
import com.ixdenex.android.app.model.pojo.Debug;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.util.UserAuth;
import com.ixdenex.android.app.view.LifecycleComponent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Locale;

/**
 * The settings screen: shows the signed-in user's details and this install's support data, opens the
 * pages and edit screens, clears the cache and signs out.
 */
public class SettingsPresenter implements LifecycleComponent {

    public interface SettingsView {
        void onPlaceholder();

        void showLoading();

        void showDebugInfo(Debug debug);

        void showUser(User profile);

        void setAccountPanelsVisible(boolean visible);

        void clearUser();

        void setDebugPanelsVisible(boolean visible);

        void showCacheCleared();

        void disableFeedback();

        void showSignedOutDialog();

        void onSignedOut();
    }

    /** The app's own page that "follow us" opens. */
    private static final String FOLLOW_US_URL = "http://www.app.example/";

    private final ApiRequestHandler apiRequestHandler;
    private final ProfileInteractor profileInteractor;
    private final SessionManager sessionManager;
    private final SocialAccountManager socialAccountManager;
    private final SocialCallbackHandler callbackHandler;
    private final ShareManager shareManager;
    private final ActivityNavigator navigator;
    private final PermissionHelper permissionHelper;
    private final AppNotificationManager notificationManager;
    private final AuthInteractor authInteractor;
    private final EventBus eventBus;
    private SettingsView view;

    public SettingsPresenter(ApiRequestHandler apiRequestHandler, ProfileInteractor profileInteractor,
                             SessionManager sessionManager, SocialAccountManager socialAccountManager,
                             SocialCallbackHandler callbackHandler, ShareManager shareManager,
                             ActivityNavigator navigator, PermissionHelper permissionHelper,
                             AppNotificationManager notificationManager, AuthInteractor authInteractor,
                             EventBus eventBus) {
        this.apiRequestHandler = apiRequestHandler;
        this.profileInteractor = profileInteractor;
        this.sessionManager = sessionManager;
        this.socialAccountManager = socialAccountManager;
        this.callbackHandler = callbackHandler;
        this.shareManager = shareManager;
        this.navigator = navigator;
        this.permissionHelper = permissionHelper;
        this.notificationManager = notificationManager;
        this.authInteractor = authInteractor;
        this.eventBus = eventBus;
    }

    /** Shows the user (or the signed-out panels) and, in a debug build, the support data. */
    public void attachView(SettingsView view) {
        this.view = view;
        // The debug panels are visible only when the build type is exactly "debug".
        view.setDebugPanelsVisible("debug".equals(BuildConfig.BUILD_TYPE));
        view.disableFeedback();
        // The profile comes from profileInteractor synchronously, right after the loading state is
        // shown.
        if (sessionManager.isSignedIn()) {
            view.showLoading();
            view.showUser(profileInteractor.getProfile());
        } else {
            view.clearUser();
        }
        // The debug record is built on every attach, including the auth token, even when its
        // panels are hidden.
        view.showDebugInfo(debugInfo(callbackHandler.getActivity()));
    }

    private Debug debugInfo(Context context) {
        Debug debug = new Debug();
        // The label comes from the package manager, so it is the name shown for the app rather
        // than its package name.
        debug.appBuild.applicationName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the lookup throws, the version fields stay unset and the rest of the record is
            // still filled.
            debug.appBuild.applicationVersionNumber = info.versionName;
            debug.appBuild.applicationBuildVersionNumber = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // the running app always has its package
        }
        // ANDROID_ID is the platform's per-device identifier as seen by this app.
        debug.device.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        debug.device.manufacturer = Build.MANUFACTURER;
        debug.device.model = Build.MODEL;
        debug.device.systemVersion = Build.VERSION.RELEASE;
        debug.device.language = Locale.getDefault().getLanguage();
        debug.device.country = Locale.getDefault().getCountry();
        debug.auth.userAuthKey = UserAuth.getToken();
        return debug;
    }

    public void goBack() {
        navigator.goBack();
    }

    public void navigateTo(Class<?> screen) {
        navigator.navigateTo(screen, null);
    }

    public void navigateTo(Class<?> screen, Bundle extras) {
        navigator.navigateTo(screen, extras);
    }

    public void inviteFriends() {
        shareManager.inviteFriends();
    }

    public void followUs() {
        shareManager.openPage(FOLLOW_US_URL);
    }

    public void sendFeedback(String email, String subject, String body) {
        shareManager.sendMail(email, subject, body);
    }

    /** Empties the app's cache folder. */
    public void clearCache() {
        // self is false, so the cache directory itself stays and only its contents go. The view is
        // used without a null check, so it must be attached.
        delete(callbackHandler.getActivity().getCacheDir(), false);
        view.showCacheCleared();
    }

    /**
     * Children are deleted first, so each directory is empty by the time it is deleted. listFiles
     * returns null for a plain file, which ends the recursion. Example: for cache/a/b.txt,
     * delete(cache, false) calls delete(a, true), which removes b.txt and then a. Results of
     * delete are ignored.
     */
    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }

    /** Signs out on the backend and on the device, then tells the screen. */
    public void signOut() {
        // The local teardown runs only when authInteractor runs this Runnable, in this order:
        // social accounts, notifications, SignOutEvent, then the view.
        authInteractor.signOut(new Runnable() {
            @Override
            public void run() {
                socialAccountManager.signOut();
                notificationManager.clearAll();
                eventBus.post(new SignOutEvent());
                if (view != null) {
                    view.onSignedOut();
                }
            }
        });
    }

    /** The signed-out dialog's answer: the screen closes. */
    public void handleDialogResult(int which) {
        // Any other button leaves the screen open.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            navigator.goBack();
        }
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
