/*
 * Turns the callback-based AccountsLoader into a suspend call that switches to Dispatchers.IO and
 * returns the list delivered to onAccountsLoaded.
 */
package com.ixdenex.android.domain.usecase.social.accounts

import com.ixdenex.android.domain.entity.social.accounts.SocialAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun AccountsLoader.executeCoroutine(): List<SocialAccount> {
    return withContext(Dispatchers.IO) {
        suspendCoroutine { continuation ->
            fetchAccounts(object : AccountsLoader.AccountsListener {
                override fun onStart() {}

                override fun onAccountsLoaded(accounts: List<SocialAccount>) {
                    // This must be reached exactly once. If it is never called the caller stays
                    // suspended, and a second call throws IllegalStateException.
                    continuation.resume(accounts)
                }
            })
        }
    }
}
