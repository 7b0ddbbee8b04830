/*
 * Collects one account per given session and hands them to the listener after signalling start.
 */
package socialaccounts

import com.ixdenex.android.domain.entity.social.accounts.SocialAccount
import com.ixdenex.android.domain.usecase.social.accounts.AccountsLoader
import social.sessions.SocialAccountSession

class SocialAccountsUseCase(private vararg val platforms: SocialAccountSession) : AccountsLoader {
    private val accounts = ArrayList<SocialAccount>()

    override fun fetchAccounts(callback: AccountsLoader.AccountsListener) {
        callback.onStart()
        // The list is reused across calls; clearing stops earlier results accumulating, and the
        // callback receives this same instance.
        accounts.clear()
        for (it in platforms) {
            accounts.add(it.getAccount())
        }
        callback.onAccountsLoaded(accounts)
    }
}
