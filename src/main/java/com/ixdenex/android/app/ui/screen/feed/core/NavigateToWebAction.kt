/*
 * Opens any given URL in the web view screen, with no other arguments.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import androidx.navigation.NavController
import app.base.Directions

internal class NavigateToWebAction(private val url: String) : (NavController) -> Unit {
    override fun invoke(controller: NavController) {
        controller.navigate(Directions.toWebView(url = url))
    }
}
