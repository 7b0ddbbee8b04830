/*
 * Builds Navigation component NavDirections objects for the app's screens, pairing an action id
 * from the generated R.id resources with a Bundle of arguments. Callers use only the companion
 * object's factory functions. Each one fills in defaults for optional parameters and returns
 * either a library ActionOnlyNavDirections, for actions that take no arguments, or one of the
 * private data classes below. Each data class builds its Bundle in the arguments getter, so
 * serialization failures surface when arguments are read, not at construction. The string keys
 * written here must match the argument names the receiving destinations read.
 */
package app.base

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixdenex.android.R
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.user.User
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated. The nested action classes are
 * also private, so code outside this file sees only the NavDirections interface.
 */
class Directions private constructor() {

    /**
     * Every function returns the NavDirections interface type, so a caller can pass the result
     * straight to a NavController navigate call without knowing which concrete class carries it.
     */
    companion object DirectionsFactory {

        /**
         * skipVerify defaults to false, which reaches the destination as an explicit false Boolean
         * under the "skipVerify" key rather than as a missing key.
         */
        fun toVerifyEmail(skipVerify: Boolean = false): NavDirections =
            ActionGlobalVerifyEmail(skipVerify)

        /**
         * Neither argument is checked here: title may be null, and url is forwarded exactly as
         * given, including its default.
         */
        fun toWebView(title: String? = null, url: String = ""): NavDirections = ActionGlobalWebView(title, url)

        /**
         * thumbnail is the only nullable argument. A null is still written under its key, so the
         * destination sees the key present with a null value.
         */
        fun toBanAppeal(notificationId: String, ixdenexId: String, thumbnail: String?): NavDirections =
                ActionUserActivityToBanAppeal(notificationId, ixdenexId, thumbnail)

        /**
         * ActionOnlyNavDirections carries the action id with an empty argument Bundle, so these
         * routes pass no data to the destination.
         */
        fun toBanAppealPending(): NavDirections = ActionOnlyNavDirections(R.id.action_user_activity_to_ban_appeal_pending)

        fun toBanAppealRejected(): NavDirections = ActionOnlyNavDirections(R.id.action_user_activity_to_ban_appeal_rejected)

        fun toUserActivities(): NavDirections = ActionOnlyNavDirections(R.id.global_to_user_activities)

        /**
         * Reading the arguments of the result throws if UGChannel is neither Parcelable nor
         * Serializable. A null action is allowed and is passed on as null.
         */
        fun toJoinChannel(selectedChannel: UGChannel, action: Source?): NavDirections =
            ActionChannelDetailToJoinChannel(selectedChannel, action)

        fun toExploreCategories(): NavDirections =
            ActionOnlyNavDirections(R.id.action_fragment_channel_revamp_to_fragment_explore_categories)

        /**
         * Both strings are non-null and are written under the "slug" and "title" keys.
         */
        fun toSpecificCategory(slug: String, title: String): NavDirections =
            ActionFragmentChannelRevampToFragmentSpecificCategory(slug, title)

        /**
         * Only channelId must be non-null; the three text arguments and source may be null and are
         * all passed through unchanged.
         */
        fun toBecomeChannelMember(
            channelId: String,
            title: String?,
            message: String?,
            buttonLabel: String?,
            source: Source?
        ): NavDirections =
            ActionGlobalBecomeChannelMemberFragment(channelId, title, message, buttonLabel, source)

        /**
         * Only channelId is required. For example, toChannelDetail("42", tab = "posts") yields a
         * Bundle with "channel_id" set to "42", "tab" set to "posts", and "postId" and "rank"
         * present with null values. It also holds null entries for source and section when Source
         * is Parcelable or Serializable.
         */
        fun toChannelDetail(
            channelId: String,
            postId: String? = null,
            tab: String? = null,
            source: Source? = null,
            rank: String? = null,
            section: Source? = null
        ): NavDirections = ActionGlobalChannelDetail(channelId, postId, tab, source, rank, section)

        fun toChannelRequest(): NavDirections = ActionOnlyNavDirections(R.id.action_global_channel_request)

        /**
         * clipId is required and is written under the snake_case "clip_id" key.
         */
        fun toClipDetail(clipId: String): NavDirections = ActionGlobalClipDetail(clipId)

        fun toCommentsLikedUser(commentId: String): NavDirections =
            ActionGlobalCommentsLikedUser(commentId)

        fun toCreateChannel(): NavDirections = ActionOnlyNavDirections(R.id.action_global_create_channel)

        /**
         * Unlike toJoinChannel, no Source is attached; only the channel is written, under the
         * "selectedChannel" key.
         */
        fun toEditChannel(selectedChannel: UGChannel): NavDirections =
            ActionGlobalEditChannel(selectedChannel)

        fun toFavoriteHashtags(): NavDirections = ActionOnlyNavDirections(R.id.action_global_favorite_hashtags)

        fun toFeed(): NavDirections = ActionOnlyNavDirections(R.id.action_global_feed)

        fun toFindUser(): NavDirections = ActionOnlyNavDirections(R.id.action_global_find_user)

        /**
         * All three arguments are optional, so toHashtag() with no arguments still produces a
         * Bundle containing a null "hashtag" entry.
         */
        fun toHashtag(hashtag: String? = null, requestSource: Source? = null, source: Source? = null): NavDirections =
            ActionGlobalHashtag(hashtag, requestSource, source)

        fun toHomeFeed(newFeedRevampUI: Boolean = false): NavDirections = ActionGlobalHomeFeed(newFeedRevampUI)

        /**
         * channelPost has no default and must be given explicitly, even as null. postId and
         * channelId have defaults and are always written as strings, so the destination always
         * finds both keys.
         */
        fun toPostDetail(
            channelPost: ChannelPost?,
            postId: String = "",
            channelId: String = "",
            roleInChannel: String? = null,
            showKeyboardAtStart: Boolean = false
        ): NavDirections =
            ActionGlobalPostDetail(channelPost, postId, channelId, roleInChannel, showKeyboardAtStart)

        /**
         * Both ids are required non-null strings and are written under the "postId" and
         * "channelId" keys.
         */
        fun toPostLikedList(postId: String, channelId: String): NavDirections =
            ActionGlobalPostLikedList(postId, channelId)

        fun toSearchChannel(): NavDirections = ActionOnlyNavDirections(R.id.action_global_search_channel)

        /**
         * initialTab defaults to -1 and is always written with putInt under "initial_tab", so a
         * caller that omits it sends -1 rather than leaving the key absent.
         */
        fun toUserFollowingList(user: User?, initialTab: Int = -1): NavDirections =
            ActionGlobalUserFollowingList(user, initialTab)

        /**
         * A null username is forwarded and stored under the "username" key.
         */
        fun toUserProfile(username: String?): NavDirections = ActionGlobalUserProfile(username)
    }

