/*
 * Image media entity that fixes the base type to MediaType.IMAGE and adds width, height and a
 * mutable caption. equals, hashCode and toString all use the same thirteen values: ten base values
 * other than the type, plus these three. Equal clips therefore hash alike.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

class ImageClip(id: String? = null,
                dataUrl: String? = null,
                sourceName: String? = null,
                sourceId: String? = null,
                bucketId: String? = null,
                bucketName: String? = null,
                fileSize: Long = 0,
                mimeType: String? = null,
                createdTime: String? = null,
                supported: Boolean = true,
                private val width: Int = 0,
                private val height: Int = 0,
                var caption: String? = null
) : BaseMedia(id, dataUrl, sourceName, sourceId, bucketId, bucketName, MediaType.IMAGE, fileSize, mimeType, createdTime, supported), Serializable {

    /**
     * The same instance returns true at once, and any other type, null included, returns false.
     * Otherwise every value must match. this@ImageClip names this object, while bare names inside
     * with(other) read other.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is ImageClip) {
                with (other) {
                    return (
                            id == this@ImageClip.id &&
                                    dataUrl == this@ImageClip.dataUrl &&
                                    sourceName == this@ImageClip.sourceName &&
                                    sourceId == this@ImageClip.sourceId &&
                                    bucketId == this@ImageClip.bucketId &&
                                    bucketName == this@ImageClip.bucketName &&
                                    fileSize == this@ImageClip.fileSize &&
                                    mimeType == this@ImageClip.mimeType &&
                                    createdTime == this@ImageClip.createdTime &&
                                    isSupported == this@ImageClip.isSupported &&
                                    width == this@ImageClip.width &&
                                    height == this@ImageClip.height &&
                                    caption == this@ImageClip.caption
                            )
                }
            }
            return false
        }
        return true
    }

    /**
     * Folds the values with a multiplier of 31, counting null as 0 and isSupported as 1 or 0. For
     * a clip with every value null or zero and supported true, the last four steps give 1, 31, 961
     * and 29791. Because caption is a var inside the hash, changing it moves a clip that is held
     * in a hash set or used as a map key.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (dataUrl?.hashCode() ?: 0)
        result = 31 * result + (sourceName?.hashCode() ?: 0)
        result = 31 * result + (sourceId?.hashCode() ?: 0)
        result = 31 * result + (bucketId?.hashCode() ?: 0)
        result = 31 * result + (bucketName?.hashCode() ?: 0)
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + (createdTime?.hashCode() ?: 0)
        result = 31 * result + (if (isSupported) 1 else 0)
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + (caption?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ImageClip(id=$id, dataUrl=$dataUrl, sourceName=$sourceName, sourceId=$sourceId, bucketId=$bucketId, bucketName=$bucketName, fileSize=$fileSize, mimeType=$mimeType, createdTime=$createdTime, supported=$isSupported, width=$width, height=$height, caption=$caption)"
    }
}
