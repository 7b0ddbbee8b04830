/*
 * Selection callback that ignores the chosen share action.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import sharesheet.ShareSection.ShareAction

internal object ItemSelectedNoOp : (ShareAction) -> Unit {
    override fun invoke(item: ShareAction) {
    }
}
