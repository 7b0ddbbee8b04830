package com.ixdenex.android.component.metrics

import android.os.Parcel
import android.os.Parcelable

/**
 * Base type for every source. Source itself is abstract, not sealed, so a when over Source needs
 * an else branch. FollowAction and SignUpEntry are sealed and can be matched exhaustively.
 */
abstract class Source(val value: String) : Parcelable {
    object Notification : Source("notification") {
        /**
         * Returns 0 because nothing here holds a file descriptor.
         */
        override fun describeContents() = 0

        // Singleton: only a marker is written, the instance itself is restored on read
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The value string is never written. With writeParcelable, the class name stored ahead
            // of this marker is what picks the subtype on read.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Notification> {
            override fun createFromParcel(parcel: Parcel): Notification {
                // The marker has to be read back even though its value is ignored. Reading it
                // leaves the parcel position where writeToParcel ended, and skipping it would
                // shift every value read after this one.
                parcel.readInt()
                // Returning the existing object keeps each source a singleton after a round trip,
                // so identity checks and when branches still match the restored value.
                return Notification
            }

            // Returns an array of the requested size filled with nulls, which the Creator contract
            // allows.
            override fun newArray(size: Int): Array<Notification?> {
                return arrayOfNulls(size)
            }

        }
    }

    object Feed : Source("feed") {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Feed> {
            override fun createFromParcel(parcel: Parcel): Feed {
                parcel.readInt()
                return Feed
            }

            override fun newArray(size: Int): Array<Feed?> {
                return arrayOfNulls(size)
            }

        }
    }

    // Follow Action Source
    sealed class FollowAction(value: String) : Source(value) {
        object CuratedFeed : FollowAction("post_ixdenex_recommendation") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<CuratedFeed> {
                override fun createFromParcel(parcel: Parcel): CuratedFeed {
                    parcel.readInt()
                    return CuratedFeed
                }

                override fun newArray(size: Int): Array<CuratedFeed?> {
                    return arrayOfNulls(size)
                }

            }
        }

        object SearchUser : FollowAction("find_friends_page") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<SearchUser> {
                override fun createFromParcel(parcel: Parcel): SearchUser {
                    parcel.readInt()
                    return SearchUser
                }

                override fun newArray(size: Int): Array<SearchUser?> {
                    return arrayOfNulls(size)
                }

            }
        }

        /**
         * Inside FollowAction this Feed hides Source.Feed, so the unqualified Feed here and in its
         * CREATOR means this object. The two are separate classes with different values.
         */
        object Feed : FollowAction("feed_follow") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Feed> {
                override fun createFromParcel(parcel: Parcel): Feed {
                    parcel.readInt()
                    return Feed
                }

                override fun newArray(size: Int): Array<Feed?> {
                    return arrayOfNulls(size)
                }

            }
        }


        /**
         * This hides Source.Notification in the same way. Code outside must write
         * FollowAction.Notification to get "notification_follow" rather than "notification".
         */
        object Notification : FollowAction("notification_follow") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Notification> {
                override fun createFromParcel(parcel: Parcel): Notification {
                    parcel.readInt()
                    return Notification
                }

                override fun newArray(size: Int): Array<Notification?> {
                    return arrayOfNulls(size)
                }

            }
        }

        object UserProfile : FollowAction("other_user_profile_follow") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<UserProfile> {
                override fun createFromParcel(parcel: Parcel): UserProfile {
                    parcel.readInt()
                    return UserProfile
                }

                override fun newArray(size: Int): Array<UserProfile?> {
                    return arrayOfNulls(size)
                }

            }
        }

        object OwnProfileFollowing : FollowAction("own_profile_following_list_follow") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<OwnProfileFollowing> {
                override fun createFromParcel(parcel: Parcel): OwnProfileFollowing {
                    parcel.readInt()
                    return OwnProfileFollowing
                }

                override fun newArray(size: Int): Array<OwnProfileFollowing?> {
                    return arrayOfNulls(size)
                }

            }
        }

        object OtherProfileFollowing : FollowAction("other_user_profile_following_list_follow") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<OtherProfileFollowing> {
                override fun createFromParcel(parcel: Parcel): OtherProfileFollowing {
                    parcel.readInt()
                    return OtherProfileFollowing
                }

                override fun newArray(size: Int): Array<OtherProfileFollowing?> {
                    return arrayOfNulls(size)
                }

            }
        }

        object OwnProfileFollower : FollowAction("own_profile_follower_list_follow") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<OwnProfileFollower> {
                override fun createFromParcel(parcel: Parcel): OwnProfileFollower {
                    parcel.readInt()
                    return OwnProfileFollower
                }

                override fun newArray(size: Int): Array<OwnProfileFollower?> {
                    return arrayOfNulls(size)
                }

            }
        }

        object OtherProfileFollower : FollowAction("other_user_profile_follower_list_follow") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<OtherProfileFollower> {
                override fun createFromParcel(parcel: Parcel): OtherProfileFollower {
                    parcel.readInt()
                    return OtherProfileFollower
                }

                override fun newArray(size: Int): Array<OtherProfileFollower?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }

    /**
     * Every sign-up entry uses the same one int marker layout as the follow sources, so a new
     * entry needs its own writeToParcel and CREATOR in that shape.
     */
    sealed class SignUpEntry(value: String) : Source(value) {
        object ChannelSwitcher : SignUpEntry("channel_switcher") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<ChannelSwitcher> {
                override fun createFromParcel(parcel: Parcel): ChannelSwitcher {
                    parcel.readInt()
                    return ChannelSwitcher
                }

                override fun newArray(size: Int): Array<ChannelSwitcher?> {
                    return arrayOfNulls(size)
                }

            }
        }

        object ChannelDiscoverExplore : SignUpEntry("channel_discover_explore") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<ChannelDiscoverExplore> {
                override fun createFromParcel(parcel: Parcel): ChannelDiscoverExplore {
                    parcel.readInt()
                    return ChannelDiscoverExplore
                }

                override fun newArray(size: Int): Array<ChannelDiscoverExplore?> {
                    return arrayOfNulls(size)
                }

            }
        }

        object ChannelDiscoverMyChannel : SignUpEntry("channel_discover_my_channel") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<ChannelDiscoverMyChannel> {
                override fun createFromParcel(parcel: Parcel): ChannelDiscoverMyChannel {
                    parcel.readInt()
                    return ChannelDiscoverMyChannel
                }

                override fun newArray(size: Int): Array<ChannelDiscoverMyChannel?> {
                    return arrayOfNulls(size)
                }

            }
        }

        object ChannelSubscribe : SignUpEntry("channel_subscribe") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<ChannelSubscribe> {
                override fun createFromParcel(parcel: Parcel): ChannelSubscribe {
                    parcel.readInt()
                    return ChannelSubscribe
                }

                override fun newArray(size: Int): Array<ChannelSubscribe?> {
                    return arrayOfNulls(size)
                }

            }
        }

        object ChannelDetail : SignUpEntry("channel_detail_page") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<ChannelDetail> {
                override fun createFromParcel(parcel: Parcel): ChannelDetail {
                    parcel.readInt()
                    return ChannelDetail
                }

                override fun newArray(size: Int): Array<ChannelDetail?> {
                    return arrayOfNulls(size)
                }

            }
        }

        object ProfilePage : SignUpEntry("profile_page") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<ProfilePage> {
                override fun createFromParcel(parcel: Parcel): ProfilePage {
                    parcel.readInt()
                    return ProfilePage
                }

                override fun newArray(size: Int): Array<ProfilePage?> {
                    return arrayOfNulls(size)
                }

            }
        }

        object Others : SignUpEntry("others") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Others> {
                override fun createFromParcel(parcel: Parcel): Others {
                    parcel.readInt()
                    return Others
                }

                override fun newArray(size: Int): Array<Others?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }

}
