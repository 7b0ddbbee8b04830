/*
 * Turns a dialog callback into a rerun of the report-comment view state. The state's rerunFunction
 * is called if it is set; otherwise nothing happens.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import android.app.Dialog
import app.viewstate.ViewStates as ViewState
import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem

internal class ReportCommentStateAction(
    private val state: ViewState<Pair<String, CommonCommentItem<*>>>
) : (Dialog?) -> Unit {
    override fun invoke(p1: Dialog?) {
        state.rerunFunction?.invoke()
    }
}
