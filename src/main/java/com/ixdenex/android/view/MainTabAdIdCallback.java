package com.ixdenex.android.view;

/** The launcher's registration of the advertising id; the outcome is only logged. */
class MainTabAdIdCallback extends RegistrationLogCallback {

    MainTabAdIdCallback(LMLauncherActivity activity) {
        super("Advertising id");
    }
}
