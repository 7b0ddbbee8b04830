/*
 * Bundles exported media URLs, a caption and uploader details for a challenge upload.
 * uploadRequestId is taken once from the inherited default hashCode, not from the field values.
 */
package com.ixdenex.android.network.upload

import com.ixdenex.android.model.IxdenexProject

import java.io.Serializable

/**
 * Wrapper object for a challenge upload.
 */
class ChallengeUploadRequest(
		val projectSource: IxdenexProject? = null,
		val videoExportedUrl: String? = null,
		val previewExportedUrl: String? = null,
		val thumbnailExportedUrl: String? = null,
		val videoCaption: String? = null,
		val uploaderToken: String? = null,
		val uploaderUsername: String? = null,
		private val videoSavedToGallery: Boolean = false
) : Serializable {

	// Internal value
	private val uploadRequestTimestamp: String? = System
			.currentTimeMillis()
			.toString()
	// Computed id
	val uploadRequestId = hashCode()

	/**
	 * Static values
	 */
	companion object {
		// Java serialization reads this field reflectively, hence the unused suppression.
		@Suppress("unused")
		private const val serialVersionUID = -2221744811503265225L
	}

}
