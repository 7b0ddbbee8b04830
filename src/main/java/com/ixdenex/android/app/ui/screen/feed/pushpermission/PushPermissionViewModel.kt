/*
 * Hilt view model with no UI state of its own; clearDescription forwards Trigger.ClearDescription
 * to the injected NotificationView's handleTrigger and does nothing else.
 */
package com.ixdenex.android.app.ui.screen.feed.pushpermission

import com.ixdenex.android.domain.usecase.social.notifications.Trigger
import com.ixdenex.android.mvvm.BaseViewModel
import app.notifications.NotificationView
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PushPermissionViewModel @Inject constructor(
    val notificationPermissionManager: NotificationView
) : BaseViewModel<Unit>() {

    fun clearDescription() {
        notificationPermissionManager.handleTrigger(Trigger.ClearDescription)
    }
}
