package com.ixdenex.android.domain.entity.media

import java.io.Serializable

/**
 * The older open base of the local and playable media entities (PlayableMedia, Music, ImageClip,
 * VideoClip, Scene): the fields every item has, in the order the subclasses pass them. The data
 * class Media is final and has other fields, so it cannot be their base.
 */
open class BaseMedia(
    open val id: String? = null,
    open val dataUrl: String? = null,
    open val sourceName: String? = null,
    open val sourceId: String? = null,
    open val bucketId: String? = null,
    open val bucketName: String? = null,
    open val type: MediaType = MediaType.UNKNOWN,
    open val fileSize: Long = 0,
    open val mimeType: String? = null,
    open val createdTime: String? = null,
    supported: Boolean = true
) : Serializable {
    val isSupported: Boolean = supported
}
