/*
 * Display values for one draft, built by DraftMapper; clipUri holds the resolved thumbnail URL,
 * possibly empty.
 */
package app.draft

import com.ixdenex.android.app.util.Dimension

data class UserDraftUiModel(
    val id: String,
    val music: String,
    val artist: String,
    val clipUri: String,
    val failedRecentUpload: Boolean,
    val dimension: Dimension,
    val aspectRatioName: String,
    val thumbnailStartTime: Long
)
