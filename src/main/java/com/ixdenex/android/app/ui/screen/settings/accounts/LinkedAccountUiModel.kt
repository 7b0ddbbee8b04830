/*
 * Holds the user profile and the linked social accounts together as one model that the
 * linked-accounts screen shows.
 */
package com.ixdenex.android.app.ui.screen.settings.accounts

import com.ixdenex.android.domain.entity.social.accounts.SocialAccount
import com.ixdenex.android.domain.entity.social.user.User

data class LinkedAccountUiModel(
    private val user: User?,
    private var accounts: List<SocialAccount>
) {

    fun getAccounts(): List<SocialAccount> = accounts

    fun getUser(): User? = user
}
