/*
 * Serves as a callback of type (Int) -> Unit for share selections.
 */
package com.ixdenex.android.app.ui.screen.profile

internal object ShareIndexSelected : (Int) -> Unit {
    override fun invoke(action: Int) {
    }
}
