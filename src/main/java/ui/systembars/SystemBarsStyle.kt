package ui.systembars

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

/**
 * A contract for setting the style of the system bars
 */
interface SystemBarsStyle {
    /**
     * Set the color, background content color style, and scrim color transformer of both the status and
     * navigation bar
     *
     * @param darkIcons Whether dark content color (eg, icons) should be used. Set to `true`
     * when the status bar is primarily light; `false` if it's primarily dark.
     * @param isNavigationBarContrastEnforced `true` if the system should add a scrim to ensure
     * the navigation bar meets contrast requirements.
     * @param transformColorForLightContent A lambda which will be called to transform
     * [color] if the color won't support dark icons. This allows to transform the color
     * into a color that does work with light content on top of it.
     */
    fun setSystemBarsColor(
        color: Color,
        darkIcons: Boolean,
        isNavigationBarContrastEnforced: Boolean = true,
        transformColorForLightContent: (Color) -> Color = { original -> Color(0f, 0f, 0f, 0.3f).compositeOver(original) }
    ) {
        // The status bar is styled first and the navigation bar second. Both get the same color,
        // darkIcons value and transform, so one call always gives the two bars identical input.
        setStatusBarColor(
            color,
            darkIcons,
            transformColorForLightContent
        )
        // The contrast flag goes only to the navigation bar, since setStatusBarColor takes no such
        // parameter. Its default of true is forwarded unless the caller passes something else.
        setNavigationBarColor(
            color,
            darkIcons,
            isNavigationBarContrastEnforced,
            transformColorForLightContent
        )
    }

    /**
     * Set the color and background content color style of the status bar
     *
     * @param darkIcons Whether dark content color (eg, icons) should be used. Set to `true`
     * when the status bar is primarily light; `false` if it's primarily dark.
     * @param transformColorForLightContent A lambda which will be called to transform
     * [color] if the color won't support dark icons. This allows to transform the color
     * into a color that does work with light content on top of it.
     */
    fun setStatusBarColor(
        color: Color,
        darkIcons: Boolean,
        transformColorForLightContent: (Color) -> Color
    )

    /**
     * Set the color and background content color style of the navigation bar
     *
     * @param darkIcons Whether dark content color (eg, icons) should be used. Set to `true`
     * when the navigation bar is primarily light; `false` if it's primarily dark.
     * @param navigationBarContrastEnforced `true` if the system should add a scrim to ensure
     * the navigation bar meets contrast requirements.
     * @param transformColorForLightContent A lambda which will be called to transform
     * [color] if the color won't support dark icons. This allows to transform the color
     * into a color that does work with light content on top of it.
     */
    fun setNavigationBarColor(
        color: Color,
        darkIcons: Boolean,
        navigationBarContrastEnforced: Boolean = true,
        transformColorForLightContent: (Color) -> Color
    )
}
