/*
 * Tracks an open, posts a PICK_MEDIA event on the bus, then asks the activity to request storage
 * permission.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import tracking.ColorAnalytics
import uh.EventBus
import wh.BusEvent

internal class TrackAndOpenEditor(private val activity: ClassicEditorActivity) : () -> Unit {
    override fun invoke() {
        ColorAnalytics.trackOpen()
        EventBus.getInstance().post(BusEvent.Editor.PICK_MEDIA)
        activity.requestStoragePermissionFrom()
    }

}
