package com.ixdenex.android.app.ui.screen.editor

import editor.toolbar.EditorTool

internal class EditorActivityNavigateToDuration(
    private val activity: EditorActivity
) : () -> Unit {

    override fun invoke() {
        // With no nav controller, the safe calls make this a no-op.
        val navController = EditorActivity.getNavController(activity)
        // Navigate only when the duration tool is not already the current destination
        if (navController?.currentDestination?.route != EditorTool.Duration.route) {
            val navController = EditorActivity.getNavController(activity)
            // Navigating to the current route would push a second Duration entry.
            navController?.navigate(EditorTool.Duration.route)
        }
    }
}
