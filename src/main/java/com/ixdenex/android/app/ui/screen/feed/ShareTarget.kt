package com.ixdenex.android.app.ui.screen.feed

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.ixdenex.android.R

/**
 * An app a clip can be shared to from the share sheet. [resourceId] is the sheet action id (the
 * one shareChannelName maps for analytics); [packageName] is the app the share intent targets,
 * null for the system SMS/e-mail chooser.
 */
sealed class ShareTarget(
    @IdRes val resourceId: Int,
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int,
    val shareName: String,
    val packageName: String?
) {
    object FacebookFeedShareTarget : ShareTarget(
        R.id.feed_share_facebook_feed, R.drawable.ic_share_feed_fb, R.string.label_share_facebook_news_feed, "Facebook", "com.facebook.katana"
    )

    object FacebookStoryShareTarget : ShareTarget(
        R.id.feed_share_facebook_story, R.drawable.ic_share_feed_fb, R.string.label_share_facebook_story, "Facebook Story", "com.facebook.katana"
    )

    object InstagramShareTarget : ShareTarget(
        R.id.feed_share_instagram, R.drawable.ic_share_feed_instagram, R.string.label_share_instagram, "Instagram", "com.instagram.android"
    )

    object SnapchatShareTarget : ShareTarget(
        R.id.feed_share_snapchat, R.drawable.ic_share_feed_snapchat, R.string.label_share_snapchat, "Snapchat", "com.snapchat.android"
    )

    object WhatsappShareTarget : ShareTarget(
        R.id.feed_share_whatsapp, R.drawable.ic_share_feed_whatsapp, R.string.label_share_whatsapp, "WhatsApp", "com.whatsapp"
    )

    object MessengerShareTarget : ShareTarget(
        R.id.feed_share_messenger, R.drawable.ic_share_feed_messenger, R.string.label_share_messenger, "Messenger", "com.facebook.orca"
    )

    object SmsShareTarget : ShareTarget(
        R.id.feed_share_sms, R.drawable.ic_share_feed_message, R.string.label_share_sms, "SMS", null
    )

    object TwitterShareTarget : ShareTarget(
        R.id.feed_share_twitter, R.drawable.ic_share_feed_twitter, R.string.label_share_twitter, "Twitter", "com.twitter.android"
    )

    object EmailShareTarget : ShareTarget(
        R.id.feed_share_email, R.drawable.ic_share_feed_email, R.string.label_share_email, "Email", null
    )

    /**
     * True when this target's app is among [packages] (the package names of the installed share
     * activities). The SMS and e-mail targets go through the system chooser, so they always match.
     */
    fun matchesAnyPackage(packages: List<String>): Boolean = packageName == null || packageName in packages

    companion object {
        private val all: List<ShareTarget> by lazy {
            listOf(
                FacebookFeedShareTarget, FacebookStoryShareTarget, InstagramShareTarget,
                SnapchatShareTarget, WhatsappShareTarget, MessengerShareTarget, SmsShareTarget,
                TwitterShareTarget, EmailShareTarget
            )
        }

        /** The target whose action id is [resourceId], or null for any other id. */
        fun fromResourceId(resourceId: Int): ShareTarget? = all.firstOrNull { it.resourceId == resourceId }

        /** The target saved under [shareName] (see ShareUtils.saveRecentShareOption), or null for any other name. */
        fun fromShareName(shareName: String): ShareTarget? = all.firstOrNull { it.shareName == shareName }
    }
}
