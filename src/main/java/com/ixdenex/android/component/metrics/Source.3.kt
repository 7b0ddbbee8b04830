package com.ixdenex.android.component.metrics

import android.os.Parcel
import android.os.Parcelable

// name is the metric value of a source; grouping classes pass null.
sealed class Source(val name: String?) : Parcelable {

    /**
     * The objects below extend Source directly, so this class only groups names and `is Channel`
     * matches none of them. Discovery, DiscoveryTab, ClipsDiscovery and Hashtag are laid out the
     * same way.
     */
    sealed class Channel : Source(null) {
        object Clips : Source("channel_clip") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Clips> {

                override fun createFromParcel(source: Parcel): Clips {
                    // The int is read and dropped so the parcel position moves past exactly what
                    // writeToParcel wrote. Skipping the read would shift every value that follows
                    // in the same parcel. The singleton is returned, so identity checks still hold
                    // after a round trip.
                    source.readInt()
                    return Clips
                }

                // Used when unmarshalling arrays. Slots start null and are filled by
                // createFromParcel.
                override fun newArray(size: Int): Array<out Clips?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                // The object has no state, so only this fixed marker is written. The reader must
                // already know which CREATOR to use.
                out.writeInt(1)
            }

            /**
             * 0 because nothing written here holds a file descriptor.
             */
            override fun describeContents(): Int = 0
        }
    }

    sealed class Discovery : Source(null) {
        object Clips : Source("discover_tab_clips") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Clips> {

                override fun createFromParcel(source: Parcel): Clips {
                    source.readInt()
                    return Clips
                }

                override fun newArray(size: Int): Array<out Clips?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }
    }

    sealed class DiscoveryTab : Source(null) {
        /**
         * "clips" is also the name of Source.Clips, Music.Clips and Hashtag.Clips, so sources must
         * be told apart by type, not by name.
         */
        object Clips : Source("clips") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Clips> {

                override fun createFromParcel(source: Parcel): Clips {
                    source.readInt()
                    return Clips
                }

                override fun newArray(size: Int): Array<out Clips?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object Music : Source("music") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Music> {

                override fun createFromParcel(source: Parcel): Music {
                    source.readInt()
                    return Music
                }

                override fun newArray(size: Int): Array<out Music?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object User : Source("users") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<User> {

                override fun createFromParcel(source: Parcel): User {
                    source.readInt()
                    return User
                }

                override fun newArray(size: Int): Array<out User?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object Hashtag : Source("hashtag") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Hashtag> {

                override fun createFromParcel(source: Parcel): Hashtag {
                    source.readInt()
                    return Hashtag
                }

                override fun newArray(size: Int): Array<out Hashtag?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object Top : Source("top") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Top> {

                override fun createFromParcel(source: Parcel): Top {
                    source.readInt()
                    return Top
                }

                override fun newArray(size: Int): Array<out Top?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Shares its simple name with Source.Channel. Inside DiscoveryTab the bare name Channel
         * means this object.
         */
        object Channel : Source("channel") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Channel> {

                override fun createFromParcel(source: Parcel): Channel {
                    source.readInt()
                    return Channel
                }

                override fun newArray(size: Int): Array<out Channel?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }
    }

    sealed class ClipsDiscovery : Source(null) {
        object Favorite : Source("favourited_clips") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Favorite> {

                override fun createFromParcel(source: Parcel): Favorite {
                    source.readInt()
                    return Favorite
                }

                override fun newArray(size: Int): Array<out Favorite?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object Search : Source("clip_page_search") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Search> {

                override fun createFromParcel(source: Parcel): Search {
                    source.readInt()
                    return Search
                }

                override fun newArray(size: Int): Array<out Search?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object Trending : Source("trending_clips") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Trending> {

                override fun createFromParcel(source: Parcel): Trending {
                    source.readInt()
                    return Trending
                }

                override fun newArray(size: Int): Array<out Trending?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object Featured : Source("featured_category") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Featured> {

                override fun createFromParcel(source: Parcel): Featured {
                    source.readInt()
                    return Featured
                }

                override fun newArray(size: Int): Array<out Featured?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }
    }

    /**
     * Unlike the null-named groups, this class and Music pass a non-null name through to Source,
     * and their objects are real subtypes, so `is CollaborationRequest` matches both buttons.
     */
    sealed class CollaborationRequest(
        name: String
    ) : Source(name) {

        /**
         * Same name as Source.ShootButton. Only the type tells the two apart.
         */
        object ShootButton : CollaborationRequest("shoot_button") {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ShootButton> {

                override fun createFromParcel(source: Parcel): ShootButton {
                    source.readInt()
                    return ShootButton
                }

                override fun newArray(size: Int): Array<out ShootButton?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0

        }

        object OptionButton : CollaborationRequest("option_button") {
            @JvmField
            val CREATOR = object : Parcelable.Creator<OptionButton> {

                override fun createFromParcel(source: Parcel): OptionButton {
                    source.readInt()
                    return OptionButton
                }

                override fun newArray(size: Int): Array<out OptionButton?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0

        }
    }

    object Feed : Source("feed") {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Feed> {

            override fun createFromParcel(source: Parcel): Feed {
                // Same protocol as the other objects: read the one int marker, then return the
                // singleton.
                source.readInt()
                return Feed
            }

            override fun newArray(size: Int): Array<out Feed?> = arrayOfNulls(size)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents(): Int = 0
    }

    object CommentList : Source("comment_list") {

        @JvmField
        val CREATOR = object : Parcelable.Creator<CommentList> {

            override fun createFromParcel(source: Parcel): CommentList {
                source.readInt()
                return CommentList
            }

            override fun newArray(size: Int): Array<out CommentList?> = arrayOfNulls(size)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents(): Int = 0
    }

    object LikeList : Source("like_list") {

        @JvmField
        val CREATOR = object : Parcelable.Creator<LikeList> {

            override fun createFromParcel(source: Parcel): LikeList {
                source.readInt()
                return LikeList
            }

            override fun newArray(size: Int): Array<out LikeList?> = arrayOfNulls(size)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents(): Int = 0
    }

    object DiscoverySearch : Source("discovery_page_search") {

        @JvmField
        val CREATOR = object : Parcelable.Creator<DiscoverySearch> {

            override fun createFromParcel(source: Parcel): DiscoverySearch {
                source.readInt()
                return DiscoverySearch
            }

            override fun newArray(size: Int): Array<out DiscoverySearch?> = arrayOfNulls(size)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents(): Int = 0
    }

    object FeedClipsTab : Source("pause_stat_clips") {

        @JvmField
        val CREATOR = object : Parcelable.Creator<FeedClipsTab> {

            override fun createFromParcel(source: Parcel): FeedClipsTab {
                source.readInt()
                return FeedClipsTab
            }

            override fun newArray(size: Int): Array<out FeedClipsTab?> = arrayOfNulls(size)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents(): Int = 0
    }

    object ShootButton : Source("shoot_button") {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ShootButton> {

            override fun createFromParcel(source: Parcel): ShootButton {
                source.readInt()
                return ShootButton
            }

            override fun newArray(size: Int): Array<out ShootButton?> = arrayOfNulls(size)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents(): Int = 0
    }

    /**
     * Same name as DiscoveryTab.Clips, Music.Clips and Hashtag.Clips.
     */
    object Clips : Source("clips") {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Clips> {

            override fun createFromParcel(source: Parcel): Clips {
                source.readInt()
                return Clips
            }

            override fun newArray(size: Int): Array<out Clips?> = arrayOfNulls(size)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents(): Int = 0
    }

    /**
     * Every object below extends Music, so `is Music` matches all six.
     */
    sealed class Music(name: String) : Source(name) {

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Source> {
                override fun newArray(size: Int): Array<out Source?> {
                    return arrayOfNulls(size)
                }

                // Inside Music, the bare names Clips, Hashtag and Trending resolve to the objects
                // nested in Music, not to Source.Clips or Source.Hashtag, because the nearer scope
                // wins.
                override fun createFromParcel(parcel: Parcel): Source {
                    // Only these four names are mapped. Any other string, or null when no string
                    // is present, throws IllegalArgumentException naming the value, e.g. "Unknown
                    // source: null".
                    return when (val metric = parcel.readString()) {
                        "clips" -> Clips
                        "hashtag" -> Hashtag
                        "trending" -> Trending
                        "track_page_search" -> TrackPageSearch
                        else -> throw IllegalArgumentException("Unknown source: $metric")
                    }
                }
            }
        }

        object Clips : Music("clips") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Clips> {

                override fun createFromParcel(source: Parcel): Clips {
                    source.readInt()
                    return Clips
                }

                override fun newArray(size: Int): Array<out Clips?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object Hashtag : Music("hashtag") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Hashtag> {

                override fun createFromParcel(source: Parcel): Hashtag {
                    source.readInt()
                    return Hashtag
                }

                override fun newArray(size: Int): Array<out Hashtag?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object Trending : Music("trending") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Trending> {

                override fun createFromParcel(source: Parcel): Trending {
                    source.readInt()
                    return Trending
                }

                override fun newArray(size: Int): Array<out Trending?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object Pricing : Music("pricing") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Pricing> {

                override fun createFromParcel(source: Parcel): Pricing {
                    source.readInt()
                    return Pricing
                }

                override fun newArray(size: Int): Array<out Pricing?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object TrackPageSearch : Music("track_page_search") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<TrackPageSearch> {

                override fun createFromParcel(source: Parcel): TrackPageSearch {
                    source.readInt()
                    return TrackPageSearch
                }

                override fun newArray(size: Int): Array<out TrackPageSearch?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object PromotedTrackPageSearch : Music("promoted_track_page_search") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<PromotedTrackPageSearch> {

                override fun createFromParcel(source: Parcel): PromotedTrackPageSearch {
                    source.readInt()
                    return PromotedTrackPageSearch
                }

                override fun newArray(size: Int): Array<out PromotedTrackPageSearch?> =
                    arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }
    }

    sealed class Hashtag : Source(null) {

        companion object {

            /**
             * As in Music, this CREATOR becomes a static field of Hashtag and yields a Source that
             * the caller must cast.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<Source> {
                override fun newArray(size: Int): Array<out Source?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(parcel: Parcel): Source {
                    // Inside Hashtag, Clips and Trending resolve to the objects nested here, not
                    // to Source.Clips. A null or unlisted string throws IllegalArgumentException.
                    return when (val metric = parcel.readString()) {
                        "clips" -> Clips
                        "trending" -> Trending
                        "hashtag_page_search" -> HashtagPageSearch
                        else -> throw IllegalArgumentException("Unknown source: $metric")
                    }
                }
            }
        }

        object Clips : Source("clips") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Clips> {

                override fun createFromParcel(source: Parcel): Clips {
                    source.readInt()
                    return Clips
                }

                override fun newArray(size: Int): Array<out Clips?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object Trending : Source("trending") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Trending> {

                override fun createFromParcel(source: Parcel): Trending {
                    source.readInt()
                    return Trending
                }

                override fun newArray(size: Int): Array<out Trending?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object Pricing : Source("pricing") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Pricing> {

                override fun createFromParcel(source: Parcel): Pricing {
                    source.readInt()
                    return Pricing
                }

                override fun newArray(size: Int): Array<out Pricing?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object HashtagPageSearch : Source("hashtag_page_search") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<HashtagPageSearch> {

                override fun createFromParcel(source: Parcel): HashtagPageSearch {
                    source.readInt()
                    return HashtagPageSearch
                }

                override fun newArray(size: Int): Array<out HashtagPageSearch?> =
                    arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        object PromotedHashtagPageSearch : Source("promoted_hashtag_page_search") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<PromotedHashtagPageSearch> {

                override fun createFromParcel(source: Parcel): PromotedHashtagPageSearch {
                    source.readInt()
                    return PromotedHashtagPageSearch
                }

                override fun newArray(size: Int): Array<out PromotedHashtagPageSearch?> =
                    arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }
    }
}
