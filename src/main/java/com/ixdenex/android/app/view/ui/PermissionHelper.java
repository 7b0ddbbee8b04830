/*
 * Runs the storage permission flow for ProfileFragment2: requestWithPermissionCheck either reloads
 * at once or asks, and the fragment must forward its onRequestPermissionsResult here for the flow
 * to finish. Both methods pick the permission by API level in the same way.
 */
package com.ixdenex.android.app.view.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import permission.request.PermissionCallback;

/**
 * The profile page's storage permission: with it the saved projects load; without it the page
 * shows the rationale first, or the denied or blocked message.
 */
final class PermissionHelper {

    /**
     * The request code that ties a result back to this flow; results with other codes are ignored.
     */
    private static final int REQUEST_STORAGE = 7;

    private PermissionHelper() {
    }

    /**
     * From Android 13 (TIRAMISU) on the flow asks for READ_MEDIA_VIDEO; earlier levels ask for
     * READ_EXTERNAL_STORAGE.
     */
    private static String permission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    static void requestWithPermissionCheck(final ProfileFragment2 target) {
        if (ContextCompat.checkSelfPermission(target.requireContext(), permission()) == PackageManager.PERMISSION_GRANTED) {
            target.reloadProfile2();
        } else if (target.shouldShowRequestPermissionRationale(permission())) {
            // When a rationale is due, the request is made only once the user proceeds from it.
            target.showStoragePermissionRationale(new PermissionCallback() {
                @Override
                public void proceed() {
                    target.requestPermissions(new String[]{permission()}, REQUEST_STORAGE);
                }
            });
        } else {
            target.requestPermissions(new String[]{permission()}, REQUEST_STORAGE);
        }
    }

    static void onRequestPermissionsResult(ProfileFragment2 target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE) return;
        // Only the first result counts, as a single permission is requested; an empty array, as
        // from a cancelled request, counts as not granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            target.reloadProfile2();
        } else if (!target.shouldShowRequestPermissionRationale(permission())) {
            target.showStoragePermissionBlocked();
        } else {
            target.showStoragePermissionDenied();
        }
    }
}
