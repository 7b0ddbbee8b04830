/*
 * Holds one clip's metadata read from JSON. Gson maps each snake_case key onto a mutable property,
 * and because every parameter has a default, keys missing from the JSON keep those defaults.
 * Serializable lets whole instances be written with Java serialization.
 */
package com.ixdenex.android.api.domain.pojo

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ClipDetails(
	@SerializedName("mime_type") var mimeType: String? = null,
	@SerializedName("file") var file: String = "",
	@SerializedName("preview") var preview: String? = null,
	@SerializedName("thumbnail") var thumbnail: String? = null,
	@SerializedName("duration") var duration: Int = 0,
	@SerializedName("ixdenex_count") var ixdenexCount: Int = 0,
	@SerializedName("is_original") var isOriginal: Boolean = false,
	@SerializedName("is_private") var isPrivate: Boolean = false,
	@SerializedName("is_favorite") var isFavorite: Boolean = false,
	@SerializedName("name") var name: String = "",
	@SerializedName("owner_id") var ownerId: String? = null,
	@SerializedName("username") var username: String? = null,
	@SerializedName("aspect_ratio") var aspectRatio: String? = null,
	@SerializedName("width") var width: Int = 0,
	@SerializedName("height") var height: Int = 0,
	@SerializedName("tags") var tags: List<String> = emptyList()
): Serializable {
	/**
	 * Prefers a non-empty preview, then the thumbnail, then an empty string. For example, preview
	 * "" with thumbnail null gives "", and preview "" with thumbnail "t" gives "t"; an empty
	 * thumbnail is returned as is.
	 */
	val animatedOrStaticPreviewUrl: String
		get() = preview?.takeIf { it.isNotEmpty() } ?: thumbnail ?: ""
}
