/*
 * Runs the write-external-storage permission flow for CreateVideoActivity. The flow starts in
 * requestStorageWithCheck, which may end at once, show the screen's rationale, or ask the system.
 * The activity must then pass its permission result into onRequestPermissionsResult, with the
 * request code it received, for the flow to finish in grant, blocked or denied.
 */
package com.ixdenex.android.view.ui.create;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * The editor's storage permission, as PermissionsDispatcher generates it for CreateVideoActivity:
 * granted goes on to the export; a refusal is reported as denied, or as blocked when Android will
 * no longer ask.
 */
final class CreateVideoPermissions {

    /**
     * onRequestPermissionsResult checks for this code and ignores results that carry any other
     * code.
     */
    private static final int REQUEST_STORAGE = 0;

    private static final String[] PERMISSION_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private CreateVideoPermissions() {
    }

    static void requestStorageWithCheck(CreateVideoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGE)) {
            target.requestExportPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE)) {
            target.showStorageRationale(new StoragePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
        }
    }

    static void onRequestPermissionsResult(CreateVideoActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.requestExportPermission();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE)) {
            target.onStoragePermissionBlocked();
        } else {
            target.onStoragePermissionDenied();
        }
    }

    /**
     * Handed to the rationale UI. Proceed asks the system for the permission under the same
     * request code, and cancel reports it as denied.
     */
    private static final class StoragePermissionRequest implements PermissionRequest {

        /**
         * Held weakly, so a rationale still pending does not keep a finished activity alive. Once
         * the activity is collected, proceed and cancel do nothing.
         */
        private final WeakReference<CreateVideoActivity> weakTarget;

        private StoragePermissionRequest(CreateVideoActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            CreateVideoActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
        }

        @Override
        public void cancel() {
            CreateVideoActivity target = weakTarget.get();
            if (target == null) return;
            target.onStoragePermissionDenied();
        }
    }
}
