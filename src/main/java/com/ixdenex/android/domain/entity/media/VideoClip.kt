package com.ixdenex.android.domain.entity.media

import java.io.Serializable

/**
 * A domain entity representing video clip.
 */
data class VideoClip(
    override var id: String? = null,
    override var dataUrl: String? = null,
    override val sourceName: String? = null,
    override val sourceId: String? = null,
    override val bucketId: String? = null,
    override val bucketName: String? = null,
    override val fileSize: Long = 0,
    override val mimeType: String? = null,
    override val createdTime: String? = null,
    val supported: Boolean = true,
    override var previewUrl: String? = null,
    override val duration: Long = 0,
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
