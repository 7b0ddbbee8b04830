/*
 * Maps share-menu item ids to analytics channel labels, and flattens a possibly null
 * recommendation into a mutable property map for events. Both are standalone extension functions
 * with no shared state.
 */
package app.analytics

import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.social.ixdenex.Recommendation

/**
 * Any id not listed here maps to "others", so a share item missing from this list is still
 * reported, only under that label.
 */
fun Int.shareChannelName(): String = when (this) {
    R.id.feed_share_facebook_feed -> "facebook_feed"
    R.id.feed_share_facebook_story -> "facebook_story"
    R.id.feed_share_instagram -> "instagram"
    R.id.feed_share_snapchat -> "snapchat"
    R.id.feed_share_whatsapp -> "whatsapp"
    R.id.feed_share_messenger -> "messenger"
    R.id.feed_share_sms -> "sms"
    R.id.feed_share_twitter -> "twitter"
    R.id.feed_share_email -> "email"
    R.id.action_share_more -> "more"

    else -> "others"
}

fun Recommendation?.recommendationParams(): MutableMap<String, Any?> {
    val properties = mutableMapOf<String, Any?>(
        "context_id" to this?.contextId,
        "position" to this?.position,
        "promoted" to this?.promoted
    )
    // A null receiver still yields all three keys with null values. Two explanations, for example,
    // add explanations_0_originator, explanations_0_type, explanations_1_originator and
    // explanations_1_type.
    this?.explanations?.forEachIndexed { index, explanation ->
        properties["explanations_${index}_originator"] = explanation.originator
        properties["explanations_${index}_type"] = explanation.type
    }
    return properties
}
