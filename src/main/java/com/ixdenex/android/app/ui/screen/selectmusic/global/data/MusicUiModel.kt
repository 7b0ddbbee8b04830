/*
 * Models the rows of a music selection list as one sealed type: a letter header, a track, an
 * album, an artist or a loading placeholder. Every subclass gives a string id and implements
 * Parcelable by hand. Each nested Creator must read fields in exactly the order writeToParcel
 * writes them, since a Parcel holds no field names. Track, album and artist rows wrap a Media and
 * take their id from it, while header and loading rows build or receive their own.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global.data

import android.os.Parcel
import android.os.Parcelable
import com.ixdenex.android.domain.entity.media.Media

sealed class MusicUiModel: Parcelable {
    /**
     * Row key: Header builds it from its char and index, Loading takes it from its constructor,
     * and the media-backed rows return media.id.
     */
    abstract val id: String

    data class Header(val char: Char, val index: kotlin.Int): MusicUiModel() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Header> = HeaderCreator()
        }

        /**
         * For example Header('B', 3) gives "header:B:3"; the index lets two headers with the same
         * letter have different ids.
         */
        override val id: String
            get() = "header:$char:$index"

        class HeaderCreator: Parcelable.Creator<Header> {
            /**
             * The char travels as its Int code, so 'B' is written as 66 and toChar turns it back;
             * char is read first and index second, matching writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) = Header(parcel.readInt().toChar(), parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<Header>(size)
        }

        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeInt(char.code)
            out.writeInt(index)
        }

        override fun describeContents() = 0
    }

    data class Normal(
        val media: Media,
        val isFavorited: Boolean = false,
        val isBuffering: Boolean = false,
        val isHistory: Boolean = false,
        val ixdenexCountString: String = "",
        val durationString: String = "",
        val albumArtUrl: String? = null,
        val name: String?,
        val artist: String?,
    ): MusicUiModel() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Normal> = NormalCreator()
        }

        val mediaId: String
            get() = media.id

        override val id: String
            get() = mediaId

        class NormalCreator: Parcelable.Creator<Normal> {
            /**
             * Reads media, three flags, two non-null strings, then three nullable ones; the !! on
             * the count and duration strings holds because those fields are non-null when written.
             */
            override fun createFromParcel(parcel: Parcel) = Normal(
                parcel.readParcelable(Normal::class.java.classLoader)!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<Normal>(size)

        }

        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeParcelable(media, p1)
            // Booleans are stored as 1 or 0, and the reader treats any nonzero Int as true.
            out.writeInt(if (isFavorited) 1 else 0)
            out.writeInt(if (isBuffering) 1 else 0)
            out.writeInt(if (isHistory) 1 else 0)
            out.writeString(ixdenexCountString)
            out.writeString(durationString)
            out.writeString(albumArtUrl)
            out.writeString(name)
            out.writeString(artist)
        }

        override fun describeContents() = 0
    }

    data class Album(
        val media: Media,
        val name: String?,
        val songCount: Int,
        val artist: String? = null,
        val songCountString: String = "",
        val albumArtUrl: String? = null,
    ): MusicUiModel() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Album> = AlbumCreator()
        }

        class AlbumCreator: Parcelable.Creator<Album> {
            /**
             * Order is media, name, songCount, artist, songCountString, albumArtUrl, matching
             * writeToParcel below; only songCountString is asserted non-null.
             */
            override fun createFromParcel(parcel: Parcel) = Album(
                parcel.readParcelable(Album::class.java.classLoader)!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Album>(size)

        }

        override val id: String
            get() = media.id

        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeParcelable(media, p1)
            out.writeString(name)
            out.writeInt(songCount)
            out.writeString(artist)
            out.writeString(songCountString)
            out.writeString(albumArtUrl)
        }

        override fun describeContents() = 0

    }

    data class Artist(
        val media: Media,
        val name: String?,
        val songCount: Int,
        val albumCount: Int,
        val artist: String? = null,
        val songCountString: String = "",
        val albumCountString: String = "",
        val albumArtUrl: String? = null,
    ): MusicUiModel() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Artist> = ArtistCreator()
        }

        class ArtistCreator: Parcelable.Creator<Artist> {
            /**
             * songCount is read before albumCount; both are Int, so swapping them on either side
             * would not fail but would silently exchange the two counts.
             */
            override fun createFromParcel(parcel: Parcel) = Artist(
                parcel.readParcelable(Artist::class.java.classLoader)!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<Artist>(size)

        }

        override val id: String
            get() = media.id

        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeParcelable(media, p1)
            out.writeString(name)
            out.writeInt(songCount)
            out.writeInt(albumCount)
            out.writeString(artist)
            out.writeString(songCountString)
            out.writeString(albumCountString)
            out.writeString(albumArtUrl)
        }

        override fun describeContents() = 0
    }

    data class Loading(override val id: String): MusicUiModel() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Loading> = LoadingCreator()
        }

        class LoadingCreator: Parcelable.Creator<Loading> {
            /**
             * The id is non-null when written, so the !! here expects a string back.
             */
            override fun createFromParcel(parcel: Parcel) = Loading(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Loading>(size)

        }

        /**
         * The caller-supplied id is the only state, so it is the only value parcelled.
         */
        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeString(id)
        }

        override fun describeContents() = 0
    }
}
