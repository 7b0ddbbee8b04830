/*
 * Accepts a reason index as an (Int) -> Unit handler with an empty body.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

internal object ReasonIndexHandler : (Int) -> Unit {

    override fun invoke(p1: Int) {
    }

}
