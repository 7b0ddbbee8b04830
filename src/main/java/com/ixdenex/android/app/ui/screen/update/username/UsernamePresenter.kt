/*
 * Each step is a separate call and nothing here chains them: validateUsername runs the local
 * validator through a callback, checkUsername runs the suspend availability check in a MainScope
 * coroutine, and updateUsername saves through the executor. Each reports its start and outcome to
 * the view. onDestroy cancels the scope, dropping any availability check still running.
 */
package com.ixdenex.android.app.ui.screen.update.username

import app.mvp.WeakRefViewPresenter
import com.ixdenex.android.app.data.usecase.social.auth.UsernameValidator
import com.ixdenex.android.app.domain.common.navigation.Navigator
import com.ixdenex.android.domain.entity.social.user.MutableUser
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.UsernameException
import com.ixdenex.android.domain.usecase.social.auth.ValueUseCase
import com.ixdenex.android.domain.usecase.social.user.UpdateUser
import com.ixdenex.android.platform.infrastructure.usecase.executor.MusicUseCaseExecutor
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.ixdenex.android.domain.usecase.social.auth.UsernameValidator as UsernameAvailability

/**
 * Changes the user's username: the name is validated (characters, length), checked for
 * availability on the server (a taken name comes with suggestions), then saved.
 */
class UsernamePresenter(
    private val user: User?,
    private val updateUser: UpdateUser,
    private val availability: UsernameAvailability,
    private val validator: UsernameValidator,
    private val navigator: Navigator,
    private val executor: MusicUseCaseExecutor,
) : WeakRefViewPresenter<UsernameView>() {

    /**
     * MainScope runs on the main dispatcher, so view calls after the suspend check happen on the
     * UI thread; it lives until onDestroy.
     */
    private val scope = MainScope()

    fun validateUsername(username: String?) {
        validator.execute(username, object : ValueUseCase.ValueCallback2<String?> {
            override fun onStart() {
                view.onValidateUsernameStarted()
            }

            override fun onComplete(value: String?) {
                view.onUsernameValid()
            }

            override fun onError(error: BaseDomainException) {
                // Maps validator errors to view codes: CharacterInvalidException gives 1,
                // LengthInvalidException gives 6, anything else 0; a LengthInvalidException
                // therefore reaches the view as 6.
                view.onUsernameInvalid(
                    when (error) {
                        UsernameException.CharacterInvalidException -> 1
                        UsernameException.LengthInvalidException -> 6
                        else -> 0
                    }
                )
            }
        })
    }

    fun checkUsername(username: String) {
        view.onCheckUsernameStarted()
        // The user's own name is free for them.
        if (username == user?.username) {
            // Skips the server round trip; with a null user the comparison is against null, so
            // every name goes on to the check.
            view.onUsernameAvailable()
            return
        }
        scope.launch {
            try {
                availability.ensureUsernameAvailable(username)
                view.onUsernameAvailable()
            } catch (e: UsernameException.AlreadyTakenException) {
                // The suggested names are spread into the view's varargs.
                view.onUsernameTaken(*e.suggestedNames.toTypedArray())
            } catch (e: BaseDomainException) {
                view.onCheckUsernameFailed(e.code)
            }
        }
    }

    fun updateUsername(username: String) {
        executor.update(updateUser, username, object : UpdateUser.UpdateUserCallback {
            override fun onStart() {
                view.onUpdateUsernameStarted()
            }

            override fun onSuccess(user: MutableUser) {
                view.onUsernameUpdated()
            }

            override fun onError(e: BaseDomainException) {
                view.onUpdateUsernameFailed(e.code)
            }
        })
    }

    fun goBack() {
        navigator.navigateBack()
    }

    override fun onDestroy() {
        // Cancelling MainScope stops pending availability checks; the callbacks of
        // validateUsername and updateUsername are not tied to this scope.
        scope.cancel()
    }
}
