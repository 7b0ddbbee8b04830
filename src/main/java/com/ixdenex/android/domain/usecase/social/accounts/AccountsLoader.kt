/*
 * Callback contract for loading social accounts: fetchAccounts reports progress through onStart
 * and the result through onAccountsLoaded.
 */
package com.ixdenex.android.domain.usecase.social.accounts

import com.ixdenex.android.domain.entity.social.accounts.SocialAccount

interface AccountsLoader {
    interface AccountsListener {
        fun onStart()
        fun onAccountsLoaded(accounts: List<SocialAccount>)
    }

    fun fetchAccounts(listener: AccountsListener)
}
