/*
 * Wraps hashtag, clip, user and music search hits in one serializable sealed type, so every result
 * exposes a common id, type, name, image and count whatever its source. Each subclass copies these
 * values from its wrapped entity once, at construction, and fixes its own DiscoverySearchType.
 * HashtagsResult and ClipResult define their own equality, while the other two keep data-class
 * equality on the wrapped value.
 */
package com.ixdenex.android.domain.entity.social.channels

import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.media.MDSearchEntry
import com.ixdenex.android.domain.entity.social.discovery.DiscoverySearchType
import com.ixdenex.android.domain.entity.social.user.User
import java.io.Serializable

sealed class DiscoverySearchResult : Serializable {
    abstract val id: String

    abstract val type: DiscoverySearchType

    abstract val name: String

    abstract val imageUrl: String?

    abstract val ixdenexCount: Int

    /**
     * Equality depends only on the wrapped hashtag, and the generated hashCode also uses only
     * hashtag, so the two agree.
     */
    data class HashtagsResult(val hashtag: SearchHashtag) : DiscoverySearchResult() {
        override val id = hashtag.name
        override val type = DiscoverySearchType.HASHTAG
        override val name = hashtag.name
        override val imageUrl = hashtag.image
        override val ixdenexCount = hashtag.ixdenexCount

        override fun equals(other: Any?): Boolean {
            return other is HashtagsResult && other.hashtag == this.hashtag
        }
    }

    data class ClipResult(val clip: AtomicClip) : DiscoverySearchResult() {
        override val id = clip.id
        override val type = DiscoverySearchType.CLIP
        override val name = clip.name
        val userName = clip.username
        override val imageUrl = clip.thumbnail
        override val ixdenexCount = clip.ixdenexCount

        /**
         * Compares the copied fields plus the clip's isFavorite, read at comparison time, instead
         * of the whole clip. Two results whose clips differ only in other fields count as equal,
         * while a change in isFavorite makes them differ.
         */
        override fun equals(other: Any?): Boolean {
            return other is ClipResult
                    && other.id == id
                    && other.type == type
                    && other.name == name
                    && other.userName == userName
                    && other.imageUrl == imageUrl
                    && other.ixdenexCount == ixdenexCount
                    && other.clip.isFavorite == clip.isFavorite
        }

        /**
         * Hashes the same seven values that equals compares, so equal results always produce the
         * same hash.
         */
        override fun hashCode(): Int {
            return listOf(id, type, name, userName, imageUrl, ixdenexCount, clip.isFavorite).hashCode()
        }
    }

    data class UserResult(val user: User) : DiscoverySearchResult() {
        override val id = user.id
        override val type = DiscoverySearchType.USER
        override val name = user.name
        val username = user.username
        override val imageUrl = user.imageUrl
        override val ixdenexCount = user.lomotifsCount
    }

    data class MusicResult(val music: MDSearchEntry) : DiscoverySearchResult() {
        override val id = music.id
        override val type = DiscoverySearchType.MUSIC
        override val name = music.name
        override val imageUrl = music.artworkUrl
        override val ixdenexCount = music.ixdenexCount
    }
}
