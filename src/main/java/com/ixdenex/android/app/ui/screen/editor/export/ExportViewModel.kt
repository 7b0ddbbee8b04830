/*
 * Picks the export state to report from the login status and the user's email verification. export
 * posts an immediate effect, then on the IO dispatcher resolves the user from the current session
 * or the profile use case, and emits either a second state or an error if the lookup fails.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.mvvm.BaseViewModel
import dispatchers.DispatcherProvider
import kotlinx.coroutines.launch
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ExportViewModel @Inject constructor(
    private val getProfile: GetUserProfile,
    private val dispatcherProvider: DispatcherProvider
) : BaseViewModel<ExportState>() {
    var currentText = ""

    fun export() {
        // Without a login, only Uploading is posted and no user lookup runs.
        if (!isUserLoggedIn()) {
            postEffect { ExportState.Uploading }
            return
        }
        postEffect { ExportState.Idle }
        viewModelScope.launch(dispatcherProvider.io()) {
            val result = runCatching {
                // checkNotNull turns a null profile into a failure, so it reaches emitError
                // instead of the state branch.
                getCurrentUser() ?: checkNotNull(getProfile.getUserProfile())
            }
            result.exceptionOrNull()?.let {
                emitError { it }
            }
            if (result.isSuccess) {
                val user = result.getOrThrow()
                val event = if (!user.isEmailVerified) {
                    ExportState.Completed
                } else {
                    ExportState.Failed
                }
                emitEffect { event }
            }
        }
    }
}
