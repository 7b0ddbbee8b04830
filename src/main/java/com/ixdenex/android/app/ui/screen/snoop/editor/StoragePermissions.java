/*
 * Gates the challenge editor's export behind the write-external-storage permission. The activity
 * calls requestExportWithCheck to start, and it must pass its permission results through
 * onRequestPermissionsResult here, which ignores every request code but its own. The export runs
 * at once if already granted; otherwise either the editor's rationale is shown or the system is
 * asked directly. A rationale answer goes back through ExportPermissionRequest, whose proceed
 * re-asks with the same request code, so both paths end in onRequestPermissionsResult.
 */
package com.ixdenex.android.app.ui.screen.snoop.editor;

import android.Manifest;
import androidx.core.app.ActivityCompat;
import java.lang.ref.WeakReference;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * The challenge editor's storage permission, as PermissionsDispatcher generates it for
 * ChallengeEditorActivity: granted goes on to the export; a refusal is reported as denied, or as
 * blocked when Android will no longer ask.
 */
final class StoragePermissions {

    private static final int REQUEST_EXPORT = 0;

    private static final String[] PERMISSION_EXPORT = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private StoragePermissions() {
    }

    /**
     * Three cases are checked in order: already granted, a rationale wanted by Android (the
     * activity decides whether to proceed through the PermissionRequest), or a plain system
     * request.
     */
    static void requestExportWithCheck(ChallengeEditorActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_EXPORT)) {
            target.requestExport();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_EXPORT)) {
            target.onStoragePermissionRationale(new ExportPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_EXPORT, REQUEST_EXPORT);
        }
    }

    static void onRequestPermissionsResult(ChallengeEditorActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_EXPORT) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.requestExport();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_EXPORT)) {
            target.onStorageBlocked();
        } else {
            target.onStorageDenied();
        }
    }

    private static final class ExportPermissionRequest implements PermissionRequest {

        /**
         * The activity is held weakly so a rationale dialog that outlives it does not keep it
         * alive; proceed and cancel then do nothing.
         */
        private final WeakReference<ChallengeEditorActivity> weakTarget;

        private ExportPermissionRequest(ChallengeEditorActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ChallengeEditorActivity target = weakTarget.get();
            if (target == null) return;
            // The request uses the same code as the direct request, so the answer arrives through
            // onRequestPermissionsResult like any other.
            ActivityCompat.requestPermissions(target, PERMISSION_EXPORT, REQUEST_EXPORT);
        }

        @Override
        public void cancel() {
            ChallengeEditorActivity target = weakTarget.get();
            if (target == null) return;
            target.onStorageDenied();
        }
    }
}
