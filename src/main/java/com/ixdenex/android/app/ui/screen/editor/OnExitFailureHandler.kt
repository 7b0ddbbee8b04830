/*
 * Finishes the EditorActivity whenever it is invoked, whatever Throwable, or null, it receives.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi

@Suppress("Unused")
@ExperimentalAnimationApi
@ExperimentalFoundationApi
internal class OnExitFailureHandler(private val activity: EditorActivity) : Function1<Throwable?, Unit> {
    override fun invoke(p1: Throwable?) {
        activity.finish()
    }
}
