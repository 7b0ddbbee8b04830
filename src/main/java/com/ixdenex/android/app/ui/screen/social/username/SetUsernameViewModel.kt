/*
 * Holds the state of a username-entry screen. On creation it loads the signed-in user's profile,
 * then keeps the edited text as the user types. On validate it either checks the new name or
 * passes an unchanged name straight on. Format and availability failures are shown on the view
 * state, while other outcomes go out as one-off events.
 */
package com.ixdenex.android.app.ui.screen.social.username

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.SessionExpireException
import com.ixdenex.android.domain.error.UsernameException
import com.ixdenex.android.domain.usecase.social.auth.UsernameValidator
import com.ixdenex.android.domain.usecase.social.auth.ValueUseCase
import com.ixdenex.android.domain.usecase.social.auth.executeCoroutine
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.domain.usecase.social.user.getUserProfile
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named
import app.di.AuthBindingsModule

@HiltViewModel
class SetUsernameViewModel @Inject constructor(
    private val getUserProfile: GetUserProfile,
    @Named(AuthBindingsModule.USERNAME) private val validateUsername: ValueUseCase<String>,
    private val checkUsernameAvailability: UsernameValidator
) : BaseViewModel<SetUsernameEvent>() {

    /**
     * Null until the profile load in init returns a user, and it stays null if that load fails or
     * returns nothing.
     */
    private var currentUser: User? = null

    private val viewState = MutableViewStateFlow<Unit>()
    val viewStateLiveData = viewState.asLiveData()

    private val usernameState = MutableLiveData<String>()
    val usernameLiveData: LiveData<String> = usernameState

    init {
        viewModelScope.launch {
            viewState.setLoading()
            try {
                val user = getUserProfile.getUserProfile(null)
                currentUser = user
                // With no user, an empty string is posted, so the text field still gets a value.
                usernameState.value = user?.username ?: ""
                if (user != null) {
                    viewState.update { }
                } else {
                    // A null profile is treated as an expired session, not as a generic error.
                    emitEffect { SetUsernameEvent.Error(SessionExpireException) }
                }
            } catch (e: Throwable) {
                emitEffect { SetUsernameEvent.Error(e) }
            }
        }
    }

    private fun copyWithUsername(username: String): User {
        // If no user was loaded, a default-constructed User gets the name; otherwise every other
        // field keeps the loaded user's values.
        return (currentUser ?: User()).copy(
            username = username
        )
    }

    fun validate() {
        // The text is lowercased before the comparison and the checks, so "Alice" against a stored
        // "alice" counts as unchanged and skips validation. Null text becomes "".
        val username = usernameState.value?.lowercase() ?: ""
        val user = copyWithUsername(username)
        // When currentUser is null, the comparison is against null, so any name, including "",
        // goes through both checks.
        if (username != currentUser?.username) {
            viewModelScope.launch {
                try {
                    // Check the format first, then whether the name is still free
                    viewState.setLoading()
                    validateUsername.executeCoroutine(username)
                    // Reached only if the format check did not throw.
                    checkUsernameAvailability.ensureUsernameAvailable(username)
                    emitEffect { SetUsernameEvent.UsernameUpdated(user) }
                } catch (e: Throwable) {
                    when {
                        // The field-level failures keep the current state value and mark it
                        // failed. Any other exception is sent as a ValidationError event instead.
                        e == UsernameException.CharacterInvalidException ||
                            e == UsernameException.LengthInvalidException ||
                            e is UsernameException.AlreadyTakenException -> {
                            viewState.fail(e, viewState.value.value)
                        }
                        else -> emitEffect { SetUsernameEvent.ValidationError(e) }
                    }
                }
            }
        } else {
            // An unchanged name skips both checks and never enters the loading state.
            emitEffect { SetUsernameEvent.UsernameUpdated(user) }
        }
    }

    /**
     * Stores the raw text with its case as typed; lowercasing happens only in validate.
     */
    fun updateUsername(username: String) {
        usernameState.value = username
        viewState.update { }
    }
}
