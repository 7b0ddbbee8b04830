/*
 * Opens the given URL in the in-app web view screen; OpenSuperLikeWebAction uses it for the
 * super-like page.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import androidx.navigation.NavController
import app.base.Directions

internal class NavigateToSuperLikeWebAction(private val url: String) : (NavController) -> Unit {
    override fun invoke(controller: NavController) {
        controller.navigate(Directions.toWebView(url = url))
    }
}
