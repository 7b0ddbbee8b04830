/*
 * Contract for a remix count label that may be approximate.
 */
package com.ixdenex.android.app.ui.screen.finduser.mappers

interface RemixCountFormatter {
    fun formatRemixCount(count: Int, isExactCount: Boolean): String
}
