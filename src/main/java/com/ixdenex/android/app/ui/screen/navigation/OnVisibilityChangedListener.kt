/*
 * Callback contract for reporting a switch between visible and hidden.
 */
package com.ixdenex.android.app.ui.screen.navigation

interface OnVisibilityChangedListener {

	fun onVisibilityChanged(visible: Boolean)

}
