/*
 * Describes a media clip as Gson reads it, mapping JSON keys such as clip, preview_gif and
 * is_favorite onto Kotlin properties. Every parameter has a default, so Kotlin also generates a
 * no-argument constructor, and keys absent from the JSON stay null, 0 or false. tags is typed
 * Any?, so it holds whatever structure Gson parses.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

open class ACBaseClip(var id: String? = null,
                      var created: String? = null,
                      @SerializedName("clip") var dataUrl: String? = null,
                      @SerializedName("file") var fileUrl: String? = null,
                      @SerializedName("preview") var previewUrl: String? = null,
                      @SerializedName("preview_gif") var previewGifUrl: String? = null,
                      @SerializedName("preview_webp") var previewWebpUrl: String? = null,
                      @SerializedName("thumbnail") var thumbnailUrl: String? = null,
                      @SerializedName("duration") var duration: Long = 0L,
                      @SerializedName("is_favorite") var isFavorite: Boolean = false,
                      @SerializedName("mime_type") var mimeType: String? = null,
                      @SerializedName("source") var source: String? = null,
                      var user: String? = null,
                      @SerializedName("tags") var tags: Any? = null)
