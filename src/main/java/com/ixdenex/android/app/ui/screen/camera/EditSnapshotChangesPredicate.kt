/*
 * Returns true only when the live flag is set and the buffered flag is not.
 */
package com.ixdenex.android.app.ui.screen.camera

internal object EditSnapshotChangesPredicate {
    @JvmStatic
    fun invokeWithStates(
        liveValue: Boolean,
        bufferValue: Boolean,
    ): Boolean {
        return liveValue && !bufferValue
    }
}
