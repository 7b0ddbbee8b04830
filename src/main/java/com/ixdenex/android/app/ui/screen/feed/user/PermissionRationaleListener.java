package com.ixdenex.android.app.ui.screen.feed.user;

import com.ixdenex.android.app.model.helper.PermissionRequest;
import com.ixdenex.android.app.ui.screen.feed.StorageRationaleListener;

/** The storage rationale's answer: OK asks again, anything else gives the request up. */
class PermissionRationaleListener extends StorageRationaleListener {
    PermissionRationaleListener(UserFeedFragment fragment, PermissionRequest request) {
        super(request);
    }
}
