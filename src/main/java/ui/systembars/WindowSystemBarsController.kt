/*
 * Applies SystemBarsStyle to an Android Window, using a WindowInsetsControllerCompat obtained once
 * from the window and view. Each bar setter first sets the icon appearance, then reads it back to
 * choose the color. transformColorForLightContent runs only when dark icons were asked for but the
 * controller does not report a light appearance. When window is null, the insets controller is
 * null too, so no bar is changed.
 */
package ui.systembars

import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

class WindowSystemBarsController(
    private val view: View,
    private val window: Window?
) : SystemBarsStyle {
    private val insetsController: WindowInsetsControllerCompat? =
        window?.let { WindowCompat.getInsetsController(it, view) }

    fun setNavigationBarContrastEnforced(value: Boolean) {
        // isNavigationBarContrastEnforced exists only from API 29, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window?.isNavigationBarContrastEnforced = value
        }
    }

    fun setNavigationBarAppearance(value: Boolean) {
        insetsController?.isAppearanceLightNavigationBars = value
    }

    fun setStatusBarAppearance(value: Boolean) {
        insetsController?.isAppearanceLightStatusBars = value
    }

    override fun setStatusBarColor(
        color: Color,
        darkIcons: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        // This must run before the color check below, which reads the same flag back.
        setStatusBarAppearance(darkIcons)

        window?.statusBarColor = (when {
            darkIcons && insetsController?.isAppearanceLightStatusBars != true -> transformColorForLightContent(
                color
            )
            else -> color
        }).toArgb()
    }

    override fun setNavigationBarColor(
        color: Color,
        darkIcons: Boolean,
        navigationBarContrastEnforced: Boolean,
        transformColorForLightContent: (Color) -> Color
    ) {
        setNavigationBarAppearance(darkIcons)
        setNavigationBarContrastEnforced(navigationBarContrastEnforced)
        window?.navigationBarColor = (when {
            darkIcons && insetsController?.isAppearanceLightNavigationBars != true -> transformColorForLightContent(
                color
            )
            else -> color
        }).toArgb()
    }
}
