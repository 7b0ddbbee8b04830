package com.ixdenex.android.app.model.platform;

import android.app.Activity;

import com.facebook.login.LoginManager;
import com.ixdenex.android.app.model.data.NotificationRepository;

/**
 * The social networks the user signed in to on this device.
 */
public class SocialAccountManager {

    private final Activity activity;
    private final NotificationRepository notificationRepository;

    public SocialAccountManager(Activity activity, NotificationRepository notificationRepository) {
        this.activity = activity;
        this.notificationRepository = notificationRepository;
    }

    /** Signs out of the networks too when the user signs out of the app. */
    public void signOut() {
        LoginManager.getInstance().logOut();
    }
}
