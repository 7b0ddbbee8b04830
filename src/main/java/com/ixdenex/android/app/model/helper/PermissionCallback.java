/*
 * Screen-level hooks that a PermissionRequester calls for the rationale, denial and grant
 * outcomes.
 */
package com.ixdenex.android.app.model.helper;

public interface PermissionCallback {
    void showRationale(PermissionRetryCallback retry);
    void onDenied();
    void onGranted();
}
