/*
 * Logs whether a registration request succeeded, under the label each subclass passes in. The
 * response and headers are not used.
 */
package com.ixdenex.android.view;

import com.ixdenex.android.network.api.RequestCallback;

import java.util.Map;

/** The launcher's registrations answer nothing on screen: the outcome is only logged. */
class RegistrationLogCallback implements RequestCallback<Object> {

    private final String what;

    RegistrationLogCallback(String what) {
        this.what = what;
    }

    @Override
    public void onSuccess(Object response, Map<String, String> headers) {
        timber.log.Timber.d(what + " registered");
    }

    @Override
    public void onFailure(int statusCode, int errorCode, Object response, Throwable error) {
        // A failure is logged at warning level, with the error and the status code.
        timber.log.Timber.w(error, what + " not registered: " + statusCode);
    }
}
