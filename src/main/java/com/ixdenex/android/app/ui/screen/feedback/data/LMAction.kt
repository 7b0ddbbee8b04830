/*
 * Defines the feedback action kinds LIKE, SHARE, POST and DEFAULT as an enum.
 */
package com.ixdenex.android.app.ui.screen.feedback.data

enum class LMAction {
    LIKE, SHARE, POST, DEFAULT
}
