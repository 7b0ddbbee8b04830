package com.ixdenex.android.app.ui.screen.feed;

import android.content.DialogInterface;

import com.ixdenex.android.app.model.helper.PermissionRequest;

/**
 * The older screens' storage rationale dialog (the feeds' and the profile's): OK asks for the permission again, anything else
 * gives the request up. Each screen names its own subclass.
 */
public class StorageRationaleListener implements DialogInterface.OnClickListener {
    private final PermissionRequest request;

    protected StorageRationaleListener(PermissionRequest request) {
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            request.proceed();
        } else {
            request.cancel();
        }
    }
}
