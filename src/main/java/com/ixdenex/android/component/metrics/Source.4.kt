package com.ixdenex.android.component.metrics

import android.os.Parcel
import android.os.Parcelable

/**
 * Each subtype is a stateless singleton whose name is the string value for that source. The name
 * is not unique across the hierarchy. Notification and SuperLikeWeb.Notification both use
 * "notification", and Feed and PageCategory.Feed both use "feed". Code that needs to tell these
 * apart must check the type, not name.
 */
sealed class Source(val name: String) : Parcelable {
    /**
     * Shares the "notification" name with SuperLikeWeb.Notification, but it is a separate type and
     * is not a SuperLikeWeb.
     */
    object Notification : Source("notification") {
        /**
         * Returns 0 because these objects hold no file descriptors or other special contents.
         */
        override fun describeContents(): Int = 0

        /**
         * Only a placeholder int is written. The object carries no state, and name is not written
         * because the singleton already holds it.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Notification> {
            override fun createFromParcel(source: Parcel): Notification {
                // The int read here pairs with the one written in writeToParcel. Both calls must
                // be kept or removed together, or every value read after this object in the same
                // parcel starts at the wrong offset. The value itself is discarded.
                source.readInt()
                // Returning the existing object instead of building a new one keeps one instance
                // per process, so equality checks and when branches still match after a round trip
                // through a Parcel.
                return Notification
            }

            // Slots stay null until the framework fills them. Every filled slot holds the same
            // singleton.
            override fun newArray(size: Int): Array<Notification?> =
                arrayOfNulls(size)
        }
    }

    /**
     * Shares the "feed" name with PageCategory.Feed, but it does not belong to PageCategory. A `is
     * PageCategory` check is false for this object.
     */
    object Feed : Source("feed") {
        override fun describeContents(): Int = 0

        /**
         * Writes the same placeholder int as every other subtype. The matching createFromParcel
         * reads it back, so parcel positions stay aligned.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Feed> {
            override fun createFromParcel(source: Parcel): Feed {
                source.readInt()
                return Feed
            }

            override fun newArray(size: Int): Array<Feed?> =
                arrayOfNulls(size)
        }
    }

    /**
     * Represent the page category from which an action started.
     */
    sealed class PageCategory(name: String) : Source(name) {
        /**
         * Each subtype declares its own CREATOR because Android resolves the creator from the
         * runtime class. Adding a subtype without one leaves it unreadable from a Parcel.
         */
        object Channel : PageCategory("channel") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Channel> {
                override fun createFromParcel(source: Parcel): Channel {
                    source.readInt()
                    return Channel
                }

                override fun newArray(size: Int): Array<Channel?> =
                    arrayOfNulls(size)
            }
        }

        object Hashtag : PageCategory("hashtag") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Hashtag> {
                override fun createFromParcel(source: Parcel): Hashtag {
                    source.readInt()
                    return Hashtag
                }

                override fun newArray(size: Int): Array<Hashtag?> =
                    arrayOfNulls(size)
            }
        }

        object ClipDetail : PageCategory("clip_detail_page") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<ClipDetail> {
                override fun createFromParcel(source: Parcel): ClipDetail {
                    source.readInt()
                    return ClipDetail
                }

                override fun newArray(size: Int): Array<ClipDetail?> =
                    arrayOfNulls(size)
            }
        }

        object ClipDiscovery : PageCategory("clips_discovery_page") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<ClipDiscovery> {
                override fun createFromParcel(source: Parcel): ClipDiscovery {
                    source.readInt()
                    return ClipDiscovery
                }

                override fun newArray(size: Int): Array<ClipDiscovery?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * Inside PageCategory, the simple name Feed refers to this object, not to Source.Feed. The
         * two objects share the "feed" name but are different types with different CREATOR fields.
         */
        object Feed : PageCategory("feed") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Feed> {
                override fun createFromParcel(source: Parcel): Feed {
                    source.readInt()
                    return Feed
                }

