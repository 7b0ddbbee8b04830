/*
 * Handles a volume icon tap inside eventsCutter.cut, reading enableVolume at each tap rather than
 * at construction: true navigates to volume, and false runs the no-sound toast callback.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import com.ixdenex.android.app.util.ui.EventCutter

internal class VolumeIconLambda(
    private val eventsCutter: EventCutter,
    private val enableVolume: () -> Boolean,
    private val navigateToVolume: () -> Unit,
    private val noSoundToast: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        eventsCutter.cut {
            if (enableVolume.invoke()) {
                navigateToVolume.invoke()
            } else {
                noSoundToast.invoke()
            }
        }
    }
}
