package com.ixdenex.android.app.ui.screen.feed.pushpermission

import com.ixdenex.android.domain.usecase.social.notifications.Trigger
import com.ixdenex.android.mvvm.BaseViewModel
import app.notifications.NotificationView

class PushPermissionViewModel constructor(
    val notificationPermissionManager: NotificationView
) : BaseViewModel() {

    /**
     * Passes the ClearDescription trigger to the permission manager; this view model keeps no
     * state of its own.
     */
    fun clearDescription() {
        notificationPermissionManager.handleTrigger(Trigger.ClearDescription)
    }
}
