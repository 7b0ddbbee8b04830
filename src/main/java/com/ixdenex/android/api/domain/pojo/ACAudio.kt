/*
 * Converts audio records between the API form and the IxdenexAudio domain entity, in both
 * directions, including list helpers. Gson can fill ACAudio directly through its snake_case names,
 * while from() builds one out of an untyped parsed map. Missing text becomes an empty string and a
 * missing owner id becomes -1.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexAudio
import java.io.Serializable

data class ACAudio(val id: String,
                   val album: String,
                   @SerializedName("album_art_url") val albumArtUrl: String,
                   val title: String,
                   val artist: String,
                   val deeplink: String,
                   @SerializedName("user_owner_id") val userOwnerId: Int): Serializable {
    companion object {
        /**
         * Null entity fields become "" and a null owner becomes -1, so the later convert() back to
         * IxdenexAudio returns "" where the entity held null.
         */
        fun convertFromIxdenexAudio(audio: IxdenexAudio): ACAudio =
                ACAudio(audio.id ?: "", audio.albumName ?: "", audio.albumArtUrl, audio.title ?: "", audio.artist
                ?: "", audio.deeplinkUrl ?: "", audio.userOwnerId ?: -1)

        /**
         * Each value is cast safely, so a wrong type counts as missing. Gson stores untyped JSON
         * numbers as Double, so user_owner_id 42 arrives as 42.0 and becomes 42; an absent key
         * gives -1.
         */
        fun from(audioData: LinkedTreeMap<String, Any?>): ACAudio {
            return ACAudio(
                id = (audioData["id"] as? String).orEmpty(),
                album = (audioData["album"] as? String).orEmpty(),
                albumArtUrl = (audioData["album_art_url"] as? String).orEmpty(),
                title = (audioData["title"] as? String).orEmpty(),
                artist = (audioData["artist"] as? String).orEmpty(),
                deeplink = (audioData["deeplink"] as? String).orEmpty(),
                userOwnerId = (audioData["user_owner_id"] as? Double)?.toInt() ?: -1
            )
        }
    }
}


fun ACAudio.convert(): IxdenexAudio = with(this) {
    IxdenexAudio(id, album, albumArtUrl, title, artist, deeplink, userOwnerId)
}

fun List<IxdenexAudio>.convertToAC(): List<ACAudio> {
    return map { ACAudio.convertFromIxdenexAudio(it) }
}

fun List<ACAudio>.convert(): List<IxdenexAudio> {
    return map { it.convert() }
}
