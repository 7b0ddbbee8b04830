/*
 * Audio track entity built on PlayableMedia, with the type fixed to MediaType.AUDIO. It adds
 * album, artist, title and track id, held privately and read through plain getters. equals,
 * hashCode and toString cover the same seventeen values, so equal tracks hash alike.
 */
package com.ixdenex.android.domain.entity.media

import java.io.Serializable

class Music(id: String? = null,
            dataUrl: String? = null,
            sourceName: String? = null,
            sourceId: String? = null,
            bucketId: String? = null,
            bucketName: String? = null,
            fileSize: Long = 0,
            mimeType: String? = null,
            createdTime: String? = null,
            supported: Boolean = true,
            previewUrl: String? = null,
            duration: Long = 0,
            private val albumName: String? = null,
            private val albumArtUrl: String? = null,
            private val artistName: String? = null,
            private val title: String? = null,
            private val trackId: String? = null
) : PlayableMedia(id, dataUrl, sourceName, sourceId, bucketId, bucketName, MediaType.AUDIO, fileSize, mimeType, createdTime, supported, previewUrl, duration), Serializable {

    /**
     * The album, artist, title and track id fields are private, so these getters are the only read
     * access from outside the class.
     */
    fun getAlbumName(): String? = albumName

    fun getAlbumArtUrl(): String? = albumArtUrl

    fun getArtistName(): String? = artistName

    fun getTitle(): String? = title

    fun getTrackId(): String? = trackId

    /**
     * Identity gives true, and any non-Music, null included, gives false. Otherwise bare names
     * inside with(other) read other, and the right side reads this object, using getters for the
     * five Music-only values. All seventeen must be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is Music) {
                with (other) {
                    return (
                            id == this@Music.id &&
                                    dataUrl == this@Music.dataUrl &&
                                    sourceName == this@Music.sourceName &&
                                    sourceId == this@Music.sourceId &&
                                    bucketId == this@Music.bucketId &&
                                    bucketName == this@Music.bucketName &&
                                    fileSize == this@Music.fileSize &&
                                    mimeType == this@Music.mimeType &&
                                    createdTime == this@Music.createdTime &&
                                    isSupported == this@Music.isSupported &&
                                    previewUrl == this@Music.previewUrl &&
                                    duration == this@Music.duration &&
                                    albumName == this@Music.getAlbumName() &&
                                    albumArtUrl == this@Music.getAlbumArtUrl() &&
                                    artistName == this@Music.getArtistName() &&
                                    title == this@Music.getTitle() &&
                                    trackId == this@Music.getTrackId()
                            )
                }
            }
            return false
        }
        return true
    }

    /**
     * Multiply-by-31 fold that counts null as 0 and isSupported as 1 or 0. For Music() with all
     * defaults the result is 1 after isSupported, then 31, 961 and so on, up to 887503681 after
     * title. The trackId step gives 27512614111, which wraps in Int arithmetic to 1742810335.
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
        result = 31 * result + (previewUrl?.hashCode() ?: 0)
        result = 31 * result + duration.hashCode()
        result = 31 * result + (albumName?.hashCode() ?: 0)
        result = 31 * result + (albumArtUrl?.hashCode() ?: 0)
        result = 31 * result + (artistName?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (trackId?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists the same seventeen values in declaration order, so two equal tracks print the same
     * text.
     */
    override fun toString(): String {
        return "Music(id=$id, dataUrl=$dataUrl, sourceName=$sourceName, sourceId=$sourceId, bucketId=$bucketId, bucketName=$bucketName, fileSize=$fileSize, mimeType=$mimeType, createdTime=$createdTime, supported=$isSupported, previewUrl=$previewUrl, duration=$duration, albumName=$albumName, albumArtUrl=$albumArtUrl, artistName=$artistName, title=$title, trackId=$trackId)"
    }
}
