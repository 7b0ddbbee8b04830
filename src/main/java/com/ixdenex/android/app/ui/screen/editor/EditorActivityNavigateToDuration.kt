package com.ixdenex.android.app.ui.screen.editor

import editor.toolbar.EditorTool

internal class EditorActivityNavigateToDuration(
    private val activity: EditorActivity
) : () -> Unit {

    override fun invoke() {
        // With no nav controller, the safe calls make this a no-op.
        val navController = activity.navController
        // Navigate only when the duration tool is not already the current destination
        if (navController?.currentDestination?.route != EditorTool.Duration2.route) {
            val navController = activity.navController
            // Navigating to the current route would push a second Duration entry.
            navController?.navigate(EditorTool.Duration2.route)
        }
    }
}
