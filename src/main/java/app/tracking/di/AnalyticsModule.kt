/*
 * Builds a new set of four social account sessions on each call, with Google given the context and
 * Instagram and Snapchat given their token store singletons.
 */
package app.tracking.di

import android.content.Context
import app.snapchat.SnapchatTokenStore
import instagram.InstagramTokenStore
import social.sessions.FacebookSocialAccount
import social.sessions.GoogleSocialAccount
import social.sessions.InstagramSocialAccount
import social.sessions.SnapchatSocialAccount
import social.sessions.SocialAccountSession

/**
 * Provides the social account sessions
 */
object AnalyticsModule {

    /**
     * The result holds social account sessions, not analytics trackers.
     */
    fun createTrackers(context: Context): Set<SocialAccountSession> = setOf(
        FacebookSocialAccount(),
        GoogleSocialAccount(context),
        InstagramSocialAccount(InstagramTokenStore.getInstance()),
        SnapchatSocialAccount(SnapchatTokenStore.getInstance())
    )


}
