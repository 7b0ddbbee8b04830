/*
 * Lists five display states: fullscreen and windowed, each with a WITH_NAV variant, plus partial
 * fullscreen.
 */
package com.ixdenex.android.app.ui.common.annotation

enum class State {
    FULLSCREEN,
    FULLSCREEN_WITH_NAV,
    WINDOWED,
    WINDOWED_WITH_NAV,
    PARTIAL_FULLSCREEN
}
