/*
 * Models where a metrics event came from as a tree of singleton objects under the sealed Source,
 * each holding a fixed snake_case string that name and value return. Nested sealed classes group
 * the objects. CollaborationRequest, Music, PageCategory, FollowAction and similar classes are
 * real supertypes of their objects, while FeedFrom, Hashtag, ClipsDiscovery and the other
 * null-named groups only scope the names, because their objects extend Source directly. Parcelling
 * carries no data: writeToParcel puts the int 1 into the parcel, and the object's CREATOR reads
 * and drops that int and returns the existing object, so a round trip keeps instance identity.
 * Music and Hashtag also have a companion CREATOR that reads a string instead and picks one of
 * their objects by it.
 */
package com.ixdenex.android.component.metrics

import android.os.Parcel
import android.os.Parcelable

// Where a metrics event came from: a named base and singleton sources, each parcelled
// as a fixed marker and restored as the same instance.
sealed class Source private constructor(val name: String?, val group: String? = null) : Parcelable {
    // Some pieces named the reported string value; it is the same string as name.
    val value: String?
        get() = name

    /**
     * Top-level object reported as "deeplink". Hashtag.Deeplink and Feedback.Deeplink carry the
     * same string but are separate objects. None of them overrides equals, so comparison is by
     * identity, and Source.Deeplink == Feedback.Deeplink is false even though both names are
     * equal.
     */
    object Deeplink : Source("deeplink") {
        /**
         * Returns 0 because the flattened form is a single int and holds no file descriptor; every
         * object in this hierarchy answers the same way.
         */
        override fun describeContents(): Int = 0
        /**
         * Writes the constant 1 and ignores flags. The object has no fields to save, so the int
         * only gives the entry a fixed four-byte body: a parcel at data position 0 moves to 4. The
         * creator below must read exactly that one int back.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Deeplink> = DeeplinkCreator()

        /**
         * Named creator class. Because it is a public nested class, more instances can be built,
         * but each returns the same singleton, so it does not matter which instance does the
         * reading.
         */
        class DeeplinkCreator : Parcelable.Creator<Deeplink> {
            override fun createFromParcel(parcel: Parcel): Deeplink {
                // Consumes the four-byte marker so that anything written after this source in the
                // same parcel is read from the right offset. The value is not checked, so a parcel
                // holding 7 here still restores Deeplink.
                parcel.readInt()
                // Hands back the singleton rather than a new instance, so a check such as source
                // === Source.Deeplink still holds after unparcelling.
                return Deeplink
            }

            // Allocates an array of the requested length filled with null, for typed-array reads
            // to fill; newArray(3) gives [null, null, null].
            override fun newArray(size: Int): Array<Deeplink?> = arrayOfNulls(size)
        }
    }
    /**
     * Reported as "channel_switcher", the same string as SignUpEntry.ChannelSwitcher. This one is
     * a plain Source, so an is SignUpEntry test on it is false.
     */
    object ChannelSwitcher : Source("channel_switcher") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ChannelSwitcher> = ChannelSwitcherCreator()

        class ChannelSwitcherCreator : Parcelable.Creator<ChannelSwitcher> {
            // Like the other per-object creators, it discards the marker and answers with its own
            // object, here ChannelSwitcher.
            override fun createFromParcel(parcel: Parcel): ChannelSwitcher {
                parcel.readInt()
                return ChannelSwitcher
            }

