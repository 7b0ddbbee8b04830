/*
 * Runs the verify-account screen's one request: it emits ChangeEmail, runs the user-data sync,
 * then emits CheckInbox. Any throwable from these steps is emitted as an error instead, so
 * CheckInbox follows only a completed sync.
 */
package com.ixdenex.android.app.ui.screen.email.verifyAccount

import androidx.lifecycle.viewModelScope
import com.ixdenex.android.domain.usecase.social.user.SyncUserData
import com.ixdenex.android.mvvm.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class VerifyAccountViewModel @Inject constructor(
    private val resendVerificationEmail: SyncUserData
) : BaseViewModel<VerifyAccountViewState>() {

    fun resendVerificationEmail() = viewModelScope.launch {
        try {
            emitEffect { VerifyAccountViewState.ChangeEmail }
            resendVerificationEmail.syncUserData()
            emitEffect { VerifyAccountViewState.CheckInbox }
        } catch (t: Throwable) {
            emitError { t }
        }
    }

}