                override fun newArray(size: Int): Array<Feed?> =
                    arrayOfNulls(size)
            }
        }
    }

    /**
     * Represent the source trigger for a Super Like on web.
     */
    sealed class SuperLikeWeb(name: String) : Source(name) {
        /**
         * Super Like button from notifications page.
         */
        object Notification : SuperLikeWeb("notification") {
            /**
             * Describes no special contents for the same reason as the other singleton subtypes.
             */
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            /**
             * This is the creator for SuperLikeWeb.Notification, not for the top-level
             * Notification. A Parcel tells the two apart by class, not by their equal name.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<Notification> {
                override fun createFromParcel(source: Parcel): Notification {
                    source.readInt()
                    return Notification
                }

                override fun newArray(size: Int): Array<Notification?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * Super Like option from a clip's more info bottom menu.
         */
        object BottomSheet : SuperLikeWeb("option_more_info") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<BottomSheet> {
                override fun createFromParcel(source: Parcel): BottomSheet {
                    source.readInt()
                    return BottomSheet
                }

                override fun newArray(size: Int): Array<BottomSheet?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * Tap of the button from the learn more pop-up.
         */
        object PopUp : SuperLikeWeb("learn_more_pop_up") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<PopUp> {
                override fun createFromParcel(source: Parcel): PopUp {
                    source.readInt()
                    return PopUp
                }

                override fun newArray(size: Int): Array<PopUp?> =
                    arrayOfNulls(size)
            }
        }
    }

    /**
     * Represent the source of a home feed livestream refresh.
     */
    sealed class HomeFeedLivestreamRefresh(name: String) : Source(name) {
        /**
         * When user pull the home feed downwards
         */
        object PullToRefresh : HomeFeedLivestreamRefresh("refresh_feed") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<PullToRefresh> {
                override fun createFromParcel(source: Parcel): PullToRefresh {
                    source.readInt()
                    return PullToRefresh
                }

                override fun newArray(size: Int): Array<PullToRefresh?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * When the home feed is refreshed because of the network connection.
         */
        object Connectivity : HomeFeedLivestreamRefresh("network_connection") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            /**
             * As with the other subtypes, this static CREATOR returns the existing object, so
             * identity survives unparceling.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<Connectivity> {
                override fun createFromParcel(source: Parcel): Connectivity {
                    source.readInt()
                    return Connectivity
                }

                override fun newArray(size: Int): Array<Connectivity?> =
                    arrayOfNulls(size)
            }
        }
    }

    /**
     * Represent the channel section that was the source of an action.
     */
    sealed class ChannelSection(name: String) : Source(name) {
        /**
         * When user tap a category.
         */
        object Category : ChannelSection("category_list") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Category> {
                override fun createFromParcel(source: Parcel): Category {
                    source.readInt()
                    return Category
                }

                override fun newArray(size: Int): Array<Category?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * When user tap a trending item.
         */
        object Trending : ChannelSection("trending") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Trending> {
                override fun createFromParcel(source: Parcel): Trending {
                    source.readInt()
                    return Trending
                }

                override fun newArray(size: Int): Array<Trending?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * When user tap a for you item.
         */
        object ForYou : ChannelSection("for_you") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<ForYou> {
                override fun createFromParcel(source: Parcel): ForYou {
                    source.readInt()
                    return ForYou
                }

                override fun newArray(size: Int): Array<ForYou?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * Recommended section of the user (my) channel tab.
         */
        object Recommended : ChannelSection("recommended_my_channel_tab") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Recommended> {
                override fun createFromParcel(source: Parcel): Recommended {
                    source.readInt()
                    return Recommended
                }

                override fun newArray(size: Int): Array<Recommended?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * Search results
         */
        object SearchResult : ChannelSection("search_result") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<SearchResult> {
                override fun createFromParcel(source: Parcel): SearchResult {
                    source.readInt()
                    return SearchResult
                }

                override fun newArray(size: Int): Array<SearchResult?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * My Channel tab
         */
        object MyChannel : ChannelSection("my_channel_tab") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<MyChannel> {
                override fun createFromParcel(source: Parcel): MyChannel {
                    source.readInt()
                    return MyChannel
                }

                override fun newArray(size: Int): Array<MyChannel?> =
                    arrayOfNulls(size)
            }
        }
    }

    /**
     * Represent where the explore channel categories are shown.
     */
    sealed class ExploreChannelCategories(name: String) : Source(name) {
        /**
         * When the categories are shown above the tab.
         */
        object Top : ExploreChannelCategories("above_tab") {
            /**
             * Top and Bottom carry only their names, "above_tab" and "below_tab", so they parcel
             * exactly like the other singletons.
             */
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Top> {
                override fun createFromParcel(source: Parcel): Top {
                    source.readInt()
                    return Top
                }

                override fun newArray(size: Int): Array<Top?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * When the categories are shown below the tab.
         */
        object Bottom : ExploreChannelCategories("below_tab") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Bottom> {
                override fun createFromParcel(source: Parcel): Bottom {
                    source.readInt()
                    return Bottom
                }

                override fun newArray(size: Int): Array<Bottom?> =
                    arrayOfNulls(size)
            }
        }
    }

}
