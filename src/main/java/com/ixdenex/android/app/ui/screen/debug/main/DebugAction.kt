/*
 * A sealed set of exactly two singleton actions, DebugActionFirst and DebugActionSecond.
 */
package com.ixdenex.android.app.ui.screen.debug.main

internal sealed class DebugAction {

    object DebugActionFirst : DebugAction()

    object DebugActionSecond : DebugAction()

}