            override fun newArray(size: Int): Array<ChannelSwitcher?> = arrayOfNulls(size)
        }
    }
    /**
     * Reported as "notification", a string shared with SuperLikeWeb.Notification.
     * FollowAction.Notification uses "notification_follow" and UnfollowFrom.Notifications uses
     * "notifications".
     */
    object Notification : Source("notification") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Notification> = NotificationCreator()

        class NotificationCreator : Parcelable.Creator<Notification> {
            override fun createFromParcel(parcel: Parcel): Notification {
                parcel.readInt()
                return Notification
            }

            override fun newArray(size: Int): Array<Notification?> = arrayOfNulls(size)
        }
    }
    /**
     * Reported as "notification_preview", identical to FeedFrom.NotificationPreview. Each creator
     * returns its own object, so a parcelled top-level instance always comes back as this one and
     * never as the FeedFrom one, even though value reads the same.
     */
    object NotificationPreview : Source("notification_preview") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NotificationPreview> = NotificationPreviewCreator()

        class NotificationPreviewCreator : Parcelable.Creator<NotificationPreview> {
            override fun createFromParcel(parcel: Parcel): NotificationPreview {
                parcel.readInt()
                return NotificationPreview
            }

            override fun newArray(size: Int): Array<NotificationPreview?> = arrayOfNulls(size)
        }
    }
    /**
     * Reported as "profile_channel", which is distinct from FeedFrom.Profile ("profile_feed") and
     * UnfollowFrom.Profile ("profile_view").
     */
    object ProfileChannel : Source("profile_channel") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ProfileChannel> = ProfileChannelCreator()

        class ProfileChannelCreator : Parcelable.Creator<ProfileChannel> {
            override fun createFromParcel(parcel: Parcel): ProfileChannel {
                parcel.readInt()
                return ProfileChannel
            }

            override fun newArray(size: Int): Array<ProfileChannel?> = arrayOfNulls(size)
        }
    }
    /**
     * Sources for feed screens
     */
    sealed class FeedFrom : Source(null, null) {

        /**
         * FeedFrom's objects extend Source directly and pass null as group explicitly. FeedFrom
         * only serves as a namespace, so they are written as FeedFrom.Following and so on, but is
         * FeedFrom is false for each of them and a when over FeedFrom cannot name them as
         * branches.
         */
        object Following : Source("following_feed", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<Following> {
                override fun createFromParcel(parcel: Parcel): Following {
                    // Reads and drops the marker written by writeToParcel above, keeping the read
                    // position in step with the write side.
                    parcel.readInt()
                    return Following
                }

                override fun newArray(size: Int): Array<Following?> = arrayOfNulls(size)
            }
        }
        /**
         * Reported as "discover_feed". Do not confuse it with Discovery below, which reports
         * "discovery_feed".
         */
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
        /**
         * Reported as "featured_feed", the same string AdLocation.FeaturedFeed reports; the two
         * are separate objects with separate creators.
         */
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
        /**
         * Reported as "hashtag_click". Like its siblings it keeps no state, so the only thing that
         * survives a parcel round trip is which object it was.
         */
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
        /**
         * Reported as "clip_detail_page", matching PageCategory.ClipDetail. The PageCategory one
         * is a PageCategory subtype, while this one is only a Source.
         */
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
        /**
         * The reported string is "music_select", which is not formed from the identifier; value
         * returns this string, not anything built from the object name.
         */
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
        /**
         * Reported as "discover_hashtag". Hashtag.Discovery ("discovery") and DiscoveryTab.Hashtag
         * ("hashtag") are different objects with different strings.
         */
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
        /**
         * Reported as "discovery_feed". Inside FeedFrom the bare name Discovery already resolves
         * to this object, but the creator below spells it FeedFrom.Discovery, which keeps it apart
         * from Source.Discovery and Hashtag.Discovery for a reader.
         */
        object Discovery : Source("discovery_feed", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<FeedFrom.Discovery> {
                override fun createFromParcel(parcel: Parcel): FeedFrom.Discovery {
                    parcel.readInt()
                    return FeedFrom.Discovery
                }

                override fun newArray(size: Int): Array<FeedFrom.Discovery?> = arrayOfNulls(size)
            }
        }
        /**
         * Reported as "discover_music". SongDetail, SongDetailGrid and SongDetailPage each report
         * a different string, so the SongDetail prefix does not tell which value is sent.
         */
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
        /**
         * Reported as "feed_music", the reverse word order of "music_feed", which is
         * FeedFrom.Music's string.
         */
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
        /**
         * Reported as "discover_user". Together with HashtagDiscovery and SongDetailDiscovery, it
         * is one of the three discover_ prefixed values in this group.
         */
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
        /**
         * Reported as "exported_pop_up_recommendation". The stored string is exactly what name
         * returns; nothing in this class reformats it.
         */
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
        /**
         * Reported as "channel_feed", the same string as AdLocation.ChannelFeed. Its creator
         * writes FeedFrom.Channel, since Source.Channel, DiscoveryTab.Channel,
         * PageCategory.Channel and UnfollowFrom.Channel also exist.
         */
        object Channel : Source("channel_feed", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<FeedFrom.Channel> {
                override fun createFromParcel(parcel: Parcel): FeedFrom.Channel {
                    parcel.readInt()
                    return FeedFrom.Channel
                }

                override fun newArray(size: Int): Array<FeedFrom.Channel?> = arrayOfNulls(size)
            }
        }
        /**
         * Reported as "music_feed". Source.Music is a sealed group with its own string-reading
         * companion CREATOR; this FeedFrom object has a separate creator that reads an int.
         */
        object Music : Source("music_feed", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<FeedFrom.Music> {
                override fun createFromParcel(parcel: Parcel): FeedFrom.Music {
                    parcel.readInt()
                    return FeedFrom.Music
                }

                override fun newArray(size: Int): Array<FeedFrom.Music?> = arrayOfNulls(size)
            }
        }
        /**
         * Reported as "hashtag_feed". It is unrelated to the sealed Source.Hashtag group, whose
         * companion creator never returns this object.
         */
        object Hashtag : Source("hashtag_feed", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<FeedFrom.Hashtag> {
                override fun createFromParcel(parcel: Parcel): FeedFrom.Hashtag {
                    parcel.readInt()
                    return FeedFrom.Hashtag
                }

                override fun newArray(size: Int): Array<FeedFrom.Hashtag?> = arrayOfNulls(size)
            }
        }
        /**
         * Reported as "profile_feed". Its creator uses Profile unqualified, which inside FeedFrom
         * resolves to this object rather than UnfollowFrom.Profile.
         */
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
         * A second object reporting "notification_preview"; see the top-level NotificationPreview.
         * Both are objects with default equality, so a map keyed by Source holds them as two keys.
         */
        object NotificationPreview : Source("notification_preview", null) {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<FeedFrom.NotificationPreview> {
                override fun createFromParcel(parcel: Parcel): FeedFrom.NotificationPreview {
                    parcel.readInt()
                    return FeedFrom.NotificationPreview
                }

                override fun newArray(size: Int): Array<FeedFrom.NotificationPreview?> = arrayOfNulls(size)
            }
        }
        /**
         * Reported as "user_liked". UnfollowFrom.LikedUser uses "liked_user", so the word order
         * differs between the two groups.
         */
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
        /**
         * Reported as "user_favorited". The top-level UserFavoriteClips uses "favourited_clips",
         * with the other spelling and word order.
         */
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
        /**
         * Reported as "song_detail_page", the last member of FeedFrom; the objects that follow sit
         * directly in Source again.
         */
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
    /**
     * Reported as "nav_channel_tab". Passing null for group here is the same as leaving group at
     * its default.
     */
    object NavChannelTab : Source("nav_channel_tab", null) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<NavChannelTab> {
            override fun createFromParcel(parcel: Parcel): NavChannelTab {
                parcel.readInt()
                return NavChannelTab
            }

            override fun newArray(size: Int): Array<NavChannelTab?> = arrayOfNulls(size)
        }
    }
    /**
     * Reported as "favourited_clips", a string shared with ClipsDiscovery.Favorite and
     * ClipApi.Favorite. These are three distinct objects with one value, so code that must tell
     * them apart has to compare instances or types, not names.
     */
    object UserFavoriteClips : Source("favourited_clips", null) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserFavoriteClips> {
            override fun createFromParcel(parcel: Parcel): UserFavoriteClips {
                parcel.readInt()
                return UserFavoriteClips
            }

            override fun newArray(size: Int): Array<UserFavoriteClips?> = arrayOfNulls(size)
        }
    }

    /**
     * Passes null as the name, so this class has no string of its own. Its one nested object
     * extends Source directly with "channel_clip", so it is not a Channel subtype.
     */
    sealed class Channel : Source(null) {
        object Clips : Source("channel_clip") {

            /**
             * CREATOR comes before writeToParcel here, unlike the objects above; member order
             * inside an object has no effect on parcelling.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<Channel.Clips> {

                override fun createFromParcel(source: Parcel): Channel.Clips {
                    // The parcel parameter is named source, differing from the type Source only by
                    // case; source.readInt() reads from the Parcel.
                    source.readInt()
                    return Channel.Clips
                }

                // The out projection on the return type still overrides the Java interface method.
                // The array holds size null slots.
                override fun newArray(size: Int): Array<out Channel.Clips?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }
    }

    /**
     * Same shape as Channel: a null-named namespace whose one object, reported as
     * "discover_tab_clips", extends Source directly.
     */
    sealed class Discovery : Source(null) {
        object Clips : Source("discover_tab_clips") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Discovery.Clips> {

                override fun createFromParcel(source: Parcel): Discovery.Clips {
                    source.readInt()
                    return Discovery.Clips
                }

                override fun newArray(size: Int): Array<out Discovery.Clips?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }
    }

    /**
     * A null-named namespace for six objects that extend Source directly. Their short strings
     * recur elsewhere: "clips" in Source.Clips, Music.Clips and Hashtag.Clips, "hashtag" in
     * Music.Hashtag and PageCategory.Hashtag, and "channel" in PageCategory.Channel and
     * UnfollowFrom.Channel.
     */
    sealed class DiscoveryTab : Source(null) {
        /**
         * Reported as "clips", the same text as the companion's CLIPS constant, though written
         * here as a literal.
         */
        object Clips : Source("clips") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<DiscoveryTab.Clips> {

                override fun createFromParcel(source: Parcel): DiscoveryTab.Clips {
                    source.readInt()
                    return DiscoveryTab.Clips
                }

                override fun newArray(size: Int): Array<out DiscoveryTab.Clips?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Reported as "music". No other object in this file reports that exact string.
         */
        object Music : Source("music") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<DiscoveryTab.Music> {

                override fun createFromParcel(source: Parcel): DiscoveryTab.Music {
                    source.readInt()
                    return DiscoveryTab.Music
                }

                override fun newArray(size: Int): Array<out DiscoveryTab.Music?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Reported in the plural as "users". Its creator uses User unqualified, which resolves to
         * this object.
         */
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

        /**
         * Reported as "hashtag". Writing DiscoveryTab.Hashtag in the creator keeps it apart from
         * the sealed Source.Hashtag group at the outer level.
         */
        object Hashtag : Source("hashtag") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<DiscoveryTab.Hashtag> {

                override fun createFromParcel(source: Parcel): DiscoveryTab.Hashtag {
                    source.readInt()
                    return DiscoveryTab.Hashtag
                }

                override fun newArray(size: Int): Array<out DiscoveryTab.Hashtag?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Reported as "top". ExploreChannelCategories.Top reports "above_tab", so the two Top
         * objects share only their identifier.
         */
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
         * Reported as "channel". Inside DiscoveryTab a bare Channel would also resolve here, but
         * the creator qualifies it so it is not read as the sealed Source.Channel.
         */
        object Channel : Source("channel") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<DiscoveryTab.Channel> {

                override fun createFromParcel(source: Parcel): DiscoveryTab.Channel {
                    source.readInt()
                    return DiscoveryTab.Channel
                }

                override fun newArray(size: Int): Array<out DiscoveryTab.Channel?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }
    }

    /**
     * A null-named namespace for four objects extending Source directly. Each string matches one
     * ClipApi object: Favorite with ClipApi.Favorite, Search with ClipApi.Search, Trending with
     * ClipApi.Trending and Featured with ClipApi.Featured. Only the ClipApi ones are ClipApi
     * subtypes.
     */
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

        /**
         * Reported as "clip_page_search". The top-level DiscoverySearch reports
         * "discovery_page_search".
         */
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

        /**
         * Reported as "trending_clips", not the bare "trending" used by Music.Trending,
         * Hashtag.Trending and ChannelSection.Trending.
         */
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

        /**
         * Reported as "featured_category". Inside ClipsDiscovery, the creator's bare Featured
         * resolves to this object, not to FeedFrom.Featured or Music.Featured.
         */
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
     * Takes a non-null name and hands it to Source. Its two objects extend it, so unlike in the
     * null-named groups above, is CollaborationRequest holds for them.
     */
    sealed class CollaborationRequest(
        name: String
    ) : Source(name) {

        /**
         * Reported as "shoot_button", the same text as the SHOOT_BUTTON constant and the top-level
         * ShootButton. The creator qualifies the type because Source.ShootButton also exists.
         */
        object ShootButton : CollaborationRequest("shoot_button") {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CollaborationRequest.ShootButton> {

                override fun createFromParcel(source: Parcel): CollaborationRequest.ShootButton {
                    source.readInt()
                    return CollaborationRequest.ShootButton
                }

                override fun newArray(size: Int): Array<out CollaborationRequest.ShootButton?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0

        }

        /**
         * Reported as "option_button". Its creator uses the bare OptionButton because no other
         * object here has that name.
         */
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

    /**
     * Reported as "feed", the same as PageCategory.Feed, while FollowAction.Feed reports
     * "feed_follow". The writeToParcel parameter is named dest here and out elsewhere, which makes
     * no difference to the override.
     */
    object Feed : Source("feed") {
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

    /**
     * Reported as "comment_list". Hashtag.Comment reports "comments" and
     * UnfollowFrom.CommentLikedUser reports "comment_like_list".
     */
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

    /**
     * Reported as "like_list". Its creator returns the object itself, so no second LikeList can
     * come out of a parcel.
     */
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

    /**
     * Reported as "discovery_page_search". ClipApi.DiscoverySearch reports "discover_page_search",
     * differing by the letter y, so the two values are not interchangeable.
     */
    object DiscoverySearch : Source("discovery_page_search") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        /**
         * CREATOR's type is inferred as DiscoverySearchCreator, which implements
         * Parcelable.Creator<DiscoverySearch>, so the reflective lookup still finds a usable
         * creator.
         */
        @JvmField val CREATOR = DiscoverySearchCreator()

        class DiscoverySearchCreator : Parcelable.Creator<DiscoverySearch> {
            override fun createFromParcel(parcel: Parcel): DiscoverySearch {
                // The suppression only silences the compiler note about an unused value. The read
                // itself must stay, to move past the marker.
                @Suppress("UNUSED_EXPRESSION")
                parcel.readInt()
                return DiscoverySearch
            }

            override fun newArray(size: Int): Array<DiscoverySearch?> = arrayOfNulls(size)
        }
    }

    /**
     * Reported as "pause_stat_clips", the same string as ClipApi.PauseState.
     */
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

    /**
     * Passes the SHOOT_BUTTON constant from the companion. Because the constant is const, its text
     * is inlined at compile time, so building this object does not depend on the companion object
     * having been initialised.
     */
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
     * Reported as "clips". It is a top-level sibling of the same-named Clips objects in
     * DiscoveryTab, Music and Hashtag.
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
     * Takes a name and passes it on. Its objects extend Music, so they are real subtypes. The
     * companion also provides a creator that picks an object from a string.
     */
    sealed class Music(name: String) : Source(name) {

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Source> {
                // Returns an array of nulls whose element type is Source, not a Music subtype.
                override fun newArray(size: Int): Array<out Source?> {
                    return arrayOfNulls(size)
                }

                // Reads one string and matches it against four literals: "clips" gives
                // Music.Clips, "hashtag" gives Music.Hashtag, "trending" gives Music.Trending and
                // "track_page_search" gives Music.TrackPageSearch, since inside Music these bare
                // names resolve to its own objects. Any other value throws
                // IllegalArgumentException: reading "feed" fails with Unknown source: feed, and a
                // null string gives Unknown source: null.
                override fun createFromParcel(parcel: Parcel): Source {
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

        /**
         * Reported as "clips". Each Music object also has its own CREATOR that reads an int, so an
         * object in this group can be read back two ways: by string through the companion or by
         * marker through this creator.
         */
        object Clips : Music("clips") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Music.Clips> {

                override fun createFromParcel(source: Parcel): Music.Clips {
                    source.readInt()
                    return Music.Clips
                }

                override fun newArray(size: Int): Array<out Music.Clips?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Reported as "hashtag"; it is the object the companion creator's "hashtag" branch
         * returns.
         */
        object Hashtag : Music("hashtag") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Music.Hashtag> {

                override fun createFromParcel(source: Parcel): Music.Hashtag {
                    source.readInt()
                    return Music.Hashtag
                }

                override fun newArray(size: Int): Array<out Music.Hashtag?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Reported as "trending". Its creator uses Trending unqualified, which inside Music
         * resolves to this object.
         */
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

        /**
         * Reported as "pricing", the same string as Hashtag.Pricing; only the int-reading creator
         * here returns it.
         */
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

        /**
         * Reported as "track_page_search"; the matching companion branch returns this object.
         */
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

        /**
         * Reported as "promoted_track_page_search"; Hashtag.PromotedHashtagPageSearch has the
         * parallel "promoted_hashtag_page_search".
         */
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

        /**
         * A second level of nesting: the name given to Featured passes to Music and then to
         * Source, so Playlist ends up with name "featured_playlist" and is both a Featured and a
         * Music.
         */
        sealed class Featured(name: String) : Music(name) {
            /**
             * Its creator is the nested PlaylistCreator class, whose bare Playlist resolves to
             * this object.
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
     * A null-named namespace like FeedFrom, whose objects extend Source directly. The companion
     * creator's return type is Source, which all of them satisfy.
     */
    sealed class Hashtag : Source(null) {

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Source> {
                override fun newArray(size: Int): Array<out Source?> {
                    return arrayOfNulls(size)
                }

                // Matches three literals: "clips" returns Hashtag.Clips, "trending" returns
                // Hashtag.Trending and "hashtag_page_search" returns Hashtag.HashtagPageSearch.
                // Any other value, null included, throws IllegalArgumentException with Unknown
                // source: followed by the string, for example Unknown source: feed.
                override fun createFromParcel(parcel: Parcel): Source {
                    return when (val metric = parcel.readString()) {
                        "clips" -> Clips
                        "trending" -> Trending
                        "hashtag_page_search" -> HashtagPageSearch
                        else -> throw IllegalArgumentException("Unknown source: $metric")
                    }
                }
            }
        }

        /**
         * Reported as "clips". Inside Hashtag the companion's bare Clips resolves to this object,
         * not to Source.Clips.
         */
        object Clips : Source("clips") {

            @JvmField
            val CREATOR = object : Parcelable.Creator<Hashtag.Clips> {

                override fun createFromParcel(source: Parcel): Hashtag.Clips {
                    source.readInt()
                    return Hashtag.Clips
                }

                override fun newArray(size: Int): Array<out Hashtag.Clips?> = arrayOfNulls(size)
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Reported as "trending", the same string as Music.Trending and ChannelSection.Trending.
         */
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

        /**
         * Reported as "pricing", like Music.Pricing. That one is a Music subtype; this one is only
         * a Source.
         */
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

        /**
         * Reported as "hashtag_page_search"; it is the object the companion creator returns for
         * that string.
         */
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

        /**
         * Reported as "promoted_hashtag_page_search", built like the other Hashtag objects.
         */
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

        /**
         * Reported as "caption". Its creator class, HashtagCaptionCreator, is declared right after
         * the field that instantiates it.
         */
        object Caption : Source("caption"), Parcelable {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents() = 0

            /**
             * The field gets a new HashtagCaptionCreator when Caption is first initialised;
             * declaring the class after the field has no effect on that.
             */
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

        /**
         * Reported as "discovery". The creator writes Hashtag.Discovery because Source.Discovery
         * and FeedFrom.Discovery also exist.
         */
        object Discovery : Source("discovery"), Parcelable {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents() = 0

            @JvmField val CREATOR: Parcelable.Creator<Hashtag.Discovery> = HashtagDiscoveryCreator()
            class HashtagDiscoveryCreator : Parcelable.Creator<Hashtag.Discovery> {
                override fun createFromParcel(parcel: Parcel): Hashtag.Discovery {
                    parcel.readInt()
                    return Hashtag.Discovery
                }

                override fun newArray(size: Int): Array<Hashtag.Discovery?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Reported as "channel_post", exactly like the top-level ChannelPost. The two stay
         * separate through parcelling because each creator returns its own object.
         */
        object ChannelPost : Source("channel_post"), Parcelable {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents() = 0

            @JvmField val CREATOR: Parcelable.Creator<Hashtag.ChannelPost> = HashtagChannelPostCreator()
            class HashtagChannelPostCreator : Parcelable.Creator<Hashtag.ChannelPost> {
                override fun createFromParcel(parcel: Parcel): Hashtag.ChannelPost {
                    parcel.readInt()
                    return Hashtag.ChannelPost
                }

                override fun newArray(size: Int): Array<Hashtag.ChannelPost?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Reported in the plural as "comments".
         */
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
         * Reported as "deeplink", one of three objects with that string, alongside Source.Deeplink
         * and Feedback.Deeplink.
         */
        object Deeplink : Source("deeplink"), Parcelable {

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            override fun describeContents() = 0

            @JvmField val CREATOR: Parcelable.Creator<Hashtag.Deeplink> = HashtagDeeplinkCreator()
            class HashtagDeeplinkCreator : Parcelable.Creator<Hashtag.Deeplink> {
                override fun createFromParcel(parcel: Parcel): Hashtag.Deeplink {
                    parcel.readInt()
                    return Hashtag.Deeplink
                }

                override fun newArray(size: Int): Array<Hashtag.Deeplink?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Represent the page category from which an action started.
     */
    sealed class PageCategory(name: String) : Source(name) {
        /**
         * PageCategory's objects extend it, so is PageCategory holds for each. This one reports
         * "channel".
         */
        object Channel : PageCategory("channel") {
            override fun describeContents(): Int = 0

            /**
             * The parameter is named dest here; the marker is still the int 1 that the creator
             * reads back.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<PageCategory.Channel> {
                override fun createFromParcel(source: Parcel): PageCategory.Channel {
                    source.readInt()
                    return PageCategory.Channel
                }

                override fun newArray(size: Int): Array<PageCategory.Channel?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * Reported as "hashtag", one of three objects with that string, alongside Music.Hashtag
         * and DiscoveryTab.Hashtag.
         */
        object Hashtag : PageCategory("hashtag") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<PageCategory.Hashtag> {
                override fun createFromParcel(source: Parcel): PageCategory.Hashtag {
                    source.readInt()
                    return PageCategory.Hashtag
                }

                override fun newArray(size: Int): Array<PageCategory.Hashtag?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * Reported as "clip_detail_page", the same as FeedFrom.ClipDetail. Inside PageCategory,
         * the creator's bare ClipDetail resolves to this object.
         */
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

        /**
         * Reported as "clips_discovery_page"; no other object reports that string.
         */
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
         * Reported as "feed", the same as the top-level Feed; the creator qualifies it as
         * PageCategory.Feed.
         */
        object Feed : PageCategory("feed") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<PageCategory.Feed> {
                override fun createFromParcel(source: Parcel): PageCategory.Feed {
                    source.readInt()
                    return PageCategory.Feed
                }

                override fun newArray(size: Int): Array<PageCategory.Feed?> =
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
             * Reported as "notification", a string shared with the top-level Notification. Returns
             * 0 because only an int is written.
             */
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            /**
             * The qualified SuperLikeWeb.Notification names this object rather than
             * Source.Notification or FollowAction.Notification.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<SuperLikeWeb.Notification> {
                override fun createFromParcel(source: Parcel): SuperLikeWeb.Notification {
                    source.readInt()
                    return SuperLikeWeb.Notification
                }

                override fun newArray(size: Int): Array<SuperLikeWeb.Notification?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * Super Like option from a clip's more info bottom menu.
         */
        object BottomSheet : SuperLikeWeb("option_more_info") {
            /**
             * BottomSheet reports "option_more_info", a string that does not repeat the object
             * name.
             */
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
            /**
             * PopUp reports "learn_more_pop_up"; it is the last of the three SuperLikeWeb objects.
             */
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
            /**
             * PullToRefresh reports "refresh_feed" and is a HomeFeedLivestreamRefresh subtype.
             */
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
            /**
             * Connectivity reports "network_connection"; like PullToRefresh, it writes only the
             * int marker.
             */
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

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
            /**
             * Category reports "category_list"; the ChannelSection objects all extend
             * ChannelSection.
             */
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
            /**
             * Reported as "trending". The creator's bare Trending resolves to
             * ChannelSection.Trending inside this class.
             */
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
            /**
             * ForYou reports "for_you".
             */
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
            /**
             * Recommended reports "recommended_my_channel_tab", which extends the "my_channel_tab"
             * string that MyChannel reports.
             */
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
            /**
             * SearchResult reports "search_result".
             */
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
            /**
             * MyChannel reports "my_channel_tab".
             */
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
             * Top reports "above_tab", not "top"; compare DiscoveryTab.Top.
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
            /**
             * Bottom reports "below_tab", the counterpart of Top.
             */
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

    // Follow Action Source
    sealed class FollowAction(value: String) : Source(value) {
        /**
         * FollowAction receives its string as a constructor parameter called value and passes it
         * to Source as name, so Source's value property returns it. The parameter is not declared
         * val, so it does not hide that property.
         */
        object CuratedFeed : FollowAction("post_ixdenex_recommendation") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            /**
             * The per-object creator reads the marker and returns CuratedFeed, like the rest of
             * this group.
             */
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

        /**
         * Reported as "find_friends_page". The top-level FindFriend reports "find_friend" and
         * UnfollowFrom.FindUser reports "find_user".
         */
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
         * Reported as "feed_follow". The creator qualifies it as FollowAction.Feed so it is not
         * read as Source.Feed or PageCategory.Feed.
         */
        object Feed : FollowAction("feed_follow") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<FollowAction.Feed> {
                override fun createFromParcel(parcel: Parcel): FollowAction.Feed {
                    parcel.readInt()
                    return FollowAction.Feed
                }

                override fun newArray(size: Int): Array<FollowAction.Feed?> {
                    return arrayOfNulls(size)
                }

            }
        }


        /**
         * Reported as "notification_follow", a string distinct from every other notification value
         * in this file.
         */
        object Notification : FollowAction("notification_follow") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<FollowAction.Notification> {
                override fun createFromParcel(parcel: Parcel): FollowAction.Notification {
                    parcel.readInt()
                    return FollowAction.Notification
                }

                override fun newArray(size: Int): Array<FollowAction.Notification?> {
                    return arrayOfNulls(size)
                }

            }
        }

        /**
         * Reported as "other_user_profile_follow". The four objects after it follow one pattern:
         * an own_ or other_user_ prefix, then profile_following_list or profile_follower_list,
         * then _follow.
         */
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

        /**
         * Own profile, following list: "own_profile_following_list_follow".
         */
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

        /**
         * Other user's profile, following list: "other_user_profile_following_list_follow".
         */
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

        /**
         * Own profile, follower list: "own_profile_follower_list_follow".
         */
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

        /**
         * Other user's profile, follower list: "other_user_profile_follower_list_follow".
         */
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
     * Same pattern as FollowAction: the value parameter becomes Source's name, and the objects
     * extend SignUpEntry.
     */
    sealed class SignUpEntry(value: String) : Source(value) {
        /**
         * Reported as "channel_switcher", equal to the top-level ChannelSwitcher. The creator
         * writes SignUpEntry.ChannelSwitcher so the two identical identifiers stay distinct.
         */
        object ChannelSwitcher : SignUpEntry("channel_switcher") {
            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<SignUpEntry.ChannelSwitcher> {
                override fun createFromParcel(parcel: Parcel): SignUpEntry.ChannelSwitcher {
                    parcel.readInt()
                    return SignUpEntry.ChannelSwitcher
                }

                override fun newArray(size: Int): Array<SignUpEntry.ChannelSwitcher?> {
                    return arrayOfNulls(size)
                }

            }
        }

        /**
         * Reported as "channel_discover_explore".
         */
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

        /**
         * Reported as "channel_discover_my_channel".
         */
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

        /**
         * Reported as "channel_subscribe".
         */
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

        /**
         * Reported as "channel_detail_page"; no other object reports that string.
         */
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

        /**
         * Reported as "profile_page".
         */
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

        /**
         * Reported as "others", the same string as ClipApi.Others, though the two belong to
         * different groups.
         */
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

    /**
     * Ad elements
     */
    sealed class AdLocation constructor(source: String) : Source(source) {
        /**
         * AdLocation writes its constructor keyword out but adds no modifier. FeaturedFeed reports
         * "featured_feed", the same as FeedFrom.Featured.
         */
        object FeaturedFeed : AdLocation("featured_feed") {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Expression body: writeInt returns Unit, so this has the same effect as the block
             * form used elsewhere.
             */
            override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

            /**
             * The declared type is written out, while the value comes from the nested
             * FeaturedFeedCreator class.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<FeaturedFeed> =
                FeaturedFeedCreator()
            class FeaturedFeedCreator : Parcelable.Creator<FeaturedFeed> {
                override fun createFromParcel(source: Parcel): FeaturedFeed {
                    source.readInt()
                    return FeaturedFeed
                }

                override fun newArray(size: Int): Array<FeaturedFeed?> = arrayOfNulls(size)
            }
        }

        /**
         * ChannelGrid reports "channel_grid".
         */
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
                    source.readInt()
                    return ChannelGrid
                }

                override fun newArray(size: Int): Array<ChannelGrid?> = arrayOfNulls(size)
            }
        }

        /**
         * ChannelFeed reports "channel_feed", the same string as FeedFrom.Channel.
         */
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
                    source.readInt()
                    return ChannelFeed
                }

                override fun newArray(size: Int): Array<ChannelFeed?> = arrayOfNulls(size)
            }
        }
    }

    // Social elements
    object FollowUser : Source("follow_user") {
        /**
         * FollowUser reports "follow_user" and returns 0 here with a block body instead of an
         * expression.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the marker int, which FollowUserCreator reads and drops.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<FollowUser> =
            FollowUserCreator()
        class FollowUserCreator : Parcelable.Creator<FollowUser> {
            override fun createFromParcel(source: Parcel): FollowUser {
                source.readInt()
                return FollowUser
            }

            override fun newArray(size: Int): Array<FollowUser?> = arrayOfNulls(size)
        }
    }

    /**
     * The reported string is the snake_case form of the object's identifier; the round trip uses
     * the same int marker as FollowUser.
     */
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
                source.readInt()
                return LikeIxdenex
            }

            override fun newArray(size: Int): Array<LikeIxdenex?> = arrayOfNulls(size)
        }
    }

    /**
     * Same layout as the object above: fixed string, int marker and a named creator class.
     */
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
                source.readInt()
                return CommentIxdenex
            }

            override fun newArray(size: Int): Array<CommentIxdenex?> = arrayOfNulls(size)
        }
    }

    /**
     * The string is again the snake_case form of the identifier; parcelling is unchanged.
     */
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
                source.readInt()
                return AddIxdenexToChannel
            }

            override fun newArray(size: Int): Array<AddIxdenexToChannel?> = arrayOfNulls(size)
        }
    }

    /**
     * Its creator returns this object, never the one above with the opposite action.
     */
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
                source.readInt()
                return RemoveIxdenexFromChannel
            }

            override fun newArray(size: Int): Array<RemoveIxdenexFromChannel?> = arrayOfNulls(size)
        }
    }

    /**
     * Reported in snake_case from its identifier, with the same int-marker round trip.
     */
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
                source.readInt()
                return ReportIxdenex
            }

            override fun newArray(size: Int): Array<ReportIxdenex?> = arrayOfNulls(size)
        }
    }

    /**
     * CreateChannel reports "create_channel".
     */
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
                source.readInt()
                return CreateChannel
            }

            override fun newArray(size: Int): Array<CreateChannel?> = arrayOfNulls(size)
        }
    }

    // Clip elements
    object FavoriteClip : Source("favorite_clip") {
        /**
         * FavoriteClip reports "favorite_clip" with the spelling favorite, while the
         * favourited_clips sources use favourited.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteClip> =
            FavoriteClipCreator()
        class FavoriteClipCreator : Parcelable.Creator<FavoriteClip> {
            override fun createFromParcel(source: Parcel): FavoriteClip {
                source.readInt()
                return FavoriteClip
            }

            override fun newArray(size: Int): Array<FavoriteClip?> = arrayOfNulls(size)
        }
    }

    /**
     * ReportClip reports "report_clip".
     */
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
                source.readInt()
                return ReportClip
            }

            override fun newArray(size: Int): Array<ReportClip?> = arrayOfNulls(size)
        }
    }

    // Music elements
    object FavoriteMusic : Source("favorite_music") {
        /**
         * FavoriteMusic reports "favorite_music".
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteMusic> =
            FavoriteMusicCreator()
        class FavoriteMusicCreator : Parcelable.Creator<FavoriteMusic> {
            override fun createFromParcel(source: Parcel): FavoriteMusic {
                source.readInt()
                return FavoriteMusic
            }

            override fun newArray(size: Int): Array<FavoriteMusic?> = arrayOfNulls(size)
        }
    }

    /**
     * ReportMusic reports "report_music".
     */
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
                source.readInt()
                return ReportMusic
            }

            override fun newArray(size: Int): Array<ReportMusic?> = arrayOfNulls(size)
        }
    }

    /**
     * FeedbackMusic reports "feedback_music". It is a top-level object, not a member of the
     * Feedback group below.
     */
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
                source.readInt()
                return FeedbackMusic
            }

            override fun newArray(size: Int): Array<FeedbackMusic?> = arrayOfNulls(size)
        }
    }

    /**
     * FeedbackHashtag reports "feedback_hashtag".
     */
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
                source.readInt()
                return FeedbackHashtag
            }

            override fun newArray(size: Int): Array<FeedbackHashtag?> = arrayOfNulls(size)
        }
    }

    /**
     * ReportHashtag reports "report_hashtag".
     */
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
                source.readInt()
                return ReportHashtag
            }

            override fun newArray(size: Int): Array<ReportHashtag?> = arrayOfNulls(size)
        }
    }

    /**
     * FollowHashtag reports "follow_hashtag", while HashtagFollow further down reports
     * "hashtag_page_follow".
     */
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
                source.readInt()
                return FollowHashtag
            }

            override fun newArray(size: Int): Array<FollowHashtag?> = arrayOfNulls(size)
        }
    }

    /**
     * ReportUser reports "report_user".
     */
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
                source.readInt()
                return ReportUser
            }

            override fun newArray(size: Int): Array<ReportUser?> = arrayOfNulls(size)
        }
    }

    /**
     * BlockUser reports "block_user".
     */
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
                source.readInt()
                return BlockUser
            }

            override fun newArray(size: Int): Array<BlockUser?> = arrayOfNulls(size)
        }
    }

    /**
     * FindFriend reports "find_friend", which is not "find_friends_page" from
     * FollowAction.SearchUser.
     */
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
                source.readInt()
                return FindFriend
            }

            override fun newArray(size: Int): Array<FindFriend?> = arrayOfNulls(size)
        }
    }

    /**
     * ReportChannel reports "report_channel".
     */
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
                source.readInt()
                return ReportChannel
            }

            override fun newArray(size: Int): Array<ReportChannel?> = arrayOfNulls(size)
        }
    }

    /**
     * Reported as the snake_case form of its identifier; its creator is the nested class declared
     * right after the field.
     */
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

    /**
     * ShowSensitive reports "show_sensitive".
     */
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

    /**
     * SignUp reports "sign_up". It is not a SignUpEntry subtype.
     */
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

    /**
     * ChannelPage reports "channel_page".
     */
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

    /**
     * HashtagFollow reports "hashtag_page_follow"; compare FollowHashtag above.
     */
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

    /**
     * FavoriteHashtag reports "favorite_hashtag".
     */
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
     * The private constructor means only the three objects nested here can extend this class. Each
     * passes one of the companion constants rather than a literal.
     */
    sealed class MaxDurationAction private constructor(name: String) :
        Source(name) {

        /**
         * Reports "auto_fit" through the inlined AUTO_FIT constant.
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

        /**
         * Reports "publish" through the PUBLISH constant.
         */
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

        /**
         * Reports "cancel" through the CANCEL constant.
         */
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
     * Reported as "editor", the same text as the EDITOR constant, though written as a literal.
     * MusicSearch.Editor reports "browsing_editing_view".
     */
    object Editor : Source("editor") {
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

    /**
     * Reported as "channel_post", a string shared with Hashtag.ChannelPost.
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

    /**
     * SharePanelPopUp reports "share_panel_pop_up".
     */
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
     * Each entry is a const String that is inlined at every use, so changing one alters only the
     * objects that name the constant, not those that repeat its text as a literal.
     */
    companion object {

        /**
         * Same text as the literal "clips" passed by several objects. Changing this constant does
         * not change those literals.
         */
        const val CLIPS = "clips"
        /**
         * Same text as the literal passed by the top-level Editor; editing one leaves the other
         * unchanged.
         */
        const val EDITOR = "editor"
        /**
         * Passed by MaxDurationAction.Publish, so renaming it changes what Publish reports.
         */
        const val PUBLISH = "publish"
        /**
         * Passed by MaxDurationAction.AutoFit.
         */
        const val AUTO_FIT = "auto_fit"
        /**
         * Passed by MaxDurationAction.Cancel.
         */
        const val CANCEL = "cancel"
        /**
         * Used by the top-level ShootButton. CollaborationRequest.ShootButton repeats the text as
         * a literal instead.
         */
        const val SHOOT_BUTTON = "shoot_button"

    }

    // Groups the sources below by name only; they extend Source directly.
    sealed class UnfollowFrom : Source(null) {
        /**
         * Reported as "channel". The creator's types are written as UnfollowFrom.Channel because
         * the bare name is shared with three other Channel objects and the sealed Source.Channel.
         */
        object Channel : Source("channel") {
            override fun describeContents(): Int = 0

            /**
             * The parameter is called flag here. The name has no effect, and its value is ignored.
             */
            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<UnfollowFrom.Channel> = ChannelCreator()

            class ChannelCreator : Parcelable.Creator<UnfollowFrom.Channel> {
                override fun createFromParcel(parcel: Parcel): UnfollowFrom.Channel {
                    parcel.readInt()
                    return UnfollowFrom.Channel
                }

                override fun newArray(size: Int): Array<UnfollowFrom.Channel?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * FollowerList reports "follower_list".
         */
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

        /**
         * FollowingList reports "following_list".
         */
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

        /**
         * Profile reports "profile_view". Inside UnfollowFrom the creator's bare Profile resolves
         * to this object.
         */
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

        /**
         * LikedUser reports "liked_user".
         */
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

        /**
         * CommentLikedUser reports "comment_like_list", a string that does not follow the
         * identifier's wording.
         */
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

        /**
         * Notifications reports the plural "notifications", unlike the several "notification"
         * sources.
         */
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

        /**
         * ChannelPostLikedUser reports "channel_post_liked_user".
         */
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

        /**
         * ChannelPostCommentLikedUser reports "channel_post_comment_liked_user".
         */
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

        /**
         * FindUser reports "find_user".
         */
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
     * MusicSearch's objects extend it. Discovery reports "music_discovery" and is written
     * MusicSearch.Discovery in its creator.
     */
    sealed class MusicSearch(name: String) : Source(name) {
        object Discovery : MusicSearch("music_discovery") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<MusicSearch.Discovery> = DiscoveryCreator()

            class DiscoveryCreator : Parcelable.Creator<MusicSearch.Discovery> {
                override fun createFromParcel(parcel: Parcel): MusicSearch.Discovery {
                    parcel.readInt()
                    return MusicSearch.Discovery
                }

                override fun newArray(size: Int): Array<MusicSearch.Discovery?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * MusicSearch.Editor reports "browsing_editing_view", not "editor".
         */
        object Editor : MusicSearch("browsing_editing_view") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<MusicSearch.Editor> = EditorCreator()

            class EditorCreator : Parcelable.Creator<MusicSearch.Editor> {
                override fun createFromParcel(parcel: Parcel): MusicSearch.Editor {
                    parcel.readInt()
                    return MusicSearch.Editor
                }

                override fun newArray(size: Int): Array<MusicSearch.Editor?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Feedback's objects extend it, each with its own string. General reports "general_feedback".
     */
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

        /**
         * BugReport reports "bug_report".
         */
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

        /**
         * CrashReport reports "crash_report".
         */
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

        /**
         * FirstLogin reports "first_login".
         */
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

        /**
         * FirstVideo reports "first_video".
         */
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
         * The third "deeplink" object. Its creator is written as Feedback.Deeplink, and that
         * qualifier matters to a reader because the DeeplinkCreator class name is also used by the
         * top-level Deeplink.
         */
        object Deeplink : Feedback("deeplink") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flag: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Feedback.Deeplink> = DeeplinkCreator()

            class DeeplinkCreator : Parcelable.Creator<Feedback.Deeplink> {
                override fun createFromParcel(parcel: Parcel): Feedback.Deeplink {
                    parcel.readInt()
                    return Feedback.Deeplink
                }

                override fun newArray(size: Int): Array<Feedback.Deeplink?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    /**
     * ClipApi's objects extend it. Four of its strings equal those of the ClipsDiscovery objects,
     * which do not extend ClipsDiscovery.
     */
    sealed class ClipApi(
        name: String
    ) : Source(name) {

        object Search : ClipApi("clip_page_search") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            /**
             * CREATOR's inferred type is the named ClipApiSearchCreator class, which implements
             * Parcelable.Creator<Search>.
             */
            @JvmField val CREATOR = ClipApiSearchCreator()

            class ClipApiSearchCreator : Parcelable.Creator<Search> {
                override fun createFromParcel(parcel: Parcel): Search {
                    // Only the compiler note is suppressed; the read still has to consume the
                    // marker.
                    @Suppress("UNUSED_EXPRESSION")
                    parcel.readInt()
                    return Search
                }

                override fun newArray(size: Int): Array<Search?> = arrayOfNulls(size)
            }
        }

        /**
         * Reported as "featured_category", the same string as ClipsDiscovery.Featured.
         */
        object Featured : ClipApi("featured_category") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = ClipApiFeaturedCreator()

            class ClipApiFeaturedCreator : Parcelable.Creator<Featured> {
                override fun createFromParcel(parcel: Parcel): Featured {
                    @Suppress("UNUSED_EXPRESSION")
                    parcel.readInt()
                    return Featured
                }

                override fun newArray(size: Int): Array<Featured?> = arrayOfNulls(size)
            }
        }

        /**
         * Reported as "trending_clips", the same string as ClipsDiscovery.Trending.
         */
        object Trending : ClipApi("trending_clips") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = ClipApiTrendingCreator()

            class ClipApiTrendingCreator : Parcelable.Creator<Trending> {
                override fun createFromParcel(parcel: Parcel): Trending {
                    @Suppress("UNUSED_EXPRESSION")
                    parcel.readInt()
                    return Trending
                }

                override fun newArray(size: Int): Array<Trending?> = arrayOfNulls(size)
            }
        }

        /**
         * Reported as "favourited_clips", the third object with that string.
         */
        object Favorite : ClipApi("favourited_clips") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = ClipApiFavoriteCreator()

            class ClipApiFavoriteCreator : Parcelable.Creator<Favorite> {
                override fun createFromParcel(parcel: Parcel): Favorite {
                    @Suppress("UNUSED_EXPRESSION")
                    parcel.readInt()
                    return Favorite
                }

                override fun newArray(size: Int): Array<Favorite?> = arrayOfNulls(size)
            }
        }

        /**
         * PauseState reports "pause_stat_clips", the same string as the top-level FeedClipsTab.
         */
        object PauseState : ClipApi("pause_stat_clips") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = ClipApiPauseStateCreator()

            class ClipApiPauseStateCreator : Parcelable.Creator<PauseState> {
                override fun createFromParcel(parcel: Parcel): PauseState {
                    @Suppress("UNUSED_EXPRESSION")
                    parcel.readInt()
                    return PauseState
                }

                override fun newArray(size: Int): Array<PauseState?> = arrayOfNulls(size)
            }
        }

        /**
         * Reported as "discover_page_search", without the y found in the top-level DiscoverySearch
         * string.
         */
        object DiscoverySearch : ClipApi("discover_page_search") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = ClipApiDiscoverySearchCreator()

            class ClipApiDiscoverySearchCreator : Parcelable.Creator<ClipApi.DiscoverySearch> {
                override fun createFromParcel(parcel: Parcel): ClipApi.DiscoverySearch {
                    @Suppress("UNUSED_EXPRESSION")
                    parcel.readInt()
                    return ClipApi.DiscoverySearch
                }

                override fun newArray(size: Int): Array<ClipApi.DiscoverySearch?> = arrayOfNulls(size)
            }
        }

        /**
         * Reported as "others", the same string as SignUpEntry.Others.
         */
        object Others : ClipApi("others") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = ClipApiOthersCreator()

            class ClipApiOthersCreator : Parcelable.Creator<Others> {
                override fun createFromParcel(parcel: Parcel): Others {
                    @Suppress("UNUSED_EXPRESSION")
                    parcel.readInt()
                    return Others
                }

                override fun newArray(size: Int): Array<Others?> = arrayOfNulls(size)
            }
        }
    }
}
