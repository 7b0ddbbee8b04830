/*
 * Answers a storage-permission rationale dialog by resuming or abandoning the
 * PermissionsDispatcher request it was given.
 */
package com.ixdenex.android.view.ui.create;

import android.content.DialogInterface;

import permissions.dispatcher.PermissionRequest;

/**
 * Why storage access is needed: OK asks for it again.
 */
final class RationaleDialogListener implements DialogInterface.OnClickListener {

    private final CreateVideoActivity activity;
    private final PermissionRequest request;

    RationaleDialogListener(CreateVideoActivity activity, PermissionRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            request.proceed();
        } else {
            // Any button other than positive cancels the request, so it does not stay pending.
            request.cancel();
        }
    }
}
