/*
 * A sealed type with two singleton states that mark gestures as enabled or disabled.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.gesture

sealed interface GestureAction {
    object Enabled : GestureAction

    object Disabled : GestureAction
}
