package com.ixdenex.android.domain.entity.media

import java.io.Serializable

/**
 * A domain entity representing video clip.
 */
data class VideoClip(
    override var id: String? = null,
    override var dataUrl: String? = null,
    val sourceName: String? = null,
    val sourceId: String? = null,
    val bucketId: String? = null,
    val bucketName: String? = null,
    val fileSize: Long = 0,
    val mimeType: String? = null,
    val createdTime: String? = null,
    val supported: Boolean = true,
    var previewUrl: String? = null,
    val duration: Long = 0,
    val gifPreviewUrl: String? = null,
    val webpPreviewUrl: String? = null,
    var thumbnailUrl: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    var caption: String? = null
) : PlayableMedia(
    id, dataUrl, sourceName, sourceId, bucketId, bucketName,
    MediaType.VIDEO, fileSize, mimeType, createdTime, supported, previewUrl, duration
), Serializable
