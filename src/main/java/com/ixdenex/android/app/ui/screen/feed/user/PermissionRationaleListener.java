package com.ixdenex.android.app.ui.screen.feed.user;

import android.content.DialogInterface;

import com.ixdenex.android.app.model.helper.PermissionRequest;

/** The storage rationale's answer: OK asks again, anything else gives the request up. */
class PermissionRationaleListener implements DialogInterface.OnClickListener {
    private final UserFeedFragment fragment;
    private final PermissionRequest request;

    PermissionRationaleListener(UserFeedFragment fragment, PermissionRequest request) {
        this.fragment = fragment;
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
