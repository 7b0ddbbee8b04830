/*
 * Lets a rationale screen either issue the pending permission request again or give it up.
 */
package com.ixdenex.android.app.model.helper;

public interface PermissionRetryCallback {
    void retry();
    void cancel();
}
