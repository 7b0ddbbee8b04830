/*
 * Reads the current user's liked-tab privacy once and sends changes to it through the updateUser
 * use case, reporting progress on userState. Each call to updateUserProfileInfo launches on the io
 * dispatcher, sets userState to loading, then stores the returned user or the thrown error.
 */
package com.ixdenex.android.app.ui.screen.settings.likedlomotifs

import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.domain.entity.social.user.MutableUser
import com.ixdenex.android.domain.usecase.social.user.UpdateUser
import com.ixdenex.android.domain.usecase.social.user.updateUser
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import dispatchers.DispatcherProvider
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class LikedLomotifsViewModel @Inject constructor(
    private val updateUserInfo: UpdateUser,
    private val dispatcherProvider: DispatcherProvider
) : BaseViewModel<Unit>() {
    val userState = MutableViewStateFlow<MutableUser>()

    /**
     * Read once at construction; a later successful update changes userState but not this value.
     */
    val likedTabPrivacy: Int? = getCurrentUser()?.likedTabPrivacy

    fun updateUserProfileInfo(isPublic: Boolean) {
        viewModelScope.launch(dispatcherProvider.io()) {
            try {
                userState.setLoading()
                // The request user carries only the current email and the new privacy value; for
                // example, isPublic = true sends 3.
                val results = updateUser(
                    updateUserInfo,
                    MutableUser(
                        email = getCurrentUser()?.email,
                        likedTabPrivacy = privacyValue(isPublic)
                    )
                )
                userState.update { results }
            } catch (e: Throwable) {
                userState.fail(e)
            }
        }
    }

    // Liked tab privacy level sent to the server: 3 when public, 1 otherwise
    private fun privacyValue(isPublic: Boolean): Int {
        return if (isPublic)
            3
        else
            1
    }
}
