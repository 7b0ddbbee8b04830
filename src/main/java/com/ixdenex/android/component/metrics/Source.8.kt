package com.ixdenex.android.component.metrics

import android.os.Parcel
import android.os.Parcelable

// Nested source objects for deeplinks, the editor, unfollow actions, music, music search and feedback.
sealed class Source(val name: String?) : Parcelable {
    object Deeplink : Source("deeplink") {
        /**
         * Returns 0 because the parcel carries only the plain int marker and no file descriptors.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flag: Int) {
            // This writes a single placeholder int. Its value is never checked on read, only its
            // presence. Every object in this file writes exactly one int, and its creator reads
            // exactly one, so both sides must change together.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Deeplink> = DeeplinkCreator()

        class DeeplinkCreator : Parcelable.Creator<Deeplink> {

                override fun createFromParcel(parcel: Parcel): Deeplink {
                    // This consumes the int that writeToParcel wrote, so the read position lands
                    // on whatever comes next in the parcel. Dropping this read would shift every
                    // later field by four bytes.
                    parcel.readInt()
                    // This returns the existing singleton rather than building a new instance.
                    // That way `===` checks and `when` branches on the object still match after a
                    // round trip through a Bundle or Intent.
                    return Deeplink
                }

                // Every slot starts as null. A size of 0 gives an empty array.
                override fun newArray(size: Int): Array<Deeplink?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * This shares its simple class name with MusicSearch.Editor. Parcel resolves CREATOR through
     * the full nested class name, so each Editor always unparcels to itself. Their names also
     * differ: "editor" here and "browsing_editing_view" there.
     */
    object Editor : Source("editor") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flag: Int) {
            out.writeInt(1)
        }

        /**
         * Each object needs its own CREATOR. Parcel looks up the creator on the concrete class
         * that was written, never on the sealed parent.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Editor> = EditorCreator()

        class EditorCreator : Parcelable.Creator<Editor> {
            override fun createFromParcel(parcel: Parcel): Editor {
                parcel.readInt()
                return Editor
            }

            override fun newArray(size: Int): Array<Editor?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Groups the sources below by name only; they extend Source directly.
    sealed class UnfollowFrom : Source(null) {
        /**
         * Each object here calls Source(...) with its own non-null string, so the null that
         * UnfollowFrom passes up never shows through these objects' name.
         */
        object Channel : Source("channel") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Channel> = ChannelCreator()

            class ChannelCreator : Parcelable.Creator<Channel> {
                override fun createFromParcel(parcel: Parcel): Channel {
                    parcel.readInt()
                    return Channel
                }

                override fun newArray(size: Int): Array<Channel?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object FollowerList : Source("follower_list") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<FollowerList> = FollowerListCreator()

            class FollowerListCreator : Parcelable.Creator<FollowerList> {
                override fun createFromParcel(parcel: Parcel): FollowerList {
                    parcel.readInt()
                    return FollowerList
                }

                override fun newArray(size: Int): Array<FollowerList?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object FollowingList : Source("following_list") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<FollowingList> = FollowingListCreator()

            class FollowingListCreator : Parcelable.Creator<FollowingList> {
                override fun createFromParcel(parcel: Parcel): FollowingList {
                    parcel.readInt()
                    return FollowingList
                }

                override fun newArray(size: Int): Array<FollowingList?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Profile : Source("profile_view") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Profile> = ProfileCreator()

            class ProfileCreator : Parcelable.Creator<Profile> {
                override fun createFromParcel(parcel: Parcel): Profile {
                    parcel.readInt()
                    return Profile
                }

                override fun newArray(size: Int): Array<Profile?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object LikedUser : Source("liked_user") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<LikedUser> = LikedUserCreator()

            class LikedUserCreator : Parcelable.Creator<LikedUser> {
                override fun createFromParcel(parcel: Parcel): LikedUser {
                    parcel.readInt()
                    return LikedUser
                }

                override fun newArray(size: Int): Array<LikedUser?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object CommentLikedUser : Source("comment_like_list") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<CommentLikedUser> = CommentLikedUserCreator()

            class CommentLikedUserCreator : Parcelable.Creator<CommentLikedUser> {
                override fun createFromParcel(parcel: Parcel): CommentLikedUser {
                    parcel.readInt()
                    return CommentLikedUser
                }

                override fun newArray(size: Int): Array<CommentLikedUser?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Notifications : Source("notifications") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Notifications> = NotificationsCreator()

            class NotificationsCreator : Parcelable.Creator<Notifications> {
                override fun createFromParcel(parcel: Parcel): Notifications {
                    parcel.readInt()
                    return Notifications
                }

                override fun newArray(size: Int): Array<Notifications?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object ChannelPostLikedUser : Source("channel_post_liked_user") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<ChannelPostLikedUser> = ChannelPostLikedUserCreator()

            class ChannelPostLikedUserCreator : Parcelable.Creator<ChannelPostLikedUser> {
                override fun createFromParcel(parcel: Parcel): ChannelPostLikedUser {
                    parcel.readInt()
                    return ChannelPostLikedUser
                }

