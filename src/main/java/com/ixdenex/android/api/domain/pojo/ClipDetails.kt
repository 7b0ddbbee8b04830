package com.ixdenex.android.api.domain.pojo

import java.io.Serializable
import me.c_2

data class ClipDetails(
	@c_2("mime_type") var mimeType: String? = null,
	@c_2("file") var file: String = "",
	@c_2("preview") var preview: String? = null,
	@c_2("thumbnail") var thumbnail: String? = null,
	@c_2("duration") var duration: Int = 0,
	@c_2("ixdenex_count") var ixdenexCount: Int = 0,
	@c_2("is_original") var isOriginal: Boolean = false,
	@c_2("is_private") var isPrivate: Boolean = false,
	@c_2("is_favorite") var isFavorite: Boolean = false,
	@c_2("name") var name: String = "",
	@c_2("owner_id") var ownerId: String? = null,
	@c_2("username") var username: String? = null,
	@c_2("aspect_ratio") var aspectRatio: String? = null,
	@c_2("width") var width: Int = 0,
	@c_2("height") var height: Int = 0,
	@c_2("tags") var tags: List<String> = emptyList()
): Serializable {
	/**
	 * An empty preview counts as missing and falls back to thumbnail; if both are null the result
	 * is "". A non-null but empty thumbnail is returned as is.
	 */
	val animatedOrStaticPreviewUrl: String
		get() = preview?.takeIf { it.isNotEmpty() } ?: thumbnail ?: ""
}
