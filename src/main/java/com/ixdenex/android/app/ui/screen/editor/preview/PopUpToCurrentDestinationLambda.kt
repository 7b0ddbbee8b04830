/*
 * Builds navigation options that pop the current destination, including itself, off the back
 * stack, except when it is the Editor tool's route, which stays.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import androidx.navigation.NavOptionsBuilder
import editor.toolbar.EditorTool

internal class PopUpToCurrentDestinationLambda(private val currentDestination: String) :
    (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        if (currentDestination != EditorTool.Editor.route) {
            navOptionsBuilder.popUpTo(currentDestination) {
                inclusive = true
            }
        }
    }
}
