/*
 * Contract turning a raw username into its display form.
 */
package com.ixdenex.android.app.ui.screen.finduser.mappers

interface UsernameFormatter {
    fun formatUsername(userName: String): String
}
