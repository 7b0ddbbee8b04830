/*
 * Hilt_UploadNotificationView casts its component object to this type to inject the view.
 */
package com.ixdenex.android.app.ui.common.widgets.share;

public interface UploadNotificationViewInjector {
    void inject(UploadNotificationView uploadNotificationView);
}