    /**
     * Two instances with the same clipId compare equal. actionId is declared in the body, so it
     * takes no part in equals or hashCode, but it is the same constant for every instance.
     */
    private data class ActionGlobalClipDetail(private val clipId: String) : NavDirections {
        override val actionId: Int = R.id.action_global_clip_detail
        /**
         * The getter runs on every access, so each read returns a freshly built Bundle that the
         * caller may change without affecting later reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("clip_id", clipId)
                return result
            }
    }

    private data class ActionGlobalEditChannel(val selectedChannel: UGChannel) : NavDirections {
        override val actionId: Int = R.id.action_global_edit_channel
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Stored as Parcelable when the type supports it, otherwise as Serializable
                if (Parcelable::class.java.isAssignableFrom(UGChannel::class.java)) {
                    result.putParcelable("selectedChannel", selectedChannel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(UGChannel::class.java)) {
                    result.putSerializable("selectedChannel", selectedChannel as Serializable)
                } else {
                    // This is thrown from the getter, not the constructor, so building the
                    // directions succeeds and the failure appears only when the navigation code
                    // reads arguments.
                    throw UnsupportedOperationException(UGChannel::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionChannelDetailToJoinChannel(
        private val selectedChannel: UGChannel,
        private val action: Source?) : NavDirections {
        override val actionId: Int = R.id.action_channel_detail_to_join_channel
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The test order is Parcelable first, then Serializable, so if UGChannel were
                // both, the Parcelable form wins.
                if (Parcelable::class.java.isAssignableFrom(UGChannel::class.java)) {
                    result.putParcelable("selectedChannel", selectedChannel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(UGChannel::class.java)) {
                    result.putSerializable("selectedChannel", selectedChannel as Serializable)
                } else {
                    throw UnsupportedOperationException(UGChannel::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A Source that is neither Parcelable nor Serializable causes no error here,
                // unlike the channel above: the "action" key is simply left out of the Bundle. The
                // nullable cast lets a null action pass and be stored as null.
                if (Parcelable::class.java.isAssignableFrom(Source::class.java)) {
                    result.putParcelable("action", action as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Source::class.java)) {
                    result.putSerializable("action", action as Serializable?)
                }
                return result
            }
    }

    private data class ActionGlobalChannelDetail(
        val channelId: String,
        private val postId: String?,
        private val tab: String?,
        private val source: Source?,
        private val rank: String?,
        private val section: Source?) : NavDirections {
        override val actionId: Int = R.id.action_global_channel_detail
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // This action uses the snake_case "channel_id" key, while other actions in this
                // file use "channelId". Each destination reads whichever key its own action
                // writes.
                result.putString("channel_id", channelId)
                result.putString("postId", postId)
                result.putString("tab", tab)
                // source and section go through the same type test separately. Since both have the
                // Source type, both are written or both are skipped.
                if (Parcelable::class.java.isAssignableFrom(Source::class.java)) {
                    result.putParcelable("source", source as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Source::class.java)) {
                    result.putSerializable("source", source as Serializable?)
                }
                result.putString("rank", rank)
                if (Parcelable::class.java.isAssignableFrom(Source::class.java)) {
                    result.putParcelable("section", section as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Source::class.java)) {
                    result.putSerializable("section", section as Serializable?)
                }
                return result
            }
    }

    private data class ActionGlobalHomeFeed(val newFeedRevampUI: Boolean = false) : NavDirections {
        override val actionId: Int = R.id.action_global_home_feed
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // putBoolean stores a primitive, so the destination always finds a value; false is
                // sent when the caller relies on the default.
                result.putBoolean("newFeedRevampUI", newFeedRevampUI)
                return result
            }
    }

    private data class ActionGlobalVerifyEmail(val skipVerify: Boolean = false) : NavDirections {
        override val actionId: Int = R.id.action_global_verify_email
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("skipVerify", skipVerify)
                return result
            }
    }

    private data class ActionGlobalUserProfile(val username: String? = null) : NavDirections {
        override val actionId: Int = R.id.action_global_user_profile
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("username", username)
                return result
            }
    }

    /**
     * user is nullable, but the type test runs regardless. A null user is written as a null entry
     * when User is Parcelable or Serializable. If User is neither, the exception fires on every
     * read, even when user is null.
     */
    private data class ActionGlobalUserFollowingList(
        private val user: User?,
        private val initialTab: Int) : NavDirections {
        override val actionId: Int = R.id.action_global_user_following_list
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
                    result.putParcelable("user", user as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
                    result.putSerializable("user", user as Serializable?)
                } else {
                    throw UnsupportedOperationException(User::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The key is snake_case "initial_tab", while the factory parameter is initialTab.
                result.putInt("initial_tab", initialTab)
                return result
            }
    }

    private data class ActionGlobalHashtag(
        private val hashtag: String? = null,
        private val requestSource: Source? = null,
        private val source: Source? = null) : NavDirections {
        override val actionId: Int = R.id.action_global_hashtag
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("hashtag", hashtag)
                // requestSource and source are two separate Source values, each checked and
                // written under its own key.
                if (Parcelable::class.java.isAssignableFrom(Source::class.java)) {
                    result.putParcelable("requestSource", requestSource as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Source::class.java)) {
                    result.putSerializable("requestSource", requestSource as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(Source::class.java)) {
                    result.putParcelable("source", source as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Source::class.java)) {
                    result.putSerializable("source", source as Serializable?)
                }
                return result
            }
    }

    /**
     * These defaults apply only when the class is built directly, because toWebView always passes
     * both values.
     */
    private data class ActionGlobalWebView(val title: String? = null, val url: String = "") : NavDirections {
        override val actionId: Int = R.id.action_global_web_view
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("title", title)
                result.putString("url", url)
                return result
            }
    }

