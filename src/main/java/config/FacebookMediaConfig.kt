package config

import com.ixdenex.android.social.fbLogin.FacebookLogin

/**
 * Facebook permission sets of the app, as listed in [FacebookLogin.PermissionType].
 */
object FacebookMediaConfig {
    /** What the app's Facebook login asks for. */
    val permissions: List<String> = FacebookLogin.PermissionType.General.permissions

    /** What reading the user's Facebook photos and videos needs. */
    val FACEBOOK_MEDIA_ACCESS_PERMISSIONS: List<String> = FacebookLogin.PermissionType.MediaAccess.permissions

    /** Longest video (seconds) the clip picker accepts; longer ones are refused on selection. */
    const val ALLOW_CLIP_MAX_DURATION_TIME = 600L
}
