/*
 * Holds one Facebook sign-in setup, fixed at construction: a name, the host activity, the SDK's
 * callback and login managers, and the permissions to request.
 */
package com.ixdenex.android.data.platform.social.facebook;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.util.List;

/** Facebook sign-in as the launcher sets it up: the SDK's managers and the permissions asked. */
public class FacebookLoginProvider {

    private final String name;
    private final Activity activity;
    private final CallbackManager callbackManager;
    private final LoginManager loginManager;
    private final List<String> permissions;

    public FacebookLoginProvider(String name, Activity activity, CallbackManager callbackManager,
                                 LoginManager loginManager, List<String> permissions) {
        this.name = name;
        this.activity = activity;
        this.callbackManager = callbackManager;
        this.loginManager = loginManager;
        this.permissions = permissions;
    }

    /**
     * Package-private; FacebookSdkInitializer takes the application context from this activity, so
     * the activity must be non-null before initialize runs.
     */
    Activity getActivity() {
        return activity;
    }
}
