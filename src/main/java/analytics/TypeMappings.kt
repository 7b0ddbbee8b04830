/*
 * Converts UI and metrics enums into analytics values. Login and signup types become an
 * AuthMethod, notification-permission answers become snake_case strings, and clicked view ids
 * become a share method.
 */
package analytics

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.social.AuthMethod
import com.ixdenex.android.app.ui.screen.social.login.LoginType
import com.ixdenex.android.app.ui.screen.social.signup.SignupType
import com.ixdenex.android.component.metrics.NotificationPermissionType
import com.ixdenex.android.component.metrics.Type

/**
 * Login and signup types map identically. Both whens are exhaustive without else, so a new enum
 * value must be added in each function before the code compiles.
 */
fun LoginType.toAuthScreen(): AuthMethod {
    return when (this) {
        LoginType.EMAIL -> AuthMethod.EmailAuth
        LoginType.FACEBOOK -> AuthMethod.SocialAuth.FacebookAuth
        LoginType.GOOGLE -> AuthMethod.SocialAuth.GoogleAuth
        LoginType.SNAPCHAT -> AuthMethod.SocialAuth.SnapchatAuth
    }
}

fun SignupType.toAuthScreen(): AuthMethod {
    return when (this) {
        SignupType.EMAIL -> AuthMethod.EmailAuth
        SignupType.FACEBOOK -> AuthMethod.SocialAuth.FacebookAuth
        SignupType.GOOGLE -> AuthMethod.SocialAuth.GoogleAuth
        SignupType.SNAPCHAT -> AuthMethod.SocialAuth.SnapchatAuth
    }
}

/**
 * Each answer becomes a lowercase string with an underscore between words, for example NOTNOW
 * gives "not_now".
 */
fun NotificationPermissionType.toValue(): String {
    return when (this) {
        NotificationPermissionType.NOTNOW -> "not_now"
        NotificationPermissionType.TURNON -> "turn_on"
        NotificationPermissionType.YES -> "yes"
        NotificationPermissionType.NO -> "no"
    }
}

/**
 * The receiver is a view id compared against the share-more action and the feed share button ids.
 * Any other id, including 0, gives ShareMethod.Others instead of failing.
 */
fun Int.toShareMethod(): Type {
    return when (this) {
        R.id.action_share_more -> Type.ShareMethod.More
        R.id.feed_share_whatsapp -> Type.ShareMethod.WhatsApp
        R.id.feed_share_twitter -> Type.ShareMethod.Twitter
        R.id.feed_share_sms -> Type.ShareMethod.SMS
        R.id.feed_share_snapchat -> Type.ShareMethod.SnapChat
        R.id.feed_share_messenger -> Type.ShareMethod.Messenger
        R.id.feed_share_instagram -> Type.ShareMethod.Instagram
        R.id.feed_share_facebook_story -> Type.ShareMethod.FacebookStory
        R.id.feed_share_facebook_feed -> Type.ShareMethod.FacebookFeed
        R.id.feed_share_email -> Type.ShareMethod.Email
        else -> Type.ShareMethod.Others
    }
}
