/*
 * Callback that hands a message string to the fragment's resumeLauncher.
 */
package com.ixdenex.android.app.ui.screen.channels.main

internal class ShowMessageAction(private val fragment: ChannelMainFragment): (String) -> Unit {

    override fun invoke(message: String) {
        fragment.resumeLauncher.launch(message)
    }
}
