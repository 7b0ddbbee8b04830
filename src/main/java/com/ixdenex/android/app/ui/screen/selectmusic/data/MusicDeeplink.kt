/*
 * Rebuilds a music source reference from a draft's stored discovery type and optional id, and
 * makes every variant Parcelable by hand. Singleton variants write one int marker that their
 * creator reads and discards before returning the same instance. Variants with an id write only
 * that string and rebuild from it. Because nothing else goes into the parcel, each writeToParcel
 * and its createFromParcel must read and write in the same order.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.data

import android.os.Parcel
import android.os.Parcelable
import com.ixdenex.android.domain.entity.editor.Draft

sealed class MusicDeeplink {
    companion object MusicDeeplinkFactory {
        // Maps the draft's discovery source back to a deeplink; null when it cannot be rebuilt.
        fun createDeeplink(
            type: Draft.Metadata.DiscoveryMusicType?,
            id: String?,
            displayName: String?
        ): MusicDeeplink? {
            // For example, FEATURED_PLAYLIST with id "abc" gives Playlist("abc"), and with a null
            // id it falls back to FeaturedPlaylist. MELODIE_PLAYLIST and FEATURED_SONG have no
            // fallback and return null when there is no id. A null type, or any type not listed,
            // also returns null.
            return when (type) {
                Draft.Metadata.DiscoveryMusicType.FEATURED_PLAYLIST ->
                    if (id != null) {
                        Playlist(id = id)
                    } else {
                        FeaturedPlaylist
                    }
                Draft.Metadata.DiscoveryMusicType.MELODIE_PLAYLIST -> if (id != null) {
                    Playlist(id = id)
                } else {
                    null
                }
                // Artist, favorite and trending sources ignore the id entirely.
                Draft.Metadata.DiscoveryMusicType.FEATURED_ARTIST -> FeaturedArtists
                Draft.Metadata.DiscoveryMusicType.FEATURED_SONG ->
                    if (id != null) {
                        FeaturedSongs(id = id)
                    } else {
                        null
                    }
                Draft.Metadata.DiscoveryMusicType.USER_FAVORITE -> FavoriteSongs
                Draft.Metadata.DiscoveryMusicType.TRENDING_SONG -> TrendingSongs
                else -> null
            }
        }
    }

    /**
     * Because this is an object, unparcelling returns the same instance, so identity and equality
     * checks on the sealed type still hold.
     */
    object TrendingSongs : MusicDeeplink(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Singletons only write a marker value
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TrendingSongs> =
            object : Parcelable.Creator<TrendingSongs> {
                override fun createFromParcel(source: Parcel): TrendingSongs {
                    // Consumes the marker so the parcel position matches what writeToParcel wrote.
                    // The value itself is never checked.
                    source.readInt()
                    return TrendingSongs
                }

                override fun newArray(size: Int): Array<TrendingSongs?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Uses the same single-marker scheme as TrendingSongs, so its write and read must change
     * together.
     */
    object FavoriteSongs : MusicDeeplink(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteSongs> =
            object : Parcelable.Creator<FavoriteSongs> {
                override fun createFromParcel(source: Parcel): FavoriteSongs {
                    source.readInt()
                    return FavoriteSongs
                }

                override fun newArray(size: Int): Array<FavoriteSongs?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Serialized as just its id string.
     */
    data class FeaturedSongs(
        val id: String
    ) : MusicDeeplink(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FeaturedSongs> =
                object : Parcelable.Creator<FeaturedSongs> {
                    override fun createFromParcel(source: Parcel): FeaturedSongs {
                        // If a null string is read back, the !! throws a NullPointerException
                        // instead of building an instance without an id.
                        return FeaturedSongs(source.readString()!!)
                    }

                    override fun newArray(size: Int): Array<FeaturedSongs?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * createDeeplink never returns this variant; it exists only where code constructs it directly.
     */
    object SearchSongs : MusicDeeplink(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SearchSongs> = object : Parcelable.Creator<SearchSongs> {
            override fun createFromParcel(source: Parcel): SearchSongs {
                source.readInt()
                return SearchSongs
            }

            override fun newArray(size: Int): Array<SearchSongs?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * createDeeplink returns this for FEATURED_ARTIST whatever id is passed.
     */
    object FeaturedArtists : MusicDeeplink(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FeaturedArtists> =
            object : Parcelable.Creator<FeaturedArtists> {
                override fun createFromParcel(source: Parcel): FeaturedArtists {
                    source.readInt()
                    return FeaturedArtists
                }

                override fun newArray(size: Int): Array<FeaturedArtists?> {
                    return arrayOfNulls(size)
                }
            }
    }

    // Playlist
    object FeaturedPlaylist : MusicDeeplink(), Parcelable {
        /**
         * The factory returns this as the fallback for a featured playlist that has no id.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FeaturedPlaylist> =
            object : Parcelable.Creator<FeaturedPlaylist> {
                override fun createFromParcel(source: Parcel): FeaturedPlaylist {
                    source.readInt()
                    return FeaturedPlaylist
                }

                override fun newArray(size: Int): Array<FeaturedPlaylist?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Both featured and melodie playlist types map here, so the original discovery type cannot be
     * recovered from a Playlist.
     */
    data class Playlist(
        val id: String
    ) : MusicDeeplink(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Playlist> = object : Parcelable.Creator<Playlist> {
                override fun createFromParcel(source: Parcel): Playlist {
                    // Relies on the same non-null id assumption as FeaturedSongs.
                    return Playlist(source.readString()!!)
                }

                override fun newArray(size: Int): Array<Playlist?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
