/*
 * Drives the username step. onStart checks a prefilled name; check asks the server and then either
 * submits or shows suggestions; submit logs the Facebook account in with the chosen name and saves
 * the returned token. Work runs in a MainScope, so view calls happen on the main thread and only
 * the login request moves to IO. cancelRequests stops running work but keeps the scope usable,
 * while onDestroy ends it. Errors reach the view as integer codes from errorCode.
 */
package com.ixdenex.android.app.ui.screen.setusername

import api.endpoints.SocialAccountApi
import com.facebook.AccessToken
import com.ixdenex.android.app.data.usecase.social.auth.APICheckUsernameAvailability
import com.ixdenex.android.app.data.usecase.social.auth.UsernameValidator
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs
import com.ixdenex.android.app.domain.common.navigation.Navigator
import com.ixdenex.android.app.ui.common.util.SignInType
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.social.accounts.SocialAccessToken
import com.ixdenex.android.domain.entity.social.accounts.SocialAccountUser
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.IxdenexException
import com.ixdenex.android.domain.error.UsernameException
import com.ixdenex.android.domain.usecase.social.auth.ValueUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mvp.BasePresenter
import org.greenrobot.eventbus.EventBus
import retrofit2.awaitResponse
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Presenter of the older username step after a Facebook log-in: the name is checked against the
 * rules ([validator]) and the server ([availability], which suggests others when it is taken),
 * then the Facebook account logs in (or signs up) with it.
 */
class SetUsernamePresenter(
    private val username: String?,
    private val email: String?,
    private val validator: UsernameValidator,
    private val availability: APICheckUsernameAvailability,
    private val socialApi: SocialAccountApi,
    private val navigator: Navigator,
) : BasePresenter<SetUsernameView>() {

    /**
     * Shared by check and submit. cancelChildren leaves the scope reusable; cancel in onDestroy
     * does not, so later launches never run their body.
     */
    private val scope = MainScope()

    override fun onStart() {
        // The suggested name is checked at once, so its alternatives show while the user types.
        if (!username.isNullOrEmpty()) check(username)
    }

    /**
     * Local rule check through the callback-based validator. On success the view's checkUsername
     * chooses the next step, and rule errors become codes, for example 6 for a bad length.
     */
    fun validate(username: String) {
        validator.execute(username, object : ValueUseCase.ValueCallback2<String?> {
            override fun onStart() = view.showLoadingIndicator()

            override fun onComplete(value: String?) = view.checkUsername()

            override fun onError(error: BaseDomainException) = view.showError(errorCode(error))
        })
    }

    fun check(username: String) {
        // Progress is shown before launching, so it appears even if the request fails at once.
        view.showProgress()
        scope.launch {
            try {
                // Returns normally when the name is free and throws when it is taken, so a free
                // name goes straight on to submitUsername.
                availability.ensureUsernameAvailable(username)
                view.submitUsername()
            } catch (e: CancellationException) {
                // Cancellation must be rethrown before the generic Exception catch. Otherwise
                // cancelRequests or onDestroy would show up as an error code.
                throw e
            } catch (e: UsernameException.AlreadyTakenException) {
                // A taken name is not reported as an error: the server's suggested names go to the
                // view as varargs.
                view.onSuggestionsReceived(false, *e.suggestedNames.toTypedArray())
            } catch (e: Exception) {
                // Any other failure becomes a code, and 0 when it is neither a listed
                // UsernameException nor an IxdenexException.
                view.onError(errorCode(e))
            }
        }
    }

    fun submit(username: String) {
        view.showLoading()
        scope.launch {
            try {
                // The Facebook token is read at submit time. If no token is current, its fields go
                // to the server as null.
                val user = SocialAccountUser(accessToken = facebookToken(), username = username, email = email)
                // Only the HTTP call runs on IO; the response is handled back on the main
                // dispatcher.
                val response = withContext(Dispatchers.IO) { socialApi.loginWithSocialAccount(user).awaitResponse() }
                if (response.isSuccessful) {
                    // The token is saved before onSuccess, so it is in place when the view moves
                    // on. A body without a key saves null.
                    UserAuth.saveToken(response.body()?.key)
                    // 201: the account was created with this name; else an existing one logged in.
                    view.onSuccess(response.code() != HttpURLConnection.HTTP_CREATED, SignInType.FACEBOOK)
                } else {
                    // A non-2xx response passes its HTTP status, for example 400, to the view.
                    view.onLoginError(response.code())
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Network or parsing failures pass errorCode values through the same parameter
                // that carries HTTP statuses.
                view.onLoginError(errorCode(e))
            }
        }
    }

    /**
     * Cancels running checks and submits but keeps the scope, so later calls still launch.
     */
    fun cancelRequests() = scope.coroutineContext.cancelChildren()

    fun navigateBack() = navigator.navigateBack()

    fun navigateTo(screen: Class<*>, args: NavigationArgs) = navigator.navigateTo(screen, args)

    fun finishWithResult(args: NavigationArgs) = navigator.finishWithResult(args)

    /**
     * Posts to the process-wide default EventBus instance.
     */
    fun postEvent(event: Any) = EventBus.getDefault().post(event)

    /** 1: characters, 6: length (the codes the view names), else the error's own code. */
    private fun errorCode(error: Throwable): Int = when (error) {
        is UsernameException.CharacterInvalidException -> 1
        is UsernameException.LengthInvalidException -> 6
        is IxdenexException -> error.code
        else -> 0
    }

    /**
     * Builds the backend's token from the Facebook SDK's current token. When none is current,
     * token, user id and expiry are all null.
     */
    private fun facebookToken(): SocialAccessToken {
        val token = AccessToken.getCurrentAccessToken()
        // Locale.US keeps the digits ASCII whatever the device locale. The quoted Z is literal
        // text, so it only matches because the zone is set to UTC on the next line.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return SocialAccessToken("facebook", token?.token, token?.userId, token?.expires?.let { formatter.format(it) })
    }

    override fun onDestroy() {
        // Cancels the scope itself, unlike cancelRequests, so any check or submit called after
        // this never runs.
        scope.cancel()
    }
}
