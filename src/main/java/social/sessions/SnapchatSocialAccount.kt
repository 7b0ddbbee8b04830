/*
 * Reports signed-in status from the injected token store's access token. signOut clears the token
 * on the shared store returned by getInstance, while getAccount reads the injected store.
 */
package social.sessions

import app.snapchat.SnapchatTokenStore
import com.ixdenex.android.domain.entity.social.accounts.PlatformType
import com.ixdenex.android.domain.entity.social.accounts.SocialAccount

class SnapchatSocialAccount(private val snapchatSession: SnapchatTokenStore) : SocialAccountSession {
    override fun getAccount(): SocialAccount {
        return SocialAccount(PlatformType.SNAPCHAT, snapchatSession.accessToken != null)
    }

    override fun signOut() {
        // Snapchat signout
        SnapchatTokenStore.getInstance().accessToken = null
    }
}
