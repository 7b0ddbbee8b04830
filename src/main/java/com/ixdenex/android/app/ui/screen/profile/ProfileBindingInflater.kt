/*
 * Adapts ScreenProfileBinding.inflate to a three-argument function type, so the inflater can be
 * passed around as a value.
 */
package com.ixdenex.android.app.ui.screen.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ScreenProfileBinding

internal object ProfileBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ScreenProfileBinding {
    /**
     * Inflater, parent and attach flag are forwarded unchanged.
     */
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ScreenProfileBinding {
        return ScreenProfileBinding.inflate(inflater, parent, attach)
    }
}
