package exporting

import com.ixdenex.android.app.util.Dimension
import java.time.Duration

/**
 * What VEExporter needs of the draft being exported: the editing folder's name, the draft's length
 * and its largest clip size (null when the draft has no clip size; ExportConfigBuilder then uses
 * the full preview dimension for high quality).
 */
data class ExportDraftConfig(
    val folderName: String,
    val duration: Duration,
    val dimension: Dimension?
)
