package com.ixdenex.android.app.presenter;

import android.content.pm.PackageManager;

import com.ixdenex.android.app.view.LifecycleComponent;

/**
 * A screen's default answer to its permission results: a denied permission is logged and the
 * screen goes on without it.
 */
public class DefaultPermissionCallback implements LifecycleComponent {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                timber.log.Timber.w("Permission denied: %s", permissions[i]);
            }
        }
    }
}
