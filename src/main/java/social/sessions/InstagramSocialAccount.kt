/*
 * Treats the session as signed in while the token store holds an access token; signing out clears
 * that token, so the next getAccount call reports signed out.
 */
package social.sessions

import com.ixdenex.android.domain.entity.social.accounts.PlatformType
import com.ixdenex.android.domain.entity.social.accounts.SocialAccount
import instagram.InstagramTokenStore

class InstagramSocialAccount(private val instagramSession: InstagramTokenStore) : SocialAccountSession {
    override fun getAccount(): SocialAccount {
        return SocialAccount(PlatformType.INSTAGRAM, instagramSession.accessToken != null)
    }

    override fun signOut() {
        // IG signout
        instagramSession.accessToken = null
    }
}
