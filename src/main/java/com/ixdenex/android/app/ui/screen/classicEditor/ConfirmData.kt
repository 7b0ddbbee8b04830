package com.ixdenex.android.app.ui.screen.classicEditor

import timeline.TimelineState

/**
 * The change the user is asked to keep or drop before another option panel opens.
 */
data class ConfirmData(val timelineState: TimelineState)
