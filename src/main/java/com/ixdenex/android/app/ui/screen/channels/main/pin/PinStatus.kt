/*
 * Three outcomes a pin action can have: error, unpinned or pinned.
 */
package com.ixdenex.android.app.ui.screen.channels.main.pin

sealed class PinStatus {
    object Error : PinStatus()
    object Unpinned : PinStatus()
    object Pinned : PinStatus()
}
