/*
 * A no-argument callback that does nothing, delegating to an empty noOp method.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

internal object TopButtonsNoOp : () -> Unit {

    override fun invoke() = noOp()

    fun noOp() {}
}
