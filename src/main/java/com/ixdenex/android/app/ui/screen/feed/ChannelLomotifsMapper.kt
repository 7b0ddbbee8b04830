/*
 * Defines the fixed set of feed share destinations, each pairing a view id, label, icon, optional
 * package to redirect to and a name key with a regex for recognising its handler. Callers get a
 * destination from a view id or a stored name through the companion lookups, then call
 * matchesAnyPackage, which tests each package or activity name with the subclass's getPattern. The
 * two Facebook entries share a package and pattern. SMS and email have no redirect package and
 * accept any name.
 */
package com.ixdenex.android.app.ui.screen.feed

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.ixdenex.android.R
import com.ixdenex.android.R.id as ViewIds
import java.util.regex.Pattern

/**
 * Keep id and name unique across the objects below, since each companion lookup returns the first
 * object whose value equals the argument.
 */
sealed class ChannelLomotifsMapper(
    @IdRes val id: Int,
    @StringRes val title: Int,
    val packageToRedirect: String?,
    val name: String,
    @DrawableRes val icon: Int){

    /**
     * Each call compiles a new Pattern, and matchesAnyPackage calls it once per list entry.
     */
    abstract fun getPattern(): Pattern

    // True when any of the given package or activity names matches this target's pattern
    fun matchesAnyPackage(packages: List<String>): Boolean {
        // An empty list yields false before any pattern is built.
        return if (packages.isEmpty()) { false }
        else {
            // find() accepts a match anywhere in the string, and \b needs only a word boundary at
            // each end, so "com.whatsapp.ContactPicker" matches the WhatsApp pattern because the
            // dot after "whatsapp" is a boundary.
            packages.any { pkg ->
             getPattern().matcher(pkg).find()
            }
        }
    }
    object InstagramShareTarget : ChannelLomotifsMapper(
        ViewIds.feed_share_instagram,
        R.string.label_share_instagram,
        "com.instagram.android",
        "instagram",
        R.drawable.ic_share_feed_instagram
    ) {
        override fun getPattern(): Pattern {
            // The first alternative has no trailing \b, so it also matches when more word
            // characters follow it.
            return Pattern.compile("\\bcom.instagram.share.handleractivity.ShareHandlerActivity|\\bcom.instagram.android.DirectShareHandlerActivity\\b")
        }
    }
    object FacebookFeedShareTarget : ChannelLomotifsMapper(
        ViewIds.feed_share_facebook_feed,
        R.string.label_share_facebook_news_feed,
        "com.facebook.katana",
        "facebook_news_feed",
        R.drawable.ic_share_feed_fb
    ) {
        override fun getPattern(): Pattern {
            return Pattern.compile("\\bcom.facebook.katana\\b")
        }

    }
    /**
     * Same package and pattern as the feed target, so matchesAnyPackage gives both the same
     * answer; only id, label and name set them apart.
     */
    object FacebookStoryShareTarget : ChannelLomotifsMapper(
        ViewIds.feed_share_facebook_story,
        R.string.label_share_facebook_story,
        "com.facebook.katana",
        "facebook_story",
        R.drawable.ic_share_feed_fb
    ) {
        override fun getPattern(): Pattern {
            return Pattern.compile("\\bcom.facebook.katana\\b")
        }

    }
    object MessengerShareTarget : ChannelLomotifsMapper(
        ViewIds.feed_share_messenger,
        R.string.label_share_messenger,
        "com.facebook.orca",
        "messenger",
        R.drawable.ic_share_feed_messenger
    ) {

        override fun getPattern(): Pattern {
            // This pattern names the intent handler, so a bare "com.facebook.orca" entry does not
            // match it.
            return Pattern.compile("\\bcom.facebook.orca.intenthandler\\b")
        }
    }
    object SnapchatShareTarget : ChannelLomotifsMapper(
        ViewIds.feed_share_snapchat,
        R.string.label_share_snapchat,
        "com.snapchat.android",
        "snapchat",
        R.drawable.ic_share_feed_snapchat
    ) {
        override fun getPattern(): Pattern {
            return Pattern.compile("\\bcom.snapchat.android\\b")
        }

    }
    /**
     * With no package to redirect to, this target and the email one match any list holding a
     * non-empty name, since "." finds any single character other than a line terminator.
     */
    object SmsShareTarget : ChannelLomotifsMapper(
        ViewIds.feed_share_sms,
        R.string.label_share_sms,
        null,
        "sms",
        R.drawable.ic_share_feed_message
    ) {
        override fun getPattern(): Pattern {
            return Pattern.compile(".")
        }
    }
    object EmailShareTarget : ChannelLomotifsMapper(
        ViewIds.feed_share_email,
        R.string.label_share_email,
        null,
        "email",
        R.drawable.ic_share_feed_email
    ) {
        override fun getPattern(): Pattern {
            return Pattern.compile(".")
        }
    }
    object TwitterShareTarget : ChannelLomotifsMapper(
        ViewIds.feed_share_twitter,
        R.string.label_share_twitter,
        "com.twitter.android",
        "twitter",
        R.drawable.ic_share_feed_twitter
    ) {
        override fun getPattern(): Pattern {
            return Pattern.compile("\\bcom.twitter.android\\b")
        }
    }
    object WhatsappShareTarget : ChannelLomotifsMapper(
        ViewIds.feed_share_whatsapp,
        R.string.label_share_whatsapp,
        "com.whatsapp",
        "whatsapp",
        R.drawable.ic_share_feed_whatsapp
    ) {
        override fun getPattern(): Pattern {
            return Pattern.compile("\\bcom.whatsapp\\b")
        }
    }

    companion object {
        /**
         * Maps a view id back to its target, and an id that matches none returns null.
         */
        fun findByResourceId(@IdRes id: Int): ChannelLomotifsMapper? {
            return when (id) {
                InstagramShareTarget.id -> InstagramShareTarget
                FacebookFeedShareTarget.id -> FacebookFeedShareTarget
                FacebookStoryShareTarget.id -> FacebookStoryShareTarget
                MessengerShareTarget.id -> MessengerShareTarget
                SnapchatShareTarget.id -> SnapchatShareTarget
                SmsShareTarget.id -> SmsShareTarget
                EmailShareTarget.id -> EmailShareTarget
                TwitterShareTarget.id -> TwitterShareTarget
                WhatsappShareTarget.id -> WhatsappShareTarget
                else -> null
            }
        }

        /**
         * Names must match exactly and by case, so "facebook_story" returns
         * FacebookStoryShareTarget while "Facebook_story" returns null.
         */
        fun findByName(name: String): ChannelLomotifsMapper? {
            return when (name) {
                InstagramShareTarget.name -> InstagramShareTarget
                FacebookFeedShareTarget.name -> FacebookFeedShareTarget
                FacebookStoryShareTarget.name -> FacebookStoryShareTarget
                MessengerShareTarget.name -> MessengerShareTarget
                SnapchatShareTarget.name -> SnapchatShareTarget
                SmsShareTarget.name -> SmsShareTarget
                EmailShareTarget.name -> EmailShareTarget
                TwitterShareTarget.name -> TwitterShareTarget
                WhatsappShareTarget.name -> WhatsappShareTarget
                else -> null
            }
        }
    }
}
