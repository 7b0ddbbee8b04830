/*
 * Provides a reusable function object that inflates the notifications screen binding by delegating
 * directly to the generated `ScreenNotificationsLayoutBinding.inflate` with the same three
 * arguments.
 */
package com.ixdenex.android.app.ui.screen.notif

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixdenex.android.databinding.ScreenNotificationsLayoutBinding

internal object NotificationBindingInflater : (
    LayoutInflater, ViewGroup?, Boolean
) -> ScreenNotificationsLayoutBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ScreenNotificationsLayoutBinding {
        return ScreenNotificationsLayoutBinding.inflate(inflater, parent, attachToParent)
    }
}
