/*
 * Bundles the privacy flag, gallery save, caption, preview start and end as Duration values,
 * categories and channels chosen for a template upload.
 */
package com.ixdenex.android.app.ui.screen.template.export

import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory
import java.time.Duration

data class UploadTemplatePayload(
    val isPrivate: Boolean,
    val saveToGallery: Boolean,
    val caption: String,
    val previewStartMs: Duration,
    val previewEndMs: Duration,
    val categories: List<IxdenexCategory>,
    val channels: List<UGChannel>
)
