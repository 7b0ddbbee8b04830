/*
 * DisposableEffect result that, on disposal, hands the upload-success trigger to the view model's
 * notification permission manager.
 */
package com.ixdenex.android.app.ui.common.widgets.share

import androidx.compose.runtime.DisposableEffectResult
import com.ixdenex.android.domain.usecase.social.notifications.Trigger

class SuccessNotificationTrigger(private val model: ShareIxdenexViewModel) : DisposableEffectResult {
    override fun dispose() {
        model.notificationPermissionManager.handleTrigger(Trigger.UploadSuccess)
    }
}
