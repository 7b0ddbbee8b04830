/*
 * Loads the user profile and the linked social accounts once when the ViewModel is created, and
 * exposes them to the screen as LiveData. Connecting or disconnecting an account runs in
 * viewModelScope and first marks the selected-account state as loading. It then calls the
 * Facebook, Snapchat or Google service that matches the account's platformType. Afterwards it
 * either updates that state with the account or records the failure together with the account. The
 * connecting flag is set true by connect and false by disconnect.
 */
package com.ixdenex.android.app.ui.screen.settings.accounts

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.domain.entity.social.accounts.PlatformType
import com.ixdenex.android.domain.entity.social.accounts.SocialAccount
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.usecase.social.accounts.AccountsLoader
import com.ixdenex.android.domain.usecase.social.accounts.executeCoroutine
import com.ixdenex.android.domain.usecase.social.auth.AuthStateProvider
import com.ixdenex.android.domain.usecase.social.auth.AuthStateSource
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.domain.usecase.social.user.getUserProfile
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class LinkedAccountsViewModel @AssistedInject constructor(
    private val getUserProfile: GetUserProfile,
    private val getSocialAccounts: AccountsLoader,
    @Assisted private val connectFacebookAccount: SocialSessionService,
    @Assisted private val connectSnapchatAccount: AuthStateSource,
    @Assisted private val connectGoogleAccount: AuthStateProvider
) : BaseViewModel<Unit>() {

    /**
     * Callers pass the three platform services through create, and Dagger supplies the profile and
     * account loaders.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            connectFacebook: SocialSessionService,
            connectSnapchat: AuthStateSource,
            connectGoogle: AuthStateProvider
        ): LinkedAccountsViewModel
    }

    private val uiState = MutableViewStateFlow<LinkedAccountUiModel>()
    /**
     * Kept in a field so that every getUiState call returns this same LiveData instance.
     */
    private val uiStateLiveData = uiState.asLiveData()

    private val selectedAccountState = MutableViewStateFlow<SocialAccount>()
    /**
     * A second name for selectedAccountState, so getAccountState hands out that same mutable flow.
     */
    private val accountState = selectedAccountState

    private val connecting = MutableStateFlow(false)

    init {
        // Runs once per instance. The profile is fetched first and the accounts after it, and both
        // results are combined into one model that the block returns for uiState.
        viewModelScope.launchAndEmit(uiState) { _ ->
            val user = getUserProfile.getUserProfile(null)
            val accounts = getSocialAccounts.executeCoroutine()
            LinkedAccountUiModel(user, accounts)
        }
    }

    /**
     * Returns the mutable flow itself, so holders can also write to it. Connect and disconnect set
     * it through this getter.
     */
    fun getConnecting(): MutableStateFlow<Boolean> = connecting

    fun connectToSocialAccount(account: SocialAccount) {
        viewModelScope.launch {
            try {
                getConnecting().value = true
                selectedAccountState.setLoading()
                // Any platform other than these three takes the empty branch, so the state is
                // still updated with the account even though no service is called.
                when(account.platformType) {
                    PlatformType.FACEBOOK -> connectFacebookAccount.getSession()
                    PlatformType.SNAPCHAT -> connectSnapchatAccount.getUser()
                    PlatformType.GOOGLE -> connectGoogleAccount.getUser()
                    else -> {}
                }
                selectedAccountState.update { account }
            } catch (e: Throwable) {
                selectedAccountState.fail(e, account)
            }
        }
    }

    fun disconnectToSocialAccount(account: SocialAccount) {
        viewModelScope.launch {
            try {
                // Disconnect sets the flag to false, the reverse of connect.
                getConnecting().value = false
                selectedAccountState.setLoading()
                when(account.platformType) {
                    PlatformType.FACEBOOK -> connectFacebookAccount.refreshSession()
                    PlatformType.SNAPCHAT -> connectSnapchatAccount.getProfile()
                    PlatformType.GOOGLE -> connectGoogleAccount.getProfile()
                    else -> {}
                }
                selectedAccountState.update { account }
            } catch (e: Throwable) {
                selectedAccountState.fail(e, account)
            }
        }
    }

    fun getAccountState(): MutableViewStateFlow<SocialAccount> = accountState

    fun getUiState(): LiveData<ViewState<LinkedAccountUiModel>> = uiStateLiveData

    /**
     * Reads the current value directly. It is null while the view state holds no model, or when
     * the loaded profile was null.
     */
    fun getUser(): User? = uiState.value.value?.getUser()
}
