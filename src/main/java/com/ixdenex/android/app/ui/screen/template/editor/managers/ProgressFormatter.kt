/*
 * Formats a second count as "0:" plus at least two digits, e.g. 7 gives "0:07".
 */
package com.ixdenex.android.app.ui.screen.template.editor.managers

fun formatProgress(progress: Long): String {
    return formatTime(progress)
}

private fun formatTime(progress: Long): String = String.format("0:%02d", progress)
