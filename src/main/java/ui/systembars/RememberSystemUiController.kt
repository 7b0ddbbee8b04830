package ui.systembars

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

/**
 * Remembers a [SystemBarsStyle] for the window that hosts the current view (a dialog's window when
 * inside a dialog, else the activity's).
 */
@Composable
fun rememberSystemUiController(): SystemBarsStyle {
    val view = LocalView.current
    val window = findWindow(view)
    return remember(view, window) { WindowSystemBarsController(view, window) }
}

private fun findWindow(view: View): Window? =
    (view.parent as? DialogWindowProvider)?.window ?: view.context.findWindow()

private tailrec fun Context.findWindow(): Window? = when (this) {
    is Activity -> window
    is ContextWrapper -> baseContext.findWindow()
    else -> null
}
