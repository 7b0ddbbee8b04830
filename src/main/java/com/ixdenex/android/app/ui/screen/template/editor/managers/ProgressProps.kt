/*
 * Position and length plus a label built from their whole seconds, e.g. 5s of 30s gives
 * "0:05/0:30"; copy does not rebuild text.
 */
package com.ixdenex.android.app.ui.screen.template.editor.managers

import java.time.Duration

data class ProgressProps(
    val progress: Duration = Duration.ZERO,
    val max: Duration = Duration.ZERO,
    val text: String = "${formatProgress(progress.seconds)}/${formatProgress(max.seconds)}",
)
