/*
 * Builds a share link for the signed-in user's profile and hands it back as a one-time ShareLink
 * effect. Any failure while generating the link is reported as an error event instead.
 */
package com.ixdenex.android.app.ui.screen.finduser.dialogs

import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.usecase.util.ShareDynamicLinkContent2
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator
import com.ixdenex.android.domain.usecase.util.generateShareLink
import com.ixdenex.android.mvvm.BaseViewModel
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class InviteFriendViewModel @Inject constructor(
    val shareContent: ShareDynamicLinkContent2
) : BaseViewModel<InviteFriendState>() {

    fun generateLink() = viewModelScope.launch {
        // Without a current user or username, it returns silently and emits neither an effect nor
        // an error.
        val me = getCurrentUser()?.username ?: return@launch
        try {
            val target = ShareLinkGenerator.ShareTarget.Profile(me)
            val link = shareContent.generateShareLink(target)
            emitEffect {
                InviteFriendState.ShareLink(link)
            }
        } catch (e: Throwable) {
            // The exception is passed on rather than rethrown, so the coroutine ends normally.
            emitError {
                e
            }
        }
    }
}
