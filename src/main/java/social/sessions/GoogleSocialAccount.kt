/*
 * Reports Google sign-in status from the last signed-in account cached on the device, and signs
 * out with a newly built client. The sign-out call returns a task that is not awaited, so sign-out
 * may finish after signOut returns.
 */
package social.sessions

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.ixdenex.android.domain.entity.social.accounts.PlatformType
import com.ixdenex.android.domain.entity.social.accounts.SocialAccount
import com.ixdenex.android.googlelogin.GoogleSignInClientFactory

class GoogleSocialAccount(private val context: Context) : SocialAccountSession {
    override fun getAccount(): SocialAccount {
        val status = GoogleSignIn.getLastSignedInAccount(context) != null
        return SocialAccount(PlatformType.GOOGLE, status)
    }

    override fun signOut() {
        // Google signout
        GoogleSignInClientFactory.createClient(context).signOut()
    }
}
