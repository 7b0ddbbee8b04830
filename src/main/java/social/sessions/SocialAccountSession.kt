/*
 * Contract for each platform: report sign-in status and sign the user out.
 */
package social.sessions

import com.ixdenex.android.domain.entity.social.accounts.SocialAccount

interface SocialAccountSession {
    fun getAccount(): SocialAccount
    fun signOut()
}
