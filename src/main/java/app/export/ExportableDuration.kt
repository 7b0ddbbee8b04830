package app.export

import java.time.Duration

/**
 * The length the exported video will have; read again on every access, so it follows later edits.
 */
interface ExportableDuration {
    val duration: Duration
}
