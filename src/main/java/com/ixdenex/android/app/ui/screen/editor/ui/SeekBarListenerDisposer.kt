/*
 * Clears the seek bar's change listener when the owning effect leaves composition.
 */
package com.ixdenex.android.app.ui.screen.editor.ui

import android.widget.SeekBar
import androidx.compose.runtime.DisposableEffectResult

class SeekBarListenerDisposer(private val seekBar: SeekBar) : DisposableEffectResult {
    override fun dispose() {
        seekBar.setOnSeekBarChangeListener(null)
    }
}
