/*
 * Turns a share target into a link string through a suspending call. Each ShareTarget subtype
 * builds its relative path and query from its ids at construction and passes that to the base
 * class as url. The implementation maps url to the final link.
 */
package com.ixdenex.android.domain.usecase.util

interface ShareLinkGenerator {
    suspend fun generateLink(shareInfo: ShareTarget): String

    /**
     * The private constructor means only the subtypes declared here can be targets. Values are
     * inserted into the path as given, with no encoding: for example, Post("7", "42") gives url
     * "channel/7/post/view?id=42".
     */
    sealed class ShareTarget private constructor(val url: String) {
        data class Post(val channelId: String, val postId: String) :
            ShareTarget("channel/$channelId/post/view?id=$postId")

        data class MusicSong(val songId: String) : ShareTarget("music/song/view?id=$songId")

        data class Profile(val username: String) : ShareTarget("profile/view?username=$username")

        data class Video(val videoId: String) : ShareTarget("feed/view?id=$videoId")

        data class Clip(val clipId: String) : ShareTarget("clip/view?id=$clipId")

        data class HashTag(val hashTag: String) : ShareTarget("hashtag/view?hashtag=$hashTag")

        data class Channel(val channelId: String) : ShareTarget("channel/view?hash_id=$channelId")
    }
}
