package com.ixdenex.android.component.metrics

import android.os.Parcel
import android.os.Parcelable

// Nested source objects for notifications, feeds and navigation. Each one is a singleton
// that writes a single marker int to a parcel and reads back as the same instance.
sealed class Source(
    val name: String?,
    val group: String?
) : Parcelable {
    /**
     * Sources for feed screens
     */
    sealed class FeedFrom : Source(null, null) {

        /**
         * Every source below passes only a name, so group is always null for them. Each one
         * repeats the same one-int parcel layout.
         */
        object Following : Source("following_feed", null) {
            /**
             * Zero means the parcel carries no file descriptors or other special objects for this
             * source.
             */
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                // The int is only a placeholder that gives this object one slot in the parcel. Its
                // value is never checked on the way back in, so any int written here still
                // restores the same object.
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Following> {
                override fun createFromParcel(parcel: Parcel): Following {
                    // The marker must still be read even though it is ignored. Otherwise anything
                    // written after this object in the same parcel would be read one int too
                    // early.
                    parcel.readInt()
                    // Returning the singleton rather than a new instance means there is still only
                    // one Following per process after a round trip. Identity checks and `when`
                    // branches on the restored value keep matching.
                    return Following
                }

                // The array starts with nulls, as the Creator contract expects. The caller fills
                // the slots.
                override fun newArray(size: Int): Array<Following?> = arrayOfNulls(size)
            }
        }
        object Discover : Source("discover_feed", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Discover> {
                override fun createFromParcel(parcel: Parcel): Discover {
                    parcel.readInt()
                    return Discover
                }

                override fun newArray(size: Int): Array<Discover?> = arrayOfNulls(size)
            }
        }
        object Featured : Source("featured_feed", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Featured> {
                override fun createFromParcel(parcel: Parcel): Featured {
                    parcel.readInt()
                    return Featured
                }

                override fun newArray(size: Int): Array<Featured?> = arrayOfNulls(size)
            }
        }
        object HashtagClick : Source("hashtag_click", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<HashtagClick> {
                override fun createFromParcel(parcel: Parcel): HashtagClick {
                    parcel.readInt()
                    return HashtagClick
                }

                override fun newArray(size: Int): Array<HashtagClick?> = arrayOfNulls(size)
            }
        }
        object ClipDetail : Source("clip_detail_page", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<ClipDetail> {
                override fun createFromParcel(parcel: Parcel): ClipDetail {
                    parcel.readInt()
                    return ClipDetail
                }

                override fun newArray(size: Int): Array<ClipDetail?> = arrayOfNulls(size)
            }
        }
        object SongDetail : Source("music_select", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<SongDetail> {
                override fun createFromParcel(parcel: Parcel): SongDetail {
                    parcel.readInt()
                    return SongDetail
                }

                override fun newArray(size: Int): Array<SongDetail?> = arrayOfNulls(size)
            }
        }
        object HashtagDiscovery : Source("discover_hashtag", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<HashtagDiscovery> {
                override fun createFromParcel(parcel: Parcel): HashtagDiscovery {
                    parcel.readInt()
                    return HashtagDiscovery
                }

                override fun newArray(size: Int): Array<HashtagDiscovery?> = arrayOfNulls(size)
            }
        }
        object Discovery : Source("discovery_feed", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Discovery> {
                override fun createFromParcel(parcel: Parcel): Discovery {
                    parcel.readInt()
                    return Discovery
                }

                override fun newArray(size: Int): Array<Discovery?> = arrayOfNulls(size)
            }
        }
        object SongDetailDiscovery : Source("discover_music", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<SongDetailDiscovery> {
                override fun createFromParcel(parcel: Parcel): SongDetailDiscovery {
                    parcel.readInt()
                    return SongDetailDiscovery
                }

                override fun newArray(size: Int): Array<SongDetailDiscovery?> = arrayOfNulls(size)
            }
        }
        object SongDetailGrid : Source("feed_music", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<SongDetailGrid> {
                override fun createFromParcel(parcel: Parcel): SongDetailGrid {
                    parcel.readInt()
                    return SongDetailGrid
                }

                override fun newArray(size: Int): Array<SongDetailGrid?> = arrayOfNulls(size)
            }
        }
        object ProfileDiscovery : Source("discover_user", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<ProfileDiscovery> {
                override fun createFromParcel(parcel: Parcel): ProfileDiscovery {
                    parcel.readInt()
                    return ProfileDiscovery
                }

                override fun newArray(size: Int): Array<ProfileDiscovery?> = arrayOfNulls(size)
            }
        }
        object ExportedRecommendation : Source("exported_pop_up_recommendation", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<ExportedRecommendation> {
                override fun createFromParcel(parcel: Parcel): ExportedRecommendation {
                    parcel.readInt()
                    return ExportedRecommendation
                }

                override fun newArray(size: Int): Array<ExportedRecommendation?> = arrayOfNulls(size)
            }
        }
        object Channel : Source("channel_feed", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Channel> {
                override fun createFromParcel(parcel: Parcel): Channel {
                    parcel.readInt()
                    return Channel
                }

                override fun newArray(size: Int): Array<Channel?> = arrayOfNulls(size)
            }
        }
        object Music : Source("music_feed", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Music> {
                override fun createFromParcel(parcel: Parcel): Music {
                    parcel.readInt()
                    return Music
                }

                override fun newArray(size: Int): Array<Music?> = arrayOfNulls(size)
            }
        }
        object Hashtag : Source("hashtag_feed", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Hashtag> {
                override fun createFromParcel(parcel: Parcel): Hashtag {
                    parcel.readInt()
                    return Hashtag
                }

                override fun newArray(size: Int): Array<Hashtag?> = arrayOfNulls(size)
            }
        }
        object Profile : Source("profile_feed", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Profile> {
                override fun createFromParcel(parcel: Parcel): Profile {
                    parcel.readInt()
                    return Profile
                }

                override fun newArray(size: Int): Array<Profile?> = arrayOfNulls(size)
            }
        }
        /**
         * This object has the same name string as Source.NotificationPreview but is a different
         * object of a different class. The two are never equal, and each is restored through its
         * own CREATOR. Only the name cannot tell them apart.
         */
        object NotificationPreview : Source("notification_preview", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<NotificationPreview> {
                override fun createFromParcel(parcel: Parcel): NotificationPreview {
                    parcel.readInt()
                    return NotificationPreview
                }

                override fun newArray(size: Int): Array<NotificationPreview?> = arrayOfNulls(size)
            }
        }
        object UserLiked : Source("user_liked", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<UserLiked> {
                override fun createFromParcel(parcel: Parcel): UserLiked {
                    parcel.readInt()
                    return UserLiked
                }

                override fun newArray(size: Int): Array<UserLiked?> = arrayOfNulls(size)
            }
        }
        object UserFavorited : Source("user_favorited", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<UserFavorited> {
                override fun createFromParcel(parcel: Parcel): UserFavorited {
                    parcel.readInt()
                    return UserFavorited
                }

                override fun newArray(size: Int): Array<UserFavorited?> = arrayOfNulls(size)
            }
        }
        object SongDetailPage : Source("song_detail_page", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<SongDetailPage> {
                override fun createFromParcel(parcel: Parcel): SongDetailPage {
                    parcel.readInt()
                    return SongDetailPage
                }

                override fun newArray(size: Int): Array<SongDetailPage?> = arrayOfNulls(size)
            }
        }
    }
    object NavChannelTab : Source("nav_channel_tab", null) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // This uses the same single-int layout as the feed sources. If a field is ever written
            // here, createFromParcel must read it back in the same order, after the marker.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<NavChannelTab> {
            override fun createFromParcel(parcel: Parcel): NavChannelTab {
                // Consuming the marker keeps the parcel position aligned for the next value.
                parcel.readInt()
                // Every restore yields the one NavChannelTab instance.
                return NavChannelTab
            }

            override fun newArray(size: Int): Array<NavChannelTab?> = arrayOfNulls(size)
        }
    }
    /**
     * The name string matches FeedFrom.NotificationPreview. Code that compares objects or matches
     * on the class will treat the two separately, while anything that looks only at the name will
     * not.
     */
    object NotificationPreview : Source("notification_preview", null) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationPreview> {
            override fun createFromParcel(parcel: Parcel): NotificationPreview {
                parcel.readInt()
                return NotificationPreview
            }

            override fun newArray(size: Int): Array<NotificationPreview?> = arrayOfNulls(size)
        }
    }
    object UserFavoriteClips : Source("favourited_clips", null) {
        /**
         * Zero means no file descriptors are carried.
         */
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        /**
         * This must stay a public static field named CREATOR for unparceling to find it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserFavoriteClips> {
            override fun createFromParcel(parcel: Parcel): UserFavoriteClips {
                // The marker is read and discarded, and the singleton is returned. Restored values
                // therefore compare equal by reference to UserFavoriteClips.
                parcel.readInt()
                return UserFavoriteClips
            }

            // The array is filled with nulls, matching the Creator contract.
            override fun newArray(size: Int): Array<UserFavoriteClips?> = arrayOfNulls(size)
        }
    }
}
