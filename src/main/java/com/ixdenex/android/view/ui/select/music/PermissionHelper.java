package com.ixdenex.android.view.ui.select.music;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import permission.request.PermissionCallback;

/**
 * My Music's request for the permission to read the device's music (audio files; on older
 * systems the external storage): granted, the music loads; the rationale is shown first when the
 * system asks for it; refused, the page hears whether it may ask again (denied) or not (blocked).
 */
final class PermissionHelper {

    static final int REQUEST_STORAGE = 31;

    private PermissionHelper() {
    }

    private static String permission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    static void requestPermission(final MyMusicFragment fragment) {
        final String permission = permission();
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            fragment.loadLocalMusic();
        } else if (fragment.shouldShowRequestPermissionRationale(permission)) {
            fragment.showPermissionRationale(new PermissionCallback() {
                @Override
                public void proceed() {
                    fragment.requestPermissions(new String[]{permission}, REQUEST_STORAGE);
                }
            });
        } else {
            fragment.requestPermissions(new String[]{permission}, REQUEST_STORAGE);
        }
    }

    static void handleResult(MyMusicFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fragment.loadLocalMusic();
        } else if (fragment.shouldShowRequestPermissionRationale(permission())) {
            fragment.onStoragePermissionDenied();
        } else {
            fragment.onStoragePermissionBlocked();
        }
    }
}
