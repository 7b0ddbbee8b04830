package com.ixdenex.android.app.model.helper;

/**
 * A screen that shows the storage permission's outcomes itself. As a requester's
 * PermissionCallback it hears them under its own names: the rationale as a request to go on or
 * cancel, onDenied (refused for good) as blocked, onGranted (turned down, may be asked again) as
 * denied.
 */
public interface PermissionListener extends PermissionCallback {
    void onExtStorageBlocked();

    void onExtStorageDenied();

    void onStoragePermissionRationale(PermissionRequest request);

    @Override
    default void showRationale(final PermissionRetryCallback retry) {
        onStoragePermissionRationale(new PermissionRequest() {
            @Override
            public void proceed() {
                retry.retry();
            }

            @Override
            public void cancel() {
                retry.cancel();
            }
        });
    }

    @Override
    default void onDenied() {
        onExtStorageBlocked();
    }

    @Override
    default void onGranted() {
        onExtStorageDenied();
    }
}
