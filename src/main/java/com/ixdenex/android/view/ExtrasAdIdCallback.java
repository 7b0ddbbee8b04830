package com.ixdenex.android.view;

/** The launcher's registration of the advertising id; the outcome is only logged. */
class ExtrasAdIdCallback extends RegistrationLogCallback {

    ExtrasAdIdCallback(LMLauncherActivity activity) {
        super("Advertising id");
    }
}
