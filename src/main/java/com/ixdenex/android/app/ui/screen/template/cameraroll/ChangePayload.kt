/*
 * Carries two flags, selected and dimmed, as one internal value.
 */
package com.ixdenex.android.app.ui.screen.template.cameraroll

internal data class ChangePayload(
    val isSelected: Boolean,
    val isDimmed: Boolean
)
