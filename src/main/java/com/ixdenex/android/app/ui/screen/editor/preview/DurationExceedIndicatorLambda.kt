/*
 * Supplies a shared callback object whose invoke does nothing at all.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

internal object DurationExceedIndicatorLambda : () -> Unit {
    override fun invoke() {
        // NO-OPP
    }
}
