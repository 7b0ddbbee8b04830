package com.ixdenex.android.component.metrics

import android.os.Parcel
import android.os.Parcelable

sealed class Source(val value: String) : Parcelable {

    /**
     * Ad elements
     */
    sealed class AdLocation constructor(source: String) : Source(source) {
        object FeaturedFeed : AdLocation("featured_feed") {
            /**
             * Returns 0 because nothing written here is a file descriptor.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Only a placeholder int is written, and its value is never read back. The subtype is
             * chosen by the class name that writeParcelable records. `value` is not parceled
             * because each object already holds its own.
             */
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<FeaturedFeed> =
                FeaturedFeedCreator()
            /**
             * Nested inside the object, so its generated Java name is
             * FeaturedFeed.FeaturedFeedCreator. Renaming the object renames the class, but
             * Parcelable lookup goes through the CREATOR field, not this name.
             */
            class FeaturedFeedCreator : Parcelable.Creator<FeaturedFeed> {
                override fun createFromParcel(source: Parcel): FeaturedFeed {
                    // The int written by writeToParcel is read and thrown away so the parcel's
                    // read position stays in step with what was written. Without this read, every
                    // value read after this Source from the same parcel would be shifted by four
                    // bytes.
                    source.readInt()
                    // This returns the object itself, not a new instance, so there is still one
                    // instance per process. Equality checks and `when` branches on Source
                    // therefore match after unparceling.
                    return FeaturedFeed
                }

                // The array starts out all null, and the framework fills in each element.
                override fun newArray(size: Int): Array<FeaturedFeed?> = arrayOfNulls(size)
            }
        }

        object ChannelGrid : AdLocation("channel_grid") {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<ChannelGrid> =
                ChannelGridCreator()
            class ChannelGridCreator : Parcelable.Creator<ChannelGrid> {
                override fun createFromParcel(source: Parcel): ChannelGrid {
                    // Reads one int to match writeToParcel, keeping later reads in the same parcel
                    // aligned.
                    source.readInt()
                    return ChannelGrid
                }

                override fun newArray(size: Int): Array<ChannelGrid?> = arrayOfNulls(size)
            }
        }

        object ChannelFeed : AdLocation("channel_feed") {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<ChannelFeed> =
                ChannelFeedCreator()
            class ChannelFeedCreator : Parcelable.Creator<ChannelFeed> {
                override fun createFromParcel(source: Parcel): ChannelFeed {
                    // Reads one int to match writeToParcel, keeping later reads in the same parcel
                    // aligned.
                    source.readInt()
                    return ChannelFeed
                }

                override fun newArray(size: Int): Array<ChannelFeed?> = arrayOfNulls(size)
            }
        }
    }