                override fun newArray(size: Int): Array<ChannelPostLikedUser?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object ChannelPostCommentLikedUser : Source("channel_post_comment_liked_user") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<ChannelPostCommentLikedUser> = ChannelPostCommentLikedUserCreator()

            class ChannelPostCommentLikedUserCreator : Parcelable.Creator<ChannelPostCommentLikedUser> {
                override fun createFromParcel(parcel: Parcel): ChannelPostCommentLikedUser {
                    parcel.readInt()
                    return ChannelPostCommentLikedUser
                }

                override fun newArray(size: Int): Array<ChannelPostCommentLikedUser?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object FindUser : Source("find_user") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<FindUser> = FindUserCreator()

            class FindUserCreator : Parcelable.Creator<FindUser> {
                override fun createFromParcel(parcel: Parcel): FindUser {
                    parcel.readInt()
                    return FindUser
                }

                override fun newArray(size: Int): Array<FindUser?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Music, Featured, MusicSearch and Feedback all take a non-null String. Source.name is
     * therefore null only where Source(null) is called directly.
     */
    sealed class Music(name: String) : Source(name) {
        sealed class Featured(name: String) : Music(name) {
            /**
             * This is the only object under Music, so `is Music` and `is Music.Featured` both
             * match it and nothing else.
             */
            object Playlist : Featured("featured_playlist") {
                override fun describeContents(): Int = 0

                override fun writeToParcel(out: Parcel, flag: Int) {
                    out.writeInt(1)
                }

                @JvmField
                val CREATOR: Parcelable.Creator<Playlist> = PlaylistCreator()

                class PlaylistCreator : Parcelable.Creator<Playlist> {
                    override fun createFromParcel(parcel: Parcel): Playlist {
                        parcel.readInt()
                        return Playlist
                    }

                    override fun newArray(size: Int): Array<Playlist?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

    /**
     * MusicSearch objects are separate from Music, so `is Music` never matches Discovery or
     * MusicSearch.Editor.
     */
    sealed class MusicSearch(name: String) : Source(name) {
        object Discovery : MusicSearch("music_discovery") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Discovery> = DiscoveryCreator()

            class DiscoveryCreator : Parcelable.Creator<Discovery> {
                override fun createFromParcel(parcel: Parcel): Discovery {
                    parcel.readInt()
                    return Discovery
                }

                override fun newArray(size: Int): Array<Discovery?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Editor : MusicSearch("browsing_editing_view") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Editor> = EditorCreator()

            class EditorCreator : Parcelable.Creator<Editor> {
                override fun createFromParcel(parcel: Parcel): Editor {
                    parcel.readInt()
                    return Editor
                }

                override fun newArray(size: Int): Array<Editor?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    sealed class Feedback(name: String) : Source(name) {
        object General : Feedback("general_feedback") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<General> = GeneralCreator()

            class GeneralCreator : Parcelable.Creator<General> {
                override fun createFromParcel(parcel: Parcel): General {
                    parcel.readInt()
                    return General
                }

                override fun newArray(size: Int): Array<General?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object BugReport : Feedback("bug_report") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<BugReport> = BugReportCreator()

            class BugReportCreator : Parcelable.Creator<BugReport> {
                override fun createFromParcel(parcel: Parcel): BugReport {
                    parcel.readInt()
                    return BugReport
                }

                override fun newArray(size: Int): Array<BugReport?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object CrashReport : Feedback("crash_report") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<CrashReport> = CrashReportCreator()

            class CrashReportCreator : Parcelable.Creator<CrashReport> {
                override fun createFromParcel(parcel: Parcel): CrashReport {
                    parcel.readInt()
                    return CrashReport
                }

                override fun newArray(size: Int): Array<CrashReport?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object FirstLogin : Feedback("first_login") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<FirstLogin> = FirstLoginCreator()

            class FirstLoginCreator : Parcelable.Creator<FirstLogin> {
                override fun createFromParcel(parcel: Parcel): FirstLogin {
                    parcel.readInt()
                    return FirstLogin
                }

                override fun newArray(size: Int): Array<FirstLogin?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object FirstVideo : Feedback("first_video") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<FirstVideo> = FirstVideoCreator()

            class FirstVideoCreator : Parcelable.Creator<FirstVideo> {
                override fun createFromParcel(parcel: Parcel): FirstVideo {
                    parcel.readInt()
                    return FirstVideo
                }

                override fun newArray(size: Int): Array<FirstVideo?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * This reports the same name, "deeplink", as the top-level Source.Deeplink. Code that must
         * tell the two apart has to compare the objects, not name.
         */
        object Deeplink : Feedback("deeplink") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Deeplink> = DeeplinkCreator()

            class DeeplinkCreator : Parcelable.Creator<Deeplink> {
                override fun createFromParcel(parcel: Parcel): Deeplink {
                    parcel.readInt()
                    return Deeplink
                }

                override fun newArray(size: Int): Array<Deeplink?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }
}