    /**
     * The default for commentId is never reached through toCommentsLikedUser, which always passes
     * its own non-null argument.
     */
    private data class ActionGlobalCommentsLikedUser(private val commentId: String = "") : NavDirections {
        override val actionId: Int = R.id.action_global_comments_liked_user
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("commentId", commentId)
                return result
            }
    }

    private data class ActionGlobalPostDetail(
        private val channelPost: ChannelPost?,
        private val postId: String,
        private val channelId: String,
        private val roleInChannel: String?,
        private val showKeyboardAtStart: Boolean) : NavDirections {
        override val actionId: Int = R.id.action_global_post_detail
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("postId", postId)
                result.putString("channelId", channelId)
                // The type test runs even when channelPost is null. If ChannelPost is neither
                // Parcelable nor Serializable, every read of arguments throws, whether or not a
                // post was supplied.
                if (Parcelable::class.java.isAssignableFrom(ChannelPost::class.java)) {
                    result.putParcelable("channelPost", channelPost as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ChannelPost::class.java)) {
                    result.putSerializable("channelPost", channelPost as Serializable?)
                } else {
                    throw UnsupportedOperationException(ChannelPost::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putString("roleInChannel", roleInChannel)
                // showKeyboardAtStart is a primitive Boolean, false by default from the factory,
                // so the key is always present.
                result.putBoolean("showKeyboardAtStart", showKeyboardAtStart)
                return result
            }
    }

    private data class ActionGlobalBecomeChannelMemberFragment(
        private val channelId: String,
        private val title: String?,
        private val message: String?,
        private val buttonLabel: String?,
        private val source: Source?) : NavDirections {
        override val actionId: Int = R.id.action_global_become_channel_member_fragment
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("channelId", channelId)
                // Keys are written in a different order from the constructor parameters. A Bundle
                // is keyed by name, so the order has no effect on what the destination reads.
                if (Parcelable::class.java.isAssignableFrom(Source::class.java)) {
                    result.putParcelable("source", source as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Source::class.java)) {
                    result.putSerializable("source", source as Serializable?)
                }
                result.putString("title", title)
                result.putString("message", message)
                result.putString("buttonLabel", buttonLabel)
                return result
            }
    }

    private data class ActionGlobalPostLikedList(
        private val postId: String,
        private val channelId: String) : NavDirections {
        override val actionId: Int = R.id.action_global_post_liked_list
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("postId", postId)
                result.putString("channelId", channelId)
                return result
            }
    }

    /**
     * The two id strings are non-null and the thumbnail may be null. All three are written with
     * putString under keys matching the property names.
     */
    private data class ActionUserActivityToBanAppeal(
        val notificationId: String,
        val ixdenexId: String,
        val thumbnail: String?) : NavDirections {
        override val actionId: Int = R.id.action_user_activity_to_ban_appeal
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("notificationId", notificationId)
                result.putString("ixdenexId", ixdenexId)
                result.putString("thumbnail", thumbnail)
                return result
            }
    }

    /**
     * Equality covers slug and title, so two directions to the same category compare equal.
     */
    private data class ActionFragmentChannelRevampToFragmentSpecificCategory(
        val slug: String,
        val title: String
    ): NavDirections {
        override val actionId: Int = R.id.action_fragment_channel_revamp_to_fragment_specific_category
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("slug", slug)
                result.putString("title", title)
                return result
            }
    }
}
