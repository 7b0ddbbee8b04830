/*
 * Wraps the generated binding's inflate call as a three-argument function: the caller passes the
 * inflater, an optional parent and the attach-to-parent flag, and gets back the screen binding.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixdenex.android.databinding.ScreenExploreMusicSelectionBinding

internal object MusicDiscoveryFragmentBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ScreenExploreMusicSelectionBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): ScreenExploreMusicSelectionBinding {
        return ScreenExploreMusicSelectionBinding.inflate(p1, p2, p3)
    }
}
