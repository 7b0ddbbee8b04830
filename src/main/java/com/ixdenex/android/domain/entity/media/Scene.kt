/*
 * Holds one video's metadata as a serializable data class, passing the shared fields up to the
 * PlayableMedia constructor with the media type fixed to MediaType.VIDEO.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

/**
 * Every parameter has a default (null, 0, true or a new empty slugs list), so a Scene can be built
 * from partial data; supported goes to the parent without being overridden.
 */
data class Scene(
    override val id: String? = null,
    override val dataUrl: String? = null,
    override val sourceName: String? = null,
    override val sourceId: String? = null,
    override val bucketId: String? = null,
    override val bucketName: String? = null,
    override val fileSize: Long = 0,
    override val mimeType: String? = null,
    override val createdTime: String? = null,
    val supported: Boolean = true,
    override val previewUrl: String? = null,
    override val duration: Long = 0,
    val gifPreviewUrl: String? = null,
    val webpPreviewUrl: String? = null,
    val thumbnailUrl: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    val user: String? = null,
    val slugs: ArrayList<String> = ArrayList()
) : PlayableMedia(
    id, dataUrl, sourceName, sourceId, bucketId, bucketName,
    MediaType.VIDEO, fileSize, mimeType, createdTime, supported, previewUrl, duration
), Serializable
