/*
 * Progress listener that discards every value; NO_OP is a shared instance.
 */
package com.ixdenex.android.editor.ve.editor

internal class ProgressIgnorer : (Float) -> Unit {

    override fun invoke(progress: Float) {
        ignoreProgress(progress)
    }

    fun ignoreProgress(progress: Float) {}

    companion object {
        val NO_OP = ProgressIgnorer()
    }
}
