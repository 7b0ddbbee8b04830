/*
 * Pairs a group's info with its playlists and takes its key, id and name from that info.
 * Parcelling writes the group info first, then the playlist count, then each playlist. The creator
 * reads them back in that same order, so the writer and the creator must change together.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class PlaylistGroupUiModel(
    val playlistGroupInfo: PlaylistGroupInfo,
    val playlists: List<PlaylistUiModel>
) : CategoryItem, Parcelable {

    override val key: String
        get() = playlistGroupInfo.key

    override val id: String
        get() = playlistGroupInfo.id

    override val name: String
        get() = playlistGroupInfo.name

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        playlistGroupInfo.writeToParcel(out, flags)
        // The count comes first so the reader knows how many playlists follow. For example, three
        // playlists write 3 and then three playlist records, while an empty list writes only 0.
        out.writeInt(playlists.size)
        // Each playlist is written directly with no class marker, so the reader has to use
        // PlaylistUiModel's own creator rather than a generic readParcelable.
        playlists.forEach { playlist ->
            playlist.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlaylistGroupUiModel> {
            // Mirrors writeToParcel: the group info is read through its CREATOR, then the count,
            // then that many playlists.
            override fun createFromParcel(parcel: Parcel): PlaylistGroupUiModel {
                return PlaylistGroupUiModel(
                    playlistGroupInfo = PlaylistGroupInfo.CREATOR.createFromParcel(parcel),
                    playlists = buildList {
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                            // parcelableCreator fetches PlaylistUiModel's CREATOR, and each call
                            // reads one playlist from the current parcel position.
                            add(parcelableCreator<PlaylistUiModel>().createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<PlaylistGroupUiModel?> = arrayOfNulls(size)
        }
    }
}
