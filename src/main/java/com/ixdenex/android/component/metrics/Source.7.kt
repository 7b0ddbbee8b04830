package com.ixdenex.android.component.metrics

import android.os.Parcel
import android.os.Parcelable

/**
 * Each case is a singleton that writes one int marker and reads it back, so a parcel round trip
 * yields the same object and checks with when or == keep working. name is null only for Hashtag.
 */
sealed class Source private constructor(val name: String?) :
    Parcelable {
    object Deeplink : Source("deeplink"), Parcelable {

        /**
         * The written value is never inspected and only gives the creator something to consume.
         * Every case writes the same marker, so the parcel itself does not say which case it
         * holds. The caller must pick the right CREATOR, for example from the class name that
         * Parcel.writeParcelable records.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents() = 0

        @JvmField val CREATOR: Parcelable.Creator<Deeplink> = DeeplinkCreator()
        class DeeplinkCreator : Parcelable.Creator<Deeplink> {
            override fun createFromParcel(parcel: Parcel): Deeplink {
                // Reads the 4-byte marker so the parcel position moves past exactly what
                // writeToParcel wrote. Skipping this read would shift every later field in the
                // same parcel by 4 bytes.
                parcel.readInt()
                return Deeplink
            }

            // Used when a typed array of this case is read. Slots stay null until filled.
            override fun newArray(size: Int): Array<Deeplink?> {
                return arrayOfNulls(size)
            }
        }
    }

    object CreateIxdenex : Source("create_ixdenex"), Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents() = 0

        @JvmField val CREATOR: Parcelable.Creator<CreateIxdenex> = CreateIxdenexCreator()
        class CreateIxdenexCreator : Parcelable.Creator<CreateIxdenex> {
            override fun createFromParcel(parcel: Parcel): CreateIxdenex {
                parcel.readInt()
                return CreateIxdenex
            }

            override fun newArray(size: Int): Array<CreateIxdenex?> {
                return arrayOfNulls(size)
            }
        }
    }

    object ShowSensitive : Source("show_sensitive"), Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents() = 0

        @JvmField val CREATOR: Parcelable.Creator<ShowSensitive> = ShowSensitiveCreator()
        class ShowSensitiveCreator : Parcelable.Creator<ShowSensitive> {
            override fun createFromParcel(parcel: Parcel): ShowSensitive {
                parcel.readInt()
                return ShowSensitive
            }

            override fun newArray(size: Int): Array<ShowSensitive?> {
                return arrayOfNulls(size)
            }
        }
    }

    object SignUp : Source("sign_up"), Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents() = 0

        @JvmField val CREATOR: Parcelable.Creator<SignUp> = SignUpCreator()
        class SignUpCreator : Parcelable.Creator<SignUp> {
            override fun createFromParcel(parcel: Parcel): SignUp {
                parcel.readInt()
                return SignUp
            }

            override fun newArray(size: Int): Array<SignUp?> {
                return arrayOfNulls(size)
            }
        }
    }

    object ChannelPage : Source("channel_page"), Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents() = 0

        @JvmField val CREATOR: Parcelable.Creator<ChannelPage> = ChannelPageCreator()
        class ChannelPageCreator : Parcelable.Creator<ChannelPage> {
            override fun createFromParcel(parcel: Parcel): ChannelPage {
                parcel.readInt()
                return ChannelPage
            }

            override fun newArray(size: Int): Array<ChannelPage?> {
                return arrayOfNulls(size)
            }
        }
    }

    object HashtagFollow : Source("hashtag_page_follow"), Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents() = 0

        @JvmField val CREATOR: Parcelable.Creator<HashtagFollow> = HashtagFollowCreator()
        class HashtagFollowCreator : Parcelable.Creator<HashtagFollow> {
            override fun createFromParcel(parcel: Parcel): HashtagFollow {
                parcel.readInt()
                return HashtagFollow
            }

            override fun newArray(size: Int): Array<HashtagFollow?> {
                return arrayOfNulls(size)
            }
        }
    }

    object FavoriteHashtag : Source("favorite_hashtag"), Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents() = 0

        @JvmField val CREATOR: Parcelable.Creator<FavoriteHashtag> = FavoriteHashtagCreator()
        class FavoriteHashtagCreator : Parcelable.Creator<FavoriteHashtag> {
            override fun createFromParcel(parcel: Parcel): FavoriteHashtag {
                parcel.readInt()
                return FavoriteHashtag
            }

            override fun newArray(size: Int): Array<FavoriteHashtag?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Hashtag passes a null name and is abstract. Its nested objects extend Source directly, not
     * Hashtag, so a check like `is Hashtag` does not match them.
     */
    abstract class Hashtag protected constructor() : Source(null) {
        object Caption : Source("caption"), Parcelable {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents() = 0

            @JvmField val CREATOR: Parcelable.Creator<Caption> = HashtagCaptionCreator()
            class HashtagCaptionCreator : Parcelable.Creator<Caption> {
                override fun createFromParcel(parcel: Parcel): Caption {
                    parcel.readInt()
                    return Caption
                }

                override fun newArray(size: Int): Array<Caption?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Discovery : Source("discovery"), Parcelable {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents() = 0

            @JvmField val CREATOR: Parcelable.Creator<Discovery> = HashtagDiscoveryCreator()
            class HashtagDiscoveryCreator : Parcelable.Creator<Discovery> {
                override fun createFromParcel(parcel: Parcel): Discovery {
                    parcel.readInt()
                    return Discovery
                }

                override fun newArray(size: Int): Array<Discovery?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object ChannelPost : Source("channel_post"), Parcelable {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents() = 0

            @JvmField val CREATOR: Parcelable.Creator<ChannelPost> = HashtagChannelPostCreator()
            class HashtagChannelPostCreator : Parcelable.Creator<ChannelPost> {
                override fun createFromParcel(parcel: Parcel): ChannelPost {
                    parcel.readInt()
                    return ChannelPost
                }

                override fun newArray(size: Int): Array<ChannelPost?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Comment : Source("comments"), Parcelable {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents() = 0

            @JvmField val CREATOR: Parcelable.Creator<Comment> = HashtagCommentCreator()
            class HashtagCommentCreator : Parcelable.Creator<Comment> {
                override fun createFromParcel(parcel: Parcel): Comment {
                    parcel.readInt()
                    return Comment
                }

                override fun newArray(size: Int): Array<Comment?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Has the same "deeplink" name as the top-level Deeplink but is a separate object. The two
         * match by name string but never by ==, so compare objects when the distinction matters.
         */
        object Deeplink : Source("deeplink"), Parcelable {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents() = 0

            @JvmField val CREATOR: Parcelable.Creator<Deeplink> = HashtagDeeplinkCreator()
            class HashtagDeeplinkCreator : Parcelable.Creator<Deeplink> {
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

    /**
     * Only the three nested objects can extend this, and unlike Source its name is non-null.
     */
    sealed class MaxDurationAction private constructor(name: String) :
        Source(name) {

        /**
         * The name comes from a companion constant, so the same string is shared with any other
         * use of that constant.
         */
        object AutoFit : MaxDurationAction(Source.AUTO_FIT), Parcelable {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents() = 0

            @JvmField
            val CREATOR: Parcelable.Creator<AutoFit> = AutoFitCreator()

            class AutoFitCreator : Parcelable.Creator<AutoFit> {
                override fun createFromParcel(parcel: Parcel): AutoFit {
                    parcel.readInt()
                    return AutoFit
                }

                override fun newArray(size: Int): Array<AutoFit?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Publish : MaxDurationAction(Source.PUBLISH), Parcelable {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents() = 0

            @JvmField
            val CREATOR: Parcelable.Creator<Publish> = PublishCreator()

            class PublishCreator : Parcelable.Creator<Publish> {
                override fun createFromParcel(parcel: Parcel): Publish {
                    parcel.readInt()
                    return Publish
                }

                override fun newArray(size: Int): Array<Publish?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Cancel : MaxDurationAction(Source.CANCEL), Parcelable {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents() = 0

            @JvmField
            val CREATOR: Parcelable.Creator<Cancel> = CancelCreator()

            class CancelCreator : Parcelable.Creator<Cancel> {
                override fun createFromParcel(parcel: Parcel): Cancel {
                    parcel.readInt()
                    return Cancel
                }

                override fun newArray(size: Int): Array<Cancel?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    /**
     * Takes its name from the EDITOR constant rather than a literal, as Clips and ShootButton do.
     */
    object Editor : Source(EDITOR), Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents() = 0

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

    object Clips : Source(CLIPS), Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents() = 0

        @JvmField
        val CREATOR: Parcelable.Creator<Clips> = ClipsCreator()

        class ClipsCreator : Parcelable.Creator<Clips> {
            override fun createFromParcel(parcel: Parcel): Clips {
                parcel.readInt()
                return Clips
            }

            override fun newArray(size: Int): Array<Clips?> {
                return arrayOfNulls(size)
            }
        }
    }

    object ShootButton : Source(SHOOT_BUTTON), Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents() = 0

        @JvmField
        val CREATOR: Parcelable.Creator<ShootButton> = ShootButtonCreator()

        class ShootButtonCreator : Parcelable.Creator<ShootButton> {
            override fun createFromParcel(parcel: Parcel): ShootButton {
                parcel.readInt()
                return ShootButton
            }

            override fun newArray(size: Int): Array<ShootButton?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Shares "channel_post" with Hashtag.ChannelPost. They differ as objects but not by name.
     */
    object ChannelPost : Source("channel_post"), Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents() = 0

        @JvmField
        val CREATOR: Parcelable.Creator<ChannelPost> = ChannelPostCreator()

        class ChannelPostCreator : Parcelable.Creator<ChannelPost> {
            override fun createFromParcel(parcel: Parcel): ChannelPost {
                parcel.readInt()
                return ChannelPost
            }

            override fun newArray(size: Int): Array<ChannelPost?> {
                return arrayOfNulls(size)
            }
        }
    }

    object SharePanelPopUp : Source("share_panel_pop_up"), Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents() = 0

        @JvmField
        val CREATOR: Parcelable.Creator<SharePanelPopUp> = SharePanelPopUpCreator()

        class SharePanelPopUpCreator : Parcelable.Creator<SharePanelPopUp> {
            override fun createFromParcel(parcel: Parcel): SharePanelPopUp {
                parcel.readInt()
                return SharePanelPopUp
            }

            override fun newArray(size: Int): Array<SharePanelPopUp?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * These strings are const and are inlined at each use. Changing one changes the name reported
     * by the matching case.
     */
    companion object {

        const val CLIPS = "clips"
        const val EDITOR = "editor"
        const val PUBLISH = "publish"
        const val AUTO_FIT = "auto_fit"
        const val CANCEL = "cancel"
        const val SHOOT_BUTTON = "shoot_button"

    }
}