    // Social elements
    object FollowUser : Source("follow_user") {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Keep this single write paired with the single readInt in FollowUserCreator; changing
         * either one alone breaks unparceling.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        /**
         * As with FeaturedFeed, the Parcelable lookup needs this static field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FollowUser> =
            FollowUserCreator()
        class FollowUserCreator : Parcelable.Creator<FollowUser> {
            override fun createFromParcel(source: Parcel): FollowUser {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return FollowUser
            }

            override fun newArray(size: Int): Array<FollowUser?> = arrayOfNulls(size)
        }
    }

    object LikeIxdenex : Source("like_ixdenex") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<LikeIxdenex> =
            LikeIxdenexCreator()
        class LikeIxdenexCreator : Parcelable.Creator<LikeIxdenex> {
            override fun createFromParcel(source: Parcel): LikeIxdenex {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return LikeIxdenex
            }

            override fun newArray(size: Int): Array<LikeIxdenex?> = arrayOfNulls(size)
        }
    }

    object CommentIxdenex : Source("comment_ixdenex") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<CommentIxdenex> =
            CommentIxdenexCreator()
        class CommentIxdenexCreator : Parcelable.Creator<CommentIxdenex> {
            override fun createFromParcel(source: Parcel): CommentIxdenex {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return CommentIxdenex
            }

            override fun newArray(size: Int): Array<CommentIxdenex?> = arrayOfNulls(size)
        }
    }

    object AddIxdenexToChannel : Source("add_ixdenex_to_channel") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<AddIxdenexToChannel> =
            AddIxdenexToChannelCreator()
        class AddIxdenexToChannelCreator : Parcelable.Creator<AddIxdenexToChannel> {
            override fun createFromParcel(source: Parcel): AddIxdenexToChannel {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return AddIxdenexToChannel
            }

            override fun newArray(size: Int): Array<AddIxdenexToChannel?> = arrayOfNulls(size)
        }
    }

    object RemoveIxdenexFromChannel : Source("remove_ixdenex_from_channel") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<RemoveIxdenexFromChannel> =
            RemoveIxdenexFromChannelCreator()
        class RemoveIxdenexFromChannelCreator : Parcelable.Creator<RemoveIxdenexFromChannel> {
            override fun createFromParcel(source: Parcel): RemoveIxdenexFromChannel {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return RemoveIxdenexFromChannel
            }

            override fun newArray(size: Int): Array<RemoveIxdenexFromChannel?> = arrayOfNulls(size)
        }
    }

    object ReportIxdenex : Source("report_ixdenex") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<ReportIxdenex> =
            ReportIxdenexCreator()
        class ReportIxdenexCreator : Parcelable.Creator<ReportIxdenex> {
            override fun createFromParcel(source: Parcel): ReportIxdenex {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return ReportIxdenex
            }

            override fun newArray(size: Int): Array<ReportIxdenex?> = arrayOfNulls(size)
        }
    }

    object CreateChannel : Source("create_channel") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<CreateChannel> =
            CreateChannelCreator()
        class CreateChannelCreator : Parcelable.Creator<CreateChannel> {
            override fun createFromParcel(source: Parcel): CreateChannel {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return CreateChannel
            }

            override fun newArray(size: Int): Array<CreateChannel?> = arrayOfNulls(size)
        }
    }

    // Clip elements
    object FavoriteClip : Source("favorite_clip") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteClip> =
            FavoriteClipCreator()
        class FavoriteClipCreator : Parcelable.Creator<FavoriteClip> {
            override fun createFromParcel(source: Parcel): FavoriteClip {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return FavoriteClip
            }

            override fun newArray(size: Int): Array<FavoriteClip?> = arrayOfNulls(size)
        }
    }

    object ReportClip : Source("report_clip") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<ReportClip> =
            ReportClipCreator()
        class ReportClipCreator : Parcelable.Creator<ReportClip> {
            override fun createFromParcel(source: Parcel): ReportClip {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return ReportClip
            }

            override fun newArray(size: Int): Array<ReportClip?> = arrayOfNulls(size)
        }
    }

    // Music elements
    object FavoriteMusic : Source("favorite_music") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteMusic> =
            FavoriteMusicCreator()
        class FavoriteMusicCreator : Parcelable.Creator<FavoriteMusic> {
            override fun createFromParcel(source: Parcel): FavoriteMusic {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return FavoriteMusic
            }

            override fun newArray(size: Int): Array<FavoriteMusic?> = arrayOfNulls(size)
        }
    }

    object ReportMusic : Source("report_music") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<ReportMusic> =
            ReportMusicCreator()
        class ReportMusicCreator : Parcelable.Creator<ReportMusic> {
            override fun createFromParcel(source: Parcel): ReportMusic {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return ReportMusic
            }

            override fun newArray(size: Int): Array<ReportMusic?> = arrayOfNulls(size)
        }
    }

    object FeedbackMusic : Source("feedback_music") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<FeedbackMusic> =
            FeedbackMusicCreator()
        class FeedbackMusicCreator : Parcelable.Creator<FeedbackMusic> {
            override fun createFromParcel(source: Parcel): FeedbackMusic {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return FeedbackMusic
            }

            override fun newArray(size: Int): Array<FeedbackMusic?> = arrayOfNulls(size)
        }
    }

    object FeedbackHashtag : Source("feedback_hashtag") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<FeedbackHashtag> =
            FeedbackHashtagCreator()
        class FeedbackHashtagCreator : Parcelable.Creator<FeedbackHashtag> {
            override fun createFromParcel(source: Parcel): FeedbackHashtag {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return FeedbackHashtag
            }

            override fun newArray(size: Int): Array<FeedbackHashtag?> = arrayOfNulls(size)
        }
    }

    object ReportHashtag : Source("report_hashtag") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<ReportHashtag> =
            ReportHashtagCreator()
        class ReportHashtagCreator : Parcelable.Creator<ReportHashtag> {
            override fun createFromParcel(source: Parcel): ReportHashtag {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return ReportHashtag
            }

            override fun newArray(size: Int): Array<ReportHashtag?> = arrayOfNulls(size)
        }
    }

    object FollowHashtag : Source("follow_hashtag") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<FollowHashtag> =
            FollowHashtagCreator()
        class FollowHashtagCreator : Parcelable.Creator<FollowHashtag> {
            override fun createFromParcel(source: Parcel): FollowHashtag {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return FollowHashtag
            }

            override fun newArray(size: Int): Array<FollowHashtag?> = arrayOfNulls(size)
        }
    }

    object ReportUser : Source("report_user") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<ReportUser> =
            ReportUserCreator()
        class ReportUserCreator : Parcelable.Creator<ReportUser> {
            override fun createFromParcel(source: Parcel): ReportUser {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return ReportUser
            }

            override fun newArray(size: Int): Array<ReportUser?> = arrayOfNulls(size)
        }
    }

    object BlockUser : Source("block_user") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<BlockUser> =
            BlockUserCreator()
        class BlockUserCreator : Parcelable.Creator<BlockUser> {
            override fun createFromParcel(source: Parcel): BlockUser {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return BlockUser
            }

            override fun newArray(size: Int): Array<BlockUser?> = arrayOfNulls(size)
        }
    }

    object FindFriend : Source("find_friend") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<FindFriend> =
            FindFriendCreator()
        class FindFriendCreator : Parcelable.Creator<FindFriend> {
            override fun createFromParcel(source: Parcel): FindFriend {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return FindFriend
            }

            override fun newArray(size: Int): Array<FindFriend?> = arrayOfNulls(size)
        }
    }

    object ReportChannel : Source("report_channel") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<ReportChannel> =
            ReportChannelCreator()
        class ReportChannelCreator : Parcelable.Creator<ReportChannel> {
            override fun createFromParcel(source: Parcel): ReportChannel {
                // Reads one int to match writeToParcel, keeping later reads in the same parcel
                // aligned.
                source.readInt()
                return ReportChannel
            }

            override fun newArray(size: Int): Array<ReportChannel?> = arrayOfNulls(size)
        }
    }
}
