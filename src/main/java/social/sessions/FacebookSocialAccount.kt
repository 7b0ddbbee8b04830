/*
 * Reports the Facebook session as signed in while the SDK holds a current access token, and signs
 * out through the SDK's login manager, which clears that token.
 */
package social.sessions

import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.ixdenex.android.domain.entity.social.accounts.PlatformType
import com.ixdenex.android.domain.entity.social.accounts.SocialAccount

class FacebookSocialAccount : SocialAccountSession {
    override fun getAccount(): SocialAccount {
        val isLoggedIn = AccessToken.getCurrentAccessToken() != null
        return SocialAccount(PlatformType.FACEBOOK, isLoggedIn)
    }

    override fun signOut() {
        // Facebook signout
        LoginManager.getInstance().logOut()
    }
}
