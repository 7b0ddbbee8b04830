/*
 * Holds one pending PermissionRequest from MyMusicFragment and settles it from the rationale
 * dialog's button press.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local;

import android.content.DialogInterface;

import com.ixdenex.android.app.model.helper.PermissionRequest;

/**
 * The storage rationale's OK asks for the permission again; any other way out ends the request.
 */
class PermissionRationaleClickListener implements DialogInterface.OnClickListener {
    private final MyMusicFragment fragment;
    private final PermissionRequest permissionRequest;

    PermissionRationaleClickListener(MyMusicFragment fragment, PermissionRequest permissionRequest) {
        this.fragment = fragment;
        this.permissionRequest = permissionRequest;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the pressed button's constant; only BUTTON_POSITIVE proceeds, so the negative
        // and neutral buttons both cancel.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            permissionRequest.proceed();
        } else {
            permissionRequest.cancel();
        }
    }
}
