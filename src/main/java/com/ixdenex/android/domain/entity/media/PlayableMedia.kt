package com.ixdenex.android.domain.entity.media

import java.io.Serializable

/**
 * Adds previewUrl and duration to BaseMedia and is open so Music can extend it. Music compares these
 * two fields in its own equals and hashCode.
 */
open class PlayableMedia(id: String? = null,
                         dataUrl: String? = null,
                         sourceName: String? = null,
                         sourceId: String? = null,
                         bucketId: String? = null,
                         bucketName: String? = null,
                         type: MediaType = MediaType.UNKNOWN,
                         fileSize: Long = 0,
                         mimeType: String? = null,
                         createdTime: String? = null,
                         supported: Boolean = true,
                         open val previewUrl: String? = null,
                         open val duration: Long = 0
): BaseMedia(id, dataUrl, sourceName, sourceId, bucketId, bucketName, type, fileSize, mimeType, createdTime, supported), Serializable{
}
