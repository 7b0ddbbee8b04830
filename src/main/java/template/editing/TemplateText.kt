package template.editing

import android.graphics.Bitmap
import java.time.Duration

/**
 * Editable text item in a template, keyed by materialId, with timing, rotation and an optional
 * frame.
 */
data class TemplateText(
    val materialId: String,
    val duration: Duration,
    val mutable: Boolean,
    val rotation: Float,
    val targetStartTimeMs: Long,
    val text: String,
    val videoFrame: Bitmap?
)
