package com.ixdenex.android.app.ui.screen.profile

/**
 * Invoking this has no effect, whatever index is passed in.
 */
private object ShareIndexSelected : (Int) -> Unit {
    override fun invoke(action: Int) {
    }
}
