/*
 * A shared no-op Int callback, passed as the report sheet's dismiss listener.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

internal object IgnoreIndexLambda : (Int) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") unused: Int) = Unit
}
